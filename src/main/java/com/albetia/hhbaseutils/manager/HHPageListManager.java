/*
 * Drives a paged ListView for a PageListHost. loadPage fetches the current page on a new thread
 * and posts it as a GET_LIST_DATA message to the host's Handler, which must pass it back to
 * handleMessage on the main thread. handleMessage replaces the list for page 1 or appends later
 * pages, updates the host's load state, and keeps a footer only while the last page was full.
 * onScrollStateChanged requests the next page at the bottom, and onRefresh restarts at page 1.
 * setListView must be called before the first result arrives, because page 1 handling uses the
 * ListView directly.
 */
package com.albetia.hhbaseutils.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表的加载：在子线程按页取数据，第1页替换列表、以后的页追加到列表；
 * 返回的页满一页（getPageSize）时显示底部“加载中”并在滚动到底部时加载下一页，不满时去掉底部。
 * 第1页返回null为加载失败，返回空列表为暂无数据。列表页的基类把各回调交给它处理。
 */
public class HHPageListManager<T> implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        HHRefreshListView.OnRefreshListener {
    /**
     * 列表数据的消息，arg1为页码，obj为该页数据，使用列表页基类的页面不要使用这个what
     */
    public static final int GET_LIST_DATA = 1000;

    /**
     * 列表页提供数据和显示的接口
     */
    public interface PageListHost<T> {
        Context getPageContext();

        Handler getHandler();

        List<T> getListDataInThread(int pageIndex);

        int getPageSize();

        BaseAdapter instanceAdapter(List<T> list);

        void onItemClickListener(int position);

        void changeLoadState(HHLoadState state);
    }

    private final PageListHost<T> mHost;
    private final List<T> mList = new ArrayList<>();
    private ListView mListView;
    private BaseAdapter mAdapter;
    private View mFooterView;
    /**
     * 1-based; advanced by scrolling, set back to 1 on refresh, and stepped back after a failed
     * later page.
     */
    private int mPageIndex = 1;
    /**
     * 最后加载的一页的条数
     */
    private int mPageCount = 0;
    /**
     * 最后一个可见的适配器条目的位置+1
     */
    private int mVisibleCount = 0;
    /**
     * True from loadPage until its message is handled; it blocks further next-page loads
     * meanwhile.
     */
    private boolean mLoading = false;

    public HHPageListManager(PageListHost<T> host) {
        mHost = host;
    }

    public void setListView(ListView listView) {
        mListView = listView;
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
    }

    public ListView getListView() {
        return mListView;
    }

    public List<T> getList() {
        return mList;
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    public void setPageIndex(int pageIndex) {
        mPageIndex = pageIndex;
    }

    /**
     * 在子线程加载当前页，结果以GET_LIST_DATA发给页面的Handler
     */
    public void loadPage() {
        mLoading = true;
        // The page number is captured now and sent as arg1, so the result stays matched to the
        // page requested even if mPageIndex changes meanwhile.
        final int pageIndex = mPageIndex;
        final Handler handler = mHost.getHandler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread, so the host must not touch views here.
                List<T> list = mHost.getListDataInThread(pageIndex);
                handler.obtainMessage(GET_LIST_DATA, pageIndex, 0, list).sendToTarget();
            }
        }).start();
    }

    /**
     * 处理列表数据的消息
     *
     * @return true代表是列表数据的消息
     */
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        if (msg.what != GET_LIST_DATA) {
            return false;
        }
        mLoading = false;
        int pageIndex = msg.arg1;
        List<T> tempList = (List<T>) msg.obj;
        if (mListView instanceof HHRefreshListView) {
            ((HHRefreshListView) mListView).onRefreshComplete();
        }
        // A failed later page leaves mPageCount at the previous full size, so the footer stays and
        // scrolling down again retries. For example, with page size 20, page 3 failing sets
        // mPageIndex to 2, and the next idle scroll at the bottom asks for page 3 again.
        if (tempList != null || pageIndex == 1) {
            mPageCount = tempList == null ? 0 : tempList.size();
        }
        // The footer goes once a page comes back short. For example, with page size 20, a page of
        // 7 gives mPageCount 7, the footer is removed and no further page is requested.
        if (mFooterView != null && mListView != null && mListView.getFooterViewsCount() > 0
                && mPageCount != mHost.getPageSize()) {
            mListView.removeFooterView(mFooterView);
        }
        if (tempList == null) {
            if (pageIndex == 1) {
                mHost.changeLoadState(HHLoadState.FAILED);
            } else {
                // 下一页加载失败时保留列表，下次滚动到底部时重新加载这一页
                mPageIndex = pageIndex - 1;
                HHTipUtils.getInstance().showToast(mHost.getPageContext(), R.string.hh_net_error);
            }
        } else if (tempList.isEmpty()) {
            if (pageIndex == 1) {
                mList.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                mHost.changeLoadState(HHLoadState.NODATA);
            } else {
                HHTipUtils.getInstance().showToast(mHost.getPageContext(), R.string.hh_no_data);
            }
        } else {
            mHost.changeLoadState(HHLoadState.SUCCESS);
            if (pageIndex == 1) {
                mList.clear();
                mList.addAll(tempList);
                mAdapter = mHost.instanceAdapter(mList);
                // The footer is added before setAdapter and marked not selectable, so taps on it
                // are not passed on as item clicks.
                if (mPageCount == mHost.getPageSize() && mListView.getFooterViewsCount() == 0) {
                    if (mFooterView == null) {
                        mFooterView = View.inflate(mHost.getPageContext(), R.layout.hh_include_footer, null);
                    }
                    mListView.addFooterView(mFooterView, null, false);
                }
                mListView.setAdapter(mAdapter);
            } else {
                // Later pages reuse the adapter built for page 1.
                mList.addAll(tempList);
                mAdapter.notifyDataSetChanged();
            }
        }
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 上一页是满的、最后一条已可见且停止滚动时加载下一页
        if (!mLoading && mAdapter != null && mPageCount == mHost.getPageSize()
                && mVisibleCount >= mAdapter.getCount() && scrollState == SCROLL_STATE_IDLE) {
            mPageIndex++;
            loadPage();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mListView instanceof HHRefreshListView) {
            ((HHRefreshListView) mListView).setFirstVisibleItem(firstVisibleItem);
        }
        // Counts adapter items up to the last visible row. For example, with one header, one
        // footer and 20 items, first visible 12 and 10 visible rows give 12 + 10 - 1 - 1 = 20,
        // which meets the adapter count and allows the next load.
        mVisibleCount = firstVisibleItem + visibleItemCount - mListView.getFooterViewsCount()
                - mListView.getHeaderViewsCount();
    }

    @Override
    public void onRefresh() {
        mPageIndex = 1;
        loadPage();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int headerCount = mListView.getHeaderViewsCount();
        // Positions include header views, so they are shifted down by the header count. A tap on a
        // header calls onRefreshComplete and nothing else, and a tap beyond the adapter items is
        // ignored.
        if (position < headerCount) {
            if (mListView instanceof HHRefreshListView) {
                ((HHRefreshListView) mListView).onRefreshComplete();
            }
        } else if (mAdapter != null && position - headerCount < mAdapter.getCount()) {
            mHost.onItemClickListener(position - headerCount);
        }
    }
}
