/*
 * Builds the home screen: a title bar with location, search and a message badge; a refreshable
 * list of companies whose header holds an ad banner, a module grid and a vertically scrolling
 * notice pager; and a floating bar with buy, supply and customer-service actions. Each network
 * call (home data, certification, customer phone, city-id lookup) runs on a plain Thread and
 * reports its outcome as a Message whose what code processHandlerMsg switches on, and the results
 * are applied there. Home data is paged: pageIndex chooses the page, pageCount keeps the size of
 * the last page, and load-more stays active only while a page holds exactly 30 companies. Location
 * fixes arrive in onLocationSu, which fills the province, city and district fields later passed to
 * the supply screens and starts the city-id lookup whose result is saved together with the
 * coordinates.
 */
package com.zenvirix.miaolaimiaowang.fragment.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.frag.HHBaseDataFragment;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.zenvirix.baidumap.utils.HHLocationUtils;
import com.zenvirix.huahansoftcustomviewutils.banner.view.BannerView;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.MainNewsAdapter;
import com.zenvirix.miaolaimiaowang.adapter.goods.MainGardenMaterialsClassAdapter;
import com.zenvirix.miaolaimiaowang.adapter.main.MainCompanyAdapter;
import com.zenvirix.miaolaimiaowang.base.search.BaseKeyWordsSearchActivity;
import com.zenvirix.miaolaimiaowang.base.setting.SettingDataManager;
import com.zenvirix.miaolaimiaowang.base.setting.ui.UserSystemMessageListActivity;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.MainDataManager;
import com.zenvirix.miaolaimiaowang.data.UserDataManager;
import com.zenvirix.miaolaimiaowang.model.main.AdImageModel;
import com.zenvirix.miaolaimiaowang.model.main.CompanyListModel;
import com.zenvirix.miaolaimiaowang.model.main.MainModel;
import com.zenvirix.miaolaimiaowang.ui.WebViewHelperActivity;
import com.zenvirix.miaolaimiaowang.ui.goods.GoodsDetailsActivity;
import com.zenvirix.miaolaimiaowang.ui.goods.GoodsMerchantListActivity;
import com.zenvirix.miaolaimiaowang.ui.login.LoginActivity;
import com.zenvirix.miaolaimiaowang.ui.merchant.MerchantIndexActivity;
import com.zenvirix.miaolaimiaowang.ui.news.MiaoNewsActivity;
import com.zenvirix.miaolaimiaowang.ui.news.NewsDetailActivity;
import com.zenvirix.miaolaimiaowang.ui.nursery.ChooseMapLocationActivity;
import com.zenvirix.miaolaimiaowang.ui.nursery.NurseryDistributedActivity;
import com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseDetailsActivity;
import com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseListActivity;
import com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseTypeSelectActivity;
import com.zenvirix.miaolaimiaowang.ui.supply.SupplyIndexListActivity;
import com.zenvirix.miaolaimiaowang.ui.supply.SupplyInfoActivity;
import com.zenvirix.miaolaimiaowang.ui.supply.SupplyPublishActivity;
import com.zenvirix.miaolaimiaowang.ui.tender.TenderDetailActivity;
import com.zenvirix.miaolaimiaowang.ui.tender.TenderInfoListActivity;
import com.zenvirix.miaolaimiaowang.ui.user.UserCertificationActivity;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.PagerTask;
import com.zenvirix.miaolaimiaowang.utils.TurnsUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.banner.CommonBannerNormalClickListener;
import com.zenvirix.miaolaimiaowang.utils.banner.CommonBannerNormalViewHolder;
import com.zenvirix.miaolaimiaowang.utils.getui.BadgeIntentService;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;
import com.zenvirix.utils.PermissionsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * <p>
 * Description:主界面
 */

