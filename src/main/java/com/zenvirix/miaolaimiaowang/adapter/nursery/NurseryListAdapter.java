/*
 * Binds each nursery certification record to a row of the nursery list, showing the nursery name
 * and address. Rows are inflated once and then recycled through a holder stored in the view's tag.
 */
package com.zenvirix.miaolaimiaowang.adapter.nursery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.model.user.UserCertificationModel;

import java.util.List;

/**
 * 苗圃列表适配器
 * 
 */
public class NurseryListAdapter extends HHBaseAdapter<UserCertificationModel> {

	public NurseryListAdapter(Context context, List<UserCertificationModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already carries its holder in the tag, so the lookups by id happen only
		// when a new row is inflated.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_nursery_list, null);
			holder.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_item_nursery_list_name);
			holder.addressTextView = HHViewHelper.getViewByID(convertView, R.id.tv_item_nursery_list_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserCertificationModel model = getList().get(position);
		holder.nameTextView.setText(model.getNurseryName());
		holder.addressTextView.setText(model.getAddress());
		return convertView;
	}

	/**
	 * Caches the two text views so that rebinding a recycled row does not search the view tree
	 * again.
	 */
	private class ViewHolder {
		TextView nameTextView, addressTextView;
	}
}
