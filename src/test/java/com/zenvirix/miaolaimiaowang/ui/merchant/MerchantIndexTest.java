/*
 * Robolectric tests of a nursery's home screen, MerchantIndexActivity, checked against both its
 * texts and the rows in the server's store. Most tests log in as the buyer 13800000002 and reach
 * user 1's home through openFromSupply. They cover following, calling, chatting, remarks, the
 * entries to goods, album, comments and qualifications, sharing, reporting and map navigation. The
 * last test logs in as user 1 to change the home's background through the album picker and a crop
 * that the test completes itself. BaiduStandIn.reset() runs before each test.
 */
package com.zenvirix.miaolaimiaowang.ui.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.albetia.hhbaseutils.model.HHShareModel;
import com.baidu.mapapi.BaiduStandIn;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.base.BaseShareActivity;
import com.zenvirix.miaolaimiaowang.ui.goods.GoodsCommentActivity;
import com.zenvirix.miaolaimiaowang.ui.supply.SupplyInfoActivity;
import com.zenvirix.miaolaimiaowang.ui.user.UserAlbumListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Map;

public class MerchantIndexTest extends StandInTest {

    @Before
    public void resetMap() {
        BaiduStandIn.reset();
    }

    /** The buyer opens the nursery's home from a supply: the follow, call, chat and remark change what the stand-in holds. */
    @Test
    public void homeFollowCallChatAndRemark() {
        loginAs("13800000002");
        MerchantIndexActivity home = openFromSupply();
        // In the seed state the buyer already follows this nursery, which is why the button reads
        // 已关注 and the fan count is 1.
        assertTrue(texts(home).containsAll(java.util.Arrays.asList("绿源苗圃基地（王绿源）", "粉丝 1", "已关注", "拨打次数 5", "银杏",
                "苗子很好，发货快", "郑州绿源园林有限公司", "河南省郑州市金水区花园路88号", "查看资质")));
        // Opening the home is counted on user 1's row.
        assertEquals("1", store().find("user", "user_id", "1").get("visit_count"));

        MerchantScreens.click(home.getWindow().getDecorView(), "已关注");
        waitUntil(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
        // Unfollowing removes the only follow row in the store.
        assertTrue(store().table("user_follow").isEmpty());
        MerchantScreens.click(home.getWindow().getDecorView(), "关注");
        waitUntil(() -> texts(home).contains("已关注"));
        assertEquals(1, store().table("user_follow").size());

        home.findViewById(R.id.tv_merchant_phone).performClick();
        // The call goes through a confirmation dialog.
        MerchantScreens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitUntil(() -> texts(home).contains("拨打次数 6"));
        // Confirming raises the count from 5 to 6 on screen and in the store, and starts the
        // dialer.
        assertEquals("6", store().find("user", "user_id", "1").get("call_times"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(home).getNextStartedActivity().getAction());

        home.findViewById(R.id.tv_merchant_private_chat).performClick();
        // Chat shows no result on this screen, so the test waits for the record the app posts to
        // the server.
        waitUntil(() -> store().where("page_stay_record", "mark", "14").size() == 1);

        home.findViewById(R.id.tv_merchant_top_menu).performClick();
        MerchantScreens.click(MerchantScreens.popupView(), "备注");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tv_dialog_msg)).setText("");
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        assertEquals("请输入备注名", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.tv_dialog_msg)).setText("老王");
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        waitUntil(() -> store().table("user_remarks").size() == 1);
        assertEquals("老王", store().table("user_remarks").get(0).get("remarks"));
        MerchantIndexActivity again = openFromSupply();
        // Once a remark is saved it replaces the nursery name in the title, which earlier read
        // 绿源苗圃基地（王绿源）.
        assertTrue(texts(again).contains("老王（王绿源）"));
    }

    /** The entries of the home open the nursery's goods, album, comments and qualification images; the top bar's 分享 shares it. */
    @Test
    public void homeEntriesOpenGoodsAlbumCommentsAndQualifications() {
        loginAs("13800000002");
        MerchantIndexActivity home = openFromSupply();
        home.findViewById(R.id.img_merchant_supply).performClick();
        // The started intent is only read, not built into a screen.
        assertEquals("2", shadowOf(home).getNextStartedActivity().getStringExtra("supplyId"));
        home.findViewById(R.id.tv_merchant_photo_more).performClick();
        UserAlbumListActivity album = next(home, UserAlbumListActivity.class);
        // The album's list is filled after its request returns, so the test waits for it before
        // counting rows.
        waitUntil(() -> texts(album).contains("TA的相册") && MerchantScreens.list(album.getWindow().getDecorView()) != null);
        assertEquals(2, MerchantScreens.rows(album));
        home.findViewById(R.id.tv_merchant_comment_more).performClick();
        assertEquals("1", next(home, GoodsCommentActivity.class).getIntent().getStringExtra("merchantId"));

        home.findViewById(R.id.tv_merchant_zizhi).performClick();
        MearchantQualificationsActivity images = next(home, MearchantQualificationsActivity.class);
        // The qualification images are fetched after the screen opens, so the test waits for that
        // request before its list.
        waitUntil(() -> store().requests().stream().anyMatch(r -> r.startsWith("user/certificationimg")));
        waitUntil(() -> MerchantScreens.list(images.getWindow().getDecorView()) != null);
        assertEquals(1, MerchantScreens.rows(images)); // two images, two a row

        home.findViewById(R.id.tv_merchant_top_share).performClick();
        HHShareModel share = (HHShareModel) next(home, BaseShareActivity.class).getIntent().getSerializableExtra("model");
        // The share link carries the home's user id.
        assertEquals("https://www.standin.example/share/merchant.html?user_id=1", share.getLinkUrl());
    }

    /** Report through the menu: the details are required; the report names reporter and reported. */
    @Test
    public void reportFromMenu() {
        loginAs("13800000002");
        MerchantIndexActivity home = openFromSupply();
        home.findViewById(R.id.tv_merchant_top_menu).performClick();
        MerchantScreens.click(MerchantScreens.popupView(), "举报");
        MerchantReportActivity report = next(home, MerchantReportActivity.class);
        report.findViewById(R.id.tv_merchant_report_submit).performClick();
        // Submitting without details is refused before any report is stored.
        assertEquals("请填写举报详情", ShadowToast.getTextOfLatestToast());
        report.findViewById(R.id.rb_merchant_report_type3).performClick();
        ((EditText) report.findViewById(R.id.et_merchant_report_content)).setText("收款后不发货");
        report.findViewById(R.id.tv_merchant_report_submit).performClick();
        // The screen finishes only after the report is stored.
        waitUntil(report::isFinishing);
        Map<String, Object> row = store().table("report").get(0);
        // The reporter is user 2, the buyer logged in, and the reported user is 1, the home's
        // owner; the third type button gives reason 3.
        assertEquals("2", row.get("user_id"));
        assertEquals("1", row.get("report_user_id"));
        assertEquals("3", row.get("report_reasons"));
        assertEquals("收款后不发货", row.get("report_description"));
    }

    /** The map on the home opens the address; a tap on the nursery hands the route to an installed map app. */
    @Test
    public void addressOnTheMapWithNavigation() {
        loginAs("13800000002");
        MerchantIndexActivity home = openFromSupply();
        home.findViewById(R.id.tmv_merchant_map_view).performClick();
        MerchantAddressActivity address = next(home, MerchantAddressActivity.class);
        address.findViewById(R.id.mv_hh_location_map_view).performClick();
        // With no map app installed, tapping the nursery only shows a toast.
        assertEquals("未安装可用的地图应用", ShadowToast.getTextOfLatestToast());

        PackageInfo baiduMap = new PackageInfo();
        baiduMap.packageName = "com.baidu.BaiduMap";
        // Installing a package under the Baidu map app's name makes the app offer that choice.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baiduMap);
        address.findViewById(R.id.mv_hh_location_map_view).performClick();
        MerchantScreens.clickRow(MerchantScreens.popupView(), "百度地图");
        Uri route = shadowOf(address).getNextStartedActivity().getData();
        // The route is handed over as a baidumap URI holding the nursery's coordinates and name.
        assertTrue(route.toString(), route.toString().startsWith("baidumap://map/direction?destination=latlng:34.7579,113.6654|name:绿源苗圃基地"));
    }

    /** On one's own home the follow bar is hidden and the background is changed through the picker and the crop. */
    @Test
    public void ownHomeChangesBackground() throws IOException {
        // Logging in as user 1 and opening user 1's home makes it the user's own home.
        loginAs("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantIndexActivity.class).putExtra("certification_user_id", "1");
        MerchantIndexActivity home = Robolectric.buildActivity(MerchantIndexActivity.class, intent).setup().get();
        waitUntil(() -> texts(home).contains("王绿源"));
        // On one's own home the follow bar is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.llayout_follow_layout).getVisibility());
        home.findViewById(R.id.img_merchant_bg).performClick();
        MerchantScreens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "更换背景");
        MerchantScreens.pickFromAlbum(home, MerchantScreens.image("bg.jpg"));
        // The next started screen is the crop request, whose output extra is the URI it would
        // write to.
        Intent crop = shadowOf(home).getNextStartedActivity();
        Uri cropped = crop.getParcelableExtra("output");
        // No crop app runs under Robolectric, so the test writes crop.jpg into the output URI
        // itself.
        try (OutputStream out = home.getContentResolver().openOutputStream(cropped)) {
            out.write(Files.readAllBytes(MerchantScreens.image("crop.jpg").toPath()));
        }
        // Replaying RESULT_OK for the crop intent makes the home upload the cropped file.
        shadowOf(home).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // String.valueOf turns a missing column into "null", so this waits until the store has any
        // background value.
        waitUntil(() -> !String.valueOf(store().find("user", "user_id", "1").get("user_background_img")).equals("null"));
        // The stored path ends with the cropped file's name.
        assertTrue(store().find("user", "user_id", "1").get("user_background_img").toString().endsWith(cropped.getLastPathSegment()));
    }

    /**
     * Opens supply 1, waits for its content, then follows its link to the home of the supply's
     * owner and waits until that home has loaded.
     */
    private MerchantIndexActivity openFromSupply() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SupplyInfoActivity.class).putExtra("supplyId", "1");
        SupplyInfoActivity supply = Robolectric.buildActivity(SupplyInfoActivity.class, in).setup().get();
        waitUntil(() -> texts(supply).contains("银杏"));
        supply.findViewById(R.id.tv_supply_info_user_index).performClick();
        MerchantIndexActivity home = next(supply, MerchantIndexActivity.class);
        waitUntil(() -> texts(home).contains("王绿源"));
        return home;
    }
}
