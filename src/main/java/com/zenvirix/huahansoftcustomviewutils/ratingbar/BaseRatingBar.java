/*
 * Shows five star ImageViews, lit from the left according to the rounded rating. Each star gets a
 * click handler in the constructor but starts unclickable. setOnRatingChangeListener turns
 * clicking on or off for all stars. A click goes through setRating before the listener is told.
 */
package com.zenvirix.huahansoftcustomviewutils.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * <p>描述：五颗星的评分条，按整星显示（四舍五入）。设置了OnRatingChangeListener之后可以点击第n颗星把评分改为n，
 * 否则只用来显示。</p>
 */
public class BaseRatingBar extends LinearLayout {
    private static final int NUM_STARS = 5;
    private float rating;
    private OnRatingChangeListener ratingChangeListener;

    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating);
    }

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < NUM_STARS; i++) {
            // The star's 1-based count, captured so tapping the third star sets the rating to 3.
            final int stars = i + 1;
            ImageView star = new ImageView(context);
            star.setOnClickListener(v -> {
                if (ratingChangeListener != null) {
                    setRating(stars);
                    ratingChangeListener.onRatingChange(this, rating);
                }
            });
            // Comes after setOnClickListener because setting a click listener makes an Android
            // view clickable; this keeps stars inert until a listener is set.
            star.setClickable(false);
            addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        // Paints all five stars in their off state before any rating is given.
        setRating(0);
    }

    /**
     * 设置评分，超出0到5的部分按0或5算；不回调OnRatingChangeListener
     */
    public void setRating(float rating) {
        // Clamps to 0..5: 7 becomes 5 and -1 becomes 0. Math.round then lights stars, so 3.5
        // lights four and 2.4 lights two.
        this.rating = Math.max(0, Math.min(NUM_STARS, rating));
        for (int i = 0; i < NUM_STARS; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < Math.round(this.rating)
                    ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
    }

    /**
     * 设置后星星可以点击
     */
    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        ratingChangeListener = listener;
        for (int i = 0; i < NUM_STARS; i++) {
            getChildAt(i).setClickable(listener != null);
        }
    }
}
