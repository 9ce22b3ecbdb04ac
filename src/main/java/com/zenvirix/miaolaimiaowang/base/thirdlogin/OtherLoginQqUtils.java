/*
 * Runs QQ login through the Tencent SDK as one shared instance. qqLogin saves the activity and
 * listener, shows a progress dialog, lazily builds the SDK object and both callbacks, and starts
 * authorization. The host must pass its activity result to handleAuthorizeResultData so the SDK
 * can call AuthorizeListener. That callback stores the token and openId, then requests the profile
 * through UserInfoListener, which fills the shared OtherLoginModel and reports success. Every
 * failure or cancel goes to the listener saved by the latest qqLogin.
 */
package com.zenvirix.miaolaimiaowang.base.thirdlogin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHTipUtils;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.thirdlogin.inter.OtherLoginListener;
import com.zenvirix.miaolaimiaowang.base.thirdlogin.model.OtherLoginModel;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class OtherLoginQqUtils {

    /**
     * Null until the first qqLogin; onDestory depends on it having been created.
     */
    private Tencent mTencent;
    private static OtherLoginQqUtils utils;
    /**
     * One model reused by every login: AuthorizeListener writes the openId and UserInfoListener
     * writes avatar, nickname and type before it is handed out.
     */
    private OtherLoginModel mOtherLoginModel = new OtherLoginModel();
    private static final String TAG = "Lyb";
    /**
     * Both callbacks read this activity and the listener below, so they always refer to the most
     * recent qqLogin call.
     */
    private Activity mActivity;
    private AuthorizeListener loginListener;
    private UserInfoListener userInfoListener;
    private OtherLoginListener  mOtherLoginListener;

    /**
     * Creates the instance on first use under a class lock; later calls return the same object.
     */
    public static OtherLoginQqUtils getInstence() {
        if (utils == null) {
            synchronized (OtherLoginQqUtils.class) {
                if (utils == null) {
                    utils = new OtherLoginQqUtils();
                }
            }
        }
        return utils;
    }

    /**
     * qq登录
     */
    public void qqLogin(Activity mActivity, OtherLoginListener mOtherLoginListener) {
        HHLog.i(TAG, "qqLogin==");
        this.mActivity = mActivity;
        this.mOtherLoginListener = mOtherLoginListener;
        HHTipUtils.getInstance().showProgressDialog(mActivity, mActivity.getString(R.string.loginning), false);
        // The SDK object and both listeners are created once and reused across logins.
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mActivity);
        }
        if (loginListener == null) {
            loginListener = new AuthorizeListener();
        }
        if (userInfoListener == null) {
            userInfoListener = new UserInfoListener();
        }
        // The "all" scope asks QQ for every permission the app is configured for.
        mTencent.login(this.mActivity, "all", loginListener);
    }


    /**
     * 返回方法
     */
    public void handleAuthorizeResultData(int requestCode, int resultCode, Intent data) {
        // 只处理QQ登录/接口回调的请求码
        if (requestCode == 11101 || requestCode == 10102) {
            // Only these two request codes are handed to the SDK, which parses the result and
            // calls loginListener; any other code is ignored.
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }

    }

    /**
     * mTencent is created only in qqLogin, so this must run after at least one login attempt.
     */
    public void onDestory() {
        mTencent.logout(mActivity);
    }

    public class AuthorizeListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            // A null or empty reply counts as a failed grant and stops the flow before any profile
            // request.
            if (response == null) {
                mOtherLoginListener.loginFaild("AuthorizeListener response== null" + mActivity.getString(R.string.privilege_grant_failed));
                return;
            } else {
                // The SDK reply is cast to JSONObject; any other type would throw here.
                JSONObject jsonResponse = (JSONObject) response;
                if (jsonResponse.length() == 0) {
                    mOtherLoginListener.loginFaild("AuthorizeListener response length==0" + mActivity.getString(R.string.privilege_grant_failed));
                    return;
                }
                // The token must be set on mTencent first, because the UserInfo request reads it
                // through getQQToken.
                initOpenidAndToken(jsonResponse);
                new UserInfo(mActivity.getApplicationContext(), mTencent.getQQToken()).getUserInfo(userInfoListener);
            }
        }

        @Override
        public void onError(UiError e) {
            HHLog.i("Lyyb", "error==" + e.errorCode);
            mOtherLoginListener.loginFaild(mActivity.getString(R.string.privilege_grant_failed) + e.errorDetail);
        }

        @Override
        public void onCancel() {
            mOtherLoginListener.loginCancel();
        }

        /**
         * Sets the token and openId only when all three fields are non-empty; a missing key throws
         * and is swallowed, leaving mTencent and the model unchanged.
         */
        private void initOpenidAndToken(JSONObject jsonObject) {
            try {
                String token = jsonObject.getString("access_token");
                String expires = jsonObject.getString("expires_in");
                String openId = jsonObject.getString("openid");
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                        && !TextUtils.isEmpty(openId)) {
                    mTencent.setAccessToken(token, expires);
                    mTencent.setOpenId(openId);
                    mOtherLoginModel.setOpenId(openId);
                }
            } catch (Exception ignored) {
            }
        }

    }

    public class UserInfoListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            HHLog.i(TAG, "response==" + response);
            if (response == null) {
                mOtherLoginListener.loginFaild(mActivity.getString(R.string.privilege_grant_failed));
                return;
            }
            try {
                JSONObject data = (JSONObject) response;
                // figureurl_qq_2 is the QQ avatar URL; a missing key or cast error lands in the
                // catch and is reported as a failure with its message.
                String faceUrl = data.getString("figureurl_qq_2");
                String nickName = data.getString("nickname");
                mOtherLoginModel.setAvatar(faceUrl);
                mOtherLoginModel.setNickName(nickName);
                // Marks the model as coming from QQ before it is passed to loginSuccess.
                mOtherLoginModel.setType(OtherLoginUtils.LoginType.QQ);
                mOtherLoginListener.loginSuccess(mOtherLoginModel);
            } catch (Exception e) {
                HHLog.i(TAG, "exception==");
                mOtherLoginListener.loginFaild(mActivity.getString(R.string.privilege_grant_failed) + "e==" + e.getMessage());
            }
        }

        @Override
        public void onError(UiError e) {
            Log.i(TAG, "loginFaild==" + e.errorCode);
            mOtherLoginListener.loginFaild(mActivity.getString(R.string.privilege_grant_failed) + e.errorDetail);

        }

        @Override
        public void onCancel() {
            mOtherLoginListener.loginCancel();
        }

    }
}
