/*
 * Drives a sapling-order comment end to end: a purchase order in state "4" is seeded for the
 * logged-in buyer, and the add-comment screen is opened with that order id and a one-goods list. A
 * text and a rating are submitted, and the order must move to state "5". The supply's comment list
 * is then opened for the same supply and must show the new comment beside one already in the data.
 */
package com.zenvirix.miaolaimiaowang.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsOrderGoodsModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** The comment screens as the sapling-order and supply screens open them (supply/addsupplycomment, supply/goodscommentlist). */
public class GoodsCommentTest extends MallScreens {

    @Test
    public void aBuyerCommentsASaplingOrderAndTheSupplyShowsIt() {
        String userId = loginAs("13800009999");
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("user_id", userId);
        order.put("supply_user_id", "1");
        order.put("supply_id", "1");
        order.put("order_state", "4");
        // The insert fills in purchase_order_id on this map, which the intent below reads back
        // from it.
        store().insert("purchase_order", "purchase_order_id", order);
        GoodsOrderGoodsModel goods = new GoodsOrderGoodsModel();
        goods.setGoodsId("1");
        ArrayList<GoodsOrderGoodsModel> list = new ArrayList<>();
        list.add(goods);
        GoodsCommentAddActivity add = Robolectric.buildActivity(GoodsCommentAddActivity.class, new Intent().putExtra("list", list)
                .putExtra("order_id", (String) order.get("purchase_order_id")).putExtra("type", "1")).setup().get();
        ((EditText) add.findViewById(R.id.et_comment_content)).setText("规格准确，成活率高");
        ((ViewGroup) add.findViewById(R.id.rb_item_add_comment)).getChildAt(4).performClick();
        add.findViewById(R.id.tv_add_comment_submit).performClick();
        waitUntil(add::isFinishing);
        // Reads the map that was inserted, so this holds only while the store keeps and updates
        // that same map.
        assertEquals("5", order.get("order_state"));

        GoodsCommentActivity comments = Robolectric.buildActivity(GoodsCommentActivity.class, new Intent().putExtra("mark", "3")
                .putExtra("supplyUserID", "1").putExtra("supplyId", "1")).setup().get();
        waitUntil(() -> texts(comments).contains("规格准确，成活率高"));
        assertTrue(texts(comments).contains("苗子很好，发货快"));
    }
}
