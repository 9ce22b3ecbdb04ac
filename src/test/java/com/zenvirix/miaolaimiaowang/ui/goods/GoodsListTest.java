/*
 * Checks how goods lists are reached and ordered: by class from the mall tab, from the all-goods
 * list with its sort buttons, search box and class filter popup, and as same-kind recommendations
 * from a goods page. Ordering is read from the screen's texts through before, so each check waits
 * until the rows settle in the expected order.
 */
package com.zenvirix.miaolaimiaowang.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

/** A tall screen, so that the goods lists show all their rows. */
@Config(qualifiers = "h2000dp")
public class GoodsListTest extends MallScreens {

    @Test
    public void goodsByClassFromTheMallTab() {
        MainActivity main = mallTab();
        clickItem(mall(main).findViewById(R.id.gv_mgm_class), 1);
        MerchantClassListActivity classes = next(main, MerchantClassListActivity.class);
        waitUntil(() -> texts(classes).contains("园林工具"));
        assertTrue(texts(classes).contains("肥料"));
        clickItem(classes.findViewById(R.id.lv_goods_class), 0);
        waitUntil(() -> texts(classes).contains("灌木球"));
        // The grid of second-level classes is taken as the first child of ll_goods_class, and its
        // first cell is clicked.
        GridView second = (GridView) ((android.view.ViewGroup) classes.findViewById(R.id.ll_goods_class)).getChildAt(0);
        clickItem(second, 0);
        GoodsMerchantListClassGoodsActivity goods = next(classes, GoodsMerchantListClassGoodsActivity.class);
        waitUntil(() -> texts(goods).contains("红叶石楠球"));
        // Goods of other classes must be left out of the class's list.
        assertFalse(texts(goods).contains("金叶女贞"));
        assertEquals("灌木球", withText(goods.getWindow().getDecorView(), "灌木球").getText().toString());
    }

    @Test
    public void filterSortAndSearchAllGoods() {
        MainActivity main = mallTab();
        mall(main).findViewById(R.id.tv_mgm_recommend_goods_more).performClick();
        GoodsMerchantListClassGoodsActivity goods = next(main, GoodsMerchantListClassGoodsActivity.class);
        waitUntil(() -> texts(goods).contains("有机复合肥"));
        goods.findViewById(R.id.rb_merchant_price).performClick();
        // One price click orders the list one way and a second click reverses it, so the pair of
        // shears and the privet flips between the two waits.
        waitUntil(() -> before(goods, "金叶女贞", "园林修枝剪") && before(goods, "园林修枝剪", "红叶石楠球"));
        goods.findViewById(R.id.rb_merchant_price).performClick();
        waitUntil(() -> before(goods, "红叶石楠球", "有机复合肥") && before(goods, "园林修枝剪", "金叶女贞"));
        goods.findViewById(R.id.rb_merchant_sell_num).performClick();
        // Sorting by sales gives the same order as the first price sort for these three goods.
        waitUntil(() -> before(goods, "金叶女贞", "园林修枝剪") && before(goods, "园林修枝剪", "红叶石楠球"));

        ((EditText) goods.findViewById(R.id.et_tvgmlcg_content)).setText("石楠");
        goods.findViewById(R.id.tv_tvgmlcg_search).performClick();
        waitUntil(() -> texts(goods).contains("红叶石楠球") && !texts(goods).contains("金叶女贞"));
        ((EditText) goods.findViewById(R.id.et_tvgmlcg_content)).setText("");
        goods.findViewById(R.id.tv_tvgmlcg_search).performClick();
        // Searching with an empty box brings back the full list.
        waitUntil(() -> texts(goods).contains("有机复合肥"));

        goods.findViewById(R.id.rb_merchant_all).performClick();
        waitUntil(() -> popup() != null);
        ListView firstClasses = popup().findViewById(R.id.lv_merchant_select_one);
        // The third first-level class has exactly two second-level classes; picking the first
        // leaves the shears but not the fertiliser, and the name 园林工具 must appear on screen.
        clickItem(firstClasses, 2);
        ListView secondClasses = popup().findViewById(R.id.lv_merchant_select_two);
        assertEquals(2, secondClasses.getAdapter().getCount());
        clickItem(secondClasses, 0);
        waitUntil(() -> texts(goods).contains("园林修枝剪") && !texts(goods).contains("有机复合肥"));
        assertTrue(texts(goods).contains("园林工具"));

    }

    @Test
    public void moreGoodsOfTheSameKind() {
        MainActivity main = mallTab();
        clickItem(mall(main).findViewById(R.id.lv_mgm_new), 3);
        GoodsDetailsActivity details = next(main, GoodsDetailsActivity.class);
        // The link to more goods of the same kind loads after the page, so the test waits for it.
        waitUntil(() -> texts(details).contains("查看更多"));
        details.findViewById(R.id.tv_gmgd_look_more).performClick();
        GoodsRecommendListActivity more = next(details, GoodsRecommendListActivity.class);
        waitUntil(() -> texts(more).contains("金叶女贞"));
        assertTrue(texts(more).contains("同类推荐"));
        assertFalse(texts(more).contains("园林修枝剪"));
    }

    /** Whether the screen shows the first goods above the second. */
    private static boolean before(Activity activity, String first, String second) {
        List<String> texts = texts(activity);
        // False when first is absent; when second is absent indexOf gives -1, so the check is
        // false too. With first at index 2 and second at 5 it is true.
        return texts.contains(first) && texts.indexOf(first) < texts.indexOf(second);
    }
}
