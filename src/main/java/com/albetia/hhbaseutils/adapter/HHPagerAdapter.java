/*
 * Base ViewPager adapter over a list, where each page's View itself serves as the key object.
 */
package com.albetia.hhbaseutils.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * ViewPager适配器的基类，子类创建每一页（加入container并返回该页）
 */
public abstract class HHPagerAdapter<T> extends PagerAdapter {
    private final List<T> mList;
    private final Context mContext;

    public HHPagerAdapter(List<T> list, Context context) {
        mList = list;
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds only if instantiateItem returns the very View it added to the container.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Hands the subclass the list element for this page.
        return instantiateItem(container, position, mList.get(position));
    }

    /**
     * 创建第position页
     *
     * @return 加入container的页面View
     */
    public abstract Object instantiateItem(ViewGroup container, int position, T model);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Casts the key back to View and removes it, which again relies on instantiateItem
        // returning the page View.
        container.removeView((View) object);
    }
}
