/*
 * Community home page with two pages in a ViewPager, topics first and answers second, kept in step
 * with a RadioGroup of tab buttons. Selecting a page checks the radio button at the same index,
 * and checking a button moves the pager to that button's index. So the button order must match the
 * fragment order. The search and add icons act on whichever page is current.
 */
package com.zenvirix.miaolaimiaowang.fragment.community;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.albetia.hhbaseutils.frag.HHBaseFragment;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.CommonPSTAdapter;
import com.zenvirix.miaolaimiaowang.base.search.BaseKeyWordsSearchActivity;
import com.zenvirix.miaolaimiaowang.fragment.community.answer.AnswerFragment;
import com.zenvirix.miaolaimiaowang.fragment.community.topic.TopicFragment;
import com.zenvirix.miaolaimiaowang.ui.community.answer.AnswerAddActivity;
import com.zenvirix.miaolaimiaowang.ui.community.topic.TopicAddActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区主页
 */
public class CommunityHomeFragment extends HHBaseFragment implements View.OnClickListener {

    private RadioGroup radioGroup;
    private ImageView searchImageView, addImageView;
    private ViewPager viewPager;
    /**
     * The order of this list sets the page indexes that onClick relies on: 0 is topics and 1 is
     * answers.
     */
    private List<Fragment> mFragmentList;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.frag_community_home, null);
        radioGroup = (RadioGroup) getViewByID(view, R.id.rg_community_title);
        searchImageView = (ImageView) getViewByID(view, R.id.img_community_search);
        addImageView = (ImageView) getViewByID(view, R.id.img_community_add);
        viewPager = (ViewPager) getViewByID(view, R.id.vp_community);
        return view;
    }

    @Override
    public void initValues() {
        // Clears the shared top bar, because this page's own layout holds the tab buttons and
        // icons.
        getBaseTopLayout().removeAllViews();
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new TopicFragment());
        mFragmentList.add(new AnswerFragment());
        CommonPSTAdapter mAdapter = new CommonPSTAdapter(getChildFragmentManager(), getPageContext(), mFragmentList);
        viewPager.setAdapter(mAdapter);
        // The limit equals the page count (2), so both pages stay alive while the user switches
        // between them.
        viewPager.setOffscreenPageLimit(mFragmentList.size());
        viewPager.setCurrentItem(0);
        radioGroup.check(radioGroup.getChildAt(0).getId());
    }

    @Override
    public void initListeners() {
        searchImageView.setOnClickListener(this);
        addImageView.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking a button that is already checked, or selecting the page that is already
                // current, changes nothing, so this listener and the radio listener do not loop.
                radioGroup.check(radioGroup.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Turns the checked button into its position among the group's children; for
                // example the second button gives page 1.
                int currentIndex = group.indexOfChild(group.findViewById(checkedId));
                viewPager.setCurrentItem(currentIndex);
            }
        });
    }

    /**
     * Only passes results on to the base class; no request code is handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_community_search:
                // The search screen gets the extra "mark" as "2" when the topic page is showing
                // and "3" for the answer page.
                if (viewPager.getCurrentItem() == 0) {
                    Intent intent = new Intent(getPageContext(), BaseKeyWordsSearchActivity.class);
                    intent.putExtra("mark","2");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getPageContext(), BaseKeyWordsSearchActivity.class);
                    intent.putExtra("mark","3");
                    startActivity(intent);

                }
                break;
            case R.id.img_community_add:
                // The add icon opens the topic editor on page 0 and the answer editor on any other
                // page.
                if (viewPager.getCurrentItem() == 0) {
                    startActivity(new Intent(getPageContext(), TopicAddActivity.class));
                } else {
                    startActivity(new Intent(getPageContext(), AnswerAddActivity.class));
                }
                break;
        }
    }

    /**
     * This page sends no handler messages, so there is nothing to process.
     */
    @Override
    public void processHandlerMsg(Message msg) {

    }

}
