/*
 * Tests the shared loading, no-data, failure-and-retry and paging behaviour of list screens by
 * driving the app's own activities under Robolectric. Each test seeds or clears tables through
 * store(), builds an activity, and waits for its asynchronous load to put the expected text on
 * screen. The paging test also counts the list requests that the store has logged. The private
 * helpers count data rows apart from header and footer views, replay a scroll to the end through
 * the activity's listener methods, and tap a view found by its text.
 */
package com.zenvirix.miaolaimiaowang.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.base.account.ui.AccountWithDrawListActivity;
import com.zenvirix.miaolaimiaowang.ui.merchant.TransactionRecordListActivity;
import com.zenvirix.miaolaimiaowang.ui.user.UserSaplingFirstKindActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.LinkedHashMap;
import java.util.Map;

/** The rules of the maker's base screens, through the app's own screens. */
public class BaseScreensTest extends StandInTest {

    @Test
    public void dataScreenShowsFailureThenRetriesOnTap() {
        // The server is failing before the activity starts, so the very first load ends in the
        // failure row.
        server.setDown(true);
        UserSaplingFirstKindActivity activity = Robolectric.buildActivity(UserSaplingFirstKindActivity.class).setup().get();
        waitUntil(() -> texts(activity).contains("加载失败，点击重试"));

        // The server is back up before the tap, so the retry that the tap starts succeeds and the
        // failure row gives way to data.
        server.setDown(false);
        clickText(activity, "加载失败，点击重试");
        // The expected name is read from the store's first sapling_kind row rather than written as
        // a literal, so the test follows whatever kinds the store is seeded with.
        String kind = (String) store().table("sapling_kind").get(0).get("sapling_kind_name");
        waitUntil(() -> texts(activity).contains(kind));
        assertFalse(texts(activity).contains("加载失败，点击重试"));
    }

    @Test
    public void dataScreenShowsNoData() {
        // With the table emptied, the load succeeds with no rows, which must show the no-data text
        // rather than the failure text.
        store().table("sapling_kind").clear();
        UserSaplingFirstKindActivity activity = Robolectric.buildActivity(UserSaplingFirstKindActivity.class).setup().get();
        waitUntil(() -> texts(activity).contains("暂无数据"));
    }

    @Test
    public void refreshListLoadsPagesUntilAShortOne() {
        // Thirty-five rows for one user. The first page is asserted below to hold 30, so page two
        // holds only 5, and that short page must end the paging.
        for (int i = 0; i < 35; i++) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_id", "9");
            row.put("sapling_name", "苗" + i);
            row.put("number", "1");
            row.put("pay_time", "2024-06-01 08:00:00");
            store().insert("sapling_transaction", "transaction_id", row);
        }
        Intent intent = new Intent().putExtra("user_id", "9").putExtra("supply_id", "0");
        TransactionRecordListActivity activity = Robolectric.buildActivity(TransactionRecordListActivity.class, intent).setup().get();
        // The list and its adapter exist only once the first load has finished, so both are waited
        // for before anything is read.
        waitUntil(() -> firstList(activity.getWindow().getDecorView()) != null && firstList(activity.getWindow().getDecorView()).getAdapter() != null);
        ListView list = firstList(activity.getWindow().getDecorView());
        // While more pages may follow, the list carries one footer view. It is gone once the short
        // page has arrived.
        assertEquals(1, list.getFooterViewsCount());
        assertEquals(30, rows(list));

        // The first scroll to the end fetches page two, which takes the data rows from 30 to 35.
        scrollToEnd(activity, list);
        waitUntil(() -> rows(list) == 35);
        assertEquals(0, list.getFooterViewsCount());

        // A further scroll after the short page must not fetch again. Only two
        // saplingtransactionlist requests may be logged, one per page.
        scrollToEnd(activity, list);
        // The condition is already true, so this only lets queued work run before the counts are
        // checked.
        waitUntil(() -> true);
        assertEquals(35, rows(list));
        assertEquals(2, store().requests().stream().filter(r -> r.startsWith("supply/saplingtransactionlist")).count());
    }

    @Test
    public void withdrawalListSplitsTheServersTimeIntoDayAndHour() {
        // loginAs returns the logged-in user's id, and the withdrawal row is filed under that id
        // so the list screen shows it.
        String me = loginAs("13800000002");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", me);
        row.put("withdrawals_amount", "100.00");
        row.put("deal_state", "0");
        row.put("add_time", "2024/06/01 08:30:00");
        store().insert("withdrawals", "withdrawals_id", row);

        AccountWithDrawListActivity activity = Robolectric.buildActivity(AccountWithDrawListActivity.class).setup().get();
        // In the expected text, the slash-separated add_time turns into a dash-separated day and
        // an hour:minute on a second line, with the seconds dropped.
        waitUntil(() -> texts(activity).contains("2024-06-01\n08:30"));
    }

    /**
     * The adapter's count includes header and footer views, so both are subtracted to leave data
     * rows only. For example, 31 items with one footer give 30.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The user scrolls until the last row shows and lets go. */
    private static void scrollToEnd(TransactionRecordListActivity activity, ListView list) {
        // Visible count equals total with the first visible at 0, so the last row counts as
        // showing. The idle state follows the scroll, in the order a real fling reports them.
        int total = list.getAdapter().getCount();
        activity.onScroll(list, 0, total, total);
        activity.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * The first view showing the text may sit inside a clickable container, so the loop climbs
     * parents until one has a click listener. If none has one, it clicks the outermost view
     * reached. The assert fails, with the text as its message, when no view shows the text.
     */
    private static void clickText(android.app.Activity activity, String text) {
        java.util.ArrayList<android.view.View> views = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        assertTrue(text, !views.isEmpty());
        android.view.View view = views.get(0);
        while (!view.hasOnClickListeners() && view.getParent() instanceof android.view.View) {
            view = (android.view.View) view.getParent();
        }
        view.performClick();
    }
}
