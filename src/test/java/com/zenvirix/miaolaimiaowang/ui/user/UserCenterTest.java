/*
 * Drives MainActivity's user tab and the screens it opens under Robolectric, against rows placed
 * in store() and the inherited server. Each test logs in (or not), seeds any rows it needs, and
 * opens the tab with userTab(). It then waits with waitUntil for the asynchronous loads before
 * checking visible text, toasts, stored rows or the next started activity. Sign-in is followed
 * from the button through the points text, the toast and the stored user_points to the record
 * list. Paging, the logged-out guard, failure toasts and entry routing are checked separately.
 */
package com.zenvirix.miaolaimiaowang.ui.user;

import static com.zenvirix.miaolaimiaowang.ui.user.UserScreens.shows;
import static com.zenvirix.miaolaimiaowang.ui.user.UserScreens.userTab;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;
import com.zenvirix.miaolaimiaowang.ui.goods.GoodsCollectListActivity;
import com.zenvirix.miaolaimiaowang.ui.login.LoginActivity;
import com.zenvirix.miaolaimiaowang.ui.merchant.MerchantCollectListActivity;
import com.zenvirix.miaolaimiaowang.ui.news.UserNewsClassListActivity;
import com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseCollectListActivity;
import com.zenvirix.miaolaimiaowang.ui.supply.UserCollectSupplyListActivity;
import com.zenvirix.miaolaimiaowang.ui.tender.UserTenderCollectListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

public class UserCenterTest extends StandInTest {

    /** The user tab: the centre's data and unpaid-order count, the daily sign-in adding points, the records it opens. */
    @Test
    public void userTabSignsInAndShowsThePoints() {
        // This phone logs in as the user whose rows are later read with user_id 2, so the order
        // and the points check refer to the same user.
        loginAs("13800000002");
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("user_id", "2");
        order.put("order_state", "1");
        // One order row in state 1 for that user, inserted before the tab opens, is what makes the
        // wait-pay counter read 1.
        store().insert("goods_order", "order_id", order);
        MainActivity main = userTab();
        // The centre data loads asynchronously, so the shop name is waited for before the other
        // header texts, 30 points among them, are read.
        waitUntil(() -> shows(main, "李四园林"));
        assertTrue(texts(main).containsAll(asList("30积分", "签到", "未开通会员", "立即开通")));
        assertEquals("1", ((android.widget.TextView) main.findViewById(R.id.tv_user_center_wait_pay_count)).getText().toString());

        // Sign-in adds 5: the header goes from 30 to 35 points, the toast reports the gain, and
        // the stored user_points must also read 35, so both screen and server are covered.
        main.findViewById(R.id.tv_user_center_sign_in).performClick();
        waitUntil(() -> shows(main, "已签到") && shows(main, "35积分"));
        assertEquals("签到成功，积分+5", ShadowToast.getTextOfLatestToast());
        assertEquals("35", store().find("user", "user_id", "2").get("user_points"));

        // Tapping the points opens the record list, whose rows must include the sign-in just made
        // and the current total of 35.
        main.findViewById(R.id.tv_user_center_integral).performClick();
        UserPointChangeRecordActivity records = next(main, UserPointChangeRecordActivity.class);
        waitUntil(() -> shows(records, "每日签到"));
        assertTrue(texts(records).containsAll(asList("签到获得5积分", "当前积分：35", "+5")));
    }

    /** Logged out, the tab asks nothing of the server and its entries ask to log in. */
    @Test
    public void loggedOutTheEntriesAskToLogIn() {
        MainActivity main = userTab();
        // requests() holds the paths the server received; none starting with user/usercenter shows
        // the logged-out tab made no centre request.
        assertTrue(store().requests().stream().noneMatch(r -> r.startsWith("user/usercenter")));
        main.findViewById(R.id.tv_user_center_sign_in).performClick();
        next(main, LoginActivity.class);
        main.findViewById(R.id.tv_user_center_collection).performClick();
        next(main, LoginActivity.class);
    }

