/*
 * Shows three lists for the signed-in user as swipeable pages of a ViewPager, kept in step with a
 * RadioGroup of tabs. initValues builds the fragments, each with arguments holding a "mark" and
 * the user id (one also a "topic_class_id"), and sets them on the pager in tab order.
 * initListeners then links both ways: a page change checks the radio button at that index, and a
 * checked button moves the pager to that index.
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
import com.zenvirix.miaolaimiaowang.fragment.community.answer.AnswerChildFragment;
import com.zenvirix.miaolaimiaowang.fragment.community.answer.MyCollectAnswerFragment;
import com.zenvirix.miaolaimiaowang.fragment.community.collect.TopicReplyListFragment;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class UserAnswerActivity extends HHBaseActivity {
    private RadioGroup radioGroup;
    private List<Fragment> mFragmentList;
    private ViewPager viewPager;

    @Override
    public View initView() {
        View view=View.inflate(getPageContext(), R.layout.activity_my_post,null);
        radioGroup=(RadioGroup)getViewByID(view,R.id.rg_post_reply);
        viewPager=(ViewPager) getViewByID(view, R.id.vp_my_post);

        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.my_q_and_a);
        mFragmentList=new ArrayList<>();
        // The order fragments are added in must match the order of the radio buttons, since both
        // listeners map page and button by the same index.
        TopicReplyListFragment topicReplyFragment=new TopicReplyListFragment();
        Bundle topicReplyListBundle=new Bundle();
        topicReplyListBundle.putString("mark","1");
        topicReplyListBundle.putString("user_id", UserInfoUtils.getUserID(getPageContext()));
        topicReplyFragment.setArguments(topicReplyListBundle);
        mFragmentList.add(topicReplyFragment);

        AnswerChildFragment answerChildFragment=new AnswerChildFragment();
        Bundle answerChildListBundle=new Bundle();
        answerChildListBundle.putString("mark","1");
        answerChildListBundle.putString("topic_class_id","0");
        answerChildListBundle.putString("user_id", UserInfoUtils.getUserID(getPageContext()));
        answerChildFragment.setArguments(answerChildListBundle);
        mFragmentList.add(answerChildFragment);

        MyCollectAnswerFragment myCollectFragment=new MyCollectAnswerFragment();
        Bundle myCollectListBundle=new Bundle();
        myCollectListBundle.putString("mark","2");
        myCollectListBundle.putString("user_id",UserInfoUtils.getUserID(getPageContext()));
        myCollectFragment.setArguments(myCollectListBundle);
        mFragmentList.add(myCollectFragment);

        CommonPSTAdapter adapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), mFragmentList);
        viewPager.setAdapter(adapter);

        // With three pages a limit of 3 keeps every fragment alive, so switching tabs does not
        // rebuild a list.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(0);
        // Checks the first button to match page 0 shown at start.
        radioGroup.check(radioGroup.getChildAt(0).getId());

    }

    @Override
    public void initListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Relies on the RadioGroup's children being exactly the tab buttons in page order;
                // a page index with no matching child would fail here.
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
                // Turns the checked button back into its index among the group's children and
                // shows that page.
                int currentPosition = group.indexOfChild(group.findViewById(checkedId));
                viewPager.setCurrentItem(currentPosition);
            }
        });

    }

    @Override
    public void processHandlerMsg(Message msg) {

    }
}
