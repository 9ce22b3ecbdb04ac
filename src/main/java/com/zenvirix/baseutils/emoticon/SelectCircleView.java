package com.zenvirix.baseutils.emoticon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 表情页下方的圆点指示器：addChild 按页数加圆点，setSelectPosition 把当前页的圆点点亮。
 */
public class SelectCircleView extends LinearLayout {
    /** 选中与未选中圆点的颜色 */
    private static final int COLOR_SELECTED = Color.parseColor("#888888");
    private static final int COLOR_NORMAL = Color.parseColor("#DDDDDD");

    public SelectCircleView(Context context) {
        super(context);
        init();
    }

    public SelectCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * 添加count个圆点，第一个为选中状态
     */
    public void addChild(int count) {
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (6 * density);
        int margin = (int) (4 * density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            addView(dot, params);
        }
        setSelectPosition(0);
    }

    /**
     * 点亮第position个圆点，其余变暗
     */
    public void setSelectPosition(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
            getChildAt(i).setBackground(drawable);
        }
    }
}
