/*
 * Robolectric tests of the shop cart that check both the screens and the rows held by the in-JVM
 * server's store. One test raises a quantity, deletes a row in delete mode, chooses a whole shop,
 * settles it into one order and reaches the pay screen. The other covers the refusals: nothing
 * chosen to settle or delete, and no address on the order. Both log in first, because cart rows
 * are keyed by user id, and seed rows straight through WjhDataManager.addShopCar. The screen
 * helpers userCentre, address, clickInRow, inRow and confirm come from MallScreens; loginAs, next,
 * waitUntil, texts and store come from StandInTest.
 */
package com.zenvirix.miaolaimiaowang.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.address.ui.UserAddressListActivity;
import com.zenvirix.miaolaimiaowang.base.shopcart.ShopCartActivity;
import com.zenvirix.miaolaimiaowang.base.shopcart.ShopCartSureOrderActivity;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;
import com.zenvirix.miaolaimiaowang.ui.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

public class MallCartTest extends MallScreens {

    @Test
    public void cartByShopNumberDeleteAndSettle() {
        // The returned user id keys the cart and order rows that are seeded and checked below.
        String userId = loginAs("13800003333");
        address(userId);
        // The second argument is the goods id that cartRow matches on, and the last is the
        // quantity: 2 here, raised to 3 by the plus button below.
        WjhDataManager.addShopCar(userId, "1", "101", "0", "2");
        WjhDataManager.addShopCar(userId, "2", "201", "0", "5");
        WjhDataManager.addShopCar(userId, "4", "501", "0", "1");
        MainActivity main = userCentre();
        main.findViewById(R.id.iv_shopping_car).performClick();
        ShopCartActivity cart = next(main, ShopCartActivity.class);
        // Rows load on a worker thread, so the test waits for the last seeded goods before
        // touching any row.
        waitUntil(() -> texts(cart).contains("有机复合肥"));
        View page = cart.getWindow().getDecorView();

        clickInRow(page, "红叶石楠球", R.id.img_isc_num_add);
        waitUntil(() -> "3".equals(((TextView) inRow(page, "红叶石楠球", R.id.tv_isc_buy_num)).getText().toString()));
        // The new quantity must reach the server's row as well as the row on screen.
        assertEquals("3", cartRow(userId, "1").get("buy_num"));

        // The top-right button switches the cart into delete mode, and a second press before
        // settling switches it back.
        cart.findViewById(R.id.hh_ll_top_more).performClick();
        clickInRow(page, "有机复合肥", R.id.img_isc_check_state);
        cart.findViewById(R.id.tv_sc_delete).performClick();
        confirm();
        // The row must be gone from both the store and the screen before the test goes on.
        waitUntil(() -> cartRow(userId, "4") == null && !texts(cart).contains("有机复合肥"));

        cart.findViewById(R.id.hh_ll_top_more).performClick();
        // Checking the shop header chooses every remaining row of that shop.
        clickInRow(page, "绿源苗木旗舰店", R.id.iv_shop_cart_merchant_check);
        // The stored order total below is 387.50, which is 10.00 above the figure shown here.
        assertTrue(((TextView) cart.findViewById(R.id.tv_sc_num_and_money)).getText().toString().contains("377.50"));
        cart.findViewById(R.id.tv_sc_go_settle).performClick();
        ShopCartSureOrderActivity sure = next(cart, ShopCartSureOrderActivity.class);
        waitUntil(() -> texts(sure).contains("张三"));
        sure.findViewById(R.id.tv_scso_submit_order).performClick();
        // Submitting is asynchronous, so the test waits until a screen has been started before
        // reading it as the pay screen.
        waitUntil(() -> shadowOf(sure).peekNextStartedActivity() != null);
        next(sure, PayActivity.class);
        List<Map<String, Object>> orders = store().where("goods_order", "user_id", userId);
        // Both remaining goods come from one shop and give a single order; memo is empty because
        // no note was typed.
        assertEquals(1, orders.size());
        assertEquals("387.50", orders.get(0).get("order_total_fees"));
        assertEquals("", orders.get(0).get("memo"));
        // The cart holds nothing afterwards: goods 4 was deleted earlier, and goods 1 and 2 went
        // into the order.
        assertEquals(0, store().where("shop_cart", "user_id", userId).size());
        // the order placed, the cart takes the ordered goods off at once
        shadowOf(cart).receiveResult(sure.getIntent(), shadowOf(sure).getResultCode(), shadowOf(sure).getResultIntent());
        // Idling runs the cart's refresh after the replayed result.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!texts(cart).contains("红叶石楠球"));
    }

    @Test
    public void emptyCartNothingChosenAndNoAddressAreRefused() {
        String userId = loginAs("13800003333");
        ShopCartActivity cart = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
        // The cart opens before anything is seeded, so it shows its empty text first.
        waitUntil(() -> texts(cart).contains("暂无数据"));
        // The screen does not pick up this row until it reloads.
        WjhDataManager.addShopCar(userId, "2", "201", "0", "5");
        ((View) withText(cart.getWindow().getDecorView(), "暂无数据").getParent()).performClick();
        // Tapping the empty view's parent reloads the list, which then shows the new row.
        waitUntil(() -> texts(cart).contains("金叶女贞"));
        cart.findViewById(R.id.tv_sc_go_settle).performClick();
        // Settling with no row checked is refused with a toast, and no screen is started.
        assertEquals(cart.getString(R.string.sc_please_choose_goods), ShadowToast.getTextOfLatestToast());
        cart.findViewById(R.id.hh_ll_top_more).performClick();
        cart.findViewById(R.id.tv_sc_delete).performClick();
        confirm();
        // Delete mode refuses in the same way when nothing is checked.
        assertEquals(cart.getString(R.string.sc_please_choose_delete_goods), ShadowToast.getTextOfLatestToast());
        cart.findViewById(R.id.hh_ll_top_more).performClick();

        // Check-all chooses the only row, which lets settling go on.
        cart.findViewById(R.id.img_sc_check_all).performClick();
        cart.findViewById(R.id.tv_sc_go_settle).performClick();
        ShopCartSureOrderActivity sure = next(cart, ShopCartSureOrderActivity.class);
        waitUntil(() -> texts(sure).contains("金叶女贞"));
        sure.findViewById(R.id.tv_scso_submit_order).performClick();
        // This test never seeds an address, so submitting is refused.
        assertEquals(sure.getString(R.string.sc_choose_address), ShadowToast.getTextOfLatestToast());
        sure.findViewById(R.id.fl_scso_address).performClick();
        // Tapping the address area opens the address list instead.
        assertEquals(UserAddressListActivity.class.getName(),
                shadowOf(sure).getNextStartedActivity().getComponent().getClassName());
        // None of the refusals stored an order.
        assertTrue(store().where("goods_order", "user_id", userId).isEmpty());
    }

    /**
     * Returns the first cart row of that user whose goods_id matches, or null when there is none;
     * the first test relies on null to confirm a deletion.
     */
    private static Map<String, Object> cartRow(String userId, String goodsId) {
        for (Map<String, Object> row : store().where("shop_cart", "user_id", userId)) {
            if (goodsId.equals(row.get("goods_id"))) {
                return row;
            }
        }
        return null;
    }
}
