/*
 * Checks that the home screen asks for the mall home data only once the mall tab is chosen. It
 * then reads the tab's texts in screen order to pin where the classes, recommended goods and
 * newest goods sit. Finally it clicks a banner page, which opens that merchant's goods list.
 */
package com.zenvirix.miaolaimiaowang.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class MallHomeTest extends MallScreens {

    @Test
    public void mallTabLoadsBannersClassesAndGoodsWhenChosen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Until the mall tab is clicked, the request log must hold no request for
        // goods/goodshomeindex.
        assertFalse(store().requests().toString().contains("goods/goodshomeindex"));
        main.findViewById(R.id.rb_app_main_mall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> texts(main).contains("有机复合肥"));
        List<String> shown = texts(main);
        // texts lists views in layout order, so comparing indexes compares positions on screen.
        assertTrue(shown.indexOf("苗木") < shown.indexOf("园林资材"));
        int recommend = shown.indexOf("推荐商品　更多");
        int newest = shown.indexOf("新品上架　更多");
        // The first recommended item must sit directly under its header. 金叶女贞 must not appear
        // between that header and the newest header.
        assertEquals(recommend + 1, shown.indexOf("红叶石楠球"));
        assertTrue(shown.subList(recommend, newest).contains("园林修枝剪"));
        assertFalse(shown.subList(recommend, newest).contains("金叶女贞"));
        assertEquals(newest + 1, shown.indexOf("有机复合肥"));

        ViewPager banner = pager(mall(main).findViewById(R.id.bv_mgm_advert));
        assertEquals(2, banner.getAdapter().getCount());
        // Page 1 is the second banner, and clicking it opens GoodsMerchantListActivity with
        // merchant_id "1".
        banner.setCurrentItem(1);
        banner.getChildAt(1).performClick();
        assertEquals("1", next(main, GoodsMerchantListActivity.class).getIntent().getStringExtra("merchant_id"));
    }
}
