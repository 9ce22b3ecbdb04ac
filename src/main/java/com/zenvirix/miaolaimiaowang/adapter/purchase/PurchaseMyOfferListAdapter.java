/*
 * Binds the user's own offers on purchase requests to list rows. Each row shows the sapling name,
 * offer state, quantity and unit price in the offer's unit, add time and total price. Each row has
 * one action button whose label depends on the offer state. Its taps go to a listener with the row
 * position and the tapped view.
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
import com.zenvirix.miaolaimiaowang.model.purchase.PurchaseMyOfferModel;

import java.util.List;

/**
 * 类描述：求苗-我的报价
 * 
 */
public class PurchaseMyOfferListAdapter extends HHBaseAdapter<PurchaseMyOfferModel> {

	/**
	 * May stay null if neither constructor finds a listener; taps are then ignored.
	 */
	private AdapterViewClickListener listener;

	public PurchaseMyOfferListAdapter(Context context, List<PurchaseMyOfferModel> list) {
		super(context, list);
		if (context instanceof AdapterViewClickListener) {
			listener = (AdapterViewClickListener) context;
		}
	}

	public PurchaseMyOfferListAdapter(Context context, List<PurchaseMyOfferModel> list, AdapterViewClickListener listener) {
		super(context, list);

		// The context wins when it implements the interface. The passed listener is used only
		// otherwise, and it may itself be null.
		this.listener = context instanceof AdapterViewClickListener ? (AdapterViewClickListener) context : listener;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// New rows are inflated once; recycled rows reuse the holder in their tag.
			convertView = View.inflate(getContext(), R.layout.item_purchase_my_offer_list, null);
			holder = new ViewHolder();
			holder.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_ipmol_name);
			holder.stateTextView = HHViewHelper.getViewByID(convertView, R.id.tv_ipmol_state);
			holder.numTextView = HHViewHelper.getViewByID(convertView, R.id.tv_ipmol_num_unit);
			holder.priceTextView = HHViewHelper.getViewByID(convertView, R.id.tv_ipmol_price_unit);
			holder.addTimeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_ipmol_add_time);
			holder.totalPriceTextView = HHViewHelper.getViewByID(convertView, R.id.tv_ipmol_total_price);
			holder.doTextView = HHViewHelper.getViewByID(convertView, R.id.tv_ipmol_do);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PurchaseMyOfferModel myOfferModel = getList().get(position);
		holder.nameTextView.setText(myOfferModel.getSaplingName());
		holder.stateTextView.setText(myOfferModel.getOfferStateName());
		String str_number = String.format(getContext().getString(R.string.pmol_format_num), myOfferModel.getNumber(), myOfferModel.getUnit());
		holder.numTextView.setText(str_number);
		// The quantity and the price take the same unit argument, so the price reads per that
		// unit.
		String str_price = String.format(getContext().getString(R.string.pmol_format_price), myOfferModel.getUnitPrice(), myOfferModel.getUnit());
		holder.priceTextView.setText(str_price);
		holder.addTimeTextView.setText(myOfferModel.getAddTime());
		// The total price is inserted as the model gives it, and the format result is parsed as
		// HTML.
		String str_total_price = String.format(getContext().getString(R.string.pmol_format_total_price), myOfferModel.getTotalPrice());
		holder.totalPriceTextView.setText(Html.fromHtml(str_total_price));

		// 报价状态为1时可取消报价，其余状态可删除
		if ("1".equals(myOfferModel.getOfferState())) {
			holder.doTextView.setText(R.string.pmol_cancel_offer);
		} else {
			holder.doTextView.setText(R.string.pmol_delete);
		}
		// A new listener is attached on every bind, so a recycled row reports its current position
		// and not the one it was created for.
		holder.doTextView.setOnClickListener(new MyClickListener(position));
		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView, stateTextView, numTextView, priceTextView, addTimeTextView, totalPriceTextView, doTextView;
	}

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
