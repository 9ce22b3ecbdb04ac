/*
 * Opens PayActivity with the model an order list passes, for orders placed through
 * MallScreens.order. Balance pay is refused in three cases: no chosen type, no balance, and no pay
 * password, where confirming leads to PwdPaySetActivity. A wrong password leaves both the order
 * and the balance untouched. WeChat and Alipay are refused while no client is found. Once a client
 * resolves, WeChat's answer arrives through WXPayEntryActivity as a cancel and Alipay's as unpaid,
 * so the order stays in state "1".
 */
package com.zenvirix.miaolaimiaowang.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.model.BaseOrderResultInfoModel;
import com.zenvirix.miaolaimiaowang.ui.PayActivity;
import com.zenvirix.miaolaimiaowang.base.setting.ui.PwdPaySetActivity;
import com.zenvirix.miaolaimiaowang.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The pay screen as the order screens open it: balance rules, and WeChat and Alipay, whose stand-ins answer unpaid. */
public class MallPayTest extends MallScreens {

    /**
     * WXAPIFactory.clientInstalled is static, so it is reset after each test. Otherwise a later
     * test would start with WeChat already installed.
     */
    @After
    public void noPayClients() {
        WXAPIFactory.clientInstalled = false;
    }

    @Test
    public void balanceNeedsAPayTypeEnoughMoneyAndTheRightPassword() {
        String userId = loginAs("13800006666");
        // The order is for goods 1 with a quantity of "1".
        Map<String, Object> order = order(userId, "1");
        PayActivity pay = payScreen(order);
        pay.findViewById(R.id.tv_pay_sure).performClick();
        // With no pay type ticked, the sure button is refused.
        assertEquals(pay.getString(R.string.please_choose_pay_type), ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.cb_pay_blance).performClick();
        pay.findViewById(R.id.tv_pay_sure).performClick();
        // The new user has no balance set, so ticking balance is refused with
        // hint_choose_pay_type.
        assertEquals(pay.getString(R.string.hint_choose_pay_type), ShadowToast.getTextOfLatestToast());

        // The user now has a balance of 500.00 but no pay_pwd. Confirming the dialog therefore
        // opens PwdPaySetActivity.
        store().find("user", "user_id", userId).put("user_fees", "500.00");
        PayActivity noPassword = payScreen(order);
        noPassword.findViewById(R.id.cb_pay_blance).performClick();
        noPassword.findViewById(R.id.tv_pay_sure).performClick();
        confirm();
        next(noPassword, PwdPaySetActivity.class);

        // wallet sets the password to "123456", so "654321" is refused with 支付密码错误.
        wallet(userId);
        PayActivity wrong = payScreen(order);
        payByBalance(wrong, "654321");
        waitUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the order is still in state "1" and the balance is unchanged.
        assertEquals("1", order.get("order_state"));
        assertEquals("500.00", store().find("user", "user_id", userId).get("user_fees"));
    }

    @Test
    public void weChatAndAlipayAnswerUnpaid() {
        String userId = loginAs("13800006666");
        Map<String, Object> order = order(userId, "1");
        PayActivity pay = payScreen(order);
        // clientInstalled is still false here, so WeChat pay is refused at once.
        pay.findViewById(R.id.cb_pay_type_wechat).performClick();
        pay.findViewById(R.id.tv_pay_sure).performClick();
        assertEquals(pay.getString(R.string.please_install_first_wx), ShadowToast.getTextOfLatestToast());

        // Two things are set: an app that resolves the WeChat address, and the static installed
        // flag.
        installed("weixin://platformapi/startApp", "com.tencent.mm");
        WXAPIFactory.clientInstalled = true;
        pay.findViewById(R.id.tv_pay_sure).performClick();
        // The pay request is started from the application context, so the test watches the
        // application's started activities rather than the screen's.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Building WXPayEntryActivity with the started intent delivers WeChat's answer. The pay
        // screen then shows wx_pay_cancel.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        waitUntil(() -> pay.getString(R.string.wx_pay_cancel).equals(ShadowToast.getTextOfLatestToast()));

        pay.findViewById(R.id.cb_pay_type_alipay).performClick();
        pay.findViewById(R.id.tv_pay_sure).performClick();
        assertEquals(pay.getString(R.string.please_install_first_ali), ShadowToast.getTextOfLatestToast());
        // For Alipay, only an app that resolves the alipays address is set.
        installed("alipays://platformapi/startApp", "com.eg.android.AlipayGphone");
        pay.findViewById(R.id.tv_pay_sure).performClick();
        // A request with pay_type=2 shows that Alipay pay was asked for.
        waitUntil(() -> store().requests().toString().contains("pay_type=2"));
        // The unpaid answer must keep the screen open and leave the order in state "1".
        assertFalse(PayTask.answersPaid);
        assertFalse(pay.isFinishing());
        assertEquals("1", order.get("order_state"));
    }

    /** The pay screen for an order, as the order list's 去支付 opens it. */
    private static PayActivity payScreen(Map<String, Object> order) {
        // The order's id, number and total are copied from the stored row with payMark 1.
        // PayActivity receives this model under the "model" extra.
        BaseOrderResultInfoModel model = new BaseOrderResultInfoModel();
        model.setPayMark(1);
        model.setOrderId((String) order.get("order_id"));
        model.setOrderNo((String) order.get("order_no"));
        model.setTotalPrice((String) order.get("order_total_fees"));
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("model", model)).setup().get();
        // payScreen returns only once the layout holds the sure button.
        waitUntil(() -> pay.findViewById(R.id.tv_pay_sure) != null);
        return pay;
    }

    /** The device has an app that opens the address (a pay client). */
    private static void installed(String uri, String packageName) {
        // Registers a ResolveInfo for ACTION_VIEW on the uri, so package manager queries for that
        // address find an app. The activity name is the package name plus ".Main".
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }
}
