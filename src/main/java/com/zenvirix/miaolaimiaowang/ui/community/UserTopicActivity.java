/*
 * Shows the current user's topics, replies and favourites as three fragment pages in a ViewPager,
 * with a RadioGroup acting as the tab bar. The first page takes its "mark" from the launching
 * intent, while the reply and favourites pages get the fixed marks "3" and "4"; all three receive
 * the logged-in user id. initValues and initListeners both use the views looked up in initView, so
 * they rely on it having run first. The two listeners keep the pager and the tabs in step by
 * matching the page position to the radio button's child index.
 */
package com.zenvirix.miaolaimiaowang.ui.community;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.CommonPSTAdapter;
import com.zenvirix.miaolaimiaowang.fragment.community.collect.TopicReplyListFragment;
import com.zenvirix.miaolaimiaowang.fragment.community.collect.UserCollectTopicFragment;
import com.zenvirix.miaolaimiaowang.fragment.community.topic.TopicChildFragment;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：个人中心我的帖子、回复、收藏列表
 */
public class UserTopicActivity extends HHBaseActivity {

    /**
     * Page order here decides which tab each fragment belongs to, because tabs are matched to
     * pages by index.
     */
    private List<Fragment> mFragmentList;
    private RadioGroup radioGroup;
    private ViewPager viewPager;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_my_post,
                null);
        radioGroup = (RadioGroup) getViewByID(view, R.id.rg_post_reply);
        viewPager = (ViewPager) getViewByID(view, R.id.vp_my_post);

        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.my_topic);

        mFragmentList = new ArrayList<>();
        TopicReplyListFragment myTopicFragment = new TopicReplyListFragment();
        Bundle bundle1= new Bundle();
        bundle1.putString("mark", getIntent().getStringExtra("mark"));
        bundle1.putString("user_id", UserInfoUtils.getUserID(getPageContext()));
        myTopicFragment.setArguments(bundle1);
        mFragmentList.add(myTopicFragment);

        TopicChildFragment replyFragment = new TopicChildFragment();
        Bundle bundle2= new Bundle();
        bundle2.putString("mark", "3");
        bundle2.putString("user_id", UserInfoUtils.getUserID(getPageContext()));
        replyFragment.setArguments(bundle2);
        mFragmentList.add(replyFragment);

        UserCollectTopicFragment collectFragment = new UserCollectTopicFragment();
        Bundle bundle3= new Bundle();
        bundle3.putString("mark", "4");
        bundle3.putString("user_id", UserInfoUtils.getUserID(getPageContext()));
        collectFragment.setArguments(bundle3);
        mFragmentList.add(collectFragment);

        CommonPSTAdapter adapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), mFragmentList);
        viewPager.setAdapter(adapter);
        // A limit of 3 is more than the two neighbours that three pages can have, so every page
        // stays alive and keeps its loaded list while the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(0);
        // This relies on the RadioGroup's children being the radio buttons themselves, in the same
        // order as mFragmentList.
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
                // Swiping to page n checks the n-th child of the RadioGroup, so the group must
                // have at least as many children as there are pages.
                radioGroup.check(radioGroup.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reverses the page-to-tab mapping: the checked button's index among the group's
                // children becomes the page number.
                viewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
    }
    @Override
    public void processHandlerMsg(Message msg) {
    }

}
