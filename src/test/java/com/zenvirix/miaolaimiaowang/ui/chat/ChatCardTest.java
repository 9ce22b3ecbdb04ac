/*
 * Checks the request cards exchanged in a Rong chat between user 1 and user 2. A card is built
 * from a stored supply_request or purchase_request row, received in a ConversationActivity through
 * ChatScreens and answered in its dialog, and the reply is then replayed to the other user. The
 * same process plays both sides, so each login resets RongIM and reconnects, and a card sent under
 * one login is read back with lastSent and handed to the next. The tests check the state each
 * answer leaves in the store and which screen or toast follows.
 */
package com.zenvirix.miaolaimiaowang.ui.chat;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.ui.chat.rong.ServiceUtils;
import com.zenvirix.miaolaimiaowang.ui.chat.rong.provider.CustomizeMessage;
import com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseDetailsActivity;
import com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseOrderAddActivity;
import com.zenvirix.miaolaimiaowang.ui.supply.NurserySpecsActivity;
import com.zenvirix.miaolaimiaowang.ui.supply.SupplyInfoActivity;
import com.zenvirix.miaolaimiaowang.ui.supply.SupplyOrderActivity;
import com.zenvirix.miaolaimiaowang.ui.user.UserBondActivity;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.ConversationActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

/** The request card in a chat (BuyingMessageItemProvider): agreed or refused by its receiver, then acted on by its sender. */
public class ChatCardTest extends StandInTest {

    @Before
    public void resetChat() {
        // Without this reset, chat messages and connections from one test would carry into the
        // next.
        RongIM.reset();
    }

