/*
 * Walks a goods page from the mall tab through its parameter popup, collecting, the cart and
 * buying now, then checks the chooser's refusals. The first test carries one logged-in user
 * through each step and checks both the screens and the store rows they leave: a collect row, a
 * cart row and an order paid from the balance. The second opens a goods page directly while logged
 * out, so the first buy goes to login, and then probes the chooser's checks in the order they
 * fire.
 */
package com.zenvirix.miaolaimiaowang.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;
import com.zenvirix.miaolaimiaowang.ui.PayActivity;
import com.zenvirix.miaolaimiaowang.ui.login.LoginActivity;
import com.zenvirix.miaolaimiaowang.ui.user.UserCollectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class GoodsDetailsTest extends MallScreens {

    @Test
    public void detailsParamsCollectCartAndBuyNow() {
        String userId = loginAs("13800002222");
        address(userId);
        wallet(userId);
        MainActivity main = mallTab();
        clickItem(mall(main).findViewById(R.id.lv_mgm_recommend), 0);
        GoodsDetailsActivity details = next(main, GoodsDetailsActivity.class);
        waitUntil(() -> texts(details).contains("红叶石楠球"));
        assertEquals(2, pager(details.findViewById(R.id.bv_gmgd_gallery)).getAdapter().getCount());

        details.findViewById(R.id.tv_gmgd_param).performClick();
        waitUntil(() -> withText(popup(), "河南鄢陵") != null);

        details.findViewById(R.id.tv_gmgd_collect).performClick();
        waitUntil(() -> store().where("goods_collect", "user_id", userId).size() == 1);
        MainActivity centre = userCentre();
        centre.findViewById(R.id.tv_user_center_collection).performClick();
        UserCollectActivity collect = next(centre, UserCollectActivity.class);
        collect.findViewById(R.id.tv_collect_goods).performClick();
        GoodsCollectListActivity collected = next(collect, GoodsCollectListActivity.class);
        waitUntil(() -> texts(collected).contains("红叶石楠球"));

        details.findViewById(R.id.tv_gmgd_add_shop_car).performClick();
        View window = popup();
        // Choosing "80cm" is what stores specification value 101 in the cart row; each add click
        // raises the count by one from an empty start, giving the buy_num of 2 checked below.
        click(window, "80cm");
        window.findViewById(R.id.tv_goods_detail_w_add).performClick();
        window.findViewById(R.id.tv_goods_detail_w_add).performClick();
        window.findViewById(R.id.tv_shop_detail_w_car).performClick();
        waitUntil(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> cart = store().where("shop_cart", "user_id", userId).get(0);
        assertEquals("101", cart.get("first_specification_value_id"));
        assertEquals("2", cart.get("buy_num"));

        details.findViewById(R.id.tv_gmgd_buy).performClick();
        window = popup();
        ((EditText) window.findViewById(R.id.et_goods_detail_w_count)).setText("3");
        window.findViewById(R.id.tv_shop_detail_w_sure_buy).performClick();
        // The order screen may open later than the click, so the test waits before taking it.
        waitUntil(() -> shadowOf(details).peekNextStartedActivity() != null);
        GoodsOrderAddActivity add = next(details, GoodsOrderAddActivity.class);
        add.findViewById(R.id.tv_tgao_submit_order).performClick();
        waitUntil(() -> shadowOf(add).peekNextStartedActivity() != null);
        PayActivity pay = next(add, PayActivity.class);
        Map<String, Object> order = store().where("goods_order", "user_id", userId).get(0);
        // A count of 3 gives a total of 370.00; paying it from the balance must leave 130.00, so
        // the wallet is expected to start at 500.00.
        assertEquals("370.00", order.get("order_total_fees"));
        waitUntil(() -> pay.findViewById(R.id.cb_pay_blance) != null);
        payByBalance(pay, "123456");
        waitUntil(pay::isFinishing);
        assertEquals("2", order.get("order_state"));
        assertEquals("130.00", store().find("user", "user_id", userId).get("user_fees"));
        // Robolectric does not run the started pay screen for real, so its OK result is handed to
        // the order screen by hand; only then does that screen open the order details.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        GoodsOrderDetailsActivity orderDetails = next(add, GoodsOrderDetailsActivity.class);
        // After payment the order is in state "2", which the details screen must show as awaiting
        // shipment.
        waitUntil(() -> texts(orderDetails).contains("订单状态：待发货"));
    }

    @Test
    public void chooserRefusesNoNumberAMissingSpecAndSoldOutChoices() {
        GoodsDetailsActivity details = Robolectric.buildActivity(GoodsDetailsActivity.class,
                new Intent().putExtra("goods_id", "3")).setup().get();
        waitUntil(() -> texts(details).contains("园林修枝剪"));
        details.findViewById(R.id.tv_gmgd_buy).performClick();
        // Logged out, the buy button leads to login instead of the chooser; after loginAs the same
        // page is used again.
        next(details, LoginActivity.class);
        loginAs("13800002222");
        details.findViewById(R.id.tv_gmgd_buy).performClick();
        View window = popup();
        // The checks fire in order: no count, then no model, then stock; one add click fills the
        // count so the model check is reached.
        window.findViewById(R.id.tv_shop_detail_w_sure_buy).performClick();
        assertEquals("请输入购买数量", ShadowToast.getTextOfLatestToast());
        window.findViewById(R.id.tv_goods_detail_w_add).performClick();
        window.findViewById(R.id.tv_shop_detail_w_sure_buy).performClick();
        assertEquals("请选择型号", ShadowToast.getTextOfLatestToast());
        click(window, "大号");
        click(window, "黑色");
        // Large with black is sold out and is refused with a stock toast; large with red is then
        // chosen.
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        click(window, "红色");
        EditText count = window.findViewById(R.id.et_goods_detail_w_count);
        count.setText("99");
        // The count field caps typed amounts, so 99 becomes 30 for this choice, and the shown
        // price for large red is ￥55.00.
        assertEquals("30", count.getText().toString());
        assertEquals("￥55.00", ((TextView) window.findViewById(R.id.tv_shop_detail_w_price)).getText().toString());
    }
}
