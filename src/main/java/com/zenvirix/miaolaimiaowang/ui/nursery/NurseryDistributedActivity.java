/*
 * Shows the nurseries of one city as markers on a Baidu map, together with the user's own
 * position. initOnCreate reads the city from the intent, and onPageLoad records a stay and fetches
 * the nursery list on background threads. The list reaches the UI thread through
 * processHandlerMsg, which stores it and geocodes the city name. The geocode callback recenters
 * the map and draws the markers. Tapping the title opens a city chooser whose result switches city
 * and reloads, and tapping a nursery marker opens its merchant page.
 */
package com.zenvirix.miaolaimiaowang.ui.nursery;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.baidumap.model.HHLocationCityModel;
import com.zenvirix.baidumap.ui.HHBaseDataLocationActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.UserDataManager;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.model.user.UserCertificationModel;
import com.zenvirix.miaolaimiaowang.ui.merchant.MerchantAddressActivity;
import com.zenvirix.miaolaimiaowang.utils.TurnsUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.List;

/**
 * 功能：苗圃分布
 */
public class NurseryDistributedActivity extends HHBaseDataLocationActivity implements View.OnClickListener {

    /**
     * GET_CERTIFICATION_LIST is the handler message code for a finished fetch, while CHANGE_CITY
     * and SEARCH_NURSERY are activity request codes; onActivityResult acts only on CHANGE_CITY.
     */
    private static final int GET_CERTIFICATION_LIST = 0;
    private static final int CHANGE_CITY = 10;
    private static final int SEARCH_NURSERY = 20;
    private String cityId, cityName;
    private String keyWords;
    /**
     * Created with the activity; initListeners attaches its result listener and onDestroy destroys
     * it, so geocode results are only handled between those two points.
     */
    private GeoCoder mCoder = GeoCoder.newInstance();
    /**
     * Stays true until the first location fix in onGetLocationSu; until then a geocode result does
     * not move the camera.
     */
    private boolean isFirst = true;
    /**
     * Null until the first fetch message, and null again after a fetch whose code is not 100;
     * marker titles are indexes into it.
     */
    private List<UserCertificationModel> list;

