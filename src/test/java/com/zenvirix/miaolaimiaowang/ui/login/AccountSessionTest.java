/*
 * Covers the single-login notice screen and account cancellation. BaseSingleLoginActivity is
 * started with a PushModel in the "model" extra, and the first argument picks how it behaves. With
 * "-1" it logs out, hides cancel and sends confirm to MainActivity. With other values it leaves
 * the session alone. Cancellation goes main user tab, then settings, then
 * ApplyCancelAccountActivity, then a warning dialog, then a code dialog. askForCode walks the
 * shared first steps, so both cancel tests start from a showing code dialog.
 */
package com.zenvirix.miaolaimiaowang.ui.login;

import static com.zenvirix.miaolaimiaowang.ui.login.AccountLoginTest.assertToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.base.BaseSingleLoginActivity;
import com.zenvirix.miaolaimiaowang.base.setting.ui.SettingMainActivity;
import com.zenvirix.miaolaimiaowang.ui.ApplyCancelAccountActivity;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.getui.PushModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountSessionTest extends StandInTest {
    private static final String PHONE = "13600005555";

    @Test
    public void loggedInElsewhereLogsOutAndGoesHome() {
        loginAs(PHONE);
        // A model type of "-1" makes this a logged-in-elsewhere notice, and the session is cleared
        // as soon as the screen is set up, before any click.
        BaseSingleLoginActivity notice = Robolectric.buildActivity(BaseSingleLoginActivity.class, new Intent()
                .putExtra("model", new PushModel("-1", "下线通知", "您的账号已在别处登录"))).setup().get();
        assertFalse(UserInfoUtils.isLogin(notice));
        // Only a confirm button is offered, so the user cannot stay on this screen.
        assertEquals(View.GONE, notice.findViewById(R.id.tv_dialog_cancel).getVisibility());
        assertEquals("您的账号已在别处登录", ((TextView) notice.findViewById(R.id.tv_dialog_msg)).getText().toString());
        notice.findViewById(R.id.tv_dialog_sure).performClick();
        next(notice, MainActivity.class);
        assertTrue(notice.isFinishing());
    }

    @Test
    public void anOtherNoticeKeepsTheLoginAndOnlyCancels() {
        loginAs(PHONE);
        // A model type other than "-1" is an ordinary notice.
        BaseSingleLoginActivity notice = Robolectric.buildActivity(BaseSingleLoginActivity.class, new Intent()
                .putExtra("model", new PushModel("1", "通知", "内容"))).setup().get();
        notice.findViewById(R.id.tv_dialog_sure).performClick();
        // Confirm does not open another screen here, and the session is kept.
        assertNull(shadowOf(notice).getNextStartedActivity());
        assertTrue(UserInfoUtils.isLogin(notice));
        notice.findViewById(R.id.tv_dialog_cancel).performClick();
        assertTrue(notice.isFinishing());
    }

    @Test
    public void cancelsTheAccountFromTheSettings() {
        loginAs(PHONE);
        // The storage permissions are granted before MainActivity is built, since the main screen
        // is set up with them already in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_app_main_user).performClick();
        // The tab switch posts work to the main looper, and it must run before the settings icon
        // can be found.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.iv_set_up).performClick();
        SettingMainActivity setting = next(main, SettingMainActivity.class);
        setting.findViewById(R.id.tv_setting_logout).performClick();
        ApplyCancelAccountActivity apply = next(setting, ApplyCancelAccountActivity.class);

        Dialog codeDialog = askForCode(apply);
        // The hint ends with the logged-in number, which is where the code was sent.
        assertTrue(((TextView) codeDialog.findViewById(R.id.tv_daca_tel_hint)).getText().toString().endsWith(PHONE));
        ((EditText) codeDialog.findViewById(R.id.et_daca_verify_code)).setText(store().smsCode(PHONE));
        codeDialog.findViewById(R.id.tv_daca_sure).performClick();
        waitUntil(apply::isFinishing);

        assertFalse(UserInfoUtils.isLogin(apply));
        // A successful cancellation removes the user row from the store and returns to
        // MainActivity.
        assertNull(store().find("user", "login_name", PHONE));
        next(apply, MainActivity.class);
        assertFalse(codeDialog.isShowing());
    }

    @Test
    public void cancelRefusesAnEmptyShortOrWrongCode() {
        loginAs(PHONE);
        ApplyCancelAccountActivity apply = Robolectric.buildActivity(ApplyCancelAccountActivity.class).setup().get();
        Dialog codeDialog = askForCode(apply);
        EditText code = codeDialog.findViewById(R.id.et_daca_verify_code);
        // The code is checked locally first, when empty and then when too short, before any
        // request is sent. Only a six-digit code reaches the server.
        codeDialog.findViewById(R.id.tv_daca_sure).performClick();
        assertToast(apply, R.string.please_input_code);
        code.setText("123");
        codeDialog.findViewById(R.id.tv_daca_sure).performClick();
        assertToast(apply, R.string.please_input_true_code);
        code.setText("000000");
        codeDialog.findViewById(R.id.tv_daca_sure).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves both the session and the screen in place.
        assertTrue(UserInfoUtils.isLogin(apply));
        assertFalse(apply.isFinishing());
    }

    /** Applies, confirms the warning and waits for the dialog that asks for the code sent to the login phone. */
    private static Dialog askForCode(ApplyCancelAccountActivity apply) {
        apply.findViewById(R.id.tv_aca_apply_cancel_account).performClick();
        // The warning dialog is the newest dialog right after the apply click.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.hh_tv_dialog_sure).performClick();
        // The code dialog opens after a request, so the wait needs a newer dialog than the warning
        // and also needs it to hold the code field.
        waitUntil(() -> ShadowDialog.getLatestDialog() != confirm
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_daca_verify_code) != null);
        return ShadowDialog.getLatestDialog();
    }
}
