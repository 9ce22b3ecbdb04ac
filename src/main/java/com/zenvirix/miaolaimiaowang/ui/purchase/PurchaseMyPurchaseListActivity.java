/*
 * Shows a paged list of the user's own purchase requests, 30 per page, loaded through
 * WjhDataManager. Each row can confirm and then finish or delete its purchase, or open the offers
 * made on it. The top bar's "more" button checks the user's certification on a background thread
 * before allowing a new purchase. Every worker thread posts a message that processHandlerMsg
 * handles on the UI thread: successful edits reload the list, the certification result opens a
 * publishing or certification screen, and code 100 shows an error toast.
 */
package com.zenvirix.miaolaimiaowang.ui.purchase;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.purchase.PurchaseMyPurchaseListAdapter;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.UserDataManager;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.purchase.PurchaseMyPurchaseModel;
import com.zenvirix.miaolaimiaowang.ui.supply.SupplyPublishActivity;
import com.zenvirix.miaolaimiaowang.ui.user.UserCertificationActivity;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.List;

/**
 * 我的采购接口
 * 
 */
public class PurchaseMyPurchaseListActivity extends HHBaseListViewActivity<PurchaseMyPurchaseModel>
		implements View.OnClickListener,
		AdapterViewClickListener {
	/**
	 * 发布新采购
	 */
	private static final int MSG_WHAT_GET_CERTIFICATION_INFO = 2;
	/**
	 * 完成采购
	 */
	private static final int MSG_WHAT_FINISH_PURCHASE = 0;
	/**
	 * 删除采购
	 */
	private static final int MSG_WHAT_DELETE_PURCHASE = 1;

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.my_purchase);
		// Casts the top manager to HHDefaultTopViewManager, so this page needs the default top
		// bar.
		HHDefaultTopViewManager topManager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		TextView moreTextView = topManager.getMoreTextView();
		// Puts the add icon on the left of the "more" text; the click is handled in onClick under
		// hh_ll_top_more.
		moreTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.address_add, 0, 0, 0);
		topManager.getMoreLayout().setOnClickListener(this);
	}

	@Override
	protected List<PurchaseMyPurchaseModel> getListDataInThread(int pageIndex) {
		// Fetches one page of the user's purchases for pageIndex and parses the JSON into rows.
		String myPurchaseList = WjhDataManager.getMyPurchaseList(UserInfoUtils.getUserID(getPageContext()),pageIndex, "");
		return new PurchaseMyPurchaseModel(myPurchaseList).obtainList();
	}

	@Override
	protected BaseAdapter instanceAdapter(List<PurchaseMyPurchaseModel> pageDataList) {
		return new PurchaseMyPurchaseListAdapter(getPageContext(), pageDataList);
	}

	private void finishPurchase(final int posi) {
		// The id is read on the UI thread before the worker starts, so the thread uses a fixed
		// value.
		final String purchaseInventoryId = getPageDataList().get(posi).getPurchaseInventoryId();
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting,	false);
		new Thread() {
			@Override
			public void run() {
				String json = WjhDataManager.finishPurchase(purchaseInventoryId);
				int code = JsonParse.getResponceCode(json);
				String msg = HandlerUtils.getHandlerMsg(json);
				if (code == 100) {
					Message msg1 = getNewHandlerMessage();
					msg1.what = MSG_WHAT_FINISH_PURCHASE;
					msg1.obj = msg;
					sendHandlerMessage(msg1);
				} else {
					// 错误码处理
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}.start();
	}

	private void deletePurchaseInventoryInfo(final int posi) {
		final String purchaseInventoryId = getPageDataList().get(posi).getPurchaseInventoryId();
		// Unlike finishPurchase, deletion also sends the current user id with the purchase id.
		final String userID = UserInfoUtils.getUserID(getPageContext());
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting,	false);
		new Thread() {
			@Override
			public void run() {
				String json = WjhDataManager.deletePurchaseInventoryInfo(
						purchaseInventoryId, userID);
				int code = JsonParse.getResponceCode(json);
				String msg = HandlerUtils.getHandlerMsg(json);
				if (code == 100) {
					Message msg1 = getNewHandlerMessage();
					msg1.what = MSG_WHAT_DELETE_PURCHASE;
					msg1.obj = msg;
					sendHandlerMessage(msg1);
				} else {
					// 错误码处理
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}.start();
	}
	/**
	 * Type 1 finishes the purchase and any other type deletes it; the negative button only closes
	 * the dialog.
	 */
	private void sureDialog(final int posi, final int type, String hint) {
		DialogUtils.showOptionDialog(getPageContext(), hint, new HHDialogListener() {
			@Override
			public void onClick(Dialog dialog, View v) {
				dialog.dismiss();
				if (type == 1) {
					finishPurchase(posi);
				} else {
					deletePurchaseInventoryInfo(posi);
				}

			}
		}, (dialog, v) -> dialog.dismiss(), true);
	}
	/**
	 *  网络获取认证信息，更新认证状态
	 * @param type
	 */
	private void getCertificationInfo(final int type) {
		// Only onClick calls this, always with type 1, so a certified user here always reaches
		// PurchaseAddNormalPurchaseActivity.
		final String userID = UserInfoUtils.getUserID(getPageContext());
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		new Thread() {
			@Override
			public void run() {
				String json = UserDataManager.getCertificationInfo(userID);
				int code = JsonParse.getResponceCode(json);
				String msg = HandlerUtils.getHandlerMsg(json);
				if (code == 100) {
					String isUserCertification = JsonParse.getResult(json, "result", "is_user_certification");
					String isCompanyCertification = JsonParse.getResult(json, "result","is_company_certification");
					Bundle bundle = new Bundle();
					bundle.putString("is_user_certification", isUserCertification);
					bundle.putString("is_company_certification", isCompanyCertification);
					Message msg1 = getHandler().obtainMessage();
					msg1.what = MSG_WHAT_GET_CERTIFICATION_INFO;
					// arg1 carries the type through to processHandlerMsg, which picks the screen
					// to open from it.
					msg1.arg1 = type;
					msg1.obj = bundle;
					sendHandlerMessage(msg1);
				} else {
					// 错误码处理
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}.start();
	}

	/**
	 * Asks the user to get certified: confirming opens UserCertificationActivity, and cancelling
	 * only closes the dialog.
	 */
	private void showCertDialog() {
		DialogUtils.showOptionDialog(getPageContext(),
				getString(R.string.hint_to_cert), new HHDialogListener() {
					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
						Intent intenet = new Intent(getPageContext(),
								UserCertificationActivity.class);
						startActivity(intenet);
					}
				}, new HHDialogListener() {
					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
					}
				}, true);
	}
	@Override
	protected void onItemClickListener(int posi) {
		// Opened with startActivity rather than for result, so returning from details does not
		// reload this list.
		Intent intent = new Intent(getPageContext(), PurchaseDetailsActivity.class);
		intent.putExtra("purchase_inventory_id", getPageDataList().get(posi).getPurchaseInventoryId());
		startActivity(intent);
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

	@Override
	public void adapterViewClick(final int posi, View view) {
		switch (view.getId()) {
		// A purchase in state "2" gets the finish confirmation; any other state, including null,
		// gets the delete confirmation.
		case R.id.tv_ipmpl_do:
			// 完成采购或删除采购
			if ("2".equals(getPageDataList().get(posi).getState())) {
				sureDialog(posi, 1, getString(R.string.pmpl_sure_finish_purchase_hint));
			} else {
				sureDialog(posi, 2, getString(R.string.quit_delete));
			}
			break;
		// Opens the list of offers received for this purchase, keyed by its inventory id.
		case R.id.tv_ipmpl_see_offer:
			Intent intent = new Intent(getPageContext(), PurchaseOfferListActivity.class);
			intent.putExtra("purchase_inventory_id", getPageDataList().get(posi).getPurchaseInventoryId());
			startActivity(intent);
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_ll_top_more:
			// 更新认证状态,新的采购
			getCertificationInfo(1);
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismisses the progress dialog for every message, so both success and error paths close
		// it, then passes the message to the base class.
		HHTipUtils.getInstance().dismissProgressDialog();
		super.processHandlerMsg(msg);
		switch (msg.what) {
		case MSG_WHAT_GET_CERTIFICATION_INFO:
			Bundle bundle = (Bundle) msg.obj;
			String isUserCertification = bundle.getString("is_user_certification");
			String isCompanyCertification = bundle.getString("is_company_certification");
			// Either certification being "1" counts as certified; null or any other value leads to
			// showCertDialog.
			if ("1".equals(isUserCertification) || "1".equals(isCompanyCertification)) {
				// 已认证先进行采购类型判断
				if (msg.arg1 == 1) {// 普通采购
					startActivity(new Intent(getPageContext(), PurchaseAddNormalPurchaseActivity.class));
				} else {// 供应采购
					startActivity(new Intent(getPageContext(), SupplyPublishActivity.class));
				}
			} else {
				// 未认证
				showCertDialog();
			}
			break;
		// Finishing or deleting changes the server data, so the list reloads.
		case MSG_WHAT_DELETE_PURCHASE:
		case MSG_WHAT_FINISH_PURCHASE:
			// 刷新数据
			changeLoadState(HHLoadState.LOADING);
			break;
		case 100:
			// 错误码处理
			int arg1 = msg.arg1;
			// -1 and 100001 show the generic network error; any other code toasts the server
			// message held in obj.
			if (arg1 == -1 || arg1 == 100001) {
				// 无网络和网络超时
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			} else {
				// 服务器请求失败
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			}
			break;
		}
	}
}
