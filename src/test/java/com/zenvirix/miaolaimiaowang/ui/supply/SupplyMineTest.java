/*
 * Tests the user's own supply list: refreshing a row for points, topping and untopping it,
 * deleting it through the row menu, and refusing both point-costing actions when the balance is
 * short. mine() opens the list and returns once rows are loaded. refresh clicks the parent of the
 * title-bar hh_tv_top_more view, which acts as the refresh control here. Points sit as strings in
 * the user row of store(), so each cost is checked as a drop in that string.
 */
package com.zenvirix.miaolaimiaowang.ui.supply;

import static com.zenvirix.miaolaimiaowang.ui.supply.SupplyScreens.clickItem;
import static com.zenvirix.miaolaimiaowang.ui.supply.SupplyScreens.confirm;
import static com.zenvirix.miaolaimiaowang.ui.supply.SupplyScreens.dialogTexts;
import static com.zenvirix.miaolaimiaowang.ui.supply.SupplyScreens.names;
import static com.zenvirix.miaolaimiaowang.ui.supply.SupplyScreens.popup;
import static com.zenvirix.miaolaimiaowang.ui.supply.SupplyScreens.row;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class SupplyMineTest extends StandInTest {

    private static UserSupplyListActivity mine() {
        UserSupplyListActivity mine = Robolectric.buildActivity(UserSupplyListActivity.class).setup().get();
        waitUntil(() -> names(mine).size() > 0);
        return mine;
    }

    private static void refresh(UserSupplyListActivity mine) {
        ((View) mine.findViewById(R.id.hh_tv_top_more).getParent()).performClick();
    }

    @Test
    public void ownSuppliesAreRefreshedToppedForPointsAndDeleted() {
        SupplyScreens.login(store(), "13800000001");
        // The map is fetched once and read after each action, so the point checks rely on updates
        // landing in this same map.
        Map<String, Object> user = store().find("user", "user_id", "1");
        UserSupplyListActivity mine = mine();
        assertEquals(asList("银杏", "大叶女贞"), names(mine));

        refresh(mine);
        waitUntil(() -> dialogTexts().contains("刷新供应信息将消耗5积分，您当前有120积分，是否刷新？"));
        confirm();
        // Refresh stamps the current date on the row, so the expected date is computed when the
        // test runs.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        waitUntil(() -> SupplyScreens.texts(row(mine, 1)).toString().contains(today));
        // 120 minus 5 for the refresh leaves 115.
        assertEquals("115", user.get("user_points"));

        TextView top = row(mine, 1).findViewById(R.id.tv_supply_index_top);
        assertEquals("置顶", top.getText().toString());
        top.performClick();
        waitUntil(() -> "1".equals(store().find("supply", "supply_id", "2").get("is_top")));
        waitUntil(() -> "取消置顶".equals(((TextView) row(mine, 1).findViewById(R.id.tv_supply_index_top)).getText().toString()));
        // Topping costs 10: 115 minus 10 leaves 105; untopping below only resets is_top to "0".
        assertEquals("105", user.get("user_points"));
        row(mine, 1).findViewById(R.id.tv_supply_index_top).performClick();
        waitUntil(() -> "0".equals(store().find("supply", "supply_id", "2").get("is_top")));

        clickItem(firstList(mine.getWindow().getDecorView()), 1);
        // Position 2 of the row's popup menu deletes, after a confirm dialog, and the supply row
        // must be gone from the store as well as the screen.
        clickItem(popup().findViewById(R.id.listView), 2);
        confirm();
        waitUntil(() -> names(mine).equals(asList("银杏")));
        assertTrue(store().find("supply", "supply_id", "2") == null);
    }

    @Test
    public void toppingAndRefreshingWithoutEnoughPointsAreRefused() {
        SupplyScreens.login(store(), "13800000002");
        // 积分已在别处用掉，只剩3分
        store().find("user", "user_id", "2").put("user_points", "3");
        UserSupplyListActivity mine = mine();
        // With 3 points, topping is refused by toast at once, while refresh still shows its
        // confirm dialog and is refused only after confirming.
        row(mine, 0).findViewById(R.id.tv_supply_index_top).performClick();
        waitUntil(() -> "积分不足，置顶需要10积分".equals(ShadowToast.getTextOfLatestToast()));
        refresh(mine);
        waitUntil(() -> dialogTexts().contains("刷新供应信息将消耗5积分，您当前有3积分，是否刷新？"));
        confirm();
        waitUntil(() -> "积分不足，刷新需要5积分".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refused action changes the row: is_top stays "0" and add_time keeps its seeded
        // value.
        assertEquals("0", store().find("supply", "supply_id", "3").get("is_top"));
        assertEquals("2024-05-01 08:00:00", store().find("supply", "supply_id", "3").get("add_time"));
    }
}
