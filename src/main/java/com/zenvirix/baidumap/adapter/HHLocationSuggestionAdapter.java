/*
 * Lists search suggestions in the same row layout as the nearby-address list. Each row shows the
 * suggestion key with its city and district joined underneath. Suggestions with no coordinate stay
 * in the list, but both text views in their rows are hidden.
 */
package com.zenvirix.baidumap.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.baidumap.R;

import java.util.List;

public class HHLocationSuggestionAdapter extends HHBaseAdapter<SuggestionResult.SuggestionInfo> {

	private String keyWords;

	public HHLocationSuggestionAdapter(Context context, List<SuggestionResult.SuggestionInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.hh_location_item_nearby_address, null);
			holder.addressTextView = (TextView) HHViewHelper.getViewByID(convertView,
					R.id.tv_hh_location_nearby_address_name);
			holder.addressInfoTextView = (TextView) HHViewHelper.getViewByID(convertView,
					R.id.tv_hh_location_nearby_address_info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SuggestionResult.SuggestionInfo model = getList().get(arg0);
		// A suggestion with no coordinate keeps its slot in the list, but both text views are
		// hidden.
		if (model.getPt() == null || TextUtils.isEmpty(String.valueOf(model.getPt().latitude))
				|| TextUtils.isEmpty(String.valueOf(model.getPt().longitude))) {
			holder.addressTextView.setVisibility(View.GONE);
			holder.addressInfoTextView.setVisibility(View.GONE);
		} else {
			// Visibility is reset here because a recycled row may have been hidden by an earlier
			// suggestion that had no coordinate.
			holder.addressTextView.setVisibility(View.VISIBLE);
			holder.addressInfoTextView.setVisibility(View.VISIBLE);
			holder.addressTextView.setText(model.getKey());
			// City and district are joined with no separator.
			holder.addressInfoTextView.setText(model.getCity() + model.getDistrict());
		}
		return convertView;
	}

	private class ViewHolder {

		TextView addressTextView;
		TextView addressInfoTextView;
	}

}
