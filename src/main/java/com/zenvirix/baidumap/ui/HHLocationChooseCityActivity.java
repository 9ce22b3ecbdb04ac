/*
 * Shows a sorted city list with section headers, dividers and a side letter index, for subclasses
 * that supply the data. onPageLoad loads getCityList on a worker thread, sorts it and posts
 * GET_LIST_DATA. processHandlerMsg then maps getCode to a load state. initValues expects
 * mAllCities to be filled already: it prepends the caller's current city and binds the
 * RecyclerView. Touching the index bar scrolls the adapter to that section.
 */
package com.zenvirix.baidumap.ui;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.baidumap.R;
import com.zenvirix.baidumap.adapter.HHLocationCityListAdapter;
import com.zenvirix.baidumap.adapter.decoration.DividerItemDecoration;
import com.zenvirix.baidumap.adapter.decoration.SectionItemDecoration;
import com.zenvirix.baidumap.imp.InnerListener;
import com.zenvirix.baidumap.imp.OnPickListener;
import com.zenvirix.baidumap.model.HHLocationCityModel;
import com.zenvirix.baidumap.utils.ScreenUtils;
import com.zenvirix.baidumap.view.SideIndexBar;

import java.util.Collections;
import java.util.List;

/**
 * 地址选择页面
 */
public abstract class HHLocationChooseCityActivity extends HHBaseDataActivity implements SideIndexBar.OnIndexTouchedChangedListener, OnPickListener, InnerListener {

    // 上个页面传递来的城市的id
    public static final String CITY_ID = "cityId";
    // 上个页面传递来的城市的名字
    public static final String CITY_NAME = "cityName";
    // 传递城市列表的标识
    public static final int GET_LIST_DATA = 123;

    private HHLocationCityListAdapter mAdapter;
    /**
     * Assigned on the worker thread in getCityData and read on the UI thread in initValues; the
     * same list is shared with the adapter and the section decoration.
     */
    private List<HHLocationCityModel> mAllCities;
    private RecyclerView mRecyclerView;

    /**
     * Runs off the main thread, so implementations may block but must not touch views. The
     * returned list is sorted in place.
     */
    public abstract List<HHLocationCityModel> getCityList();

    /**
     * 100 means success, -1 failure, and any other value no data.
     */
    public abstract int getCode();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.DefaultCityPickerTheme);
    }

    @Override
    public void onPageLoad() {
        getCityData();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.hh_location_activity_choose_city, null);
        mRecyclerView = (RecyclerView) getViewByID(view, R.id.cp_city_recyclerview);
        TextView overlayTextView = (TextView) getViewByID(view,R.id.cp_overlay);
        SideIndexBar sideIndexBar = (SideIndexBar) getViewByID(view,R.id.cp_side_index_bar);
        // Passing the navigation bar height lets the index bar adjust its layout for it.
        sideIndexBar.setNavigationBarHeight(ScreenUtils.getNavigationBarHeight(getPageContext()));
        sideIndexBar.setOverlayTextView(overlayTextView).setOnIndexChangedListener(this);
        return view;
    }

    @Override
    public void initValues() {
        String cityId = getIntent().getStringExtra(CITY_ID);
        String cityName = getIntent().getStringExtra(CITY_NAME);
        // The current city is added only when both id and name are present. It is inserted after
        // sorting, so it stays at index 0 under its own header label.
        if (!TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(cityName)) {
            HHLocationCityModel model = new HHLocationCityModel();
            model.setRegionId(cityId);
            model.setRegionName(cityName);
            model.setInitialLetter("当前城市");
            mAllCities.add(0, model);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getPageContext(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        // The section decoration reads the same list as the adapter, so headers line up with the
        // city positions.
        mRecyclerView.addItemDecoration(new SectionItemDecoration(getPageContext(), mAllCities), 0);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getPageContext()), 1);
        mAdapter = new HHLocationCityListAdapter(getPageContext(), mAllCities);
        mAdapter.setOnPickListener(this);
        mAdapter.setInnerListener(this);
        mAdapter.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initListeners() {

    }

    /**
     * 获取城市信息
     */
    private void getCityData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a background thread; the result is handed back through the handler
                // rather than used here.
                mAllCities = getCityList();
                Collections.sort(mAllCities);
                sendHandlerMessage(GET_LIST_DATA);
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        switch (msg.what) {
            case GET_LIST_DATA:
                // The outcome is decided by getCode rather than by the list contents, so an empty
                // list with code 100 still reports success.
                int code = getCode();
                switch (code) {
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        break;
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onIndexChanged(String index, int position) {
        // The position argument is not used; the adapter finds the section from the index text.
        mAdapter.scrollToSection(index);
    }

}
