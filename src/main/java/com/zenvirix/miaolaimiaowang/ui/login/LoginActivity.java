/*
 * Signs a user in either with a phone number and verification code or through a QQ or WeChat
 * account, then opens the main screen or sends the user on to bind a phone number. Button taps
 * check the input on the main thread, run the network request on a new thread, and report back as
 * handler messages that processHandlerMsg turns into toasts, saved user info and screen changes.
 * The fields model and login_type carry state between these steps. login_type is set when a
 * third-party button is tapped and read again when the reply arrives. model is filled on a worker
 * thread and read on the main thread.
 */
package com.zenvirix.miaolaimiaowang.ui.login;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.thirdlogin.OtherLoginUtils;
import com.zenvirix.miaolaimiaowang.base.thirdlogin.inter.OtherLoginListener;
import com.zenvirix.miaolaimiaowang.base.thirdlogin.model.OtherLoginModel;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.LoginDataManager;
import com.zenvirix.miaolaimiaowang.data.UserDataManager;
import com.zenvirix.miaolaimiaowang.model.user.LoginModel;
import com.zenvirix.miaolaimiaowang.model.user.UserCenterModel;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;
import com.zenvirix.miaolaimiaowang.ui.WebViewHelperActivity;
import com.zenvirix.miaolaimiaowang.ui.chat.rong.ServiceUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.VerifyCodeUtils;

/**
 * 功能:登录-
 */
