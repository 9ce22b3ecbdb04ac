/*
 * Binds a merchant's goods models to square rounded thumbnails in the followed-merchant row's
 * grid. getView inflates once and caches the image view in a holder stored in the view tag. It
 * then resizes the image and loads it with a rounded placeholder through the shared Glide helper.
 */
package com.zenvirix.miaolaimiaowang.adapter.merchant;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.model.merchant.MerchantCollectListGoodsModel;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * Description:我关注商家的内部商品列表的适配器
 */
public class MerchantCollectListGoodsAdapter extends
		HHBaseAdapter<MerchantCollectListGoodsModel> {

	public MerchantCollectListGoodsAdapter(Context context, List<MerchantCollectListGoodsModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder;
		if (null == view) {
			view = View.inflate(getContext(), R.layout.item_merchant_collect_list_goods, null);
			holder = new ViewHolder();
			holder.goodsImageView = HHViewHelper.getViewByID(view, R.id.img_imclg_goods);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		MerchantCollectListGoodsModel model = getList().get(position);
		// Screen width minus 40 dp, split over three columns: at 1080 px wide and 3x density this
		// is (1080 - 120) / 3 = 320 px per side, with integer division dropping any remainder.
		int itemWidth = (HHScreenUtils.getScreenWidth(getContext()) - HHDensityUtils.dip2px(getContext(), 40))/3;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
		holder.goodsImageView.setLayoutParams(params);
		GlideImageUtils.getInstance().loadRoundImage(getContext(), R.drawable.default_img_round, model.getGoodsImg(),
				holder.goodsImageView);
		return view;
	}

	private class ViewHolder {
		ImageView goodsImageView;
	}
}
