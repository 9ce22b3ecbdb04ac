/*
 * Follows a member upgrade from the user tab's member panel through the helper page, the grade
 * list and the grade form with its sapling kinds and tender province. It then covers payment and
 * sharing, and later edits of the kinds from the profile. Store rows seed each case and are read
 * back after saving. refused expects a toast right after the sure click. chooseSaplings goes
 * through the kind grid and the sapling list, calling back from the innermost screen outward.
 */
package com.zenvirix.miaolaimiaowang.ui.user;

import static com.zenvirix.miaolaimiaowang.ui.user.UserScreens.back;
import static com.zenvirix.miaolaimiaowang.ui.user.UserScreens.click;
import static com.zenvirix.miaolaimiaowang.ui.user.UserScreens.clickItem;
import static com.zenvirix.miaolaimiaowang.ui.user.UserScreens.dialog;
import static com.zenvirix.miaolaimiaowang.ui.user.UserScreens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.base.BaseShareActivity;
import com.zenvirix.miaolaimiaowang.base.address.ui.UserAddressChooseAreaActivity;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;
import com.zenvirix.miaolaimiaowang.ui.PayActivity;
import com.zenvirix.miaolaimiaowang.ui.WebViewHelperActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

public class UserGradeTest extends StandInTest {

    /** From the user tab's member panel: a higher grade with its sapling kinds and tender province, paid, then shared. */
    @Test
    public void anUpgradeIsOrderedPaidAndShared() {
        loginAs("13800000001");
        MainActivity main = UserScreens.userTab();
        waitUntil(() -> shows(main, "白银会员") && shows(main, "立即续费"));
        main.findViewById(R.id.vip_open_and_renew).performClick();
        WebViewHelperActivity help = next(main, WebViewHelperActivity.class);
        waitUntil(() -> help.findViewById(R.id.wv_helper) != null);
        WebView web = help.findViewById(R.id.wv_helper);
        assertEquals("https://www.standin.example/explain/2.html", shadowOf(web).getLastLoadedUrl());
        // The shadow WebView records the URL without loading a page, so the page-finished callback
        // is called by hand before the upgrade button is used.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        help.findViewById(R.id.tv_helper_upgrade).performClick();
        UserVipLevelActivity levels = next(help, UserVipLevelActivity.class);
        waitUntil(() -> levels.findViewById(R.id.lv_vip_level) != null);
        // Row 1, the second grade listed, is chosen before upgrading.
        clickItem(levels.findViewById(R.id.lv_vip_level), 1);
        levels.findViewById(R.id.tv_vip_level_upgrade).performClick();

        UserGradeActivity grade = next(levels, UserGradeActivity.class);
        assertTrue(shows(grade, "请选择推送品种（3个）"));
        refused(grade, "请选择推送品种");
        // Two saplings from the first kind are one short of the three required, hence the refusal
        // that follows.
        chooseSaplings(grade, 0, 0, 1);
        refused(grade, "请选择全部3个推送品种");
        // Two more would make four, so the limit toast appears and the form still lists exactly
        // three names.
        chooseSaplings(grade, 1, 0, 1);
        assertEquals("最多可选择3个推送品种", ShadowToast.getTextOfLatestToast());
        assertTrue(shows(grade, "银杏") && shows(grade, "国槐") && shows(grade, "红叶石楠"));
        refused(grade, "请选择招标地区");
        grade.findViewById(R.id.tv_grade_tender_area).performClick();
        UserAddressChooseAreaActivity provinces = next(grade, UserAddressChooseAreaActivity.class);
        waitUntil(() -> shows(provinces, "河南省"));
        // One level only: the first row, the province waited for above, is clicked and passed to
        // back.
        clickItem(provinces.findViewById(R.id.lv_uaca), 0);
        back(grade, provinces);
        grade.findViewById(R.id.tv_grade_sure).performClick();
        // The next activity starts asynchronously after the sure click; peek leaves it queued, so
        // next can still take it.
        waitUntil(() -> shadowOf(grade).peekNextStartedActivity() != null);

        PayActivity pay = next(grade, PayActivity.class);
        waitUntil(() -> shows(pay, "支付金额：￥1980.00"));
        UserScreens.payByBalance(pay);
        waitUntil(pay::isFinishing);
        back(grade, pay);
        // After paying the shown 1980.00 from the balance, the user row holds grade 2 and a
        // balance of 3020.00, both read from the store rather than the screen.
        Map<String, Object> user = store().find("user", "user_id", "1");
        assertEquals("2", user.get("user_level_id"));
        assertEquals("3020.00", user.get("user_fees"));
        // The share screen is started from the grade form, which is finishing by then.
        UserVipShareActivity share = next(grade, UserVipShareActivity.class);
        assertTrue(grade.isFinishing());
        waitUntil(() -> share.findViewById(R.id.iv_vip_share) != null);
        share.findViewById(R.id.iv_vip_share).performClick();
        waitUntil(() -> shadowOf(share).peekNextStartedActivity() != null);
        next(share, BaseShareActivity.class);

        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The profile joins the chosen names with commas and shows the tender province.
        waitUntil(() -> shows(info, "银杏,国槐,红叶石楠") && shows(info, "河南省"));
    }

