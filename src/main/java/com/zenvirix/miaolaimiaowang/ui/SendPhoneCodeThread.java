/*
 * Requests a verification code for a login name off the UI thread and reports back through the
 * owning activity's handler. A 100 response posts what 0, which the activity handles by opening
 * the code-entry dialog. Any other code goes through HandlerUtils.sendHandlerErrorMsg.
 */
package com.zenvirix.miaolaimiaowang.ui;

import android.os.Message;

import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.LoginDataManager;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;

class SendPhoneCodeThread extends Thread {
	final ApplyCancelAccountActivity activity;
	final String loginName;

	SendPhoneCodeThread(ApplyCancelAccountActivity baseActivity, String loginName) {
		activity = baseActivity;
		this.loginName = loginName;
	}

	@Override
	public void run() {
		// The second argument is the literal "0". The message is extracted before branching so
		// both the success and error paths can carry it.
		String doWorkResult = LoginDataManager.getPhoneCode(loginName, "0");
		int responceCode = JsonParse.getResponceCode(doWorkResult);
		String codeMsg = HandlerUtils.getHandlerMsg(doWorkResult);
		if (100 == responceCode) {
			Message obtainMessage = activity.getHandler().obtainMessage();
			// 获取验证码成功
			obtainMessage.what = 0;
			obtainMessage.obj = codeMsg;
			activity.sendHandlerMessage(obtainMessage);
		} else {
			HandlerUtils.sendHandlerErrorMsg(activity.getHandler(), responceCode, codeMsg);
		}
	}
}
