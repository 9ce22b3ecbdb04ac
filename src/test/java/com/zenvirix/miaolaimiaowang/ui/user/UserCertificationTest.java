/*
 * Walks the real-name and company certification forms from the certification screen through
 * validation, the area and map choosers, image picks and submission. Afterwards it reads the audit
 * states and stored rows back from store(). The @Before method fixes the device location and
 * grants location permission, and the submitted rows are expected to carry that location's
 * latitude and address. The choosers are driven by helpers that each take the screen that just
 * started one, wait for it to finish and then pass both to back. byId, images and last find views
 * in the materials grid by walking the view tree.
 */
package com.zenvirix.miaolaimiaowang.ui.user;

import static com.zenvirix.miaolaimiaowang.ui.user.UserScreens.back;
import static com.zenvirix.miaolaimiaowang.ui.user.UserScreens.click;
import static com.zenvirix.miaolaimiaowang.ui.user.UserScreens.dialog;
import static com.zenvirix.miaolaimiaowang.ui.user.UserScreens.pickImage;
import static com.zenvirix.miaolaimiaowang.ui.user.UserScreens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.BaiduStandIn;
import com.baidu.mapapi.map.TextureMapView;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.base.ImageBrowerActivity;
import com.zenvirix.miaolaimiaowang.base.address.ui.UserAddressChooseAreaActivity;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;
import com.zenvirix.miaolaimiaowang.ui.nursery.ChooseMapLocationActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserCertificationTest extends StandInTest {

    /**
     * Runs before every test: the location is reset and set again, and its latitude 34.7579 and
     * full address are what chooseLocation waits for and what the stored user row is checked
     * against.
     */
    @Before
    public void locatedInZhengzhou() {
        BaiduStandIn.reset();
        BaiduStandIn.setCurrentLocation(34.7579, 113.6654, "河南省", "郑州市", "金水区", "河南省郑州市金水区花园路88号");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** A new user's real-name certification from the user tab: each field asked for in turn, then under review. */
    @Test
    public void realNameCertificationIsSubmittedWithImagesAndALocation() {
        String userId = loginAs("13800001234");
        MainActivity main = UserScreens.userTab();
        waitUntil(() -> shows(main, "用户1234"));
        main.findViewById(R.id.tv_user_center_authentication).performClick();
        UserCertificationActivity cert = next(main, UserCertificationActivity.class);
        waitUntil(() -> shows(cert, "实名认证(未认证)") && shows(cert, "企业认证(未认证)"));
        cert.findViewById(R.id.tv_user_real_name_cert).performClick();
        UserRealNameCertActivity form = next(cert, UserRealNameCertActivity.class);
        waitUntil(() -> form.findViewById(R.id.iv_real_name_cert_sure) != null);

        // Each refused submit checks that the first missing field is named, so the fields are
        // filled in the order the form validates them; another order changes which toast appears
        // and fails the next check.
        submitRefused(form, R.id.iv_real_name_cert_sure, "请输入苗圃名称");
        ((EditText) form.findViewById(R.id.et_real_name_cert_nursery_name)).setText("张三苗圃");
        submitRefused(form, R.id.iv_real_name_cert_sure, "请输入联系人");
        ((EditText) form.findViewById(R.id.et_real_name_cert_contact)).setText("张三");
        submitRefused(form, R.id.iv_real_name_cert_sure, "请选择地址");
        form.findViewById(R.id.tv_real_name_cert_address).performClick();
        chooseArea(form, "河南省", "郑州市", "金水区");
        submitRefused(form, R.id.iv_real_name_cert_sure, "请选择苗圃位置");
        form.findViewById(R.id.tv_real_name_cert_nursery_position).performClick();
        chooseLocation(form);
        submitRefused(form, R.id.iv_real_name_cert_sure, "请上传身份证正面照片");
        pickImage(form, form.findViewById(R.id.iv_real_name_cert_id_card_front), "front.jpg");
        submitRefused(form, R.id.iv_real_name_cert_sure, "请上传身份证背面照片");
        pickImage(form, form.findViewById(R.id.iv_real_name_cert_id_card_back), "back.jpg");
        // With every field set the submit is accepted, and the form finishing shows it went
        // through before the toast is checked.
        form.findViewById(R.id.iv_real_name_cert_sure).performClick();
        waitUntil(form::isFinishing);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());

        // back is called with the certification screen and the finished form; after that the entry
        // reads under review, and tapping it only toasts instead of reopening the form.
        back(cert, form);
        assertTrue(shows(cert, "实名认证(审核中)"));
        cert.findViewById(R.id.tv_user_real_name_cert).performClick();
        assertEquals("正在审核中，请耐心等待", ShadowToast.getTextOfLatestToast());
        Map<String, Object> user = store().find("user", "user_id", userId);
        // Audit state 0 is the under-review state here; the stored address and latitude are those
        // set before the test, reached through the map chooser.
        assertEquals("0", user.get("user_audit_state"));
        assertEquals("张三苗圃", user.get("nursery_name"));
        assertEquals("河南省郑州市金水区花园路88号", user.get("address_detail"));
        assertEquals("34.7579", user.get("lat"));
        assertTrue(store().find("user_certification", "user_id", userId).get("id_card_back").toString().endsWith("back.jpg"));
    }

    /** Refused: the reason is shown with what was sent, which goes again as it is; certified: the form only shows. */
    @Test
    public void aRefusedCertificationIsSentAgainAndACertifiedOneOnlyShows() {
        String userId = loginAs("13800001234");
        // A refused certification is seeded: the row carries a refusal reason and the user's audit
        // state is set to 2, which the screen shows as refused.
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("user_id", userId);
        record.put("nursery_name", "张三苗圃");
        record.put("consignee", "张三");
        record.put("province_id", "410000");
        record.put("city_id", "410100");
        record.put("district_id", "410105");
        record.put("address_detail", "花园路88号");
        record.put("id_card_front", "https://img.standin.example/upload/front.jpg");
        record.put("id_card_back", "https://img.standin.example/upload/back.jpg");
        record.put("no_pass_reason", "身份证照片不清晰");
        store().insert("user_certification", "certification_id", record);
        store().find("user", "user_id", userId).put("user_audit_state", "2");

        UserCertificationActivity cert = Robolectric.buildActivity(UserCertificationActivity.class).setup().get();
        waitUntil(() -> shows(cert, "实名认证(未通过)"));
        cert.findViewById(R.id.tv_user_real_name_cert).performClick();
        UserRealNameCertActivity form = next(cert, UserRealNameCertActivity.class);
        // The form reopens filled from the row with the reason shown, so submitting unchanged
        // sends the same data and returns the audit state to 0.
        waitUntil(() -> shows(form, "未通过原因：身份证照片不清晰") && shows(form, "张三苗圃"));
        form.findViewById(R.id.iv_real_name_cert_sure).performClick();
        waitUntil(form::isFinishing);
        assertEquals("0", store().find("user", "user_id", userId).get("user_audit_state"));
        // record is the map inserted above, read after the resubmit; its front image URL is
        // expected unchanged.
        assertEquals("https://img.standin.example/upload/front.jpg", record.get("id_card_front"));

        // A second login, whose certification is approved: the form built directly shows that
        // user's data and hides the submit view.
        loginAs("13800000001");
        UserRealNameCertActivity certified = Robolectric.buildActivity(UserRealNameCertActivity.class).setup().get();
        waitUntil(() -> shows(certified, "绿源苗圃基地"));
        assertEquals(View.GONE, certified.findViewById(R.id.iv_real_name_cert_sure).getVisibility());
    }

    /** The company certification: its fields, the id cards, the licence and other materials (browsed, one deleted). */
    @Test
    public void companyCertificationIsSubmittedWithItsMaterials() {
        loginAs("13800000002");
        UserCertificationActivity cert = Robolectric.buildActivity(UserCertificationActivity.class).setup().get();
        waitUntil(() -> shows(cert, "实名认证(已认证)") && shows(cert, "企业认证(未认证)"));
        cert.findViewById(R.id.tv_user_company_cert).performClick();
        UserCompanyCertActivity form = next(cert, UserCompanyCertActivity.class);
        waitUntil(() -> form.findViewById(R.id.iv_company_cert_sure) != null);
        ((EditText) form.findViewById(R.id.et_company_cert_nursery_name)).setText("李四苗木");
        // Only the nursery name is set before this submit, so the refusal names the company name,
        // the next field checked.
        submitRefused(form, R.id.iv_company_cert_sure, "请输入企业名称");
        ((EditText) form.findViewById(R.id.et_company_cert_company_name)).setText("北京李四园林有限公司");
        ((EditText) form.findViewById(R.id.et_company_cert_contact)).setText("李四");
        form.findViewById(R.id.tv_company_cert_address).performClick();
        chooseArea(form, "北京市", "北京市", "朝阳区");
        form.findViewById(R.id.tv_company_cert_nursery_position).performClick();
        chooseLocation(form);
        pickImage(form, form.findViewById(R.id.iv_company_cert_business_license), "licence.jpg");
        pickImage(form, form.findViewById(R.id.iv_company_cert_id_card_front), "front.jpg");
        pickImage(form, form.findViewById(R.id.iv_company_cert_id_card_back), "back.jpg");
        // All fields and the three fixed images are set, so the only refusal left is for the other
        // materials.
        submitRefused(form, R.id.iv_company_cert_sure, "请上传其他材料");

        View materials = form.findViewById(R.id.gv_company_cert_other_material);
        // The last image cell is the add slot: each pick goes through it, and after two picks the
        // second material sits at index 1, shown as 2/2.
        pickImage(form, last(materials), "yard1.jpg");
        pickImage(form, last(materials), "yard2.jpg");
        images(materials).get(1).performClick();
        ImageBrowerActivity browser = next(form, ImageBrowerActivity.class);
        assertTrue(shows(browser, "2/2"));
        browser.getViewPager().setCurrentItem(0);
        assertTrue(shows(browser, "1/2"));
        // The first delete icon belongs to the first material; confirming in the dialog removes
        // it.
        byId(materials, R.id.iv_gallery_upload_delete).get(0).performClick();
        click(dialog(), "确定");
        assertEquals(2, images(materials).size()); // one material and the add button

        form.findViewById(R.id.iv_company_cert_sure).performClick();
        waitUntil(form::isFinishing);
        back(cert, form);
        assertTrue(shows(cert, "企业认证(审核中)"));
        Map<String, Object> company = store().find("company_certification", "user_id", "2");
        assertEquals("北京李四园林有限公司", company.get("company"));
        assertTrue(company.get("business_license").toString().endsWith("licence.jpg"));
        // One certification_img row for user 2, the material left after the delete.
        assertEquals(1, store().where("certification_img", "user_id", "2").size());
        assertTrue(store().find("certification_img", "user_id", "2").get("certification_img").toString().endsWith(".jpg"));
        assertEquals("0", store().find("user", "user_id", "2").get("company_audit_state"));
    }

    /**
     * The toast is read right after the click without waiting, so validation must raise it on the
     * click itself.
     */
    private static void submitRefused(Activity form, int sure, String message) {
        form.findViewById(sure).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** The area chooser the screen just opened: the names are clicked level by level, its answer goes back. */
    private static void chooseArea(Activity from, String... names) {
        UserAddressChooseAreaActivity chooser = next(from, UserAddressChooseAreaActivity.class);
        for (String name : names) {
            // Each level reloads the list, so waiting for the name makes sure the rows searched
            // belong to the level that holds it.
            waitUntil(() -> chooser.findViewById(R.id.lv_uaca) != null && shows(chooser, name));
            ListView list = chooser.findViewById(R.id.lv_uaca);
            // Rows are built through the adapter's getView and searched for the name; the first
            // match is clicked and the search stops, and a name with no row clicks nothing.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (withText(list.getAdapter().getView(i, null, list), name) != null) {
                    UserScreens.clickItem(list, i);
                    break;
                }
            }
        }
        waitUntil(chooser::isFinishing);
        back(from, chooser);
    }

    /** The map chooser the screen just opened: it locates the device, a tap names the place, the place goes back. */
    private static void chooseLocation(Activity from) {
        ChooseMapLocationActivity choose = next(from, ChooseMapLocationActivity.class);
        TextureMapView map = choose.findViewById(R.id.mv_hh_location_map_view);
        // The map centre must equal the latitude set before the test exactly, so a rounded or
        // shifted location leaves this wait unmet.
        waitUntil(() -> map.getMap().getMapStatus().target.latitude == 34.7579);
        map.performClick();
        EditText address = choose.findViewById(R.id.et_hh_location_search_address);
        // A tap on the map fills the address field asynchronously; non-empty text means the place
        // has been named.
        waitUntil(() -> address.getText().length() > 0);
        choose.findViewById(R.id.tv_hh_location_search_sure).performClick();
        waitUntil(choose::isFinishing);
        back(from, choose);
    }

    private static List<View> images(View materials) {
        return byId(materials, R.id.iv_gallery_upload_image);
    }

    /**
     * The add slot is the last image view; an empty grid makes size() - 1 equal -1, and get
     * throws.
     */
    private static View last(View materials) {
        List<View> images = images(materials);
        return images.get(images.size() - 1);
    }

    /**
     * Depth-first, root before children, so views come back in child order; the instanceof test
     * stops the loop at views that are not groups.
     */
    private static List<View> byId(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(byId(((ViewGroup) root).getChildAt(i), id));
        }
        return found;
    }
}
