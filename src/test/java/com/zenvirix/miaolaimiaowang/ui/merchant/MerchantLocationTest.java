/*
 * Drives the merchant location screens under Robolectric against BaiduStandIn. Before every test,
 * resetMap rebuilds BaiduStandIn's current location and place list, so each test starts from the
 * same located address and the same two places. choosePlaceOnTheMapFromHome goes from the home
 * screen's address text to the map picker and back through an activity result.
 * nearbyPlacesAndSearch covers the nearby list, its keyword search and the entry that chooses no
 * place. routeThroughTheNavigationStandIn checks the two failure toasts of the navigation screen.
 * The helpers waitUntil, texts and next come from StandInTest, and MerchantScreens finds lists and
 * rows by their text.
 */
package com.zenvirix.miaolaimiaowang.ui.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.BaiduStandIn;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.search.core.PoiInfo;
import com.zenvirix.baidumap.ui.HHLocationNaviActivity;
import com.zenvirix.baidumap.ui.HHLocationNearbyAddressActivity;
import com.zenvirix.baidumap.ui.HHLocationNearbySearchActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;
import com.zenvirix.miaolaimiaowang.ui.nursery.ChooseMapLocationActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MerchantLocationTest extends StandInTest {

    @Before
    public void resetMap() {
        // Resetting first keeps places added by another test, such as 虹桥站 below, out of this one.
        BaiduStandIn.reset();
        BaiduStandIn.setCurrentLocation(34.7579, 113.6654, "河南省", "郑州市", "金水区", "河南省郑州市金水区花园路88号");
        // One place lies next to the located point and the other in another city; the nearby test
        // relies on only the first being listed.
        BaiduStandIn.addPlace("花园路地铁站", "金水区花园路", "河南省", "郑州市", "金水区", 34.7600, 113.6660);
        BaiduStandIn.addPlace("洛阳龙门站", "洛龙区开元大道", "河南省", "洛阳市", "洛龙区", 34.5956, 112.4695);
        // The permission is granted on the application's shadow, so the location screens'
        // permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The home's place: a tap on the map is named by reverse geocoding, a keyword by a suggestion; the home takes the city. */
    @Test
    public void choosePlaceOnTheMapFromHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView place = main.findViewById(R.id.tv_main_address);
        // The district text and the 苗圃分布 module both appear only after asynchronous loading, so
        // the click waits for both.
        waitUntil(() -> "金水区".equals(place.getText().toString()) && texts(main).contains("苗圃分布"));
        place.performClick();
        ChooseMapLocationActivity choose = next(main, ChooseMapLocationActivity.class);
        choose.findViewById(R.id.tv_hh_location_search_sure).performClick();
        // An empty keyword is refused with a toast, and the picker stays open.
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());

        TextureMapView map = choose.findViewById(R.id.mv_hh_location_map_view);
        // The map is centred on the located latitude asynchronously, so the tap waits for it and
        // then names the located address.
        waitUntil(() -> map.getMap().getMapStatus().target.latitude == 34.7579);
        map.performClick();
        EditText address = choose.findViewById(R.id.et_hh_location_search_address);
        waitUntil(() -> "河南省郑州市金水区花园路88号".equals(address.getText().toString()));

        // With an address shown, confirming resolves its city and finishes with a result carrying
        // cityId and district.
        choose.findViewById(R.id.tv_hh_location_search_sure).performClick();
        waitUntil(choose::isFinishing);
        Intent chosen = shadowOf(choose).getResultIntent();
        assertEquals("410100", chosen.getStringExtra("cityId"));
        assertEquals("金水区", chosen.getStringExtra("district"));
        // Clearing the text first proves that the district seen after receiveResult comes from the
        // returned intent.
        place.setText("");
        shadowOf(main).receiveResult(choose.getIntent(), Activity.RESULT_OK, chosen);
        assertEquals("金水区", place.getText().toString());

        // A place for which the picker finds no city, so confirming it must toast 未找到该地址所在城市 and
        // leave the picker open.
        BaiduStandIn.addPlace("虹桥站", "闵行区申贵路", "上海市", "上海市", "闵行区", 31.1945, 121.3203);
        // A fresh picker is built from the same intent, because the first one has already
        // finished.
        ChooseMapLocationActivity again = Robolectric.buildActivity(ChooseMapLocationActivity.class, choose.getIntent()).setup().get();
        EditText key = again.findViewById(R.id.et_hh_location_search_address);
        key.setText("虹桥");
        // The keyboard's search action runs the suggestion search, and the code waits for that
        // search's list to appear.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> MerchantScreens.list(again.getWindow().getDecorView()) != null);
        MerchantScreens.clickRow(again.getWindow().getDecorView(), "虹桥站");
        again.findViewById(R.id.tv_hh_location_search_sure).performClick();
        waitUntil(() -> "未找到该地址所在城市".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!again.isFinishing());
    }

    /** Places near the location, and by keyword through the search; the header chooses no place. */
    @Test
    public void nearbyPlacesAndSearch() {
        HHLocationNearbyAddressActivity nearby = Robolectric.buildActivity(HHLocationNearbyAddressActivity.class).setup().get();
        waitUntil(() -> texts(nearby).contains("花园路地铁站"));
        // The place in the other city must be left out of the nearby list.
        assertTrue(!texts(nearby).contains("洛阳龙门站"));
        MerchantScreens.clickRow(nearby.getWindow().getDecorView(), "花园路地铁站");
        // Clicking a row sets the chosen PoiInfo as the "PoiInfo" parcelable extra of the result.
        assertEquals("花园路地铁站", ((PoiInfo) shadowOf(nearby).getResultIntent().getParcelableExtra("PoiInfo")).name);

        HHLocationNearbyAddressActivity again = Robolectric.buildActivity(HHLocationNearbyAddressActivity.class).setup().get();
        waitUntil(() -> texts(again).contains("花园路地铁站"));
        // The header's more button opens the keyword search screen.
        again.findViewById(com.albetia.hhbaseutils.R.id.hh_ll_top_more).performClick();
        HHLocationNearbySearchActivity search = next(again, HHLocationNearbySearchActivity.class);
        MerchantScreens.setText(search, "搜索附近地点", "龙门");
        waitUntil(() -> texts(search).contains("洛阳龙门站"));
        MerchantScreens.clickRow(search.getWindow().getDecorView(), "洛阳龙门站");
        // Once it is handed the search screen's result, the nearby screen passes the same PoiInfo
        // on as its own result.
        shadowOf(again).receiveResult(search.getIntent(), Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals("洛阳龙门站", ((PoiInfo) shadowOf(again).getResultIntent().getParcelableExtra("PoiInfo")).name);

        HHLocationNearbyAddressActivity none = Robolectric.buildActivity(HHLocationNearbyAddressActivity.class).setup().get();
        // The 不显示位置 entry still answers RESULT_OK, but its intent has no extras, so no place is
        // chosen.
        MerchantScreens.click(none.getWindow().getDecorView(), "不显示位置");
        assertEquals(Activity.RESULT_OK, shadowOf(none).getResultCode());
        assertTrue(shadowOf(none).getResultIntent().getExtras() == null);
    }

    /** A route from the location to the destination goes to the navigation stand-in, which answers that planning failed. */
    @Test
    public void routeThroughTheNavigationStandIn() {
        // Only the end point is passed; the start is the current location set in resetMap.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HHLocationNaviActivity.class)
                .putExtra("endLat", 34.7596).putExtra("endLng", 113.7782).putExtra("endName", "花园路地铁站");
        Robolectric.buildActivity(HHLocationNaviActivity.class, intent).setup();
        // With a location known, planning is reached and reports 算路失败.
        waitUntil(() -> "算路失败".equals(ShadowToast.getTextOfLatestToast()));

        // After reset there is no current location, so the screen toasts 定位失败 and finishes without
        // planning.
        BaiduStandIn.reset();
        HHLocationNaviActivity lost = Robolectric.buildActivity(HHLocationNaviActivity.class, intent).setup().get();
        waitUntil(lost::isFinishing);
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
    }
}
