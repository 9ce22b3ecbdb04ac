/*
 * Lists the offers made on a purchase request, one row per offer. Taps on the row's one or two
 * action buttons go to the hosting context when that context implements AdapterViewClickListener.
 * After recycling or inflating the row, getView fills in name, state, quantity, unit price,
 * distance, time and total. The offer state then decides how many buttons show and which tag each
 * carries.
 */
package com.zenvirix.miaolaimiaowang.adapter.purchase;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.purchase.PurchaseOfferModel;

import java.util.List;

public class PurchaseOfferListAdapter extends
		HHBaseAdapter<PurchaseOfferModel> {
	
	/**
	 * Set only when the context implements the interface; otherwise taps are ignored.
	 */
	private AdapterViewClickListener listener;
	public PurchaseOfferListAdapter(Context context, List<PurchaseOfferModel> list) {
		super(context, list);
		if(context instanceof AdapterViewClickListener){
			listener = (AdapterViewClickListener) context;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflated views keep their holder as the tag so later binds skip the id lookups.
		if (null == convertView) {
			convertView = View
					.inflate(getContext(), R.layout.item_purchase_offer_list, null);
			holder = new ViewHolder();
			holder.nameTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_ipfl_name);
			holder.stateTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_ipfl_state);
			holder.numTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_ipfl_num);
			holder.priceTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_ipfl_price);
			holder.distanceTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_ipfl_distance);
			holder.addTimeTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_ipfl_add_time);
			holder.totalPriceTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_ipfl_total_price);
			holder.firstDoTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_ipfl_do_1);
			holder.secondDoTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_ipfl_do_2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PurchaseOfferModel model = getList().get(position);
		holder.nameTextView.setText(model.getSaplingName());
		holder.stateTextView.setText(model.getOfferStateName());
		String num = String.format(getContext().getString(R.string.pmol_format_num), model.getNumber(), model.getUnit());
		holder.numTextView.setText(num);
		holder.distanceTextView.setText(model.getDistance());
		String price = String.format(getContext().getString(R.string.pmol_format_price), model.getUnitPrice(), model.getUnit());
		holder.priceTextView.setText(price);
		holder.addTimeTextView.setText(model.getAddTime());
		String totalPrice = String.format(getContext().getString(R.string.pmol_format_total_price), model.getTotalPrice());
		// Only the total is parsed as HTML, so markup in its format resource is rendered as
		// styling.
		holder.totalPriceTextView.setText(Html.fromHtml(totalPrice));
		// Offer state "1" shows two buttons tagged "1" and "2"; any other state shows only the
		// first, tagged "3".
		if("1".equals(model.getOfferState())){
			holder.secondDoTextView.setVisibility(View.VISIBLE);
			holder.firstDoTextView.setVisibility(View.VISIBLE);
			holder.firstDoTextView.setText(R.string.pol_order_do_1);
			holder.secondDoTextView.setText(R.string.pol_order_do_2);
			// The tag travels with the view passed to adapterViewClick, letting the receiver tell
			// the actions apart.
			holder.firstDoTextView.setTag("1");
			holder.secondDoTextView.setTag("2");
		}else{
			// The second button is hidden and its text cleared, but its earlier tag stays on a
			// recycled view.
			holder.secondDoTextView.setVisibility(View.GONE);
			holder.firstDoTextView.setVisibility(View.VISIBLE);
			holder.firstDoTextView.setText(R.string.pol_order_do_3);
			holder.secondDoTextView.setText("");
			holder.firstDoTextView.setTag("3");
		}
		// Fresh listeners per bind keep the position in step with recycled views.
		holder.firstDoTextView.setOnClickListener(new MyClickListener(position));
		holder.secondDoTextView.setOnClickListener(new MyClickListener(position));
		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView, stateTextView, numTextView, priceTextView, distanceTextView, addTimeTextView,
			totalPriceTextView, firstDoTextView, secondDoTextView;
	}
	
	private class MyClickListener implements View.OnClickListener {
		
		int posi;
		
		public MyClickListener(int posi) {
			this.posi = posi;
		}

		@Override
		public void onClick(View view) {
			if(listener != null){
				listener.adapterViewClick(posi, view);
			}
		}
	}
}
