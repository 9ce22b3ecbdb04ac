/*
 * Binds the current user's purchase requests into list rows and forwards taps on each row's two
 * action buttons to an AdapterViewClickListener. getView reuses or inflates the row through a
 * ViewHolder and then fills it from the model at that position. Either the fixed type or the row's
 * own mark decides whether the row shows sapling name and quantity or a project-purchase label.
 * The model state then picks the label of the action button.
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
import com.zenvirix.miaolaimiaowang.model.purchase.PurchaseMyPurchaseModel;

import java.util.List;

public class PurchaseMyPurchaseListAdapter extends
		HHBaseAdapter<PurchaseMyPurchaseModel> {
	
	/**
	 * Receives button taps; when it is null, MyClickListener drops them.
	 */
	private AdapterViewClickListener listener;
	/**
	 * Fixed display mode for every row; null defers to each model's mark.
	 */
	private String type;
	
	public PurchaseMyPurchaseListAdapter(Context context,
			List<PurchaseMyPurchaseModel> list) {
		super(context, list);
		// With this constructor the listener is set only when the hosting context implements the
		// interface. type stays null, so each row shows as its own mark.
		if (context instanceof AdapterViewClickListener) {
			listener = (AdapterViewClickListener) context;
		}
	}
	
	/**
	 * @param type "0"时显示苗木名称和数量，其他显示工程求购；null时按每条的mark
	 */
	public PurchaseMyPurchaseListAdapter(Context context,
			List<PurchaseMyPurchaseModel> list, String type, AdapterViewClickListener listener) {
		super(context, list);
		this.listener = listener;
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are recycled, so the holder is created once per inflated view and read back from
		// its tag afterwards.
		if (null == convertView) {
			convertView = View
					.inflate(getContext(), R.layout.item_purchase_my_purchase_list, null);
			holder = new ViewHolder();
			holder.nameTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_ipmpl_name);
			holder.numUnitTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_ipmpl_num_unit);
			holder.stateTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_ipmpl_state);
			holder.memoTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_ipmpl_memo);
			holder.areaTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_ipmpl_area);
			holder.addTimeTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_ipmpl_add_time);
			holder.restTimeTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_ipmpl_rest_time);
			holder.seeOfferTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_ipmpl_see_offer);
			holder.doTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_ipmpl_do);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PurchaseMyPurchaseModel model = getList().get(position);
		// A null type takes the row's own mark.
		if("0".equals(type == null ? model.getMark() : type)){
			holder.nameTextView.setText(model.getSaplingName());
			// Visibility is set in both branches because a recycled view may carry the GONE state
			// from a project row.
			holder.numUnitTextView.setVisibility(View.VISIBLE);
			String numUnit = String.format(getContext().getString(R.string.pl_format_num_unit), model.getPurchaseNum(), model.getUnit());
			// The formatted text is parsed as HTML, so markup in the format resource is rendered
			// as styling.
			holder.numUnitTextView.setText(Html.fromHtml(numUnit));
		}else{
			holder.nameTextView.setText(R.string.project_purchase);
			holder.numUnitTextView.setVisibility(View.GONE);
		}
		
		holder.stateTextView.setText(model.getStateName());
		String memo = String.format(getContext().getString(R.string.pl_format_memo), model.getMemo());
		holder.memoTextView.setText(memo);
		// Province and city are joined with no separator, e.g. "A" and "B" give "AB"; a null part
		// is appended as "null".
		String useArea = String.format(getContext().getString(R.string.pl_format_use_area), model.getProvinceName()+model.getCityName());
		holder.areaTextView.setText(useArea);
		String restTime = String.format(getContext().getString(R.string.pl_format_rest_time), model.getRestTime());
		holder.restTimeTextView.setText(Html.fromHtml(restTime));
		holder.addTimeTextView.setText(model.getAddTime());
		// State "2" labels the button with the finish-purchase text; any other state, including
		// null, labels it delete.
		if("2".equals(model.getState())){
			holder.doTextView.setText(R.string.pmpl_finish_purchase);
		}else{
			holder.doTextView.setText(R.string.delete);
		}
		// A new listener per bind keeps the reported position matched to the data now in this
		// recycled view.
		holder.seeOfferTextView.setOnClickListener(new MyClickListener(position));
		holder.doTextView.setOnClickListener(new MyClickListener(position));
		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView, numUnitTextView, stateTextView, memoTextView, areaTextView, seeOfferTextView, doTextView;
		TextView addTimeTextView, restTimeTextView;
	}
	
	private class MyClickListener implements View.OnClickListener {
		
		int posi;
		
		public MyClickListener(int posi) {
			this.posi = posi;
		}

		@Override
		public void onClick(View view) {
			// The listener receives the row position and the tapped view, so it can tell the two
			// buttons apart.
			if(listener != null){
				listener.adapterViewClick(posi, view);
			}
		}
	}
	
}
