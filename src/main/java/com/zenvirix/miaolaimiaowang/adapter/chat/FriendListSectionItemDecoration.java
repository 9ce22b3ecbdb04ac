/*
 * Draws a letter header above the first row of each group in a friend list. The decoration reads
 * the same list as the adapter, so the list must be in adapter order and sorted by first letter.
 * getItemOffsets opens a header-height gap above rows where the letter changes, and onDraw paints
 * the band and letter into that gap for every visible group start.
 */
package com.zenvirix.miaolaimiaowang.adapter.chat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.model.chat.FriendListModel;

import java.util.List;

/**
 * 好友列表的字母分组标题：按首字母排好序的列表里，每组第一行上方画出该组字母
 */
public class FriendListSectionItemDecoration extends RecyclerView.ItemDecoration {
    private final List<FriendListModel> list;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int sectionHeight;
    private final int textPadding;

    public FriendListSectionItemDecoration(Context context, List<FriendListModel> list) {
        this.list = list;
        // Header height and text inset are converted from dp to pixels once here.
        sectionHeight = HHDensityUtils.dip2px(context, 28);
        textPadding = HHDensityUtils.dip2px(context, 15);
        backgroundPaint.setColor(ContextCompat.getColor(context, R.color.background));
        textPaint.setColor(ContextCompat.getColor(context, R.color.text_black));
        // Text size is set in pixels from 14dp, so it follows density but not the user's font
        // scale.
        textPaint.setTextSize(HHDensityUtils.dip2px(context, 14));
    }

    /**
     * 该位置是否为一组的第一行
     */
    private boolean isSectionStart(int position) {
        // With letters A, A, B, positions 0 and 2 start groups. getFirstLetter must not be null,
        // since equals is called on it.
        return position == 0 || !list.get(position).getFirstLetter().equals(list.get(position - 1).getFirstLetter());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed can report NO_POSITION; skipping it avoids reading the list at -1.
        if (position != RecyclerView.NO_POSITION && isSectionStart(position)) {
            // Room for the header, which onDraw fills directly above the row.
            outRect.top = sectionHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !isSectionStart(position)) {
                continue;
            }
            // The header band ends at the row's top and starts sectionHeight above it, inside the
            // gap opened by getItemOffsets.
            int bottom = child.getTop();
            c.drawRect(parent.getPaddingLeft(), bottom - sectionHeight, parent.getWidth() - parent.getPaddingRight(),
                    bottom, backgroundPaint);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // Centres the text in the band: ascent is negative, so with a height of 84, ascent -39
            // and descent 10, the baseline is bottom - 42 + 14.5 = bottom - 27.5.
            float baseline = bottom - sectionHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
            c.drawText(list.get(position).getFirstLetter(), parent.getPaddingLeft() + textPadding, baseline, textPaint);
        }
    }
}
