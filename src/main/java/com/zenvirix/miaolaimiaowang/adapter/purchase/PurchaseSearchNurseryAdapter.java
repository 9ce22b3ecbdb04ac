/*
 * Shows one line of text per search result, filled from the sapling name of a
 * PurchaseSearchNurseryModel. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.zenvirix.miaolaimiaowang.adapter.purchase;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.model.purchase.PurchaseSearchNurseryModel;

import java.util.List;

public class PurchaseSearchNurseryAdapter extends HHBaseAdapter<PurchaseSearchNurseryModel> {

	public PurchaseSearchNurseryAdapter(Context context, List<PurchaseSearchNurseryModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The single TextView is looked up once at inflation; recycled rows fetch it from the
		// holder instead.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_purchase_search_nursery, null);
			holder = new ViewHolder();
			holder.nurseryNameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_ipsn_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PurchaseSearchNurseryModel model = getList().get(position);
		// The nursery-named view is filled from getSaplingName, not from a nursery field.
		holder.nurseryNameTextView.setText(model.getSaplingName());
		return convertView;
	}

	private class ViewHolder {
		TextView nurseryNameTextView;
	}
}
