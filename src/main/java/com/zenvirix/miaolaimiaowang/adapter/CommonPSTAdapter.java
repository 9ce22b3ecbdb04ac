/*
 * Serves a fixed list of Fragments to a ViewPager through FragmentPagerAdapter. The position maps
 * straight to the list index. The list is kept as given, so its order is the tab order.
 */
package com.zenvirix.miaolaimiaowang.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 标签页的ViewPager适配器：每页一个Fragment，页的顺序即标签的顺序
 */
public class CommonPSTAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> fragments;

    public CommonPSTAdapter(FragmentManager fm, Context context, List<? extends Fragment> fragments) {
        super(fm);
        // Keeps the caller's list itself; changing it afterwards changes getCount and getItem.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
