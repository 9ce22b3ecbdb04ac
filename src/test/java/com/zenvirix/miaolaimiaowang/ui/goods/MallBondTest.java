/*
 * Checks the bond on the user centre: paying it from the balance and asking for it back, and that
 * asking is refused while the user has open supply orders. The user map fetched from the store is
 * read again after each step, so the checks see the flags and balance the screens wrote.
 */
package com.zenvirix.miaolaimiaowang.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;
import com.zenvirix.miaolaimiaowang.ui.PayBondActivity;
import com.zenvirix.miaolaimiaowang.ui.user.UserBondActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

public class MallBondTest extends MallScreens {

    @Test
    public void payTheBondByBalanceThenAskForItBack() {
        String userId = loginAs("13800007777");
        wallet(userId);
        // A 1500.00 balance covers the 1000.00 bond, leaving 500.00 after payment and 1500.00
        // again after the refund.
        store().find("user", "user_id", userId).put("user_fees", "1500.00");
        MainActivity main = userCentre();
        main.findViewById(R.id.tv_user_center_bond).performClick();
        UserBondActivity bond = next(main, UserBondActivity.class);
        waitUntil(() -> texts(bond).contains("保证金金额：￥1000.00"));
        bond.findViewById(R.id.tv_pay_bond).performClick();
        PayBondActivity pay = next(bond, PayBondActivity.class);
        waitUntil(() -> texts(pay).contains("支付金额：￥1000.00") && texts(pay).contains("账户余额（￥1500.00）"));
        payByBalance(pay, "123456");
        waitUntil(pay::isFinishing);
        Map<String, Object> user = store().find("user", "user_id", userId);
        assertEquals("1", user.get("is_pay_deposit"));
        assertEquals("500.00", user.get("user_fees"));
        // The pay screen's OK result is handed back by hand, so the bond screen reloads and offers
        // the refund.
        shadowOf(bond).receiveResult(shadowOf(bond).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        waitUntil(() -> texts(bond).contains("退还保证金"));

        // The same button now asks for the bond back, after a confirm.
        bond.findViewById(R.id.tv_pay_bond).performClick();
        confirm();
        waitUntil(() -> texts(bond).contains("缴纳保证金"));
        assertEquals("0", user.get("is_pay_deposit"));
        assertEquals("1500.00", user.get("user_fees"));
    }

    @Test
    public void noRefundWhileSupplyOrdersAreOpen() {
        String userId = loginAs("13800007777");
        store().find("user", "user_id", userId).put("is_pay_deposit", "1");
        Map<String, Object> supplyOrder = new LinkedHashMap<>();
        supplyOrder.put("supply_user_id", userId);
        supplyOrder.put("order_state", "2");
        // A purchase order in state "2" with this user as supplier is enough to block the refund.
        store().insert("purchase_order", "purchase_order_id", supplyOrder);
        UserBondActivity bond = Robolectric.buildActivity(UserBondActivity.class).setup().get();
        waitUntil(() -> texts(bond).contains("退还保证金"));
        bond.findViewById(R.id.tv_pay_bond).performClick();
        assertEquals(bond.getString(R.string.no_back_bond), ShadowToast.getTextOfLatestToast());
        // The refusal leaves is_pay_deposit at "1".
        assertEquals("1", store().find("user", "user_id", userId).get("is_pay_deposit"));
    }
}
