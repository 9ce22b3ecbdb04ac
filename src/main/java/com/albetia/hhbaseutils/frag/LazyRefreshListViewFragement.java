/*
 * Delays the first-page load until the page is visible. While hidden, onPageLoad only records a
 * pending load; setUserVisibleHint replays it when the page is shown and calls stopLoad when it is
 * hidden.
 */
package com.albetia.hhbaseutils.frag;

/**
 * 懒加载的可下拉刷新列表Fragment：放在ViewPager中时，第一次对用户可见时才加载第1页，
 * 变为不可见时调用stopLoad。不在ViewPager中时与HHBaseRefreshListViewFragement相同。
 */
public abstract class LazyRefreshListViewFragement<T> extends HHBaseRefreshListViewFragement<T> {
    /**
     * 是否有因不可见而推迟的加载
     */
    private boolean mPendingLoad = false;

    @Override
    public void onPageLoad() {
        if (getUserVisibleHint()) {
            mPendingLoad = false;
            super.onPageLoad();
        } else {
            mPendingLoad = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Runs first so that getUserVisibleHint already returns true when onPageLoad runs below;
        // otherwise the load would be deferred again.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mPendingLoad) {
                onPageLoad();
            }
        } else {
            stopLoad();
        }
    }

    /**
     * 页面变为不可见时调用，可在此停止正在进行的加载
     */
    protected void stopLoad() {
    }
}
