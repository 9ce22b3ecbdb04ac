/*
 * Robolectric tests of the nursery map reached from the home screen's 苗圃分布 module. openFromHome
 * places the user at a fixed point in 郑州市, grants fine location and opens the map through the
 * home's grid. centreAndTap moves the map's target to a point and clicks the map view, and a
 * started screen counts as a hit on a marker there. The tests cover tapping nurseries, switching
 * city through ChooseCityActivity, markers that open nothing, a keyword search of nurseries and a
 * keyboard search of map places. Places for a chosen city are added with BaiduStandIn.addPlace
 * before that city is chosen.
 */
package com.zenvirix.miaolaimiaowang.ui.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.baidu.mapapi.BaiduStandIn;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;
import com.zenvirix.miaolaimiaowang.ui.nursery.ChooseCityActivity;
import com.zenvirix.miaolaimiaowang.ui.nursery.NurseryDistributedActivity;
import com.zenvirix.miaolaimiaowang.ui.nursery.NurserySearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MerchantNurseryTest extends StandInTest {

    @Before
    public void resetMap() {
        BaiduStandIn.reset();
    }

    /** Home, 苗圃分布: the nurseries of the located city on the map, one opening its home; then those of a chosen city. */
    @Test
    public void nurseriesOnTheMapAndCityChoice() {
        NurseryDistributedActivity map = openFromHome();
        // The marker appears only after the city's nurseries arrive, so tapNursery keeps tapping
        // until a screen starts.
        tapNursery(map, 34.7579, 113.6654);
        MerchantAddressActivity address = next(map, MerchantAddressActivity.class);
        assertEquals("绿源苗圃基地", address.getIntent().getStringExtra("nurseryName"));
        address.findViewById(R.id.mv_hh_location_map_view).performClick();
        // From the address screen, the map's popup leads on to the nursery's home, whose owner is
        // user 1.
        MerchantScreens.clickRow(MerchantScreens.popupView(), "进入商家主页");
        assertEquals("1", next(address, MerchantIndexActivity.class).getIntent().getStringExtra("certification_user_id"));

        map.findViewById(R.id.hh_tv_top_title).performClick();
        ChooseCityActivity cities = next(map, ChooseCityActivity.class);
        waitUntil(() -> texts(cities).contains("洛阳市"));
        assertEquals(java.util.Arrays.asList("选择城市", "郑州市", "北京市", "洛阳市", "郑州市"), texts(cities)); // current city first
        // The place is added before the tap, so the chosen city can be found with coordinates.
        BaiduStandIn.addPlace("北京市", "北京市朝阳区", "北京市", "北京市", "朝阳区", 39.9961, 116.4812);
        MerchantScreens.click(cities.getWindow().getDecorView(), "北京市");
        // Replaying the chooser's result makes the map screen load the chosen city.
        shadowOf(map).receiveResult(cities.getIntent(), shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        // Waits for the nursery list request for the newly chosen city.
        waitUntil(() -> store().requests().stream().anyMatch(r -> r.startsWith("user/certificationlist {city_id=110100")));
        TextureMapView mapView = map.findViewById(R.id.mv_hh_location_map_view);
        // The map recentres on the place added for that city.
        waitUntil(() -> mapView.getMap().getMapStatus().target.latitude == 39.9961);
        tapNursery(map, 39.9961, 116.4812);
        assertEquals("李四苗木", next(map, MerchantAddressActivity.class).getIntent().getStringExtra("nurseryName"));
    }

    /** The marker of one's own place opens nothing, nor do those of the city left for one with no nursery. */
    @Test
    public void locationAndLeftCityMarkersOpenNothing() {
        NurseryDistributedActivity map = openFromHome();
        tapNursery(map, 34.7579, 113.6654);
        // Consumes the screen started by the first tap, so the null checks below see only new
        // starts.
        shadowOf(map).getNextStartedActivity();
        // These coordinates are the current location set in openFromHome, and that marker opens
        // nothing.
        centreAndTap(map, 34.7466, 113.6253);
        assertNull(shadowOf(map).peekNextStartedActivity());

        map.findViewById(R.id.hh_tv_top_title).performClick();
        ChooseCityActivity cities = next(map, ChooseCityActivity.class);
        waitUntil(() -> texts(cities).contains("洛阳市"));
        BaiduStandIn.addPlace("洛阳市", "洛阳市西工区", "河南省", "洛阳市", "西工区", 34.6637, 112.4347);
        MerchantScreens.click(cities.getWindow().getDecorView(), "洛阳市");
        shadowOf(map).receiveResult(cities.getIntent(), shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        TextureMapView mapView = map.findViewById(R.id.mv_hh_location_map_view);
        waitUntil(() -> mapView.getMap().getMapStatus().target.latitude == 34.6637);
        centreAndTap(map, 34.7579, 113.6654);
        // After switching to a city without nurseries, tapping where the old city's nursery was
        // starts nothing.
        assertNull(shadowOf(map).peekNextStartedActivity());
    }

    /** The map's search box: a keyword is required; the nurseries found open their address, and the route needs a map app. */
    @Test
    public void nurseriesByKeyword() {
        NurseryDistributedActivity map = openFromHome();
        map.findViewById(R.id.tv_hh_location_search_sure).performClick();
        // An empty keyword is refused with a toast, and no search screen starts.
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        ((EditText) map.findViewById(R.id.et_hh_location_search_address)).setText("李四");
        map.findViewById(R.id.tv_hh_location_search_sure).performClick();
        NurserySearchActivity search = next(map, NurserySearchActivity.class);
        waitUntil(() -> texts(search).contains("李四苗木"));
        // Only the nurseries matching the keyword are listed.
        assertTrue(!texts(search).contains("绿源苗圃基地"));
        MerchantScreens.clickRow(search.getWindow().getDecorView(), "李四苗木");
        MerchantAddressActivity address = next(search, MerchantAddressActivity.class);
        address.findViewById(R.id.mv_hh_location_map_view).performClick();
        MerchantScreens.clickRow(MerchantScreens.popupView(), "到这里去");
        // The route option still needs an installed map app.
        assertEquals("未安装可用的地图应用", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.et_nursery_search_key)).setText("松柏");
        search.findViewById(R.id.tv_nursery_search).performClick();
        // A keyword with no match shows the empty text.
        waitUntil(() -> texts(search).contains("暂无数据"));
    }

    /** The keyboard's search key looks the keyword up among the map's places and lists those found. */
    @Test
    public void placesByKeywordFromTheKeyboard() {
        NurseryDistributedActivity map = openFromHome();
        BaiduStandIn.addPlace("郑州植物园", "郑州市中原区须水镇", "河南省", "郑州市", "中原区", 34.7806, 113.5316);
        EditText box = map.findViewById(R.id.et_hh_location_search_address);
        box.setText("植物园");
        // onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key, and idling then
        // runs the work it posts.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        ListView results = map.findViewById(R.id.lv_hh_location_search_result_list);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertNotNull("nothing listed", results.getAdapter());
        // The first row is built straight from the adapter and must show the added place.
        assertNotNull(withText(results.getAdapter().getView(0, null, results), "郑州植物园"));
    }

    /** Located in 郑州, the home screen's 苗圃分布 module opens the nursery map of the city. */
    private NurseryDistributedActivity openFromHome() {
        // The location lies in 郑州市, and the grant lets the home screen locate the user without a
        // permission prompt.
        BaiduStandIn.setCurrentLocation(34.7466, 113.6253, "河南省", "郑州市", "金水区", "河南省郑州市金水区农业路1号");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The module appears before the request that turns the address into a city id, so the test
        // waits for both.
        waitUntil(() -> texts(main).contains("苗圃分布") && store().requests().stream().anyMatch(r -> r.startsWith("topic/addressdetailtoaddressid")));
        GridView modules = main.findViewById(R.id.gv_mgm_class);
        // the city id comes with the answer to that request: until it is read the module opens nothing
        waitUntil(() -> modules.performItemClick(modules.getChildAt(2), 2, 2) && shadowOf(main).peekNextStartedActivity() != null);
        NurseryDistributedActivity map = next(main, NurseryDistributedActivity.class);
        waitUntil(() -> map.findViewById(R.id.mv_hh_location_map_view) != null);
        // As soon as it opens, the map asks for the nurseries of the located city with an empty
        // keyword.
        assertTrue(store().requests().contains("user/certificationlist {city_id=410100, key_words=, v=1.0.0}"));
        return map;
    }

    /** Taps the nursery's place on the map until its marker (drawn once the city is found) is there to open its address. */
    private static void tapNursery(Activity map, double latitude, double longitude) {
        waitUntil(() -> {
            centreAndTap(map, latitude, longitude);
            // peek leaves the intent in place, so the caller can still take it with next().
            return shadowOf(map).peekNextStartedActivity() != null;
        });
    }

    private static void centreAndTap(Activity map, double latitude, double longitude) {
        TextureMapView mapView = map.findViewById(R.id.mv_hh_location_map_view);
        // Centring on the point comes before the click, so the click lands on whatever marker is
        // there.
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
        mapView.performClick();
    }
}
