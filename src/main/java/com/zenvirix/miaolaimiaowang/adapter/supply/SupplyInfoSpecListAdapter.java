/*
 * Shows each SupplySpecInfoModel as a single line of gray, 14-size text of the form name, space,
 * then value and unit. Every call builds a new TextView and ignores convertView, so no rows are
 * recycled.
 */
package com.zenvirix.miaolaimiaowang.adapter.supply;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.model.supply.SupplySpecInfoModel;

import java.util.List;

public class SupplyInfoSpecListAdapter extends HHBaseAdapter<SupplySpecInfoModel> {

	public SupplyInfoSpecListAdapter(Context context, List<SupplySpecInfoModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is created for each position. convertView is never reused, so each bind
		// allocates a fresh TextView.
		TextView textView = new TextView(getContext());
		// AbsListView layout params are used because the view is placed directly into a list,
		// which expects that params type.
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(param);
		textView.setTextSize(14);
		textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));
		SupplySpecInfoModel model = getList().get(position);
		// The value and unit are joined with no space; for example, name "Height", value "2" and
		// unit "m" show as "Height 2m".
		textView.setText(model.getSpecName() + " " + model.getSpecValue() + model.getSpecUnit());
		return textView;
	}

}
