/*
 * Swaps in a layout whose list is an HHRefreshListView and connects its pull-to-refresh callback
 * to the page list manager's onRefresh, keeping all paging logic of the parent.
 */
package com.albetia.hhbaseutils.ui;

import android.view.View;

import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;

/**
 * 可下拉刷新的分页列表页的基类，分页加载同HHBaseListViewActivity，下拉或调用onRefresh时从第1页重新加载
 */
public abstract class HHBaseRefreshListViewActivity<T> extends HHBaseListViewActivity<T>
        implements HHRefreshListView.OnRefreshListener {

    @Override
    View createListLayout() {
        return View.inflate(getPageContext(), R.layout.hh_activity_refresh_listview, null);
    }

    @Override
    int getListViewID() {
        return R.id.hh_lv_base;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        getPageListView().setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        getPageListManager().onRefresh();
    }

    @Override
    protected HHRefreshListView getPageListView() {
        // The cast holds only because createListLayout and getListViewID are overridden together;
        // changing one without the other would throw ClassCastException here.
        return (HHRefreshListView) super.getPageListView();
    }
}
