/*
 * Binds SupplyIndexInfoModel items to rows showing a rounded image, name, time, price, address,
 * attribute and a user-level badge. A pin/unpin button appears only when a listener was passed to
 * the constructor. That button's click goes through OnSingleClickListener, which forwards the
 * position and view to the listener.
 */
package com.zenvirix.miaolaimiaowang.adapter.supply;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.supply.SupplyIndexInfoModel;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 供应列表适配器
 */
public class SupplyIndexListAdapter extends HHBaseAdapter<SupplyIndexInfoModel> {

	/**
	 * Stays null when the two-argument constructor is used, and getView then hides the pin button
	 * on every row.
	 */
	private AdapterViewClickListener mListener;

	public SupplyIndexListAdapter(Context context, List<SupplyIndexInfoModel> list) {
		super(context, list);
	}

	public SupplyIndexListAdapter(Context context, List<SupplyIndexInfoModel> list,
			AdapterViewClickListener listener) {
		super(context, list);
		mListener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_supply_index_list, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.iv_supply_index_image);
			holder.levelImageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.iv_supply_index_level);
			holder.nameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_supply_index_name);
			holder.timeTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_supply_index_time);
			holder.priceTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_supply_index_price);
			holder.addressTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_supply_index_address);
			holder.attributeTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_supply_index_attribute);
			holder.topTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_supply_index_top);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SupplyIndexInfoModel info = getList().get(position);
		// Loads the item image with a rounded placeholder drawable shown until the image arrives.
		GlideImageUtils.getInstance().loadRoundImage(getContext(), R.drawable.default_img_5_4_round, info.getSamlingImg(),
				holder.imageView);
		holder.nameTextView.setText(info.getSaplingName());
		holder.timeTextView.setText(info.getPublishTime());
		String priceText = String.format(getContext().getString(R.string.format_supply_sapling_price),
				info.getPrice(), info.getPriceUnit());
		// The price and unit are formatted and parsed as HTML, so markup in the format resource is
		// rendered as styling.
		holder.priceTextView.setText(Html.fromHtml(priceText));
		// City and district are joined directly, then a space and the distance; for example, a
		// distance of "3km" appears after one space.
		holder.addressTextView.setText(info.getCityName() + info.getDistrictName() + " " + info.getDistance());
		holder.attributeTextView.setText(info.getSaplingAttribute());
		if (mListener == null) {
			holder.topTextView.setVisibility(View.GONE);
		} else {
			holder.topTextView.setVisibility(View.VISIBLE);
			// isTop "1" shows the unpin label with black text on a gray outline. Any other value
			// shows the pin label in yellow.
			if ("1".equals(info.getIsTop())) {
				holder.topTextView.setText(R.string.top_cancel);
				holder.topTextView
						.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
				holder.topTextView.setBackgroundResource(R.drawable.shape_bg_white_gray_5);
			} else {
				holder.topTextView.setText(R.string.top_up);
				holder.topTextView
						.setTextColor(ContextCompat.getColor(getContext(), R.color.yellow));
				holder.topTextView.setBackgroundResource(R.drawable.shape_bg_white_yellow_5);
			}
			// The listener is attached only in the branch where the button is visible.
			holder.topTextView.setOnClickListener(new OnSingleClickListener(position));
		}
		// User level IDs "1", "2" and "3" map to silver, gold and diamond badges. Any other value,
		// null included, hides the badge, so recycled rows lose stale badges.
		if ("1".equals(info.getUserLevelID())) {
			holder.levelImageView.setVisibility(View.VISIBLE);
			holder.levelImageView
					.setImageDrawable(getContext().getResources().getDrawable(R.drawable.supply_silver));
		} else if ("2".equals(info.getUserLevelID())) {
			holder.levelImageView.setVisibility(View.VISIBLE);
			holder.levelImageView
					.setImageDrawable(getContext().getResources().getDrawable(R.drawable.supply_gold));
		} else if ("3".equals(info.getUserLevelID())) {
			holder.levelImageView.setVisibility(View.VISIBLE);
			holder.levelImageView
					.setImageDrawable(getContext().getResources().getDrawable(R.drawable.supply_diamond));
		} else {
			holder.levelImageView.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView, levelImageView;
		TextView nameTextView, timeTextView, priceTextView, addressTextView, attributeTextView, topTextView;
	}

	private class OnSingleClickListener implements View.OnClickListener {
		private int position;

		public OnSingleClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Only clicks on the pin view are forwarded; a listener attached to any other view
			// would be ignored.
			switch (v.getId()) {
				case R.id.tv_supply_index_top:
					if (mListener != null) {
						mListener.adapterViewClick(position, v);
					}
					break;
			}
		}
	}
}
