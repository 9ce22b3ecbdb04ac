/*
 * Shows each goods row inside one merchant's cart section: check state, photo, name, the joined
 * specification text, the buy count and the formatted price. The check icon, the minus button, the
 * count text and the plus button all report through one callback. That callback carries the
 * merchant index fixed at construction, the goods index and the tapped view, and the receiver
 * tells the four controls apart by the view. The merchant adapter creates one instance of this
 * adapter for every merchant row it binds.
 */
package com.zenvirix.miaolaimiaowang.base.shopcart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.shopcart.model.bean.ShopCarMerchantGoodsBean;
import com.zenvirix.miaolaimiaowang.utils.CommonUtils;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 购物车商品列表的adapter
 */
@SuppressWarnings("ALL")
public class ShopCartMerchantGoodsAdapter extends HHBaseAdapter<ShopCarMerchantGoodsBean> {

	/**
	 * The index of the enclosing merchant row; it is the same for every goods row in this adapter.
	 */
	private int parentPosition;
	/**
	 * Receives every control tap from this list. When it is null, the taps are ignored.
	 */
	private OnMerchantGoodsClickListener listener;

	public ShopCartMerchantGoodsAdapter(Context context, List<ShopCarMerchantGoodsBean> list,
                                        OnMerchantGoodsClickListener listener, int parentPosition) {
		super(context, list);
		this.listener = listener;
		this.parentPosition = parentPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates and caches the eight child views only for a new row. A recycled row gets its
		// holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.sc_item_shop_cart_merchant_goods, null);
			holder.checkStateImageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.img_isc_check_state);
			holder.imageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.img_isc_goods);
			holder.nameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_isc_goods_name);
			holder.specificationTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_isc_specification);
			holder.priceTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_isc_price);
			holder.buyNumTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_isc_buy_num);
			holder.addImageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.img_isc_num_add);
			holder.reduceImageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.img_isc_num_reduce);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShopCarMerchantGoodsBean bean = getList().get(position);
		// Only the exact string "1" counts as checked, the same rule the merchant row uses.
		if ("1".equals(bean.getIsCheckIgnore())) {
			holder.checkStateImageView.setImageResource(R.drawable.sc_check);
		} else {
			holder.checkStateImageView.setImageResource(R.drawable.sc_uncheck);
		}
		// default_img is the placeholder shown while the goods photo loads or when it is missing.
		GlideImageUtils.getInstance().loadImage(getContext(), R.drawable.default_img, bean.getGoodsPhoto(),
				holder.imageView);
		holder.nameTextView.setText(bean.getGoodsName());
		// 规格
		String specifications = CommonUtils.getGoodsSpecification(bean.getFirstSpecificationName(),
				bean.getFirstSpecificationValueName(), bean.getSecondSpecificationName(),
				bean.getSecondSpecificationValueName());
		holder.specificationTextView.setText(specifications);
		holder.buyNumTextView.setText(bean.getBuyNum());
		// The price resource is a format pattern, and the goods price is its single argument.
		String format = getContext().getString(R.string.sc_format_price);
		String price = String.format(format, bean.getGoodsPrice());
		holder.priceTextView.setText(price);

		// Each of the four views gets a new listener carrying this bind's position, so recycled
		// rows report the goods they currently show.
		holder.checkStateImageView.setOnClickListener(new OnMyMerchantGoodsClickListener(position));
		holder.reduceImageView.setOnClickListener(new OnMyMerchantGoodsClickListener(position));
		holder.buyNumTextView.setOnClickListener(new OnMyMerchantGoodsClickListener(position));
		holder.addImageView.setOnClickListener(new OnMyMerchantGoodsClickListener(position));
		return convertView;
	}

	/**
	 * Adds the fixed merchant index to the goods index, so one receiver can locate the item as
	 * merchant list, then goods list.
	 */
	private class OnMyMerchantGoodsClickListener implements View.OnClickListener {

		int position;

		public OnMyMerchantGoodsClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			if (listener != null) {
				listener.onMerchantGoodsClick(parentPosition, position, view);
			}
		}

	}

	/**
	 * The cart screen implements this interface. It is passed in through the merchant adapter's
	 * constructor.
	 */
	public interface OnMerchantGoodsClickListener {
		void onMerchantGoodsClick(int parentPosition, int position, View view);
	}

	/**
	 * Caches the row's child views so that a recycled row does not look each one up again.
	 */
	private class ViewHolder {
		ImageView checkStateImageView;
		ImageView imageView;
		TextView nameTextView;
		TextView specificationTextView;
		TextView priceTextView;
		TextView buyNumTextView;
		ImageView addImageView;
		ImageView reduceImageView;
	}

}
