/*
 * Lets a user reset a password with a phone number, an SMS code and a new password entered twice.
 * The send button hands the typed phone to VerifyCodeUtils. The confirm button checks the fields
 * in order and shows the first problem as a toast, then calls LoginDataManager.forgetPwd on a
 * worker thread. A code of 100 posts FORGET_PASSWORD, which closes the page with RESULT_OK and the
 * phone as login_name; other codes go through HandlerUtils.sendHandlerErrorMsg.
 */
package com.zenvirix.miaolaimiaowang.ui.login;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.LoginDataManager;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.VerifyCodeUtils;

/**
 * 忘记密码页面
 *
 */
public class ForgetPwdActivity extends HHBaseActivity implements View.OnClickListener {
	/**
	 * Message what for a successful reset; processHandlerMsg reads the server's message text from
	 * obj.
	 */
	private static final int FORGET_PASSWORD = 0;
	private TextView sendTextView, sureTextView;
	private EditText phoneEditText, verifyCodeEditText, passwordEditText, confirmPasswordEditText;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_forget_pwd, null);
		phoneEditText = (EditText) getViewByID(view, R.id.et_forget_password_phone);
		verifyCodeEditText = (EditText) getViewByID(view, R.id.et_forget_password_verify_code);
		sendTextView = (TextView) getViewByID(view, R.id.tv_forget_password_send_verify_code);
		passwordEditText = (EditText) getViewByID(view, R.id.et_forget_password_password);
		confirmPasswordEditText = (EditText) getViewByID(view, R.id.et_forget_password_confirm_password);
		sureTextView = (TextView) getViewByID(view, R.id.tv_forget_password_sure);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.forget_password_title);
	}

	@Override
	public void initListeners() {
		sendTextView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
	}

	/**
	 * 找回密码
	 */
	private void forgetPassword() {
		final String phoneNum = phoneEditText.getText().toString().trim();
		if (TextUtils.isEmpty(phoneNum)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_phone_number);
			return;
		}
		// Only a lower bound is checked: a 10-character entry is rejected and 11 or more passes,
		// with no check that the characters are digits.
		if (phoneNum.length() < 11) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_true_phone_number);
			return;
		}
		final String verifyCode = verifyCodeEditText.getText().toString().trim();
		if (TextUtils.isEmpty(verifyCode)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_code);
			return;
		}
		final String password = passwordEditText.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_pwd);
			return;
		}
		// Length is measured after trimming, so "  12345 " counts as 5 characters and is rejected.
		if (password.length() < 6) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_pwd_error);
			return;
		}
		String confirmPassword = confirmPasswordEditText.getText().toString().trim();
		if (TextUtils.isEmpty(confirmPassword)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_sure_pwd);
			return;
		}
		if (confirmPassword.length() < 6) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_sure_pwd_error);
			return;
		}
		// Both values have already passed the same length checks, so this comparison only catches
		// text that differs.
		if (!password.equals(confirmPassword)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.not_same_pwd);
			return;
		}
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The trimmed values were captured as finals, so the worker thread does not touch
				// the views.
				String forgetPwd = LoginDataManager.forgetPwd(phoneNum, verifyCode, password);
				int code = JsonParse.getResponceCode(forgetPwd);
				String msg = HandlerUtils.getHandlerMsg(forgetPwd);
				// Only code 100 counts as success. Its server message becomes the toast shown
				// before the page closes.
				if (100 == code) {
					Message newHandlerMessage = getNewHandlerMessage();
					newHandlerMessage.what = FORGET_PASSWORD;
					newHandlerMessage.obj = msg;
					sendHandlerMessage(newHandlerMessage);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_forget_password_send_verify_code:
			// The phone is passed as typed, without the empty and length checks that
			// forgetPassword applies; sendTextView is handed over as well.
			String telString = phoneEditText.getText().toString().trim();
			VerifyCodeUtils.getVerifiCode(getPageContext(), telString, "3", sendTextView);
			break;
		case R.id.tv_forget_password_sure:
			forgetPassword();
			break;
		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The dialog is dismissed for every message, so both the success path and the error path
		// close the dialog opened in forgetPassword.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case FORGET_PASSWORD:
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			Intent intent = new Intent();
			// The caller receives the trimmed phone number as login_name along with RESULT_OK.
			intent.putExtra("login_name", phoneEditText.getText().toString().trim());
			setResult(RESULT_OK, intent);
			finish();
			break;
		case 100:
			// 请求失败：-1 为网络错误，其余显示服务端返回的提示
			if (msg.arg1 != -1) {
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
			}
			break;
		default:
			break;
		}
	}

}
