/*
 * Shows recommended goods as cards with a rounded image, name, member price and a struck-through
 * market price. The constructor computes one image size from the screen width. getView passes that
 * size to the image loader for every row.
 */
package com.zenvirix.miaolaimiaowang.adapter.goods;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsMerchantIndexGoodsModel;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.List;

public class GoodsRecommendListAdapter extends HHBaseAdapter<GoodsMerchantIndexGoodsModel> {

	/**
	 * Pixel size requested for each image; both hold the same value, so every requested image is
	 * square.
	 */
	private int imgWidth, imgHeight;

	public GoodsRecommendListAdapter(Context context, List<GoodsMerchantIndexGoodsModel> list) {
		super(context, list);
		// Half of the screen width left after 20dp. Example: on a 1080px screen where 20dp
		// converts to 60px, each side is (1080 - 60) / 2 = 510px. Integer division drops an odd
		// leftover pixel.
		imgWidth = (HHScreenUtils.getScreenWidth(getContext()) - HHDensityUtils.dip2px(getContext(), 20)) / 2;
		imgHeight = (HHScreenUtils.getScreenWidth(getContext()) - HHDensityUtils.dip2px(getContext(), 20)) / 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_goods_recommend_list, null);
			holder = new ViewHolder();
			holder.goodsImageView = HHViewHelper.getViewByID(convertView, R.id.iv_goods_recommend);
			holder.goodsNameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_goods_recommend_name);
			holder.goodsPriceTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_goods_recommend_current_price);
			holder.goodsMarketPriceTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_goods_recommend_original_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodsMerchantIndexGoodsModel model = getList().get(position);
		// The computed width and height are passed so the loader sizes each request to the card
		// cell rather than to the view's measured size.
		GlideImageUtils.getInstance().loadRoundImage(getContext(), R.drawable.default_img_round,
				model.getGoodsImg(), holder.goodsImageView, imgWidth, imgHeight);
		holder.goodsNameTextView.setText(model.getGoodsName());
		String priceFormat = getContext().getString(R.string.sc_format_price);
		holder.goodsPriceTextView.setText(String.format(priceFormat, model.getMemberPrice()));
		holder.goodsMarketPriceTextView.setText(String.format(priceFormat, model.getMarketPrice()));
		// setFlags replaces every paint flag with strike-through plus anti-alias. It is reapplied
		// on each bind, and every row of this adapter uses the same flags, so recycled views stay
		// consistent.
		holder.goodsMarketPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		return convertView;
	}

	private class ViewHolder {
		ImageView goodsImageView;
		TextView goodsNameTextView, goodsPriceTextView, goodsMarketPriceTextView;
	}
}
