/*
 * Holds a context and a list for a ListView adapter and leaves only getView to subclasses. The
 * list is kept by reference, so edits made to it show after notifyDataSetChanged.
 */
package com.albetia.hhbaseutils.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的基类，子类只需实现getView
 */
public abstract class HHBaseAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private final List<T> mList;

    public HHBaseAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 适配器使用的数据
     */
    public List<T> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        // A null list shows zero rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change when items are inserted or removed.
        return position;
    }
}
