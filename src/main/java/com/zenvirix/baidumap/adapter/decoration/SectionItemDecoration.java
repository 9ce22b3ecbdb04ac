/*
 * Draws a light header band with the section name above the first city of each run of equal
 * sections in a RecyclerView. getItemOffsets reserves sectionHeight pixels above those rows, and
 * onDraw paints into that space. Both rely on isSectionStart over the same list, so the list must
 * be sorted by section and indexed like the adapter. The list is held by reference, so edits to it
 * show up at the next layout.
 */
package com.zenvirix.baidumap.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.baidumap.model.HHLocationCityModel;

import java.util.List;

/**
 * 城市列表的分组标题：每个分组（首字母、“当前城市”）的第一项上方画出分组名
 */
public class SectionItemDecoration extends RecyclerView.ItemDecoration {
    private final List<HHLocationCityModel> mData;
    private final Paint bgPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int sectionHeight;
    private final int textPadding;

    public SectionItemDecoration(Context context, List<HHLocationCityModel> data) {
        mData = data;
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are given in dp and converted to pixels by density; for example, 28dp at density 3
        // gives 84px of header space.
        sectionHeight = (int) (28 * density);
        textPadding = (int) (15 * density);
        bgPaint.setColor(Color.parseColor("#F4F4F4"));
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * 该位置是否为分组的第一项
     */
    private boolean isSectionStart(int position) {
        // getChildAdapterPosition returns -1 for views that are being removed, so such rows get no
        // header and no offset.
        if (position < 0 || position >= mData.size()) {
            return false;
        }
        // A row starts a section when its section name differs from the previous row's, e.g.
        // "A","A","B" marks positions 0 and 2.
        return position == 0 || !mData.get(position).getSection().equals(mData.get(position - 1).getSection());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, isSectionStart(position) ? sectionHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!isSectionStart(position)) {
                continue;
            }
            // The band fills the offset made by getItemOffsets, from the child's top up by
            // sectionHeight.
            int bottom = child.getTop();
            int top = bottom - sectionHeight;
            c.drawRect(left, top, right, bottom, bgPaint);
            // metrics.top is negative, so this expression centres the text's full glyph box
            // vertically within the band.
            float baseline = top + (sectionHeight - metrics.bottom - metrics.top) / 2f;
            c.drawText(mData.get(position).getSection(), left + textPadding, baseline, textPaint);
        }
    }
}
