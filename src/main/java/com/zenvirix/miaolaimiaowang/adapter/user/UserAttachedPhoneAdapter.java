/*
 * Lists attached phone numbers as plain strings, each row with a delete text. Clicks on the delete
 * text are forwarded, with the row position, to the AdapterViewClickListener given in the
 * constructor. Child views are found with findViewById and cached in a tagged ViewHolder.
 */
package com.zenvirix.miaolaimiaowang.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;

import java.util.List;

/**
 * 列表适配器
 */
public class UserAttachedPhoneAdapter extends HHBaseAdapter<String> {
	/** 指定的item的点击事件接口 */
	private AdapterViewClickListener adapterViewClickListener = null;

	/**
	 * The listener may be null, and then delete clicks are ignored.
	 */
	public UserAttachedPhoneAdapter(Context context, List<String> list,
			AdapterViewClickListener adapterViewClickListener) {
		super(context, list);
		this.adapterViewClickListener = adapterViewClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_attached_phone, null);
			holder.attachedPhoneTextView = (TextView) convertView.findViewById(R.id.tv_attached_phone);
			holder.attachedPhoneDelTextView = (TextView) convertView.findViewById(R.id.tv_attached_phone_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The list element itself is the displayed text, with no formatting.
		holder.attachedPhoneTextView.setText(getList().get(position));
		// A new handler is attached on each bind, so a recycled row reports its current position.
		holder.attachedPhoneDelTextView.setOnClickListener(new onSingleItemClickListener(position));
		return convertView;
	}

	class ViewHolder {
		TextView attachedPhoneTextView;
		TextView attachedPhoneDelTextView;
	}

	/**
	 * 单个元素的点击事件监听
	 */
	private class onSingleItemClickListener implements View.OnClickListener {
		private int position;

		/**
		 * The position is fixed when the row is bound. If the list changes before the view is
		 * bound again, a click reports that older index.
		 */
		public onSingleItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (adapterViewClickListener != null) {
				adapterViewClickListener.adapterViewClick(position, v);
			}
		}
	}
}
