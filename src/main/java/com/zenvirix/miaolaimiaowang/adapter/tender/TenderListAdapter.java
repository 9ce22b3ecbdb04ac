/*
 * Shows tenders as rows of title and add time. The constructor takes a raw List that the base
 * adapter treats as TenderListModel elements, and getView reads each row's model by position.
 */
package com.zenvirix.miaolaimiaowang.adapter.tender;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.model.tender.TenderListModel;

import java.util.List;

public class TenderListAdapter extends HHBaseAdapter<TenderListModel> {

	/**
	 * The list is raw, so each element must really be a TenderListModel, or the cast in getView
	 * fails when it is read.
	 */
	public TenderListAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Both text views are looked up once per inflated row and cached in the tag holder.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_tender, null);
			holder.titleTextView =HHViewHelper.getViewByID(convertView,R.id.tv_item_tender_title);
			holder.timeTextView =HHViewHelper.getViewByID(convertView,R.id.tv_item_tender_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TenderListModel model=getList().get(position);
		holder.titleTextView.setText(model.getTenderTitle());
		holder.timeTextView.setText(model.getAddTime());
		return convertView;
	}

	private class ViewHolder {
		private TextView titleTextView;
		private TextView timeTextView;
	}
}
