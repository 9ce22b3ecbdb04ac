/*
 * Shows each refund class entry as a single line of text. getView inflates the row once and keeps
 * its name TextView in a ViewHolder tagged on the row. On reuse it only reads that holder back
 * before setting the name from the model at the given position.
 */
package com.zenvirix.miaolaimiaowang.adapter.goods;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsOrderApplyRefundClassModel;

import java.util.List;

/**
 * 申请退款分类适配器
 */
public class GoodsOrderApplyRefundClassAdapter extends HHBaseAdapter<GoodsOrderApplyRefundClassModel> {
	public GoodsOrderApplyRefundClassAdapter(Context context, List<GoodsOrderApplyRefundClassModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_goods_order_apply_refund_class, null);
			holder.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_igoarc_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Position indexes the backing list directly, so the list must not shrink between the
		// widget asking for the count and this call.
		GoodsOrderApplyRefundClassModel model = getList().get(position);
		holder.nameTextView.setText(model.getName());
		return convertView;
	}

	private class ViewHolder {
		//分类名称
		TextView nameTextView;
	}
}
