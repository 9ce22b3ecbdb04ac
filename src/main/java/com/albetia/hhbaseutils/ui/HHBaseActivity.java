/*
 * Base page that builds its own vertical layout (top area, weighted content frame, bottom area)
 * and a main-thread Handler, then calls initPage to create the content. onCreate's order matters:
 * the handler, the layouts and the title manager all exist before initPage, so subclasses can use
 * getHandler, the layout getters and setPageTitle from initView onward. Messages still queued when
 * the page is destroyed are dropped in onDestroy. It also wraps the permission check and the
 * request for denied permissions.
 */
package com.albetia.hhbaseutils.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;

import com.albetia.hhbaseutils.HHPermissionUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.manager.HHUiTopManager;

import java.util.List;

/**
 * 页面的基类。页面布局从上到下为：标题栏所在的布局（getBaseTopLayout），
 * 内容所在的布局（getBaseContainerLayout），底部布局（getBaseBottomLayout）。
 * 创建时依次调用initView（页面内容）、initValues、initListeners；
 * 子线程通过getHandler()/sendHandlerMessage发送的消息在主线程交给processHandlerMsg处理。
 */
public abstract class HHBaseActivity extends HHActivity {
    /**
     * isRequestPermissions发起权限请求时的请求码
     */
    public static final int REQUEST_CODE_BASE_PERMISSIONS = 0x7B01;

    private LinearLayout mParentLayout;
    private LinearLayout mTopLayout;
    private FrameLayout mContainerLayout;
    private LinearLayout mBottomLayout;
    private HHUiTopManager mTopManager;
    private Handler mHandler;
    /**
     * 页面是否计入友盟统计
     */
    private boolean mUseUMSDK = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound to the main Looper, so messages sent from worker threads through
        // sendHandlerMessage reach processHandlerMsg on the UI thread.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                processHandlerMsg(msg);
            }
        };
        mParentLayout = new LinearLayout(this);
        mParentLayout.setOrientation(LinearLayout.VERTICAL);
        mTopLayout = new LinearLayout(this);
        mTopLayout.setOrientation(LinearLayout.VERTICAL);
        mContainerLayout = new FrameLayout(this);
        mBottomLayout = new LinearLayout(this);
        mBottomLayout.setOrientation(LinearLayout.VERTICAL);
        mParentLayout.addView(mTopLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 lets the content frame take all the vertical space left after the
        // wrap-content top and bottom layouts.
        mParentLayout.addView(mContainerLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mParentLayout.addView(mBottomLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(mParentLayout);
        // Created after setContentView and before initPage, with mTopLayout as its container, so
        // the title bar is ready by the time initView runs.
        mTopManager = new HHUiTopManager(new HHDefaultTopViewManager(this), mTopLayout);
        // initPage is package-private so subclasses in this package, such as HHBaseDataActivity,
        // can replace it and create content later.
        initPage();
    }

    /**
     * 创建页面内容，子类可改变创建的时机
     */
    void initPage() {
        addPageContent(initView());
        initValues();
        initListeners();
    }

    /**
     * 把页面内容加到内容布局中
     */
    void addPageContent(View view) {
        if (view != null) {
            // Index 0 puts the page content beneath any views already added to the frame; a null
            // view adds nothing.
            mContainerLayout.addView(view, 0, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onDestroy() {
        // 页面关闭后不再处理子线程发来的消息
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 页面的内容
     */
    public abstract View initView();

    /**
     * 给控件设置数据
     */
    public abstract void initValues();

    /**
     * 给控件设置监听
     */
    public abstract void initListeners();

    /**
     * 在主线程处理getHandler()收到的消息
     */
    public abstract void processHandlerMsg(Message msg);

    /**
     * 设置页面是否计入友盟统计（应用未接入友盟SDK时只记录设置）
     */
    public void setUMSDK(boolean useUMSDK) {
        mUseUMSDK = useUMSDK;
    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * 获取一个发给getHandler()的消息
     */
    public Message getNewHandlerMessage() {
        // The message comes from the shared pool with this handler as its target, so it can be
        // passed to sendHandlerMessage or sent with sendToTarget.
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
        mTopManager.getAvalibleManager().setPageTitle(title);
    }

    public HHUiTopManager getTopManager() {
        return mTopManager;
    }

    /**
     * 整个页面的布局
     */
    public LinearLayout getBaseParentLayout() {
        return mParentLayout;
    }

    /**
     * 标题栏所在的布局
     */
    public LinearLayout getBaseTopLayout() {
        return mTopLayout;
    }

    /**
     * 页面内容所在的布局
     */
    public FrameLayout getBaseContainerLayout() {
        return mContainerLayout;
    }

    /**
     * 页面底部的布局
     */
    public LinearLayout getBaseBottomLayout() {
        return mBottomLayout;
    }

    /**
     * 是否已获取全部权限
     */
    public boolean isHavePermissions(String[] permissions) {
        return HHPermissionUtils.isPermissionGrant(this, permissions);
    }

    /**
     * 有未获取的权限时申请这些权限（请求码REQUEST_CODE_BASE_PERMISSIONS），
     * 用户曾拒绝过时同时提示msg
     *
     * @return true代表发起了申请，false代表权限已全部获取
     */
    public boolean isRequestPermissions(String[] permissions, String msg) {
        // Only the denied subset is requested; when nothing is denied the method returns false and
        // shows neither a toast nor a dialog.
        List<String> denied = HHPermissionUtils.findDeniedPermissions(this, permissions);
        if (denied.isEmpty()) {
            return false;
        }
        // shouldShowRequestPermissionRationale is true for a permission the user declined before;
        // the toast is shown at most once per call because the loop breaks on the first such
        // permission.
        for (String permission : denied) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                HHTipUtils.getInstance().showToast(this, msg);
                break;
            }
        }
        // The request is asynchronous: the answer arrives later in onRequestPermissionsResult with
        // REQUEST_CODE_BASE_PERMISSIONS, so true only means the request was started.
        ActivityCompat.requestPermissions(this, denied.toArray(new String[0]), REQUEST_CODE_BASE_PERMISSIONS);
        return true;
    }
}
