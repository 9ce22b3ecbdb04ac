/*
 * Replaces the parent's immediate content creation with a state machine driven by changeLoadState.
 * mLoadViewManager owns the status pages inside the content frame, while the real content view is
 * built once, lazily, and afterwards only shown or hidden.
 */
package com.albetia.hhbaseutils.ui;

import android.view.View;

import com.albetia.hhbaseutils.manager.HHLoadViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;

/**
 * 需要加载数据的页面的基类，页面有加载中、加载成功、暂无数据、加载失败四种状态（changeLoadState）。
 * 创建时先调用initOnCreate，返回false时进入加载中状态并调用onPageLoad加载数据；
 * 第一次进入加载成功状态时才创建页面内容（initView、initValues、initListeners）。
 * 加载失败页点击后重新加载。
 */
public abstract class HHBaseDataActivity extends HHBaseActivity {
    private HHLoadViewManager mLoadViewManager;
    private View mContentView;
    private boolean mContentCreated = false;

    @Override
    void initPage() {
        // Created before initOnCreate runs, so a subclass can already change states or status
        // pages from there.
        mLoadViewManager = new HHLoadViewManager(this, getBaseContainerLayout());
        mLoadViewManager.setLoaddingViewClickListener(HHLoadState.FAILED, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLoadState(HHLoadState.LOADING);
            }
        }, false);
        if (!initOnCreate()) {
            changeLoadState(HHLoadState.LOADING);
        }
    }

    /**
     * 页面创建时调用（此时还没有页面内容），可设置标题等
     *
     * @return true代表页面已自己设置了加载状态，不需要再加载；false时开始加载（onPageLoad）
     */
    public abstract boolean initOnCreate();

    /**
     * 加载页面数据，进入加载中状态时调用，一般在子线程请求数据，结果交给processHandlerMsg后再调用changeLoadState
     */
    public abstract void onPageLoad();

    /**
     * 改变页面的加载状态：LOADING时调用onPageLoad，SUCCESS时显示页面内容（第一次时创建）
     */
    public void changeLoadState(HHLoadState state) {
        // mContentCreated keeps creation to one time, so later SUCCESS calls, for example after a
        // reload, reuse the same view instead of inflating a second copy.
        if (state == HHLoadState.SUCCESS && !mContentCreated) {
            mContentCreated = true;
            mContentView = initView();
            addPageContent(mContentView);
            initValues();
            initListeners();
        }
        // Before the first SUCCESS mContentView is null and only the status page changes.
        if (mContentView != null) {
            mContentView.setVisibility(state == HHLoadState.SUCCESS ? View.VISIBLE : View.GONE);
        }
        mLoadViewManager.changeLoadState(state);
        // onPageLoad runs last, after the loading page is showing, so a subclass that calls
        // changeLoadState directly inside onPageLoad still ends in the state it set.
        if (state == HHLoadState.LOADING) {
            onPageLoad();
        }
    }

    /**
     * 加载状态页的管理，可修改各状态页的图片、文字和点击事件
     */
    public HHLoadViewManager getLoadViewManager() {
        return mLoadViewManager;
    }
}
