/*
 * Shows the contract page in a WebView and, once the user has ticked agreement and confirmed a
 * code in the signing popup, submits an order. onPageLoad fetches the contract link on a worker
 * thread, and the GET_URL message loads it when the response code is 100. The popup's callback
 * reads the "mark" and "orderReq" intent extras and sets the code on the request. It then submits
 * either a supply order or a purchase order in the background. A successful result with an order
 * number opens PayActivity for a result, and RESULT_OK closes this page.
 */
package com.zenvirix.miaolaimiaowang.ui.supply;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.setting.SettingDataManager;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.SupplyDataManager;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.model.BaseOrderResultInfoModel;
import com.zenvirix.miaolaimiaowang.param.SupplyOrderReq;
import com.zenvirix.miaolaimiaowang.ui.PayActivity;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.view.window.SigningContractPopupWindow;

/**
 * 供应合同
 */
public class SupplyContractActivity extends HHBaseDataActivity {
	private final static int GET_URL = 0;
	private final int SUMBIT_ORDER = 1;
	private final int SUMBIT_PURCHASE = 2;
	/**
	 * Request code for PayActivity; onActivityResult does not compare it.
	 */
	private int REQUEST_CODE_FOR_PAY = 11;
	private WebView webView;
	private TextView signingTextView;
	private TextView agreeTextView;
	/**
	 * Set by the worker thread only when the response code is 100, and read by showWebView only in
	 * that same case.
	 */
	private String url;
	private SigningContractPopupWindow popupWindow;
	private String mark;
	/**
	 * Replaced by the intent's "orderReq" extra each time a non-empty code is confirmed, so this
	 * initial instance is never submitted.
	 */
	SupplyOrderReq orderReq = new SupplyOrderReq();
	private boolean isAgree = false;

	@Override
	public void onPageLoad() {
		// arg1 carries the response code even on failure, so processHandlerMsg can choose the load
		// state.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = SettingDataManager.getExplainSettingUrl("17");
				int code = JsonParse.getResponceCode(result);
				if (code == 100) {
					url = JsonParse.getResult(result, "result", "link_url");
				}
				Message msg = getNewHandlerMessage();
				msg.what = GET_URL;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.signing_contract);
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_contract, null);
		webView = (WebView) view.findViewById(R.id.wv_contract_pdf);
		signingTextView = (TextView) view.findViewById(R.id.tv_contract_signing);
		agreeTextView = (TextView) view.findViewById(R.id.tv_contract_agree);
		return view;
	}

	@Override
	public void initValues() {

	}

	private void showWebView() {

		webView.loadUrl(url);
	}

	@Override
	public void initListeners() {
		// Toggles isAgree and swaps the tick icon to match; the signing button does nothing but
		// show a toast while isAgree is false.
		agreeTextView.setOnClickListener(v -> {
			if (isAgree) {
				isAgree = false;
				agreeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.contract_unselect, 0, 0, 0);
			} else {
				isAgree = true;
				agreeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.contract_selected, 0, 0, 0);
			}
		});
		signingTextView.setOnClickListener(view -> {
			//签约按钮
			if (isAgree) {
				if (popupWindow == null) {
					popupWindow = new SigningContractPopupWindow(getPageContext());
				}
				// Masks the login name as its first three characters, "****", then everything from
				// index 7, e.g. "abcdefghijk" becomes "abc****hijk". This expects a login name of
				// at least seven characters.
				String phone = UserInfoUtils.getLoginName(getPageContext()).substring(0, 3) + "****" +
						UserInfoUtils.getLoginName(getPageContext()).substring(7);
				popupWindow.initData(phone, obj -> {
					String code = (String) obj;
					// An empty code submits nothing and leaves the popup open.
					if (!"".equals(code)) {
						mark = getIntent().getStringExtra("mark");
						orderReq = (SupplyOrderReq) getIntent().getSerializableExtra("orderReq");
						orderReq.setCode(code);
						// mark "1" submits a supply order with the whole request. Any other value,
						// null included, submits a purchase order from selected request fields.
						if ("1".equals(mark)) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									//提交供给订单
									String json = SupplyDataManager.sumbitSupplyOrder(orderReq);
									BaseOrderResultInfoModel orderModel = new BaseOrderResultInfoModel(json).obtainOrderResultInfoModel();
									if (100 == orderModel.getCode()) {
										Message msg = getNewHandlerMessage();
										msg.what = SUMBIT_ORDER;
										msg.obj = orderModel;
										sendHandlerMessage(msg);
									} else {
										HandlerUtils.sendHandlerErrorMsg(getHandler(), orderModel.getCode(), orderModel.getMsg());
									}
								}
							}).start();
						} else {
							new Thread(() -> {
								//提交求购订单
								String json = WjhDataManager.addPurchaseOrderInfo(orderReq.getRequestId(), orderReq.getUserId(), orderReq.getAddressId(), orderReq.getNumber(),
										orderReq.getMemo(), orderReq.getCode());
								BaseOrderResultInfoModel orderModel = new BaseOrderResultInfoModel(json).obtainOrderResultInfoModel();
								if (100 == orderModel.getCode()) {
									Message msg = getNewHandlerMessage();
									msg.what = SUMBIT_PURCHASE;
									msg.obj = orderModel;
									sendHandlerMessage(msg);
								} else {
									HandlerUtils.sendHandlerErrorMsg(getHandler(), orderModel.getCode(), orderModel.getMsg());
								}
							}).start();
						}
					}

				});
				popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_read_agree_contract);
			}
		});
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
			case GET_URL:
				// Only code 100 shows the page; -1 and every other code give the failed state.
				switch (msg.arg1) {
					case -1:
						changeLoadState(HHLoadState.FAILED);
						break;
					case 100:
						changeLoadState(HHLoadState.SUCCESS);
						showWebView();
						break;
					default:
						changeLoadState(HHLoadState.FAILED);
						break;
				}
				break;
			case SUMBIT_ORDER:
				//关闭签订合同的弹出窗
				popupWindow.dismiss();
				BaseOrderResultInfoModel model = (BaseOrderResultInfoModel) msg.obj;
				// With an empty order number the popup still closes, but no toast or payment page
				// follows.
				if (!TextUtils.isEmpty(model.getOrderNo())) {
					HHTipUtils.getInstance().showToast(getPageContext(), model.getMsg());
					Intent intent = new Intent(getPageContext(), PayActivity.class);
					model.setPayMark(2);
					intent.putExtra("model", model);
					startActivityForResult(intent, REQUEST_CODE_FOR_PAY);
				}
				break;
			case SUMBIT_PURCHASE:
				//关闭签订合同的弹出窗
				popupWindow.dismiss();
				BaseOrderResultInfoModel model1 = (BaseOrderResultInfoModel) msg.obj;
				if (!TextUtils.isEmpty(model1.getOrderNo())) {
					HHTipUtils.getInstance().showToast(getPageContext(), model1.getMsg());
					Intent intent = new Intent(getPageContext(), PayActivity.class);
					model1.setPayMark(2);
					intent.putExtra("model", model1);
					startActivityForResult(intent, REQUEST_CODE_FOR_PAY);
				}
				break;
			case 100:
				// arg1 100001 and -1 both show the network error string; other codes show the
				// message text in obj.
				switch (msg.arg1) {
					case 100001:
					case -1:
						HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
						break;
					default:
						HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
						break;
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK from any activity started for a result closes this page; other results leave
		// it open.
		if (resultCode == RESULT_OK) {
			finish();
		}
	}
}
