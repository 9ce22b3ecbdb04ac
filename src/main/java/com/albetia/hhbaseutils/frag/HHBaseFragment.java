/*
 * Builds, in code, a vertical page with top, container and bottom areas, puts a
 * HHFragDefaulTopManager title bar in the top area and fills the container through initPage. The
 * layout is created once per fragment instance. Later onCreateView calls detach and return the
 * same tree, so initPage and its callbacks do not run again. A main-looper Handler delivers
 * messages to processHandlerMsg only while the fragment is added, and it is emptied in onDestroy.
 * The permission helpers wrap HHPermissionUtils and request what is missing with a fixed request
 * code.
 */
package com.albetia.hhbaseutils.frag;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.albetia.hhbaseutils.HHPermissionUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.manager.HHFragDefaulTopManager;

import java.util.List;

/**
 * Fragment的基类，布局与HHBaseActivity相同：标题栏所在的布局、内容所在的布局、底部布局。
 * 第一次创建视图时依次调用initView、initValues、initListeners，之后重建视图时沿用已创建的布局；
 * 子线程发给getHandler()的消息在主线程交给processHandlerMsg处理。
 */
public abstract class HHBaseFragment extends Fragment {
    /**
     * isRequestPermissions发起权限请求时的请求码
     */
    public static final int REQUEST_CODE_BASE_PERMISSIONS = 0x7B02;

    private LinearLayout mParentLayout;
    private LinearLayout mTopLayout;
    private FrameLayout mContainerLayout;
    private LinearLayout mBottomLayout;
    private HHTopViewManagerImp mTopManager;
    /**
     * Messages that arrive while the fragment is not added are dropped, so processHandlerMsg runs
     * only while the fragment is attached to an Activity.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (isAdded()) {
                processHandlerMsg(msg);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so the kept layout is removed from its old container
        // before it is returned again.
        if (mParentLayout != null) {
            if (mParentLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) mParentLayout.getParent()).removeView(mParentLayout);
            }
            return mParentLayout;
        }
        Context context = getActivity();
        mParentLayout = new LinearLayout(context);
        mParentLayout.setOrientation(LinearLayout.VERTICAL);
        mTopLayout = new LinearLayout(context);
        mTopLayout.setOrientation(LinearLayout.VERTICAL);
        mContainerLayout = new FrameLayout(context);
        mBottomLayout = new LinearLayout(context);
        mBottomLayout.setOrientation(LinearLayout.VERTICAL);
        mParentLayout.addView(mTopLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mParentLayout.addView(mContainerLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mParentLayout.addView(mBottomLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The title bar exists before initPage, so subclasses can set the title from initView or
        // initValues.
        mTopManager = new HHFragDefaulTopManager(getActivity());
        mTopLayout.addView(mTopManager.getTopView());
        // Runs after all three areas exist, since initPage and subclasses reach them through the
        // getters.
        initPage();
        return mParentLayout;
    }

    /**
     * 创建页面内容，子类可改变创建的时机
     */
    void initPage() {
        // Order matters: initValues and initListeners run after the content view is added, so they
        // can use its children.
        addPageContent(initView());
        initValues();
        initListeners();
    }

    void addPageContent(View view) {
        if (view != null) {
            // Index 0 draws the content beneath any other children of the FrameLayout. A null view
            // adds nothing.
            mContainerLayout.addView(view, 0, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onDestroy() {
        // Passing null drops every pending message and callback, so none reaches a destroyed
        // fragment.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 页面的内容
     */
    public abstract View initView();

    public abstract void initValues();

    public abstract void initListeners();

    /**
     * 在主线程处理getHandler()收到的消息
     */
    public abstract void processHandlerMsg(Message msg);

    /**
     * 页面的Context，即所在的Activity
     */
    public Context getPageContext() {
        // Null when the fragment is not attached to an Activity.
        return getActivity();
    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * obtainMessage reuses a pooled Message whose target is this handler.
     */
    public Message getNewHandlerMessage() {
        return mHandler.obtainMessage();
    }

    public void sendHandlerMessage(Message msg) {
        mHandler.sendMessage(msg);
    }

    public void sendHandlerMessage(int what) {
        mHandler.sendEmptyMessage(what);
    }

    public <T extends View> T getViewByID(View parent, int id) {
        return HHViewHelper.getViewByID(parent, id);
    }

    public void setPageTitle(int titleResID) {
        setPageTitle(getString(titleResID));
    }

    public void setPageTitle(CharSequence title) {
        // Only valid after onCreateView has created mTopManager.
        mTopManager.setPageTitle(title);
    }

    /**
     * 当前使用的标题栏（默认为HHFragDefaulTopManager）
     */
    public HHTopViewManagerImp getAvalibleTopManager() {
        return mTopManager;
    }

    public LinearLayout getBaseParentLayout() {
        return mParentLayout;
    }

    public LinearLayout getBaseTopLayout() {
        return mTopLayout;
    }

    public FrameLayout getBaseContainerLayout() {
        return mContainerLayout;
    }

    public LinearLayout getBaseBottomLayout() {
        return mBottomLayout;
    }

    /**
     * 是否已获取全部权限
     */
    public boolean isHavePermissions(String[] permissions) {
        return HHPermissionUtils.isPermissionGrant(getActivity(), permissions);
    }

    /**
     * 有未获取的权限时申请这些权限（请求码REQUEST_CODE_BASE_PERMISSIONS），用户曾拒绝过时同时提示msg
     *
     * @return true代表发起了申请，false代表权限已全部获取
     */
    public boolean isRequestPermissions(String[] permissions, String msg) {
        // Only permissions not yet granted are requested, so permissions already granted cause no
        // prompt.
        List<String> denied = HHPermissionUtils.findDeniedPermissions(getActivity(), permissions);
        if (denied.isEmpty()) {
            return false;
        }
        for (String permission : denied) {
            // msg is shown at most once, and only when the system says a rationale is due for at
            // least one denied permission, typically after an earlier refusal.
            if (shouldShowRequestPermissionRationale(permission)) {
                HHTipUtils.getInstance().showToast(getActivity(), msg);
                break;
            }
        }
        // The result arrives in this fragment's onRequestPermissionsResult with
        // REQUEST_CODE_BASE_PERMISSIONS.
        requestPermissions(denied.toArray(new String[0]), REQUEST_CODE_BASE_PERMISSIONS);
        return true;
    }
}
