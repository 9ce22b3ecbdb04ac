/*
 * Registers a new account from a phone number, a verification code and a password typed twice.
 * Input is checked on the main thread, the request runs on a new thread, and the reply comes back
 * as a handler message to processHandlerMsg. On success the activity finishes with RESULT_OK and
 * the phone number under loginName, for a caller that started it for a result. The login link just
 * closes this screen.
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
import com.zenvirix.miaolaimiaowang.ui.WebViewHelperActivity;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.VerifyCodeUtils;

/**
 * 功能:注册
 * 
 */
public class RegisterActivity extends HHBaseActivity implements View.OnClickListener {

	/**
	 * 注册
	 */
	private final static int REGISTER = 0;
	// 控件
	private TextView loginTextView, getCodeTextView, sureTextView, agreementTextView;
	/**
	 * Of the two password fields only pwdEditText's value is sent; the confirm field is used just
	 * for the comparison.
	 */
	private EditText pwdEditText, confirmPwdEditText, phoneEditText, codeEditText;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_user_register, null);
		loginTextView = (TextView)getViewByID(view, R.id.tv_regiest_login);
		phoneEditText = (EditText)getViewByID(view, R.id.et_regiest_phone);
		codeEditText = (EditText)getViewByID(view, R.id.et_regiest_code);
		getCodeTextView = (TextView)getViewByID(view, R.id.tv_regiest_get_code);
		pwdEditText = (EditText)getViewByID(view, R.id.et_regiest_pwd);
		confirmPwdEditText = (EditText)getViewByID(view, R.id.et_regiest_confirm_pwd);
		sureTextView = (TextView)getViewByID(view, R.id.tv_regiest_sure);
		agreementTextView = (TextView)getViewByID(view,R.id.tv_regiest_agreement);
		return view;
	}

	/**
	 * initValues empties the base activity's top bar, so this screen shows no header.
	 */
	@Override
	public void initValues() {
		// 隐藏头部布局
		getBaseTopLayout().removeAllViews();
	}

	@Override
	public void initListeners() {
		getCodeTextView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
		agreementTextView.setOnClickListener(this);
		loginTextView.setOnClickListener(this);
	}

	/**
	 * 用户注册
	 */
	private void UserRegiest() {
		// All fields are trimmed, so spaces alone count as empty and padding never becomes part of
		// the password.
		final String phone = phoneEditText.getText().toString().trim();
		final String code = codeEditText.getText().toString().trim();
		final String pwd = pwdEditText.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_phone_number);
			return;
		}
		if (TextUtils.isEmpty(code)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_code_number);
			return;
		}
		if (TextUtils.isEmpty(pwd)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_pwd);
			return;
		}
		// Passwords need at least 6 characters. The confirm field goes through the same checks
		// before the equality test, so a short confirm value reports the length error, not a
		// mismatch.
		if (pwd.length() < 6) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_pwd_error);
			return;
		}
		
		String confirmPwd = confirmPwdEditText.getText().toString().trim();
		if (TextUtils.isEmpty(confirmPwd)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_sure_pwd);
			return;
		}
		if (confirmPwd.length() < 6) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_pwd_error);
			return;
		}
		if (!pwd.equals(confirmPwd)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.not_same_pwd);
			return;
		}
		// It cannot be cancelled; processHandlerMsg dismisses it for every reply.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Blocking network call on its own thread; the fourth argument is always an empty
				// string.
				String json = LoginDataManager.register(phone, code, pwd, "");
				int responceCode = JsonParse.getResponceCode(json);
				String handlerMsg = HandlerUtils.getHandlerMsg(json);
				// Only 100 counts as success; any other code is posted as an error with the server
				// message.
				if (100 == responceCode) {
					HandlerUtils.sendHandlerMessage(getHandler(), REGISTER, responceCode, handlerMsg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, handlerMsg);
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_regiest_sure:
			UserRegiest();
			break;
		case R.id.tv_regiest_get_code:// 获取验证码
			// Requests a code for the trimmed phone with type "1", where the login screen uses
			// "0".
			VerifyCodeUtils.getVerifiCode(getPageContext(), phoneEditText.getText().toString().trim(), "1",
					getCodeTextView);
			break;
		case R.id.tv_regiest_agreement:
			Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
			intent.putExtra("title", getString(R.string.user_agreement));
			intent.putExtra("helper_id", "1");
			startActivity(intent);
			break;
		case R.id.tv_regiest_login://登录
			// Going to login just finishes, which returns to the screen below.
			finish();
			break;
		}

	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case REGISTER:// 注册成功
			HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			Intent intent = new Intent();
			// The phone number is read from the field again at this point, trimmed, and handed
			// back as loginName.
			intent.putExtra("loginName",phoneEditText.getText().toString().trim());
			setResult(RESULT_OK,intent);
			finish();
			break;
		// arg1 of -1 maps to the generic network error string; otherwise the server message in
		// msg.obj is shown.
		case 100:
			if (-1 == msg.arg1) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			}
			break;
		}
	}

}
