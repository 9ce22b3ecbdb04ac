/*
 * Drives the shared choice list screen, CommonChooseListActivity, in three ways: launched from
 * purchase form fields where one row is picked and handed back, opened directly in multi-select
 * mode, and opened over an empty table. The choose helper chains the launching click, the wait for
 * the expected row text, the row click and the hand-back. It therefore needs the calling activity
 * already set up and, for the purchase forms, a logged-in user. Every check waits for rows to show
 * rather than reading the list right after setup.
 */
package com.zenvirix.miaolaimiaowang.ui.supply;

import static com.zenvirix.miaolaimiaowang.ui.supply.SupplyScreens.back;
import static com.zenvirix.miaolaimiaowang.ui.supply.SupplyScreens.clickItem;
import static com.zenvirix.miaolaimiaowang.ui.supply.SupplyScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.base.choose.CommonChooseLevelModel;
import com.zenvirix.miaolaimiaowang.base.choose.CommonChooseListActivity;
import com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseAddNormalPurchaseActivity;
import com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseAddNurseryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SupplyChooseTest extends StandInTest {

    /** Opens the choice list from the caller's view, picks the row and hands the choice back. */
    private static void choose(Activity caller, int viewId, int row, String name) {
        caller.findViewById(viewId).performClick();
        CommonChooseListActivity list = next(caller, CommonChooseListActivity.class);
        waitUntil(() -> texts(list).contains(name));
        clickItem(list.findViewById(R.id.lv_icl), row);
        // back returns the list's result to the caller, and the caller's own texts are checked
        // next, so the picked name must end up displayed on the form.
        back(caller, list);
        assertTrue(texts(caller).contains(name));
    }

    @Test
    public void purchaseFormsPickInvoicePayTypeOfferClassAndUnitFromTheLists() {
        SupplyScreens.login(store(), "13800000002");
        PurchaseAddNormalPurchaseActivity purchase = Robolectric.buildActivity(PurchaseAddNormalPurchaseActivity.class).setup().get();
        choose(purchase, R.id.tv_pap_invoice, 2, "增值税专用发票");
        // Clicking the memo field opens a list whose row 1 is "到货价".
        choose(purchase, R.id.et_pap_memo, 1, "到货价");
        PurchaseAddNurseryActivity nursery = Robolectric.buildActivity(PurchaseAddNurseryActivity.class).setup().get();
        // The unit field is waited for before it is clicked, since the nursery form may not have
        // it right after setup.
        waitUntil(() -> nursery.findViewById(R.id.tv_pan_unit) != null);
        choose(nursery, R.id.tv_pan_unit, 2, "平方米");
    }

    @Test
    public void doubleChoiceJoinsThePicksAndAsksForOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonChooseListActivity.class)
                .putExtra("title", text(R.string.supply_plant_status)).putExtra("is_double_choose", true).putExtra("type", 6)
                .putExtra("model", new CommonChooseLevelModel(0));
        CommonChooseListActivity list = Robolectric.buildActivity(CommonChooseListActivity.class, intent).setup().get();
        waitUntil(() -> texts(list).contains("移植苗"));
        // Confirming before any row is picked must only raise the not-chosen hint toast.
        list.findViewById(R.id.tv_its_sure).performClick();
        assertEquals(text(R.string.ccl_not_choose_hint), ShadowToast.getTextOfLatestToast());
        clickItem(list.findViewById(R.id.lv_icl), 0);
        clickItem(list.findViewById(R.id.lv_icl), 2);
        list.findViewById(R.id.tv_its_sure).performClick();
        // Rows 0 and 2 are both picked; the result joins their ids and names with commas, giving
        // "1,3" and "地栽苗,移植苗".
        Intent result = shadowOf(list).getResultIntent();
        assertEquals("1,3", result.getStringExtra("id"));
        assertEquals("地栽苗,移植苗", result.getStringExtra("name"));
    }

    @Test
    public void anEmptyListShowsNoData() {
        // With the invoice table emptied, list type 4 has nothing to show, so the no-data text
        // must appear instead of rows.
        store().table("invoice").clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonChooseListActivity.class)
                .putExtra("type", 4).putExtra("model", new CommonChooseLevelModel(0));
        CommonChooseListActivity list = Robolectric.buildActivity(CommonChooseListActivity.class, intent).setup().get();
        waitUntil(() -> texts(list).contains(text(R.string.hh_no_data)));
    }
}
