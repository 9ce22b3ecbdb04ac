/*
 * Adapts the activity to HHPageListManager. An anonymous PageListHost forwards what the manager
 * needs (context, handler, page data, page size, adapter, clicks, state changes) to this activity,
 * while scroll, item-click and handler events go the other way into the manager. Loading flows as
 * changeLoadState(LOADING), page index reset to 1, onPageLoad, then loadPage, with results coming
 * back through processHandlerMsg. The list layout and its id are package-private hooks so the
 * refresh subclass can swap in its own list.
 */
package com.albetia.hhbaseutils.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.manager.HHPageListManager;
import com.albetia.hhbaseutils.model.HHLoadState;

import java.util.List;

/**
 * 分页列表页的基类：创建时在子线程加载第1页（getListDataInThread），第1页返回null显示加载失败、
 * 返回空列表显示暂无数据；返回的页满一页（getPageSize）时显示底部“加载中”，滚动到底部时加载下一页并追加。
 * 进入加载中状态（changeLoadState(LOADING)）时从第1页重新加载。
 * 列表数据的消息what为HHPageListManager.GET_LIST_DATA（1000），子类重写processHandlerMsg时需先调用super。
 */
public abstract class HHBaseListViewActivity<T> extends HHBaseDataActivity
        implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    /**
     * Built during construction, before onCreate; getHandler returns null until
     * HHBaseActivity.onCreate has created the handler.
     */
    private final HHPageListManager<T> mPageListManager = new HHPageListManager<>(
            new HHPageListManager.PageListHost<T>() {
                @Override
                public Context getPageContext() {
                    return HHBaseListViewActivity.this.getPageContext();
                }

                @Override
                public Handler getHandler() {
                    return HHBaseListViewActivity.this.getHandler();
                }

                @Override
                public List<T> getListDataInThread(int pageIndex) {
                    return HHBaseListViewActivity.this.getListDataInThread(pageIndex);
                }

                @Override
                public int getPageSize() {
                    return HHBaseListViewActivity.this.getPageSize();
                }

                @Override
                public BaseAdapter instanceAdapter(List<T> list) {
                    return HHBaseListViewActivity.this.instanceAdapter(list);
                }

                @Override
                public void onItemClickListener(int position) {
                    HHBaseListViewActivity.this.onItemClickListener(position);
                }

                @Override
                public void changeLoadState(HHLoadState state) {
                    // Goes through this class's override, so a LOADING state raised by the manager
                    // also resets the page index to 1.
                    HHBaseListViewActivity.this.changeLoadState(state);
                }
            });

    @Override
    public boolean initOnCreate() {
        loadActivityInfo();
        // Returning false makes HHBaseDataActivity enter LOADING at once, which loads page 1.
        return false;
    }

    @Override
    public void onPageLoad() {
        mPageListManager.loadPage();
    }

    @Override
    public void changeLoadState(HHLoadState state) {
        if (state == HHLoadState.LOADING) {
            // The index is set before super calls onPageLoad, so every LOADING, including the
            // first load and a retry from the failure page, starts again from page 1.
            mPageListManager.setPageIndex(1);
        }
        super.changeLoadState(state);
    }

    @Override
    public View initView() {
        View view = createListLayout();
        // Runs only at the first SUCCESS, because HHBaseDataActivity creates content lazily; the
        // list view is given to the manager as soon as the layout is inflated.
        mPageListManager.setListView(getViewByID(view, getListViewID()));
        return view;
    }

    /**
     * 列表页的布局
     */
    View createListLayout() {
        return View.inflate(getPageContext(), R.layout.hh_activity_listview, null);
    }

    /**
     * 布局中列表的id
     */
    int getListViewID() {
        return R.id.hh_lv_base_list;
    }

    @Override
    public void initValues() {
    }

    @Override
    public void initListeners() {
        // initListeners runs right after initView, so scroll-driven paging and item clicks begin
        // only after the first successful load.
        getPageListView().setOnItemClickListener(this);
        getPageListView().setOnScrollListener(this);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        mPageListManager.handleMessage(msg);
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

    HHPageListManager<T> getPageListManager() {
        return mPageListManager;
    }

    /**
     * 在initOnCreate时调用，设置标题等页面信息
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
     * 为列表数据创建适配器，list为页面的列表（之后加载的页会追加到其中）
     */
    protected abstract BaseAdapter instanceAdapter(List<T> list);

    /**
     * 列表的第position条（不含头部）被点击
     */
    protected abstract void onItemClickListener(int position);

    /**
     * 页面的列表数据
     */
    protected List<T> getPageDataList() {
        return mPageListManager.getList();
    }

    protected ListView getPageListView() {
        return mPageListManager.getListView();
    }

    public void setPageIndex(int pageIndex) {
        // Sets the page the next loadPage fetches; a later changeLoadState(LOADING) overwrites it
        // with 1.
        mPageListManager.setPageIndex(pageIndex);
    }

    public int getPageIndex() {
        return mPageListManager.getPageIndex();
    }
}
