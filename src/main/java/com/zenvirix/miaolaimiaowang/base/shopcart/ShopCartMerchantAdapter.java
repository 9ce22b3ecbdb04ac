/*
 * Shows one row per merchant in the shopping cart: a check icon, the merchant name and a nested
 * list of that merchant's goods. Taps on the check icon and the name go to the hosting cart screen
 * with the row position. The nested list gets its own goods adapter, which sends goods clicks to
 * the same screen together with this row's position, so the screen receives both the merchant
 * index and the goods index. Tapping a goods row opens goods details for that goods id.
 */
package com.zenvirix.miaolaimiaowang.base.shopcart;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.view.HHAtMostListView;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.shopcart.model.bean.ShopCartMerchantBean;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.ui.goods.GoodsDetailsActivity;

import java.util.List;

/**
 * 购物车商家的adapter
 */
public class ShopCartMerchantAdapter extends HHBaseAdapter<ShopCartMerchantBean> {

	/**
	 * The cart screen passed to the constructor, seen through AdapterViewClickListener; it
	 * receives check-icon and name taps.
	 */
	private AdapterViewClickListener listener;
	/**
	 * The same screen object, handed to each nested goods adapter as that adapter's click
	 * listener.
	 */
	private ShopCartActivity fragment;

	public ShopCartMerchantAdapter(Context context, List<ShopCartMerchantBean> list, ShopCartActivity fragment) {
		super(context, list);
		this.fragment = fragment;
		listener = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are reused: a fresh row is inflated and its holder stored as the tag only when
		// nothing is recycled.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.sc_item_shop_cart_merchant, null);
			holder.checkImageView = (ImageView) HHViewHelper.getViewByID(convertView,
					R.id.iv_shop_cart_merchant_check);
			holder.merchantTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_shop_cart_merchant);
			holder.goodsListView = (HHAtMostListView) HHViewHelper.getViewByID(convertView,
					R.id.lv_shop_cart_merchant_goods_list);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 赋值
		ShopCartMerchantBean bean = getList().get(position);
		// Only the exact string "1" shows the checked icon; null or any other value shows
		// unchecked.
		if ("1".equals(bean.getIsCheckIgnore())) {
			holder.checkImageView.setImageResource(R.drawable.sc_check);
		} else {
			holder.checkImageView.setImageResource(R.drawable.sc_uncheck);
		}
		holder.merchantTextView.setText(bean.getMerchantName());
		// A null or empty goods list hides the nested list instead of binding an empty adapter.
		if (bean.getGoodsList() == null || bean.getGoodsList().size() <= 0) {
			holder.goodsListView.setVisibility(View.GONE);
		} else {
			holder.goodsListView.setVisibility(View.VISIBLE);
			// A new adapter is built on each bind, with this row's position passed as the parent
			// position reported on goods clicks.
			ShopCartMerchantGoodsAdapter adapter = new ShopCartMerchantGoodsAdapter(getContext(), bean.getGoodsList(),
					fragment, position);
			holder.goodsListView.setAdapter(adapter);
		}

		// New listeners are set on each bind so that a recycled row reports the position of the
		// bean it now shows.
		holder.checkImageView.setOnClickListener(new OnAdapterViewClickListener(position));
		holder.merchantTextView.setOnClickListener(new OnAdapterViewClickListener(position));
		// The lambda captures this bind's bean, and i indexes that bean's goods list, which is the
		// list the nested adapter displays.
		holder.goodsListView.setOnItemClickListener((parentView, itemView, i, l) -> {
			// 跳转到商品详情
			Intent intent = new Intent(getContext(), GoodsDetailsActivity.class);
			intent.putExtra("goods_id", bean.getGoodsList().get(i).getGoodsId());
			getContext().startActivity(intent);
		});
		return convertView;
	}

	/**
	 * Holds the row position fixed at bind time and forwards it with the tapped view. Nothing
	 * happens when no listener is set.
	 */
	private class OnAdapterViewClickListener implements View.OnClickListener {

		int position;

		public OnAdapterViewClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			if (listener != null) {
				listener.adapterViewClick(position, view);
			}
		}

	}

	@SuppressWarnings("unused")
	private class ViewHolder {
		ImageView checkImageView;
		TextView merchantTextView;
		HHAtMostListView goodsListView;
	}

}
