/*
 * A ViewPager whose touch handlers catch IllegalArgumentException from the parent and report the
 * event as unhandled, so multi-touch zooming in a child does not crash the pager.
 */
package com.albetia.utils.view.scaleimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 放ScaleImageView的ViewPager。双指缩放时ViewPager可能收到已抬起手指的事件而抛出
 * IllegalArgumentException（pointerIndex out of range），这里把这样的事件当作未处理。
 */
public class ScaleViewPager extends ViewPager {

    public ScaleViewPager(Context context) {
        super(context);
    }

    public ScaleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false means the pager does not intercept this event, so the child keeps
            // handling it.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
