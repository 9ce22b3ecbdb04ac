/*
 * Lets a signed-in user cancel their account in two server round trips. The cancel button asks for
 * confirmation, then a background SendPhoneCodeThread requests a verification code for the stored
 * login name. Its success message makes processHandlerMsg open a dialog where the code is typed.
 * Confirming sends the code with the user ID through UserDataManager.editUserInfo on another
 * thread. On success the handler closes the dialog, clears notifications and stored user data, and
 * restarts MainActivity in a fresh task. Worker threads only post messages; dialogs and toasts are
 * changed from click handlers and processHandlerMsg.
 */
package com.zenvirix.miaolaimiaowang.ui;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.UserDataManager;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

/**
 * 功能：申请注销账号
 */
public class ApplyCancelAccountActivity extends HHBaseActivity implements View.OnClickListener {

	/**
	 * These are handler what codes. 0 must stay equal to the literal SendPhoneCodeThread puts in
	 * its success message, and 1 is posted by cancelAccount on success.
	 */
	private static final int MSG_WHAT_GET_LOGIN_CODE = 0;
	private static final int MSG_WHAT_CANCEL_ACCOUNT = 1;
	private static final int MSG_WHAT_PLATFORM_PROTOCOL_LIST = 2;

	private TextView agreementTextView, applyCancelAccountTextView;
	/**
	 * Kept so the code-entry dialog can be dismissed once cancellation succeeds. A new one is
	 * created each time a code is fetched.
	 */
	private Dialog dialog;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_apply_cancel_account, null);
		agreementTextView = view.findViewById(R.id.tv_aca_agreement);
		applyCancelAccountTextView = view.findViewById(R.id.tv_aca_apply_cancel_account);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.apply_cancel);
		//设置字体样式
		String s = getString(R.string.apply_cancel_account_agreement);
		SpannableString spannableString = new SpannableString(s);
		// Colors only the last six characters of the agreement text, e.g. a 20-character string
		// gets the span over indexes 14 to 20. The string must be at least six characters long, or
		// the start index goes negative.
		spannableString.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.main_base_color)), spannableString.length() -
						6, spannableString.length(), Spannable
						.SPAN_INCLUSIVE_EXCLUSIVE);
		agreementTextView.setText(spannableString);
		agreementTextView.setHighlightColor(Color.TRANSPARENT);
		agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void initListeners() {
		agreementTextView.setOnClickListener(this);
		applyCancelAccountTextView.setOnClickListener(this);
	}

	/**
	 * 获取验证码
	 */
	private void getVerifyCode() {
		String loginName = UserInfoUtils.getUserInfo(getPageContext(), "loginName");
		// This progress dialog stays up until processHandlerMsg dismisses it on the code result or
		// on an error message.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		// The outer thread only starts SendPhoneCodeThread, which makes the network call and posts
		// the outcome to this activity's handler.
		new Thread(() -> new SendPhoneCodeThread(ApplyCancelAccountActivity.this, loginName).start()).start();
	}

	/**
	 * 展示输入验证码
	 */
	private void showInputVerifyCodeDialog() {
		dialog = new Dialog(getPageContext(), R.style.hh_dialog_style);
		View dialogView = View.inflate(getPageContext(), R.layout.dialog_apply_cancel_account, null);
		dialog.setContentView(dialogView);
		dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		// The dialog is four fifths of the screen width, e.g. 864 px on a 1080 px screen.
		// Multiplying before dividing keeps integer rounding to the last step.
		attributes.width = HHScreenUtils.getScreenWidth(getPageContext()) * 4 / 5;
		dialog.getWindow().setAttributes(attributes);
		dialog.show();

		TextView telHintTextView = dialogView.findViewById(R.id.tv_daca_tel_hint);
		EditText verifyCodeEditText = dialogView.findViewById(R.id.et_daca_verify_code);
		TextView sureTextView = dialogView.findViewById(R.id.tv_daca_sure);
		String loginName = UserInfoUtils.getUserInfo(getPageContext(), "loginName");
		// The hint fills the format string with the stored login name, the same value
		// SendPhoneCodeThread sent the code request for.
		telHintTextView.setText(String.format(getString(R.string.format_msg_send_tel), loginName));
		sureTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = verifyCodeEditText.getText().toString().trim();
				// Empty input and input shorter than four characters are rejected with a toast and
				// no request is sent, e.g. "123" stops here while "1234" goes on.
				if (TextUtils.isEmpty(code)) {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_code);
					return;
				}

				if (code.length() < 4) {
					HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.please_input_true_code));
					return;
				}

				cancelAccount(code);
			}
		});
	}

	/**
	 * 注销账号
	 */
	private void cancelAccount(String code) {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.waiting));
		new Thread() {
			@Override
			public void run() {
				// editUserInfo receives the user ID, the literal "9", the typed code and three
				// empty strings.
				String userInfo = UserDataManager.editUserInfo(UserInfoUtils.getUserID(getPageContext()), "9", code,
						"", "", "");
				int responceCode = JsonParse.getResponceCode(userInfo);
				String msg = JsonParse.getParamInfo(userInfo, "msg");
				// Only code 100 posts MSG_WHAT_CANCEL_ACCOUNT with the server message. Any other
				// code goes through HandlerUtils.sendHandlerErrorMsg, and the progress dialog
				// stays until that message is handled.
				if (100 == responceCode) {
					Message obtainMessage = getHandler().obtainMessage();
					obtainMessage.what = MSG_WHAT_CANCEL_ACCOUNT;
					obtainMessage.obj = msg;
					obtainMessage.arg1 = responceCode;
					sendHandlerMessage(obtainMessage);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, msg);
				}
			}
		}.start();
	}

	/**
	 * 回到首页
	 */
	private void backToMainActivity() {
		NotificationManager notificationManager = (NotificationManager) getPageContext().getSystemService
				(Context.NOTIFICATION_SERVICE);
		// Notifications are cleared and the stored user info is reset before leaving, so nothing
		// tied to the cancelled account stays on the device.
		notificationManager.cancelAll();
		// 清除保存的用户信息
		UserInfoUtils.resetUserInfo(getPageContext());
		// 回到首页
		Intent intent = new Intent(getPageContext(), MainActivity.class);
		// NEW_TASK with CLEAR_TASK empties the back stack, so Back from MainActivity cannot return
		// to screens of the cancelled account.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_aca_agreement:
				// 打开注销协议
				Intent agreementIntent = new Intent(getPageContext(), WebViewHelperActivity.class);
				agreementIntent.putExtra("title", getString(R.string.cancellation_agreement));
				// WebViewHelperActivity receives the agreement title and helper_id "23" as extras.
				agreementIntent.putExtra("helper_id", "23");
				startActivity(agreementIntent);
				break;
			case R.id.tv_aca_apply_cancel_account:
				// Both buttons dismiss the option dialog first; only the positive one goes on to
				// request a code.
				DialogUtils.showOptionDialog(getPageContext(), getString(R.string.cancel_account_hint),
						(dialog, which) -> {
							dialog.dismiss();
							getVerifyCode();
						}, (dialog, which) -> dialog.dismiss(), true);
				break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
			// A fetched code leads straight to the entry dialog. obj holds the server message but
			// isn't shown.
			case MSG_WHAT_GET_LOGIN_CODE:
				HHTipUtils.getInstance().dismissProgressDialog();
				// 展示输入验证码
				showInputVerifyCodeDialog();
				break;
			case MSG_WHAT_CANCEL_ACCOUNT:
				HHTipUtils.getInstance().dismissProgressDialog();
				// The entry dialog is dismissed before the activity finishes, so it isn't left
				// attached to a finished window.
				if (null != dialog && dialog.isShowing()) {
					dialog.dismiss();
				}
				// 注销账号成功，回到首页
				backToMainActivity();
				break;
			case MSG_WHAT_PLATFORM_PROTOCOL_LIST:
				break;
			// Messages with what 100 show obj as a toast, unless arg1 is -1, where a generic
			// network error string is shown instead. The progress dialog is dismissed either way.
			case 100:
				HHTipUtils.getInstance().dismissProgressDialog();
				if (msg.arg1 != -1) {
					HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				} else {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				}
				break;
		}
	}
}
