/*
 * Opens a shop from a goods page and checks its header and goods, collecting the shop while logged
 * out and then logged in, and that class and search lists inside the shop keep to that shop. For
 * the last part a copy of a goods row is stored under another merchant, so a shop-scoped list must
 * still show the name once.
 */
package com.zenvirix.miaolaimiaowang.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.search.BaseKeyWordsSearchActivity;
import com.zenvirix.miaolaimiaowang.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** A tall screen, so that the shop shows all its goods. */
@Config(qualifiers = "h2000dp")
public class GoodsShopTest extends MallScreens {

    @Test
    public void aShopsGoodsAndCollectingTheShop() {
        GoodsDetailsActivity details = Robolectric.buildActivity(GoodsDetailsActivity.class,
                new Intent().putExtra("goods_id", "2")).setup().get();
        // The goods page shows the shop's goods count, two here, before its shop link is used.
        waitUntil(() -> texts(details).contains("全部商品 2"));
        details.findViewById(R.id.tv_gmgd_look_through_shop).performClick();
        GoodsMerchantListActivity shop = next(details, GoodsMerchantListActivity.class);
        waitUntil(() -> texts(shop).contains("绿源苗木旗舰店"));
        assertTrue(texts(shop).contains("销量 855"));
        assertTrue(texts(shop).contains("红叶石楠球"));
        // Goods of other shops must not be listed.
        assertFalse(texts(shop).contains("园林修枝剪"));

        shop.findViewById(R.id.tv_mgl_collect).performClick();
        // Logged out, collecting leads to login; after loginAs the same shop screen is used.
        next(shop, LoginActivity.class);
        String userId = loginAs("13800008888");
        TextView collect = shop.findViewById(R.id.tv_mgl_collect);
        collect.performClick();
        // Each click toggles the collect: the icon and the single merchant_collect row come and go
        // together.
        waitUntil(() -> iconOf(collect) == R.drawable.common_collect_yes);
        assertEquals(1, store().where("merchant_collect", "user_id", userId).size());
        collect.performClick();
        waitUntil(() -> iconOf(collect) == R.drawable.common_collect_no);
        assertTrue(store().where("merchant_collect", "user_id", userId).isEmpty());

        ListView goods = shop.findViewById(R.id.lv_mgl_goods);
        clickItem(goods, goods.getHeaderViewsCount());
        // The first goods row after the headers opens goods "1".
        assertEquals("1", next(shop, GoodsDetailsActivity.class).getIntent().getStringExtra("goods_id"));

        // 另一家店也卖红叶石楠球：店内分类和店内搜索只列本店的
        Map<String, Object> other = new LinkedHashMap<>(store().find("goods", "goods_id", "1"));
        // Copies goods "1" and changes only the merchant, so the same name also exists in another
        // shop.
        other.put("merchant_id", "2");
        store().insert("goods", "goods_id", other);
        shop.findViewById(R.id.tv_mgl_classify).performClick();
        MerchantClassListActivity classes = next(shop, MerchantClassListActivity.class);
        waitUntil(() -> texts(classes).contains("灌木球"));
        clickItem((GridView) ((ViewGroup) classes.findViewById(R.id.ll_goods_class)).getChildAt(0), 0);
        GoodsMerchantListClassGoodsActivity inClass = next(classes, GoodsMerchantListClassGoodsActivity.class);
        waitUntil(() -> texts(inClass).contains("红叶石楠球"));
        // Exactly one row with that name shows the copy under merchant "2" is left out.
        assertEquals(1, Collections.frequency(texts(inClass), "红叶石楠球"));
        shop.findViewById(R.id.fl_mgl_search).performClick();
        BaseKeyWordsSearchActivity search = next(shop, BaseKeyWordsSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_key_word)).setText("石楠");
        search.findViewById(R.id.tv_search_search).performClick();
        GoodsMerchantListClassGoodsActivity found = next(search, GoodsMerchantListClassGoodsActivity.class);
        waitUntil(() -> texts(found).contains("红叶石楠球"));
        // The shop search must keep to the shop in the same way.
        assertEquals(1, Collections.frequency(texts(found), "红叶石楠球"));
    }
}
