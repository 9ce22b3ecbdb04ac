/*
 * Tests publishing purchases from the hall with Robolectric. The cases are a nursery purchase
 * built from added nursery items, project purchases carrying a Word file or grid images, and the
 * redirect of an uncertified user. Each publish goes from the hall to the type select and then to
 * the publish form. Its child screens (name search, choice lists, area chooser, date dialog, image
 * dialog) hand results back through returnResult or chooseArea. Validation is walked one hint at a
 * time, then the saved store row and the hall's new first row are checked. The helpers at the end
 * are shared with the order and offer tests.
 */
package com.zenvirix.miaolaimiaowang.ui.purchase;

import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseListTest.assertToast;
import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseListTest.clickRow;
import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseListTest.confirm;
import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseListTest.dialogText;
import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseListTest.rows;
import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseListTest.type;
import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseListTest.user;
import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseOfferTest.chooseArea;
import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseOfferTest.image;
import static com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseOfferTest.pickImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.base.choose.CommonChooseListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

public class PurchasePublishTest extends StandInTest {
    static final String BUYER = "13600002222";

    @Test
    public void aCertifiedUserPublishesANurseryPurchaseThatTheHallThenShows() throws IOException {
        PurchaseTypeSelectActivity types = typeSelectFromTheHall();
        types.findViewById(R.id.tv_purchase_type_normal).performClick();
        PurchaseAddNormalPurchaseActivity publish = next(types, PurchaseAddNormalPurchaseActivity.class);
        // The form has loaded once its payment-type text appears.
        waitUntil(() -> texts(publish).contains("款到发货"));
        publish.findViewById(R.id.tv_pap_submit).performClick();
        // A purchase with no nursery is refused first.
        assertToast(publish, R.string.pap_add_nursery_hint);

        // 添加苗木：名称自填，选单位、品类，填规格，加一张图
        publish.findViewById(R.id.tv_pap_add_nursery).performClick();
        PurchaseAddNurseryActivity nursery = next(publish, PurchaseAddNurseryActivity.class);
        nursery.findViewById(R.id.tv_pan_submit).performClick();
        // The nursery form checks name, unit and kind in that order.
        assertToast(nursery, R.string.pan_nursery_name_hint);
        nursery.findViewById(R.id.tv_pan_name).performClick();
        PurchaseSearchNurseryByKeyWordsActivity search = next(nursery, PurchaseSearchNurseryByKeyWordsActivity.class);
        ((EditText) search.findViewById(R.id.et_psn_content)).setText("栾树");
        // The search screen's confirm returns the typed text as the nursery name.
        search.findViewById(R.id.tv_psn_sure).performClick();
        returnResult(nursery, search);
        type(nursery, R.id.et_pan_num, "300");
        nursery.findViewById(R.id.tv_pan_submit).performClick();
        assertToast(nursery, R.string.pan_unit_hint);
        nursery.findViewById(R.id.tv_pan_unit).performClick();
        // choose picks the row from the common choice list and hands the choice back.
        choose(nursery, "棵");
        nursery.findViewById(R.id.tv_pan_submit).performClick();
        assertToast(nursery, R.string.pan_nursery_class_hint);
        nursery.findViewById(R.id.tv_pan_choose_sapling_kind).performClick();
        choose(nursery, "乔木");
        // The kind choice loads that kind's spec fields, so the test waits for it to show.
        waitUntil(() -> texts(nursery).contains("乔木"));
        nursery.findViewById(R.id.tv_add_nursery_detail_operate).performClick();
        // Only the first of the three spec fields gets the value 12 below; the other two stay
        // empty and are saved as 0.
        assertTrue(texts(nursery).containsAll(List.of("胸径", "高度", "冠幅")));
        ((EditText) ((ViewGroup) nursery.findViewById(R.id.ll_pan_details_content)).getChildAt(0)
                .findViewById(R.id.et_supply_spec_value)).setText("12");
        ViewGroup upload = nursery.findViewById(R.id.guiv_pan_gallery);
        pickImage(nursery, () -> lastAddTile(upload).performClick(), image("nursery.png", 64, 48));
        nursery.findViewById(R.id.tv_pan_submit).performClick();
        // The nursery screen finished on submit; its result adds a row to the publish list.
        returnResult(publish, nursery);
        assertTrue(rows((ListView) publish.findViewById(R.id.lv_pap_nursery)).get(0).startsWith("栾树 采购数量：300棵"));

        // 电话、用苗地、截止日期
        publish.findViewById(R.id.tv_pap_submit).performClick();
        assertToast(publish, R.string.pap_tel_hint);
        // A seven-digit phone fails the format check.
        type(publish, R.id.et_pap_tel, "1360000");
        publish.findViewById(R.id.tv_pap_submit).performClick();
        assertToast(publish, R.string.ua_tel_format_error);
        type(publish, R.id.et_pap_tel, BUYER);
        publish.findViewById(R.id.tv_pap_submit).performClick();
        assertToast(publish, R.string.pap_use_area_hint);
        publish.findViewById(R.id.tv_pap_use_area).performClick();
        // Only province and city are chosen for the use area.
        chooseArea(publish, "河南省", "郑州市");
        publish.findViewById(R.id.tv_pap_submit).performClick();
        assertToast(publish, R.string.pap_end_time_hint);
        publish.findViewById(R.id.tv_pap_end_time).performClick();
        // DatePickerDialog months are zero-based, so month 5 is shown as month 06.
        pickDate(2030, 5, 20);
        assertTrue(texts(publish).contains("2030-06-20"));
        publish.findViewById(R.id.tv_pap_submit).performClick();
        // Success shows a dialog instead of finishing; confirming it finishes the screen.
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && dialogText().startsWith("发布成功"));
        confirm();
        assertTrue(publish.isFinishing());

