/*
 * Frame layout that draws a platform RippleDrawable over its children when pressed.
 */
package com.albetia.hhbaseutils.rippleview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 点击时有水波纹效果的布局，点击事件设置在本布局上
 */
public class MaterialRippleLayout extends FrameLayout {

    public MaterialRippleLayout(Context context) {
        super(context);
        init();
    }

    public MaterialRippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Clickable so the layout receives press state. The white ColorDrawable is the mask that
        // keeps the translucent ripple inside the bounds, and it is drawn as foreground above the
        // children.
        setClickable(true);
        setForeground(new RippleDrawable(ColorStateList.valueOf(Color.parseColor("#33000000")), null,
                new ColorDrawable(Color.WHITE)));
    }
}
