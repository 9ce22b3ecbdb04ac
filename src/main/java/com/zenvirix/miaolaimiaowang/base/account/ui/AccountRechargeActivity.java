/*
 * Takes a recharge amount and a payment method, asks the server to create the recharge, then
 * starts Alipay or WeChat Pay through BasePayActivity. Input is checked on the UI thread: the
 * amount must be entered and above zero, and the chosen app must be installed. The server call
 * runs on a worker thread, which stores the parsed pay data in fields and posts a RECHARGE
 * message. processHandlerMsg then starts the matching payment. A successful payment callback
 * finishes the page with RESULT_OK. The broadcast receiver is registered in initValues and
 * unregistered in onDestroy.
 */
package com.zenvirix.miaolaimiaowang.base.account.ui;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.BasePayActivity;
import com.zenvirix.miaolaimiaowang.base.account.AccountDataManager;
import com.zenvirix.miaolaimiaowang.base.account.model.WxPayModel;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.utils.CommonUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.TurnsUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

/**
 * 功能:充值
 */
public class AccountRechargeActivity extends BasePayActivity {

	private EditText moneyEditText;
	private TextView sureTextView;
	private RadioButton wechatRadioButton, alipayRadioButton;
	private static final int RECHARGE = 0;
	/**
	 * alipyInfo and typeText are set on the worker thread and read in processHandlerMsg after the
	 * message arrives.
	 */
	private String alipyInfo, typeText;
	/**
	 * "1" means Alipay and "2" means WeChat Pay; this value is both sent to the server and used to
	 * pick the pay call.
	 */
	private String payType = "";
	/**
	 * Set on the worker thread only for a successful WeChat recharge, then passed to wechatPay.
	 */
	private WxPayModel wxPayModel;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.account_recharge);
		changeLoadState(HHLoadState.SUCCESS);
		return true;
	}

	@SuppressWarnings("static-access")
	@Override
	public View initView() {
		View inflate = View.inflate(getPageContext(), R.layout.account_activity_recharge, null);
		moneyEditText = getViewByID(inflate, R.id.et_recharge_money);
		wechatRadioButton = getViewByID(inflate, R.id.rb_recharge_wechat_pay);
		alipayRadioButton = getViewByID(inflate, R.id.rb_recharge_alipay_pay);
		sureTextView = getViewByID(inflate, R.id.tv_recharge_sure);
		return inflate;
	}

	@Override
	public void initValues() {
		CommonUtils.decimalNumber(moneyEditText, 2, 7);
		// The receiver registered here is released in onDestroy, so the two calls stay paired.
		registerBroadcastReceiver();
	}

	@Override
	public void initListeners() {
		sureTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				recharge();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterBroadcastReceiver();
	}

	@Override
	public void onPageLoad() {
	}

	/**
	 * 微信支付结果回调
	 */
	@Override
	protected void handleWechatPayResult(String result) {
		// Any result string finishes the page with RESULT_OK.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void pwdInputComplete(String pwdString) {
	}

	@Override
	protected void handleAlipayPaySuccess() {
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * 充值
	 */
	private void recharge() {
		final String userId = UserInfoUtils.getUserID(getPageContext());
		final String rechargeAmount = moneyEditText.getText().toString().trim();
		if (TextUtils.isEmpty(rechargeAmount)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.recharge_hint);
			return;
		}
		// An amount that reads as zero or less, such as 0.00, is rejected before any network call.
		if (TurnsUtils.getFloat(rechargeAmount, 0) <= 0) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.recharge_is_zero);
			return;
		}

		// WeChat Pay is used whenever the Alipay button is not checked.
		if (alipayRadioButton.isChecked()) {
			payType = "1";
		} else {
			payType = "2";
		}

		// 判断是否安装支付宝，微信
		if ("1".equals(payType)) {
			boolean checkAliPayInstalled = CommonUtils.checkAliPayInstalled(getPageContext());
			if (!checkAliPayInstalled) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.xian_an_zhuang);
				return;
			}
		} else if ("2".equals(payType)) {
			if (!CommonUtils.checkWeChatInstalled(getPageContext())) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.xian_an_zhuang_wechat);
				return;
			}
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String rechargeAccount = AccountDataManager.rechargeAccount(userId, rechargeAmount, payType);
				int responceCode = JsonParse.getResponceCode(rechargeAccount);
				// A -1 code leaves typeText unchanged, because the network-error toast is used for
				// that case instead.
				if (responceCode != -1) {
					typeText = HandlerUtils.getHandlerMsg(rechargeAccount);
				}
				// Pay data is parsed only for code 100, and only the field that matches payType is
				// filled.
				if (responceCode == 100) {
					if ("1".equals(payType)) {
						alipyInfo = JsonParse.getResult(rechargeAccount, "result", "alipay_result");
					} else if ("2".equals(payType)) {
						wxPayModel = new WxPayModel(rechargeAccount).obtainWxPayModel();
					}
				}
				Message msg = getHandler().obtainMessage();
				msg.what = RECHARGE;
				// arg1 carries the raw response code, which processHandlerMsg switches on.
				msg.arg1 = responceCode;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The base class handles the message first; then the dialog is dismissed for every
		// message.
		super.processHandlerMsg(msg);
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case RECHARGE:
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				break;
			case 100:
				// payType still holds the method chosen in recharge(), so the pay call matches the
				// data parsed for it.
				switch (payType) {
				case "1":
					alipayPay(alipyInfo);
					break;
				case "2":
					wechatPay(wxPayModel);
					break;
				}
				break;

			default:
				// Any code other than -1 and 100 shows the server message in typeText.
				HHTipUtils.getInstance().showToast(getPageContext(), typeText);
				break;
			}
			break;

		default:
			break;
		}
	}
}
