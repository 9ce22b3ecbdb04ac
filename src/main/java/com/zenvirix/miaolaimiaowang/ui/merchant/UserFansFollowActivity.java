/*
 * Shows two tabs of the same list fragment in a ViewPager, each told which list to load by a type
 * argument, with a radio group above it acting as the tab bar. The pager and the radio group
 * mirror each other. Selecting a page checks the matching button, and checking a button moves the
 * pager and enlarges that button's text. The starting tab comes from the mark intent extra, and
 * the back image closes the screen.
 */
package com.zenvirix.miaolaimiaowang.ui.merchant;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.CommonPSTAdapter;
import com.zenvirix.miaolaimiaowang.fragment.merchant.UserFansFollowFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:粉丝、关注界面
 */
public class UserFansFollowActivity extends HHBaseActivity implements View.OnClickListener {
    /**
     * 返回按钮
     */
    private ImageView backImageView;
    /**
     * 选择栏
     */
    private RadioGroup radioGroup;
    /**
     * 界面
     */
    private ViewPager viewPager;
    /**
     * fragment的集合
     */
    private List<Fragment> mFragmentList;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_fans_follow, null);
        backImageView = (ImageView) getViewByID(view, R.id.img_fans_follow_back);
        radioGroup = (RadioGroup) getViewByID(view, R.id.rg_fans_follow_title);
        viewPager = (ViewPager) getViewByID(view, R.id.vp_fans_follow);
        return view;
    }

    @Override
    public void initValues() {
        // Clears the base activity's top bar, because this layout supplies its own back button and
        // tab bar.
        getBaseTopLayout().removeAllViews();
        mFragmentList = new ArrayList<>();
        for (int i = 2; i > 0; i--) {//倒序添加，type 依次为 2、1
            Fragment fragment = new UserFansFollowFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", i + "");
            fragment.setArguments(bundle);
            mFragmentList.add(fragment);
        }
        // Pager page i holds fragment i, so page 0 shows type 2 and page 1 shows type 1; the radio
        // group's child order must match this.
        CommonPSTAdapter mAdapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), mFragmentList);
        viewPager.setAdapter(mAdapter);
        // A limit of 2 covers both pages, so neither fragment is torn down when the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(2);
        // mark indexes both the pager and the radio group's children, so it must be 0 or 1; any
        // other value makes getChildAt return null and the next lines throw.
        int mark = getIntent().getIntExtra("mark", 0);
        viewPager.setCurrentItem(mark);
        radioGroup.check(radioGroup.getChildAt(mark).getId());
        ((RadioButton) radioGroup.getChildAt(mark)).setTextSize(20);
    }

    @Override
    public void initListeners() {
        backImageView.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only the check is set here; the radio group's checked-change listener then moves
                // the pager and resizes the text.
                radioGroup.check(radioGroup.getChildAt(position).getId());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Converts the checked id to its child index, which is also the pager page index.
                int checkedNum = group.indexOfChild(group.findViewById(checkedId));
                viewPager.setCurrentItem(checkedNum);
                // Every child is cast to RadioButton, so the group must hold only radio buttons.
                // The checked one gets size 20 and the others 18, matching the size set for the
                // starting tab.
                for (int i = 0; i < group.getChildCount(); i++) {
                    RadioButton radioButton = (RadioButton) group.getChildAt(i);
                    if (checkedId == group.getChildAt(i).getId()) {
                        radioButton.setTextSize(20);
                    } else {
                        radioButton.setTextSize(18);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_fans_follow_back) {
            finish();
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
    }
}
