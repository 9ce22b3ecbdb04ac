/*
 * Robolectric tests that walk a buyer from a supply's detail page through a counter-offer, the
 * order screen, contract signing with an sms code and payment, and check the rows the backing
 * store records at each step. The helper `specs` opens the specs page, and `counterOffer` fills
 * and sends it, returning the stored `supply_request` row. `order` opens the order screen for that
 * row, and `sign` gets a contract to the point where the sms code is typed. Tests write into the
 * returned rows to mark the seller's acceptance, and they read the same maps afterwards to see
 * state changes, so they depend on these being the store's live rows. Every test logs in first,
 * because the screens act for the saved user.
 */
package com.zenvirix.miaolaimiaowang.ui.supply;

import static com.zenvirix.miaolaimiaowang.ui.supply.SupplyScreens.popup;
import static com.zenvirix.miaolaimiaowang.ui.supply.SupplyScreens.text;
import static com.zenvirix.miaolaimiaowang.ui.supply.SupplyScreens.type;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.albetia.hhbaseutils.HHWebDataUtils;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.param.SupplyOrderReq;
import com.zenvirix.miaolaimiaowang.ui.PayActivity;
import com.zenvirix.miaolaimiaowang.ui.chat.rong.provider.CustomizeMessage;
import com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseOrderInfoActivity;
import com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseOrderListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.ConversationActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class SupplyOrderTest extends StandInTest {

    /** The buyer's counter-offer on the supply, sent from the specs page that the detail's buy button opens. */
    private static NurserySpecsActivity specs(String supplyId) {
        // The detail screen loads the supply by this id; `setup()` drives it to the resumed state
        // before the load finishes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupplyInfoActivity.class).putExtra("supplyId", supplyId);
        SupplyInfoActivity info = Robolectric.buildActivity(SupplyInfoActivity.class, intent).setup().get();
        // The detail data arrives asynchronously, so the buy button is only usable once the
        // sapling name is on screen.
        waitUntil(() -> texts(info).contains("银杏"));
        info.findViewById(R.id.tv_supply_info_bottom_buy).performClick();
        // The buy button only shows a confirm dialog; its sure button is what starts the specs
        // page.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_supply_buy_dialog_sure).performClick();
        NurserySpecsActivity specs = next(info, NurserySpecsActivity.class);
        waitUntil(() -> texts(specs).contains("胸径"));
        return specs;
    }

    private static Map<String, Object> counterOffer() {
        // Always offers on supply "1", so the caller must have logged in already.
        NurserySpecsActivity specs = specs("1");
        type(specs, R.id.et_specs_modify_price, "110");
        type(specs, R.id.et_specs_input_num, "20");
        ViewGroup rows = specs.findViewById(R.id.ll_nursery_spec_list);
        ((EditText) rows.getChildAt(1).findViewById(R.id.et_supply_spec_value)).setText("500");
        specs.findViewById(R.id.tv_nursery_specs_send).performClick();
        // Sending finishes the specs page and opens a private chat whose target is "1", the
        // supply's owner.
        waitUntil(specs::isFinishing);
        assertEquals("1", next(specs, ConversationActivity.class).getIntent().getStringExtra("targetId"));
        // The first `supply_request` row is the one just sent, because every test starts with an
        // empty request table.
        return store().table("supply_request").get(0);
    }

    private static SupplyOrderActivity order(Map<String, Object> request) {
        // 聊天里卖家同意后，买家点“立即购买”打开下单页（BuyingMessageItemProvider）
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupplyOrderActivity.class)
                .putExtra("requestId", (String) request.get("request_id"));
        SupplyOrderActivity order = Robolectric.buildActivity(SupplyOrderActivity.class, intent).setup().get();
        // The wait accepts either outcome: an order button for an accepted request, or the
        // out-of-time text when `request_state` is not yet "1".
        waitUntil(() -> order.findViewById(R.id.tv_order_sure) != null || texts(order).contains(text(R.string.this_request_have_out_time)));
        return order;
    }

    /** Agrees to the contract and opens the signing window with its sms code field. */
    private static View sign(SupplyContractActivity contract) {
        // The sign button appears only after the contract has loaded; agreeing first is required,
        // or signing only toasts (see the first test).
        waitUntil(() -> contract.findViewById(R.id.tv_contract_signing) != null);
        contract.findViewById(R.id.tv_contract_agree).performClick();
        contract.findViewById(R.id.tv_contract_signing).performClick();
        // `popup()` returns null when no popup is showing, so the signing window must already be
        // open here.
        View window = popup();
        // the code of the login is still there: wait for the one that this window asks for
        window.findViewById(R.id.tv_signing_contract_code).performClick();
        // Waits for the count to reach exactly two code requests, meaning the window's own request
        // has reached the store and `smsCode` will give its code.
        waitUntil(() -> store().requests().stream().filter(r -> r.startsWith("app.system/getverifycodebyusertel")).count() == 2);
        return window;
    }

    @Test
    public void counterOfferIsAgreedOrderedSignedAndPaid() {
        // Buyer is user "2" with a 5000.00 balance, pay password "123456" and a default address
        // named 张三, all of which the order and pay screens read.
        SupplyScreens.login(store(), "13800000002");
        SupplyScreens.wallet(store(), "2");
        SupplyScreens.address(store(), "2");
        Map<String, Object> request = counterOffer();
        // The stored request keeps the buyer's price and quantity as strings, with the buyer's id
        // from the login.
        assertEquals(asList("110", "20", "2"), asList(request.get("sapling_price"), request.get("buy_num"), request.get("user_id")));
        List<Message> sent = RongIM.getMessages(Conversation.ConversationType.PRIVATE, "1");
        // The last message in the private chat with "1" is the offer card; its id and shown price
        // must match the stored request.
        CustomizeMessage card = (CustomizeMessage) sent.get(sent.size() - 1).getContent();
        assertEquals(request.get("request_id"), card.getMsgId());
        assertEquals("¥110/棵", card.getMsgModifyPrice());

        // Writing "1" into the live row marks the seller's acceptance; without it the order screen
        // shows the out-of-time text instead.
        request.put("request_state", "1");
        SupplyOrderActivity order = order(request);
        assertTrue(texts(order).containsAll(asList("收货人：张三", "银杏", "修改后单价：110元", "数量：20", "高度：500cm", "￥110.00")));
        // The total comes from the modified unit price: 20 × 110.00 = 2200.00.
        type(order, R.id.et_order_number, "20");
        assertTrue(texts(order).contains("￥2200.00"));
        order.findViewById(R.id.tv_order_sure).performClick();
        SupplyContractActivity contract = next(order, SupplyContractActivity.class);
        waitUntil(() -> contract.findViewById(R.id.wv_contract_pdf) != null);
        assertEquals("https://www.standin.example/explain/17.html",
                shadowOf((WebView) contract.findViewById(R.id.wv_contract_pdf)).getLastLoadedUrl());
        // Signing before ticking agreement is refused with a toast and opens no window.
        contract.findViewById(R.id.tv_contract_signing).performClick();
        assertEquals(text(R.string.please_read_agree_contract), ShadowToast.getTextOfLatestToast());
        View window = sign(contract);
        ((EditText) window.findViewById(R.id.et_signing_contract)).setText(store().smsCode("13800000002"));
        window.findViewById(R.id.tv_signing_contract_submit).performClick();
        // Submitting checks the code and places the order asynchronously, so the test waits until
        // the next screen is started.
        waitUntil(() -> shadowOf(contract).peekNextStartedActivity() != null);
        Map<String, Object> placed = store().table("purchase_order").get(0);
        // A supply order is stored with `purchase_type` "0" and state "1" before payment; the
        // purchase-request test expects type "1".
        assertEquals(asList("1", "2200.00", "20", "0"), asList(placed.get("order_state"), placed.get("total_price"), placed.get("number"),
                placed.get("purchase_type")));

        PayActivity pay = next(contract, PayActivity.class);
        assertTrue(texts(pay).contains("支付金额：￥2200.00"));
        pay.findViewById(R.id.cb_pay_blance).performClick();
        pay.findViewById(R.id.tv_pay_sure).performClick();
        // Each key of the password popup is found by its digit and clicked, and the looper is
        // idled so the keypad takes the digit before the next one.
        for (char digit : "123456".toCharArray()) {
            View key = withText(popup(), String.valueOf(digit));
            key.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitUntil(pay::isFinishing);
        // `placed` is the live row, so the payment's state change to "2" shows here without
        // reading it again.
        assertEquals("2", placed.get("order_state"));
        next(pay, PurchaseOrderInfoActivity.class);
        // Payment also records a transaction of 20 units against supply "1".
        assertTrue(store().where("sapling_transaction", "supply_id", "1").stream().anyMatch(r -> "20".equals(r.get("number"))));

        // 采购订单里查看签订的合同
        Intent orders = new Intent(RuntimeEnvironment.getApplication(), PurchaseOrderListActivity.class).putExtra("user_type", "0");
        // `user_type` "0" lists the orders of a buyer, where this order has a "查看合同" entry.
        PurchaseOrderListActivity list = Robolectric.buildActivity(PurchaseOrderListActivity.class, orders).setup().get();
        waitUntil(() -> withText(list.getWindow().getDecorView(), "查看合同") != null);
        withText(list.getWindow().getDecorView(), "查看合同").performClick();
        ViewContractActivity view = next(list, ViewContractActivity.class);
        assertEquals(placed.get("contract_file_url"), shadowOf((WebView) view.findViewById(R.id.wv_helper)).getLastLoadedUrl());
        // 合同是这个订单的：买卖双方、苗木和规格、数量、总价
        String page = HHWebDataUtils.sendGetRequest((String) placed.get("contract_file_url"));
        // The page is passed as the failure message so a mismatch prints what was rendered.
        assertTrue(page, asList("买方：李四园林", "卖方：绿源苗圃", "苗木：银杏", "高度500cm", "数量：20棵", "总价：2200.00元")
                .stream().allMatch(page::contains));
    }

    @Test
    public void ordersWaitForTheSellerAndCheckTheFormAndTheSmsCode() {
        SupplyScreens.login(store(), "13800000002");
        NurserySpecsActivity specs = specs("1");
        // The specs form checks the price first, then the quantity, one toast per attempt.
        specs.findViewById(R.id.tv_nursery_specs_send).performClick();
        assertEquals(text(R.string.input_modify_price), ShadowToast.getTextOfLatestToast());
        type(specs, R.id.et_specs_modify_price, "110");
        specs.findViewById(R.id.tv_nursery_specs_send).performClick();
        assertEquals(text(R.string.please_input_nursery_num), ShadowToast.getTextOfLatestToast());

        Map<String, Object> request = counterOffer();
        // A fresh request still has its initial state, so the order screen refuses it as out of
        // time.
        assertTrue(texts(order(request)).contains(text(R.string.this_request_have_out_time)));

        request.put("request_state", "1");
        SupplyOrderActivity order = order(request);
        // Typing 9999 leaves 500 in the field, so the quantity is capped by the screen.
        type(order, R.id.et_order_number, "9999");
        assertEquals("500", ((EditText) order.findViewById(R.id.et_order_number)).getText().toString());
        order.findViewById(R.id.tv_order_sure).performClick();
        // With no address saved, confirming is refused.
        assertEquals(text(R.string.please_choose_receive_address), ShadowToast.getTextOfLatestToast());

        SupplyScreens.address(store(), "2");
        // A new order screen is opened so it reads the address that was just added.
        SupplyOrderActivity withAddress = order(request);
        withAddress.findViewById(R.id.tv_order_sure).performClick();
        View window = sign(next(withAddress, SupplyContractActivity.class));
        ((EditText) window.findViewById(R.id.et_signing_contract)).setText("000000");
        window.findViewById(R.id.tv_signing_contract_submit).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(store().table("purchase_order").isEmpty());
    }

    @Test
    public void specsOpenForASupplyWithoutPictures() {
        SupplyScreens.login(store(), "13800000002");
        // Clearing the gallery of supply "1" checks that the specs page still fills its text
        // without pictures.
        store().find("supply", "supply_id", "1").put("gallery", new ArrayList<>());
        NurserySpecsActivity specs = specs("1");
        assertTrue(texts(specs).containsAll(asList("绿源苗圃基地", "120/棵", "胸径", "高度", "冠幅")));
    }

    @Test
    public void signingForAnAcceptedPurchaseRequestMakesAPurchaseOrder() {
        String me = SupplyScreens.login(store(), "13800000002");
        Map<String, Object> address = SupplyScreens.address(store(), me);
        // 采购方接受了的报价（purchase/addpurchaserequestinfo 记下的采购申请）
        Map<String, Object> request = new LinkedHashMap<>();
        // Seeds an accepted (`state` "1") request from user "1" for 100 trees at 12.5 each, for
        // the logged-in buyer.
        for (String[] pair : new String[][] {{"offer_id", "1"}, {"user_id", me}, {"supply_user_id", "1"}, {"sapling_name", "国槐"},
                {"unit_name", "棵"}, {"price", "12.5"}, {"number", "100"}, {"offer_img", ""}, {"state", "1"}}) {
            request.put(pair[0], pair[1]);
        }
        // `insert` stores the map under a new `purchase_request_id` and writes that id into the
        // same map, which the next lines read back.
        store().insert("purchase_request", "purchase_request_id", request);
        SupplyOrderReq req = new SupplyOrderReq();
        req.setUserId(me);
        req.setRequestId((String) request.get("purchase_request_id"));
        req.setAddressId((String) address.get("address_id"));
        // The order asks for 80 of the 100 offered, so the total is 80 × 12.5 = 1000.00.
        req.setNumber("80");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupplyContractActivity.class).putExtra("orderReq", req)
                .putExtra("mark", "2");
        SupplyContractActivity contract = Robolectric.buildActivity(SupplyContractActivity.class, intent).setup().get();
        View window = sign(contract);
        ((EditText) window.findViewById(R.id.et_signing_contract)).setText(store().smsCode("13800000002"));
        window.findViewById(R.id.tv_signing_contract_submit).performClick();
        waitUntil(() -> shadowOf(contract).peekNextStartedActivity() != null);
        Map<String, Object> placed = store().table("purchase_order").get(0);
        // The placed order is stored with `purchase_type` "1", and the sapling and seller come
        // from the purchase request.
        assertEquals(asList("1", "1000.00", "国槐", "1"), asList(placed.get("purchase_type"), placed.get("total_price"),
                placed.get("supply_sapling_name"), placed.get("supply_user_id")));
        assertTrue(texts(next(contract, PayActivity.class)).contains("支付金额：￥1000.00"));
    }
}
