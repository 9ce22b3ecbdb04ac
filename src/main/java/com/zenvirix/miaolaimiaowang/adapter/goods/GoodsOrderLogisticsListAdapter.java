/*
 * Draws a logistics tracking timeline in which each row shows a position text and a time beside a
 * left column holding a marker icon. getView builds layout params according to position. Row 0
 * gets the current-position icon and a column pushed down, while later rows use the plain icon and
 * push the icon down instead. The params are rebuilt and set on every call because a recycled view
 * can move between the first row and later rows.
 */
package com.zenvirix.miaolaimiaowang.adapter.goods;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsOrderLogisticsListModel;

import java.util.List;

public class GoodsOrderLogisticsListAdapter extends HHBaseAdapter<GoodsOrderLogisticsListModel> {

	public GoodsOrderLogisticsListAdapter(Context context, List<GoodsOrderLogisticsListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_goods_order_logistics_list, null);
			holder.frameLayout = HHViewHelper.getViewByID(convertView, R.id.fl_logistics_list_left);
			holder.positionImageView = HHViewHelper.getViewByID(convertView, R.id.iv_logistics_list_position);
			holder.positionTextView = HHViewHelper.getViewByID(convertView, R.id.tv_logistics_list_position);
			holder.timeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_logistics_list_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodsOrderLogisticsListModel model = getList().get(position);
		//布局
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(HHDensityUtils.dip2px(getContext(), 30F), LayoutParams.MATCH_PARENT);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Example: row 0 gets a column top margin of 15dp and an icon margin of 0, while row 3
		// gets a column margin of 0 and an icon margin of 15dp. The icon ends up 15dp from the row
		// top in both cases, but only the first row's column starts lower.
		if(position == 0){
			layoutParams.topMargin = HHDensityUtils.dip2px(getContext(), 15F);
			params.topMargin = HHDensityUtils.dip2px(getContext(), 0F);
			holder.positionImageView.setImageResource(R.drawable.goll_logistics_current_position);
		}else{
			layoutParams.topMargin = HHDensityUtils.dip2px(getContext(), 0F);
			params.topMargin = HHDensityUtils.dip2px(getContext(), 15F);
			holder.positionImageView.setImageResource(R.drawable.goll_logistics_position);
		}
		// Gravity is set after the branch because it applies in both cases, keeping the icon
		// horizontally centred in the 30dp column.
		params.gravity = Gravity.CENTER_HORIZONTAL;
		holder.frameLayout.setLayoutParams(layoutParams);
		holder.positionImageView.setLayoutParams(params);
		//数据
		holder.positionTextView.setText(model.getPresentPosition());
		holder.timeTextView.setText(model.getAddTime());
		return convertView;
	}

	private class ViewHolder {
		ImageView positionImageView;
		TextView positionTextView,timeTextView;
		FrameLayout frameLayout;
	}
}
