/*
 * Binds or changes a phone number after a verification-code check, driven by three intent extras.
 * isBind (default true) picks the title and what happens on success. loginType picks the server
 * call: 2 for the WeChat binding, 1 for the QQ binding, and any other value for a plain change.
 * model carries the LoginModel from the login screen. The request runs on a new thread and its
 * reply reaches processHandlerMsg as a handler message; model is set in editPhone and may be
 * replaced on the worker thread before processHandlerMsg saves it.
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
import com.zenvirix.miaolaimiaowang.data.UserDataManager;
import com.zenvirix.miaolaimiaowang.model.user.LoginModel;
import com.zenvirix.miaolaimiaowang.ui.chat.rong.ServiceUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.VerifyCodeUtils;

/**
 * 功能:编辑手机号
 * 
 */
public class UserEditPhoneActivity extends HHBaseActivity implements View.OnClickListener {

	/**
	 * 修改手机号成功
	 */
	private static final int MSG_WHAT_EDIT_SUCCESS = 0;
	
	// 地下内容区控件
	private TextView getCodeTextView, sureTextView;
	/**
	 * Read from the model extra in editPhone; for loginType 2 it is replaced by the parsed server
	 * reply.
	 */
	private LoginModel model;
	private EditText  phoneEditText, codeEditText;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_user_edit_phone, null);
		phoneEditText = (EditText)getViewByID(view, R.id.et_edit_tel_num);
		getCodeTextView = (TextView)getViewByID(view, R.id.tv_edit_tel_get_code);
		codeEditText = (EditText)getViewByID(view, R.id.et_edit_tel_code);
		sureTextView = (TextView)getViewByID(view, R.id.tv_edit_tel_sure);
		return view;
	}

	@Override
	public void initValues() {
		// isBind defaults to true, so an intent without it is treated as binding.
		if (getIntent().getBooleanExtra("isBind", true)) {
			setPageTitle(R.string.bind_phone);
			getIntent().getIntExtra("loginType", 0);
		} else {
			setPageTitle(R.string.modify_phone_title);
		}
	}

	@Override
	public void initListeners() {
		getCodeTextView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
	}

	/**
	 * 修改手机号
	 */
	private void editPhone() {
		final String phone = phoneEditText.getText().toString().trim();
		final String verifyCode = codeEditText.getText().toString().trim();

		if (TextUtils.isEmpty(phone)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_phone_number);
			return;
		}
		// 验证码
		if (TextUtils.isEmpty(verifyCode)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_code_number);
			return;
		}
		// Used only by the plain-change call. Binding with loginType 2 gives "2", binding with any
		// other loginType gives "1", and not binding gives "2"; for example isBind false with
		// loginType 0 yields "2".
		String finalTelType = getIntent().getBooleanExtra("isBind", true)
				? getIntent().getIntExtra("loginType", 0)==2?"2":"1" : "2";
		// model is read again on every tap; when binding, the user id comes from it, otherwise
		// from the stored login.
		model = (LoginModel)getIntent().getSerializableExtra("model");
		String userId = getIntent().getBooleanExtra("isBind", true) ? model.getUserId()
				: UserInfoUtils.getUserID(getPageContext());
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String editUserTel;
				// The extra is read again on the worker thread. The WeChat call sends the model's
				// unionId, openId, nickname and head image, and the QQ call sends its openId, head
				// image and nickname.
				if (getIntent().getIntExtra("loginType", 0) == 2) {
					//微信登陆、绑定手机号
					editUserTel = UserDataManager.loginBindTelphone(phone, verifyCode, model.getUnionId(),
							UserInfoUtils.getToken(getPageContext()),model.getOpenId(),model.getNickName(),model.getHeadImg());
				} else if (getIntent().getIntExtra("loginType", 0) == 1) {
					//QQ登录绑定手机
					editUserTel = UserDataManager.qqLoginBindTelPhone(phone, verifyCode,
							UserInfoUtils.getToken(getPageContext()), model.getOpenId(),
							model.getHeadImg(),model.getNickName());
				} else {
					editUserTel = UserDataManager.editUserTel(userId, finalTelType, phone, verifyCode);
				}
				int responceCode = JsonParse.getResponceCode(editUserTel);
				String handlerMsg = HandlerUtils.getHandlerMsg(editUserTel);
				// For WeChat binding the reply is parsed into a new model, so the saved user comes
				// from the server; QQ binding keeps the model that was passed in.
				if (100 == responceCode) {
					if (getIntent().getIntExtra("loginType", 0) == 2) {
						model = new LoginModel(editUserTel).obtainLoginModel();
					}
					HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_EDIT_SUCCESS, responceCode, handlerMsg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, handlerMsg);
				}
			}
		}).start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_edit_tel_sure:
			editPhone();
			break;
		case R.id.tv_edit_tel_get_code:
			// Code type "0" is sent for loginType 2 and "4" for every other value, plain changes
			// included.
			if (getIntent().getIntExtra("loginType", 0) == 2) {
				VerifyCodeUtils.getVerifiCode(getPageContext(), phoneEditText.getText().toString().trim(),"0",
						getCodeTextView);
			} else if (getIntent().getIntExtra("loginType", 0) == 1) {
				VerifyCodeUtils.getVerifiCode(getPageContext(), phoneEditText.getText().toString().trim(),"4",
						getCodeTextView);
			} else {
				VerifyCodeUtils.getVerifiCode(getPageContext(),
						phoneEditText.getText().toString().trim(),
						"4", getCodeTextView);
			}
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case MSG_WHAT_EDIT_SUCCESS:// 修改成功
			HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			// When binding, the model is saved and the service started, then the screen closes
			// without opening another one. When changing, only loginName is updated locally and
			// the new phone is returned to the caller with RESULT_OK.
			if (getIntent().getBooleanExtra("isBind", true)) {
				UserInfoUtils.saveUserInfo(getPageContext(), model);
				ServiceUtils.startService(getPageContext());
				finish();
			} else {
				UserInfoUtils.saveUserInfo(getPageContext(), "loginName", phoneEditText.getText().toString().trim());
				Intent intent = new Intent();
				intent.putExtra("phone", phoneEditText.getText().toString().trim());
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		// arg1 of -1 shows the network error string; otherwise the server text from msg.obj is
		// shown.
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
