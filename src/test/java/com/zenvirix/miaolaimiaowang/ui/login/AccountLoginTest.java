/*
 * Tests logging in with an SMS code from the user centre, and the input checks in the order the
 * login screen makes them. It covers QQ and WeChat sign-in when the user cancels or no client is
 * installed. It also covers a first QQ or WeChat sign-in that binds a phone and, after logout,
 * signs straight in. Static fields on WXAPIFactory and Tencent choose what the sign-in libraries
 * answer. The server's side is checked through store()'s rows, SMS codes and request log, and the
 * login state through UserInfoUtils.
 */
package com.zenvirix.miaolaimiaowang.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

public class AccountLoginTest extends StandInTest {
    private static final String PHONE = "13800001111";

    @After
    public void noWeChatClient() {
        // WXAPIFactory.clientInstalled is static, so it is reset after each test.
        WXAPIFactory.clientInstalled = false;
    }

    @Test
    public void logsInWithTheSmsCodeFromTheUserCentre() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_app_main_user).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // While no user is logged in, tapping the user centre name opens LoginActivity.
        main.findViewById(R.id.tv_user_center_name).performClick();
        LoginActivity login = next(main, LoginActivity.class);

        type(login, R.id.et_user_login_phone, PHONE);
        TextView getCode = login.findViewById(R.id.tv_get_verification_code);
        getCode.performClick();
        // After a code is requested, the button counts down and stays disabled.
        waitUntil(() -> getCode.getText().toString().endsWith("秒后重新获取"));
        assertFalse(getCode.isEnabled());
        // store().smsCode gives the code sent to the phone, so the test types exactly that code.
        type(login, R.id.et_user_login_code_number, store().smsCode(PHONE));
        login.findViewById(R.id.cb_login_agree).performClick();
        login.findViewById(R.id.tv_user_login_sure).performClick();
        // A successful login finishes the login screen and saves the user id and login name in
        // UserInfoUtils.
        waitUntil(login::isFinishing);

        Context app = RuntimeEnvironment.getApplication();
        assertEquals(store().find("user", "login_name", PHONE).get("user_id"), UserInfoUtils.getUserID(app));
        assertEquals(PHONE, UserInfoUtils.getLoginName(app));
        MainActivity home = next(login, MainActivity.class);
        home.findViewById(R.id.rb_app_main_user).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView name = home.findViewById(R.id.tv_user_center_name);
        // The default name is "用户" followed by the last four digits of PHONE, which gives
        // "用户1111".
        waitUntil(() -> "用户1111".equals(name.getText().toString()));
    }

    @Test
    public void refusesEmptyFieldsAnUntickedAgreementAndAWrongCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The checks come in a fixed order: empty phone, short phone on get-code, empty code, then
        // the unticked agreement.
        login.findViewById(R.id.tv_user_login_sure).performClick();
        assertToast(login, R.string.input_phone_number);
        type(login, R.id.et_user_login_phone, "1380000");
        login.findViewById(R.id.tv_get_verification_code).performClick();
        assertToast(login, R.string.input_true_phone_number);
        type(login, R.id.et_user_login_phone, PHONE);
        login.findViewById(R.id.tv_user_login_sure).performClick();
        assertToast(login, R.string.input_code_number);
        type(login, R.id.et_user_login_code_number, "000000");
        login.findViewById(R.id.tv_user_login_sure).performClick();
        assertToast(login, R.string.agree_login_agreement_hint);

        login.findViewById(R.id.cb_login_agree).performClick();
        login.findViewById(R.id.tv_user_login_sure).performClick();
        // "000000" is not the sent code. The login is refused, and no user row is created for
        // PHONE.
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserInfoUtils.isLogin(login));
        assertNull(store().find("user", "login_name", PHONE));
    }

    @Test
    public void qqAndWeChatEndAtTheSignInStandIns() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The agreement must be ticked before a QQ sign-in, too.
        login.findViewById(R.id.img_user_login_qq).performClick();
        assertToast(login, R.string.agree_login_agreement_hint);
        login.findViewById(R.id.cb_login_agree).performClick();

        // QQ：用户取消
        login.findViewById(R.id.img_user_login_qq).performClick();
        // With no Tencent.signedIn account set in this test, QQ sign-in ends in the cancel toast.
        waitUntil(() -> login.getString(R.string.cancel).equals(ShadowToast.getTextOfLatestToast()));
        // 微信：未安装客户端
        login.findViewById(R.id.img_user_login_wx).performClick();
        assertToast(login, R.string.install_wechat_please);
        // 微信已安装：微信回调页收到"用户取消"
        WXAPIFactory.clientInstalled = true;
        // WeChat is installed but no signInCode is set. WXEntryActivity shows
        // privilege_grant_failed and finishes.
        login.findViewById(R.id.img_user_login_wx).performClick();
        WXEntryActivity entry = next(login, WXEntryActivity.class);
        assertToast(entry, R.string.privilege_grant_failed);
        assertTrue(entry.isFinishing());
        assertFalse(UserInfoUtils.isLogin(login));
        // No user/thirdlogin request may be sent when either sign-in fails.
        assertTrue(store().requests().stream().noneMatch(r -> r.startsWith("user/thirdlogin")));
    }

    @Test
    public void qqSignsANewAccountUpWithAPhoneThenStraightIn() {
        // The Account gives the open id, token, nickname and avatar URL that QQ sign-in returns.
        // The open id must end up on the new user.
        Tencent.signedIn = new Tencent.Account("qq-open-1", "qq-token-1", "QQ用户", "https://img.standin.example/head/qq.png");
        signUpThenStraightIn(R.id.img_user_login_qq, "QQ用户");
        assertEquals("qq-open-1", store().find("user", "login_name", PHONE).get("qq_open_id"));
    }

    @Test
    public void weChatSignsANewAccountUpWithAPhoneThenStraightIn() {
        // 微信的登录服务（替身）记着这个微信账号，微信客户端把它的code交给应用
        Map<String, Object> account = new HashMap<>();
        for (String[] pair : new String[][] {{"openid", "wx-open-1"}, {"unionid", "wx-union-1"}, {"access_token", "wx-token-1"},
                {"nickname", "微信用户"}, {"headimgurl", "https://img.standin.example/head/wx.png"}}) {
            account.put(pair[0], pair[1]);
        }
        WXAPIFactory.clientInstalled = true;
        // The wx_account row is keyed on "code". WXAPIFactory hands that code to the app as
        // WeChat's sign-in answer.
        WXAPIFactory.signInCode = (String) store().insert("wx_account", "code", account).get("code");
        signUpThenStraightIn(R.id.img_user_login_wx, "微信用户");
        assertEquals("wx-union-1", store().find("user", "login_name", PHONE).get("wx_union_id"));
    }

    /** A new account signs in with the button, binds PHONE and is on the home screen; logged out, it signs in straight again. */
    private static void signUpThenStraightIn(int button, String nickname) {
        // home is kept as a controller so it can later be paused and resumed, which reloads the
        // user centre name.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // A new third-party account must bind a phone first, so sign-in ends at
        // UserEditPhoneActivity.
        UserEditPhoneActivity bind = next(signIn(home.get(), button), UserEditPhoneActivity.class);
        type(bind, R.id.et_edit_tel_num, PHONE);
        bind.findViewById(R.id.tv_edit_tel_get_code).performClick();
        waitUntil(() -> store().smsCode(PHONE) != null);
        type(bind, R.id.et_edit_tel_code, store().smsCode(PHONE));
        bind.findViewById(R.id.tv_edit_tel_sure).performClick();
        waitUntil(bind::isFinishing);
        Context app = RuntimeEnvironment.getApplication();
        String userId = (String) store().find("user", "login_name", PHONE).get("user_id");
        assertEquals(userId, UserInfoUtils.getUserID(app));
        // Pausing and resuming the home screen makes it show the signed-in nickname.
        home.pause().resume();
        TextView name = home.get().findViewById(R.id.tv_user_center_name);
        waitUntil(() -> nickname.equals(name.getText().toString()));

        // resetUserInfo logs the user out. Because the account now exists, the second sign-in goes
        // straight to MainActivity.
        UserInfoUtils.resetUserInfo(app);
        next(signIn(home.get(), button), MainActivity.class);
        assertEquals(userId, UserInfoUtils.getUserID(app));
    }

    /** From the home screen's user centre to the login screen, whose sign-in button is tapped with the agreement ticked. */
    private static LoginActivity signIn(MainActivity home, int button) {
        home.findViewById(R.id.rb_app_main_user).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        home.findViewById(R.id.tv_user_center_name).performClick();
        LoginActivity login = next(home, LoginActivity.class);
        login.findViewById(R.id.cb_login_agree).performClick();
        login.findViewById(button).performClick();
        // WeChat's answer comes through WXEntryActivity, which is taken from the started
        // activities before waiting for the login screen to finish.
        if (button == R.id.img_user_login_wx) {
            next(login, WXEntryActivity.class);
        }
        waitUntil(login::isFinishing);
        return login;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void assertToast(Activity activity, int stringId) {
        // Idling lets a posted toast show before its text is compared.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(activity.getString(stringId), ShadowToast.getTextOfLatestToast());
    }
}
