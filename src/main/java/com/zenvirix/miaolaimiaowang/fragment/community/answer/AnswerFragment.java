/*
 * Builds the answers section as tabs, one radio button and one AnswerChildFragment per topic class
 * fetched from the server. onPageLoad starts a thread that fetches the class list, parses it into
 * classIdModels when the response code is 100, and posts the code to the handler, where
 * processHandlerMsg turns it into a load state. initValues reads classIdModels, so it must run
 * after that thread has stored them, and it builds the buttons and child fragments in the same
 * order. The pager and radio-group listeners keep the selected page and the checked button at the
 * same child index.
 */
package com.zenvirix.miaolaimiaowang.fragment.community.answer;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.albetia.hhbaseutils.frag.HHBaseDataFragment;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.CommonPSTAdapter;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.MainDataManager;
import com.zenvirix.miaolaimiaowang.model.community.answer.AnswerClassIdModel;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class AnswerFragment extends HHBaseDataFragment {

    /**
     * Message id for the class-list result; arg1 carries the server response code.
     */
    private static final int MSG_WHAT_GET_CLASS = 0x00;
    private RadioGroup mRadiogroup;
    private ViewPager mVPAnswer;
    private List<Fragment> mFragmentList;
    /**
     * Written by the thread in getAnswerClass and read by initValues; it keeps its previous value
     * when the response code is not 100.
     */
    private List<AnswerClassIdModel> classIdModels;

    @Override
    public boolean initOnCreate() {
        // In the no-data state, a tap on the load view moves back to LOADING so the class list can
        // be requested again.
        getLoadViewManager().setLoaddingViewClickListener(HHLoadState.NODATA, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeLoadState(HHLoadState.LOADING);
            }
        }, false);
        return false;
    }

    @Override
    public void onPageLoad() {
        getAnswerClass();
    }

    /**
     * 获取话题类别
     */
    private void getAnswerClass() {

        // The network call runs on a plain thread, and its outcome reaches the main thread only
        // through the handler message.
        new Thread() {
            public void run() {
                String json = MainDataManager.topicClassList();
                int responceCode = JsonParse.getResponceCode(json);
                // Only code 100 is parsed; any other code still sends the message, so the load
                // state is updated either way.
                if (100 == responceCode) {
                    AnswerClassIdModel classIdModel = new AnswerClassIdModel(json);
                    classIdModels = classIdModel.obtainAnswerClassIdModels();
                }
                HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_GET_CLASS, responceCode, "");
            }
        }.start();

    }

    @Override
    public View initView() {
        View inflate = View.inflate(getPageContext(), R.layout.frag_answer, null);
        mRadiogroup = getViewByID(inflate, R.id.rg_answer_title);
        mVPAnswer = getViewByID(inflate, R.id.vp_answer);
        return inflate;
    }


    @Override
    public void initValues() {
        // Clears the base top layout, leaving only this fragment's own title radio group.
        getBaseTopLayout().removeAllViews();
        if (classIdModels != null && classIdModels.size() > 0) {
            for (AnswerClassIdModel classIdModel : classIdModels) {
                RadioButton rb = (RadioButton) View.inflate(getPageContext(), R.layout.view_radiobutton, null);
                rb.setText(classIdModel.getTopicClassName());
                // The topic class id becomes the button's view id, so it must be a numeric string
                // or parseInt throws NumberFormatException; for example class id "12" gives a
                // button with id 12.
                rb.setId(Integer.parseInt(classIdModel.getTopicClassId()));
                mRadiogroup.addView(rb);
            }
        }
        mFragmentList = new ArrayList<>();
        // Child fragments are created in the same order as the buttons, so pager page i matches
        // radio-group child i.
        for (int i = 0; i < classIdModels.size(); i++) {
            AnswerChildFragment commentFragent = new AnswerChildFragment();
            Bundle bundle = new Bundle();

            bundle.putString("topic_class_id", classIdModels.get(i).getTopicClassId());
            bundle.putString("user_id", UserInfoUtils.getUserID(getPageContext()));
            // Mark "0" is fixed for every class tab; the child passes it to the topic-list request
            // as the type.
            bundle.putString("mark", "0");
            commentFragent.setArguments(bundle);
            mFragmentList.add(commentFragent);
        }
        CommonPSTAdapter commonPSTAdapter = new CommonPSTAdapter(getChildFragmentManager(), getPageContext(), mFragmentList);
        mVPAnswer.setAdapter(commonPSTAdapter);
        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby tabs does not recreate their child fragments.
        mVPAnswer.setOffscreenPageLimit(3);
        mVPAnswer.setCurrentItem(0);
        // Checks the first button to match page 0, which setCurrentItem has just selected.
        mRadiogroup.check(mRadiogroup.getChildAt(0).getId());

    }

    @Override
    public void initListeners() {
        mVPAnswer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page position is used as a child index to find the button to check.
                mRadiogroup.check(mRadiogroup.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // checkedId is the class id set as the view id, so it is mapped back to a child
                // index; with buttons of ids 12 and 7, checking 7 gives index 1 and shows page 1.
                View radioButton = group.findViewById(checkedId);
                int index = group.indexOfChild(radioButton);
                mVPAnswer.setCurrentItem(index);
            }
        });
    }

    @Override
    public void processHandlerMsg(Message msg) {
        switch (msg.what) {
            case MSG_WHAT_GET_CLASS:
                // Response code 100 means success, 101 means no data, and any other value,
                // failures included, shows the failed state.
                if (100 == msg.arg1) {
                    changeLoadState(HHLoadState.SUCCESS);
                } else if (101 == msg.arg1) {
                    changeLoadState(HHLoadState.NODATA);
                } else {
                    changeLoadState(HHLoadState.FAILED);
                }
                break;
        }
    }
}
