/*
 * Checks sharing from two places: the about-us share sheet and a screen's share popup. Each target
 * is tapped in its grid by position. With no client installed, a tap only raises an uninstalled
 * toast. Once installWeChat marks WeChat as present, the share starts WXEntryActivity; building it
 * with that intent ends in the share-cancel toast. The @After hook resets the static installed
 * flag so it does not leak into other tests.
 */
package com.zenvirix.miaolaimiaowang.base.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.GridView;

import com.albetia.hhbaseutils.model.HHShareModel;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.BaseShareActivity;
import com.zenvirix.miaolaimiaowang.base.setting.ui.AboutUsActivity;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;
import com.zenvirix.miaolaimiaowang.ui.user.UserQrCodeActivity;
import com.zenvirix.miaolaimiaowang.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** About us and sharing: the share sheet and the share window hand on to WeChat, QQ and Weibo, whose stand-ins are not installed or cancel. */
public class SettingShareTest extends SettingScreens {

    @After
    public void noWeChat() {
        WXAPIFactory.clientInstalled = false;
    }

    @Test
    public void aboutUsSharesTheAppThroughTheShareSheet() {
        loginAs("13800000002");
        MainActivity main = userTab();
        click(main, R.id.tv_about_us);
        AboutUsActivity about = next(main, AboutUsActivity.class);
        // Waits until the usersharesoft request has been recorded before the help and share
        // entries are used.
        waitUntil(() -> store().requests().stream().anyMatch(r -> r.startsWith("user/usersharesoft")));
        click(about, R.id.tv_about_help);
        // The help entry opens with helper_id 0.
        assertEquals("0", shadowOf(about).getNextStartedActivity().getStringExtra("helper_id"));
        click(about, R.id.tv_about_share);
        // The share sheet starts after an asynchronous step, so peek waits for it and leaves the
        // intent queued for next to take.
        waitUntil(() -> shadowOf(about).peekNextStartedActivity() != null);
        BaseShareActivity share = next(about, BaseShareActivity.class);
        // The share content comes as a Serializable HHShareModel under the model extra.
        HHShareModel model = (HHShareModel) share.getIntent().getSerializableExtra("model");
        assertEquals("苗来苗往", model.getTitle());
        assertEquals("https://www.standin.example/download.html", model.getLinkUrl());
        GridView grid = share.findViewById(R.id.gv_share);
        assertTrue(texts(share).containsAll(Arrays.asList("微信好友", "朋友圈", "QQ好友", "新浪微博")));

        // Positions 0, 2 and 3 give the WeChat, QQ and Weibo uninstalled toasts; position 1 is
        // tapped below, once WeChat is installed.
        tap(grid, 0);
        assertToast(R.string.hh_wechat_uninstalled);
        tap(grid, 2);
        assertToast(R.string.hh_qq_uninstalled);
        tap(grid, 3);
        // This Weibo toast is checked by its literal text, while the popup test checks the
        // hh_weibo_uninstalled resource.
        assertEquals("请先安装微博客户端再进行分享", ShadowToast.getTextOfLatestToast());

        // WeChat counts as present only once both the package and the static flag are set.
        installWeChat();
        tap(grid, 1);
        weChatAnswers();
        waitForToast(share.getString(R.string.hh_share_cancel));
        // After the cancelled answer, the share sheet finishes.
        assertTrue(share.isFinishing());
    }

    @Test
    public void theShareWindowOfAScreenHandsOnTheSameWay() {
        loginAs("13800000002");
        UserQrCodeActivity card = Robolectric.buildActivity(UserQrCodeActivity.class).setup().get();
        // Waits for the card's data to load before sharing.
        waitUntil(() -> texts(card).contains("李四园林"));
        // The popup is opened again before each tap so that window() reads a fresh latest popup.
        click(card, R.id.tv_user_qr_code_share);
        tap(window(), 0);
        assertToast(R.string.hh_wechat_uninstalled);
        click(card, R.id.tv_user_qr_code_share);
        tap(window(), 2);
        assertToast(R.string.hh_qq_uninstalled);
        click(card, R.id.tv_user_qr_code_share);
        tap(window(), 3);
        assertToast(R.string.hh_weibo_uninstalled);

        installWeChat();
        click(card, R.id.tv_user_qr_code_share);
        tap(window(), 0);
        weChatAnswers();
        waitForToast(card.getString(R.string.hh_share_cancel));
    }

    private static GridView window() {
        // getLatestPopupWindow is application-wide, so this returns the most recent popup shown
        // anywhere.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        return content.findViewById(R.id.gv_share);
    }

    private static void tap(GridView grid, int position) {
        // The position is passed as both the position and the id of the click.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        idle();
    }

    private static void installWeChat() {
        PackageInfo info = new PackageInfo();
        // Registers a package named com.tencent.mm with the shadow package manager.
        info.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        WXAPIFactory.clientInstalled = true;
    }

    /** WeChat (its stand-in) answers the share request by opening the app's WeChat entry screen. */
    private static void weChatAnswers() {
        // Waits until the share answer has started a screen, then takes that intent.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Building WXEntryActivity with the received intent runs its handling of the answer, which
        // leads to the share-cancel toast.
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
    }
}
