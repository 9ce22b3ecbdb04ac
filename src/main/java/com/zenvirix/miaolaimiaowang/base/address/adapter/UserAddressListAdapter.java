/*
 * Builds the rows of the delivery address list: each row shows the recipient, the phone, the
 * joined address and a default marker, with edit and delete actions. Taps on the default, edit and
 * delete views go to the context given to the constructor, but only if it implements
 * AdapterViewClickListener. The callback receives the row position and the tapped view, and the
 * view is what tells the three actions apart. In choose mode the row's action bar is hidden.
 */
package com.zenvirix.miaolaimiaowang.base.address.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.address.model.UserAddressInfoModel;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;

import java.util.List;

/**
 * 收货地址列表的适配器
 */
public class UserAddressListAdapter extends HHBaseAdapter<UserAddressInfoModel> {
	/**
	 * Set only when the constructor's context implements the interface; otherwise it stays null
	 * and every tap is ignored.
	 */
	private AdapterViewClickListener listener;
	/**
	 * Fixed for the adapter's lifetime, so a hidden action bar stays correct on recycled rows.
	 */
	private boolean isChoose = false;

	/**
	 * @param context 上下文
	 * @param list 列表
	 * @param isChoose 是否是选择地址
	 */
	public UserAddressListAdapter(Context context, List<UserAddressInfoModel> list, boolean isChoose) {
		super(context, list);
		if (context instanceof AdapterViewClickListener) {
			listener = (AdapterViewClickListener) context;
		}
		this.isChoose = isChoose;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(),R.layout.address_item_user_manager_list, null);
			holder = new ViewHolder();
			holder.addressTextView = HHViewHelper.getViewByID(convertView, R.id.tv_address);
			holder.operationLayout = HHViewHelper.getViewByID(convertView, R.id.ll_address_operation);
			holder.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_user_name);
			holder.phoneTextView = HHViewHelper.getViewByID(convertView, R.id.tv_user_phone);
			holder.defaultTextView = HHViewHelper.getViewByID(convertView, R.id.tv_iuam_default);
			holder.editTextView = HHViewHelper.getViewByID(convertView, R.id.tv_address_edit);
			holder.delTextView = HHViewHelper.getViewByID(convertView, R.id.tv_address_del);
			// Visibility is set only when a row is inflated, which works because isChoose never
			// changes after construction.
			if (isChoose) {
				holder.operationLayout.setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserAddressInfoModel model = getList().get(position);

		// Only the exact string "1" marks the default address; any other value gets the unselected
		// icon and gray text. is_default must be non-null here because equals is called on it.
		if (model.getIs_default().equals("1")) {
			holder.defaultTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.address_default_yes, 0, 0, 0);
			holder.defaultTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.main_base_color));
		}else {
			holder.defaultTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.address_default_no, 0, 0, 0);
			holder.defaultTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.text_gray));
		}
		holder.nameTextView.setText(String.format(getContext().getString(R.string.ua_format_receive_name),model.getConsignee()));
		holder.phoneTextView.setText(model.getTelphone());

		// The parts are joined with no separator, so province "A", city "B", district "C" and
		// detail "D" give "ABCD"; a null part shows as "null".
		String address = model.getProvince_name() + model.getCity_name() + model.getDistrict_name() + model.getAddressDetails();
		holder.addressTextView.setText(address);

		// New listeners are attached on every bind, so a recycled row reports its current position
		// and not the one it was created for.
		holder.defaultTextView.setOnClickListener(new onSingleItemClickListener(position));
		holder.editTextView.setOnClickListener(new onSingleItemClickListener(position));
		holder.delTextView.setOnClickListener(new onSingleItemClickListener(position));
		return convertView;
	}
	private class ViewHolder {
		TextView defaultTextView,nameTextView,phoneTextView,addressTextView,editTextView,delTextView;
		LinearLayout operationLayout;
	}
	private class onSingleItemClickListener implements View.OnClickListener {
		private int position;
		public onSingleItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if(listener!=null){
				// All three views share this callback; v identifies which one was tapped.
				listener.adapterViewClick(position,v);
			}
		}
	}
}
