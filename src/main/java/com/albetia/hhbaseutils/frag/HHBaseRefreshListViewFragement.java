/*
 * Binds a paged pull-to-refresh list to the load-state flow of HHBaseDataFragment by handing all
 * paging work to one HHPageListManager. The manager calls back into this fragment through an
 * anonymous PageListHost for the context, handler, data loading, page size, adapter creation, item
 * clicks and state changes. Every entry into LOADING resets the page index to 1, then starts
 * loadPage through the parent's changeLoadState. List, scroll, refresh and click events and all
 * handler messages are forwarded to the manager.
 */
package com.albetia.hhbaseutils.frag;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.manager.HHPageListManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;

import java.util.List;

/**
 * 可下拉刷新的分页列表Fragment的基类，分页加载同HHBaseListViewActivity：
 * 创建时在子线程加载第1页，满页时显示底部“加载中”并在滚动到底部时加载下一页，下拉或onRefresh时从第1页重新加载。
 * 列表数据的消息what为HHPageListManager.GET_LIST_DATA（1000），子类重写processHandlerMsg时需先调用super。
 */
public abstract class HHBaseRefreshListViewFragement<T> extends HHBaseDataFragment
        implements HHRefreshListView.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    /**
     * Created with the fragment, before any view exists. Each host method forwards to this
     * fragment's abstract or inherited method of the same name.
     */
    private final HHPageListManager<T> mPageListManager = new HHPageListManager<>(
            new HHPageListManager.PageListHost<T>() {
                @Override
                public Context getPageContext() {
                    return HHBaseRefreshListViewFragement.this.getPageContext();
                }

                @Override
                public Handler getHandler() {
                    return HHBaseRefreshListViewFragement.this.getHandler();
                }

                @Override
                public List<T> getListDataInThread(int pageIndex) {
                    return HHBaseRefreshListViewFragement.this.getListDataInThread(pageIndex);
                }

                @Override
                public int getPageSize() {
                    return HHBaseRefreshListViewFragement.this.getPageSize();
                }

                @Override
                public BaseAdapter instanceAdapter(List<T> list) {
                    return HHBaseRefreshListViewFragement.this.instanceAdapter(list);
                }

                @Override
                public void onItemClickListener(int position) {
                    HHBaseRefreshListViewFragement.this.onItemClickListener(position);
                }

                @Override
                public void changeLoadState(HHLoadState state) {
                    // Going through the overridden changeLoadState keeps the page reset applied to
                    // state changes the manager makes.
                    HHBaseRefreshListViewFragement.this.changeLoadState(state);
                }
            });

    @Override
    public boolean initOnCreate() {
        loadActivityInfo();
        // Returning false makes initPage switch to LOADING, which triggers the first page load.
        return false;
    }

    @Override
    public void onPageLoad() {
        mPageListManager.loadPage();
    }

    @Override
    public void changeLoadState(HHLoadState state) {
        if (state == HHLoadState.LOADING) {
            // The reset comes before super, so loadPage, called from onPageLoad inside super,
            // starts at page 1 on the first load, on a retry after failure and on any other
            // LOADING.
            mPageListManager.setPageIndex(1);
        }
        super.changeLoadState(state);
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.hh_activity_refresh_listview, null);
        // The manager must get the list view here, before initListeners and getPageListView use
        // it.
        mPageListManager.setListView((HHRefreshListView) getViewByID(view, R.id.hh_lv_base));
        return view;
    }

    @Override
    public void initValues() {
    }

    @Override
    public void initListeners() {
        getPageListView().setOnItemClickListener(this);
        getPageListView().setOnScrollListener(this);
        getPageListView().setOnRefreshListener(this);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every message goes to the manager. Subclasses that override this keep list updates
        // working only by calling super.
        mPageListManager.handleMessage(msg);
    }

    @Override
    public void onRefresh() {
        mPageListManager.onRefresh();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mPageListManager.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mPageListManager.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mPageListManager.onItemClick(parent, view, position, id);
    }

    /**
     * 在initOnCreate时调用，设置页面信息
     */
    protected abstract void loadActivityInfo();

    /**
     * 在子线程获取第pageIndex页（从1开始）的数据，失败时返回null
     */
    protected abstract List<T> getListDataInThread(int pageIndex);

    /**
     * 每页的条数
     */
    protected abstract int getPageSize();

    /**
     * 为列表数据创建适配器，list为页面的列表
     */
    protected abstract BaseAdapter instanceAdapter(List<T> list);

    /**
     * 列表的第position条（不含头部）被点击
     */
    protected abstract void onItemClickListener(int position);

    protected List<T> getPageDataList() {
        return mPageListManager.getList();
    }

    protected HHRefreshListView getPageListView() {
        // The list view is set only once initView has run, which happens on the first SUCCESS
        // state.
        return (HHRefreshListView) mPageListManager.getListView();
    }

    public void setPageIndex(int pageIndex) {
        // Lets a subclass choose the page the next loadPage fetches. A later LOADING state resets
        // it to 1.
        mPageListManager.setPageIndex(pageIndex);
    }

    public int getPageIndex() {
        return mPageListManager.getPageIndex();
    }
}