    /** The user logs in on this phone as the login screen does, which connects him to the chat. */
    private static void login(String phone) {
        // Clearing first drops the earlier user's chat state. Starting the ServiceUtils service
        // and idling the main looper lets the connection finish before anything is sent.
        RongIM.reset();
        loginAs(phone);
        ServiceUtils.startService(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the user last sent to the other in the chat. */
    private static MessageContent lastSent(String to) {
        // The newest message sent to that user. With none sent, get(-1) throws.
        List<Message> sent = RongIM.getMessages(Conversation.ConversationType.PRIVATE, to);
        return sent.get(sent.size() - 1).getContent();
    }

    /** The buyer's counter-offer on supply 1, sent from the specs page that the supply's buy button opens. */
    private static void counterOffer() {
        // Supply 1 is opened by id, and the buy dialog's sure button leads to the specs page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupplyInfoActivity.class).putExtra("supplyId", "1");
        SupplyInfoActivity info = Robolectric.buildActivity(SupplyInfoActivity.class, intent).setup().get();
        waitUntil(() -> texts(info).contains("银杏"));
        info.findViewById(R.id.tv_supply_info_bottom_buy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_supply_buy_dialog_sure).performClick();
        NurserySpecsActivity specs = next(info, NurserySpecsActivity.class);
        waitUntil(() -> texts(specs).contains("胸径"));
        ((EditText) specs.findViewById(R.id.et_specs_modify_price)).setText("110");
        ((EditText) specs.findViewById(R.id.et_specs_input_num)).setText("20");
        // A price of 110 and an amount of 20 give the 2200.0 total that the supplier's card later
        // shows. The page finishes once sending ends.
        specs.findViewById(R.id.tv_nursery_specs_send).performClick();
        waitUntil(specs::isFinishing);
    }

    /** A purchase request (as accepting an offer makes it) of buyer 2 to offerer 1, and its card as the offer list sends it. */
    private static CustomizeMessage purchaseRequest() {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("purchase_inventory_id", "202");
        row.put("user_id", "2");
        row.put("supply_user_id", "1");
        row.put("sapling_name", "红叶石楠");
        row.put("unit_name", "株");
        row.put("price", "3");
        row.put("number", "1000");
        row.put("state", "0");
        // insert writes the generated purchase_request_id into the row, and the card carries it as
        // its message id. Inventory 202 is what the card's detail link later opens.
        store().insert("purchase_request", "purchase_request_id", row);
        return new CustomizeMessage("202", (String) row.get("purchase_request_id"), "", "红叶石楠", "￥3/株", "0", "0", null,
                "1000", null, "0");
    }

    /** A waiting counter-offer of buyer 2 on supply 1, and its card as the specs page sends it. */
    private static CustomizeMessage counterOfferCard(String deposit) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("supply_id", "1");
        row.put("user_id", "2");
        row.put("supply_user_id", "1");
        row.put("sapling_price", "110");
        row.put("buy_num", "20");
        row.put("request_state", "0");
        store().insert("supply_request", "request_id", row);
        // The last argument is the deposit flag. With "1", a seller whose saved is_pay_bond is "0"
        // is sent to UserBondActivity instead of agreeing.
        return new CustomizeMessage("1", (String) row.get("request_id"), "", "银杏", "￥120/棵", "0", "1", "¥110/棵", "20",
                null, deposit);
    }

    private static void answer(ConversationActivity chat, int button) {
        // Tapping the card's type label opens the answer dialog; the sure button agrees and the
        // cancel button refuses.
        ChatScreens.lastCardType(chat).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    @Test
    public void theSupplierAgreesToACounterOfferAndTheBuyerBuys() {
        login("13800000002");
        counterOffer();
        CustomizeMessage card = (CustomizeMessage) lastSent("1");
        // This is the row the store holds, so the later state check sees the change that agreeing
        // makes.
        Map<String, Object> request = store().table("supply_request").get(0);
        assertEquals(request.get("request_id"), card.getMsgId());

        login("13800000001");
        ConversationActivity chat = ChatScreens.receive("2", card);
        // The total of 2200.0 is 110 times 20 from the counter-offer.
        assertTrue(texts(chat).containsAll(asList("银杏", "￥120/棵", "修改后单价：¥110/棵", "数量：20", "总价：2200.0元",
                "对方申请购买，点击同意")));
        ChatScreens.lastCardType(chat).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog()).containsAll(asList("对方申请购买您的苗木，是否同意？", "拒绝", "同意")));
        ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_sure).performClick();
        waitUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", request.get("request_state"));
        assertTrue(ChatScreens.shown(ChatScreens.lastRow(chat)).containsAll(asList("银杏", "已同意")));
        // The supplier's reply card, replayed to the buyer after switching logins.
        CustomizeMessage reply = (CustomizeMessage) lastSent("2");

