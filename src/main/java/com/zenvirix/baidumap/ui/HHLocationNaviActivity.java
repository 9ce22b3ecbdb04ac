/*
 * Gets the device's current position and uses it as the start of a Baidu navigation route toward a
 * destination passed in the launching intent. onCreate asks HHLocationUtils for a location, and
 * the answer arrives in onLocationSu or onLocationFa. onLocationSu builds mStartNode, prepares a
 * folder on external storage, starts the asynchronous engine init and then requests route
 * planning. The init callbacks set hasInitSuccess and chain into TTS setup. When the
 * route-planning handler receives code 8000, HHLocationGuideActivity is opened with the start
 * node, and a location failure closes the screen.
 */
package com.zenvirix.baidumap.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNRoutePlanManager;
import com.baidu.navisdk.adapter.IBNTTSManager;
import com.baidu.navisdk.adapter.IBaiduNaviManager;
import com.albetia.hhbaseutils.HHLog;
import com.zenvirix.baidumap.R;
import com.zenvirix.baidumap.utils.HHLocationUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HHLocationNaviActivity extends Activity implements HHLocationUtils.LocationListener {
    /**
     * Folder name created under the storage root by initDirs and handed to both the navigation
     * engine init and the TTS init.
     */
    private static final String APP_FOLDER_NAME = "BaiDuMapDemo";
    /**
     * Filled by initDirs and stays null when external storage is not mounted, in which case
     * startNavi is never reached.
     */
    private String mSDCardPath = null;
    /**
     * Becomes true only in the initSuccess callback, and routeplanToNavi reads it.
     */
    private boolean hasInitSuccess = false;
    /**
     * Bundle key under which the start node is passed to HHLocationGuideActivity; it is
     * package-visible, so other classes in this package can read the same key.
     */
    static final String ROUTE_PLAN_NODE = "routePlanNode";
    /**
     * Null until the first location callback builds it from the device fix; it becomes the first
     * route node and is also handed to the guide screen.
     */
    private BNRoutePlanNode mStartNode = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hh_location_activity_navi);
        // This request drives the whole flow, since every later step starts from onLocationSu or
        // onLocationFa.
        HHLocationUtils.getInstance(this).requestLocation(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Returns false when storage is not mounted or mkdir throws, and true otherwise, including
     * when the folder already exists.
     */
    private boolean initDirs() {
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        if (!f.exists()) {
            try {
                f.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    private String getSdcardDir() {
        // Only the MEDIA_MOUNTED state counts, so read-only, removed or unmounted storage all
        // yield null.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    /**
     * Init runs asynchronously and reports through the listener below, so this method returns
     * before the engine is ready.
     */
    private void startNavi() {
        BaiduNaviManagerFactory.getBaiduNaviManager().init(this,
                mSDCardPath, APP_FOLDER_NAME, new IBaiduNaviManager.INaviInitListener() {

                    @Override
                    public void onAuthResult(int status, String msg) {
                        String result;
                        // A status of 0 is shown as a passed key check; any other status shows the
                        // failure text with the SDK's message appended.
                        if (0 == status) {
                            result = "key校验成功!";
                        } else {
                            result = "key校验失败, " + msg;
                        }
                        Toast.makeText(HHLocationNaviActivity.this, result, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void initStart() {
                        Toast.makeText(HHLocationNaviActivity.this, "百度导航引擎初始化开始", Toast.LENGTH_SHORT)
                                .show();

                    }

                    @Override
                    public void initSuccess() {
                        Toast.makeText(HHLocationNaviActivity.this, "百度导航引擎初始化成功", Toast.LENGTH_SHORT)
                                .show();
                        // The flag is set before TTS setup, so route planning sees the engine as
                        // ready even while TTS is still initialising.
                        hasInitSuccess = true;
                        // 初始化tts
                        initTTS();
                    }

                    @Override
                    public void initFailed() {
                        Toast.makeText(HHLocationNaviActivity.this, "百度导航引擎初始化失败", Toast.LENGTH_SHORT)
                                .show();

                    }
                });
    }

    /**
     * Passes the storage root recomputed through getSdcardDir rather than mSDCardPath, and
     * registers a sync listener and an async handler that only log TTS events.
     */
    private void initTTS() {
        // 使用内置TTS
        BaiduNaviManagerFactory.getTTSManager().initTTS(getApplicationContext(),
                getSdcardDir(), APP_FOLDER_NAME, "YOUR_TTS_APP_ID");

        // 注册同步内置tts 状态回调
        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedListener(
                new IBNTTSManager.IOnTTSPlayStateChangedListener() {
                    @Override
                    public void onPlayStart() {
                        HHLog.e("BNSDKDemo", "ttsCallback.onPlayStart");
                    }

                    @Override
                    public void onPlayEnd(String speechId) {
                        HHLog.e("BNSDKDemo", "ttsCallback.onPlayEnd");
                    }

                    @Override
                    public void onPlayError(int code, String message) {
                        HHLog.e("BNSDKDemo", "ttsCallback.onPlayError");
                    }
                });

        // 注册异步内置tts 状态回调
        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                HHLog.e("BNSDKDemo", "ttsHandler.msg.what=" + msg.what);
            }
        });
    }

    /**
     * Builds the destination from the extras endLng, endLat and endName, with coordinates
     * defaulting to 0.0 when absent, and plans from mStartNode to it.
     */
    private void routeplanToNavi() {
        if (!hasInitSuccess) {
            Toast.makeText(HHLocationNaviActivity.this, "还未初始化!", Toast.LENGTH_SHORT).show();
        }
        // 百度BD09坐标系
        double bd09Lng = getIntent().getDoubleExtra("endLng", 0.00);
        double bd09Lat = getIntent().getDoubleExtra("endLat", 0.00);
        String bd09Address = getIntent().getStringExtra("endName");
        // The destination name is used as both the node's name and its description.
        BNRoutePlanNode eNode = new BNRoutePlanNode(bd09Lng, bd09Lat,
                bd09Address, bd09Address, 3);

        List<BNRoutePlanNode> list = new ArrayList<>();
        // List order sets the route, with the start first and the destination second.
        list.add(mStartNode);
        list.add(eNode);
        IBNRoutePlanManager manager = BaiduNaviManagerFactory.getRoutePlanManager();
        // 算路偏好传1，不附带额外参数
        manager.routeplanToNavi(list, 1, null, new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // This is the only case that leaves the screen; codes not listed here are
                    // ignored.
                    case 8000:
                        // 发送算路成功准备进入导航的消息
                        Toast.makeText(HHLocationNaviActivity.this, "算路成功准备进入导航",
                                Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(HHLocationNaviActivity.this, HHLocationGuideActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(ROUTE_PLAN_NODE, mStartNode);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case 1003:
                        // 发送算路失败的消息
                        Toast.makeText(HHLocationNaviActivity.this, "算路失败",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 1000:
                        // 算路开始
                        Toast.makeText(HHLocationNaviActivity.this, "算路开始",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 1002:
                        Toast.makeText(HHLocationNaviActivity.this, "算路成功",
                                Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }


    @Override
    public void onLocationSu(BDLocation bdLocation) {
        //此处获取当前位置信息
        // 百度BD09坐标系
        double bd09Lng = bdLocation.getLongitude();
        double bd09Lat = bdLocation.getLatitude();
        // The building name becomes the node name and the location description becomes its second
        // text.
        String bd09Address = bdLocation.getBuildingName();
        String bd09Address1 = bdLocation.getLocationDescribe();
        mStartNode = new BNRoutePlanNode(bd09Lng, bd09Lat, bd09Address,
                bd09Address1, 3);
        // Engine init only starts when the storage folder is ready, but route planning is
        // requested either way.
        if (initDirs()) {
            startNavi();
        }
        routeplanToNavi();
    }

    @Override
    public void onLocationFa() {
        Toast.makeText(HHLocationNaviActivity.this, "定位失败", Toast.LENGTH_SHORT).show();
        finish();
    }
}
