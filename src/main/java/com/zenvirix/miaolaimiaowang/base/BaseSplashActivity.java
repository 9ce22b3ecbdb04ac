/*
 * Base splash screen that shows a full-screen image, creates the cache, image and log directories,
 * and after a delay calls onSplashImageFinish once. Subclasses supply the bundled image, the next
 * step and the server image loader. When isUseLocalFile is overridden to return true, a saved
 * image path is shown and loadImageFromServer is called. The delay comes from getSplashLastTime,
 * and the timer is cancelled if the page finishes first.
 */
package com.zenvirix.miaolaimiaowang.base;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.albetia.hhbaseutils.HHFileUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.constant.ConstantParam;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 需要布局文件 hh_activity_splash.xml<br>
 * 启动画面界面基类 初始化数据<br>
 * 因为只是显示一下，所以不需要实现Handler事件。<br>
 *
 */
public abstract class BaseSplashActivity extends HHBaseActivity {
    private RelativeLayout mSplashLayout;
    private ImageView mSplashImageView;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this runs ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.hh_activity_splash, null);
        mSplashImageView = (ImageView) HHViewHelper.getViewByID(view, R.id.hh_img_splash);
        mSplashLayout = (RelativeLayout) HHViewHelper.getViewByID(view, R.id.hh_rl_splash);
        return view;
    }

    @Override
    public void initValues() {
        getBaseTopLayout().removeAllViews();
        HHFileUtils.createDir(ConstantParam.BASE_CACHR_DIR);
        HHFileUtils.createDir(ConstantParam.IMAGE_SAVE_CACHE);
        HHFileUtils.createDir(ConstantParam.LOG_SAVE_CACHE);
        // 设置启动图片
        setSplashImage();
        timer = new Timer();

        // The callback runs on the Timer's own thread, not the main thread. With the default delay
        // it fires at 1500 ms, and the 1000 ms period would repeat it at 2500 ms. Cancelling in
        // the first run stops that, so it fires only once.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                onSplashImageFinish();
                timer.cancel();
                timer = null;
            }
        }, getSplashLastTime(), 1000);
    }

    private SharedPreferences getSharedPreferences() {
        return getSharedPreferences("preference_file", MODE_PRIVATE);
    }

    /**
     * 设置启动页背景
     */
    private void setSplashImage() {
        if (isUseLocalFile()) {
            // The stored path is read through UserInfoUtils under this key; an empty or missing
            // path falls back to the bundled image.
            String path = UserInfoUtils.getUserInfo(getPageContext(), "preference_splash_drawable_local_path");
            Log.i("cyb", "setSplashImage path==" + path);
            if (TextUtils.isEmpty(path)) {
                mSplashImageView.setImageResource(getSplashImageID());
            } else {
                try {
                    Glide.with(this).load(path).into(mSplashImageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Called on every start when local files are used, after the current image is already
            // shown.
            loadImageFromServer();
        } else {
            mSplashImageView.setImageResource(getSplashImageID());
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    protected void onStop() {
        // Cancelling only when finishing keeps the countdown running if the page is merely hidden,
        // and stops the callback from firing after the page has closed.
        if (isFinishing()) {
            if (timer != null) {
                timer.cancel();
            }
        }
        super.onStop();
    }

    /**
     * 从服务器中加载图片<br>
     * 需要把图片的path保存到本地文件中，通常保存在SharedPreferences中
     */
    protected abstract void loadImageFromServer();

    @Override
    public void processHandlerMsg(Message msg) {

    }

    /**
     * 当倒计时结束时调用<br>
     * 只是会调用一次<br>
     * 可以在这个方法中 判断是否跳转到广告页或引导页<br>
     */
    protected abstract void onSplashImageFinish();

    /**
     * 获取启动页图片资源ID
     */
    protected abstract int getSplashImageID();

    /**
     * 是否使用 从服务器加载下来的图片 默认是false,不使用
     */
    protected boolean isUseLocalFile() {
        return false;
    }

    /**
     * 获取启动画面持续时间（毫秒），默认1.5秒
     */
    protected int getSplashLastTime() {
        return 1500;
    }

    /**
     * 获取装启动画面的布局
     */
    protected final RelativeLayout getSplashLayout() {
        return mSplashLayout;
    }
}
