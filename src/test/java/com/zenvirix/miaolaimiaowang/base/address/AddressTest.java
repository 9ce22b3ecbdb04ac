/*
 * Tests the address screens. An address is added through the form's ordered checks and a
 * three-level area picker, then edited, made default and deleted. The order screen is also shown
 * choosing an address from the list. address() seeds rows straight into user_address, and the
 * tests keep the maps that store().insert and where() return, reading them again after screen
 * actions to see the values the server has changed. The area picker is also driven backwards level
 * by level, and the add screen is checked for its failure and no-data states.
 */
package com.zenvirix.miaolaimiaowang.base.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.address.ui.UserAddressAddActivity;
import com.zenvirix.miaolaimiaowang.base.address.ui.UserAddressChooseAreaActivity;
import com.zenvirix.miaolaimiaowang.base.address.ui.UserAddressListActivity;
import com.zenvirix.miaolaimiaowang.base.setting.SettingScreens;
import com.zenvirix.miaolaimiaowang.base.setting.ui.SettingMainActivity;
import com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseOrderAddActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The addresses: added with a region chosen in three levels, edited, made default, deleted, and chosen for an order. */
public class AddressTest extends SettingScreens {
    /**
     * This phone is used both to log in and as the contact number in every address.
     */
    private static final String PHONE = "13800005555";

    @Test
    public void anAddressIsAddedEditedMadeDefaultAndDeleted() {
        String me = loginAs(PHONE);
        SettingMainActivity settings = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
        click(settings, R.id.tv_setting_receive_address_manager);
        UserAddressListActivity list = next(settings, UserAddressListActivity.class);
        // The user starts with no addresses.
        waitUntil(() -> texts(list).contains("暂无数据"));

        click(list, R.id.hh_ll_top_more);
        UserAddressAddActivity add = next(list, UserAddressAddActivity.class);
        click(add, R.id.tv_uaa_save);
        // The save checks run in a fixed order, and each failing tap names only the first missing
        // or bad field: contact, phone, area, then detail.
        assertToast(R.string.ua_contact_hint);
        type(add, R.id.et_uaa_contact, "张三");
        // A five-digit number fails the phone-format check, while the full phone passes.
        type(add, R.id.et_uaa_tel, "12345");
        click(add, R.id.tv_uaa_save);
        assertToast(R.string.ua_tel_format_error);
        type(add, R.id.et_uaa_tel, PHONE);
        click(add, R.id.tv_uaa_save);
        assertToast(R.string.ua_area_hint);
        chooseArea(add, "河南省", "郑州市", "金水区");
        // The chosen province, city and district show joined with no separators.
        assertTrue(texts(add).contains("河南省郑州市金水区"));
        click(add, R.id.tv_uaa_save);
        assertToast(R.string.ua_details_address_hint);
        type(add, R.id.et_uaa_details_address, "花园路1号");
        // Default is switched on before saving, so the saved row has is_default "1".
        click(add, R.id.tv_uaa_default);
        click(add, R.id.tv_uaa_save);
        waitUntil(add::isFinishing);
        back(list, add);
        waitUntil(() -> texts(list).contains("河南省郑州市金水区花园路1号"));
        assertTrue(texts(list).contains("收货人：张三"));
        Map<String, Object> first = store().where("user_address", "user_id", me).get(0);
        // The stored district id is the picker's id for this district, the same one address() uses
        // for it.
        assertEquals("410105", first.get("district_id"));
        assertEquals("1", first.get("is_default"));

        row(list, 0).findViewById(R.id.tv_address_edit).performClick();
        UserAddressAddActivity edit = next(list, UserAddressAddActivity.class);
        waitUntil(() -> texts(edit).contains("张三"));
        assertTrue(texts(edit).contains("河南省郑州市金水区"));
        type(edit, R.id.et_uaa_details_address, "农业路8号");
        click(edit, R.id.tv_uaa_save);
        waitUntil(edit::isFinishing);
        back(list, edit);
        waitUntil(() -> texts(list).contains("河南省郑州市金水区农业路8号"));
        // first is the map the store keeps, so reading it again sees the current value: editing
        // left the default flag in place.
        assertEquals("1", first.get("is_default"));

        // The second address is put straight into the store, so the list is refreshed by hand to
        // show it.
        Map<String, Object> second = address(me, "李四", "海淀区");
        list.onRefresh();
        waitUntil(() -> rows(list) == 2);
        // Making the second address default clears the flag on the first, which leaves one default
        // per user.
        row(list, 1).findViewById(R.id.tv_iuam_default).performClick();
        waitUntil(() -> "1".equals(second.get("is_default")));
        assertEquals("0", first.get("is_default"));

        // Deleting asks for confirmation first, and only the second address is left in the store.
        row(list, 0).findViewById(R.id.tv_address_del).performClick();
        confirm();
        waitUntil(() -> rows(list) == 1);
        assertEquals(List.of(second), store().where("user_address", "user_id", me));
        assertFalse(texts(list).contains("收货人：张三"));
    }

