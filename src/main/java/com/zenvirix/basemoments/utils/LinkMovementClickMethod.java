/*
 * Handles touches on TextView text so that a ClickableSpan fires only when the finger lifts within
 * 500 ms of pressing on a link. A press on a link selects the span's text and records the time. A
 * touch off any link clears the selection, and all other events go to the standard link movement
 * handling.
 */
package com.zenvirix.basemoments.utils;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 自定义LinkMovement，按下后在限定时间内抬起才触发超链接点击
 */
public class LinkMovementClickMethod extends LinkMovementMethod {
    private static LinkMovementClickMethod sInstance;

    /**
     * Time of the last press on a link; getInstance hands out one shared object, so every TextView
     * using it shares this value.
     */
    private long lastClickTime = 0;

    // 按下到抬起的最大时间间隔
    private static final long CLICK_DELAY = 500;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Touch coordinates are shifted by padding and scroll into the layout's text space
            // before the line and character offset under the finger are looked up.
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    // The lift is timed against the last press on any link, not against the span
                    // under the finger; for example, a 300 ms press clicks and a 600 ms press does
                    // not.
                    if (System.currentTimeMillis() - lastClickTime < CLICK_DELAY) {
                        link[0].onClick(widget);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection
                            .setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));

                    lastClickTime = System.currentTimeMillis();
                }
                // Returning true on a link consumes the event, so the parent method does not also
                // act on it.
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    public static LinkMovementClickMethod getInstance() {
        if (sInstance == null)
            sInstance = new LinkMovementClickMethod();

        return sInstance;
    }
}
