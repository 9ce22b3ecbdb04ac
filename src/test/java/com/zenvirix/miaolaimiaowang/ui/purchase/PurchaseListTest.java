/*
 * Tests the purchase hall, the purchase details and collecting a purchase, and holds static
 * helpers that the other purchase tests import. The helpers find a screen's list, read each row's
 * visible texts through its adapter, click rows by position or by text, and read or confirm the
 * latest option dialog. A row is rebuilt by calling the adapter's getView with no recycled view
 * and walking the result, so its text matches what the adapter draws and hidden views are left
 * out. The filters, the paid phone look-up, collecting and the recommend list are used in the
 * order a user would use them, and each step waits for the list to settle first.
 */
package com.zenvirix.miaolaimiaowang.ui.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;
import com.zenvirix.miaolaimiaowang.ui.user.UserCollectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PurchaseListTest extends StandInTest {
    /**
     * Both tests log in as this phone number.
     */
    static final String SELLER = "13700001111";

    @Test
    public void theHallFiltersAPurchaseOpensWithItsPhoneAndIsCollected() {
        String me = loginAs(SELLER);
        // The seller gets 25 points, so the look-up costing 10 succeeds and leaves 15, which is
        // checked after confirming.
        user(me).put("user_points", "25");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> texts(main).contains("采购大厅"));
        ((AdapterView<?>) main.findViewById(R.id.gv_mgm_class)).performItemClick(null, 0, 0);
        PurchaseListActivity hall = next(main, PurchaseListActivity.class);
        // Four seeded purchases show in the unfiltered hall.
        waitUntil(() -> rows(hall).size() == 4);
        ListView list = list(hall);
        assertTrue(rows(list).get(0).contains("工程采购"));
        assertTrue(rows(list).get(2).contains("国槐 采购数量：200棵"));

        // 关键字搜索
        ((EditText) hall.findViewById(R.id.et_pl_content)).setText("石楠");
        hall.findViewById(R.id.tv_pl_search).performClick();
        waitUntil(() -> rows(list).size() == 1 && rows(list).get(0).startsWith("红叶石楠"));
        // 品类筛选（清空关键字后按乔木）
        ((EditText) hall.findViewById(R.id.et_pl_content)).setText("");
        hall.findViewById(R.id.tv_pl_search).performClick();
        waitUntil(() -> rows(list).size() == 4);
        // 地区筛选：选了省后点标题
        hall.findViewById(R.id.rb_purchase_area).performClick();
        // The area picker is a PopupWindow, found through the application shadow's latest popup.
        android.widget.PopupWindow areas = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AdapterView<ListAdapter> grid = areas.getContentView().findViewById(R.id.gv_second_choose_address);
        waitUntil(() -> rows(grid).contains("河南省"));
        // Choosing a province fills the grid with its cities. Clicking the current-selection title
        // then applies the province alone, without picking a city.
        clickRow(grid, "河南省");
        waitUntil(() -> rows(grid).contains("郑州市"));
        areas.getContentView().findViewById(R.id.tv_second_choose_address_current).performClick();
        // The area filter leaves three rows, and 红叶石楠 is the purchase it removes.
        waitUntil(() -> rows(list).size() == 3 && !String.join(" ", rows(list)).contains("红叶石楠"));
        assertTrue(texts(hall).contains("河南省"));
        hall.findViewById(R.id.rb_purchase_class).performClick();
        // latestPopupList is null until the class picker's popup exists.
        waitUntil(() -> latestPopupList() != null);
        clickRow(latestPopupList(), "乔木");
        // The class filter adds to the area filter: the province and 乔木 together leave only 国槐.
        waitUntil(() -> rows(list).size() == 1 && rows(list).get(0).startsWith("国槐"));

        clickItem(list, 0);
        PurchaseDetailsActivity details = next(hall, PurchaseDetailsActivity.class);
        waitUntil(() -> texts(details).contains("树形饱满，带土球"));
        List<String> shown = texts(details);
        assertTrue(shown.containsAll(List.of("国槐", "河南省郑州市", "2099-12-31", "款到发货", "普通发票", "上车价", "胸径", "8cm", "冠幅", "3m",
                details.getString(R.string.phone_more_effective))));
        // No spec is shown with the value 0cm.
        assertFalse(shown.contains("0cm"));

        // 花积分查看电话
        details.findViewById(R.id.tv_pd_tel_btn).performClick();
        // The confirmation hint has the cost 10 filled in, and 25 - 10 = 15 is the balance checked
        // after confirming.
        assertEquals(details.getString(R.string.pd_format_sure_spend_points_hint, "10"), dialogText());
        confirm();
        waitUntil(() -> texts(details).contains("13800000001"));
        assertEquals("15", user(me).get("user_points"));

        // 收藏，之后在我的收藏里
        TextView collect = (TextView) ((ViewGroup) details.findViewById(R.id.hh_ll_top_more)).getChildAt(0);
        collect.performClick();
        waitUntil(() -> store().table("purchase_collect").size() == 1);
        UserCollectActivity collects = Robolectric.buildActivity(UserCollectActivity.class).setup().get();
        collects.findViewById(R.id.tv_collect_purchase).performClick();
        PurchaseCollectListActivity collected = next(collects, PurchaseCollectListActivity.class);
        waitUntil(() -> rows(collected).size() == 1 && rows(collected).get(0).startsWith("国槐"));

        // 更多采购：其余进行中的普通采购
        details.findViewById(R.id.tv_pd_look_more).performClick();
        PurchaseRecommendListActivity more = next(details, PurchaseRecommendListActivity.class);
        waitUntil(() -> rows(more).size() == 1 && rows(more).get(0).startsWith("红叶石楠"));
        clickItem(list(more), 0);
        PurchaseDetailsActivity other = next(more, PurchaseDetailsActivity.class);
        waitUntil(() -> texts(other).contains("冠幅均匀"));
    }

    @Test
    public void aLookUpWithoutPointsAndAMissingPurchaseAreRefused() {
        loginAs(SELLER);
        // Purchase 202 is opened while the seller keeps the seeded point balance, and that balance
        // is expected to be too low.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchaseDetailsActivity.class)
                .putExtra("purchase_inventory_id", "202");
        PurchaseDetailsActivity details = Robolectric.buildActivity(PurchaseDetailsActivity.class, intent).setup().get();
        waitUntil(() -> texts(details).contains("红叶石楠"));
        // Here the dialog is opened through tv_pd_tel, not tv_pd_tel_btn as in the first test.
        details.findViewById(R.id.tv_pd_tel).performClick();
        confirm();
        waitUntil(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        // After the refused look-up no phone number is shown and no purchase_lookup row is
        // written.
        assertFalse(texts(details).contains("13800000002"));
        assertTrue(store().table("purchase_lookup").isEmpty());

        // The first activity has already read the extra, so changing it to 999 affects only the
        // second activity.
        intent.putExtra("purchase_inventory_id", "999");
        PurchaseDetailsActivity missing = Robolectric.buildActivity(PurchaseDetailsActivity.class, intent).setup().get();
        // Waiting for two purchaseinfo requests, one per activity, makes sure the missing purchase
        // was requested before the looper is idled.
        waitUntil(() -> store().requests().stream().filter(r -> r.startsWith("purchase/purchaseinfo")).count() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        // Without a purchase the detail view is never shown, so tv_pd_name cannot be found.
        assertEquals(null, missing.findViewById(R.id.tv_pd_name));
    }

    static Map<String, Object> user(String id) {
        // Returns the store's user row with that user_id as a map, which the tests read and write.
        return store().find("user", "user_id", id);
    }

    /** The list of a list screen (null until its first page has come). */
    static ListView list(Activity activity) {
        ListView list = activity.findViewById(R.id.hh_lv_base);
        // List screens use one of two list ids: hh_lv_base is tried first, then hh_lv_base_list.
        return list != null ? list : activity.findViewById(R.id.hh_lv_base_list);
    }

    static List<String> rows(Activity activity) {
        return rows(list(activity));
    }

    /** The texts of each row of a list or grid, as its adapter draws them (headers and footers left out). */
    static List<String> rows(AdapterView<? extends ListAdapter> list) {
        List<String> rows = new ArrayList<>();
        // A null list or adapter gives an empty result, so waitUntil polls can call this before
        // the first page loads without throwing.
        ListAdapter adapter = list == null ? null : list.getAdapter();
        if (adapter == null) {
            return rows;
        }
        // Only a ListView has header and footer views; a grid counts from position 0.
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        int footers = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
        // For example, with 1 header, 5 items and 1 footer the adapter count is 7, and i runs from
        // 1 to 5.
        for (int i = headers; i < adapter.getCount() - footers; i++) {
            List<String> texts = new ArrayList<>();
            // Passing a null convertView makes the adapter inflate a fresh row each time,
            // independent of what is on screen.
            collect(adapter.getView(i, null, list), texts);
            // The texts are joined with single spaces, which is why the other tests' regexes use "
            // .* " between fields.
            rows.add(String.join(" ", texts));
        }
        return rows;
    }

    /** A row of a list as its adapter draws it, for clicking the buttons in it. */
    static View row(ListView list, int position) {
        // The position counts data rows only, so the header count is added to it.
        return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
    }

    static void clickItem(AdapterView<? extends ListAdapter> list, int position) {
        // The same header offset is applied before the click. Null and 0 are passed as the view
        // and the id.
        list.performItemClick(null, (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0) + position, 0);
    }

    static void clickRow(AdapterView<? extends ListAdapter> list, String text) {
        // Matching is by substring, and the first row that contains the text is clicked.
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                clickItem(list, i);
                return;
            }
        }
        // Fails and shows the row texts that were searched.
        throw new AssertionError(text + " not in " + rows);
    }

    static ListView latestPopupList() {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // lv_goods_class exists only in the class picker's popup, so any other latest popup gives
        // null.
        return popup == null ? null : popup.getContentView().findViewById(R.id.lv_goods_class);
    }

    /** The message of the latest dialog when it is an option dialog ("" for others). */
    static String dialogText() {
        // Only option dialogs have hh_tv_dialog_msg; for any other dialog the message view is null
        // and "" is returned.
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_msg);
        return message == null ? "" : message.getText().toString();
    }

    /** Presses the sure button of the latest option dialog. */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails at once if the latest dialog has already been closed.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.hh_tv_dialog_sure).performClick();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void assertToast(Activity activity, int stringId) {
        // The main looper is idled so that a toast posted to it is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(stringId), ShadowToast.getTextOfLatestToast());
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts are trimmed and blank ones dropped. Buttons and EditTexts are TextViews, so their
        // text is collected too.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
