/*
 * Binds purchase requests to rows of the purchase list. Each row shows the memo, area, remaining
 * time and add time. The mark field then picks one of two layouts: an ordinary request with name,
 * quantity and an offer button, or a project purchase with a fixed title and a view-project
 * button. A final check on state marks expired requests. Taps on the action button go to the
 * hosting context when it implements AdapterViewClickListener, carrying the row position and the
 * tapped view.
 */
package com.zenvirix.miaolaimiaowang.adapter.purchase;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.purchase.PurchaseModel;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.List;

/**
 * 类描述：我要求购
 * 
 */
public class PurchaseListAdapter extends HHBaseAdapter<PurchaseModel> {

	/**
	 * Null when the context does not implement the interface; clicks are then ignored.
	 */
	private AdapterViewClickListener listener;

	public PurchaseListAdapter(Context context, List<PurchaseModel> list) {
		super(context, list);
		if (context instanceof AdapterViewClickListener) {
			listener = (AdapterViewClickListener) context;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_purchase_list, null);
			holder = new ViewHolder();
			holder.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_ipl_name);
			holder.numUnitTextView = HHViewHelper.getViewByID(convertView, R.id.tv_ipl_num_unit);
			holder.memoTextView = HHViewHelper.getViewByID(convertView, R.id.tv_ipl_memo);
			holder.areaTextView = HHViewHelper.getViewByID(convertView, R.id.tv_ipl_area);
			holder.addTimeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_ipl_add_time);
			holder.restTimeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_ipl_rest_time);
			holder.offerStateTextView = HHViewHelper.getViewByID(convertView, R.id.tv_ipl_offer_state);
			holder.wholeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_ipl_project);
			holder.outDateImageView = HHViewHelper.getViewByID(convertView, R.id.iv_ipl_out_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PurchaseModel purchaseModel = getList().get(position);
		String str_num_unit = String.format(getContext().getString(R.string.pl_format_memo), purchaseModel.getMemo());
		holder.memoTextView.setText(str_num_unit);
		// The province and city names are joined with no separator before formatting.
		String str_use_area = String.format(getContext().getString(R.string.pl_format_use_area), purchaseModel.getProvinceName() + purchaseModel.getCityName());
		holder.areaTextView.setText(str_use_area);
		// The remaining-time format result is parsed as HTML, as is the quantity below.
		String str_rest_time = String.format(getContext().getString(R.string.pl_format_rest_time), purchaseModel.getRestTime());
		holder.restTimeTextView.setText(Html.fromHtml(str_rest_time));
		holder.addTimeTextView.setText(purchaseModel.getAddTime());

		// Both branches set the name and add-time colors and the visibility of the quantity and
		// project views, so a recycled row from the other layout is fully reset.
		if("0".equals(purchaseModel.getMark())){
			holder.wholeTextView.setVisibility(View.GONE);
			holder.numUnitTextView.setVisibility(View.VISIBLE);
			holder.nameTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.text_black));
			holder.addTimeTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.text_gray));

			holder.nameTextView.setText(purchaseModel.getSaplingName());

			String str_number = String.format(getContext().getString(R.string.pl_format_num_unit), purchaseModel.getPurchaseNum(), purchaseModel.getUnit());
			holder.numUnitTextView.setText(Html.fromHtml(str_number));

			// An offered request drops its click listener, so a recycled row that had an active
			// offer button stops reporting taps.
			if ("1".equals(purchaseModel.getIsOffer())) {
				holder.offerStateTextView.setOnClickListener(null);
				holder.offerStateTextView.setText(R.string.pl_offer_yes);
				holder.offerStateTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.text_gray));
				holder.offerStateTextView.setBackgroundResource(R.drawable.pl_shape_bg_1);
			} else {
				// The offer button is shown when the requester id is "0" or differs from the
				// logged-in user's id; otherwise it is hidden.
				if( "0".equals(purchaseModel.getUserID()) || !UserInfoUtils.getUserID(getContext()).equals(purchaseModel.getUserID()) ) {
					holder.offerStateTextView.setVisibility(View.VISIBLE);
					holder.offerStateTextView.setOnClickListener(new MyClickListener(position));
					holder.offerStateTextView.setText(R.string.pl_offer_no);
					holder.offerStateTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.text_orange));
					holder.offerStateTextView.setBackgroundResource(R.drawable.pl_shape_bg_2);
				}else {
					holder.offerStateTextView.setVisibility(View.GONE);
				}
			}
		}else {
			// Project purchases always get a click listener, whatever their offer state.
			holder.nameTextView.setText(R.string.project_purchase);
			holder.nameTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.main_base_color));
			holder.addTimeTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.tv_goods_chat_bg));

			holder.numUnitTextView.setVisibility(View.GONE);
			holder.wholeTextView.setVisibility(View.VISIBLE);
			holder.offerStateTextView.setText(R.string.look_project);
			holder.offerStateTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.text_orange));
			holder.offerStateTextView.setBackgroundResource(R.drawable.pl_shape_bg_2);
			holder.offerStateTextView.setOnClickListener(new MyClickListener(position));
		}

		// This check runs last, so it decides the offer button's visibility on every row: state
		// "3" hides the button and shows the expired mark, and any other state shows the button.
		if (!TextUtils.isEmpty(purchaseModel.getState())&&"3".equals(purchaseModel.getState())){
			holder.outDateImageView.setVisibility(View.VISIBLE);
			holder.offerStateTextView.setVisibility(View.GONE);
		}else {
			holder.outDateImageView.setVisibility(View.GONE);
			holder.offerStateTextView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView, numUnitTextView, memoTextView, areaTextView, addTimeTextView, restTimeTextView,
				offerStateTextView,wholeTextView;
		ImageView outDateImageView;
	}

	/**
	 * Holds the position from the bind that created it, so a recycled row reports its current
	 * position.
	 */
	private class MyClickListener implements View.OnClickListener {
		int posi;

		public MyClickListener(int posi) {
			this.posi = posi;
		}

		@Override
		public void onClick(View view) {
			if (listener != null) {
				listener.adapterViewClick(posi, view);
			}
		}
	}
}
