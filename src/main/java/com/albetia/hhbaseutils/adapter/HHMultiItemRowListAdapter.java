/*
 * Wraps a one-column adapter so that a ListView shows its items in rows of mItemsPerRow cells.
 * Each row is built fresh in getView from the wrapped adapter's views, and a click on a cell
 * reports that cell's position in the wrapped adapter. A DataSetObserver registered in the
 * constructor forwards the wrapped adapter's change and invalidate signals, so callers only need
 * to notify the wrapped adapter.
 */
package com.albetia.hhbaseutils.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 把一个单列的适配器按每行itemsPerRow个显示的适配器，点击回调的position为原适配器中的位置
 */
public class HHMultiItemRowListAdapter extends BaseAdapter {
    private final Context mContext;
    private final BaseAdapter mAdapter;
    private final int mItemsPerRow;
    private final int mSpacing;
    private final AdapterView.OnItemClickListener mItemClickListener;

    /**
     * @param adapter     原适配器
     * @param itemsPerRow 每行的个数
     * @param spacing     条目之间的间距（px）
     * @param listener    条目的点击监听，parent为null
     */
    public HHMultiItemRowListAdapter(Context context, BaseAdapter adapter, int itemsPerRow, int spacing,
                                     AdapterView.OnItemClickListener listener) {
        mContext = context;
        mAdapter = adapter;
        mItemsPerRow = itemsPerRow;
        mSpacing = spacing;
        mItemClickListener = listener;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    @Override
    public int getCount() {
        // Ceiling division: 7 items with 3 per row gives (7 + 2) / 3 = 3 rows, the last holding
        // one item. itemsPerRow must be at least 1.
        return (mAdapter.getCount() + mItemsPerRow - 1) / mItemsPerRow;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // The row's left and top padding plus each cell's right margin give the same spacing gap
        // at both edges and between cells.
        row.setPadding(mSpacing, mSpacing, 0, 0);
        for (int i = 0; i < mItemsPerRow; i++) {
            // With 3 per row, row 2 covers wrapped positions 6, 7 and 8.
            final int itemPosition = position * mItemsPerRow + i;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            params.rightMargin = mSpacing;
            if (itemPosition < mAdapter.getCount()) {
                // convertView is never reused here or passed on, so every call creates new item
                // views.
                final View itemView = mAdapter.getView(itemPosition, null, row);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener != null) {
                            // parent is passed as null, and the id comes from the wrapped adapter.
                            mItemClickListener.onItemClick(null, itemView, itemPosition, mAdapter.getItemId(itemPosition));
                        }
                    }
                });
                row.addView(itemView, params);
            } else {
                // 最后一行不满时用空白占位，使每个条目宽度相同
                row.addView(new View(mContext), params);
            }
        }
        return row;
    }
}
