/*
 * Builds and restyles the moments list top bar. getTopView inflates the layout once, caches its
 * views and keeps the latest Context. The init methods do nothing until that view exists.
 * setStartValue, setChangeValue and setEndValue recolour the bar for the start, scrolling and end
 * states. Those three use the cached views and context with no null check, so getTopView must be
 * called first.
 */
package com.zenvirix.basemoments.manager;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.zenvirix.basemoments.R;
import com.zenvirix.basemoments.imp.IMomentsDynamicTopViewListener;

public class MomentsDynamicTopViewManager {
    private Context context;
    private View topView;
    private RelativeLayout topLayout;
    private TextView backTextView;
    private TextView titleTextView;
    private TextView publishTextView;
    private TextView searchTextView;
    private IMomentsDynamicTopViewListener listener;

    public View getTopView(Context context) {
        // The context is replaced on every call but the view is inflated only once; later contexts
        // are used only for colour and size lookups.
        this.context = context;
        if (topView == null) {
            topView = View.inflate(context, R.layout.moments_include_dynamic_list_top, null);
            topLayout = topView.findViewById(R.id.rl_moments_dynamic_top);
            backTextView = topView.findViewById(R.id.tv_moments_dynamic_top_back);
            titleTextView = topView.findViewById(R.id.tv_moments_dynamic_top_title);
            searchTextView = topView.findViewById(R.id.tv_moments_dynamic_top_search);
            publishTextView = topView.findViewById(R.id.tv_moments_dynamic_top_publish);
        }
        return topView;
    }

    public void initValue() {
        if (topView != null) {
            titleTextView.setText(R.string.moments);
        }
    }

    public void initListener(IMomentsDynamicTopViewListener listener) {
        // When no view exists yet, the listener is not stored either. The click handlers read the
        // field at tap time, so a null listener makes taps do nothing.
        if (topView != null) {
            this.listener = listener;
            backTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MomentsDynamicTopViewManager.this.listener != null) {
                        MomentsDynamicTopViewManager.this.listener.onBackListener();
                    }
                }
            });
            publishTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MomentsDynamicTopViewManager.this.listener != null) {
                        MomentsDynamicTopViewManager.this.listener.onPublishListener();
                    }
                }
            });
            searchTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MomentsDynamicTopViewManager.this.listener != null) {
                        MomentsDynamicTopViewManager.this.listener.onSearchListener();
                    }
                }
            });
        }
    }

    /**
     * 自己\好友广场
     */
    public void initSelfValue() {
        if (topView != null) {
            // Swaps the publish icon for a message icon. setStartValue and setEndValue set the
            // publish icon again, so this must run after them to last.
            publishTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.moments_dynamic_top_msg_black, 0, 0, 0);
        }
    }

    /**
     * 他人广场
     */
    public void initFriendValue() {
        if (topView != null) {
            // Hiding survives later state changes, because setStartValue and setEndValue change
            // only the icon, not visibility.
            publishTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 开始值
     */
    public void setStartValue() {
        backTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.moments_base_back_white, 0, 0, 0);
        publishTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.moments_dynamic_publish_white, 0, 0, 0);
        topLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.background));
        // The start state clears the title; setEndValue sets it to the app name.
        titleTextView.setText("");
    }

    public void setChangeValue(int top) {
        int color = ContextCompat.getColor(context, R.color.white);
        int topViewHeight = HHDensityUtils.dip2px(context, 48);
        // Widening to float keeps the division below fractional; with ints, any top smaller than
        // the bar height would give alpha 0.
        float scrollTop = top;
        // Alpha grows with scroll relative to the 48 dp bar height. If dip2px returns 96 and top
        // is 48, alpha is 48 / 96 * 255 = 127.5, cast to 127.
        float alpha = scrollTop / topViewHeight * 255;
        // The red, green and blue channels are unpacked from the white resource colour, so only
        // alpha changes while scrolling.
        topLayout.setBackgroundColor(Color.argb((int) alpha, (color & 0xFF0000) >> 16, (color & 0x00FF00) >> 8, (color & 0xFF)));
    }

    /**
     * 结束值
     */
    public void setEndValue() {
        backTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.moments_base_back_black, 0, 0, 0);
        publishTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.moments_dynamic_publish_black, 0, 0, 0);
        topLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        titleTextView.setText(R.string.app_name);
    }
}
