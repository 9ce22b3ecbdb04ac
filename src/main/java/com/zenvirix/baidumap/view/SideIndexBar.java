/*
 * Index bar view that splits its height, minus padding and the navigation bar, into equal slots
 * for the 28 entries and draws each label centred in its slot. Touch handling maps the finger's y
 * position to a slot using the same slot height, so drawing and hit-testing stay aligned. A change
 * of slot updates the optional overlay and the listener. Releasing or cancelling clears the
 * selection and hides the overlay.
 */
package com.zenvirix.baidumap.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 城市列表右侧的索引条：竖排画出“当前”、A-Z和#，手指按下或滑动到某个索引时，
 * 在浮层上显示该索引并回调 onIndexChanged，抬起后浮层隐藏。
 */
public class SideIndexBar extends View {
    /**
     * The position given to the listener is the index into this array: 0 is the current-city entry
     * and 27 is "#".
     */
    private static final String[] INDEX_ITEMS = {"当前", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private static final int TEXT_COLOR = Color.parseColor("#666666");
    private static final int TEXT_COLOR_SELECTED = Color.parseColor("#333333");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 当前触摸到的索引，-1表示没有 */
    private int currentIndex = -1;
    /** 导航栏高度，画索引时让出这部分，避免被遮住 */
    private int navigationBarHeight;
    /**
     * Supplied by the caller; it is made visible while a slot is touched and set to GONE on
     * release.
     */
    private TextView overlayTextView;
    private OnIndexTouchedChangedListener onIndexChangedListener;

    public SideIndexBar(Context context) {
        super(context);
        init();
    }

    public SideIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The navigation bar height changes the slot height, so the bar is redrawn at once.
     */
    public void setNavigationBarHeight(int height) {
        navigationBarHeight = height;
        invalidate();
    }

    /**
     * 触摸时显示当前索引的浮层
     */
    public SideIndexBar setOverlayTextView(TextView textView) {
        overlayTextView = textView;
        return this;
    }

    public SideIndexBar setOnIndexChangedListener(OnIndexTouchedChangedListener listener) {
        onIndexChangedListener = listener;
        return this;
    }

    /**
     * 每个索引占的高度
     */
    private float getItemHeight() {
        // Example: a height of 1400 with a 100 navigation bar and no padding gives 1300 / 28 ≈
        // 46.4 per slot.
        return (float) (getHeight() - navigationBarHeight - getPaddingTop() - getPaddingBottom()) / INDEX_ITEMS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getItemHeight();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Offset from a slot's centre line to the baseline that centres the glyph box between
        // ascent and descent.
        float baselineOffset = (metrics.descent - metrics.ascent) / 2 - metrics.descent;
        float x = getWidth() / 2f;
        for (int i = 0; i < INDEX_ITEMS.length; i++) {
            paint.setColor(i == currentIndex ? TEXT_COLOR_SELECTED : TEXT_COLOR);
            paint.setFakeBoldText(i == currentIndex);
            // The slot centre is padding top + itemHeight * i + itemHeight / 2, shifted down by
            // the baseline offset.
            float y = getPaddingTop() + itemHeight * i + itemHeight / 2 + baselineOffset;
            canvas.drawText(INDEX_ITEMS[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float itemHeight = getItemHeight();
                // The slot height is zero or negative before layout, or when the navigation bar is
                // taller than the view; the touch is still consumed.
                if (itemHeight <= 0) {
                    return true;
                }
                // With slots of 46.4, y = 500 gives (int) 10.8 = 10, which is "J".
                int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
                // Touches above or below the bar clamp to the first or last entry, so a drag past
                // the bottom stays on "#".
                index = Math.max(0, Math.min(INDEX_ITEMS.length - 1, index));
                // Moves within the same slot do nothing, so the listener fires once per slot
                // entered.
                if (index != currentIndex) {
                    currentIndex = index;
                    if (overlayTextView != null) {
                        overlayTextView.setVisibility(VISIBLE);
                        overlayTextView.setText(INDEX_ITEMS[index]);
                    }
                    if (onIndexChangedListener != null) {
                        onIndexChangedListener.onIndexChanged(INDEX_ITEMS[index], index);
                    }
                    invalidate();
                }
                // Returning true keeps MOVE and UP events coming to this view for the rest of the
                // gesture.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                currentIndex = -1;
                if (overlayTextView != null) {
                    overlayTextView.setVisibility(GONE);
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * 触摸到的索引变化时回调
     */
    public interface OnIndexTouchedChangedListener {

        void onIndexChanged(String index, int position);
    }
}
