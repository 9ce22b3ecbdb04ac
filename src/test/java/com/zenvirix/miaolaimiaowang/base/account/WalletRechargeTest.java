/*
 * Tests recharging from the wallet. It first checks the toasts for an empty and a zero amount,
 * then takes the WeChat and Alipay paths, each of which depends on whether its pay client appears
 * installed. The static WXAPIFactory.clientInstalled flag and package-manager resolve entries for
 * each pay URI control what the app sees as installed. The final checks read the recharge table
 * for the two requests and confirm that the balance has not moved.
 */
package com.zenvirix.miaolaimiaowang.base.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.account.ui.AccountRechargeActivity;
import com.zenvirix.miaolaimiaowang.base.account.ui.AccountWalletMainActivity;
import com.zenvirix.miaolaimiaowang.base.setting.SettingScreens;
import com.zenvirix.miaolaimiaowang.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** Recharging hands on to WeChat or Alipay, whose stand-ins answer unpaid: the balance stays. */
public class WalletRechargeTest extends SettingScreens {

    @After
    public void noPayClients() {
        // The flag is static and would carry into later tests, so it is cleared after each one.
        WXAPIFactory.clientInstalled = false;
    }

    @Test
    public void aRechargeGoesToThePayServicesAndStaysUnpaid() {
        loginAs("13800000002");
        AccountWalletMainActivity wallet = Robolectric.buildActivity(AccountWalletMainActivity.class).setup().get();
        waitUntil(() -> texts(wallet).contains("800.00"));
        click(wallet, R.id.tv_account_my_wallet_recharge);
        AccountRechargeActivity recharge = next(wallet, AccountRechargeActivity.class);
        click(recharge, R.id.tv_recharge_sure);
        assertToast(R.string.recharge_hint);
        // A zero amount gets its own toast, separate from the empty-field check just above.
        type(recharge, R.id.et_recharge_money, "0");
        click(recharge, R.id.tv_recharge_sure);
        assertToast(R.string.recharge_is_zero);
        type(recharge, R.id.et_recharge_money, "50");
        click(recharge, R.id.tv_recharge_sure);
        // With no WeChat client reported, the pay way selected at first ends in the install hint
        // instead of a payment.
        assertToast(R.string.xian_an_zhuang_wechat);

        // Both the resolve entry for the WeChat URI and the SDK flag are set before the next tap.
        installed("weixin://platformapi/startApp", "com.tencent.mm");
        WXAPIFactory.clientInstalled = true;
        click(recharge, R.id.tv_recharge_sure);
        // The pay request goes out asynchronously, so the test waits until an activity start is
        // recorded and then takes that intent.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Building the entry activity from the intent it was started with plays back the pay
        // answer, which shows the cancel toast.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        waitForToast(recharge.getString(R.string.wx_pay_cancel));

        // Switching to Alipay with no resolve entry for its URI gives that service's own install
        // hint. This path does not read the WeChat flag.
        click(recharge, R.id.rb_recharge_alipay_pay);
        click(recharge, R.id.tv_recharge_sure);
        assertToast(R.string.xian_an_zhuang);
        installed("alipays://platformapi/startApp", "com.eg.android.AlipayGphone");
        click(recharge, R.id.tv_recharge_sure);
        // Each tap that reached a pay service stored a recharge row: first WeChat's with pay_type
        // "2", then Alipay's with "1", both for 50.00 and both unpaid.
        waitUntil(() -> store().table("recharge").size() == 2);
        List<Map<String, Object>> recharges = store().table("recharge");
        assertEquals("2", recharges.get(0).get("pay_type"));
        assertEquals("1", recharges.get(1).get("pay_type"));
        assertEquals("50.00", recharges.get(1).get("recharge_amount"));
        assertEquals("0", recharges.get(1).get("pay_state"));
        // Nothing was paid, so the screen stays open and user 2's balance keeps its seeded value.
        assertFalse(recharge.isFinishing());
        assertEquals("800.00", store().find("user", "user_id", "2").get("user_fees"));
    }

    /** The device has an app that opens the address (a pay client). */
    private static void installed(String uri, String packageName) {
        // The activity name is derived from the package. The shadow package manager then resolves
        // ACTION_VIEW for exactly this URI to that activity, which is how the client appears
        // installed.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }
}