        login("13800000002");
        ConversationActivity buyerChat = ChatScreens.receive("1", reply);
        // On the buyer's side, tapping the agreed card closes the chat and opens
        // SupplyOrderActivity with the changed price.
        ChatScreens.lastCardType(buyerChat).performClick();
        assertTrue(buyerChat.isFinishing());
        SupplyOrderActivity order = next(buyerChat, SupplyOrderActivity.class);
        waitUntil(() -> order.findViewById(R.id.tv_order_sure) != null);
        assertTrue(texts(order).containsAll(asList("银杏", "修改后单价：110元", "数量：20")));
    }

    @Test
    public void theOffererAgreesToAPurchaseRequestAndTheBuyerOrders() {
        CustomizeMessage card = purchaseRequest();
        login("13800000001");
        ConversationActivity chat = ChatScreens.receive("2", card);
        assertEquals("对方申请采购，点击同意", ChatScreens.lastCardType(chat).getText().toString());
        answer(chat, R.id.hh_tv_dialog_sure);
        waitUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Agreeing to a purchase request sets its state to "1".
        assertEquals("1", store().table("purchase_request").get(0).get("state"));

        MessageContent reply = lastSent("2");
        login("13800000002");
        ConversationActivity buyerChat = ChatScreens.receive("1", reply);
        // For the buyer, the reply card becomes an order button.
        assertEquals("对方已同意，立即下单", ChatScreens.lastCardType(buyerChat).getText().toString());
        ChatScreens.lastCardType(buyerChat).performClick();
        PurchaseOrderAddActivity order = next(buyerChat, PurchaseOrderAddActivity.class);
        waitUntil(() -> texts(order).contains("红叶石楠"));
    }

    @Test
    public void withoutTheChatConnectionTheCardIsNotSent() {
        loginAs("13800000002"); // 聊天未连接
        counterOffer();
        // Without the service, sending fails and no conversation is created.
        waitUntil(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(RongIM.getConversationList().isEmpty());
    }

    @Test
    public void refusingTellsTheOtherSide() {
        CustomizeMessage counterOffer = counterOfferCard("0");
        login("13800000001");
        // Refusing a counter-offer sets request_state to "2" and sends a plain TextMessage rather
        // than a card.
        answer(ChatScreens.receive("2", counterOffer), R.id.hh_tv_dialog_cancel);
        waitUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", store().table("supply_request").get(0).get("request_state"));
        assertEquals("对方拒绝了您的申请", ((TextMessage) lastSent("2")).getContent());

        // Logging in again clears the chat before the purchase request card is received. Refusing
        // that card sets its state to "2".
        login("13800000001");
        answer(ChatScreens.receive("2", purchaseRequest()), R.id.hh_tv_dialog_cancel);
        waitUntil(() -> "2".equals(store().table("purchase_request").get(0).get("state")));
    }

    @Test
    public void anAnsweredRequestOrNoServerIsToldAndASupplierWithoutBondPaysItFirst() {
        CustomizeMessage card = counterOfferCard("0");
        // The request is already marked refused, so agreeing only brings a toast and no reply.
        store().table("supply_request").get(0).put("request_state", "2");
        login("13800000001");
        ConversationActivity chat = ChatScreens.receive("2", card);
        answer(chat, R.id.hh_tv_dialog_sure);
        waitUntil(() -> "该请求已处理".equals(ShadowToast.getTextOfLatestToast()));
        server.setDown(true);
        // With the server down, the answer fails with a network toast. The chat to user 2 still
        // holds only the received card, so neither attempt sent a reply.
        answer(chat, R.id.hh_tv_dialog_sure);
        waitUntil(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, RongIM.getMessages(Conversation.ConversationType.PRIVATE, "2").size());

        // 要求定金的请求：未缴纳保证金（登录时存下）的卖家先去缴纳
        server.setDown(false);
        // The second supply_request row, created by counterOfferCard("1"), stays waiting at "0"
        // while the seller is sent to pay the bond.
        UserInfoUtils.saveUserInfo(chat, "is_pay_bond", "0");
        RongIM.receiveMessage(Conversation.ConversationType.PRIVATE, "2", counterOfferCard("1"));
        answer(chat, R.id.hh_tv_dialog_sure);
        next(chat, UserBondActivity.class);
        assertEquals("0", store().table("supply_request").get(1).get("request_state"));
    }

    @Test
    public void theCardOpensTheSupplyOrPurchaseItNames() {
        login("13800000001");
        ConversationActivity chat = ChatScreens.receive("2", counterOfferCard("0"));
        // Only one card is on screen at this point, so findViewById reaches its detail area. The
        // later purchase card is reached through its own last row.
        chat.findViewById(R.id.llayout_msg_detail).performClick();
        assertEquals("1", next(chat, SupplyInfoActivity.class).getIntent().getStringExtra("supplyId"));
        RongIM.receiveMessage(Conversation.ConversationType.PRIVATE, "2", purchaseRequest());
        ChatScreens.lastRow(chat).findViewById(R.id.llayout_msg_detail).performClick();
        assertEquals("202", next(chat, PurchaseDetailsActivity.class).getIntent().getStringExtra("purchase_inventory_id"));
    }
}
