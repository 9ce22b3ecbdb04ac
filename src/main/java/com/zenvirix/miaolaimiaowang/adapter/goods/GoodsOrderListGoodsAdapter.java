package com.zenvirix.miaolaimiaowang.adapter.goods;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsOrderGoodsModel;
import com.zenvirix.miaolaimiaowang.utils.CommonUtils;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * Goods rows inside one order show the photo, name, specification line, unit price and buy count.
 */
public class GoodsOrderListGoodsAdapter extends HHBaseAdapter<GoodsOrderGoodsModel> {

	public GoodsOrderListGoodsAdapter(Context context, List<GoodsOrderGoodsModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// New rows are inflated once and cache their five views in a holder on the tag. Recycled
		// rows reuse it.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_goods_order_list_goods, null);
			holder = new ViewHolder();
			holder.goodsImageView = HHViewHelper.getViewByID(convertView, R.id.img_igolg_goods);
			holder.goodsNameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_igolg_goods_name);
			holder.specificationTextView = HHViewHelper.getViewByID(convertView, R.id.tv_igolg_goods_specification);
			holder.priceTextView = HHViewHelper.getViewByID(convertView, R.id.tv_igolg_goods_price);
			holder.countTextView = HHViewHelper.getViewByID(convertView, R.id.tv_igolg_goods_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodsOrderGoodsModel model = getList().get(position);
		GlideImageUtils.getInstance().loadRoundImage(getContext(), R.drawable.default_img_round, model.getGoodsPhoto(), holder.goodsImageView);
		holder.goodsNameTextView.setText(model.getGoodsName());
		// The specification text comes from CommonUtils, given both specification name/value pairs
		// of the goods.
		String specification = CommonUtils.getGoodsSpecification(model.getFirstSpecificationName(),
				model.getFirstSpecificationValueName(), model.getSecondSpecificationName(),
				model.getSecondSpecificationValueName());
		holder.specificationTextView.setText(specification);
		// This uses the same price format as the merchant goods rows. Its placeholder must accept
		// getGoodsPrice's type, and the count format getBuyNum's, or String.format throws.
		String priceFormat = getContext().getString(R.string.sc_format_price);
		holder.priceTextView.setText(String.format(priceFormat, model.getGoodsPrice()));
		String countFormat = getContext().getString(R.string.gao_format_num);
		holder.countTextView.setText(String.format(countFormat, model.getBuyNum()));
		return convertView;
	}

	private class ViewHolder {
		ImageView goodsImageView;
		TextView goodsNameTextView, specificationTextView, priceTextView, countTextView;
	}

}
