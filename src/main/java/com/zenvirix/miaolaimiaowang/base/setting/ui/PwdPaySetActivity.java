/*
 * Lets a logged-in user set a payment password, guarded by an SMS verification code. Each of the
 * two buttons starts a background thread that calls SettingDataManager and turns the JSON reply
 * into a handler message. processHandlerMsg then picks the outcome by the message's what value:
 * close the page, start the resend countdown, or show an error toast. The progress dialog opened
 * before each request is closed at the top of processHandlerMsg.
 */
package com.zenvirix.miaolaimiaowang.base.setting.ui;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.setting.SettingDataManager;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.ShowTimerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

/**
 * [支付密码设置界面]<br/>
 */
public class PwdPaySetActivity extends HHBaseActivity implements View.OnClickListener {

	/**
	 * Bound once in initView and used by initListeners and processHandlerMsg, so initView must run
	 * first.
	 */
	private TextView getCodeTextView, submitTextView;

	private EditText codeEditText, payPwdEditText, payPwdAgainEditText;
	/**
	 * Passed as the countdown length to ShowTimerUtils.showTimer once a verification code has been
	 * sent successfully.
	 */
	private static final int latterTime = 120;
	/**
	 * 获取验证码
	 */
	private static final int GET_CODE = 0;
	/**
	 * 设置支付密码
	 */
	private static final int SET_PAY_PWD = 1;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.setting_activity_pwd_pay_set2, null);
		codeEditText = (EditText) getViewByID(view, R.id.et_set_pay_pwd_code);
		payPwdEditText = (EditText) getViewByID(view, R.id.et_set_pay_pwd_pay_pwd);
		payPwdAgainEditText = (EditText) getViewByID(view, R.id.et_set_pay_pwd_pay_pwd_again);
		getCodeTextView = (TextView) getViewByID(view, R.id.tv_set_pay_pwd_get_code);
		submitTextView = (TextView) getViewByID(view, R.id.tv_set_pay_pwd_submit);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_set_pay_pwd_get_code:// 获取验证码
			getPhoneCode();
			break;

		case R.id.tv_set_pay_pwd_submit:// 提交
			setPayPwd();
			break;
		}
	}

	/**
	 * 设置支付密码
	 */
	private void setPayPwd() {
		// 判断验证码是否为空
		if (TextUtils.isEmpty(codeEditText.getText().toString().trim())) {
			//验证码不能为空
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_code));
			// Each failed check shows its own toast and returns, so no request is made until every
			// field passes.
			return;
		}
		// 判断新密码是否为空
		if (TextUtils.isEmpty(payPwdEditText.getText().toString().trim())) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_pay_pwd));
			return;
		}
		// 判断新密码是否符合规则
		if (payPwdEditText.getText().toString().trim().length() < 6) {
			// The rule is a trimmed length of at least 6: "12345" is rejected here and "123456"
			// passes.
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.pay_type_fail));
			return;
		}
		// 判断再次输入密码是否为空
		if (TextUtils.isEmpty(payPwdAgainEditText.getText().toString().trim())) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_pay_pwd_again));
			return;
		}
		// 判断再次输入密码是否符合规则
		if (payPwdAgainEditText.getText().toString().trim().length() < 6) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.pay_again_type_fail));
			return;
		}
		// 判断两次输入是否一致
		if (!payPwdEditText.getText().toString().trim().equals(payPwdAgainEditText.getText().toString().trim())) {
			// 两次密码不一致
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.pwd_same_no));
			// Both entries are compared after trimming, so " 123456" and "123456" count as the
			// same password.
			return;
		}
		// The dialog stays open until processHandlerMsg dismisses it, whether the request succeeds
		// or fails.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.hh_loading));
		new Thread() {
			public void run() {
				// The code and password fields are read again inside the worker thread; only the
				// trimmed new password is sent, not the repeated one.
				String json = SettingDataManager.setPayPwd(UserInfoUtils.getUserID(getPageContext()),
						codeEditText.getText().toString().trim(), payPwdEditText.getText().toString().trim());
				int code = JsonParse.getResponceCode(json);
				String msg = HandlerUtils.getHandlerMsg(json);
				// A response code of 100 is treated as success, and the server's message text
				// becomes the toast on the success path.
				if (code == 100) {
					Message msg2 = getHandler().obtainMessage();
					msg2.what = SET_PAY_PWD;
					msg2.obj = msg;
					sendHandlerMessage(msg2);
				} else {
					// Any other code goes to the shared error helper along with the parsed
					// message.
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			};
		}.start();
	}

	/**
	 * 获取短信验证码
	 */
	private void getPhoneCode() {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.hh_loading));
		// The user ID is read on the UI thread before the worker starts and captured as a final
		// local.
		final String userId = UserInfoUtils.getUserID(getPageContext());
		new Thread() {
			public void run() {
				String json = SettingDataManager.getVerifyCodeByUserId(userId, "22");
				int code = JsonParse.getResponceCode(json);
				String msg = HandlerUtils.getHandlerMsg(json);
				if (code == 100) {
					Message msg2 = getHandler().obtainMessage();
					msg2.what = GET_CODE;
					msg2.obj = msg;
					sendHandlerMessage(msg2);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			};
		}.start();
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.edit_pay_pwd);
	}

	@Override
	public void initListeners() {
		getCodeTextView.setOnClickListener(this);
		submitTextView.setOnClickListener(this);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed first because every branch below ends a request that opened the progress
		// dialog.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case SET_PAY_PWD:
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			// RESULT_OK tells a caller that used startActivityForResult that the password was set.
			setResult(RESULT_OK);
			finish();
			break;
		case GET_CODE:
			getCodeTextView.setEnabled(true);
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			// The countdown starts only after the server confirms that a code was sent.
			ShowTimerUtils.getInstence().showTimer(getCodeTextView, latterTime, getPageContext());
			break;
		case 100:
			// An arg1 of -1 selects the generic network-error string; any other arg1 shows the
			// text carried in obj.
			if (msg.arg1 != -1) {
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			}
			break;
		}
	}
}
