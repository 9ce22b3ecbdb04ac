/*
 * Robolectric tests for tender lists and details: filtering by class and area through popups,
 * paging the list, opening a detail, paying points to see its contact, and collecting and
 * uncollecting it. State is checked through the backing store's rows, such as user points and
 * `tender_collect`, and through the texts on screen. The detail page counts as loaded only after
 * its web view reports full progress, which `pageLoaded` sends by hand.
 */
package com.zenvirix.miaolaimiaowang.ui.tender;

import static com.zenvirix.miaolaimiaowang.fragment.main.HomeTest.assertStarted;
import static com.zenvirix.miaolaimiaowang.fragment.main.HomeTest.clickItem;
import static com.zenvirix.miaolaimiaowang.fragment.main.HomeTest.clickText;
import static com.zenvirix.miaolaimiaowang.fragment.main.HomeTest.rows;
import static com.zenvirix.miaolaimiaowang.fragment.main.HomeTest.scrollToEnd;
import static com.zenvirix.miaolaimiaowang.fragment.main.HomeTest.shown;
import static com.zenvirix.miaolaimiaowang.fragment.main.HomeTest.viewTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;
import com.zenvirix.miaolaimiaowang.ui.login.LoginActivity;
import com.zenvirix.miaolaimiaowang.ui.user.UserCollectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class TenderTest extends StandInTest {
    /**
     * The three seeded tender titles; `shown` returns those the screen displays, which lets
     * filters be checked by the titles that remain.
     */
    private static final String[] TITLES = {"洛阳市道路绿化养护招标", "北京市苗木采购招标", "郑州市园林绿化工程招标"};

    @Test
    public void tendersByClassAndAreaOpenTheirPagePaidLookUpAndCollect() {
        loginAs("13800000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> texts(main).contains("招标信息"));
        // Cell 4 of the home class grid opens the tender list.
        clickItem(main.findViewById(R.id.gv_mgm_class), 4);
        TenderInfoListActivity list = next(main, TenderInfoListActivity.class);
        waitUntil(() -> texts(list).contains("郑州市园林绿化工程招标"));
        assertEquals(Arrays.asList("洛阳市道路绿化养护招标", "北京市苗木采购招标", "郑州市园林绿化工程招标"), shown(list, TITLES));

        list.findViewById(R.id.rb_tender_class).performClick();
        waitUntil(() -> popup() != null && popup().isShowing());
        // Picking the class filters to the two tenders in it, which the wait then sees.
        clickText(popup().getContentView().findViewById(R.id.lv_goods_class), "园林绿化");
        waitUntil(() -> shown(list, TITLES).size() == 2);
        assertEquals(Arrays.asList("洛阳市道路绿化养护招标", "郑州市园林绿化工程招标"), shown(list, TITLES));

        list.findViewById(R.id.rb_tender_area).performClick();
        waitUntil(() -> viewTexts(popup().getContentView()).contains("河南省"));
        // The area popup is filled in two steps: picking the province loads its cities, and
        // picking the city filters the list.
        clickText(popup().getContentView().findViewById(R.id.gv_second_choose_address), "河南省");
        waitUntil(() -> viewTexts(popup().getContentView()).contains("郑州市"));
        clickText(popup().getContentView().findViewById(R.id.gv_second_choose_address), "郑州市");
        waitUntil(() -> shown(list, TITLES).size() == 1);
        assertEquals(Arrays.asList("郑州市园林绿化工程招标"), shown(list, TITLES));

        clickItem(firstList(list.findViewById(android.R.id.content)), 0);
        TenderDetailActivity detail = next(list, TenderDetailActivity.class);
        pageLoaded(detail);
        // Before paying, the detail shows the 10-point price and hides the phone.
        assertTrue(texts(detail).contains("查看详情需消耗10积分"));
        assertFalse(texts(detail).contains("0371-60000001"));
        detail.findViewById(R.id.tv_tender_detail_cost_score).performClick();
        waitUntil(() -> texts(detail).contains("0371-60000001"));
        // User "2" starts with 30 points, so the look-up leaves 30 − 10 = 20.
        assertEquals("20", store().find("user", "user_id", "2").get("user_points"));

        detail.findViewById(R.id.tv_post_collect).performClick();
        // Collecting adds one `tender_collect` row.
        waitUntil(() -> store().table("tender_collect").size() == 1);
        UserCollectActivity collects = Robolectric.buildActivity(UserCollectActivity.class).setup().get();
        collects.findViewById(R.id.tv_collect_tender).performClick();
        UserTenderCollectListActivity collected = next(collects, UserTenderCollectListActivity.class);
        waitUntil(() -> texts(collected).contains("郑州市园林绿化工程招标"));

        // 查看过的招标再打开时直接显示关键信息，不再扣积分
        clickItem(firstList(collected.findViewById(android.R.id.content)), 0);
        TenderDetailActivity again = next(collected, TenderDetailActivity.class);
        pageLoaded(again);
        // A tender already paid for shows its phone at once.
        assertTrue(texts(again).contains("0371-60000001"));
        again.findViewById(R.id.tv_post_collect).performClick();
        waitUntil(() -> store().table("tender_collect").isEmpty());
        again.finish();
        // Finishing the detail and returning its result makes the collect list reload, and it is
        // now empty.
        shadowOf(collected).receiveResult(again.getIntent(), shadowOf(again).getResultCode(), null);
        waitUntil(() -> texts(collected).contains("暂无数据"));
        // Opening the paid tender again cost nothing.
        assertEquals("20", store().find("user", "user_id", "2").get("user_points"));
    }

    private TenderInfoActivity tendersWithThirtyMore() {
        for (int i = 0; i < 30; i++) {
            // Each copy is taken from tender "2" with a numbered title; `insert` assigns it a new
            // `tender_id`, giving 33 tenders in all.
            Map<String, Object> tender = new LinkedHashMap<>(store().find("tender", "tender_id", "2"));
            tender.put("tender_title", "北京市苗木采购招标" + i);
            store().insert("tender", "tender_id", tender);
        }
        TenderInfoActivity tenders = Robolectric.buildActivity(TenderInfoActivity.class).setup().get();
        waitUntil(() -> texts(tenders).contains("北京市苗木采购招标29"));
        return tenders;
    }

    @Test
    public void tenderInfoScreenFiltersByClassAndAreaAndPages() {
        TenderInfoActivity tenders = tendersWithThirtyMore();
        AbsListView list = tenders.findViewById(R.id.lv_tende);
        // The first page holds 30 rows; scrolling to the end loads the remaining 3.
        assertEquals(30, rows(list));
        scrollToEnd(list);
        waitUntil(() -> rows(list) == 33);

        tenders.findViewById(R.id.rb_tender_class).performClick();
        waitUntil(() -> popup() != null && popup().isShowing());
        clickText(popup().getContentView().findViewById(R.id.lv_goods_class), "园林绿化");
        // A class filter replaces the paged rows with the two matching tenders.
        waitUntil(() -> rows(list) == 2);
        assertEquals(Arrays.asList("洛阳市道路绿化养护招标", "郑州市园林绿化工程招标"), shown(tenders, TITLES));

        tenders.findViewById(R.id.rb_tender_area).performClick();
        waitUntil(() -> viewTexts(popup().getContentView()).contains("河南省"));
        clickText(popup().getContentView().findViewById(R.id.gv_second_choose_address), "河南省");
        waitUntil(() -> viewTexts(popup().getContentView()).contains("洛阳市"));
        clickText(popup().getContentView().findViewById(R.id.gv_second_choose_address), "洛阳市");
        waitUntil(() -> rows(list) == 1);
        assertEquals(Arrays.asList("洛阳市道路绿化养护招标"), shown(tenders, TITLES));
    }

    @Test
    public void tappingTheLoadingFooterOpensNothingAndARowStillOpensItsTender() {
        loginAs("13800000002");
        TenderInfoActivity tenders = tendersWithThirtyMore();
        ListView list = tenders.findViewById(R.id.lv_tende);
        assertEquals(1, list.getFooterViewsCount());
        // 底部“加载中”一行紧跟在30条招标之后
        int footer = list.getHeaderViewsCount() + rows(list);
        list.performItemClick(null, footer, footer);
        // A click on the footer starts nothing and leaves the screen open.
        assertNull(shadowOf(tenders).getNextStartedActivity());
        assertFalse(tenders.isFinishing());

        clickItem(list, 0);
        assertStarted(tenders, TenderDetailActivity.class);
    }

    @Test
    public void sameClassPickedAgainAfterNewestFiltersAgain() {
        TenderInfoListActivity list = Robolectric.buildActivity(TenderInfoListActivity.class).setup().get();
        waitUntil(() -> texts(list).contains("郑州市园林绿化工程招标"));
        list.findViewById(R.id.rb_tender_class).performClick();
        waitUntil(() -> popup() != null && popup().isShowing());
        clickText(popup().getContentView().findViewById(R.id.lv_goods_class), "园林绿化");
        waitUntil(() -> shown(list, TITLES).size() == 2);

        list.findViewById(R.id.rb_tender_new_pub).performClick();
        // "Newest" clears the class filter, bringing back all three tenders.
        waitUntil(() -> shown(list, TITLES).size() == 3);
        list.findViewById(R.id.rb_tender_class).performClick();
        waitUntil(() -> popup().isShowing());
        // Picking the same class as before filters again rather than being ignored, and the popup
        // closes.
        clickText(popup().getContentView().findViewById(R.id.lv_goods_class), "园林绿化");
        waitUntil(() -> shown(list, TITLES).size() == 2);
        assertEquals(Arrays.asList("洛阳市道路绿化养护招标", "郑州市园林绿化工程招标"), shown(list, TITLES));
        assertFalse(popup().isShowing());
    }

    @Test
    public void lookUpWithoutEnoughPointsAndListWithoutLoginAreRefused() {
        TenderInfoListActivity list = Robolectric.buildActivity(TenderInfoListActivity.class).setup().get();
        waitUntil(() -> texts(list).contains("洛阳市道路绿化养护招标"));
        // Opening a tender without a login leads to the login screen.
        clickItem(firstList(list.findViewById(android.R.id.content)), 0);
        next(list, LoginActivity.class);

        loginAs("13800000002");
        TenderDetailActivity detail = Robolectric.buildActivity(TenderDetailActivity.class,
                new Intent().putExtra("tender_id", "3")).setup().get();
        pageLoaded(detail);
        detail.findViewById(R.id.tv_tender_detail_cost_score).performClick();
        // Tender "3" is refused for lack of points; its phone stays hidden and the user's 30
        // points are unchanged.
        waitUntil(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(texts(detail).contains("0379-60000003"));
        assertEquals("30", store().find("user", "user_id", "2").get("user_points"));

        TenderDetailActivity missing = Robolectric.buildActivity(TenderDetailActivity.class,
                new Intent().putExtra("tender_id", "999")).setup().get();
        // An unknown id shows the empty state.
        waitUntil(() -> texts(missing).contains("暂无数据"));
    }

    /** The detail's page finishes loading in its web view (the renderer reports 100%). */
    private static void pageLoaded(TenderDetailActivity detail) {
        // The web view is read from the activity's field named "webView" by reflection.
        WebView webView = ReflectionHelpers.getField(detail, "webView");
        waitUntil(() -> shadowOf(webView).getWebChromeClient() != null);
        // Reporting 100% progress runs the activity's page-loaded handling, which the detail texts
        // depend on.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
    }

    private static PopupWindow popup() {
        // Unlike `SupplyScreens.popup`, this returns the latest popup even when it is hidden, so
        // tests can check `isShowing` themselves.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
