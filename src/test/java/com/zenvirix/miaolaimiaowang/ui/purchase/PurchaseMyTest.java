/*
 * Tests the purchase owner's screens: the my-purchases tabs and combined list, the offer list with
 * refuse, delete and accept, the offer details, ending and deleting purchases, and turning an
 * accepted request into an order form. owns assigns seeded purchases to the logged-in user, and
 * offer adds offers on purchase 201. Both write straight into the test store before any screen is
 * built, so the screens load that data on their first request. Rows are read and clicked through
 * the helpers imported from PurchaseListTest. Each dialog is answered with confirm before the test
 * waits for the list to reflect the store change.
 */
package com.zenvirix.miaolaimiaowang.ui.purchase;

import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseListTest.assertToast;
import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseListTest.clickItem;
import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseListTest.confirm;
import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseListTest.dialogText;
import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseListTest.row;
import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseListTest.rows;
import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseListTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;
import com.zenvirix.miaolaimiaowang.ui.supply.SupplyContractActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import io.rong.imkit.ConversationActivity;

public class PurchaseMyTest extends StandInTest {
    static final String OWNER = "13500003333";

    @Test
    public void theOwnerRefusesDeletesAndAcceptsOffersThenEndsAndDeletesPurchases() {
        // owns runs with the id loginAs returns, so the logged-in user owns purchases 201 and 203.
        owns(loginAs(OWNER), "201", "203");
        // Two pending offers on 201 are added: 12.5 for 100 and 9 for 50. In the list, row 0 is
        // the 9 / 50 offer, the one inserted second.
        offer("2", "12.5", "100");
        offer("2", "9", "50");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_app_main_user).performClick();
        // Idling after the user tab click lets the user center lay out before its purchase entry
        // is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_user_center_purchase).performClick();
        PurchaseMyActivity mine = next(main, PurchaseMyActivity.class);
        // The fragment with type argument "0" is the normal purchase tab, and it lists both owned
        // purchases.
        waitUntil(() -> rows(fragmentList(mine, f -> "0".equals(f.getArguments().getString("type")))).size() == 2);
        ListView normal = fragmentList(mine, f -> "0".equals(f.getArguments().getString("type")));
        // The row text follows view order: name, quantity, state, then the action button text,
        // which for an open purchase ends it.
        assertTrue(rows(normal).get(0).matches("国槐 采购数量：200棵 进行中 .* 结束采购"));
        assertTrue(rows(normal).get(1).matches("大叶黄杨 .* 已结束 .* 删除"));

        // 查看报价：先拒绝、删除一条，再接受另一条
        row(normal, 0).findViewById(R.id.tv_ipmpl_see_offer).performClick();
        PurchaseOfferListActivity offers = next(mine, PurchaseOfferListActivity.class);
        waitUntil(() -> rows(offers).size() == 2);
        assertTrue(rows(offers).get(0).matches("国槐 待处理 数量：50棵 单价：￥9/棵 .* 接受报价 拒绝报价"));
        // On a pending offer, tv_ipfl_do_2 refuses it.
        row(PurchaseListTest.list(offers), 0).findViewById(R.id.tv_ipfl_do_2).performClick();
        assertEquals(offers.getString(R.string.pol_sure_refuse_hint), dialogText());
        confirm();
        waitUntil(() -> rows(offers).get(0).contains("已拒绝"));
        // After the refusal, tv_ipfl_do_1 on the same row deletes it, leaving only the 12.5 / 100
        // offer.
        row(PurchaseListTest.list(offers), 0).findViewById(R.id.tv_ipfl_do_1).performClick();
        confirm();
        waitUntil(() -> rows(offers).size() == 1);
        // On that remaining pending offer, tv_ipfl_do_1 accepts it.
        row(PurchaseListTest.list(offers), 0).findViewById(R.id.tv_ipfl_do_1).performClick();
        assertEquals(offers.getString(R.string.app_offer_accept_hint), dialogText());
        confirm();
        waitUntil(() -> rows(offers).size() == 1 && rows(offers).get(0).contains("已接受"));
        // Accepting writes a purchase_request that takes the number and the seller from the offer:
        // 100 and "2".
        Map<String, Object> request = store().table("purchase_request").get(0);
        assertEquals("100", request.get("number"));
        assertEquals("2", request.get("supply_user_id"));
        // 与报价人聊天，自动发出采购申请
        Intent chat = shadowOf(offers).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2", chat.getStringExtra("targetId"));

