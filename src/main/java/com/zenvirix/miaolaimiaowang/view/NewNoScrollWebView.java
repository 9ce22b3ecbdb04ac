/*
 * WebView that returns false from onTouchEvent and so consumes no touch events itself. The page
 * cannot be scrolled or tapped by touch, and the events go back to the parent views.
 */
package com.zenvirix.miaolaimiaowang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class NewNoScrollWebView extends WebView {

    public NewNoScrollWebView(Context context) {
        super(context);
    }

    public NewNoScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewNoScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NewNoScrollWebView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
