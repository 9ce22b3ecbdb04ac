/*
 * ListView whose scrolling can be switched off with setScrollEnable while taps keep working. A
 * touch that lifts over a different row than it went down on is cancelled, so no item click fires
 * for it. dispatchTouchEvent records the row and the Y position at ACTION_DOWN and compares them
 * at UP or CANCEL.
 */
package com.zenvirix.miaolaimiaowang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class ScrollListView extends ListView {
    /**
     * 是否能滚动
     */
    private boolean mIsScroll = true;

    /**
     * 当前点击的position
     */
    private int mPosition;

    /**
     * 按下时的Y坐标
     */
    private float mDownY;

    public ScrollListView(Context context) {
        super(context);
    }

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置滚动状态
     */
    public void setScrollEnable(boolean enable) {
        mIsScroll = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 返回event的事件类型,与ACTION_MASK相与
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        // 禁止滑动
        if (action == MotionEvent.ACTION_MOVE && !mIsScroll) {
            // Consuming the move without passing it on stops all scrolling. Down and up events
            // still reach the list, so taps work.
            return true;
        }
        // 按下事件
        if (action == MotionEvent.ACTION_DOWN) {
            // 通过X和Y获取点击的是哪个item,返回position
            mPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
            // Kept for the touch-slop check at UP. For example, with a slop of 24 pixels a
            // 100-pixel drag onto another row ends normally, while a 10-pixel one is cancelled.
            mDownY = ev.getY();
            // Returns here so the down event is not dispatched a second time at the end.
            return super.dispatchTouchEvent(ev);
        }
        // 在该ListView上抬起或者被终止(activity异常或者其它)
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // 获得抬起位置的position
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            // 若抬起的位置与按下的位置不同
            if (position != mPosition) {
                // 设置为未按下状态
                this.setPressed(false);
                this.invalidate();
                // A drag that ends over a different row finishes normally so it can fling; any
                // other UP or CANCEL there reaches the list as CANCEL, so no item click fires, and
                // the pressed highlight is cleared.
                if (mIsScroll && action == MotionEvent.ACTION_UP && Math.abs(ev.getY() - mDownY)
                        > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    return super.dispatchTouchEvent(ev);
                }
                // A copy is changed rather than ev itself, since the caller owns ev. The copy is
                // recycled once the list has seen it.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                return true;
            } else {
                // super的dispatchTouchEvent,执行view本身的滑动处理
                super.dispatchTouchEvent(ev);
            }
        }
        // Moves while scrolling is on, and any actions not handled above, reach ListView unchanged
        // here.
        return super.dispatchTouchEvent(ev);
    }
}