public class MainFragment extends HHBaseDataFragment implements View.OnClickListener,
        HHRefreshListView.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, HHLocationUtils.LocationListener {
    /**
     * Message what codes set by the worker threads. They share one switch in processHandlerMsg
     * with GET_ADDRESS_ID_BY_DETAIL and GET_CUSTOMER_TEL, so all of them must stay distinct.
     */
    private static final int MSG_WHAT_GET_SUCCESS = 0, MSG_WHAT_GET_CERTIFICATION_INFO = 2;
    /**
     * pageIndex is the page sent to the server; it is reset to 1 on refresh and incremented on
     * load-more. pageCount is the number of companies in the last response, and only a value of 30
     * lets onScrollStateChanged request another page.
     */
    private int pageIndex = 1, pageCount = 0;// 界面Listview加载数据所需要
    /**
     * Holds the companies of every page loaded so far. It is cleared on a page-1 load, appended to
     * on later pages, and indexed directly by onItemClick.
     */
    private List<CompanyListModel> list;
    /**
     * Replaced on the worker thread in getMainInfo only when the response code is 100. On any
     * other code the previous model is kept.
     */
    private MainModel model;
    private HHRefreshListView listView;
    private TextView addressTextView,
            customerTelTextView;
    private LinearLayout searchLinearLayout, noticeView;
    /**
     * List footer shown while more pages may exist. It is inflated once, then removed and re-added
     * as pageCount changes. It is not the floating bottom bar built in initView.
     */
    private View footerView;
    private FrameLayout msgFrameLayout;
    private TextView msgUnReadTextView, wantBuyTextView, wantSupplyTextView;
    /**
     * cityId comes from the server lookup in getAddressIdByDetail or from the address chooser. The
     * nursery module opens only when it is non-empty.
     */
    private String cityId, cityName,//所在城市信息
            provinceName, district;//省和区的信息，供供应界面使用
    private HHAtMostGridView classGridView;
    /**
     * Set only by the address chooser result. When it is non-null, the chooser is told not to
     * locate again.
     */
    private LatLng latLng;
    private MainCompanyAdapter adapter;
    private BannerView bannerView;
    private MainGardenMaterialsClassAdapter classAdapter;
    /**
     * Index just past the last visible company row, with header and footer rows excluded. It is
     * compared with the adapter count to detect the bottom of the list.
     */
    private int visibleCount = 0;
    /**
     * Guards against a second load-more while one is in flight. It is cleared when any home-data
     * result reaches processHandlerMsg.
     */
    private boolean isLoadingMore = false;
    /**
     * Coordinates of the last fix with an address, saved once the city-id lookup returns.
     */
    private double latitude, longitude;
    /**
     * Activity and permission request codes. They are a separate number space from the Message
     * what codes above.
     */
    private static final int REQUEST_CODE_PERMISSIONS_1 = 1000;
    private static final int MSG_UN_READ_COUNT = 20;//获取未读消息
    private static final int GET_ADDRESS_ID_BY_DETAIL = 10;
    private static final int CHOOSE_ADDRESS = 1;
    //获取客服电话
    private static final int GET_CUSTOMER_TEL = 21;
    //消息传递时候需要的参数--客服
    private String customerTel;
    //跑马灯
    private ViewPager verticalViewPager;
    /**
     * Drives the notice pager. It is recreated whenever new notice data arrives, restarted in
     * onStart and onHiddenChanged, and cancelled in onDestroy.
     */
    private PagerTask pagerTask;
    /**
     * Location type code of the most recent fix. The nursery entry checks it to choose between
     * sending the user to system location settings and simply locating again.
     */
    private int locationCode;

    /**
     * Replaces whatever the base top layout holds with this screen's title bar and binds its
     * address, search and message views. initListeners relies on these views being set.
     */
    @Override
    public boolean initOnCreate() {
        getBaseTopLayout().removeAllViews();
        View view = View.inflate(getPageContext(), R.layout.frag_main_title, null);
        addressTextView = getViewByID(view, R.id.tv_main_address);
        searchLinearLayout = getViewByID(view, R.id.llayout_main_search);
        msgFrameLayout = getViewByID(view, R.id.fl_main_msg);
        msgUnReadTextView = getViewByID(view, R.id.tv_main_msg_un_read);
        getBaseTopLayout().addView(view);
        return false;
    }

    /**
     * Fetches the home data for the current pageIndex. Refresh and load-more both set pageIndex
     * first and then call this.
     */
    @Override
    public void onPageLoad() {
        getMainInfo();
    }

    /**
     * Inflates the list and adds one header holding the banner, notice area, module grid and
     * notice pager. The inflated view named footView is not a list footer: it is the floating
     * bottom bar, added to the base parent layout with RelativeLayout rules that pin it
     * bottom-right, with margins of 10 px on the right and 30 px at the bottom.
     */
    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.frag_main, null);
        listView = getViewByID(view, R.id.lv_main);
        //添加头布局
        View headerView = View.inflate(getPageContext(), R.layout.view_main_topview, null);
        bannerView = getViewByID(headerView, R.id.bv_main_advert);

        noticeView = getViewByID(headerView, R.id.llayout_notice);
        classGridView = getViewByID(headerView, R.id.gv_mgm_class);
        verticalViewPager = getViewByID(headerView, R.id.tv_pao_ma_deng);
        listView.addHeaderView(headerView);

        listView.setDividerHeight(0);
        //添加尾布局
        final View footView = View.inflate(getPageContext(), R.layout.view_main_bottom, null);
        customerTelTextView = footView.findViewById(R.id.tv_main_bottom_want_tel);
        wantBuyTextView = getViewByID(footView, R.id.tv_main_bottom_want_buy);
        wantSupplyTextView = getViewByID(footView, R.id.tv_main_bottom_want_supply);
        //初始化位置参数
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ((RelativeLayout.LayoutParams) params).setMargins(0, 0, 10, 30);
        footView.setLayoutParams(params);
        getBaseParentLayout().addView(footView);
        return view;
    }

    /**
     * Starts a location request at setup only when fine location is already granted. Otherwise
     * location is requested later, after the user grants the permission.
     */
    @Override
    public void initValues() {
        //获得自己的定位信息

        if (PermissionsUtils.isHavePermissions(getPageContext(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
            HHLocationUtils.getInstance(getPageContext()).requestLocation(this);
        }


    }

    /**
     * Needs the views from both initOnCreate and initView. One onItemClick serves both the company
     * list and the module grid and tells them apart by parent id.
     */
    @Override
    public void initListeners() {
        addressTextView.setOnClickListener(this);
        searchLinearLayout.setOnClickListener(this);
        msgFrameLayout.setOnClickListener(this);
        customerTelTextView.setOnClickListener(this);
        wantBuyTextView.setOnClickListener(this);
        wantSupplyTextView.setOnClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        classGridView.setOnItemClickListener(this);
    }

    /**
     * Cancels any long press in progress on the notice pager. The pager task itself keeps running.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (null != verticalViewPager) {
            verticalViewPager.cancelLongPress();
        }
    }

    /**
     * Restarts the notice pager task each time the fragment becomes visible again.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (null != pagerTask) {
            pagerTask.startChange();
        }

    }

    /**
     * Covers show/hide switching, where onStart is not involved. The pager task is restarted only
     * when the fragment becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && null != pagerTask) {
            pagerTask.startChange();
        }
    }

    /**
     * 获取用户认证信息
     */
    private void getCertificationInfo(final int type) {
        final String userID = UserInfoUtils.getUserID(getPageContext());
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        new Thread(() -> {
            String json = UserDataManager.getCertificationInfo(userID);
            int responceCode = JsonParse.getResponceCode(json);
            String handler_msg = HandlerUtils.getHandlerMsg(json);
            // Only code 100 yields the two certification flags. Any other code is passed to
            // HandlerUtils.sendHandlerErrorMsg together with the message text taken from the
            // response.
            if (responceCode == 100) {

                String is_user_certification = JsonParse.getResult(json, "result", "is_user_certification");
                String is_company_certification = JsonParse.getResult(json, "result", "is_company_certification");
                Bundle bundle = new Bundle();
                bundle.putString("is_user_certification", is_user_certification);
                bundle.putString("is_company_certification", is_company_certification);

                Message msg = getHandler().obtainMessage();
                msg.what = MSG_WHAT_GET_CERTIFICATION_INFO;
                msg.arg1 = type;
                msg.obj = bundle;
                sendHandlerMessage(msg);
            } else {
                HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, handler_msg);
            }
        }).start();
    }


    /**
     * For module grid taps, the position alone picks the module, so the order of grid items must
     * match cases 0 to 4. Any other parent is the company list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.gv_mgm_class:
                //分局模块列表
                switch (position) {
                    case 0:
                        //采购大厅
                        Intent purchaseIntent = new Intent(getPageContext(), PurchaseListActivity.class);
                        purchaseIntent.putExtra("key_words", "");
                        startActivity(purchaseIntent);
                        break;
                    // Supply hall needs fine location. Without it, a confirm dialog asks first and
                    // only then makes the system request, and the tap opens nothing. With it, the
                    // last known province, city and district are passed along; these may still be
                    // null if no fix has arrived yet.
                    case 1:
                        if (!PermissionsUtils.isHavePermissions(getPageContext(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
                            //动态申请定位权限

                            DialogUtils.showOptionDialog(getPageContext(),
                                    "供应大厅需要根据您的位置，向您提供最优数据，是否允许访问您的位置权限？",
                                    (dialog, view1) -> {
                                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_PERMISSIONS_1);
                                        dialog.dismiss();
                                    }, (dialog, view1) -> dialog.dismiss(), true);
                        } else {
                            //供应大厅
                            Intent supplyIntent = new Intent(getPageContext(), SupplyIndexListActivity.class);
                            supplyIntent.putExtra("province", provinceName);
                            supplyIntent.putExtra("city", cityName);
                            supplyIntent.putExtra("address", district);
                            startActivity(supplyIntent);
                        }

                        break;
                    // The nursery map opens only once a city id is known. If none is known and the
                    // last fix's type is neither of the two accepted codes, the user is offered
                    // system location settings. Otherwise the fragment locates again behind a
                    // progress dialog and waits for the user to tap again.
                    case 2:
                        //请先打开定位，然后 才进入。
                        //苗圃分布
                        if (!PermissionsUtils.isHavePermissions(getPageContext(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
                            //动态申请定位权限

                            DialogUtils.showOptionDialog(getPageContext(),
                                    "苗圃分布需要根据您的位置，向您提供最优数据，是否允许访问您的位置权限？",
                                    (dialog, view1) -> {
                                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_PERMISSIONS_1);
                                        dialog.dismiss();
                                    }, (dialog, view1) -> dialog.dismiss(), true);
                        } else {
                            //判断是否能够获取位置
                            if (!TextUtils.isEmpty(cityId)) {
                                //只有能够获取位置才进入苗圃分布
                                Intent nurseryIntent = new Intent(getPageContext(), NurseryDistributedActivity.class);
                                nurseryIntent.putExtra("isNeedLocation", true);
                                //默认不需要切换位置 所以在地图上面隐藏
                                nurseryIntent.putExtra("isNeedMapSelection", false);
                                nurseryIntent.putExtra("cityId", cityId);
                                nurseryIntent.putExtra("cityName", cityName);
                                nurseryIntent.putExtra("hint", getString(R.string.search_nursery));
                                startActivity(nurseryIntent);
                            } else {
                                //手机ap或者wifi延迟获取位置一次
                                if (locationCode != 61 && locationCode != 161) {
                                    DialogUtils.showOptionDialog(getPageContext(), getString(R.string.tim_location_error), new HHDialogListener() {
                                        @Override
                                        public void onClick(Dialog dialog, View view) {
                                            dialog.dismiss();
                                            // The settings screen is started with CHOOSE_ADDRESS.
                                            // onActivityResult therefore reads address extras only
                                            // when RESULT_OK comes back with data.
                                            Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            startActivityForResult(intent, CHOOSE_ADDRESS);
                                        }
                                    }, new HHDialogListener() {
                                        @Override
                                        public void onClick(Dialog dialog, View view) {
                                            dialog.dismiss();
                                        }
                                    }, true);
                                } else {
                                    // The dialog is closed by the handler or by the location
                                    // callbacks.
                                    HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
                                    HHLocationUtils.getInstance(getPageContext()).requestLocation(this);
                                }

                            }
                        }


                        break;
                    case 3:
                        //资讯
                        Intent newsIntent = new Intent(getPageContext(), MiaoNewsActivity.class);
                        startActivity(newsIntent);
                        break;
                    case 4:
                        //招标信息
                        Intent tenderIntent = new Intent(getPageContext(), TenderInfoListActivity.class);
                        startActivity(tenderIntent);
                        break;
                    default:
                        break;
                }
                break;
            default:
                //企业展示列表
                // Header rows come before company rows, so the header count is subtracted to get
                // the index into the company list of all loaded pages.
                int index = position - listView.getHeaderViewsCount();
                // Taps on the list footer, on header rows, or on a list with nothing loaded fall
                // outside the company range and are ignored. For example, with one header and 30
                // companies, position 31 is index 30 and is ignored.
                if (list == null || index < 0 || index >= list.size()) {
                    break;
                }
                Intent companyIntent = new Intent(getPageContext(), MerchantIndexActivity.class);
                companyIntent.putExtra("certification_user_id", list.get(index).getUserId());
                startActivity(companyIntent);
                break;
        }
    }

    /**
     * Dispatches taps on the title bar and on the floating bottom bar. Each branch that needs a
     * logged-in user sends the user to LoginActivity instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_main_address:
                //选择所在地点
                if (!PermissionsUtils.isHavePermissions(getPageContext(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_PERMISSIONS_1);
                } else {
                    //进入选择所在地点的页面
                    Intent intent = new Intent(getPageContext(), ChooseMapLocationActivity.class);
                    //城市名字 用于显示
                    intent.putExtra("title", cityName);
                    //从首页进入
                    intent.putExtra("from", 1);
                    intent.putExtra("latLng", latLng);
                    intent.putExtra("cityName", cityName);
                    // isNeedLocation is set only when a position was chosen earlier. Otherwise the
                    // chooser gets no such extra and keeps its own default.
                    if (latLng != null) {
                        intent.putExtra("isNeedLocation", false);
                    }
                    startActivityForResult(intent, CHOOSE_ADDRESS);
                }

                break;
            case R.id.llayout_main_search:
                //搜索
                Intent searchIntent = new Intent(getPageContext(), BaseKeyWordsSearchActivity.class);
                searchIntent.putExtra("mark", "1");
                startActivity(searchIntent);
                break;
            // The unread count comes from the last loaded model. The screen is started for a
            // result so that the count it returns can update the badge.
            case R.id.fl_main_msg:
                //消息
                if (UserInfoUtils.isLogin(getPageContext())) {
                    Intent msgIntent = new Intent(getPageContext(), UserSystemMessageListActivity.class);
                    msgIntent.putExtra("msg_num", model.getNoReadMsgCount());
                    startActivityForResult(msgIntent, MSG_UN_READ_COUNT);
                } else {
                    //登录
                    Intent loginIntent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(loginIntent);
                }
                break;
            case R.id.tv_main_bottom_want_tel:
                //联系客服
                getCustomerTel();
                break;
            // Supplying requires login, then fine location, then a certification check with type
            // 2. Each failed step stops the chain there.
            case R.id.tv_main_bottom_want_supply:
                //我要供应
                if (UserInfoUtils.isLogin(getPageContext())) {
                    if (!PermissionsUtils.isHavePermissions(getPageContext(),
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_PERMISSIONS_1);
                    } else {
                        getCertificationInfo(2);
                    }
                } else {
                    Intent loginIntent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(loginIntent);
                }
                break;
            case R.id.tv_main_bottom_want_buy:
                //我要求购
                if (UserInfoUtils.isLogin(getPageContext())) {
                    getCertificationInfo(1);
                } else {
                    Intent loginIntent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(loginIntent);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Fetches the customer-service phone on a worker thread and always sends GET_CUSTOMER_TEL with
     * the response code. customerTel is updated only on code 100; otherwise it keeps its previous
     * value, which is null before the first success.
     */
    private void getCustomerTel() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = SettingDataManager.getExplainSetting("10");
                int code = JsonParse.getResponceCode(json);
                if (100 == code) {
                    customerTel = JsonParse.getResult(json, "result", "explain_content");
                }
                Message msg = getHandler().obtainMessage();
                msg.what = GET_CUSTOMER_TEL;
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }).start();

    }

    /**
     * 获取首页的信息
     */
    private void getMainInfo() {
        // Reads pageIndex when the thread runs and sends the response code as arg1.
        // processHandlerMsg decides from that code whether setHomeData runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = MainDataManager.homeIndex(UserInfoUtils.getUserID(getPageContext()), pageIndex + "");
                int code = JsonParse.getResponceCode(json);
                if (100 == code) {
                    model = new MainModel(json).obtainMainModel();
                }
                HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_GET_SUCCESS, code, "");
            }
        }).start();
    }

    /***** 设置广告活动 *****/
    private void setAdvert() {
        bannerView.setIndicatorRes(R.drawable.banner_indicator_normal_community, R.drawable.banner_indicator_selected_community);
        bannerView.setIndicatorVisible(true);
        int screenWidth = HHScreenUtils.getScreenWidth(getPageContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth - HHDensityUtils.dip2px(getPageContext(), 20),
                (screenWidth - HHDensityUtils.dip2px(getPageContext(), 20)) / 2);
        params.setMargins((int) HHDensityUtils.dip2px(getPageContext(), 10), (int) HHDensityUtils.dip2px(getPageContext(), 10), (int) HHDensityUtils.dip2px(getPageContext(), 10),
                (int) HHDensityUtils.dip2px(getPageContext(), 10));
        bannerView.setLayoutParams(params);
        List<String> urlList = new ArrayList<>();
        List<AdImageModel> list;
        // With no ad images, one empty URL and one blank AdImageModel are used, so the banner
        // shows its placeholder and the click listener still has a matching entry.
        if (model.getAdImageModels() == null || model.getAdImageModels().size() == 0) {
            //展示默认图片
            urlList.add("");
            list = new ArrayList<>();
            list.add(new AdImageModel());
        } else {
            list = model.getAdImageModels();
            for (AdImageModel model : model.getAdImageModels()) {
                urlList.add(model.getThumbImage());
            }
        }
        bannerView.setBannerPageClickListener(new CommonBannerNormalClickListener(getPageContext(), list));

        bannerView.setPages(urlList, () -> new CommonBannerNormalViewHolder
                (GlideImageUtils.ImageShape.ROUND, R.drawable.default_img_2_1_round));
        // Auto-scrolling starts only when there is more than one image. A single image or the
        // placeholder stays still.
        if (model != null && model.getAdImageModels().size() > 1) {
            bannerView.start();
        }

    }

    /***** 设置首页的信息 *****/
    private void setHomeData() {
        // The unread count is stored before setDestReadPoint runs, because that method reads the
        // count back through UserInfoUtils.getUnReadNum.
        UserInfoUtils.saveUserInfo(getPageContext(), "desk_top_unread_count", model.getNoReadMsgCount());
        setDestReadPoint();
        setMsgUnReadCount(TurnsUtils.getInt(model.getNoReadMsgCount(), 0));
        if (listView != null) {
            listView.onRefreshComplete();
        }
        pageCount = model.getCompanyListModels() == null ? 0 : model.getCompanyListModels().size();
        // The footer is removed whenever the new page is not exactly 30 long, including empty and
        // missing pages.
        if (null != footerView && listView.getFooterViewsCount() > 0 && pageCount != 30) {
            listView.removeFooterView(footerView);
        }
        // A missing company list on page 1 still shows the screen with an empty adapter. On later
        // pages it is reported as a network error and list keeps the earlier pages.
        if (model.getCompanyListModels() == null) {
            if (pageIndex == 1) {
                changeLoadState(HHLoadState.SUCCESS);
                list = new ArrayList<>();
                MainCompanyAdapter emptyAdapter = new MainCompanyAdapter(getPageContext(), new ArrayList<>());
                listView.setAdapter(emptyAdapter);
            } else {
                HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
            }
        } else if (model.getCompanyListModels().size() == 0) {
            if (pageIndex == 1) {
                MainCompanyAdapter emptyAdapter = new MainCompanyAdapter(getPageContext(), new ArrayList<>());
                listView.setAdapter(emptyAdapter);
                //数据为空也要显示主界面
                changeLoadState(HHLoadState.SUCCESS);
            } else {
                // 已经没有更多数据了，不用做页码-1处理
                HHTipUtils.getInstance().showToast(getPageContext(), R.string.no_more_data);
            }
        } else {
            // A page-1 result replaces the whole list and installs a new adapter. A later page
            // appends to the same list and only notifies the existing adapter, so adapter must
            // already exist from a page-1 load.
            if (pageIndex == 1) {
                changeLoadState(HHLoadState.SUCCESS);
                if (list == null) {
                    list = new ArrayList<>();
                } else {
                    list.clear();
                }
                list.addAll(model.getCompanyListModels());
                //判断是否需要加载更多
                if (30 == pageCount && listView.getFooterViewsCount() == 0) {
                    if (null == footerView) {
                        footerView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);
                    }
                    listView.addFooterView(footerView);
                }

                adapter = new MainCompanyAdapter(getPageContext(), list);
                listView.setAdapter(adapter);
            } else {
                // 添加数据---向原来的集合加数据，还是用一个集合
                list.addAll(model.getCompanyListModels());
                adapter.notifyDataSetChanged();
            }

        }
        setAdvert();
        //设置跑马灯
        setScrollNews();

        // The module grid is replaced only when modules are returned. An empty or missing module
        // list leaves the previous grid adapter in place.
        if (null != model.getModuleListModels() && model.getModuleListModels().size() != 0) {
            classAdapter = new MainGardenMaterialsClassAdapter(getPageContext(), model.getModuleListModels());
            classGridView.setAdapter(classAdapter);
        }

        //设置弹窗的广告
        if (null != model.getEjectAdvertList() && model.getEjectAdvertList().size() > 0) {
            showEjetcAdvertDialog(model.getEjectAdvertList().get(0));
        }

    }

    /**
     * Shows a full-width, non-cancelable-by-outside-touch dialog with the ad image sized to the
     * screen width minus 60dp, at a 3:4 width-to-height ratio. For example, with 60dp equal to 180
     * px on a 1080 px screen, the image is 900 by 1200 px.
     */
    private void showEjetcAdvertDialog(final AdImageModel model) {
        final Dialog dialog = new Dialog(getPageContext(), R.style.hh_dialog);
        //添加广告的图片
        View view = View.inflate(getPageContext(), R.layout.dialog_main_eject_advert, null);
        dialog.setContentView(view);
        //设置dialog的宽度充满父布局
        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        layoutParams.width = HHScreenUtils.getScreenWidth(getPageContext());
        dialog.getWindow().setAttributes(layoutParams);
        //点击外部区域，对话框不消失
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        //设置一下控件
        ImageView cancelImageView = view.findViewById(R.id.iv_dmea_cancel);
        ImageView centerView = view.findViewById(R.id.iv_dmea_advert);
        int width = HHScreenUtils.getScreenWidth(getPageContext()) - (int) HHDensityUtils.dip2px(getPageContext(), 60);
        centerView.setLayoutParams(new LinearLayout.LayoutParams(width, width * 4 / 3));
        //可以加载图片了
        GlideImageUtils.getInstance().loadRoundImage(getPageContext(), R.drawable.default_img_3_4_round, model.getBigImg(), centerView);
        //设置点击事件
        cancelImageView.setOnClickListener(v -> dialog.dismiss());
        // Any tap on the image dismisses the dialog first. Then the ad's type string picks the
        // target screen, and getKeyId supplies the id extra. Types 9 and 10 both open the merchant
        // index. A type not listed here only dismisses the dialog.
        centerView.setOnClickListener(v -> {
            dialog.dismiss();
            //跳转,关闭页面
            switch (model.getAdvertType()) {
                case "1":
                case "2":
                    Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
                    intent.putExtra("title", model.getAdvertTitle());
                    intent.putExtra("url", model.getLinkUrl());
                    startActivity(intent);
                    break;
                case "3":
                    Intent newsIntent = new Intent(getPageContext(), NewsDetailActivity.class);
                    newsIntent.putExtra("news_id", model.getKeyId());
                    startActivity(newsIntent);
                    break;
                case "4":
                    Intent tenderIntent = new Intent(getPageContext(), TenderDetailActivity.class);
                    tenderIntent.putExtra("tender_id", model.getKeyId());
                    startActivity(tenderIntent);
                    break;
                case "5":
                    Intent supplyIntent = new Intent(getPageContext(), SupplyInfoActivity.class);
                    supplyIntent.putExtra("supplyId", model.getKeyId());
                    startActivity(supplyIntent);
                    break;
                case "6":
                    Intent purIntent = new Intent(getPageContext(), PurchaseDetailsActivity.class);
                    purIntent.putExtra("purchase_inventory_id", model.getKeyId());
                    startActivity(purIntent);
                    break;
                case "7":
                    Intent goodIntent = new Intent(getPageContext(), GoodsDetailsActivity.class);
                    goodIntent.putExtra("goods_id", model.getKeyId());
                    startActivity(goodIntent);
                    break;
                case "8":
                    Intent storeIntent = new Intent(getPageContext(), GoodsMerchantListActivity.class);
                    storeIntent.putExtra("merchant_id", model.getKeyId());
                    startActivity(storeIntent);
                    break;
                case "9":
                    Intent companyIntent = new Intent(getPageContext(), MerchantIndexActivity.class);
                    companyIntent.putExtra("certification_user_id", model.getKeyId());
                    startActivity(companyIntent);
                    break;
                case "10":
                    Intent brandIntent = new Intent(getPageContext(), MerchantIndexActivity.class);
                    brandIntent.putExtra("certification_user_id", model.getKeyId());
                    startActivity(brandIntent);
                    break;
                // Opens the supply list filtered by the ad's user id, with supplyType 4 as given.
                case "11":
                    //供应
                    Intent supplyIntent1 = new Intent(getPageContext(), SupplyIndexListActivity.class);
                    supplyIntent1.putExtra("supplyUserId", model.getKeyId());
                    supplyIntent1.putExtra("supplyType", 4);
                    startActivity(supplyIntent1);
                    break;
                case "12":
                    //vip等级说明web
                    Intent vipIntent = new Intent(getPageContext(), WebViewHelperActivity.class);
                    vipIntent.putExtra("title", getString(R.string.vip_level_description));
                    vipIntent.putExtra("helper_id", "2");
                    startActivity(vipIntent);
                    break;
            }
        });

    }

    /***** 设置桌面状态条 *****/
    private void setDestReadPoint() {
        int unReadNum = UserInfoUtils.getUnReadNum(getPageContext());
        //其他手机小红点的添加(角标)
        ShortcutBadger.applyCount(getPageContext(), unReadNum);
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            //---小米手机角标的添加
            Intent localIntent = new Intent(getPageContext(), BadgeIntentService.class).putExtra("badgeCount", unReadNum);
            getPageContext().startService(localIntent);
        }

    }

    /***** 设置消息未读数 *****/
    private void setMsgUnReadCount(int unReadCount) {
        if (UserInfoUtils.isLogin(getPageContext()) && unReadCount > 0) {
            msgUnReadTextView.setVisibility(View.VISIBLE);
            if (unReadCount > 99) {
                msgUnReadTextView.setText("•••");
            } else {
                msgUnReadTextView.setText(model.getNoReadMsgCount());
            }
        } else {
            msgUnReadTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the notice pager from the want list. Any previous PagerTask is cancelled before a new
     * one is made, so only the newest task stays running. The pager is moved to item 100 before
     * the new task, sized by the list, starts switching pages. With no notices, the task is
     * stopped and the whole notice area is hidden.
     */
    private void setScrollNews() {
        if (model.getWantListModels() != null && model.getWantListModels().size() > 0) {
            noticeView.setVisibility(View.VISIBLE);
            MainNewsAdapter adapter = new MainNewsAdapter(model.getWantListModels(), getPageContext());
            verticalViewPager.setAdapter(adapter);
            verticalViewPager.setOffscreenPageLimit(model.getWantListModels().size());
            if (null != pagerTask) {
                pagerTask.cancelTask();
                pagerTask = null;
            }
            verticalViewPager.setCurrentItem(100);
            pagerTask = new PagerTask(model.getWantListModels().size(), verticalViewPager);
            pagerTask.startChange();

        } else {
            if (null != pagerTask) {
                pagerTask.cancelTask();
                pagerTask = null;
            }
            noticeView.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the address text to the server on a worker thread. cityId is updated only on code 100,
     * but GET_ADDRESS_ID_BY_DETAIL is sent in every case, so the location gets saved even when the
     * old city id is kept.
     */
    private void getAddressIdByDetail(final String addressDetail) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = UserDataManager.getAddressIdByDetail(addressDetail);
                int code = JsonParse.getResponceCode(json);
                if (100 == code) {
                    cityId = JsonParse.getResult(json, "result", "city_id");

                }
                sendHandlerMessage(GET_ADDRESS_ID_BY_DETAIL);
            }
        }).start();

    }

    /**
     * Loads the next page only when the last page was full (30), no load is running, the bottom
     * row is reached, and scrolling has stopped. isLoadingMore is set before pageIndex is
     * incremented, so repeated idle events cannot start a second request.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滑到底部自动加载
        if (pageCount == 30 && !isLoadingMore && visibleCount == adapter.getCount()) {
            // 判断滑动停止状态
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                isLoadingMore = true;
                pageIndex++;
                onPageLoad();
            }
        }
    }

    /**
     * Passes the first visible item on to the refresh list, then computes visibleCount without
     * header and footer rows. For example, first 25 plus 8 visible, minus 1 header and 1 footer,
     * gives 31.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        listView.setFirstVisibleItem(firstVisibleItem);
        visibleCount = firstVisibleItem + visibleItemCount - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
    }

    /**
     * Pull-to-refresh always restarts from page 1, so setHomeData rebuilds the list and adapter.
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;
        onPageLoad();
    }

    /**
     * <p/>
     * 弹出认证的对话框
     */
    private void showCertDialog() {
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.hint_to_cert),
                new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        Intent intent = new Intent(getPageContext(), UserCertificationActivity.class);
                        startActivity(intent);
                    }
                },
                new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }
                }, true);
    }


    /**
     * Checks only the first grant result, since every request here asks for fine location alone. A
     * denial where the system would still show a rationale does nothing. A permanent denial shows
     * a toast asking the user to enable location. A grant starts a new location request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSIONS_1) {
            Log.i("wu", "grantResults==" + grantResults.length);
            Log.i("wu", "permissions==" + permissions.length);
            if (grantResults.length > 0) {
                Log.i("wu", "rantResults[0]==" + grantResults[0]);
            }
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    //拒绝权限
                    if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        //允许弹出提示--跳过
                    } else {
                        //禁止询问并且拒绝了权限
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_open_location);
                    }

                } else {
                    //允许权限之后重新获取位置信息
                    HHLocationUtils.getInstance(getPageContext()).requestLocation(this);
                }
            }
        }
    }

    /**
     * Acts only on RESULT_OK. A CHOOSE_ADDRESS result with data replaces the city, coordinates and
     * saved address, and shows the district cut to 3 characters plus "..." (for example
     * "Westbrook" becomes "Wes..."). MSG_UN_READ_COUNT either clears the badge or stores the
     * returned count in the model and redraws the badge.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == CHOOSE_ADDRESS) {
                //更换定位信息
                if (data != null) {
                    cityId = data.getStringExtra("cityId");
                    cityName = data.getStringExtra("cityName");
                    //修改本地的定位信息
                    latLng = data.getParcelableExtra("latLng");
                    Map<String, String> map = new HashMap<>();
                    map.put("la", latLng.latitude + "");
                    map.put("lo", latLng.longitude + "");
                    map.put("cityId", cityId);
                    map.put("cityName", cityName);
                    UserInfoUtils.saveUserAddressInfo(getPageContext(), map);
                    String district2 = data.getStringExtra("district");
                    if (district2.length() > 3) {
                        district2 = district2.substring(0, 3) + "...";
                    }
                    addressTextView.setText(district2);
                }
            }
            if (requestCode == MSG_UN_READ_COUNT && data != null) {
                if (data.getBooleanExtra("empty", false)) {
                    setMsgUnReadCount(0);
                } else {
                    int unReadCount = data.getIntExtra("unReadCount", 0);
                    if (model != null) {
                        model.setNoReadMsgCount(String.valueOf(unReadCount));
                        setMsgUnReadCount(unReadCount);
                    }
                }
            }
        }
    }

    /**
     * Requests a new location on every resume, so the city and address text follow the device's
     * current position even after a manual choice in the chooser.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 重新获取定位
        HHLocationUtils.getInstance(getPageContext()).requestLocation(this);

    }

    /**
     * Records the fix's type code first, so the nursery entry can check it even when this fix has
     * no address. A fix without address text dismisses the progress dialog and asks again.
     * Otherwise the coordinates are kept, the city-id lookup starts, and the district shown in the
     * title is cut to 3 characters plus "..." when longer.
     */
    @Override
    public void onLocationSu(BDLocation location) {
        locationCode = location.getLocType();
        if (TextUtils.isEmpty(location.getAddrStr())) {
            HHTipUtils.getInstance().dismissProgressDialog();
            //再次请求定位
            HHLocationUtils.getInstance(getPageContext()).requestLocation(this);
            return;
        }
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        getAddressIdByDetail(location.getAddrStr());
        provinceName = location.getProvince();
        cityName = location.getCity();
        district = location.getDistrict();
        String addressHint = district;
        if (district.length() > 3) {
            addressHint = addressHint.substring(0, 3) + "...";
        }
        addressTextView.setText(addressHint);
    }

    /**
     * Closes any progress dialog left open by the nursery relocation path and reports the failure
     * with a toast.
     */
    @Override
    public void onLocationFa() {
        HHTipUtils.getInstance().dismissProgressDialog();
        HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_location_location_fa);

    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every handled message dismisses the progress dialog, so each path that shows one
        // (certification, nursery relocation) ends here or in the location callbacks.
        HHTipUtils.getInstance().dismissProgressDialog();
        // The home-data result clears isLoadingMore for every code. Code 100 runs setHomeData, 101
        // shows the no-data state, and anything else shows the failure state.
        switch (msg.what) {
            case MSG_WHAT_GET_SUCCESS:
                isLoadingMore = false;
                if (100 == msg.arg1) {
                    changeLoadState(HHLoadState.SUCCESS);
                    setHomeData();
                } else if (101 == msg.arg1) {
                    changeLoadState(HHLoadState.NODATA);
                } else {
                    changeLoadState(HHLoadState.FAILED);
                }
                break;
            // Saves the latest coordinates with the city id and name once the lookup thread has
            // finished, whether or not the lookup succeeded.
            case GET_ADDRESS_ID_BY_DETAIL:
                //保存用户最新的定位信息
                Map<String, String> map = new HashMap<>();
                map.put("la", latitude + "");
                map.put("lo", longitude + "");
                map.put("cityId", cityId);
                map.put("cityName", cityName);
                UserInfoUtils.saveUserAddressInfo(getPageContext(), map);
                break;
            case MSG_WHAT_GET_CERTIFICATION_INFO:
                Bundle obj = (Bundle) msg.obj;
                String is_user_certification = obj.getString("is_user_certification");
                String is_company_certification = obj.getString("is_company_certification");
                // Either certification flag equal to "1" is enough. arg1 carries the type from
                // getCertificationInfo: 1 opens purchase type selection, and any other value opens
                // supply publishing with the last located province, city and district.
                if ("1".equals(is_user_certification) || "1".equals(is_company_certification)) {
                    if (msg.arg1 == 1) {
                        //我要求购
                        //进入选择类型的界面
                        startActivity(new Intent(getPageContext(), PurchaseTypeSelectActivity.class));
                    } else {
                        //我要供应
                        //进入供应的页面
                        Intent intent = new Intent(getPageContext(), SupplyPublishActivity.class);
                        intent.putExtra("province", provinceName);
                        intent.putExtra("city", cityName);
                        intent.putExtra("address", district);
                        startActivity(intent);
                    }

                } else {
                    showCertDialog();
                }


                break;
            // Dials whatever customerTel currently holds, whatever code getCustomerTel put in
            // arg1.
            case GET_CUSTOMER_TEL://客服电话
                //跳转到拨号页面
                HHSystemUtils.callPhone(getPageContext(), customerTel);
                break;
            // A what code of 100 carries a request error. arg1 values -1 and 100001 show the
            // generic network-error toast, and any other value shows msg.obj as the toast text.
            case 100:
                //请求出错
                if (msg.arg1 == -1 || msg.arg1 == 100001) {
                    //服务器异常，执行无网返回频幕
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Cancels the pager task when the fragment is destroyed. The field itself keeps its reference.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //销毁PagerTask
        if (null != pagerTask) {
            pagerTask.cancelTask();
        }
    }


}
