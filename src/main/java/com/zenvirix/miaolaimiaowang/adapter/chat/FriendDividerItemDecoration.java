/*
 * Reserves one pixel under every row and paints that strip in the background colour. Reserving and
 * painting work together: getItemOffsets opens the gap and onDraw fills it.
 */
package com.zenvirix.miaolaimiaowang.adapter.chat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.miaolaimiaowang.R;

/**
 * 好友列表行之间的1px分割线
 */
public class FriendDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();

    public FriendDividerItemDecoration(Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.background));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Opens a 1px gap under each row; without it the line would be painted over by the row
        // below.
        outRect.bottom = 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Fills that gap from the left padding to the width minus the right padding, so the
            // line does not run under padding.
            c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                    child.getBottom() + 1, paint);
        }
    }
}
