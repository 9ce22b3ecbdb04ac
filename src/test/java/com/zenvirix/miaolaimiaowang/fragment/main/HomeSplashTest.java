/*
 * Drives the launch screen and the web help pages. advert rewrites the first start_page row in the
 * store. splash clears the saved image path and builds the launcher, then waits until a new path
 * has been saved. Tapping img_splash starts the page that start_type picks, passing key_id under
 * that page's extra. Handing back the page's result makes the launcher start MainActivity and
 * finish. The second test opens the two links in the first-run dialog, loads help pages by
 * helper_id, and shows the upgrade button once a page has finished loading.
 */
package com.zenvirix.miaolaimiaowang.fragment.main;

import static com.zenvirix.miaolaimiaowang.fragment.main.HomeTest.assertStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;
import com.zenvirix.miaolaimiaowang.ui.NewSplashActivity;
import com.zenvirix.miaolaimiaowang.ui.WebViewHelperActivity;
import com.zenvirix.miaolaimiaowang.ui.goods.GoodsDetailsActivity;
import com.zenvirix.miaolaimiaowang.ui.goods.GoodsMerchantListActivity;
import com.zenvirix.miaolaimiaowang.ui.news.NewsDetailActivity;
import com.zenvirix.miaolaimiaowang.ui.news.NewsImgInfoActivity;
import com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseDetailsActivity;
import com.zenvirix.miaolaimiaowang.ui.supply.SupplyInfoActivity;
import com.zenvirix.miaolaimiaowang.ui.tender.TenderDetailActivity;
import com.zenvirix.miaolaimiaowang.ui.user.UserVipLevelActivity;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

public class HomeSplashTest extends StandInTest {

