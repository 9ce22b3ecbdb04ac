/*
 * Shows the saplings added on the purchase request page, one row per entry. Each row has the name,
 * the quantity with its unit, and a one-line summary of the specifications. Rows are recycled
 * through a holder kept in the view tag.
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
import com.zenvirix.miaolaimiaowang.model.purchase.PurchaseAddNurseryPublishModel;

import java.util.List;

/**
 * 包含在-发布求苗页面中
 */
public class PurchaseAddPurchaseNurseryAdapter extends HHBaseAdapter<PurchaseAddNurseryPublishModel> {

	public PurchaseAddPurchaseNurseryAdapter(Context context, List<PurchaseAddNurseryPublishModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.include_view_activity_purchase_add_purchase, null);
			holder = new ViewHolder();
			holder.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_ivpap_name);
			holder.numUnitTextView = HHViewHelper.getViewByID(convertView, R.id.tv_ivpap_num_unit);
			holder.detailsTextView = HHViewHelper.getViewByID(convertView, R.id.tv_ivpap_details);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PurchaseAddNurseryPublishModel totalModel = getList().get(position);
		holder.nameTextView.setText(totalModel.getName());
		// The format resource takes the number and the unit in that order. Its result is parsed as
		// HTML, so markup in the resource shapes how the quantity appears.
		String str_num_unit = String.format(getContext().getString(R.string.pl_format_num_unit), totalModel.getNum(), totalModel.getUnit());
		holder.numUnitTextView.setText(Html.fromHtml(str_num_unit));
		// Joins each spec as its name directly followed by its value, with ';' between entries and
		// none after the last. Specs (Height, 2m) and (Crown, 1m) give Height2m;Crown1m, and an
		// empty spec list gives empty text.
		StringBuilder specInfoSbBuilder = new StringBuilder();
		for (int j = 0; j < totalModel.getSpecInfoList().size(); j++) {
			specInfoSbBuilder.append(totalModel.getSpecInfoList().get(j).getSpecName());
			specInfoSbBuilder.append(totalModel.getSpecInfoList().get(j).getSpecValue());
			if (j != totalModel.getSpecInfoList().size() - 1) {
				specInfoSbBuilder.append(";");
			}
		}
		holder.detailsTextView.setText(specInfoSbBuilder.toString());
		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView, numUnitTextView, detailsTextView;
	}
}
