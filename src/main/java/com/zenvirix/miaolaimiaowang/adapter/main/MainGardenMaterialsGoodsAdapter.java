/*
 * Binds garden-material goods models to cells showing the goods image, name, member price and
 * struck-through market price. getView inflates once and caches four views in a holder stored in
 * the view tag. It then loads the image through the shared Glide helper with a default placeholder
 * and fills both prices through the same format string resource.
 */
package com.zenvirix.miaolaimiaowang.adapter.main;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.model.goods.MainGardenMaterialsGoodsModel;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * Description:园林商品适配器
 */
public class MainGardenMaterialsGoodsAdapter extends
		HHBaseAdapter<MainGardenMaterialsGoodsModel> {

	public MainGardenMaterialsGoodsAdapter(Context context,
			List<MainGardenMaterialsGoodsModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder;
		if (null == view) {
			view = View.inflate(getContext(), R.layout.item_main_garden_materials_goods, null);
			holder = new ViewHolder();
			holder.goodsImageView = HHViewHelper.getViewByID(view, R.id.img_imgmg_goods);
			holder.goodsNameTextView = HHViewHelper.getViewByID(view,R.id.tv_imgmg_goods_name);
			holder.goodsPriceTextView = HHViewHelper.getViewByID(view,R.id.tv_imgmg_price);
			holder.goodsMarketPriceTextView = HHViewHelper.getViewByID(view,R.id.tv_imgmg_market_price);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		MainGardenMaterialsGoodsModel model = getList().get(position);
		GlideImageUtils.getInstance().loadImage(getContext(),
				R.drawable.default_img, model.getGoodsImg(),
				holder.goodsImageView);
		holder.goodsNameTextView.setText(model.getGoodsName());
		// The format resource's placeholder must accept the values the price getters return,
		// otherwise String.format throws an IllegalFormatException.
		String memberPrice = String.format(getContext().getString(R.string.sc_format_price), model.getMemberPrice());
		holder.goodsPriceTextView.setText(memberPrice);
		String marketPrice = String.format(getContext().getString(R.string.sc_format_price), model.getMarketPrice());
		holder.goodsMarketPriceTextView.setText(marketPrice);
		// setFlags replaces all paint flags with just strike-through and anti-alias, so the market
		// price is drawn crossed out. It runs on every bind, so recycled cells look the same.
		holder.goodsMarketPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		return view;
	}

	private class ViewHolder {
		ImageView goodsImageView;
		TextView goodsNameTextView,goodsPriceTextView,goodsMarketPriceTextView;
	}
}
