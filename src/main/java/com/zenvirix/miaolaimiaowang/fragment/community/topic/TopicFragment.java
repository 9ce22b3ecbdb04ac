/*
 * Hosts three TopicChildFragment tabs in a ViewPager, with a RadioGroup as the tab bar. Each child
 * gets its index as the mark argument, plus the current user's id. Two listeners keep the pager
 * and the buttons in step: a page change checks the button at the same index, and a checked button
 * moves the pager to that button's index.
 */
package com.zenvirix.miaolaimiaowang.fragment.community.topic;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.albetia.hhbaseutils.frag.HHBaseFragment;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.CommonPSTAdapter;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicFragment extends HHBaseFragment {
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private List<Fragment> mFragmentList;


    @Override
    public void processHandlerMsg(Message msg) {
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.frag_post, null);
        radioGroup = getViewByID(view, R.id.rg_post_title);
        viewPager = getViewByID(view, R.id.vp_post);
        return view;
    }

    @Override
    public void initValues() {
        getBaseTopLayout().removeAllViews();
        mFragmentList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            TopicChildFragment fragment = new TopicChildFragment();
            Bundle bundle = new Bundle();
            // The loop index becomes the mark, so page 0 loads mark "0", page 1 loads "1", and so
            // on.
            bundle.putString("mark",""+i);
                bundle.putString("user_id",UserInfoUtils.getUserID(getPageContext()));
            fragment.setArguments(bundle);
            mFragmentList.add(fragment);
        }
        // ViewPager设置adapter
        CommonPSTAdapter adapter = new CommonPSTAdapter(getChildFragmentManager(),getPageContext(), mFragmentList);
        viewPager.setAdapter(adapter);
        // A limit of 3 is at least the page count, so all three child lists stay alive and keep
        // their data across tab switches.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(0);
        radioGroup.check(radioGroup.getChildAt(0).getId());
    }

    @Override
    public void initListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // getChildAt(position) assumes the group's direct children are the tab buttons
                // only, one per page, in page order.
                radioGroup.check(radioGroup.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // indexOfChild gives the button's position among the group's children, which is
                // used directly as the page index.
                View view = group.findViewById(checkedId);
                viewPager.setCurrentItem(group.indexOfChild(view));
            }
        });

    }
}
