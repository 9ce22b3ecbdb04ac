/*
 * Fills one inflated quote row per PurchaseProjectQuoteModel and reuses rows through a ViewHolder
 * stored as the row's tag. The text and tag of the action button depend on the quote's offer state
 * and on the adapter's type string. The shared AdapterViewClickListener can then tell cancel,
 * refuse and delete apart by reading the tag of the clicked view. The avatar, download, action,
 * phone and detail views each get a listener that carries the row position, and all of them report
 * to the same callback.
 */
package com.zenvirix.miaolaimiaowang.adapter.purchase;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.purchase.PurchaseProjectQuoteModel;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.List;

public class PurchaseProjectQuoteListAdapter extends HHBaseAdapter<PurchaseProjectQuoteModel> {

	private AdapterViewClickListener listener;
	/**
	 * Mode flag that getView compares with "1". A value of "1" makes the action on an offered
	 * quote a cancel-offer button, and any other value makes it a refuse button. It must be
	 * non-null whenever a quote with offer state "1" is bound, because getView calls type.equals
	 * on it.
	 */
	private String type;

	public PurchaseProjectQuoteListAdapter(Context context, List<PurchaseProjectQuoteModel> list,
			AdapterViewClickListener listener) {
		super(context, list);
		this.listener = listener;
		// The default of "2" sends offered quotes down the refuse branch.
		type = "2";
	}

	public PurchaseProjectQuoteListAdapter(Context context, List<PurchaseProjectQuoteModel> list,
			AdapterViewClickListener listener, String type) {
		super(context, list);
		this.listener = listener;
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated only when the list has no recycled view to hand over. Its child
		// lookups are cached in the holder so that rebinding skips findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_project_quote, null);
			holder.headImageView = (ImageView) convertView.findViewById(R.id.iv_project_quote_head);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_project_quote_name);
			holder.phoneTextView = (TextView) convertView.findViewById(R.id.tv_project_quote_phone);
			holder.stateTextView = (TextView) convertView.findViewById(R.id.tv_project_quote_state);
			holder.areaTextView = (TextView) convertView.findViewById(R.id.tv_project_quote_area);
			holder.memoTextView = (TextView) convertView.findViewById(R.id.tv_project_quote_memo);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.tv_project_quote_time);
			holder.downloadTextView = (TextView) convertView.findViewById(R.id.tv_project_quote_download);
			holder.refuseTextView = (TextView) convertView.findViewById(R.id.tv_project_quote_refuse);
			holder.detailTextView = (TextView) convertView.findViewById(R.id.tv_project_quote_detail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The position indexes the base adapter's list directly, so the list must not shrink
		// without a refresh of the adapter.
		PurchaseProjectQuoteModel model = getList().get(position);
		GlideImageUtils.getInstance().loadCircleImage(getContext(), R.drawable.default_img_circle, model.getHeadImg(),
				holder.headImageView);
		holder.nameTextView.setText(model.getNickName());
		holder.phoneTextView.setText(model.getLoginName());
		holder.stateTextView.setText(model.getOfferStateName());
		// Province, city and district are joined with no separator before they are put into the
		// area format.
		holder.areaTextView.setText(String.format(getContext().getString(R.string.pod_format_use_area),
				model.getProvinceName() + model.getCityName() + model.getDistrictName()));
		holder.memoTextView.setText(String.format(getContext().getString(R.string.project_memo), model.getMemo()));
		holder.timeTextView.setText(model.getAddTime());
		// Only offer state "1" counts as an open offer; null or any other value takes the delete
		// branch. Tags are "3" for cancel offer, "1" for refuse and "2" for delete.
		if ("1".equals(model.getOfferState())) {
			if (type.equals("1")) {
				holder.refuseTextView.setText(R.string.pmol_cancel_offer);
				holder.refuseTextView.setTag("3");
				holder.detailTextView.setVisibility(View.VISIBLE);
			} else {
				holder.refuseTextView.setText(R.string.refuse_buy);
				holder.refuseTextView.setTag("1");
				holder.detailTextView.setVisibility(View.VISIBLE);
			}
		} else {
			holder.refuseTextView.setText(R.string.delete);
			holder.refuseTextView.setTag("2");
		}
		// Fresh listeners are attached on every bind so that a recycled row reports its current
		// position rather than the one it had when inflated.
		holder.headImageView.setOnClickListener(new MyClickListener(position));
		holder.downloadTextView.setOnClickListener(new MyClickListener(position));
		holder.refuseTextView.setOnClickListener(new MyClickListener(position));
		holder.phoneTextView.setOnClickListener(new MyClickListener(position));
		holder.detailTextView.setOnClickListener(new MyClickListener(position));
		return convertView;
	}

	private class ViewHolder {
		ImageView headImageView;
		TextView nameTextView, phoneTextView, stateTextView, areaTextView, memoTextView, timeTextView, downloadTextView,
				refuseTextView, detailTextView;
	}

	private class MyClickListener implements View.OnClickListener {

		int posi;

		public MyClickListener(int posi) {
			this.posi = posi;
		}

		@Override
		public void onClick(View v) {
			// A null listener makes every click in the row a no-op.
			if (listener != null) {
				listener.adapterViewClick(posi, v);
			}
		}
	}
}
