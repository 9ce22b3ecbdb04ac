/*
 * Overlays state pages on a FrameLayout that holds the page content. The constructor inflates one
 * full-size, hidden view each for LOADING, NODATA and FAILED and adds it to the container.
 * changeLoadState shows at most one of them and raises it to the front; SUCCESS has no view, so it
 * hides all three and reveals the content. Text and image come from the app-wide HHLoadViewInfo
 * for the state when present, else from built-in strings, and can be changed later through
 * setLoaddingViewInfo.
 */
package com.albetia.hhbaseutils.manager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHLoadViewInfo;
import com.albetia.hhbaseutils.ui.HHApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 加载状态页（加载中、暂无数据、加载失败）的管理，状态页盖在页面内容之上
 */
public class HHLoadViewManager {
    private final Context mContext;
    private final FrameLayout mContainer;
    private final Map<HHLoadState, View> mStateViews = new HashMap<>();

    public HHLoadViewManager(Context context, FrameLayout container) {
        mContext = context;
        mContainer = container;
        addStateView(HHLoadState.LOADING, R.string.hh_loading);
        addStateView(HHLoadState.NODATA, R.string.hh_no_data);
        addStateView(HHLoadState.FAILED, R.string.hh_load_failed);
    }

    private void addStateView(HHLoadState state, int defaultTextID) {
        View view = View.inflate(mContext, R.layout.hh_include_load_state, null);
        ProgressBar progressBar = HHViewHelper.getViewByID(view, R.id.hh_pb_load);
        // Only the loading page keeps its spinner, tinted with the app accent colour; when that
        // colour is 0 the default tint stays.
        if (state == HHLoadState.LOADING) {
            int accentColor = HHApplication.getAccentColor();
            if (accentColor != 0) {
                progressBar.setIndeterminateTintList(ColorStateList.valueOf(accentColor));
            }
        } else {
            progressBar.setVisibility(View.GONE);
        }
        // 状态页拦截点击，避免点到下面的内容
        view.setClickable(true);
        view.setVisibility(View.GONE);
        mStateViews.put(state, view);
        mContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs after the view is stored in mStateViews, because setLoaddingViewInfo looks it up
        // there and would otherwise return early.
        HHLoadViewInfo info = HHApplication.getAppLoadViewInfo(state);
        if (info != null) {
            setLoaddingViewInfo(state, info.getImageResID(), info.getText());
        } else {
            setLoaddingViewInfo(state, 0, mContext.getString(defaultTextID));
        }
    }

    /**
     * 设置状态页的图片和文字
     *
     * @param imageResID 图片资源id，0为不显示图片
     */
    public void setLoaddingViewInfo(HHLoadState state, int imageResID, String text) {
        View view = mStateViews.get(state);
        // SUCCESS, or any state without a page, is ignored.
        if (view == null) {
            return;
        }
        ImageView imageView = HHViewHelper.getViewByID(view, R.id.hh_img_load);
        TextView textView = HHViewHelper.getViewByID(view, R.id.hh_tv_load);
        if (imageResID != 0) {
            imageView.setImageResource(imageResID);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        textView.setText(text);
        // A null or empty text hides the text view, so a page can show just the image.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置状态页的点击事件
     *
     * @param onlyText true时只有文字可点击，false时整个状态页可点击
     */
    public void setLoaddingViewClickListener(HHLoadState state, View.OnClickListener listener, boolean onlyText) {
        View view = mStateViews.get(state);
        if (view == null) {
            return;
        }
        TextView textView = HHViewHelper.getViewByID(view, R.id.hh_tv_load);
        // The whole page stays clickable from addStateView, so with onlyText it still swallows
        // taps outside the text; setting the text's listener makes the text clickable.
        if (onlyText) {
            view.setOnClickListener(null);
            textView.setOnClickListener(listener);
        } else {
            textView.setOnClickListener(null);
            // Removing the listener leaves the text clickable, so clickability is turned off to
            // let taps fall through to the page's listener.
            textView.setClickable(false);
            view.setOnClickListener(listener);
        }
    }

    /**
     * 显示state对应的状态页，SUCCESS时全部隐藏
     */
    public void changeLoadState(HHLoadState state) {
        for (Map.Entry<HHLoadState, View> entry : mStateViews.entrySet()) {
            View view = entry.getValue();
            view.setVisibility(entry.getKey() == state ? View.VISIBLE : View.GONE);
            if (entry.getKey() == state) {
                view.bringToFront();
            }
        }
    }
}
