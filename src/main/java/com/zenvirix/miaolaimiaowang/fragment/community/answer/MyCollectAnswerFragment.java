/*
 * Lists the current user's collected answers in a lazily loaded, paged list that reuses the
 * topic-list request and AnswerListModel parsing. The user id and mark come from the fragment
 * arguments, and the class id is fixed at "0". Tapping a row opens the detail screen for a result,
 * and a RESULT_OK return reloads the list. Each time the fragment becomes visible to the user,
 * apart from the first, the list reloads as well. processHandlerMsg lets the base class handle
 * each message first, then shows toasts for a cancel result and for code 100.
 */
package com.zenvirix.miaolaimiaowang.fragment.community.answer;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.frag.LazyRefreshListViewFragement;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.commuity.answer.UserCollectAnswerAdapter;
import com.zenvirix.miaolaimiaowang.data.MainDataManager;
import com.zenvirix.miaolaimiaowang.model.community.answer.AnswerListModel;
import com.zenvirix.miaolaimiaowang.model.community.answer.AnswerModel;
import com.zenvirix.miaolaimiaowang.ui.community.answer.AnswerDetailActivity;

import java.util.List;

/**
 * [我的收藏]
 *
 */
public class MyCollectAnswerFragment extends LazyRefreshListViewFragement<AnswerModel> {


    /**
     * Handler message id for a cancel result: its obj text is shown as a toast and the list
     * reloads.
     */
    private static final int MSG_WHAT_CANCEL_SUCCESS = 0;
    private static final int REQUEST_CODE_GO_DETAIL = 1;
    /**
     * Stays true until the fragment first becomes visible, so that first showing does not trigger
     * an extra refresh.
     */
    private boolean isFirst = true;

    @Override
    protected void loadActivityInfo() {
        getBaseTopLayout().removeAllViews();
        getLoadViewManager().setLoaddingViewClickListener(HHLoadState.NODATA, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLoadState(HHLoadState.LOADING);
            }
        }, false);
    }

    @Override
    protected int getPageSize() {
        return 30;
    }

    @Override
    protected List<AnswerModel> getListDataInThread(int pageIndex) {
        String userId = getArguments().getString("user_id");
        String type = getArguments().getString("mark");

        // Class id "0" is sent in place of a real topic class; user id and mark select which list
        // the server returns.
        String json = MainDataManager.questionTopicList(userId, type, "0", pageIndex, "");
        AnswerListModel answerListModel = new AnswerListModel(json);
        return answerListModel.obtainAnswerListModels().getAnswerModels();
    }

    @Override
    public void initValues() {
        super.initValues();
        getPageListView().setDividerHeight(0);
    }

    @Override
    protected void onItemClickListener(int position) {
        Intent intent = new Intent();
        // Only the topic id of the tapped row is sent to the detail screen.
        intent.putExtra("topic_id", getPageDataList().get(position).getTopicId());
        intent.setClass(getPageContext(), AnswerDetailActivity.class);
        startActivityForResult(intent, REQUEST_CODE_GO_DETAIL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the detail screen reloads the list; a cancelled screen
        // leaves it unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_GO_DETAIL) {
            onRefresh();
        }
    }

    @Override
    protected void stopLoad() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first time the fragment becomes visible this only clears isFirst and leaves loading
        // to the lazy base class; every later time it calls onRefresh.
        if (isVisibleToUser) {
            if (isFirst) {
                isFirst = false;
            } else {
                onRefresh();
            }
        }
    }

    @Override
    protected BaseAdapter instanceAdapter(List list) {
        // The untyped list from the base class is handed straight to the collect-list adapter.
        return new UserCollectAnswerAdapter(getPageContext(), list);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The base class handles the message first, and only what values 0 and 100 are acted on
        // here.
        super.processHandlerMsg(msg);
        switch (msg.what) {

            case MSG_WHAT_CANCEL_SUCCESS:
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                onRefresh();
                break;
            case 100:
                // An arg1 of -1 shows the shared network-error string; any other value shows the
                // obj text from the message.
                if (-1 == msg.arg1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                }
                break;
        }
    }
}
