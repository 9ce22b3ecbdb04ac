/*
 * Adapter that draws each choice as one text row, showing a check icon and the main colour when
 * its flag is "1", and an empty box and black text otherwise. It only reads the list it is given,
 * so the caller changes the flags and then calls notifyDataSetChanged to redraw.
 */
package com.zenvirix.miaolaimiaowang.base.choose;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHViewHelper;
import com.zenvirix.miaolaimiaowang.R;

import java.util.List;

/**
 * 常用选择的adapter
 */
public class CommonChooseAdapter extends BaseAdapter {

	private Context mContext;
	private List<? extends CommonChooseImp> mList;

	public CommonChooseAdapter(Context context, List<? extends CommonChooseImp> list) {
		mContext = context;
		mList = list;
	}

	protected Context getContext() {
		return mContext;
	}

	@Override
	public int getCount() {
		// A null list shows as empty, so getView, which reads mList without a null check, is never
		// asked for a row.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates only when there is no recycled view, and keeps the TextView in a tag holder so
		// a recycled row skips the lookup.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_common_choose, null);
			holder = new ViewHolder();
			holder.nameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_icc_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommonChooseImp commonChooseImp = mList.get(position);
		holder.nameTextView.setText(commonChooseImp.getChooseName());
		// Only the exact string "1" counts as chosen; null, "0" or any other value draws the row
		// unchecked.
		if ("1".equals(commonChooseImp.getIsChoosed())) {
			holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.choose_check, 0);
			holder.nameTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
		} else {
			holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.choose_uncheck, 0);
			holder.nameTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
		}
		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView;
	}
}
