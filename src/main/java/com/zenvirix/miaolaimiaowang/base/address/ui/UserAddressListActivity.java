/*
 * Shows the signed-in user's saved addresses in a refreshable list and lets them add, edit, delete
 * or mark one as default. The base class calls getListDataInThread off the UI thread to fetch and
 * parse the whole list, and instanceAdapter to wrap the result. Row buttons reach
 * adapterViewClick. Delete and set-default each run their request on a new thread and post a
 * handler message, which processHandlerMsg turns into a toast and a reload. When started with
 * "isChooseAddress", tapping a row returns that address to the caller. Add and edit open
 * UserAddressAddActivity for a result, and RESULT_OK reloads the list.
 */
package com.zenvirix.miaolaimiaowang.base.address.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.address.AddressDataManager;
import com.zenvirix.miaolaimiaowang.base.address.adapter.UserAddressListAdapter;
import com.zenvirix.miaolaimiaowang.base.address.model.UserAddressInfoModel;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.io.Serializable;
import java.util.List;

public class UserAddressListActivity extends HHBaseRefreshListViewActivity<UserAddressInfoModel> implements View
		.OnClickListener, AdapterViewClickListener {
	/**
	 * ADD and EDIT serve as startActivityForResult request codes, while DElETE and SET_DEFAULT
	 * serve as Message.what values; all differ from the code 100 that processHandlerMsg also
	 * handles.
	 */
	private static final int ADDRESS_ADD = 0;
	private static final int ADDRESS_EDIT = 1;
	private static final int ADDRESS_DElETE = 2;
	private static final int ADDRESS_SET_DEFAULT = 3;
	private UserAddressListAdapter adapter;

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.ua_manager);
		// Turns the top bar's "more" control into an add-address button; its clicks reach onClick
		// under the id hh_ll_top_more.
		HHDefaultTopViewManager avalibleManager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		avalibleManager.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.address_add, 0, 0, 0);
		avalibleManager.getMoreLayout().setOnClickListener(this);
	}

	@Override
	public void initValues() {
		super.initValues();
		getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
	}

	@Override
	protected List<UserAddressInfoModel> getListDataInThread(int pageIndex) {
		String addressList = AddressDataManager.getAddressList(UserInfoUtils.getUserID(getPageContext()));
		return new UserAddressInfoModel(addressList).obtainAddressList();
	}

	@Override
	protected BaseAdapter instanceAdapter(List<UserAddressInfoModel> list) {
		// The same "isChooseAddress" flag that onItemClickListener checks also goes to the
		// adapter, so the rows can render for choose mode.
		adapter = new UserAddressListAdapter(getPageContext(), list,
				getIntent().getBooleanExtra("isChooseAddress", false));
		return adapter;
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

	/**
	 * Asks for confirmation first: only the first listener goes on to deleteAddress, and the
	 * second just closes the dialog.
	 */
	private void deleteDialog(final int position) {
		DialogUtils.showOptionDialog(getPageContext(),
				getPageContext().getString(R.string.ua_sure_delete),
				new HHDialogListener() {
					@Override
					public void onClick(Dialog dialog, View view) {
						dialog.dismiss();
						deleteAddress(position);
					}
				}, new HHDialogListener() {
					@Override
					public void onClick(Dialog dialog, View view) {
						dialog.dismiss();
					}
				}, true);
	}

	private void deleteAddress(final int position) {
		// Both ids are read on the UI thread before the worker starts, so the thread only works
		// with these two strings.
		final String userId = UserInfoUtils.getUserID(getPageContext());
		final String addressId = getPageDataList().get(position).getId();
		HHTipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.ua_deleting, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String deleteAddress = AddressDataManager.deleteAddress(userId, addressId);
				int responceCode = JsonParse.getResponceCode(deleteAddress);
				String msg = HandlerUtils.getHandlerMsg(deleteAddress);
				// Only code 100 counts as success; any other code goes to HandlerUtils as an error
				// message instead of a DElETE message.
				if (responceCode == 100) {
					Message handlerMessage = getNewHandlerMessage();
					handlerMessage.what = ADDRESS_DElETE;
					handlerMessage.obj = msg;
					sendHandlerMessage(handlerMessage);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, msg);
				}
			}
		}).start();

	}

	private void setDefaultAddress(final int position) {
		final String userId = UserInfoUtils.getUserID(getPageContext());
		final String addressId = getPageDataList().get(position).getId();
		HHTipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.ua_setting,
				false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = AddressDataManager.setDefaultAddress(userId, addressId);
				int responceCode = JsonParse.getResponceCode(result);
				String msg = HandlerUtils.getHandlerMsg(result);
				if (responceCode == 100) {
					Message handlerMessage = getNewHandlerMessage();
					handlerMessage.what = ADDRESS_SET_DEFAULT;
					handlerMessage.arg2 = position;
					handlerMessage.obj = msg;
					sendHandlerMessage(handlerMessage);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, msg);
				}
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as a cancelled add or edit, leaves the current list untouched.
		if (resultCode == RESULT_OK && (requestCode == ADDRESS_ADD || requestCode == ADDRESS_EDIT)) {
			onRefresh();
		}
	}

	@Override
	protected void onItemClickListener(int position) {
		// Outside choose mode a row tap does nothing, and rows are changed only through their
		// buttons.
		if (getIntent().getBooleanExtra("isChooseAddress", false)) {
			Intent intent = new Intent();
			// The cast throws ClassCastException unless the model implements Serializable, which
			// putExtra needs here.
			intent.putExtra("model", (Serializable) getPageDataList().get(position));
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void adapterViewClick(int position, View v) {
		switch (v.getId()) {
			case R.id.tv_iuam_default://设为默认
				setDefaultAddress(position);
				break;
			case R.id.tv_address_edit://编辑
				Intent intent = new Intent(getPageContext(), UserAddressAddActivity.class);
				intent.putExtra("isEdit", true);
				// Only the id is passed, so the edit screen has to load the address itself from
				// that id.
				intent.putExtra("id", getPageDataList().get(position).getId());
				startActivityForResult(intent, ADDRESS_EDIT);
				break;
			case R.id.tv_address_del://删除
				deleteDialog(position);
				break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.hh_ll_top_more://添加地址
				// The literal request code 0 equals ADDRESS_ADD, so onActivityResult treats the
				// result as an add and refreshes.
				startActivityForResult(new Intent(getPageContext(), UserAddressAddActivity.class), 0);
				break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		// Every handled message first dismisses the progress dialog that deleteAddress or
		// setDefaultAddress opened.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case 100:
				// For code 100 an arg1 of -1 shows the generic network-error text, and any other
				// arg1 shows the message text carried in obj.
				if (msg.arg1 != -1) {
					HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				} else {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				}
				break;
			case ADDRESS_DElETE:
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				onRefresh();
				break;
			case ADDRESS_SET_DEFAULT:
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				onRefresh();
				break;
		}
	}
}
