/*
 * Follows one user's collected shops from empty to one shop. The collected list is opened from the
 * user center and shows no data at first. Collecting on the shop page adds a "merchant_collect"
 * row, and the page also opens the qualification images. Reopening the list from the same
 * UserCollectActivity then shows the shop with its goods grid, and its browse button opens the
 * shop page for merchant "1".
 */
package com.zenvirix.miaolaimiaowang.ui.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;
import com.zenvirix.miaolaimiaowang.ui.goods.GoodsMerchantListActivity;
import com.zenvirix.miaolaimiaowang.ui.user.UserCollectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MerchantCollectTest extends StandInTest {

    /** A shop collected on its page (which shows its qualification images) is listed, with its goods, under the user's collected shops, and opens again from there. */
    @Test
    public void collectedShopsWithTheirGoods() {
        loginAs("13800000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_app_main_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> main.findViewById(R.id.tv_user_center_collection) != null);
        main.findViewById(R.id.tv_user_center_collection).performClick();
        UserCollectActivity collections = next(main, UserCollectActivity.class);
        collections.findViewById(R.id.tv_collect_store).performClick();
        MerchantCollectListActivity none = next(collections, MerchantCollectListActivity.class);
        // User "2" has collected nothing before the shop page is visited.
        waitUntil(() -> texts(none).contains("暂无数据"));

        // The shop page is built on its own from "merchant_id" "1", not reached from the list.
        Intent shop = new Intent(RuntimeEnvironment.getApplication(), GoodsMerchantListActivity.class).putExtra("merchant_id", "1");
        GoodsMerchantListActivity page = Robolectric.buildActivity(GoodsMerchantListActivity.class, shop).setup().get();
        waitUntil(() -> page.findViewById(R.id.tv_mgl_collect) != null);
        page.findViewById(R.id.tv_mgl_collect).performClick();
        // The collect click is checked through the store: exactly one row for user "2".
        waitUntil(() -> store().where("merchant_collect", "user_id", "2").size() == 1);
        page.findViewById(R.id.tv_mgl_merchat_qualified).performClick();
        MearchantQualificationsActivity images = next(page, MearchantQualificationsActivity.class);
        waitUntil(() -> MerchantScreens.list(images.getWindow().getDecorView()) != null);
        assertEquals(1, MerchantScreens.rows(images)); // the licence and one other image, two a row
        // The images screen asks for merchant "1"'s images with the parameters shown in the
        // recorded request.
        assertTrue(store().requests().contains("merchant/merchantimg {merchant_id=1, v=1.0.0}"));

        // The same collections screen is clicked again, so the list is built anew and now holds
        // the collected shop.
        collections.findViewById(R.id.tv_collect_store).performClick();
        MerchantCollectListActivity shops = next(collections, MerchantCollectListActivity.class);
        waitUntil(() -> texts(shops).contains("绿源苗木旗舰店"));
        GridView goods = shops.findViewById(R.id.gv_imcl_goods);
        // The grid under the shop shows two of its goods.
        assertEquals(2, goods.getAdapter().getCount());
        shops.findViewById(R.id.tv_imcl_look_through_shop).performClick();
        assertEquals("1", next(shops, GoodsMerchantListActivity.class).getIntent().getStringExtra("merchant_id"));
    }
}
