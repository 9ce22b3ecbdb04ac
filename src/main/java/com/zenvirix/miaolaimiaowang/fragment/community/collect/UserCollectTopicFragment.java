/*
 * Shows a paged list of topics, 30 per page, loaded in the background from
 * MainDataManager.topicList using the user_id and mark arguments. Tapping a row opens the topic
 * detail for a result. The list is refreshed when that screen returns RESULT_OK, and also after a
 * cancel-success message reaches the handler.
 */
package com.zenvirix.miaolaimiaowang.fragment.community.collect;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.frag.LazyRefreshListViewFragement;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.commuity.collect.UserCollectTopicAdapter;
import com.zenvirix.miaolaimiaowang.data.MainDataManager;
import com.zenvirix.miaolaimiaowang.model.community.topic.TopicListModel;
import com.zenvirix.miaolaimiaowang.ui.community.topic.TopicDetailActivity;

import java.util.List;

/**
 * 用户的话题列表
 */
public class UserCollectTopicFragment extends LazyRefreshListViewFragement<TopicListModel> {
    private static final int MSG_WHAT_CANCEL_SUCCESS = 0;
    private static final int REQUEST_CODE_GO_DETAIL = 1;
    private boolean isFirst = true;

    @Override
    protected void loadActivityInfo() {
        getLoadViewManager().setLoaddingViewClickListener(HHLoadState.NODATA, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLoadState(HHLoadState.LOADING);
            }
        }, false);
        // The inherited top bar is cleared so only the list is shown.
        getBaseTopLayout().removeAllViews();

    }

    @Override
    protected List<TopicListModel> getListDataInThread(int pageIndex) {
        String user_id = getArguments().getString("user_id");
        String mark = getArguments().getString("mark");
        // The page index is passed as text together with the user id and mark from the arguments,
        // so both arguments must be present.
        String str = MainDataManager.topicList(user_id, pageIndex + "", mark, "");
        TopicListModel model = new TopicListModel(str);
        return model.obtainTopicListModels();
    }

    @Override
    public void initValues() {
        super.initValues();
        // With no dividers, row spacing comes from the adapter's layouts.
        getPageListView().setDividerHeight(0);
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    protected void stopLoad() {

    }

    @Override
    protected void onItemClickListener(int position) {
        Intent intent = new Intent();
        intent.putExtra("topic_id", getPageDataList().get(position).getTopicId());
        intent.setClass(getPageContext(), TopicDetailActivity.class);
        // Started for a result so changes made on the detail screen can trigger a reload here.
        startActivityForResult(intent, REQUEST_CODE_GO_DETAIL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only when both the request code matches and the detail screen reported
        // RESULT_OK; a cancelled return leaves it unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_GO_DETAIL) {
            onRefresh();
        }
    }

    @Override
    protected BaseAdapter instanceAdapter(List<TopicListModel> list) {
        return new UserCollectTopicAdapter(getPageContext(), list);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        switch (msg.what) {

            case 100:
                // An arg1 of -1 means a network failure and shows the generic error string;
                // otherwise the server text in obj is shown.
                if (-1 == msg.arg1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                }
                break;
            case MSG_WHAT_CANCEL_SUCCESS:
                // After a successful cancel, the server message is shown and the list is reloaded
                // so the topic drops out.
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                onRefresh();
                break;
        }
    }

    @Override
    protected int getPageSize() {
        // Page size for the base class's paging.
        return 30;
    }


}
