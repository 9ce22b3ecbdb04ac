/*
 * Shows filter conditions (sapling kinds) as named rows. An optional delete icon reports clicks to
 * an AdapterViewClickListener. Both the delete mode flag and the listener are fields read during
 * binding or clicking, so they can be set after construction.
 */
package com.zenvirix.miaolaimiaowang.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.imp.FilterCondition;

import java.util.List;

/**
 * A raw base adapter, so getView casts each element to FilterCondition. Every list item must
 * implement it.
 */
public class SaplingKindAdapter extends HHBaseAdapter {
	private AdapterViewClickListener listener;
	private boolean isNeedDelete = false;

	public SaplingKindAdapter(Context context, List<? extends FilterCondition> list) {
		super(context, list);
	}

	/**
	 * Takes effect only for rows bound after the call. Rows already on screen keep their icon
	 * state until getView runs for them again.
	 */
	public void setIsNeedDelete(boolean isNeedDelete) {
		this.isNeedDelete = isNeedDelete;
	}

	/**
	 * The field is read when a click happens, so a listener set after rows are bound is still
	 * used. A null listener makes clicks do nothing.
	 */
	public void setOnAdapterViewClickListener(AdapterViewClickListener listener) {
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_sapling_kind, null);
			holder.saplingKindTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_sapling_kind);
			holder.deleteImageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.iv_sapling_kind_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FilterCondition model = (FilterCondition) getList().get(position);
		holder.saplingKindTextView.setText(model.getName());
		// In delete mode a new click handler is attached on each bind, so a recycled row reports
		// its current position and not the one it had before.
		if (isNeedDelete) {
			holder.deleteImageView.setVisibility(View.VISIBLE);
			holder.deleteImageView.setOnClickListener(new OnAdapterViewClickListener(position));
		} else {
			holder.deleteImageView.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView saplingKindTextView;
		ImageView deleteImageView;
	}

	/**
	 * Keeps the row position from bind time and forwards it with the clicked view.
	 */
	private class OnAdapterViewClickListener implements View.OnClickListener {
		@SuppressWarnings("CanBeFinal")
		int position;

		public OnAdapterViewClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.adapterViewClick(position, v);
			}
		}
	}
}
