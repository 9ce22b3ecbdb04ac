/*
 * Drives the register, forgot-password and change-password screens through Robolectric and checks
 * the results in the test store's "user" table. Each success test fills the screen's fields in
 * order, clicks its confirm button and waits for the activity to finish. It then compares the
 * stored login_pwd with md5Twice of the typed password. The refusal tests click confirm after each
 * field and expect each validation toast in turn, then send a wrong code and check that nothing
 * changed. Codes are read back with store().smsCode(PHONE), so the get-code click must come before
 * the code field is filled.
 */
package com.zenvirix.miaolaimiaowang.ui.login;

import static com.zenvirix.miaolaimiaowang.ui.login.AccountLoginTest.assertToast;
import static com.zenvirix.miaolaimiaowang.ui.login.AccountLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.albetia.hhbaseutils.HHEncryptUtils;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.base.setting.ui.PwdLoginEditActivity;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class AccountPasswordTest extends StandInTest {
    /**
     * One number serves every test here, so each test expects the store not to hold it yet or
     * calls loginAs(PHONE) first.
     */
    private static final String PHONE = "13900002222";

    @Test
    public void registersAPhoneWithACodeAndAPassword() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_regiest_phone, PHONE);
        register.findViewById(R.id.tv_regiest_get_code).performClick();
        // The code exists only after the get-code request has been handled, so the test waits for
        // it before reading it into the field.
        waitUntil(() -> store().smsCode(PHONE) != null);
        type(register, R.id.et_regiest_code, store().smsCode(PHONE));
        type(register, R.id.et_regiest_pwd, "abc123");
        type(register, R.id.et_regiest_confirm_pwd, "abc123");
        register.findViewById(R.id.tv_regiest_sure).performClick();
        waitUntil(register::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals(PHONE, shadowOf(register).getResultIntent().getStringExtra("loginName"));
        // The store keeps the password hashed twice, never as typed, so the check goes through
        // md5Twice.
        assertEquals(md5Twice("abc123"), store().find("user", "login_name", PHONE).get("login_pwd"));
        // 已注册的手机号不能再取注册验证码
        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(again, R.id.et_regiest_phone, PHONE);
        again.findViewById(R.id.tv_regiest_get_code).performClick();
        // The refusal comes from the code request, so it is seen only as the latest toast once
        // that request is answered.
        waitUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registerRefusesMissingOrMismatchedFieldsAndAWrongCode() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.tv_regiest_sure).performClick();
        assertToast(register, R.string.input_phone_number);
        type(register, R.id.et_regiest_phone, PHONE);
        // The code is typed here but is not checked until every local rule passes, which is why it
        // only fails at the end.
        type(register, R.id.et_regiest_code, "123456");
        register.findViewById(R.id.tv_regiest_sure).performClick();
        assertToast(register, R.string.input_pwd);
        // Five characters is too short, while the six-character "abc123" below passes.
        type(register, R.id.et_regiest_pwd, "abc12");
        register.findViewById(R.id.tv_regiest_sure).performClick();
        assertToast(register, R.string.input_pwd_error);
        type(register, R.id.et_regiest_pwd, "abc123");
        register.findViewById(R.id.tv_regiest_sure).performClick();
        assertToast(register, R.string.input_sure_pwd);
        type(register, R.id.et_regiest_confirm_pwd, "abc124");
        register.findViewById(R.id.tv_regiest_sure).performClick();
        assertToast(register, R.string.not_same_pwd);

        type(register, R.id.et_regiest_confirm_pwd, "abc123");
        register.findViewById(R.id.tv_regiest_sure).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code must not create the account.
        assertNull(store().find("user", "login_name", PHONE));
    }

    @Test
    public void resetsTheLoginPasswordByPhoneAndCode() {
        loginAs(PHONE);
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.et_forget_password_phone, PHONE);
        forget.findViewById(R.id.tv_forget_password_send_verify_code).performClick();
        // The send button is disabled once a code has been sent, so this wait stands for the code
        // having been issued.
        waitUntil(() -> !forget.findViewById(R.id.tv_forget_password_send_verify_code).isEnabled());
        type(forget, R.id.et_forget_password_verify_code, store().smsCode(PHONE));
        type(forget, R.id.et_forget_password_password, "newpwd1");
        // A mismatch is refused locally with no request, so assertToast can check it straight
        // away.
        type(forget, R.id.et_forget_password_confirm_password, "newpwd2");
        forget.findViewById(R.id.tv_forget_password_sure).performClick();
        assertToast(forget, R.string.not_same_pwd);
        type(forget, R.id.et_forget_password_confirm_password, "newpwd1");
        forget.findViewById(R.id.tv_forget_password_sure).performClick();
        waitUntil(forget::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(forget).getResultCode());
        // This screen returns the number under "login_name", unlike the "loginName" key the
        // register screen uses.
        assertEquals(PHONE, shadowOf(forget).getResultIntent().getStringExtra("login_name"));
        assertEquals(md5Twice("newpwd1"), store().find("user", "login_name", PHONE).get("login_pwd"));
    }

    @Test
    public void resetRefusesAnUnregisteredPhoneAndAWrongCode() {
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.et_forget_password_phone, PHONE);
        forget.findViewById(R.id.tv_forget_password_send_verify_code).performClick();
        waitUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        // An unregistered number gets no code at all.
        assertNull(store().smsCode(PHONE));
        // The phone is filled in, so an empty code field is the first rule that fails.
        forget.findViewById(R.id.tv_forget_password_sure).performClick();
        assertToast(forget, R.string.input_code);

        type(forget, R.id.et_forget_password_verify_code, "123456");
        type(forget, R.id.et_forget_password_password, "newpwd1");
        type(forget, R.id.et_forget_password_confirm_password, "newpwd1");
        forget.findViewById(R.id.tv_forget_password_sure).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the wrong-code toast the screen must stay open for another try.
        assertFalse(forget.isFinishing());
    }

    @Test
    public void changesTheLoginPasswordAndLogsOut() {
        loginAs(PHONE);
        Map<String, Object> user = store().find("user", "login_name", PHONE);
        // `user` is the live row from the store, so the write sets a known old password for the
        // screen to check, and it is read again after the change.
        user.put("login_pwd", md5Twice("oldpwd1"));
        PwdLoginEditActivity edit = Robolectric.buildActivity(PwdLoginEditActivity.class).setup().get();
        type(edit, R.id.et_set_login_pwd_old, "oldpwd1");
        type(edit, R.id.et_set_login_pwd_new, "newpwd1");
        type(edit, R.id.et_set_login_pwd_new_again, "newpwd1");
        edit.findViewById(R.id.tv_set_login_pwd_submit).performClick();
        waitUntil(edit::isFinishing);

        assertEquals(md5Twice("newpwd1"), user.get("login_pwd"));
        // A successful change also ends the session and opens the login screen.
        assertFalse(UserInfoUtils.isLogin(edit));
        next(edit, LoginActivity.class);
    }

    @Test
    public void changeRefusesShortOrMismatchedPasswordsAndAWrongOldOne() {
        loginAs(PHONE);
        store().find("user", "login_name", PHONE).put("login_pwd", md5Twice("oldpwd1"));
        PwdLoginEditActivity edit = Robolectric.buildActivity(PwdLoginEditActivity.class).setup().get();
        // With every field empty, the old password is the first one checked.
        edit.findViewById(R.id.tv_set_login_pwd_submit).performClick();
        assertToast(edit, R.string.please_input_old_login_pwd);
        type(edit, R.id.et_set_login_pwd_old, "wrong1");
        // "new1" is too short, so the length rule fires before the wrong old password is ever
        // sent.
        type(edit, R.id.et_set_login_pwd_new, "new1");
        edit.findViewById(R.id.tv_set_login_pwd_submit).performClick();
        assertToast(edit, R.string.new_pwd_fail);
        type(edit, R.id.et_set_login_pwd_new, "newpwd1");
        type(edit, R.id.et_set_login_pwd_new_again, "newpwd2");
        edit.findViewById(R.id.tv_set_login_pwd_submit).performClick();
        assertToast(edit, R.string.pwd_same_no);

        type(edit, R.id.et_set_login_pwd_new_again, "newpwd1");
        edit.findViewById(R.id.tv_set_login_pwd_submit).performClick();
        // The old password is checked by the request, so its refusal arrives as a late toast and
        // the stored hash stays that of "oldpwd1".
        waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        assertEquals(md5Twice("oldpwd1"), store().find("user", "login_name", PHONE).get("login_pwd"));
    }

    /**
     * Applies HHEncryptUtils.encodeMD5_32 to the password and again to that result, which gives
     * the form the store holds under login_pwd.
     */
    static String md5Twice(String pwd) {
        return HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(pwd));
    }
}
