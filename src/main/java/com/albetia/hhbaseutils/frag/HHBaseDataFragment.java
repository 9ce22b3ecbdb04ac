/*
 * Replaces the base page setup with a load-state flow driven by HHLoadViewManager over the content
 * container. changeLoadState is the single entry point. It builds the content once on the first
 * SUCCESS, hides it in every other state, updates the load views and, for LOADING, calls
 * onPageLoad.
 */
package com.albetia.hhbaseutils.frag;

import android.view.View;

import com.albetia.hhbaseutils.manager.HHLoadViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;

/**
 * 需要加载数据的Fragment的基类，加载状态的处理与HHBaseDataActivity相同：
 * 创建视图时先调用initOnCreate，返回false时进入加载中状态并调用onPageLoad；
 * 第一次进入加载成功状态时才创建页面内容；加载失败页点击后重新加载。
 */
public abstract class HHBaseDataFragment extends HHBaseFragment {
    private HHLoadViewManager mLoadViewManager;
    private View mContentView;
    private boolean mContentCreated = false;

    @Override
    void initPage() {
        // Created before initOnCreate, so subclasses can already call changeLoadState or
        // getLoadViewManager there.
        mLoadViewManager = new HHLoadViewManager(getActivity(), getBaseContainerLayout());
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
     * 视图创建时调用（此时还没有页面内容）
     *
     * @return true代表页面已自己设置了加载状态；false时开始加载（onPageLoad）
     */
    public abstract boolean initOnCreate();

    /**
     * 加载页面数据，进入加载中状态时调用
     */
    public abstract void onPageLoad();

    /**
     * 改变页面的加载状态：LOADING时调用onPageLoad，SUCCESS时显示页面内容（第一次时创建）
     */
    public void changeLoadState(HHLoadState state) {
        // mContentCreated limits initView, initValues and initListeners to one run, even after
        // many SUCCESS calls.
        if (state == HHLoadState.SUCCESS && !mContentCreated) {
            mContentCreated = true;
            mContentView = initView();
            addPageContent(mContentView);
            initValues();
            initListeners();
        }
        if (mContentView != null) {
            mContentView.setVisibility(state == HHLoadState.SUCCESS ? View.VISIBLE : View.GONE);
        }
        // The load views are switched before onPageLoad runs. A load that reports its result
        // synchronously therefore leaves that later state on screen.
        mLoadViewManager.changeLoadState(state);
        if (state == HHLoadState.LOADING) {
            onPageLoad();
        }
    }

    public HHLoadViewManager getLoadViewManager() {
        return mLoadViewManager;
    }
}
