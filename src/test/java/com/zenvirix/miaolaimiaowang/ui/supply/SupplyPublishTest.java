/*
 * Robolectric tests for publishing a supply: they enter the form through the supply hall, fill
 * each field through its chooser screen, submit, and then follow the new supply into its detail
 * page, the user's own list and the edit screen. Chooser screens are opened by clicks and read
 * with `next`, and their results are returned to the form with `back`, because Robolectric does
 * not deliver results on its own. The form's checks are covered by submitting repeatedly and
 * filling one more field after each refusal.
 */
package com.zenvirix.miaolaimiaowang.ui.supply;

import static com.zenvirix.miaolaimiaowang.ui.supply.SupplyScreens.back;
import static com.zenvirix.miaolaimiaowang.ui.supply.SupplyScreens.clickItem;
import static com.zenvirix.miaolaimiaowang.ui.supply.SupplyScreens.confirm;
import static com.zenvirix.miaolaimiaowang.ui.supply.SupplyScreens.dialogTexts;
import static com.zenvirix.miaolaimiaowang.ui.supply.SupplyScreens.names;
import static com.zenvirix.miaolaimiaowang.ui.supply.SupplyScreens.popup;
import static com.zenvirix.miaolaimiaowang.ui.supply.SupplyScreens.text;
import static com.zenvirix.miaolaimiaowang.ui.supply.SupplyScreens.type;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.base.address.ui.UserAddressChooseAreaActivity;
import com.zenvirix.miaolaimiaowang.base.choose.CommonChooseListActivity;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;
import com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseSearchNurseryByKeyWordsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class SupplyPublishTest extends StandInTest {

    /** The publish screen as the supply hall's publish button opens it for a certified user. */
    private static SupplyPublishActivity publish() {
        // The form is reached through the hall as user 13800000001 (user "1"), whose supplies the
        // later lists show.
        SupplyScreens.login(store(), "13800000001");
        SupplyIndexListActivity hall = Robolectric.buildActivity(SupplyIndexListActivity.class).setup().get();
        // The hall's list loads asynchronously; the publish button is used only after at least one
        // row is shown.
        waitUntil(() -> names(hall).size() > 0);
        hall.findViewById(R.id.tv_supply_top_publish).performClick();
        SupplyPublishActivity publish = next(hall, SupplyPublishActivity.class);
        waitUntil(() -> publish.findViewById(R.id.tv_supply_publish_submit) != null);
        return publish;
    }

    /** Picks a sapling name by keyword on the name search screen. */
    private static void chooseName(SupplyPublishActivity publish, String key, String name) {
        publish.findViewById(R.id.tv_supply_p_sapling_name).performClick();
        PurchaseSearchNurseryByKeyWordsActivity search = next(publish, PurchaseSearchNurseryByKeyWordsActivity.class);
        type(search, R.id.et_psn_content, key);
        waitUntil(() -> texts(search).contains(name));
        // Picks the first result once the wanted name is shown, then returns the search screen's
        // result to the form.
        clickItem(search.findViewById(R.id.lv_psnbkw_result), 0);
        back(publish, search);
    }

    /** Adds a picture through the album, as the gallery's add button asks for one. */
    private static void addPicture(SupplyPublishActivity publish) throws Exception {
        publish.findViewById(R.id.iv_gallery_upload_image).performClick();
        // The picture dialog's content view holds the choices in its first child; the third child
        // (index 2) starts the album for a result.
        ViewGroup ways = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ways.getChildAt(2).performClick();
        Intent album = shadowOf(publish).getNextStartedActivityForResult().intent;
        // Returns a real PNG file's URI as the album's result, so the form has an image to upload.
        shadowOf(publish).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(SupplyScreens.picture())));
    }

    @Test
    public void publishedSupplyShowsInTheListsAndIsEdited() throws Exception {
        SupplyPublishActivity publish = publish();
        chooseName(publish, "国", "国槐");
        // The operate button fills the spec rows; the first row's value 15 is later shown as "胸径
        // 15cm".
        publish.findViewById(R.id.tv_supply_publish_detail_operate).performClick();
        ViewGroup specs = publish.findViewById(R.id.ll_supply_p_details_content);
        ((EditText) specs.getChildAt(0).findViewById(R.id.et_supply_spec_value)).setText("15");
        type(publish, R.id.et_supply_p_sapling_price, "150");
        type(publish, R.id.et_supply_p_sapling_number, "300");

        publish.findViewById(R.id.et_supply_p_sapling_origin).performClick();
        UserAddressChooseAreaActivity area = next(publish, UserAddressChooseAreaActivity.class);
        // Each level loads after the previous pick, so each pick first waits for its name and then
        // clicks its row index (province 0, city 1, district 0).
        for (String[] pick : new String[][] {{"河南省", "0"}, {"洛阳市", "1"}, {"西工区", "0"}}) {
            waitUntil(() -> texts(area).contains(pick[0]));
            clickItem(area.findViewById(R.id.lv_uaca), Integer.parseInt(pick[1]));
        }
        back(publish, area);
        publish.findViewById(R.id.et_supply_p_sapling_plant_status).performClick();
        CommonChooseListActivity states = next(publish, CommonChooseListActivity.class);
        waitUntil(() -> texts(states).contains("容器苗"));
        // Row 1 of the planting-state chooser is "容器苗", which the form then shows.
        clickItem(states.findViewById(R.id.lv_icl), 1);
        back(publish, states);
        addPicture(publish);
        // The origin field shows the three picked levels joined as one string.
        assertTrue(texts(publish).containsAll(asList("国槐", "150", "300", "河南省洛阳市西工区", "容器苗")));

        publish.findViewById(R.id.tv_supply_publish_submit).performClick();
        // Success is reported in a dialog, which must be confirmed before the detail page opens.
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && dialogTexts().contains("发布成功"));
        Map<String, Object> added = store().find("supply", "sapling_name", "国槐");
        // The new supply belongs to user "1", the logged-in user.
        assertEquals("1", added.get("supply_user_id"));
        confirm();
        SupplyInfoActivity info = next(publish, SupplyInfoActivity.class);
        waitUntil(() -> texts(info).containsAll(asList("国槐", "￥150/棵", "河南省洛阳市西工区", "胸径 15cm", "种植状态 容器苗")));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_app_main_user).performClick();
        // Idling lets the user tab finish switching before its supply entry is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_user_center_supply).performClick();
        UserSupplyListActivity mine = next(main, UserSupplyListActivity.class);
        // The user's list shows the new supply between the two seeded ones.
        waitUntil(() -> names(mine).equals(asList("银杏", "国槐", "大叶女贞")));

        // Clicking row 1 (国槐) opens a popup menu, and its second entry opens the form again for
        // editing.
        clickItem(firstList(mine.getWindow().getDecorView()), 1);
        clickItem(popup().findViewById(R.id.listView), 1);
        SupplyPublishActivity edit = next(mine, SupplyPublishActivity.class);
        waitUntil(() -> texts(edit).contains("150"));
        type(edit, R.id.et_supply_p_sapling_price, "180");
        edit.findViewById(R.id.tv_supply_publish_submit).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && dialogTexts().contains("编辑成功"));
        confirm();
        back(mine, edit);
        // After the edit screen's result is returned, the list reloads, and its row 1 shows the
        // new price.
        waitUntil(() -> SupplyScreens.texts(SupplyScreens.row(mine, 1)).contains("￥180/棵"));
        // `added` is the live store row, so the edit is visible in it directly.
        assertEquals("180", added.get("price"));
    }

    @Test
    public void incompleteFormsAreRefusedInTurn() throws Exception {
        SupplyPublishActivity publish = publish();
        // The refusal toasts in the order the form checks them; each fill below supplies the field
        // that the same index refuses.
        String[] hints = {text(R.string.supply_name_hint), text(R.string.supply_price_hint), text(R.string.supply_number_hint),
                text(R.string.supply_origin_hint), text(R.string.please_upload_image)};
        Runnable[] fills = {
            () -> {
                // 搜不到的名称可直接用输入的
                publish.findViewById(R.id.tv_supply_p_sapling_name).performClick();
                PurchaseSearchNurseryByKeyWordsActivity search = next(publish, PurchaseSearchNurseryByKeyWordsActivity.class);
                search.findViewById(R.id.tv_psn_sure).performClick();
                assertEquals(text(R.string.bkws_hint_key), ShadowToast.getTextOfLatestToast());
                type(search, R.id.et_psn_content, "北美海棠");
                search.findViewById(R.id.tv_psn_sure).performClick();
                back(publish, search);
            },
            () -> type(publish, R.id.et_supply_p_sapling_price, "88"),
            () -> type(publish, R.id.et_supply_p_sapling_number, "10"),
            () -> type(publish, R.id.et_supply_p_sapling_origin, "河南省"),
        };
        // With five hints and four fills, the fifth round only checks the picture toast. For
        // example, at i = 2 the number is refused and then 10 is typed.
        for (int i = 0; i < hints.length; i++) {
            publish.findViewById(R.id.tv_supply_publish_submit).performClick();
            assertEquals(hints[i], ShadowToast.getTextOfLatestToast());
            if (i < fills.length) {
                fills[i].run();
            }
        }
        assertTrue(texts(publish).contains("北美海棠"));
        addPicture(publish);
        publish.findViewById(R.id.tv_supply_publish_submit).performClick();
        // Once a picture is added the form passes, and the store gets a supply under the typed
        // name.
        waitUntil(() -> store().find("supply", "sapling_name", "北美海棠") != null);
    }
}
