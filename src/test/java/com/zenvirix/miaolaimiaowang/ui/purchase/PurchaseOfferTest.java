/*
 * Drives the seller side of a purchase offer through Robolectric. It opens the offer form from a
 * purchase's details, walks its validation one missing field at a time, submits, and then cancels
 * and deletes the offer from the quote lists. Each test logs in, acts on real activities, and
 * checks both the visible rows and the maps the shared store holds. Screens opened by a click are
 * reached through next, and results of chooser or picker screens are handed back by hand with
 * receiveResult, because Robolectric does not deliver them itself. The static helpers at the end
 * (area chooser, image picker, image file, text click) are shared with the other purchase tests.
 */
package com.zenvirix.miaolaimiaowang.ui.purchase;

import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseListTest.SELLER;
import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseListTest.assertToast;
import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseListTest.clickItem;
import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseListTest.clickRow;
import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseListTest.confirm;
import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseListTest.list;
import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseListTest.row;
import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseListTest.rows;
import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseListTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.base.address.ui.UserAddressChooseAreaActivity;
import com.zenvirix.miaolaimiaowang.constant.PermissionsConstant;
import com.zenvirix.miaolaimiaowang.fragment.purchase.PurchaseMyNormalQuoteListFragment;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class PurchaseOfferTest extends StandInTest {

    @Test
    public void anOfferWithPriceImageAndAreaShowsInMyQuotesAndIsCancelled() throws IOException {
        loginAs(SELLER);
        PurchaseAddOfferActivity offer = openOfferFromDetails("201");
        // Checks that the price and quantity labels are shown before anything is typed.
        assertTrue(texts(offer).containsAll(List.of("单价（元/棵）", "数量（棵）")));
        // 逐项检查
        offer.findViewById(R.id.tv_pao_submit).performClick();
        // An empty submit reports the first missing field, and each later submit adds one field
        // and expects the next hint, so the validation order is price, quantity, source area, then
        // image.
        assertToast(offer, R.string.pao_price_hint);
        type(offer, R.id.et_pao_price, "12.5");
        offer.findViewById(R.id.tv_pao_submit).performClick();
        assertToast(offer, R.string.pao_num_hint);
        type(offer, R.id.et_pao_num, "100");
        offer.findViewById(R.id.tv_pao_submit).performClick();
        assertToast(offer, R.string.pao_source_area_hint);
        // Opens the area chooser; chooseArea then clicks province, city and district in turn and
        // hands the chooser's result back.
        offer.findViewById(R.id.ll_pao_choose_area).performClick();
        chooseArea(offer, "河南省", "郑州市", "金水区");
        // The three chosen names are shown joined without separators.
        assertTrue(texts(offer).contains("河南省郑州市金水区"));
        offer.findViewById(R.id.tv_pao_submit).performClick();
        assertToast(offer, R.string.choose_img_hint);
        // The explanation is typed only after the image hint appears, so it is never checked
        // before the image.
        type(offer, R.id.et_pao_other_explain, "苗源充足");
        // The gallery's first cell opens the image dialog; the picked file is 40 by 30 pixels.
        pickImage(offer, () -> ((AdapterView<?>) offer.findViewById(R.id.gv_pao_gallery)).performItemClick(null, 0, 0),
                image("offer.png", 40, 30));
        offer.findViewById(R.id.tv_pao_submit).performClick();
        // A successful submit finishes the screen; waitUntil keeps polling until the save has run.
        waitUntil(offer::isFinishing);
        assertEquals("报价成功", ShadowToast.getTextOfLatestToast());
        // The returned map is the row the store keeps: it is read again below after cancel and
        // delete and shows their changes.
        Map<String, Object> saved = store().find("purchase_offer", "purchase_inventory_id", "201");
        assertEquals("12.5", saved.get("unit_price"));
        assertEquals("410105", saved.get("district_id"));
        // The URL ends in the image index and its size, so a 40 by 30 image at index 0 gives
        // "_0_40x30.jpg" after the new offer id.
        assertEquals(List.of("https://img.shop.example/offer/" + saved.get("offer_id") + "_0_40x30.jpg"), saved.get("gallery"));

        // 个人中心：我的报价
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_app_main_user).performClick();
        // Idling lets the tab switch show the user centre before its quote entry is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_user_center_quote).performClick();
        PurchaseMyQuoteActivity quotes = next(main, PurchaseMyQuoteActivity.class);
        // The fragment's list exists only once the fragment has its view, so the null check comes
        // before rows is read.
        waitUntil(() -> normalQuotes(quotes) != null && rows(normalQuotes(quotes)).size() == 1);
        // The total is quantity times unit price: 100 × 12.5 = 1250.00.
        assertTrue(rows(normalQuotes(quotes)).get(0).matches("国槐 待处理 数量：100棵 单价：￥12.5/棵 .* 总价：￥1250.00 取消报价"));
        // The same row button first cancels a pending offer and, once it is cancelled, deletes it.
        row(normalQuotes(quotes), 0).findViewById(R.id.tv_ipmol_do).performClick();
        confirm();
        waitUntil(() -> rows(normalQuotes(quotes)).size() == 1 && rows(normalQuotes(quotes)).get(0).contains("已取消"));
        // A cancel leaves offer_state "4" in the store.
        assertEquals("4", saved.get("offer_state"));
        // 取消后可删除
        row(normalQuotes(quotes), 0).findViewById(R.id.tv_ipmol_do).performClick();
        confirm();
        waitUntil(() -> rows(normalQuotes(quotes)).isEmpty());
        // Deleting sets seller_del to "1" and the row leaves the list.
        assertEquals("1", saved.get("seller_del"));
    }

    @Test
    public void anOfferOnAPurchaseEndedMeanwhileIsRefused() throws IOException {
        loginAs(SELLER);
        PurchaseAddOfferActivity offer = openOfferFromDetails("202");
        type(offer, R.id.et_pao_price, "3");
        type(offer, R.id.et_pao_num, "10");
        offer.findViewById(R.id.ll_pao_choose_area).performClick();
        chooseArea(offer, "河南省", "洛阳市", "西工区");
        pickImage(offer, () -> ((AdapterView<?>) offer.findViewById(R.id.gv_pao_gallery)).performItemClick(null, 0, 0),
                image("late.png", 10, 10));
        // The purchase is ended in the store after the form is filled and before submit, so the
        // refusal must come from a check made at submit time.
        store().find("purchase_inventory", "purchase_inventory_id", "202").put("state", "3");
        offer.findViewById(R.id.tv_pao_submit).performClick();
        waitUntil(() -> "该采购已结束".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing is saved and the form stays open.
        assertTrue(store().table("purchase_offer").isEmpty());
        assertTrue(!offer.isFinishing());
    }

    @Test
    public void myOfferIsCancelledAndDeletedFromItsDetails() {
        String me = loginAs(SELLER);
        // me is the logged-in user's id, used to seed one offer through PurchaseMyTest.offer.
        PurchaseMyTest.offer(me, "8", "40");
        PurchaseMyOfferListActivity offers = Robolectric.buildActivity(PurchaseMyOfferListActivity.class).setup().get();
        // The list loads asynchronously, so the test waits for the single pending row.
        waitUntil(() -> rows(offers).size() == 1 && rows(offers).get(0).startsWith("国槐 待处理"));
        clickItem(list(offers), 0);
        PurchaseOfferDetailsActivity details = next(offers, PurchaseOfferDetailsActivity.class);
        waitUntil(() -> texts(details).contains(details.getString(R.string.pmol_cancel_offer)));
        // The details button changes with the offer state: it cancels first and deletes after.
        details.findViewById(R.id.tv_app_pod_do).performClick();
        confirm();
        waitUntil(() -> texts(details).contains("已取消") && texts(details).contains(details.getString(R.string.pmol_delete)));
        details.findViewById(R.id.tv_app_pod_do).performClick();
        confirm();
        waitUntil(details::isFinishing);
        // Deleting finished the details screen; handing its result back makes the list reload and
        // show no rows.
        PurchasePublishTest.returnResult(offers, details);
        waitUntil(() -> rows(offers).isEmpty());
        // get(0) is the seeded offer, the table's only row.
        assertEquals("1", store().table("purchase_offer").get(0).get("seller_del"));
    }

    /** The hall's details of a purchase, then its offer button. */
    static PurchaseAddOfferActivity openOfferFromDetails(String id) {
        // The id goes in the "purchase_inventory_id" extra, the key the details screen reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchaseDetailsActivity.class)
                .putExtra("purchase_inventory_id", id);
        PurchaseDetailsActivity details = Robolectric.buildActivity(PurchaseDetailsActivity.class, intent).setup().get();
        // The offer button exists only once the details have loaded, so the test waits for it
        // before clicking.
        waitUntil(() -> details.findViewById(R.id.tv_pd_add_offer) != null);
        details.findViewById(R.id.tv_pd_add_offer).performClick();
        return next(details, PurchaseAddOfferActivity.class);
    }

    /**
     * Searches the quote screen's fragments for the normal-quote one and returns its list; the
     * result is null while that fragment is absent or has no view, so callers poll it inside
     * waitUntil.
     */
    static ListView normalQuotes(PurchaseMyQuoteActivity quotes) {
        for (androidx.fragment.app.Fragment fragment : quotes.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PurchaseMyNormalQuoteListFragment && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.hh_lv_base);
            }
        }
        return null;
    }

    /** The area chooser the screen just opened: the names are clicked level by level, its answer goes back. */
    static void chooseArea(Activity from, String... names) {
        // Takes the chooser that from just started, so it must be called right after the click
        // that opens it.
        UserAddressChooseAreaActivity chooser = next(from, UserAddressChooseAreaActivity.class);
        for (String name : names) {
            // Each level loads after the previous click, so the name must appear before it is
            // clicked; with only two names, as in the publish tests, the chooser has to finish
            // after the city level for the wait below to end.
            waitUntil(() -> chooser.findViewById(R.id.lv_uaca) != null
                    && rows((ListView) chooser.findViewById(R.id.lv_uaca)).contains(name));
            clickRow(chooser.findViewById(R.id.lv_uaca), name);
        }
        waitUntil(chooser::isFinishing);
        // Delivers the chooser's result code and intent to from, as if the chooser had returned.
        shadowOf(from).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    /** Opens the screen's image dialog with the click and picks the file from the album. */
    static void pickImage(Activity activity, Runnable click, File file) {
        // Granting the camera and storage permissions first lets the click open the image dialog
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE);
        click.run();
        // The latest dialog is the one the click opened; if it is not showing, the test fails at
        // once.
        if (!ShadowDialog.getLatestDialog().isShowing()) {
            throw new AssertionError("no image dialog");
        }
        // Clicks the album choice by its text anywhere in the dialog's view tree.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.hh_choose_from_album));
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The album choice started an activity for result; answering it with RESULT_OK and the
        // file's URI plays the user's pick.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Idling runs the work posted on the main thread, so the picked image is in place when the
        // helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static File image(String name, int width, int height) throws IOException {
        // Writes a blank RGB PNG of the given size into the app's cache directory; its width and
        // height later show in uploaded URLs such as "_0_40x30.jpg".
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /**
     * Depth-first over the view tree: every TextView whose text equals text is clicked, and the
     * search goes on through sibling views after a match.
     */
    static void clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