    /** The grade's sapling kinds edited from the profile: one deleted (then too few), another chosen, saved. */
    @Test
    public void thePrivilegesAreEditedFromTheProfile() {
        loginAs("13800000001");
        // A paid grade order (state 2) with kinds 1,2,4 and a tender province is seeded, and the
        // user is raised to grade 2, so the profile has choices to edit.
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("user_id", "1");
        order.put("grade_id", "2");
        order.put("order_state", "2");
        order.put("tender_province_id", "410000");
        order.put("sapling_kind_ids", "1,2,4");
        store().insert("grade_order", "grade_order_id", order);
        store().find("user", "user_id", "1").put("user_level_id", "2");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitUntil(() -> shows(info, "银杏,国槐,红叶石楠"));
        info.findViewById(R.id.tv_user_info_push_variety).performClick();
        UserGradeActivity grade = next(info, UserGradeActivity.class);
        waitUntil(() -> shows(grade, "红叶石楠") && shows(grade, "河南省"));

        GridView kinds = grade.findViewById(R.id.gv_grade_sapling_kind);
        // The third cell is built through the adapter and its delete icon clicked; after the
        // confirm, the two kinds left are refused as too few.
        kinds.getAdapter().getView(2, null, kinds).findViewById(R.id.iv_sapling_kind_delete).performClick();
        click(dialog(), "确定");
        refused(grade, "请选择全部3个推送品种");
        // Sapling 0 of kind 3 fills the free place: 1,2,4 less 4 plus 6 gives the stored 1,2,6.
        chooseSaplings(grade, 3, 0);
        grade.findViewById(R.id.tv_grade_sure).performClick();
        waitUntil(grade::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1,2,6", store().find("user", "user_id", "1").get("sapling_kind_ids"));
        back(info, grade);
        waitUntil(() -> shows(info, "银杏,国槐,月季"));
    }

    /** The grade list's rules: a grade must be chosen, and not one below the user's own. */
    @Test
    public void aGradeMustBeChosenAndNotALowerOne() {
        loginAs("13800000002");
        UserVipLevelActivity levels = Robolectric.buildActivity(UserVipLevelActivity.class).setup().get();
        waitUntil(() -> levels.findViewById(R.id.lv_vip_level) != null);
        // With no row chosen, upgrading only toasts.
        levels.findViewById(R.id.tv_vip_level_upgrade).performClick();
        assertEquals("请选择会员等级", ShadowToast.getTextOfLatestToast());

        // userLevelId 3 in the intent puts the current grade above row 1's, so the upgrade is
        // refused and no activity is started.
        Intent gold = new Intent(RuntimeEnvironment.getApplication(), UserVipLevelActivity.class).putExtra("userLevelId", "3");
        UserVipLevelActivity higher = Robolectric.buildActivity(UserVipLevelActivity.class, gold).setup().get();
        waitUntil(() -> higher.findViewById(R.id.lv_vip_level) != null);
        clickItem(higher.findViewById(R.id.lv_vip_level), 1);
        higher.findViewById(R.id.tv_vip_level_upgrade).performClick();
        assertEquals("您当前的等级高于所选等级", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(higher).peekNextStartedActivity() == null);
    }

    /**
     * The toast is read right after the click, so the form must validate on the click itself.
     */
    private static void refused(UserGradeActivity grade, String message) {
        grade.findViewById(R.id.tv_grade_sure).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** Through the kind grid and the sapling list: the kind at the index, then the saplings at the indexes. */
    private static void chooseSaplings(Activity grade, int kind, int... saplings) {
        grade.findViewById(R.id.tv_grade_sapling_kind).performClick();
        UserSaplingFirstKindActivity kinds = next(grade, UserSaplingFirstKindActivity.class);
        waitUntil(() -> kinds.findViewById(R.id.gv_sapling_first_kind) != null);
        clickItem(kinds.findViewById(R.id.gv_sapling_first_kind), kind);
        UserSaplingActivity list = next(kinds, UserSaplingActivity.class);
        // Both the list and its adapter are awaited, since rows are clicked through the adapter as
        // soon as the wait ends.
        waitUntil(() -> UserScreens.list(list) != null && UserScreens.list(list).getAdapter() != null);
        ListView rows = UserScreens.list(list);
        for (int sapling : saplings) {
            clickItem(rows, sapling);
        }
        // sure on the list, then back from the innermost screen outward: list into kinds, then
        // kinds into the form.
        list.findViewById(R.id.tv_sapling_search_sure).performClick();
        back(kinds, list);
        back(grade, kinds);
    }
}