        clickItem(PurchaseListTest.list(offers), 0);
        // Clicking the accepted row opens its details with the offerer's contact line and a call
        // button.
        PurchaseOfferDetailsActivity details = next(offers, PurchaseOfferDetailsActivity.class);
        waitUntil(() -> texts(details).contains("已接受"));
        assertTrue(texts(details).containsAll(List.of("国槐", "联系人：李四 13800000002", details.getString(R.string.app_pod_call))));

        // 结束进行中的采购，删除已结束的
        row(normal, 0).findViewById(R.id.tv_ipmpl_do).performClick();
        assertEquals(mine.getString(R.string.pmpl_sure_finish_purchase_hint), dialogText());
        confirm();
        waitUntil(() -> rows(normal).get(0).contains("已结束"));
        // Row 1, already ended, now deletes its purchase through the same button.
        row(normal, 1).findViewById(R.id.tv_ipmpl_do).performClick();
        confirm();
        waitUntil(() -> rows(normal).size() == 1);
        // The deleted purchase 203 is gone from the store, and the ended purchase 201 has state
        // "3".
        assertNull(store().find("purchase_inventory", "purchase_inventory_id", "203"));
        assertEquals("3", store().find("purchase_inventory", "purchase_inventory_id", "201").get("state"));
    }

    @Test
    public void theListOfAllMyPurchasesSeesTheOffersOfOne() {
        String me = loginAs(OWNER);
        owns(me, "201", "203");
        // Project 301 is also given to the user, so the combined list shows three rows: two
        // purchases and one project.
        store().find("purchase_project", "purchase_project_id", "301").put("user_id", me);
        offer("2", "12.5", "100");
        PurchaseMyPurchaseListActivity mine = Robolectric.buildActivity(PurchaseMyPurchaseListActivity.class).setup().get();
        waitUntil(() -> rows(mine).size() == 3);
        assertTrue(rows(mine).get(1).matches("国槐 采购数量：200棵 进行中 .* 结束采购"));
        assertEquals(1, rows(mine).stream().filter(row -> row.startsWith("工程采购")).count());
        // Row 1 is 国槐, so its see-offer button opens the offers on 201.
        row(PurchaseListTest.list(mine), 1).findViewById(R.id.tv_ipmpl_see_offer).performClick();
        PurchaseOfferListActivity offers = next(mine, PurchaseOfferListActivity.class);
        // Only one offer was added in this test, so the list shows exactly the 12.5 offer.
        waitUntil(() -> rows(offers).size() == 1 && rows(offers).get(0).contains("单价：￥12.5/棵"));
    }

    @Test
    public void theAcceptedRequestBecomesAnOrderFormWithTheDefaultAddress() {
        String me = loginAs(OWNER);
        // An accepted request is inserted directly with state "1". Its total is 12.5 × 100 =
        // 1250.00.
        Map<String, Object> request = new LinkedHashMap<>(Map.of("offer_id", "1", "purchase_inventory_id", "201", "user_id", me,
                "supply_user_id", "2", "sapling_name", "国槐", "unit_name", "棵", "price", "12.5", "number", "100",
                "offer_img", "", "state", "1"));
        // insert returns the stored row, and its generated purchase_request_id is read back as a
        // string.
        String requestId = store().insert("purchase_request", "purchase_request_id", request).get("purchase_request_id").toString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchaseOrderAddActivity.class)
                .putExtra("purchase_request_id", requestId);
        PurchaseOrderAddActivity order = Robolectric.buildActivity(PurchaseOrderAddActivity.class, intent).setup().get();
        waitUntil(() -> texts(order).contains("国槐"));
        assertTrue(texts(order).contains(order.getString(R.string.gao_format_price, "1250.00")));
        order.findViewById(R.id.tv_order_sure).performClick();
        // With no saved address the sure button is refused with the choose-address toast.
        assertToast(order, R.string.please_choose_receive_address);

        Map<String, Object> address = new LinkedHashMap<>(Map.of("user_id", me, "consignee", "张三", "telphone", OWNER,
                "province_id", "410000", "province_name", "河南省", "city_id", "410100", "city_name", "郑州市",
                "district_id", "410105", "district_name", "金水区"));
        address.put("address_detail", "花园路1号");
        // is_default "1" makes this the address the next form preselects.
        address.put("is_default", "1");
        store().insert("user_address", "address_id", address);
        PurchaseOrderAddActivity again = Robolectric.buildActivity(PurchaseOrderAddActivity.class, intent).setup().get();
        waitUntil(() -> texts(again).contains("河南省郑州市金水区花园路1号"));
        // A count of 0 is refused with the input-count toast.
        type(again, R.id.et_order_number, "0");
        again.findViewById(R.id.tv_order_sure).performClick();
        assertToast(again, R.string.please_input_buy_count);
        type(again, R.id.et_order_number, "80");
        // The total updates as the count is typed: 12.5 × 80 = 1000.00.
        assertTrue(texts(again).contains(again.getString(R.string.gao_format_price, "1000.00")));
        again.findViewById(R.id.tv_order_sure).performClick();
        Intent contract = shadowOf(again).getNextStartedActivity();
        assertEquals(SupplyContractActivity.class.getName(), contract.getComponent().getClassName());
        // The contract screen receives mark "2" and a SupplyOrderReq with the request id, the
        // typed number and the default address id.
        assertEquals("2", contract.getStringExtra("mark"));
        com.zenvirix.miaolaimiaowang.param.SupplyOrderReq req =
                (com.zenvirix.miaolaimiaowang.param.SupplyOrderReq) contract.getSerializableExtra("orderReq");
        assertEquals(requestId, req.getRequestId());
        assertEquals("80", req.getNumber());
        assertEquals(address.get("address_id"), req.getAddressId());

        // 别人的采购申请打不开
        request.put("user_id", "2");
        PurchaseOrderAddActivity other = Robolectric.buildActivity(PurchaseOrderAddActivity.class, intent).setup().get();
        // Waiting for the third purchaseconfirmorder request, one per form built in this test,
        // makes sure the refused load has finished.
        waitUntil(() -> store().requests().stream().filter(r -> r.startsWith("purchase/purchaseconfirmorder")).count() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        // Without the sure button, the order form was never shown.
        assertNull(other.findViewById(R.id.tv_order_sure));
    }

    /** The user is the one who published the seeded purchases (国槐 201 is open, 大叶黄杨 203 ended). */
    static void owns(String user, String... ids) {
        for (String id : ids) {
            // Each id must be a seeded purchase; a missing one makes find return nothing to put
            // on.
            store().find("purchase_inventory", "purchase_inventory_id", id).put("user_id", user);
        }
    }

    /** An offer of seller on purchase 201, waiting. */
    static Map<String, Object> offer(String seller, String price, String number) {
        // Map.of takes at most 10 pairs, so add_time is put afterwards on the mutable
        // LinkedHashMap copy. offer_state "1" marks the offer as pending.
        Map<String, Object> offer = new LinkedHashMap<>(Map.of("user_id", seller, "purchase_inventory_id", "201",
                "unit_price", price, "number", number, "unit", "棵", "province_name", "河南省", "city_name", "郑州市",
                "district_name", "金水区", "memo", "", "offer_state", "1"));
        offer.put("add_time", "2024-05-10 08:00");
        return store().insert("purchase_offer", "offer_id", offer);
    }

    /** The list of the activity's fragment that matches. */
    static ListView fragmentList(FragmentActivity activity, Predicate<Fragment> which) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Fragments that have no view yet are skipped, and the first matching fragment wins.
            // null is returned when none matches, and rows then reads it as empty.
            if (which.test(fragment) && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.hh_lv_base);
            }
        }
        return null;
    }
}
