/*
 * Shrinks ViewPager pages as they move away from the centre position, down to at least 0.96 in X
 * and 0.9 in Y.
 */
package com.zenvirix.huahansoftcustomviewutils.banner.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * <p>描述：（ViewPager滚动改变ImageView大小）</p>
 */
public class ScaleYTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.96f;
    private static final float MIN_SCALE_Y = 0.9f;

    @Override
    public void transformPage(View page, float position) {
        // Only Y is set here; X keeps the page's previous scale.
        if (position < -1) {
            page.setScaleY(MIN_SCALE_Y);
        } else if (position <= 1) {
            // At position 0.05, X is max(0.96, 0.95) = 0.96 and Y is 0.95; at position 0 both are
            // 1.
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float scaleFactorY = Math.max(MIN_SCALE_Y, 1 - Math.abs(position));
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactorY);
        } else {
            // Past 1, 1-|position| is negative, so both scales clamp to their minimums.
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float scaleFactorY = Math.max(MIN_SCALE_Y, 1 - Math.abs(position));
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactorY);
        }
    }
}