    @Test
    @SuppressWarnings("unchecked")
    public void splashAdvertOpensThePageOfItsTypeAndBackGoesHome() {
        // Type 3 with key_id 1 should open TenderDetailActivity with tender_id 1.
        advert("3", "1", "");
        NewSplashActivity splash = splash();
        // Agrees to the first-run dialog before the advert is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dpp_agree).performClick();
        splash.findViewById(R.id.img_splash).performClick();
        TenderDetailActivity tender = next(splash, TenderDetailActivity.class);
        assertEquals("1", tender.getIntent().getStringExtra("tender_id"));
        tender.finish();
        // Finishing the page does not deliver its result by itself here, so receiveResult hands it
        // over with a null intent.
        shadowOf(splash).receiveResult(tender.getIntent(), shadowOf(tender).getResultCode(), null);
        assertStarted(splash, MainActivity.class);
        assertTrue(splash.isFinishing());

        // 类型、内容id、新闻类型，打开的页面和传id的参数名
        Object[][] types = {{"2", "1", "1", NewsDetailActivity.class, "news_id"}, {"2", "3", "3", NewsImgInfoActivity.class, "id"},
                {"4", "401", "", SupplyInfoActivity.class, "supplyId"}, {"5", "201", "", PurchaseDetailsActivity.class, "purchase_inventory_id"},
                {"6", "301", "", GoodsDetailsActivity.class, "goods_id"}, {"7", "1", "", GoodsMerchantListActivity.class, "merchant_id"}};
        // In each row, type 2 is split by news type: 1 opens NewsDetailActivity with news_id, 3
        // opens NewsImgInfoActivity with id. Every row expects key_id back under its own extra
        // name.
        for (Object[] type : types) {
            advert((String) type[0], (String) type[1], (String) type[2]);
            NewSplashActivity next = splash();
            next.findViewById(R.id.img_splash).performClick();
            Activity page = next(next, (Class<? extends Activity>) type[3]);
            assertEquals(type[1], page.getIntent().getStringExtra((String) type[4]));
            page.finish();
            shadowOf(next).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), null);
            assertStarted(next, MainActivity.class);
        }
        // Type 1 opens a web page, with the row's link_url as the url extra; link_url is set
        // separately because advert leaves it as it is.
        advert("1", "0", "");
        store().table("start_page").get(0).put("link_url", "https://www.standin.example/activity.html");
        NewSplashActivity web = splash();
        web.findViewById(R.id.img_splash).performClick();
        assertEquals("https://www.standin.example/activity.html", shadowOf(web).getNextStartedActivity().getStringExtra("url"));

        // Type 0 starts nothing when tapped.
        advert("0", "0", "");
        NewSplashActivity plain = splash();
        plain.findViewById(R.id.img_splash).performClick();
        assertNull(shadowOf(plain).getNextStartedActivity());
    }

    @Test
    public void helpAndAgreementPagesLoadTheirSettingUrls() {
        NewSplashActivity splash = splash();
        TextView hint = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dpp_service_agreement);
        // The dialog's text holds clickable spans; the first leads to the explain/13 page and the
        // second to explain/18.
        ClickableSpan[] links = ((Spanned) hint.getText()).getSpans(0, hint.getText().length(), ClickableSpan.class);
        links[0].onClick(hint);
        WebViewHelperActivity privacy = next(splash, WebViewHelperActivity.class);
        // The URL is loaded after an asynchronous step, so the shadow's last loaded URL is polled.
        waitUntil(() -> "https://www.standin.example/explain/13.html".equals(loaded(privacy)));
        assertTrue(texts(privacy).contains("隐私政策"));
        links[1].onClick(hint);
        WebViewHelperActivity agreement = next(splash, WebViewHelperActivity.class);
        waitUntil(() -> "https://www.standin.example/explain/18.html".equals(loaded(agreement)));

        WebViewHelperActivity help = helper("0");
        waitUntil(() -> "https://www.standin.example/explain/help.html".equals(loaded(help)));

        // 会员说明页加载完后显示升级按钮
        WebViewHelperActivity vip = Robolectric.buildActivity(WebViewHelperActivity.class,
                new Intent().putExtra("helper_id", "2").putExtra("userLevelId", "1")).setup().get();
        // Helper 2 with userLevelId 1; waits until any URL has been loaded.
        waitUntil(() -> loaded(vip) != null);
        WebView webView = vip.findViewById(R.id.wv_helper);
        // The upgrade button stays hidden until onPageFinished, and Robolectric's WebView does not
        // call it, so the test calls the client directly.
        assertEquals(View.GONE, vip.findViewById(R.id.tv_helper_upgrade).getVisibility());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, loaded(vip));
        vip.findViewById(R.id.tv_helper_upgrade).performClick();
        // The button passes userLevelId on to UserVipLevelActivity.
        assertEquals("1", next(vip, UserVipLevelActivity.class).getIntent().getStringExtra("userLevelId"));

        // An unknown helper_id 99 ends in the retry text instead of a page.
        WebViewHelperActivity missing = helper("99");
        waitUntil(() -> texts(missing).contains("加载失败，点击重试"));
    }

    private static void advert(String type, String keyId, String newsType) {
        // Changes the stored row in place, so later requests see the new values.
        Map<String, Object> page = store().table("start_page").get(0);
        page.put("start_type", type);
        page.put("key_id", keyId);
        page.put("news_type", newsType);
    }

    /** The launcher screen, once it has the start page's advert from the stand-in. */
    private static NewSplashActivity splash() {
        // Emptying the saved path first lets the wait below detect the save made by this launch.
        UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "preference_splash_drawable_local_path", "");
        NewSplashActivity splash = Robolectric.buildActivity(NewSplashActivity.class).setup().windowFocusChanged(true).get();
        waitUntil(() -> !UserInfoUtils.getUserInfo(splash, "preference_splash_drawable_local_path").isEmpty());
        return splash;
    }

    private static WebViewHelperActivity helper(String helperId) {
        return Robolectric.buildActivity(WebViewHelperActivity.class, new Intent().putExtra("helper_id", helperId)).setup().get();
    }

    private static String loaded(WebViewHelperActivity page) {
        View webView = page.findViewById(R.id.wv_helper);
        // Null while the view is missing; otherwise the last URL the shadow WebView was asked to
        // load.
        return webView == null ? null : shadowOf((WebView) webView).getLastLoadedUrl();
    }
}
