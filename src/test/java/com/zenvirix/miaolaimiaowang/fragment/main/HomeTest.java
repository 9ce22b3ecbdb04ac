/*
 * Drives the home screen of MainActivity and the screens it opens under Robolectric, with data
 * from the store() tables and locations from BaiduStandIn. Each test builds the activity, waits
 * until its texts appear, taps views and checks the next started activity, the stored rows or the
 * dialogs shown. Results of screens opened from home are handed back by hand with receiveResult.
 * The public static helpers at the end find rows by their text, tap list items as a finger would
 * and confirm dialogs, and other tests call them too.
 */
package com.zenvirix.miaolaimiaowang.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.BaiduStandIn;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.base.setting.ui.AboutUsActivity;
import com.zenvirix.miaolaimiaowang.base.setting.ui.UserSystemMessageListActivity;
import com.zenvirix.miaolaimiaowang.ui.WebViewHelperActivity;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;
import com.zenvirix.miaolaimiaowang.ui.login.LoginActivity;
import com.zenvirix.miaolaimiaowang.ui.merchant.MerchantIndexActivity;
import com.zenvirix.miaolaimiaowang.ui.news.NewsDetailActivity;
import com.zenvirix.miaolaimiaowang.ui.nursery.ChooseMapLocationActivity;
import com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseTypeSelectActivity;
import com.zenvirix.miaolaimiaowang.ui.supply.SupplyPublishActivity;
import com.zenvirix.miaolaimiaowang.ui.user.UserCertificationActivity;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomeTest extends StandInTest {

    /**
     * BaiduStandIn.reset is a static call, so a location or place set by one test would otherwise
     * still be there for the next test run in the same process.
     */
    @After
    public void forgetTheDevicesLocation() {
        BaiduStandIn.reset();
    }

    /**
     * Adds 30 audited companies to the user table before the activity is built, so the home list
     * has more rows than fit on its first page. It returns only once the menu text shows that the
     * home index has loaded.
     */
    private MainActivity homeWithThirtyMoreCompanies() {
        for (int i = 0; i < 30; i++) {
            Map<String, Object> company = new LinkedHashMap<>();
            company.put("nick_name", "苗圃" + i);
            company.put("nursery_name", "苗圃" + i);
            company.put("company_audit_state", "1");
            store().insert("user", "user_id", company);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> texts(main).contains("采购大厅"));
        return main;
    }

    @Test
    public void homeShowsBannersMenusTickerAndCompaniesPageByPage() {
        MainActivity main = homeWithThirtyMoreCompanies();
        AbsListView list = main.findViewById(R.id.lv_main);
        // The first load stops at 30 rows. Scrolling to the end loads the next page, which here
        // adds one row for a total of 31.
        waitUntil(() -> rows(list) == 30);
        assertTrue(texts(main).containsAll(Arrays.asList("采购大厅", "供应大厅", "苗圃分布", "苗木资讯", "招标信息")));
        assertTrue(texts(main).contains("北京市求购红叶石楠5000株"));
        scrollToEnd(list);
        waitUntil(() -> rows(list) == 31);

        // Row 0 is the company with user id 1, not one of the inserted ones. Its id reaches
        // MerchantIndexActivity as certification_user_id.
        clickItem(list, 0);
        assertEquals("1", next(main, MerchantIndexActivity.class).getIntent().getStringExtra("certification_user_id"));
        // The banner view's first child holds the pages. Tapping the first page opens the news
        // item with id 1.
        ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.bv_main_advert)).getChildAt(0);
        pager.getChildAt(0).performClick();
        assertEquals("1", next(main, NewsDetailActivity.class).getIntent().getStringExtra("news_id"));
    }

    @Test
    public void tappingTheHeaderOrLoadingFooterOfCompaniesOpensNothing() {
        MainActivity main = homeWithThirtyMoreCompanies();
        ListView list = main.findViewById(R.id.lv_main);
        waitUntil(() -> rows(list) == 30);
        // Only the loading footer is attached while more pages may follow.
        assertEquals(1, list.getFooterViewsCount());
        // 首页顶部（轮播、菜单）一行，以及企业列表后的“加载中”一行
        int header = list.getHeaderViewsCount() - 1;
        // With h header views and 30 rows, the footer sits at position h + 30 and the last header
        // at h - 1. Tapping either must start nothing, close nothing and load no further page, so
        // the row count stays 30.
        int footer = list.getHeaderViewsCount() + rows(list);
        list.performItemClick(null, header, header);
        list.performItemClick(null, footer, footer);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
        assertEquals(30, rows(list));
    }

    @Test
    public void chosenLocationBecomesTheHomeAddress() {
        // The permission is granted before the activity is built, so the home screen reads the
        // current location at startup and shows its district.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BaiduStandIn.setCurrentLocation(34.7579, 113.6654, "河南省", "郑州市", "金水区", "河南省郑州市金水区花园路88号");
        BaiduStandIn.addPlace("王城公园", "洛阳市西工区中州中路", "河南省", "洛阳市", "西工区", 34.6731, 112.4352);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> texts(main).contains("金水区") && texts(main).contains("采购大厅"));

        main.findViewById(R.id.tv_main_address).performClick();
        ChooseMapLocationActivity choose = next(main, ChooseMapLocationActivity.class);
        EditText search = choose.findViewById(R.id.et_hh_location_search_address);
        search.setText("王城公园");
        // The search runs through the editor action, as the keyboard's search key would trigger
        // it.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> texts(choose).contains("王城公园"));
        clickText(choose.findViewById(R.id.lv_hh_location_search_result_list), "王城公园");
        choose.findViewById(R.id.tv_hh_location_search_sure).performClick();
        waitUntil(choose::isFinishing);
        // Robolectric does not pass a finished activity's result back to its caller, so the result
        // is delivered here by hand. The home address then shows the chosen place's district, and
        // UserInfoUtils saves the city id that the test expects.
        shadowOf(main).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertTrue(texts(main).contains("西工区"));
        assertEquals("410300", UserInfoUtils.getUserInfo(main, UserInfoUtils.CITY_ID));
    }

    @Test
    public void publishingNeedsLoginThenCertification() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> texts(main).contains("我要买"));
        // A guest is sent to LoginActivity.
        main.findViewById(R.id.tv_main_bottom_want_buy).performClick();
        assertStarted(main, LoginActivity.class);

        loginAs("13800000921");
        main.findViewById(R.id.tv_main_bottom_want_buy).performClick();
        // This account is logged in but not certified, so a confirm dialog leads to
        // UserCertificationActivity.
        sure("您还未完成认证，是否去认证？");
        assertStarted(main, UserCertificationActivity.class);

        // A certified account goes straight to PurchaseTypeSelectActivity. Publishing a supply
        // first asks for the fine location permission and opens SupplyPublishActivity only on a
        // tap made after the permission is granted.
        loginAs("13800000002");
        main.findViewById(R.id.tv_main_bottom_want_buy).performClick();
        assertStarted(main, PurchaseTypeSelectActivity.class);
        main.findViewById(R.id.tv_main_bottom_want_supply).performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main.findViewById(R.id.tv_main_bottom_want_supply).performClick();
        assertStarted(main, SupplyPublishActivity.class);
    }

    @Test
    public void unreadSystemMessagesAreReadDeletedAndEmptied() {
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> texts(guest).contains("采购大厅"));
        // The message button also needs a login.
        guest.findViewById(R.id.fl_main_msg).performClick();
        assertStarted(guest, LoginActivity.class);

        loginAs("13800000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView badge = main.findViewById(R.id.tv_main_msg_un_read);
        // The badge counts the two unread messages of the logged-in user.
        waitUntil(() -> badge.isShown() && "2".equals(badge.getText().toString()));
        main.findViewById(R.id.fl_main_msg).performClick();
        UserSystemMessageListActivity messages = next(main, UserSystemMessageListActivity.class);
        waitUntil(() -> texts(messages).contains("积分到账"));
        // Only two of the three messages are on screen at first. The third appears once a row is
        // deleted.
        assertEquals(Arrays.asList("积分到账", "新的招标信息"), shown(messages, "积分到账", "新的招标信息", "认证通过"));
        ListView list = firstList(messages.findViewById(android.R.id.content));
        // Opening a message marks it read in two places: on screen, where one unread label is
        // left, and in the system_msg row with info_id 3.
        clickText(list, "积分到账");
        waitUntil(() -> Collections.frequency(texts(messages), "未读") == 1);
        assertEquals("1", store().find("system_msg", "info_id", "3").get("is_read"));
        // A long press asks before deleting, and deleting removes the row from the store.
        longClickText(list, "积分到账");
        sure("确定删除这条消息吗？");
        waitUntil(() -> shown(messages, "积分到账", "新的招标信息", "认证通过").equals(Arrays.asList("新的招标信息", "认证通过")));
        assertEquals(null, store().find("system_msg", "info_id", "3"));
        messages.finish();
        // Finishing the list and delivering its result makes the home badge drop to 1.
        shadowOf(main).receiveResult(messages.getIntent(), shadowOf(messages).getResultCode(), shadowOf(messages).getResultIntent());
        assertEquals("1", badge.getText().toString());

        main.findViewById(R.id.fl_main_msg).performClick();
        UserSystemMessageListActivity again = next(main, UserSystemMessageListActivity.class);
        waitUntil(() -> texts(again).contains("新的招标信息"));
        // A tender message opens its link in WebViewHelperActivity and marks info_id 2 read.
        clickText(firstList(again.findViewById(android.R.id.content)), "新的招标信息");
        assertEquals("https://www.standin.example/tender/1.html",
                next(again, WebViewHelperActivity.class).getIntent().getStringExtra("url"));
        waitUntil(() -> "1".equals(store().find("system_msg", "info_id", "2").get("is_read")));
        // The top-right button clears all of the user's messages after a confirm. With none left,
        // the badge is hidden.
        again.findViewById(R.id.hh_ll_top_more).performClick();
        sure("确定清空全部系统消息吗？");
        waitUntil(() -> texts(again).contains("暂无数据"));
        assertTrue(store().where("system_msg", "user_id", "2").isEmpty());
        again.finish();
        shadowOf(main).receiveResult(again.getIntent(), shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void versionCheckShowsTheUpdateDialogOnlyForANewerVersion() {
        MainActivity current = Robolectric.buildActivity(MainActivity.class).setup().get();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // With only the soft_version rows already stored, the about page reports that the app is
        // current, and no update dialog is added to the home window.
        about.findViewById(R.id.tv_about_version_update).performClick();
        waitUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, updateWindow(current));

        // The copy keeps row 0's other columns and leaves the stored row 0 as it is, while
        // version_num is raised to 2 and the version gets a new name and content. A home screen
        // built after this shows the update dialog; cancelling removes it, and the about page then
        // offers the newer version by name in an alert title.
        Map<String, Object> version = new LinkedHashMap<>(store().table("soft_version").get(0));
        version.put("version_num", "2");
        version.put("version_name", "1.1.0");
        version.put("update_content", "新增招标收藏");
        store().insert("soft_version", "version_id", version);
        MainActivity outdated = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> updateWindow(outdated) != null);
        View window = updateWindow(outdated);
        assertEquals("新增招标收藏", ((TextView) window.findViewById(R.id.tv_update_content)).getText().toString());
        window.findViewById(R.id.tv_update_cancel).performClick();
        assertEquals(null, updateWindow(outdated));
        about.findViewById(R.id.tv_about_version_update).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("是否升级到1.1.0版本？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /** The update dialog that the version check put on the screen's window, or null. */
    private static View updateWindow(Activity activity) {
        // Scans every view attached to the activity's window manager and returns the first one
        // that contains tv_update_content.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (view.findViewById(R.id.tv_update_content) != null) {
                return view;
            }
        }
        return null;
    }

    /** Confirms the option dialog that shows the message. */
    public static void sure(String message) {
        // Waiting until the latest dialog shows the message means a dialog that opens after a
        // delay is not missed. Only then is its sure button tapped.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog()).contains(message));
        ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_sure).performClick();
    }

    /** The screen that the activity starts next is of the type (not opened here). */
    public static void assertStarted(Activity from, Class<? extends Activity> type) {
        // The one-element array lets the lambda keep the intent it finds.
        Intent[] screen = new Intent[1];
        // 跳过系统的权限请求页
        waitUntil(() -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            // Intents without a component are skipped, and the first one with a component ends the
            // wait; its class name must match the type. getNextStartedActivity removes each intent
            // from Robolectric's queue, so a later next or assertStarted will not see it.
            screen[0] = intent != null && intent.getComponent() != null ? intent : screen[0];
            return screen[0] != null;
        });
        assertEquals(type.getName(), screen[0].getComponent().getClassName());
    }

    /** Which of the texts the screen shows, in the order shown. */
    public static List<String> shown(Activity activity, String... candidates) {
        // Keeps the screen's order and any repeats, and drops the candidates that are not on
        // screen.
        List<String> shown = new ArrayList<>(texts(activity));
        shown.retainAll(Arrays.asList(candidates));
        return shown;
    }

    /** Taps the index-th row of a list or grid (below its header rows), as a finger would. */
    public static void clickItem(View list, int index) {
        AdapterView<?> adapterView = (AdapterView<?>) list;
        // For example, in a list with one header, index 0 gives position 1. The row view is taken
        // relative to the first visible position, so it is null when that row is off screen.
        int position = index + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
        adapterView.performItemClick(adapterView.getChildAt(position - adapterView.getFirstVisiblePosition()), position, position);
    }

    /** Taps the row of a list or grid that shows the text. */
    public static void clickText(View list, String text) {
        AdapterView<?> adapterView = (AdapterView<?>) list;
        int i = row(adapterView, text);
        // Only on-screen rows are searched, so i is a child index; adding the first visible
        // position turns it into the adapter position. The id is passed as 0.
        adapterView.performItemClick(adapterView.getChildAt(i), adapterView.getFirstVisiblePosition() + i, 0);
    }

    /** Holds a finger on the row of a list that shows the text. */
    public static void longClickText(ListView list, String text) {
        int i = row(list, text);
        // Calls the list's long-click listener directly, with the same position rule as clickText.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
    }

    private static int row(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only ViewGroup rows count, so a row made of a single TextView never matches. The
            // first matching visible row is taken, and a text that no row shows fails the test.
            if (list.getChildAt(i) instanceof ViewGroup && viewTexts(list.getChildAt(i)).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The texts of the text views under the view. */
    public static List<String> viewTexts(View view) {
        List<String> texts = new ArrayList<>();
        // The walk is depth-first, with a view's own text before its children's. EditText values
        // are included because EditText is a TextView.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(viewTexts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }


    /** The data rows of a list (without its header and footer rows). */
    public static int rows(AbsListView list) {
        // The cast assumes the list wraps its adapter for headers or footers. The wrapped
        // adapter's count leaves both out, and a list with no adapter yet counts as 0 rows.
        return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Scrolls the list to its last row and lets it come to rest, as a finger would. */
    public static void scrollToEnd(AbsListView list) {
        // AbsListView has no getter for its scroll listener, so the listener is read from the
        // private field.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        // Reports every row as visible from position 0, so the last row counts as seen, and then
        // reports the idle state that a finished fling would leave.
        listener.onScroll(list, 0, list.getCount(), list.getCount());
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
