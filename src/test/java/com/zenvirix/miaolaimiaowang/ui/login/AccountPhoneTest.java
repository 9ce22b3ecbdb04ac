package com.zenvirix.miaolaimiaowang.ui.login;

import static com.zenvirix.miaolaimiaowang.ui.login.AccountLoginTest.assertToast;
import static com.zenvirix.miaolaimiaowang.ui.login.AccountLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.data.LoginDataManager;
import com.zenvirix.miaolaimiaowang.model.user.LoginModel;
import com.zenvirix.miaolaimiaowang.ui.user.UserInfoActivity;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class AccountPhoneTest extends StandInTest {
    private static final String PHONE = "13700003333";

    @Test
    public void bindsAPhoneAfterAWeChatLogin() {
        // 微信登录答1000后，登录页带着微信资料打开绑定页
        LoginModel weChat = new LoginModel();
        weChat.setNickName("微信用户");
        weChat.setHeadImg("");
        weChat.setOpenId("wx-open-1");
        weChat.setUnitId("wx-union-1");
        UserEditPhoneActivity bind = Robolectric.buildActivity(UserEditPhoneActivity.class, new Intent()
                .putExtra("isBind", true).putExtra("loginType", 2).putExtra("model", weChat)).setup().get();
        sendCodeAndSubmit(bind, PHONE);
        waitUntil(bind::isFinishing);

        Map<String, Object> user = store().find("user", "login_name", PHONE);
        assertEquals("wx-union-1", user.get("wx_union_id"));
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(user.get("user_id"), UserInfoUtils.getUserID(app));
        assertEquals(PHONE, UserInfoUtils.getLoginName(app));
    }

    @Test
    public void bindsAPhoneToTheAccountOfAQqLogin() {
        // QQ登录后登录页发出的第三方登录：新QQ用户得到一个没有手机号的账号，登录页带着它打开绑定页
        LoginModel qq = new LoginModel(LoginDataManager.thirdLogin("", "1", "", "qq-open-1", "QQ用户", ""))
                .obtainLoginModel();
        assertEquals("", qq.getLoginName());
        qq.setOpenId("qq-open-1");
        UserEditPhoneActivity bind = Robolectric.buildActivity(UserEditPhoneActivity.class, new Intent()
                .putExtra("isBind", true).putExtra("loginType", 1).putExtra("model", qq)).setup().get();
        sendCodeAndSubmit(bind, PHONE);
        waitUntil(bind::isFinishing);

        assertEquals(qq.getUserId(), store().find("user", "login_name", PHONE).get("user_id"));
        assertEquals(qq.getUserId(), UserInfoUtils.getUserID(bind));
        // 再用这个QQ登录，直接是绑了手机号的账号
        assertEquals(PHONE, new LoginModel(LoginDataManager.thirdLogin("", "1", "", "qq-open-1", "QQ用户", ""))
                .obtainLoginModel().getLoginName());
    }

    @Test
    public void changesThePhoneFromTheUserInfoScreen() {
        String userId = loginAs("13700004444");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitUntil(() -> info.findViewById(R.id.tv_user_info_edit_phone) != null);
        info.findViewById(R.id.tv_user_info_edit_phone).performClick();
        UserEditPhoneActivity edit = next(info, UserEditPhoneActivity.class);
        sendCodeAndSubmit(edit, PHONE);
        waitUntil(edit::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals(PHONE, shadowOf(edit).getResultIntent().getStringExtra("phone"));
        assertEquals(PHONE, UserInfoUtils.getLoginName(edit));
        // 之后用新手机号登录的是同一个账号
        assertEquals(userId, loginAs(PHONE));
    }

    @Test
    public void refusesAnEmptyPhoneOrCodeAndAWrongCode() {
        loginAs("13700004444");
        UserEditPhoneActivity edit = Robolectric.buildActivity(UserEditPhoneActivity.class,
                new Intent().putExtra("isBind", false)).setup().get();
        edit.findViewById(R.id.tv_edit_tel_sure).performClick();
        assertToast(edit, R.string.input_phone_number);
        type(edit, R.id.et_edit_tel_num, PHONE);
        edit.findViewById(R.id.tv_edit_tel_sure).performClick();
        assertToast(edit, R.string.input_code_number);
        type(edit, R.id.et_edit_tel_code, "000000");
        edit.findViewById(R.id.tv_edit_tel_sure).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        assertEquals("13700004444", UserInfoUtils.getLoginName(edit));
    }

    private static void sendCodeAndSubmit(UserEditPhoneActivity screen, String phone) {
        type(screen, R.id.et_edit_tel_num, phone);
        screen.findViewById(R.id.tv_edit_tel_get_code).performClick();
        waitUntil(() -> store().smsCode(phone) != null);
        type(screen, R.id.et_edit_tel_code, store().smsCode(phone));
        screen.findViewById(R.id.tv_edit_tel_sure).performClick();
    }
}