public class LoginActivity extends HHBaseActivity implements View.OnClickListener, OtherLoginListener {
    /**
     * Message codes for processHandlerMsg; the two login results and the user-center reply must
     * stay distinct from each other and from 100, which processHandlerMsg handles as the error
     * case.
     */
    private static final int MSG_WHAT_THIRD_LOGIN_SUCCESS = 1;
    private static final int MSG_WHAT_LOGIN_SUCCESS = 0;
    private static final int GET_USER_CENTER = 2;
    /**
     * 内容控件
     */
    private ImageView qqLoginImageView, wxLoginImageView;
    private TextView agreementTextView, sureTextView, getVerificationCodeTextViwe;
    private CheckBox agreeCheckBox;
    private EditText phoneEditText, verificationCodeEditText;
    /**
     * Result of the last login request; written by the worker threads, then read by
     * processHandlerMsg and getUserCenter and passed to the bind-phone screen.
     */
    private LoginModel model;
    /**
     * Provider of the pending third-party login, "1" for QQ and "2" for WeChat as set in onClick;
     * empty until one of those buttons is tapped.
     */
    private String login_type = "";
    /**
     * Filled by getUserCenter's thread and read when the GET_USER_CENTER message arrives.
     */
    private UserCenterModel userModel;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_login, null);
        phoneEditText = (EditText) getViewByID(view, R.id.et_user_login_phone);
        getVerificationCodeTextViwe = (TextView) getViewByID(view, R.id.tv_get_verification_code);
        verificationCodeEditText = (EditText) getViewByID(view, R.id.et_user_login_code_number);
        sureTextView = (TextView) getViewByID(view, R.id.tv_user_login_sure);
        qqLoginImageView = (ImageView) getViewByID(view, R.id.img_user_login_qq);
        wxLoginImageView = (ImageView) getViewByID(view, R.id.img_user_login_wx);
        agreementTextView = view.findViewById(R.id.tv_login_agreement);
        agreeCheckBox = view.findViewById(R.id.cb_login_agree);
        return view;
    }

    @Override
    public void initValues() {
    }

    @Override
    public void initListeners() {
        // The agreement checkbox gets no listener; its state is only read when a login starts.
        sureTextView.setOnClickListener(this);
        qqLoginImageView.setOnClickListener(this);
        wxLoginImageView.setOnClickListener(this);
        getVerificationCodeTextViwe.setOnClickListener(this);
        agreementTextView.setOnClickListener(this);
    }

    /**
     * 用户登录
     */
    private void UserLogin() {
        // Both inputs are trimmed, so a value of only spaces counts as empty.
        final String phone = phoneEditText.getText().toString().trim();
        final String verifyCode = verificationCodeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_phone_number);
            return;
        }
        // Only a minimum length is checked: a 10-character entry is rejected, while 11 or more
        // characters go on to the server.
        if (phone.length() < 11) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_true_phone_number);
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_code_number);
            return;
        }
        // The agreement box must be ticked before any request goes out; the same check guards the
        // QQ and WeChat buttons.
        if (!agreeCheckBox.isChecked()) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.agree_login_agreement_hint);
            return;
        }

        // The dialog cannot be cancelled and is dismissed at the top of processHandlerMsg, so the
        // thread below posts a message on both its success and its error branch.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        new Thread(() -> {
            // Blocking network call, so it runs off the main thread; "1" and the stored token are
            // sent along with the phone and code.
            String userLogin = LoginDataManager.userLogin(phone, verifyCode, "1",
                    UserInfoUtils.getToken(getPageContext()));
            model = new LoginModel(userLogin).obtainLoginModel();
            int code = model.getCode();
            // A code of 100 is success; model is already stored in the field when the message is
            // posted, so processHandlerMsg can save it.
            if (100 == code) {
                HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_LOGIN_SUCCESS, model.getCode(), model.getMsg());
            } else {
                HandlerUtils.sendHandlerErrorMsg(getHandler(), model.getCode(), model.getMsg());
            }
        }).start();
    }

    /**
     * 微信qq登录时 第三方登录
     */
    private void thirdLogin(final OtherLoginModel otherLoginModel) {
        // Sends the third-party profile together with login_type to the server on a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = LoginDataManager.thirdLogin(UserInfoUtils.getToken(getPageContext()),
                        login_type, otherLoginModel.getAvatar(), otherLoginModel.getOpenId(),
                        otherLoginModel.getNickName(), otherLoginModel.getUnionId());
                int responceCode = JsonParse.getResponceCode(json);
                String handlerMsg = HandlerUtils.getHandlerMsg(json);
                // Both 100 and 1000 count as success; any other code is posted as an error with
                // the server message.
                if (100 == responceCode || 1000 == responceCode) {
                    // 成功
                    if (1000 == responceCode && "2".equals(login_type)) {
                        //绑定手机号
                        model = new LoginModel();
                        model.setHeadImg(otherLoginModel.getAvatar());
                        model.setNickName(otherLoginModel.getNickName());
                        model.setOpenId(otherLoginModel.getOpenId());
                        model.setUnionId(otherLoginModel.getUnionId());
                    } else {
                        // Every other success, including QQ with 1000, parses the reply into the
                        // model, clears its unionId and takes the openId from the third-party
                        // profile.
                        model = new LoginModel(json).obtainLoginModel();
                        model.setUnionId("");
                        model.setOpenId(otherLoginModel.getOpenId());
                    }
                    // responceCode travels as arg1 so processHandlerMsg can repeat the
                    // 1000-and-WeChat test.
                    HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_THIRD_LOGIN_SUCCESS, responceCode, handlerMsg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, handlerMsg);
                }
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed to OtherLoginUtils as well as to the base class.
        OtherLoginUtils.getInstence().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_user_login_qq:// QQ
                if (!agreeCheckBox.isChecked()) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.agree_login_agreement_hint);
                    return;
                }
                // login_type is set before thirdLogin starts, because thirdLogin and
                // processHandlerMsg read it later.
                login_type = "1";
                OtherLoginUtils.getInstence().thirdLogin(this, OtherLoginUtils.LoginType.QQ, this);
                break;
            case R.id.img_user_login_wx:// 微信
                if (!agreeCheckBox.isChecked()) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.agree_login_agreement_hint);
                    return;
                }
                login_type = "2";
                OtherLoginUtils.getInstence().thirdLogin(this, OtherLoginUtils.LoginType.WX_CHAT, this);
                break;
            // Requesting a code needs neither the agreement box nor a local phone check here.
            case R.id.tv_get_verification_code://获取验证码
                getVerificationCode();
                break;
            case R.id.tv_user_login_sure:
                UserLogin();
                break;
            case R.id.tv_login_agreement://用户协议
                // Opens the agreement page in WebViewHelperActivity with its title and helper_id
                // "1".
                Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
                intent.putExtra("title", getString(R.string.user_agreement));
                intent.putExtra("helper_id", "1");
                startActivity(intent);
                break;

        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismissed first for every message, since each one ends the wait that began with
        // showProgressDialog.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case MSG_WHAT_LOGIN_SUCCESS:// 登录成功
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                // The user-center request starts before the activity finishes, and its thread
                // reads model, which is already set. The model is then saved and the service
                // started, and MainActivity opens in a cleared task, so back does not return here.
                getUserCenter();
                UserInfoUtils.saveUserInfo(getPageContext(), model);
                ServiceUtils.startService(getPageContext());
                Intent imIntent = new Intent(getPageContext(), MainActivity.class);
                imIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(imIntent);
                finish();
                break;
            case MSG_WHAT_THIRD_LOGIN_SUCCESS:// 微信qq登录成功
                // Mirrors the test in thirdLogin: WeChat with 1000 goes to binding with loginType
                // 2.
                if (1000 == msg.arg1 && "2".equals(login_type)) {
                    Intent intent = new Intent(getPageContext(), UserEditPhoneActivity.class);
                    intent.putExtra("isBind", true);
                    intent.putExtra("loginType", 2);
                    intent.putExtra("model", model);
                    startActivity(intent);
                    finish();
                } else {
                    // A parsed model with no login name also goes to binding, with loginType 1;
                    // this applies to QQ and WeChat replies of 100 and to QQ replies of 1000
                    // alike.
                    if (TextUtils.isEmpty(model.getLoginName())) {
                        Intent intent = new Intent(getPageContext(), UserEditPhoneActivity.class);
                        intent.putExtra("isBind", true);
                        intent.putExtra("loginType", 1);
                        intent.putExtra("model", model);
                        startActivity(intent);
                        finish();
                    } else {
                        ServiceUtils.startService(getPageContext());
                        UserInfoUtils.saveUserInfo(getPageContext(), model);
                        // Here MainActivity starts without the task-clearing flags used on the
                        // phone-login path.
                        startActivity(new Intent(getPageContext(), MainActivity.class));
                        finish();
                    }
                }
                break;
            case GET_USER_CENTER://获取用户中心
                // Stores only the is_pay_bond flag from the user-center reply.
                UserInfoUtils.saveUserInfo(getPageContext(), "is_pay_bond", userModel.getIsPayBond());
                break;
            // Error messages: arg1 of -1 shows the generic network error string, and any other
            // value shows the text in msg.obj.
            case 100:
                if (-1 == msg.arg1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                }
                break;
        }
    }

    /**
     * 获取个人中心数据
     */
    private void getUserCenter() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uses the user id from the login model, so model must be set before this runs.
                String json = UserDataManager.getUserCenter(model.getUserId());
                userModel = new UserCenterModel(json).obtainUserCenterModel();
                int code = model.getCode();
                if (100 == code) {
                    sendHandlerMessage(GET_USER_CENTER);
                }
            }
        }).start();
    }

    /**
     * 第三方登录 成功
     *
     * @param otherLoginModel----用户信息model
     */
    @Override
    public void loginSuccess(OtherLoginModel otherLoginModel) {
        // Dismisses any progress dialog, then the server step in thirdLogin decides between the
        // main screen and phone binding.
        HHTipUtils.getInstance().dismissProgressDialog();
        // 1）微信登录绑定手机号、QQ登录绑定手机号
        // 成功跳转绑定手机号界面，失败返回
        thirdLogin(otherLoginModel);
    }

    /**
     * 第三方登录 失败
     *
     * @param msg----错误信息
     */
    @Override
    public void loginFaild(String msg) {
        HHTipUtils.getInstance().dismissProgressDialog();
        HHTipUtils.getInstance().showToast(getPageContext(), msg);
    }

    /**
     * 第三方登录 取消
     */
    @Override
    public void loginCancel() {
        HHTipUtils.getInstance().dismissProgressDialog();
        HHTipUtils.getInstance().showToast(getPageContext(), R.string.cancel);
    }

    /**
     * 获取验证码
     */
    private void getVerificationCode() {
        // The phone text goes to VerifyCodeUtils untrimmed, with type "0" and the button view
        // itself.
        VerifyCodeUtils.getVerifiCode(getPageContext(), phoneEditText.getText().toString(), "0",
                getVerificationCodeTextViwe);
    }

}
