/*
 * Changes the login phone through UserEditPhoneActivity, reached both from the user info screen
 * and directly. A code is requested for the new number and read from the store. The screen must
 * then finish with the number in its result, and the saved login name must follow. The refusal
 * test expects each empty field and a wrong code to be turned down while the old login name stays.
 */
package com.zenvirix.miaolaimiaowang.ui.login;

import static com.zenvirix.miaolaimiaowang.ui.login.AccountLoginTest.assertToast;
import static com.zenvirix.miaolaimiaowang.ui.login.AccountLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.ui.user.UserInfoActivity;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountPhoneTest extends StandInTest {
    /**
     * The new number, apart from "13700004444", the number each test logs in with.
     */
    private static final String PHONE = "13700003333";

    @Test
    public void changesThePhoneFromTheUserInfoScreen() {
        // loginAs returns the account's user id, which the last assertion compares with the id for
        // the new number.
        String userId = loginAs("13700004444");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The edit-phone entry appears only after the info screen has loaded, so the click waits
        // for it.
        waitUntil(() -> info.findViewById(R.id.tv_user_info_edit_phone) != null);
        info.findViewById(R.id.tv_user_info_edit_phone).performClick();
        UserEditPhoneActivity edit = next(info, UserEditPhoneActivity.class);
        sendCodeAndSubmit(edit, PHONE);
        waitUntil(edit::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals(PHONE, shadowOf(edit).getResultIntent().getStringExtra("phone"));
        // The locally saved login name is updated as well as the server row.
        assertEquals(PHONE, UserInfoUtils.getLoginName(edit));
        // 之后用新手机号登录的是同一个账号
        assertEquals(userId, loginAs(PHONE));
    }

    @Test
    public void refusesAnEmptyPhoneOrCodeAndAWrongCode() {
        loginAs("13700004444");
        // Started directly with "isBind" false, without going through the info screen.
        UserEditPhoneActivity edit = Robolectric.buildActivity(UserEditPhoneActivity.class,
                new Intent().putExtra("isBind", false)).setup().get();
        edit.findViewById(R.id.tv_edit_tel_sure).performClick();
        assertToast(edit, R.string.input_phone_number);
        type(edit, R.id.et_edit_tel_num, PHONE);
        edit.findViewById(R.id.tv_edit_tel_sure).performClick();
        assertToast(edit, R.string.input_code_number);
        // A code that was never sent gets the same wrong-code toast as any wrong code.
        type(edit, R.id.et_edit_tel_code, "000000");
        edit.findViewById(R.id.tv_edit_tel_sure).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        // The login name stays as it was after a refusal.
        assertEquals("13700004444", UserInfoUtils.getLoginName(edit));
    }

    /**
     * Types the number, requests a code, waits until the store holds one for that number, then
     * types it and confirms. It does not wait for the result, so callers wait for the screen to
     * finish.
     */
    private static void sendCodeAndSubmit(UserEditPhoneActivity screen, String phone) {
        type(screen, R.id.et_edit_tel_num, phone);
        screen.findViewById(R.id.tv_edit_tel_get_code).performClick();
        waitUntil(() -> store().smsCode(phone) != null);
        type(screen, R.id.et_edit_tel_code, store().smsCode(phone));
        screen.findViewById(R.id.tv_edit_tel_sure).performClick();
    }
}
