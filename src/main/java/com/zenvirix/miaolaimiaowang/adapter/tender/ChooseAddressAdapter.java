/*
 * Lists address areas as one text row each, showing each model's region name. getView reuses a
 * recycled row through the ViewHolder kept in its tag, or inflates a new row and stores the holder
 * on the first call.
 */
package com.zenvirix.miaolaimiaowang.adapter.tender;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.address.model.UserAddressAreaInfoModel;

import java.util.List;

public class ChooseAddressAdapter extends HHBaseAdapter<UserAddressAreaInfoModel> {

	public ChooseAddressAdapter(Context context, List<UserAddressAreaInfoModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// On a new row the text view is looked up once and kept in the tag, so a recycled row
		// skips the lookup.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_choose_address, null);
			holder.textView = HHViewHelper.getViewByID(convertView, R.id.tv_choose_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserAddressAreaInfoModel model=getList().get(position);
		// Each bind overwrites the text, so a recycled row never keeps an earlier region name.
		holder.textView.setText(model.getRegionName());
		return convertView;
	}

	private class ViewHolder {
		TextView textView;
	}
}
