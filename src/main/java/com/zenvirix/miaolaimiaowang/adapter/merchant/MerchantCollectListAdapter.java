/*
 * Binds followed-merchant models to rows with a circular logo, the merchant name, a shop link and
 * a nested grid of that merchant's goods. A click on the shop link goes to the hosting context,
 * with the row position, when that context implements the click listener. A click on a goods cell
 * starts the goods details screen with that goods' id. Each bind builds a fresh inner goods
 * adapter from the model's goods list.
 */
package com.zenvirix.miaolaimiaowang.adapter.merchant;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.merchant.MerchantCollectListModel;
import com.zenvirix.miaolaimiaowang.ui.goods.GoodsDetailsActivity;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * Description:商家收藏列表
 */
public class MerchantCollectListAdapter extends
		HHBaseAdapter<MerchantCollectListModel> {

	/**
	 * Set only when the context passed to the constructor implements the listener; otherwise it
	 * stays null and shop-link clicks are ignored.
	 */
	private AdapterViewClickListener listener;

	public MerchantCollectListAdapter(Context context, List<MerchantCollectListModel> list) {
		super(context, list);
		if (context instanceof AdapterViewClickListener) {
			this.listener = (AdapterViewClickListener) context;
		}
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder;
		if (null == view) {
			view = View.inflate(getContext(), R.layout.item_merchant_collect_list, null);
			holder = new ViewHolder();
			holder.logoImageView = HHViewHelper.getViewByID(view, R.id.img_imcl_logo);
			holder.nameTextView = HHViewHelper.getViewByID(view, R.id.tv_imcl_name);
			holder.lookThroughShopTextView = HHViewHelper.getViewByID(view,R.id.tv_imcl_look_through_shop);
			holder.goodsGridView = HHViewHelper.getViewByID(view,R.id.gv_imcl_goods);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		MerchantCollectListModel model = getList().get(position);
		GlideImageUtils.getInstance().loadCircleImage(getContext(),
				R.drawable.default_img_circle, model.getMerchantLogo(),
				holder.logoImageView);
		holder.nameTextView.setText(model.getMerchantName());
		// A new listener capturing this row's position is attached on each bind, replacing the one
		// left by the previous item on a recycled row.
		holder.lookThroughShopTextView.setOnClickListener(new MyClickListener(position));
		MerchantCollectListGoodsAdapter adapter = new MerchantCollectListGoodsAdapter(getContext(), model.getGoodsList());
		holder.goodsGridView.setAdapter(adapter);
		// The lambda captures this bind's model, so itemPosition indexes the same goods list that
		// the inner adapter shows.
		holder.goodsGridView.setOnItemClickListener((parentView, preView, itemPosition, id) -> {
			Intent intent = new Intent(getContext(), GoodsDetailsActivity.class);
			// The goods id is sent under the "goods_id" extra key, using the adapter's context to
			// start the activity.
			intent.putExtra("goods_id", model.getGoodsList().get(itemPosition).getGoodsId());
			getContext().startActivity(intent);
		});
		return view;
	}

	/**
	 * Holds the row position from creation time and forwards it, with the clicked view, to the
	 * listener; it does nothing when no listener was found.
	 */
	private class MyClickListener implements View.OnClickListener {

		int position;

		public MyClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			if (null != listener) {
				listener.adapterViewClick(position, view);
			}
		}
	}

	private class ViewHolder {
		ImageView logoImageView;
		TextView nameTextView,lookThroughShopTextView;
		HHAtMostGridView goodsGridView;
	}
}
