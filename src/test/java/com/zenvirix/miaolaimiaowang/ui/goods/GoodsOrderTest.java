/*
 * Follows a buyer's goods orders through the order list tabs, order details and the screens they
 * open: cancelling, deleting and paying an unpaid order, reading logistics, confirming receipt and
 * commenting, and asking for a refund then sending goods back. Orders are seeded with order, and
 * their states are set straight on the returned maps, which the screens read and update. Each step
 * waits for the visible list page to show or drop a row, since the lists reload after every
 * action.
 */
package com.zenvirix.miaolaimiaowang.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;
import com.zenvirix.miaolaimiaowang.ui.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/** A tall screen, so that the order lists show all their rows. */
@Config(qualifiers = "h2000dp")
public class GoodsOrderTest extends MallScreens {

    @Test
    public void ordersByStateCancelDeleteAndPay() {
        String userId = loginAs("13800004444");
        Map<String, Object> first = order(userId, "1");
        order(userId, "2");
        MainActivity main = userCentre();
        main.findViewById(R.id.tv_user_center_wait_pay).performClick();
        GoodsOrderListActivity list = next(main, GoodsOrderListActivity.class);
        // The two seeded orders are told apart by their totals: the first shows one item for
        // 130.00, the second two items for 250.00.
        waitUntil(() -> withText(visiblePage(list), "共2件商品 合计：￥250.00") != null);
        View page = visiblePage(list);
        clickInRow(page, "共1件商品 合计：￥130.00", R.id.tv_igol_do_second);
        confirm();
        // Cancelling sets the first order to state "6" and drops it from the unpaid tab.
        waitUntil(() -> "6".equals(first.get("order_state")) && withText(visiblePage(list), "共1件商品 合计：￥130.00") == null);

        list.findViewById(R.id.rb_gol_all).performClick();
        waitUntil(() -> withText(visiblePage(list), "已取消") != null);
        // On the All tab the cancelled row's first button deletes it; the record must leave the
        // store while the unpaid order stays listed.
        clickInRow(visiblePage(list), "已取消", R.id.tv_igol_do_first);
        confirm();
        waitUntil(() -> store().find("goods_order", "order_id", (String) first.get("order_id")) == null
                && withText(visiblePage(list), "已取消") == null
                && withText(visiblePage(list), "共2件商品 合计：￥250.00") != null);

        // The unpaid order's first button opens payment for its full 250.00.
        clickInRow(visiblePage(list), "共2件商品 合计：￥250.00", R.id.tv_igol_do_first);
        PayActivity pay = next(list, PayActivity.class);
        waitUntil(() -> texts(pay).contains("支付金额：￥250.00"));
    }

    @Test
    public void receiveSeeLogisticsAndComment() {
        String userId = loginAs("13800004444");
        Map<String, Object> order = order(userId, "1");
        // 已支付，商家已发货
        order.put("order_state", "3");
        // With a logistics number set, the receive tab offers both viewing logistics and
        // confirming receipt.
        order.put("logistics_number", "DB20240901001");
        MainActivity main = userCentre();
        main.findViewById(R.id.tv_user_center_wait_receive_goods).performClick();
        GoodsOrderListActivity list = next(main, GoodsOrderListActivity.class);
        waitUntil(() -> withText(visiblePage(list), "确认收货") != null);
        click(visiblePage(list), "查看物流");
        GoodsOrderLogisticsListActivity logistics = next(list, GoodsOrderLogisticsListActivity.class);
        waitUntil(() -> texts(logistics).contains("北京朝阳营业部派送中"));
        // The company line must be the second text on the logistics screen.
        assertEquals("物流公司：德邦物流", texts(logistics).get(1));

        // Receipt is confirmed on the same list screen, and confirming moves the order to state
        // "4".
        click(visiblePage(list), "确认收货");
        confirm();
        waitUntil(() -> "4".equals(order.get("order_state")));

        list.findViewById(R.id.rb_gol_wait_comment).performClick();
        waitUntil(() -> withText(visiblePage(list), "评价") != null);
        click(visiblePage(list), "评价");
        GoodsCommentAddActivity comment = next(list, GoodsCommentAddActivity.class);
        comment.findViewById(R.id.tv_add_comment_submit).performClick();
        // Submitting with nothing entered shows the comment hint and keeps the screen open.
        assertEquals(comment.getString(R.string.pj_add_comment_hint), ShadowToast.getTextOfLatestToast());
        ((EditText) comment.findViewById(R.id.et_comment_content)).setText("土球完整，长势很好");
        ((ViewGroup) comment.findViewById(R.id.rb_item_add_comment)).getChildAt(3).performClick();
        GridView gallery = comment.findViewById(R.id.gv_comment);
        // The first gallery cell opens the picker; pickImage supplies one image, saved as the
        // single entry of comment_img_list.
        clickItem(gallery, 0);
        pickImage(comment);
        comment.findViewById(R.id.tv_add_comment_submit).performClick();
        waitUntil(comment::isFinishing);
        Map<String, Object> saved = store().where("goods_comment", "goods_id", "1").get(0);
        // Clicking rating child index 3 stores a score of "4.0", one more than the index.
        assertEquals("4.0", saved.get("score"));
        assertEquals(1, ((List<?>) saved.get("comment_img_list")).size());
        // Commenting moves the order from state "4" to "5".
        assertEquals("5", order.get("order_state"));

        GoodsDetailsActivity details = Robolectric.buildActivity(GoodsDetailsActivity.class,
                new Intent().putExtra("goods_id", "1")).setup().get();
        // The goods page shows the new comment, and its more-comments link leads to the full list.
        waitUntil(() -> texts(details).contains("土球完整，长势很好"));
        details.findViewById(R.id.tv_gmgd_more_comment).performClick();
        GoodsCommentActivity comments = next(details, GoodsCommentActivity.class);
        waitUntil(() -> texts(comments).contains("土球完整，长势很好"));
    }