        Map<String, Object> saved = store().find("purchase_inventory", "sapling_name", "栾树");
        // Specs are joined as name:value:unit with "|", and the fields left empty become 0.
        assertEquals("胸径:12:cm|高度:0:cm|冠幅:0:cm", saved.get("details"));
        assertEquals("1", saved.get("sapling_kind_id"));
        assertEquals("410100", saved.get("city_id"));
        assertEquals("1", saved.get("pay_type_id"));
        // Image index 0 and the 64 by 48 size follow the new purchase id.
        assertEquals(List.of("https://img.shop.example/purchase/" + saved.get("purchase_inventory_id") + "_0_64x48.jpg"),
                saved.get("gallery"));
        PurchaseListActivity hall = Robolectric.buildActivity(PurchaseListActivity.class).setup().get();
        // The hall now has five rows, with the new purchase first.
        waitUntil(() -> rows(hall).size() == 5 && rows(hall).get(0).startsWith("栾树 采购数量：300棵"));
    }

    /** The data managers read the held clock, so every image is compressed in the same millisecond. */
    @Test
    @Config(instrumentedPackages = "com.zenvirix.miaolaimiaowang.data")
    public void eachNurseryKeepsItsOwnTwoImages() throws IOException {
        PurchaseTypeSelectActivity types = typeSelectFromTheHall();
        types.findViewById(R.id.tv_purchase_type_normal).performClick();
        PurchaseAddNormalPurchaseActivity publish = next(types, PurchaseAddNormalPurchaseActivity.class);
        waitUntil(() -> texts(publish).contains("款到发货"));
        // Each nursery gets two images one pixel high: widths 1 and 2, then 3 and 4.
        addNursery(publish, "栾树", 1, 2);
        addNursery(publish, "紫薇", 3, 4);
        type(publish, R.id.et_pap_tel, BUYER);
        publish.findViewById(R.id.tv_pap_use_area).performClick();
        chooseArea(publish, "河南省", "郑州市");
        publish.findViewById(R.id.tv_pap_end_time).performClick();
        pickDate(2030, 5, 20);
        publish.findViewById(R.id.tv_pap_submit).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && dialogText().startsWith("发布成功"));

        // For nursery n the widths are 2n+1 and 2n+2: n=0 expects "_0_1x1" and "_1_2x1", and n=1
        // expects "_0_3x1" and "_1_4x1", so each gallery holds only its own images, indexed from
        // 0.
        for (int n = 0; n < 2; n++) {
            Map<String, Object> saved = store().find("purchase_inventory", "sapling_name", n == 0 ? "栾树" : "紫薇");
            String url = "https://img.shop.example/purchase/" + saved.get("purchase_inventory_id");
            assertEquals(List.of(url + "_0_" + (2 * n + 1) + "x1.jpg", url + "_1_" + (2 * n + 2) + "x1.jpg"), saved.get("gallery"));
        }
    }

    /** Adds a nursery of 10 棵 乔木 with two images of the given widths. */
    private static void addNursery(PurchaseAddNormalPurchaseActivity publish, String name, int... widths) throws IOException {
        publish.findViewById(R.id.tv_pap_add_nursery).performClick();
        PurchaseAddNurseryActivity nursery = next(publish, PurchaseAddNurseryActivity.class);
        nursery.findViewById(R.id.tv_pan_name).performClick();
        PurchaseSearchNurseryByKeyWordsActivity search = next(nursery, PurchaseSearchNurseryByKeyWordsActivity.class);
        ((EditText) search.findViewById(R.id.et_psn_content)).setText(name);
        search.findViewById(R.id.tv_psn_sure).performClick();
        returnResult(nursery, search);
        type(nursery, R.id.et_pan_num, "10");
        nursery.findViewById(R.id.tv_pan_unit).performClick();
        choose(nursery, "棵");
        nursery.findViewById(R.id.tv_pan_choose_sapling_kind).performClick();
        choose(nursery, "乔木");
        waitUntil(() -> texts(nursery).contains("乔木"));
        ViewGroup upload = nursery.findViewById(R.id.guiv_pan_gallery);
        // Each width adds one image through the upload view's last tile.
        for (int width : widths) {
            pickImage(nursery, () -> lastAddTile(upload).performClick(), image(name + width + ".png", width, 1));
        }
        nursery.findViewById(R.id.tv_pan_submit).performClick();
        returnResult(publish, nursery);
    }

    @Test
    public void aProjectPurchaseUploadsItsWordFileFirst() throws IOException {
        PurchaseTypeSelectActivity types = typeSelectFromTheHall();
        types.findViewById(R.id.tv_purchase_type_project).performClick();
        PurchaseAddProjectPurchaseActivity project = next(types, PurchaseAddProjectPurchaseActivity.class);
        // A project purchase needs its file before anything else.
        project.findViewById(R.id.tv_pap_submit).performClick();
        assertToast(project, R.string.pap_add_project_file_hint);
        project.findViewById(R.id.tv_pap_add_nursery).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list)).performItemClick(null, 1, 0);
        // Item 1 of the file dialog asks for a Word file, as the picker's MIME type shows; the
        // test writes the file and answers with its URI.
        File word = new File(RuntimeEnvironment.getApplication().getCacheDir(), "苗木清单.doc");
        Files.write(word.toPath(), "清单".getBytes("UTF-8"));
        Intent picker = shadowOf(project).getNextStartedActivityForResult().intent;
        assertEquals("application/msword", picker.getType());
        shadowOf(project).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(word)));
        // The picked file's name shows on the form.
        assertTrue(texts(project).contains("苗木清单.doc"));
        type(project, R.id.et_pap_tel, BUYER);
        project.findViewById(R.id.tv_pap_use_area).performClick();
        chooseArea(project, "河南省", "洛阳市");
        project.findViewById(R.id.tv_pap_end_time).performClick();
        // Month 0 is January, saved as month 01 in end_time.
        pickDate(2031, 0, 15);
        project.findViewById(R.id.tv_pap_submit).performClick();
        // With phone, area and date filled, the description is the last required field.
        assertToast(project, R.string.hint_purchase_description);
        type(project, R.id.et_pap_memo, "道路绿化所需苗木");
        project.findViewById(R.id.tv_pap_submit).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && dialogText().startsWith("发布成功"));
        confirm();

        Map<String, Object> saved = store().find("purchase_project", "purchase_project_desc", "道路绿化所需苗木");
        assertEquals("2031-01-15", saved.get("end_time"));
        assertEquals("洛阳市", saved.get("city_name"));
        Map<?, ?> file = (Map<?, ?>) ((List<?>) saved.get("files")).get(0);
        // File type "1" marks the Word file.
        assertEquals("1", file.get("file_type"));
        assertTrue(file.get("file_url").toString().endsWith(".doc"));
        PurchaseListActivity hall = Robolectric.buildActivity(PurchaseListActivity.class).setup().get();
        waitUntil(() -> rows(hall).size() == 5 && rows(hall).get(0).contains("道路绿化所需苗木"));
    }

    @Test
    public void aProjectPurchaseUploadsTheImagesItsGridShows() throws IOException {
        PurchaseTypeSelectActivity types = typeSelectFromTheHall();
        types.findViewById(R.id.tv_purchase_type_project).performClick();
        PurchaseAddProjectPurchaseActivity project = next(types, PurchaseAddProjectPurchaseActivity.class);
        // The grid lists the picked images followed by one more cell; clicking that last cell
        // opens the image dialog again.
        GridView grid = project.findViewById(R.id.gv_grid_view);
        // The first image comes through the add button and item 0 of its dialog, the image choice.
        pickImage(project, () -> {
            project.findViewById(R.id.tv_pap_add_nursery).performClick();
            ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list)).performItemClick(null, 0, 0);
        }, image("场地21.png", 21, 8));
        for (int width : new int[]{22, 23}) {
            pickImage(project, () -> grid.performItemClick(null, grid.getCount() - 1, 0), image("场地" + width + ".png", width, 8));
        }
        // Deletes the third image (width 23) through the delete icon of the view the adapter
        // builds for position 2.
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.iv_avtivity_delete_photo).performClick();
        // Three cells remain: two images and the extra last cell, which the two saved files below
        // confirm.
        assertEquals(3, grid.getCount());
        type(project, R.id.et_pap_tel, BUYER);
        project.findViewById(R.id.tv_pap_use_area).performClick();
        chooseArea(project, "河南省", "洛阳市");
        project.findViewById(R.id.tv_pap_end_time).performClick();
        pickDate(2031, 0, 15);
        type(project, R.id.et_pap_memo, "广场绿化所需苗木");
        project.findViewById(R.id.tv_pap_submit).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && dialogText().startsWith("发布成功"));

        List<?> files = (List<?>) store().find("purchase_project", "purchase_project_desc", "广场绿化所需苗木").get("files");
        assertEquals(2, files.size());
        // The files keep pick order, 21 before 22.
        assertTrue(((Map<?, ?>) files.get(0)).get("file_url").toString().endsWith("_21x8.jpg"));
        assertTrue(((Map<?, ?>) files.get(1)).get("file_url").toString().endsWith("_22x8.jpg"));
    }

    @Test
    public void anUncertifiedUserIsSentToCertification() {
        // Without the certified audit state, the add button shows a dialog pointing to
        // certification, and confirming it starts that screen.
        loginAs(BUYER);
        PurchaseListActivity hall = Robolectric.buildActivity(PurchaseListActivity.class).setup().get();
        hall.findViewById(R.id.tv_pl_add).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_msg) != null);
        assertEquals(hall.getString(R.string.hint_to_cert), dialogText());
        confirm();
        assertEquals("com.zenvirix.miaolaimiaowang.ui.user.UserCertificationActivity",
                shadowOf(hall).getNextStartedActivity().getComponent().getClassName());
    }

    /** A certified buyer in the hall presses add. */
    static PurchaseTypeSelectActivity typeSelectFromTheHall() {
        // Setting user_audit_state to "1" lets the add button open the type select screen instead
        // of the certification dialog.
        user(loginAs(BUYER)).put("user_audit_state", "1");
        PurchaseListActivity hall = Robolectric.buildActivity(PurchaseListActivity.class).setup().get();
        hall.findViewById(R.id.tv_pl_add).performClick();
        // The add press starts the next screen asynchronously, so the test waits for it before
        // next takes it.
        waitUntil(() -> shadowOf(hall).peekNextStartedActivity() != null);
        return next(hall, PurchaseTypeSelectActivity.class);
    }

    /** The choice list the screen just opened: the row is clicked and the choice goes back. */
    static void choose(Activity from, String name) {
        // Must follow the click that opened the list; the wait lasts until the row with name has
        // loaded.
        CommonChooseListActivity chooser = next(from, CommonChooseListActivity.class);
        waitUntil(() -> rows((ListView) chooser.findViewById(R.id.lv_icl)).contains(name));
        clickRow(chooser.findViewById(R.id.lv_icl), name);
        // returnResult checks that the chooser finished after the row click.
        returnResult(from, chooser);
    }

    static void returnResult(Activity to, Activity from) {
        // from must have finished, so its result is set before it is delivered.
        assertTrue(from.isFinishing());
        // Delivers from's result code and intent to to's onActivityResult, matched by the intent
        // that started from.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    static void pickDate(int year, int month, int day) {
        // The latest dialog must be a DatePickerDialog, opened by the click just before.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        // The positive button applies the date, and idling runs the callbacks that write it into
        // the form.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The add tile of a gallery upload view: its last image. */
    static View lastAddTile(ViewGroup upload) {
        List<View> images = new java.util.ArrayList<>();
        // Views with the image id are collected depth-first, so the last one in layout order comes
        // last; an upload view with no such view makes get throw.
        collectById(upload, R.id.iv_gallery_upload_image, images);
        return images.get(images.size() - 1);
    }

    private static void collectById(View view, int id, List<View> out) {
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectById(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }
}
