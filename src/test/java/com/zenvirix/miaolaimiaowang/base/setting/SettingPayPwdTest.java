/*
 * Exercises the pay-password screen in two tests. The first reaches it from settings, requests an
 * SMS code, reads that code back from the store and submits two matching six-digit passwords. It
 * then checks the OK result, the stored hash and that withdrawing from the wallet now leads to the
 * add-bank-card dialog. The second walks the form's checks one field at a time, then takes the
 * server down to get the network-error toast.
 */
package com.zenvirix.miaolaimiaowang.base.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.albetia.hhbaseutils.HHEncryptUtils;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.account.ui.AccountWalletMainActivity;
import com.zenvirix.miaolaimiaowang.base.setting.ui.PwdPaySetActivity;
import com.zenvirix.miaolaimiaowang.base.setting.ui.SettingMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The pay password, set with a code sent to the user's phone. */
public class SettingPayPwdTest extends SettingScreens {
    /**
     * One phone number for both tests; both loginAs and store().smsCode look it up.
     */
    private static final String PHONE = "13800007777";

    @Test
    public void thePayPasswordIsSetWithTheCodeAndTheWalletThenLetsWithdraw() {
        String me = loginAs(PHONE);
        SettingMainActivity settings = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
        click(settings, R.id.tv_setting_set_pay_pwd);
        PwdPaySetActivity set = next(settings, PwdPaySetActivity.class);
        click(set, R.id.tv_set_pay_pwd_get_code);
        // The send answer arrives on a worker thread, so its toast is awaited rather than asserted
        // at once.
        waitForToast("验证码已发送");
        // The code is read from the store's record for this phone, so the server accepts the
        // submit.
        type(set, R.id.et_set_pay_pwd_code, store().smsCode(PHONE));
        type(set, R.id.et_set_pay_pwd_pay_pwd, "654321");
        type(set, R.id.et_set_pay_pwd_pay_pwd_again, "654321");
        click(set, R.id.tv_set_pay_pwd_submit);
        waitUntil(set::isFinishing);
        waitForToast("支付密码设置成功");
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        // The stored value is the plain password hashed twice with encodeMD5_32.
        assertEquals(HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32("654321")),
                store().find("user", "user_id", me).get("pay_pwd"));

        AccountWalletMainActivity wallet = Robolectric.buildActivity(AccountWalletMainActivity.class).setup().get();
        // Waits for the balance to load before tapping withdraw.
        waitUntil(() -> texts(wallet).contains("0.00"));
        click(wallet, R.id.tv_account_my_wallet_withdraw);
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains(wallet.getString(R.string.account_please_add_bank_card)));
    }

    @Test
    public void theFormRefusesMissingShortOrDifferentPasswordsAndAWrongCode() {
        loginAs(PHONE);
        PwdPaySetActivity set = Robolectric.buildActivity(PwdPaySetActivity.class).setup().get();
        // Each submit below fixes one more field and hits the next check in order: code, password,
        // password length, repeat, repeat length, equality. Here 123 and 12 are too short, and
        // 654320 differs from 654321 in its last digit.
        click(set, R.id.tv_set_pay_pwd_submit);
        assertToast(R.string.input_code);
        type(set, R.id.et_set_pay_pwd_code, "111111");
        click(set, R.id.tv_set_pay_pwd_submit);
        assertToast(R.string.input_pay_pwd);
        type(set, R.id.et_set_pay_pwd_pay_pwd, "123");
        click(set, R.id.tv_set_pay_pwd_submit);
        assertToast(R.string.pay_type_fail);
        type(set, R.id.et_set_pay_pwd_pay_pwd, "654321");
        click(set, R.id.tv_set_pay_pwd_submit);
        assertToast(R.string.input_pay_pwd_again);
        type(set, R.id.et_set_pay_pwd_pay_pwd_again, "12");
        click(set, R.id.tv_set_pay_pwd_submit);
        assertToast(R.string.pay_again_type_fail);
        type(set, R.id.et_set_pay_pwd_pay_pwd_again, "654320");
        click(set, R.id.tv_set_pay_pwd_submit);
        assertToast(R.string.pwd_same_no);
        // All local checks now pass, so the request is sent; the server refuses 111111 and the
        // screen stays open.
        type(set, R.id.et_set_pay_pwd_pay_pwd_again, "654321");
        click(set, R.id.tv_set_pay_pwd_submit);
        waitForToast("验证码错误");
        assertFalse(set.isFinishing());

        // With the server down, asking for a code ends in the hh_net_error toast.
        server.setDown(true);
        click(set, R.id.tv_set_pay_pwd_get_code);
        waitForToast(set.getString(R.string.hh_net_error));
    }
}
