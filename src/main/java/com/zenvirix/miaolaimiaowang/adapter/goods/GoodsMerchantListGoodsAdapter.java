/*
 * Fills rows of a merchant's goods list with an image, name, member price and sales count taken
 * from a GoodsMerchantIndexGoodsModel. getView reuses a recycled row by reading back the holder
 * that setTag stored when the row was first inflated. Price and count text come from
 * string-resource format patterns, so their wording and layout are kept in resources rather than
 * in this code.
 */
package com.zenvirix.miaolaimiaowang.adapter.goods;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsMerchantIndexGoodsModel;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.List;

public class GoodsMerchantListGoodsAdapter extends HHBaseAdapter<GoodsMerchantIndexGoodsModel> {

	public GoodsMerchantListGoodsAdapter(Context context, List<GoodsMerchantIndexGoodsModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_merchant_goods_list, null);
			holder = new ViewHolder();
			holder.imageView = HHViewHelper.getViewByID(convertView, R.id.img_imgl_goods);
			holder.nameTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_imgl_goods_name);
			holder.priceTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_imgl_goods_price);
			holder.saleCountTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_imgl_sale_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodsMerchantIndexGoodsModel model = getList().get(position);
		GlideImageUtils.getInstance().loadImage(getContext(), R.drawable.default_img, model.getGoodsImg(),
				holder.imageView);
		holder.nameTextView.setText(model.getGoodsName());
		// The pattern is read from resources on each bind and filled with the member price by
		// String.format. If the argument does not suit the pattern's conversion, format throws
		// while the row is being bound.
		String priceFormat = getContext().getString(R.string.sc_format_price);
		holder.priceTextView.setText(String.format(priceFormat, model.getMemberPrice()));
		String saleCount = getContext().getString(R.string.gmgd_format_sale_count);
		// The sales count goes through its own resource pattern in the same way, with the model's
		// sale number as the only argument.
		holder.saleCountTextView.setText(String.format(saleCount, model.getSaleNum()));
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView nameTextView, priceTextView, saleCountTextView;
	}
}
