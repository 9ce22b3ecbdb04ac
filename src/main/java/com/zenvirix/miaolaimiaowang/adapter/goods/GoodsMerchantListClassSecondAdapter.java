/*
 * Binds second-level class entries into list rows, each showing a class name and a round
 * thumbnail. getView inflates the row layout only when no recycled view is passed. It keeps the
 * two child views in a ViewHolder stored as the row's tag. On every call it refills them from the
 * model at that position in the list held by HHBaseAdapter.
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
import com.zenvirix.miaolaimiaowang.model.goods.GoodsMerchantListClassSecondModel;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.List;

public class GoodsMerchantListClassSecondAdapter extends HHBaseAdapter<GoodsMerchantListClassSecondModel> {

	public GoodsMerchantListClassSecondAdapter(Context context, List<GoodsMerchantListClassSecondModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_goods_merchant_list_class_second, null);
			holder = new ViewHolder();
			holder.logoImageView = HHViewHelper.getViewByID(convertView, R.id.img_igmlcs_logo);
			holder.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_igmlcs_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodsMerchantListClassSecondModel model = getList().get(position);
		holder.nameTextView.setText(model.getClassName());
		// The circle loader gets the default circle drawable along with the model's thumbnail
		// address. The image is set on every bind, not only when the row is first inflated, so a
		// recycled row does not keep the picture of the entry it showed before.
		GlideImageUtils.getInstance().loadCircleImage(getContext(), R.drawable.default_img_circle, model.getWebThumbImg(), holder.logoImageView);
		return convertView;
	}

	private class ViewHolder {
		ImageView logoImageView;
		TextView nameTextView;
	}
}
