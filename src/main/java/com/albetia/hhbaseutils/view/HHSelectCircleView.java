/*
 * Exposes SelectCircleView in this package with the two standard view constructors, so layouts can
 * inflate it.
 */
package com.albetia.hhbaseutils.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zenvirix.baseutils.emoticon.SelectCircleView;

/**
 * 圆点指示器：addChild按页数加圆点，setSelectPosition点亮当前页的圆点
 */
public class HHSelectCircleView extends SelectCircleView {

    public HHSelectCircleView(Context context) {
        super(context);
    }

    public HHSelectCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
