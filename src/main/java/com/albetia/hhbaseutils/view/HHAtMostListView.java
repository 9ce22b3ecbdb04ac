/*
 * List that measures its full content height, so a surrounding scrolling parent does the
 * scrolling.
 */
package com.albetia.hhbaseutils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 显示全部条目、不自己滚动的ListView，用于放在ScrollView等可滚动的布局中
 */
public class HHAtMostListView extends ListView {

    public HHAtMostListView(Context context) {
        super(context);
    }

    public HHAtMostListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度取能放下全部条目的最大值
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // MAX_VALUE >> 2 fits the size bits of a MeasureSpec, because the top two bits hold the
        // mode.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
