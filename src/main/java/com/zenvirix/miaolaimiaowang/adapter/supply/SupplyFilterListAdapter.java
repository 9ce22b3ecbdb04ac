/*
 * Renders each FilterCondition as one text chip in a filter window. The chip is styled as chosen
 * or not chosen from the condition's isChoose string. Rows are recycled through a ViewHolder kept
 * in the view tag.
 */
package com.zenvirix.miaolaimiaowang.adapter.supply;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.imp.FilterCondition;

import java.util.List;

public class SupplyFilterListAdapter extends HHBaseAdapter<FilterCondition> {

	/**
	 * Accepts a list of any FilterCondition subtype. The unchecked cast hands that list to the
	 * base class, which is typed for FilterCondition, and reading elements through that type works
	 * for every subtype.
	 */
	public SupplyFilterListAdapter(Context context, List<? extends FilterCondition> list) {
		super(context, (List<FilterCondition>) list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.window_item_supply_filter, null);
			holder.textView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_supply_filter);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FilterCondition info = getList().get(position);
		// isChoose returns a string, and only "1" gets the main-color outline. Both branches set
		// background and text color, so a recycled chip never keeps the previous item's selection
		// look.
		if ("1".equals(info.isChoose())) {
			holder.textView.setBackgroundResource(R.drawable.shape_bg_white_main);
			holder.textView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
		} else {
			holder.textView.setBackgroundResource(R.drawable.shape_bg_white_gray);
			holder.textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
		}
		holder.textView.setText(info.getName());
		return convertView;
	}

	private class ViewHolder {
		TextView textView;
	}

}