    @Override
    public boolean initOnCreate() {
        HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
        int padding1 = HHDensityUtils.dip2px(getPageContext(), 3);
        manager.getTitleTextView().setCompoundDrawablePadding(padding1);
        // The arrow on the right of the title hints that the title is clickable; onClick sends
        // title taps to the city chooser.
        manager.getTitleTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.location_down, 0);
        manager.getTitleTextView().setOnClickListener(this);
        cityId = getIntent().getStringExtra("cityId");
        cityName = getIntent().getStringExtra("cityName");
        setPageTitle(cityName);
        // The map fetch always sends this empty keyword, since no other line assigns the field;
        // onClick's search uses a local of the same name and sends it to NurserySearchActivity
        // instead.
        keyWords = "";
        return false;
    }

    @Override
    public void onPageLoad() {
        // Runs off the UI thread; getCertificationList then starts a second thread for the fetch.
        // onActivityResult calls this again on a city change, so each switch records another stay
        // and refetches.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WjhDataManager.addStayRecord(UserInfoUtils.getUserID(getPageContext()), "5", "0");
                getCertificationList();
            }
        }).start();

    }

    public void initValues() {
        super.initValues();
        getAddressEditText().setHint(R.string.search_contact);
        MapStatus.Builder builder = new MapStatus.Builder();
        // Starting zoom of 10; setCertificationList resets to the same level after drawing.
        builder.zoom(10.0f);
        getBaiduMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    @Override
    public void initListeners() {
        super.initListeners();
        getBaiduMap().setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                // Nursery markers carry their position in list as the title, so the title indexes
                // list directly. The current-location marker has no title and opens nothing.
                if (marker.getTitle() == null) {
                    return false;
                }
                // A title that does not parse falls back to index 0, so it opens the first nursery
                // in list.
                int index = TurnsUtils.getInt(marker.getTitle(), 0);

                Intent intent = new Intent(getPageContext(), MerchantAddressActivity.class);
                intent.putExtra("isShowSearchView", false);//是否显示搜索框
                intent.putExtra("isNeedLocation", false);//是否需要定位
                intent.putExtra("userId", list.get(index).getUserId());//商家ID
                intent.putExtra("nurseryName", list.get(index).getNurseryName());//商家名字
                intent.putExtra("la", list.get(index).getLat());//纬度
                intent.putExtra("lo", list.get(index).getLng());//经度
                intent.putExtra("from", 1);
                startActivity(intent);
                return false;
            }
        });
        // Results of mCoder.geocode in searchDistrict arrive in this listener.
        mCoder.setOnGetGeoCodeResultListener(new OnNurseryGetGeoCoderResultListener());
    }

    private void getCertificationList() {
        new Thread(new Runnable() {
            public void run() {
                // Reads keyWords and cityId as they are when the thread runs, so a city switched
                // just before onPageLoad is already in effect.
                String json = UserDataManager.getCertificationList(keyWords, cityId);
                int code = JsonParse.getResponceCode(json);
                Message msg = getNewHandlerMessage();
                msg.what = GET_CERTIFICATION_LIST;
                // The list goes to the UI thread, which replaces list with it. Any other code
                // than 100 empties list, so no nursery of an earlier city is drawn again.
                if (100 == code) {
                    msg.obj = new UserCertificationModel(json).obtainUserCertificationList();
                }
                msg.arg1 = code;
                sendHandlerMessage(msg);
            };
        }).start();
    }

    @Override
    public void onGetLocationSu(BDLocation location) {
        // Adds a marker at the fix and centers on it. The marker has no title, so the marker click
        // listener ignores it.
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.hh_location_map_address);
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        OverlayOptions option = new MarkerOptions().position(latLng).icon(bitmapDescriptor).draggable(true).flat(true);
        getBaiduMap().addOverlay(option);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
        getBaiduMap().setMapStatus(u);
        isFirst = false;
        HHLog.i("zsj", "onGetLocationSu==");
    }

    /**
     * 根据城市名称搜索经纬度以获得经纬度
     *
     *
     */
    private void searchDistrict() {
        // The city name serves as both city and address, so the geocoder resolves the city itself;
        // the answer arrives in onGetGeoCodeResult.
        mCoder.geocode(new GeoCodeOption().city(cityName).address(cityName));
    }

    private class OnNurseryGetGeoCoderResultListener implements OnGetGeoCoderResultListener {
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {

        }

        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            // A failed or empty geocode stops here, and since setCertificationList is called only
            // below, no nursery markers are drawn for that load.
            if (geoCodeResult != null && geoCodeResult.getLocation() != null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                double latitude = geoCodeResult.getLocation().latitude;
                double longitude = geoCodeResult.getLocation().longitude;
                // Before any location fix the city center is not applied. After a fix, the city
                // center replaces the user's position as the map center.
                if (!isFirst) {
                    MapStatusUpdate u2 = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));
                    getBaiduMap().setMapStatus(u2);
                }
                // A null or empty list draws nothing, leaving the map as cleared by a city switch.
                if (list != null && list.size() > 0) {
                    setCertificationList();
                }
            }
        }
    }

    //设置苗圃位置
    private void setCertificationList() {
        // Clearing also removes the location marker from onGetLocationSu, which is why the current
        // position is added again below.
        getBaiduMap().clear();

        HHLog.i("zsj", "setCertificationList==");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HHLog.i("zsj", "list.size==" + list.size());
                // This runs on the UI thread, as the views and the markers of the map need, so
                // list and the markers drawn from it stay in step. It stops early once the
                // activity is finishing.
                for (int i = 0; i < list.size(); i++) {
                    if (isFinishing()) {
                        break;
                    }
                    UserCertificationModel model = list.get(i);
                    // Coordinates that do not parse fall back to fixed defaults, so such a nursery
                    // is drawn at that shared point rather than skipped.
                    double lat = TurnsUtils.getDouble(model.getLat(), 34.75766747);
                    double lon = TurnsUtils.getDouble(model.getLng(), 113.68741229);
                    LatLng point = new LatLng(lat, lon);
                    View inflate = View.inflate(getPageContext(), R.layout.include_nursery_distribute, null);
                    TextView tvNameTextView = (TextView) getViewByID(inflate, R.id.tv_nursery_distribute_name);
                    tvNameTextView.setText(model.getNurseryName());
                    BitmapDescriptor create = BitmapDescriptorFactory.fromView(inflate);
                    if (create != null) {
                        MarkerOptions option = new MarkerOptions().position(point).icon(create).draggable(true).flat(true).title(String.valueOf(i));
                        getBaiduMap().addOverlay(option);
                        create.recycle();
                    }
                }
            }
        });
        // Re-adds the location marker taken off by clear. It has no title, so tapping it opens
        // nothing.
        if (getCurrentLatLng() != null) {
            BitmapDescriptor bitmapDescriptors = BitmapDescriptorFactory.fromResource(R.drawable.hh_location_map_address);
            OverlayOptions optionss = new MarkerOptions().position(getCurrentLatLng()).icon(bitmapDescriptors).draggable(true).flat(true);
            HHLog.i("zsj", "getCurrentLatLng==");
            getBaiduMap().addOverlay(optionss);
        }
        // Only the zoom is set, back to 10, so the center chosen by the geocode or location step
        // is kept.
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.zoom(10);
        getBaiduMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            if (requestCode == CHANGE_CITY && data != null) {
                HHLocationCityModel cityModel = (HHLocationCityModel) data.getSerializableExtra("city");
                // Switching city changes the fetch filter (cityId), the title, and the geocode
                // target (cityName), takes the old city's markers off the map, then reloads
                // everything.
                cityId = cityModel.getRegionId();
                cityName = cityModel.getRegionName();
                setPageTitle(cityName);
                getBaiduMap().clear();
                // Reruns the fetch chain; its message leads processHandlerMsg to geocode the new
                // cityName and redraw.
                onPageLoad();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hh_tv_top_title:
                Intent intent = new Intent(getPageContext(), ChooseCityActivity.class);
                intent.putExtra("cityId", cityId);
                intent.putExtra("cityName", cityName);
                startActivityForResult(intent, CHANGE_CITY);
                break;
            case R.id.tv_hh_location_search_sure:
                // Local that shadows the field. An empty entry shows a toast and returns without
                // opening the search page.
                String keyWords = getAddressEditText().getText().toString().trim();
                if (TextUtils.isEmpty(keyWords)) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.bkws_hint_key);
                    return;
                }
                Intent sintent = new Intent(getPageContext(), NurserySearchActivity.class);
                sintent.putExtra("key_words", keyWords);
                // The result of this request is not read, since onActivityResult handles only
                // CHANGE_CITY.
                startActivityForResult(sintent, SEARCH_NURSERY);
                return;
        }
        // Reached only for views other than the title and the search button, which return or break
        // before this point.
        super.onClick(v);
    }

    @Override
    public void onLocationFa() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the geocoder after the base class has torn down.
        mCoder.destroy();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every handled message first dismisses the progress dialog.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_CERTIFICATION_LIST:
                // Replaces list wholesale, so the markers drawn next match the latest fetch.
                list = (List<UserCertificationModel>) msg.obj;
                changeLoadState(HHLoadState.SUCCESS);
                searchDistrict();
                break;
            // Message code 10101 carries a ready OverlayOptions in obj and adds it to the map.
            case 10101:
                OverlayOptions optionss = (OverlayOptions) msg.obj;
                getBaiduMap().addOverlay(optionss);
                break;
        }
    }
}
