/*
 * Tests purchase orders from both sides with Robolectric. The buyer lists orders by state, cancels
 * an unpaid one and confirms receipt of a shipped one, and the seller ships a paid order after a
 * chain of validation hints. Orders are seeded straight into the store with order, and the list
 * screen is reached from the user centre through ordersFromTheUserCentre. tab finds each state's
 * list by the "mark" argument of its fragment, so every state check reads its own fragment's rows.
 */
package com.zenvirix.miaolaimiaowang.ui.purchase;

import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseListTest.assertToast;
import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseListTest.clickItem;
import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseListTest.confirm;
import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseListTest.row;
import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseListTest.rows;
import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseListTest.type;
import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseMyTest.fragmentList;
import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseOfferTest.image;
import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseOfferTest.pickImage;
import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchasePublishTest.lastAddTile;
import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchasePublishTest.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PurchaseOrderTest extends StandInTest {

    @Test
    public void theBuyerSeesOrdersByStateCancelsOneAndConfirmsTheShippedOne() {
        // The first two orders have this user as buyer and the third as seller, so only the first
        // two belong in the buyer's list.
        String me = loginAs("13200006666");
        Map<String, Object> unpaid = order(me, "2", "1", "国槐");
        Map<String, Object> shipped = order(me, "2", "3", "红叶石楠");
        order("2", me, "1", "白蜡");
        PurchaseOrderListActivity orders = ordersFromTheUserCentre(R.id.tv_user_center_purchase_order);
        // Tab mark "0" lists all of the buyer's orders: the two bought ones, not the one this user
        // sells.
        waitUntil(() -> rows(tab(orders, "0")).size() == 2);
        // The shipped order comes first; its add time ends in its state digit 3, later than the
        // unpaid one's 1.
        assertTrue(rows(tab(orders, "0")).get(0).matches("红叶石楠 待收货 .*￥12.5/株 .*合计：￥1250.00 确认收货 联系卖家"));
        orders.findViewById(R.id.rb_pol_wait_pay).performClick();
        waitUntil(() -> rows(tab(orders, "1")).size() == 1);
        assertTrue(rows(tab(orders, "1")).get(0).matches("国槐 待付款 .* 支付 取消订单 联系卖家"));
        // The second action button of an unpaid row cancels the order once the dialog is
        // confirmed.
        row(tab(orders, "1"), 0).findViewById(R.id.tv_ipol_do_2).performClick();
        confirm();
        waitUntil(() -> rows(tab(orders, "1")).isEmpty());
        // Cancelling sets order_state to "6" and drops the order from the unpaid tab.
        assertEquals("6", unpaid.get("order_state"));

        // 详情里确认收货
        orders.findViewById(R.id.rb_pol_wait_receive).performClick();
        waitUntil(() -> rows(tab(orders, "3")).size() == 1);
        clickItem(tab(orders, "3"), 0);
        PurchaseOrderInfoActivity info = next(orders, PurchaseOrderInfoActivity.class);
        waitUntil(() -> texts(info).contains("红叶石楠"));
        assertTrue(texts(info).containsAll(List.of("待收货", "司机：王师傅", "车牌号：豫A12345", "确认收货")));
        // The first action on the info screen confirms receipt, after which the screen shows the
        // next stage and the state is "4".
        info.findViewById(R.id.tv_order_info_oper1).performClick();
        confirm();
        waitUntil(() -> texts(info).contains("待评价"));
        assertEquals("4", shipped.get("order_state"));
    }

    @Test
    public void theSellerShipsWithDriverPlateAndImages() throws IOException {
        String me = loginAs("13100007777");
        // A paid order (state "2") with this user as seller, listed under the tab marked "2".
        Map<String, Object> paid = order("2", me, "2", "国槐");
        PurchaseOrderListActivity orders = ordersFromTheUserCentre(R.id.tv_user_center_supply_order);
        orders.findViewById(R.id.rb_pol_wait_ship).performClick();
        waitUntil(() -> rows(tab(orders, "2")).size() == 1);
        assertTrue(rows(tab(orders, "2")).get(0).matches("国槐 待发货 .* 发货 联系买家"));
        // The first button of a paid row opens the ship screen.
        row(tab(orders, "2"), 0).findViewById(R.id.tv_ipol_do_1).performClick();
        PurchaseShipActivity ship = next(orders, PurchaseShipActivity.class);
        ship.findViewById(R.id.tv_ship).performClick();
        // The ship hints come in this order: driver name, phone, phone format, number plate,
        // certificate image; each submit expects the next one.
        assertToast(ship, R.string.please_input_driver);
        type(ship, R.id.et_ship_driver_name, "赵师傅");
        ship.findViewById(R.id.tv_ship).performClick();
        assertToast(ship, R.string.input_phone_number);
        // A seven-digit number fails the format check, and the eleven-digit one typed next passes
        // it.
        type(ship, R.id.et_ship_phone_number, "1310000");
        ship.findViewById(R.id.tv_ship).performClick();
        assertToast(ship, R.string.phone_format_error);
        type(ship, R.id.et_ship_phone_number, "13100008888");
        ship.findViewById(R.id.tv_ship).performClick();
        assertToast(ship, R.string.please_input_number_plate);
        type(ship, R.id.et_ship_number_plate, "豫B54321");
        ship.findViewById(R.id.tv_ship).performClick();
        assertToast(ship, R.string.please_upload_certificate);
        ViewGroup upload = ship.findViewById(R.id.guiv_ship);
        // The upload view's last image tile opens the image dialog; one 30 by 20 image serves as
        // the certificate.
        pickImage(ship, () -> lastAddTile(upload).performClick(), image("ship.png", 30, 20));
        ship.findViewById(R.id.tv_ship).performClick();
        waitUntil(ship::isFinishing);
        // The finished ship screen's result reaches the list, which reloads without the now
        // shipped order.
        returnResult(orders, ship);
        waitUntil(() -> rows(tab(orders, "2")).isEmpty());
        // Shipping moves the state to "3" and stores the plate and exactly one image.
        assertEquals("3", paid.get("order_state"));
        assertEquals("豫B54321", paid.get("number_plate"));
        assertEquals(1, ((List<?>) paid.get("ship_image_list")).size());
    }

    /**
     * Both the buyer and the seller order lists are the same activity, reached from different
     * entries of the main screen's user tab.
     */
    static PurchaseOrderListActivity ordersFromTheUserCentre(int entry) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_app_main_user).performClick();
        // Idling lets the tab switch show the user centre before the entry is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(entry).performClick();
        return next(main, PurchaseOrderListActivity.class);
    }

    static ListView tab(PurchaseOrderListActivity orders, String mark) {
        // fragmentList picks the fragment whose "mark" argument equals mark and returns its list.
        return fragmentList(orders, f -> mark.equals(f.getArguments().getString("mark")));
    }

    /** An order of an accepted offer, as the contract page makes it (shipped ones with their driver). */
    static Map<String, Object> order(String buyer, String seller, String state, String sapling) {
        // A LinkedHashMap copy is needed because Map.of is immutable and fields are added below;
        // the order number ends in the state and the name's length, so state "2" with a
        // two-character name ends in "22".
        Map<String, Object> order = new LinkedHashMap<>(Map.of("user_id", buyer, "supply_user_id", seller, "order_state", state,
                "purchase_type", "1", "supply_sapling_name", sapling, "supply_price", "12.5", "supply_unit", "株",
                "number", "100", "total_price", "1250.00", "order_no", "20240520" + state + sapling.length()));
        // The minute digit of the add time is the state, so orders of different states get
        // different times.
        order.put("add_time", "2024-05-20 10:0" + state);
        // Only shipped orders get a driver and plate, which the info screen shows.
        if ("3".equals(state)) {
            order.put("driver_name", "王师傅");
            order.put("number_plate", "豫A12345");
        }
        // The row is stored under the purchase_order_id key; the returned map is the one the tests
        // read after the UI changes its state.
        return store().insert("purchase_order", "purchase_order_id", order);
    }
}
