/*
 * Changes the login password. The old password, the new password and its confirmation are checked
 * locally, then sent to the server on a background thread. Code 100 is posted as EDIT_LOGIN_PWD
 * with the server's message, and other codes go through HandlerUtils.sendHandlerErrorMsg. On
 * success, processHandlerMsg blanks the stored password, logs the user out and, in the logout
 * callback, starts the login screen in a new task.
 */
package com.zenvirix.miaolaimiaowang.base.setting.ui;

import android.content.Intent;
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
import com.zenvirix.miaolaimiaowang.imp.BaseCallBack;
import com.zenvirix.miaolaimiaowang.ui.login.LoginActivity;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

/**
 * 功能：修改登录密码
 */
public class PwdLoginEditActivity extends HHBaseActivity implements View.OnClickListener {
    /**
     * What-value 0 marks success and is kept distinct from 100, which processHandlerMsg handles as
     * the error case.
     */
    private static final int EDIT_LOGIN_PWD = 0;
    private EditText oldEditText, newEditText, newAgainEditText;
    private TextView submitTextView;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.setting_pwd_activity_login_edit, null);
        oldEditText = getViewByID(view, R.id.et_set_login_pwd_old);
        newEditText = getViewByID(view, R.id.et_set_login_pwd_new);
        newAgainEditText = getViewByID(view, R.id.et_set_login_pwd_new_again);
        submitTextView = getViewByID(view, R.id.tv_set_login_pwd_submit);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.edit_login_pwd);
    }

    @Override
    public void initListeners() {
        submitTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_set_login_pwd_submit:
                editLoginPwd();
                break;

            default:
                break;
        }
    }

    /**
     * 功能：修改登录密码
     */
    private void editLoginPwd() {

        final String oldPwd = oldEditText.getText().toString().trim();
        final String newPwd = newEditText.getText().toString().trim();
        final String newAgainPwd = newAgainEditText.getText().toString().trim();

        // Checks run in field order and stop at the first failure, each with its own toast. Every
        // field must be non-empty and at least 6 characters after trimming, and the new password
        // must equal the confirmation. For example, "abc12" typed into both new fields still fails
        // the length check.
        if (TextUtils.isEmpty(oldPwd)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_old_login_pwd);
            return;
        } else if (oldPwd.length() < 6) {
            HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.old_pwd_fail));
            return;
        } else if (TextUtils.isEmpty(newPwd)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_new_login_pwd);
            return;
        } else if (newPwd.length() < 6) {
            HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.new_pwd_fail));
            return;
        } else if (TextUtils.isEmpty(newAgainPwd)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_new_again_login_pwd);
            return;
        } else if (newAgainPwd.length() < 6) {
            HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.new_again_pwd_fail));
            return;
        } else if (!newPwd.equals(newAgainPwd)) {
            HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.pwd_same_no));
            return;
        }

        // The dialog is dismissed at the top of processHandlerMsg, whichever message arrives.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
        new Thread() {
            public void run() {
                String result = SettingDataManager.editLoginPwd(
                        UserInfoUtils.getUserID(getPageContext()), oldPwd, newPwd);
                int code = JsonParse.getResponceCode(result);
                // The message text is taken before branching, so both the success and error paths
                // can show it.
                String message = HandlerUtils.getHandlerMsg(result);
                if (code == 100) {
                    Message handlerMessage = getHandler().obtainMessage();
                    handlerMessage.what = EDIT_LOGIN_PWD;
                    handlerMessage.obj = message;
                    sendHandlerMessage(handlerMessage);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, message);
                }
            }
        }.start();

    }

    @Override
    public void processHandlerMsg(Message msg) {
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case EDIT_LOGIN_PWD:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // The stored "pwd" value is blanked before logout starts.
                UserInfoUtils.saveUserInfo(getPageContext(), "pwd", "");
                // outlog is given the handler and a callback. The callback starts LoginActivity
                // with NEW_TASK and CLEAR_TASK, which clears the old task's activities, and then
                // finishes this page.
                UserInfoUtils.outlog(getPageContext(), new BaseCallBack() {

                    @Override
                    public void callBack(Object object) {
                        Intent intent = new Intent(getPageContext(), LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                }, getHandler());
                break;
            case 100:
                // An arg1 of -1 shows the generic network error. Any other value shows the text
                // carried in obj.
                if (msg.arg1 != -1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }
                break;

        }
    }

}
