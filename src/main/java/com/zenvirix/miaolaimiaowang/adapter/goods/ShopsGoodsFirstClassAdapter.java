/*
 * Binds each first-level class model to a single centred text row, reusing recycled rows through a
 * holder kept in the view tag. getView inflates the row once and forces its text view to full
 * width, a fixed 60 dp height, no padding and centred text. On every call it sets the class name,
 * then picks a red or white leading line and a matching text colour from the model's choose flag.
 */
package com.zenvirix.miaolaimiaowang.adapter.goods;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsMerchantListClassFirstModel;

import java.util.List;

/**
 * Description:店铺商品第一级的适配器
 */
public class ShopsGoodsFirstClassAdapter extends HHBaseAdapter<GoodsMerchantListClassFirstModel> {

	public ShopsGoodsFirstClassAdapter(Context context, List<GoodsMerchantListClassFirstModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(getContext(), R.layout.item_textview3, null);
			holder.textView = HHViewHelper.getViewByID(view, R.id.tv_text_view);
			holder.layout = HHViewHelper.getViewByID(view, R.id.ll_text_view);
			// The height is converted to pixels and applied only when a row is first inflated;
			// recycled rows keep it without recomputing.
			int itemHeight = HHDensityUtils.dip2px(getContext(), 60);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
			holder.textView.setLayoutParams(params);
			holder.textView.setPadding(0, 0, 0, 0);
			holder.textView.setGravity(Gravity.CENTER);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		GoodsMerchantListClassFirstModel model = getList().get(position);
		holder.textView.setText(model.getClassName());
		// Only the exact string "1" marks a row as chosen; null or any other value falls to the
		// gray style. Both branches set colour and drawable, so a recycled row never keeps the
		// previous item's look.
		if ("1".equals(model.getIsChooseIgnore())) {
			holder.textView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
			holder.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shape_shops_class_line_red, 0, 0, 0);
		} else {
			holder.textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));
			holder.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shape_shops_class_line_white, 0, 0, 0);
		}
		return view;
	}

	private class ViewHolder {
		LinearLayout layout;
		TextView textView;
	}
}