    /** A sign-in the server refuses (already signed in elsewhere today), and one that cannot reach it. */
    @Test
    public void signInRefusedOrFailed() {
        loginAs("13800000002");
        MainActivity main = userTab();
        waitUntil(() -> shows(main, "签到"));
        // Stamping today's date, in yyyy-MM-dd form, on the stored user after the tab has loaded
        // makes the server refuse while the button still offers sign-in; the points stay 30.
        store().find("user", "user_id", "2").put("sign_in_date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        main.findViewById(R.id.tv_user_center_sign_in).performClick();
        waitUntil(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("30", store().find("user", "user_id", "2").get("user_points"));

        // With the server down the click yields the network-error toast and the button keeps its
        // sign-in text, so a failure leaves the screen as it was.
        server.setDown(true);
        main.findViewById(R.id.tv_user_center_sign_in).performClick();
        waitUntil(() -> "网络错误，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shows(main, "签到"));
    }

    /** The point records come thirty at a time, the next page when the list is scrolled to its end. */
    @Test
    public void pointRecordsArePaged() {
        loginAs("13800000002");
        // 32 rows, two more than one page of 30, so the first load shows 30 and the second page
        // brings exactly 2.
        for (int i = 0; i < 32; i++) {
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("user_id", "2");
            record.put("log_title", "记录" + i);
            record.put("is_income", "1");
            record.put("account_change_fees", "1");
            store().insert("point_change_record", "log_id", record);
        }
        UserPointChangeRecordActivity records = Robolectric.buildActivity(UserPointChangeRecordActivity.class).setup().get();
        waitUntil(() -> UserScreens.list(records) != null);
        ListView list = UserScreens.list(records);
        // With headers or footers the adapter's count includes them, so both are subtracted to
        // count data rows only.
        assertEquals(30, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The scroll callbacks are called directly: first visible 0 with a visible count equal to
        // the total marks the end of the list, and the idle state that follows is what should
        // fetch the next page.
        records.onScroll(list, 0, list.getCount(), list.getCount());
        records.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 32);
    }

    /** The collections hub opens each collected list. */
    @Test
    public void collectionsHubOpensEachList() {
        loginAs("13800000002");
        MainActivity main = userTab();
        main.findViewById(R.id.tv_user_center_collection).performClick();
        UserCollectActivity hub = next(main, UserCollectActivity.class);
        // The three arrays are read by the same index (entry view, the title its screen must show,
        // that screen's class), so an entry added to one must be added to all three at the same
        // place.
        int[] entries = {R.id.tv_collect_goods, R.id.tv_collect_purchase, R.id.tv_collect_tender, R.id.tv_collect_supply,
                R.id.tv_collect_store, R.id.tv_collect_news};
        int[] titles = {R.string.gcl_goods_collect, R.string.pcl_purchase_collect, R.string.tender_collect, R.string.supply_collect,
                R.string.mcl_merchant_collect, R.string.news_collect};
        Class<?>[] lists = {GoodsCollectListActivity.class, PurchaseCollectListActivity.class, UserTenderCollectListActivity.class,
                UserCollectSupplyListActivity.class, MerchantCollectListActivity.class, UserNewsClassListActivity.class};
        for (int i = 0; i < entries.length; i++) {
            hub.findViewById(entries[i]).performClick();
            assertTrue(shows(next(hub, lists[i].asSubclass(Activity.class)), hub.getString(titles[i])));
        }
    }

    /** Logged in, the tab's entries open the user's screens. */
    @Test
    public void entriesOpenTheUsersScreens() {
        loginAs("13800000002");
        MainActivity main = userTab();
        waitUntil(() -> shows(main, "李四园林"));
        int[] entries = {R.id.iv_set_up, R.id.iv_shopping_car, R.id.tv_user_center_qr_code, R.id.tv_user_center_fans,
                R.id.tv_order_more, R.id.tv_user_center_wallet, R.id.tv_user_center_supply_order, R.id.tv_user_center_my_topic,
                R.id.tv_my_questions_and_answers, R.id.tv_user_center_bond, R.id.tv_user_center_my_album,
                R.id.tv_user_center_purchase, R.id.tv_user_center_supply, R.id.tv_user_center_quote, R.id.tv_about_us};
        String[] screens = {"SettingMainActivity", "ShopCartActivity", "UserQrCodeActivity", "UserFansFollowActivity",
                "GoodsOrderListActivity", "AccountWalletMainActivity", "PurchaseOrderListActivity", "UserTopicActivity",
                "UserAnswerActivity", "UserBondActivity", "UserAlbumListActivity", "PurchaseMyActivity", "UserSupplyListActivity",
                "PurchaseMyQuoteActivity", "AboutUsActivity"};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is matched to
            // its own start; the leading dot stops a name from matching the tail of a longer one,
            // and the name is the failure message.
            assertTrue(screens[i], shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith("." + screens[i]));
        }
    }
}
