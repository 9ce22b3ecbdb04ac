/*
 * Binds PurchaseModel items to recommendation rows that show name, quantity and unit, memo, area,
 * time left and an offer button. Rows are recycled through a tagged ViewHolder. Only rows that
 * have not yet been offered get a click listener, which forwards the position and view to the
 * hosting context when that context implements AdapterViewClickListener.
 */
package com.zenvirix.miaolaimiaowang.adapter.purchase;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.purchase.PurchaseModel;

import java.util.List;

public class PurchaseRecommendListAdapter extends HHBaseAdapter<PurchaseModel> {

	private AdapterViewClickListener listener;

	public PurchaseRecommendListAdapter(Context context, List<PurchaseModel> list) {
		super(context, list);
		// The listener is taken from the context only when the context implements the interface.
		// In every other case it stays null and offer clicks do nothing.
		if (context instanceof AdapterViewClickListener) {
			listener = (AdapterViewClickListener) context;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_purchase_recommend_list, null);
			holder = new ViewHolder();
			holder.nameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_ipr_name);
			holder.numUnitTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_ipr_num_unit);
			holder.memoTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_ipr_memo);
			holder.areaTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_ipr_area);
			holder.addTimeTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_ipr_add_time);
			holder.restTimeTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_ipr_rest_time);
			holder.offerStateTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_ipr_offer_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PurchaseModel model = getList().get(position);
		holder.nameTextView.setText(model.getSaplingName());
		// The quantity and unit are formatted into a resource string and then parsed as HTML, so
		// tags in the formatted text become styling rather than literal characters.
		String numUnitText = String.format(getContext().getString(R.string.pl_format_num_unit), model.getPurchaseNum(),
				model.getUnit());
		holder.numUnitTextView.setText(Html.fromHtml(numUnitText));
		String memoText = String.format(getContext().getString(R.string.pl_format_memo), model.getMemo());
		holder.memoTextView.setText(memoText);
		String areaText = String.format(getContext().getString(R.string.pl_format_use_area),
				model.getProvinceName() + model.getCityName());
		holder.areaTextView.setText(areaText);
		String restTimeText = String.format(getContext().getString(R.string.pl_format_rest_time), model.getRestTime());
		holder.restTimeTextView.setText(Html.fromHtml(restTimeText));
		holder.addTimeTextView.setText(model.getAddTime());
		// Only isOffer "1" means already offered; any other value, null included, shows the active
		// button.
		if ("1".equals(model.getIsOffer())) {
			// The listener is cleared explicitly because a recycled row may still hold one from an
			// earlier, not-yet-offered item.
			holder.offerStateTextView.setOnClickListener(null);
			holder.offerStateTextView.setText(R.string.pl_offer_yes);
			holder.offerStateTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));
			holder.offerStateTextView.setBackgroundResource(R.drawable.pl_shape_bg_1);
		} else {
			// Text, color, background and listener are all set in both branches, so no styling
			// carries over from a reused row.
			holder.offerStateTextView.setOnClickListener(new MyClickListener(position));
			holder.offerStateTextView.setText(R.string.pl_offer_no);
			holder.offerStateTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_orange));
			holder.offerStateTextView.setBackgroundResource(R.drawable.pl_shape_bg_2);
		}
		return convertView;
	}

	private class MyClickListener implements View.OnClickListener {

		int posi;

		public MyClickListener(int posi) {
			this.posi = posi;
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.adapterViewClick(posi, v);
			}
		}
	}

	private class ViewHolder {
		TextView nameTextView, numUnitTextView, memoTextView, addTimeTextView, areaTextView, restTimeTextView,
				offerStateTextView;
	}
}
