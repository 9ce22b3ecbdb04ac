/*
 * Centers the map on coordinates passed as string extras and places one marker whose icon is a
 * view showing the nursery name. It then reacts to taps on that marker. When the "from" extra is
 * 1, a bottom sheet offers opening the merchant home page or navigating; otherwise a tap goes
 * straight to navigation. Navigation hands the raw latitude and longitude strings to a map-app
 * chooser. An address result delivered by the base location activity is returned to the caller and
 * closes the page.
 */
package com.zenvirix.miaolaimiaowang.ui.merchant;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.zenvirix.baidumap.ui.HHBaseLocationActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.window.CommonBottomOperPopupWindow;
import com.zenvirix.miaolaimiaowang.imp.BaseOnItemClickListener;
import com.zenvirix.miaolaimiaowang.utils.CommonUtils;
import com.zenvirix.miaolaimiaowang.utils.TurnsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图导航,en 商家地址
 */
public class MerchantAddressActivity extends HHBaseLocationActivity implements BaiduMap.OnMarkerClickListener {

    /**
     * Created lazily on the first tap that needs it and reused afterwards; its item list is
     * rebuilt before every show.
     */
    private CommonBottomOperPopupWindow popupWindow;

    @Override
    public String getPageTitle() {
        return getString(R.string.merchant_address);
    }

    @Override
    public void initValues() {
        super.initValues();
        // Missing or unparsable extras fall back to 0.00, so with no extras the map centers on
        // latitude 0, longitude 0.
        double la = TurnsUtils.getDouble(getIntent().getStringExtra("la"), 0.00);
        double lo = TurnsUtils.getDouble(getIntent().getStringExtra("lo"), 0.00);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(la,lo));
        getBaiduMap().setMapStatus(mapStatusUpdate);
        LatLng latLng = new LatLng(la,lo);
        // Inflated with a null parent only so it can be rendered into the marker bitmap; it is
        // never attached to the window.
        View view = View.inflate(getPageContext(), R.layout.include_nursery_distribute,null);
        TextView name = getViewByID(view,R.id.tv_nursery_distribute_name);
        name.setText(getIntent().getStringExtra("nurseryName"));
        // The name must be set before this call, because the bitmap is taken from the view as it
        // is at that moment.
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromView(view);
        MarkerOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmap)
                .draggable(true)
                .flat(true);

//在地图上添加Marker，并显示
        getBaiduMap().addOverlay(option);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        getBaiduMap().setOnMarkerClickListener(this);
    }

    /**
     * Passes the base class's result intent back unchanged with RESULT_OK, then finishes.
     */
    @Override
    public void onGetAddressResult(Intent intent) {
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onGetLocationSu(BDLocation bdLocation) {

    }

    @Override
    public void onGetLocationFa() {
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        //假如跳转为首页1，导航为0
        if (1 == getIntent().getIntExtra("from", 0)) {
            showChooseOptionWindow();
        }else {
            //开始导航
            startNavi();
        }
        // Returning false reports the tap as not consumed.
        return false;
    }

    /**
     * 弹出选择框
     */
    private void showChooseOptionWindow() {
        if (null==popupWindow) {
            popupWindow = new CommonBottomOperPopupWindow(getPageContext());
        }
        List<String> list=new ArrayList<>();
        list.add(getString(R.string.into_merchant_homepage));
        list.add(getString(R.string.arrive_at_here));
        popupWindow.initData(list, new BaseOnItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                // Position 1 is the second entry, arrive at here. Position 0, the homepage entry,
                // opens MerchantIndexActivity and passes this page's userId extra on under the key
                // certification_user_id.
                if (1==position) {
                    //开始导航
                    startNavi();
                }else {
                    Intent merchantIntent = new Intent(getPageContext(), MerchantIndexActivity.class);
                    merchantIntent.putExtra("certification_user_id", getIntent().getStringExtra("userId"));
                    startActivity(merchantIntent);
                }
            }
        });
        // Anchored to the decor view so the sheet appears bottom-center over the whole window.
        popupWindow.showAtLocation(getWindow().getDecorView(),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0, 0);
    }

    /**
     * 跳转导航
     */
    private void startNavi() {
        // Uses the original string extras rather than the parsed doubles, so a value that failed
        // to parse is still passed through as it was given.
        CommonUtils.showCanUseMapSoft(getPageContext(),getIntent().getStringExtra("la"),getIntent().getStringExtra("lo"),getIntent().getStringExtra("nurseryName"));
    }
}