    @Test
    public void anOrderTakesTheAddressChosenFromTheList() {
        String me = loginAs(PHONE);
        // The flag is set on the map the store returned, so the stored row becomes the default.
        address(me, "张三", "金水区").put("is_default", "1");
        address(me, "李四", "海淀区");
        // Map.of takes at most ten pairs, and this row uses all ten.
        Map<String, Object> request = new LinkedHashMap<>(Map.of("offer_id", "1", "purchase_inventory_id", "201", "user_id", me,
                "supply_user_id", "2", "sapling_name", "国槐", "unit_name", "棵", "price", "12.5", "number", "100",
                "offer_img", "", "state", "1"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchaseOrderAddActivity.class)
                .putExtra("purchase_request_id", store().insert("purchase_request", "purchase_request_id", request)
                        .get("purchase_request_id").toString());
        PurchaseOrderAddActivity order = Robolectric.buildActivity(PurchaseOrderAddActivity.class, intent).setup().get();
        // The order screen fills in the default address on its own.
        waitUntil(() -> texts(order).contains("河南省郑州市金水区花园路1号"));

        click(order, R.id.ll_order_address);
        UserAddressListActivity choose = next(order, UserAddressListActivity.class);
        waitUntil(() -> rows(choose) == 2);
        // In choose mode, the rows hide their edit, delete and default controls.
        assertFalse(row(choose, 1).findViewById(R.id.ll_address_operation).isShown());
        clickRow(choose, 1);
        back(order, choose);
        // The chosen address shows province, city, district and detail joined. The seeded Beijing
        // row uses the same name for province and city, so that name appears twice.
        assertTrue(texts(order).contains("北京市北京市海淀区花园路1号"));
    }

    @Test
    public void theAreaPickerGoesBackALevelAndTheScreensShowFailures() {
        loginAs(PHONE);
        UserAddressAddActivity add = Robolectric.buildActivity(UserAddressAddActivity.class).setup().get();
        click(add, R.id.tv_uaa_area);
        UserAddressChooseAreaActivity area = next(add, UserAddressChooseAreaActivity.class);
        // The first level lists provinces.
        waitUntil(() -> texts(area).contains("山东省"));
        pick(area, "河南省");
        waitUntil(() -> texts(area).contains("洛阳市"));
        // Back at the city level returns to the province list and leaves the picker open. Back at
        // the province level closes it.
        click(area, R.id.hh_tv_top_back);
        assertTrue(texts(area).contains("山东省"));
        assertFalse(area.isFinishing());
        click(area, R.id.hh_tv_top_back);
        assertTrue(area.isFinishing());

        // Loading an address for editing while the server fails shows the retry row. With the
        // server up, the same id finds no address and shows the no-data text.
        server.setDown(true);
        UserAddressAddActivity edit = Robolectric.buildActivity(UserAddressAddActivity.class,
                new Intent().putExtra("isEdit", true).putExtra("id", "1")).setup().get();
        waitUntil(() -> texts(edit).contains("加载失败，点击重试"));
        server.setDown(false);
        UserAddressAddActivity gone = Robolectric.buildActivity(UserAddressAddActivity.class,
                new Intent().putExtra("isEdit", true).putExtra("id", "1")).setup().get();
        waitUntil(() -> texts(gone).contains("暂无数据"));
    }

    @Test
    public void aProvinceWithoutCitiesChosenAfterGoingBackReturnsNoCity() {
        loginAs(PHONE);
        UserAddressAddActivity add = Robolectric.buildActivity(UserAddressAddActivity.class).setup().get();
        click(add, R.id.tv_uaa_area);
        UserAddressChooseAreaActivity area = next(add, UserAddressChooseAreaActivity.class);
        waitUntil(() -> texts(area).contains("河南省"));
        pick(area, "河南省");
        waitUntil(() -> texts(area).contains("郑州市"));
        pick(area, "郑州市");
        waitUntil(() -> texts(area).contains("金水区"));
        // The two backs go from the district list to the city list and then to the province list.
        // The city picked earlier must be forgotten, so the result carries no city.
        click(area, R.id.hh_tv_top_back);
        click(area, R.id.hh_tv_top_back);
        pick(area, "山东省"); // no cities: the picker returns the province alone
        waitUntil(area::isFinishing);
        back(add, area);
        assertEquals("山东省", ((TextView) add.findViewById(R.id.tv_uaa_area)).getText().toString());
        // A cityId of "0" marks a result that has no city.
        assertEquals("0", shadowOf(area).getResultIntent().getStringExtra("cityId"));
    }

    /** Chooses a province, a city and a district on the area picker that the add screen opens. */
    private static void chooseArea(UserAddressAddActivity add, String... names) {
        click(add, R.id.tv_uaa_area);
        UserAddressChooseAreaActivity area = next(add, UserAddressChooseAreaActivity.class);
        // Each level's names come from a load, so every pick waits for its own name to show.
        for (String name : names) {
            waitUntil(() -> texts(area).contains(name));
            pick(area, name);
        }
        waitUntil(area::isFinishing);
        back(add, area);
    }

    /**
     * Rows are matched on the text of tv_iuaca_name, and a name that is not listed fails the test
     * with that name in the message.
     */
    private static void pick(UserAddressChooseAreaActivity area, String name) {
        for (int i = 0; i < rows(area); i++) {
            if (name.equals(((TextView) row(area, i).findViewById(R.id.tv_iuaca_name)).getText().toString())) {
                clickRow(area, i);
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    /** An address of the user in Zhengzhou's 金水区 or Beijing's 海淀区, as the add screen leaves one. */
    private static Map<String, Object> address(String userId, String consignee, String district) {
        // Only two districts are covered: any district other than 海淀区 gets the Zhengzhou ids.
        boolean beijing = "海淀区".equals(district);
        // Map.of holds at most ten pairs. These nine go in the copy, and the last two keys are put
        // in afterwards.
        Map<String, Object> address = new LinkedHashMap<>(Map.of("user_id", userId, "consignee", consignee, "telphone", PHONE,
                "province_id", beijing ? "110000" : "410000", "province_name", beijing ? "北京市" : "河南省",
                "city_id", beijing ? "110100" : "410100", "city_name", beijing ? "北京市" : "郑州市",
                "district_id", beijing ? "110108" : "410105", "district_name", district));
        address.put("address_detail", "花园路1号");
        address.put("is_default", "0");
        return store().insert("user_address", "address_id", address);
    }
}