    @Test
    public void afterSaleWithReasonAndImagesThenReturnLogistics() {
        String userId = loginAs("13800004444");
        Map<String, Object> order = order(userId, "1");
        order.put("order_state", "2");
        MainActivity main = userCentre();
        main.findViewById(R.id.tv_user_center_wait_send_goods).performClick();
        GoodsOrderListActivity list = next(main, GoodsOrderListActivity.class);
        waitUntil(() -> withText(visiblePage(list), "申请退款") != null);
        ListView orders = list(visiblePage(list));
        // Passing the header count as the position clicks the first order row rather than a
        // header.
        clickItem(orders, orders.getHeaderViewsCount());
        GoodsOrderDetailsActivity details = next(list, GoodsOrderDetailsActivity.class);
        waitUntil(() -> texts(details).contains("订单状态：待发货"));
        click(details.getWindow().getDecorView(), "申请退款");
        GoodsOrderApplyRefundActivity refund = next(details, GoodsOrderApplyRefundActivity.class);
        refund.findViewById(R.id.tv_goar_sure).performClick();
        // The refund form checks reason, then explanation, then phone, each with its own hint
        // toast.
        assertEquals(refund.getString(R.string.goar_apply_reason_hint), ShadowToast.getTextOfLatestToast());

        refund.findViewById(R.id.tv_goar_apply_reason).performClick();
        GoodsOrderApplyRefundClassActivity reasons = next(refund, GoodsOrderApplyRefundClassActivity.class);
        clickItem(reasons.findViewById(R.id.lv_icl), 2);
        // The reason screen's result is handed back by hand, as Robolectric does not deliver it
        // between these built screens.
        shadowOf(refund).receiveResult(shadowOf(refund).getNextStartedActivityForResult().intent,
                shadowOf(reasons).getResultCode(), shadowOf(reasons).getResultIntent());
        refund.findViewById(R.id.tv_goar_sure).performClick();
        assertEquals(refund.getString(R.string.goar_apply_explain_hint), ShadowToast.getTextOfLatestToast());
        ((EditText) refund.findViewById(R.id.et_goar_description)).setText("叶子发黄");
        ((EditText) refund.findViewById(R.id.et_goar_tel)).setText("");
        // The phone field is cleared first, so the empty-phone check is reached whatever the field
        // held.
        refund.findViewById(R.id.tv_goar_sure).performClick();
        assertEquals(refund.getString(R.string.goar_tel_hint), ShadowToast.getTextOfLatestToast());
        ((EditText) refund.findViewById(R.id.et_goar_tel)).setText("13800004444");
        clickItem(refund.findViewById(R.id.gv_goar_certificate), 0);
        pickImage(refund);
        refund.findViewById(R.id.tv_goar_sure).performClick();
        waitUntil(refund::isFinishing);
        Map<String, Object> saved = store().where("order_refund", "order_id", (String) order.get("order_id")).get(0);
        // The saved reason joins the chosen reason and the description with a space.
        assertEquals("商品质量问题 叶子发黄", saved.get("application_reason"));
        assertEquals(1, ((List<?>) saved.get("img_list")).size());
        // Returning OK to the details screen makes it show the after-sale state.
        shadowOf(details).receiveResult(shadowOf(details).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        waitUntil(() -> texts(details).contains("订单状态：售后处理中"));

        // 商家同意退货
        order.put("order_state", "8");
        // State "8" makes the after-sale tab offer entering a return logistics number.
        list.findViewById(R.id.rb_gol_after_sale).performClick();
        waitUntil(() -> withText(visiblePage(list), "填写物流单号") != null);
        click(visiblePage(list), "填写物流单号");
        GoodsOrderAddLogisticsActivity logistics = next(list, GoodsOrderAddLogisticsActivity.class);
        logistics.findViewById(R.id.tv_goal_submit).performClick();
        assertEquals(logistics.getString(R.string.goal_logistics_hint), ShadowToast.getTextOfLatestToast());
        ((EditText) logistics.findViewById(R.id.et_goal_logistics_number)).setText("SF1234567");
        logistics.findViewById(R.id.tv_goal_submit).performClick();
        waitUntil(logistics::isFinishing);
        // Submitting the number moves the order to state "9" and stores it as
        // refund_logistics_number.
        assertEquals("9", order.get("order_state"));
        assertEquals("SF1234567", order.get("refund_logistics_number"));
    }
}
