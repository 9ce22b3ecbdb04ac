/*
 * Shows points of interest near the current position, page by page, and returns the one the user
 * picks to the caller as a "PoiInfo" extra. initValues requests a location, creates the GeoCoder
 * and adds a header and a load-more footer. onLocationSu sends the first reverse-geocode request.
 * Each result is stored in mTempList and mPageCount, then posted to processHandlerMsg, which
 * merges it into mList and adds or removes the footer. Stopping a scroll at the bottom raises
 * mPageIndex and repeats the request with the same option. The header returns an empty result, and
 * the top-bar search forwards whatever HHLocationNearbySearchActivity returns.
 */
package com.zenvirix.baidumap.ui;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.zenvirix.baidumap.R;
import com.zenvirix.baidumap.adapter.HHLocationNearbyAddressAdapter;
import com.zenvirix.baidumap.utils.HHLocationUtils;

import java.util.ArrayList;
import java.util.List;

public class HHLocationNearbyAddressActivity extends HHBaseActivity implements HHLocationUtils.LocationListener,
        OnGetGeoCoderResultListener, View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {
    private static final int GET_NEARBY_ADDRESS_LIST = 0;
    /**
     * Request code for the search screen, checked in onActivityResult.
     */
    private static final int SEARCH_LOCATION = 10;
    private HHRefreshListView mListView;

    /**
     * The list of every page loaded so far; it backs mAdapter and is replaced when page 0 arrives.
     */
    private List<PoiInfo> mList;
    /**
     * Holds the latest reverse-geocode page between the result callback and processHandlerMsg.
     */
    private List<PoiInfo> mTempList;
    private HHLocationNearbyAddressAdapter mAdapter;
    // 当前页,起始页从0开始
    private int mPageIndex = 0;
    /**
     * Computed in onScroll as the last visible data row counted without header and footer, and
     * compared with the adapter count to detect the bottom.
     */
    private int mVisibleCount = 0;
    /**
     * The size of the latest page; only a full page of 10 keeps the load-more footer.
     */
    private int mPageCount = 0;// 当前页面的总数

    /**
     * Taken from the first POI of page 0 and passed to the search screen; it stays null if page 0
     * comes back empty.
     */
    private String cityName;

    private GeoCoder geoCoder;
    /**
     * Created in onLocationSu and reused for every later page, so paging keeps the same centre
     * point and only pageNum changes.
     */
    private ReverseGeoCodeOption reverseGeoCodeOption;

    private View mFooterView;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.hh_location_activity_near_by_address, null);
        mListView = (HHRefreshListView) getViewByID(view, R.id.lv_hh_location_near_by_address);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.hh_location_current_location);
        HHLocationUtils.getInstance(getPageContext()).requestLocation(this);
        geoCoder = GeoCoder.newInstance();
        // A placeholder adapter with an empty list, replaced in processHandlerMsg once page 0
        // arrives.
        mListView.setAdapter(new HHLocationNearbyAddressAdapter(getPageContext(), new ArrayList<>()));

        TextView textView = new TextView(getPageContext());
        // This id is what onClick checks to treat a tap on the header as choosing no address.
        textView.setId(R.id.tv_hh_location_do_not_show);
        textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        textView.setBackgroundResource(R.color.white);
        int padding = HHDensityUtils.dip2px(getPageContext(), 10);
        textView.setPadding(padding, padding * 2, padding, padding * 2);
        textView.setTextSize(14.0f);
        textView.setTextColor(ContextCompat.getColor(getPageContext(),
                R.color.hh_location_do_not_show_color));
        textView.setText(getString(R.string.hh_location_do_not_show));
        mListView.addHeaderView(textView);

        if (null == mFooterView) {
            mFooterView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);
        }
        mListView.addFooterView(mFooterView);
        textView.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        // Relies on initValues having created geoCoder before this runs.
        geoCoder.setOnGetGeoCodeResultListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滚动停止且已到达列表底部
        if (mAdapter != null && mVisibleCount == mAdapter.getCount() && AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
            // 查询下一页,起始页0开始
            mPageIndex++;
            getNearbyAddressList();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        mListView.setFirstVisibleItem(firstVisibleItem);
        int footer = mListView.getFooterViewsCount();
        int head = mListView.getHeaderViewsCount();
        // Example: with 1 header and 1 footer, firstVisibleItem 5 and visibleItemCount 8 give 5 +
        // 8 - 1 - 1 = 11, which triggers the next page when the adapter holds 11 rows.
        mVisibleCount = firstVisibleItem + visibleItemCount - footer - head;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            if (SEARCH_LOCATION == requestCode) {
                if (null != data) {
                    Intent intent = new Intent();
                    // Forwards the chosen PoiInfo itself, as onItemClick returns it.
                    intent.putExtra("PoiInfo", (PoiInfo) data.getParcelableExtra("PoiInfo"));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: with 1 header and 10 items, positions 1 to 10 map to indices 0 to 9, position 0
        // is the header and position 11 is the footer.
        if (position < mListView.getHeaderViewsCount()) {
            // 点击的值headerview不做处理
            mListView.onRefreshComplete();
            return;
        }
        if (mList == null || position > mListView.getHeaderViewsCount() + mList.size() - 1) {
            // 点击了footerview
            return;
        }
        // getHeaderViewsCount: 获取列表头布局个数
        int index = position - mListView.getHeaderViewsCount();

        Intent intent = new Intent();
        intent.putExtra("PoiInfo", mList.get(index));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The top-bar "more" layout only gets this listener after page 0 returns results.
        if (id == com.albetia.hhbaseutils.R.id.hh_ll_top_more) {
            Intent intent = new Intent(getPageContext(), HHLocationNearbySearchActivity.class);
            intent.putExtra("cityName", cityName);
            startActivityForResult(intent, SEARCH_LOCATION);

        } else if (id == R.id.tv_hh_location_do_not_show) {
            // An OK result with no "PoiInfo" extra is how the caller is told no address should be
            // shown.
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The dialog is dismissed before the message is inspected, whatever its type.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_NEARBY_ADDRESS_LIST:
                if (mTempList != null && mTempList.size() > 0) {
                    // Only the first page sets the city and turns the top-bar text into a search
                    // button.
                    if (mPageIndex == 0) {
                        cityName = mTempList.get(0).getCity();
                        // 设置右上角Textview
                        HHDefaultTopViewManager manager = (HHDefaultTopViewManager)
                                getTopManager().getAvalibleManager();
                        manager.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.hh_location_search_black, 0, 0, 0);
                        manager.getMoreTextView().setCompoundDrawablePadding(HHDensityUtils.dip2px(getPageContext(), 10));
                        manager.getMoreLayout().setOnClickListener(this);
                    }
                }
                // 本页不足一整页(10条)时移除加载更多
                if (mFooterView != null && mListView.getFooterViewsCount() > 0 && 10 != mPageCount) {
                    mListView.removeFooterView(mFooterView);
                }
                // On page 0, mList is cleared rather than recreated, and a fresh adapter is
                // attached after the footer is restored, so the footer is in place when setAdapter
                // runs.
                if (mPageIndex == 0) {
                    // 说明是第一次获取数据
                    if (mList == null) {
                        mList = new ArrayList<>();
                    } else {
                        mList.clear();
                    }
                    if (mTempList != null) {
                        mList.addAll(mTempList);
                    }
                    mAdapter = new HHLocationNearbyAddressAdapter(getPageContext(), mList);
                    if (mListView.getFooterViewsCount() == 0 && 10 == mPageCount) {
                        if (mFooterView == null) {
                            mFooterView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);
                        }
                        mListView.addFooterView(mFooterView);
                    }
                    mListView.setAdapter(mAdapter);
                } else {
                    // Later pages append to the existing mList and only notify the adapter.
                    if (mTempList != null) {
                        mList.addAll(mTempList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts the first page request, which uses the option's default page number because pageNum
     * is not set here.
     */
    @Override
    public void onLocationSu(final BDLocation bdLocation) {
        //获取纬度信息
        double lat = bdLocation.getLatitude();
        //获取经度信息
        double lon = bdLocation.getLongitude();
        LatLng ptCenter = new LatLng(lat, lon);// 反Geo搜索
        reverseGeoCodeOption = new ReverseGeoCodeOption();
        geoCoder.reverseGeoCode(reverseGeoCodeOption
                .location(ptCenter));
    }

    @Override
    public void onLocationFa() {

    }

    //获取附近的地址信息
    private void getNearbyAddressList() {
        // Requires onLocationSu to have created reverseGeoCodeOption first.
        reverseGeoCodeOption.pageNum(mPageIndex);
        geoCoder.reverseGeoCode(reverseGeoCodeOption);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // On failure nothing is posted, so the list and footer stay as they were.
        if (reverseGeoCodeResult == null
                || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            // 检索失败
            return;
        }
        mTempList = reverseGeoCodeResult.getPoiList();
        // A null POI list counts as 0 items, which removes the footer in processHandlerMsg.
        mPageCount = mTempList == null ? 0 : mTempList.size();
        sendHandlerMessage(GET_NEARBY_ADDRESS_LIST);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the GeoCoder created in initValues.
        geoCoder.destroy();
    }
}
