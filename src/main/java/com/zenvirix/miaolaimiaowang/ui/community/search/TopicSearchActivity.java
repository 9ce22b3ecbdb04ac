/*
 * Shows a paged list of community topics that match a search keyword. The base refresh-list
 * activity calls getListDataInThread per page, which parses the JSON into TopicListModel rows.
 * instanceAdapter builds a UserTopicListAdapter whose last flag depends on the "mark" intent
 * extra. Tapping a row opens TopicDetailActivity for that topic. The page stays subscribed to
 * EventBus from loadActivityInfo until onDestroy, so any RefreshAllTopic event, such as the one
 * TopicAddActivity posts after publishing, reloads the list. delTopic asks for confirmation and
 * then deletes a topic on a background thread.
 */
package com.zenvirix.miaolaimiaowang.ui.community.search;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.commuity.post.UserTopicListAdapter;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.MainDataManager;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.community.topic.TopicListModel;
import com.zenvirix.miaolaimiaowang.model.event.Event;
import com.zenvirix.miaolaimiaowang.ui.community.topic.TopicDetailActivity;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * TopicSearchActivity 社区话题搜索结果
 */

public class TopicSearchActivity extends HHBaseRefreshListViewActivity<TopicListModel> implements AdapterViewClickListener {

    private static final int REQUEST_CODE_GO_DETAIL = 0x00;
    private List<TopicListModel> listModels;
    private boolean isFirst = true;

    @Override
    protected void loadActivityInfo() {
        // Tapping the no-data placeholder only puts the page back into the LOADING state.
        getLoadViewManager().setLoaddingViewClickListener(HHLoadState.NODATA, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeLoadState(HHLoadState.LOADING);
            }
        }, false);
        setPageTitle(R.string.search_result);
        EventBus.getDefault().register(this);
    }

    @Override
    protected List<TopicListModel> getListDataInThread(int pageIndex) {
        // The keyword is taken from the "key_words" extra, and the page index is turned into a
        // string by concatenation before the call.
        String keyWords = getIntent().getStringExtra("key_words");
        String json = MainDataManager.topicList(UserInfoUtils.getUserID(getPageContext()), pageIndex + "",
                "0", keyWords);
        TopicListModel listModel = new TopicListModel(json);
        // The field is replaced on every call, so it holds only the most recently fetched page,
        // not all pages shown.
        listModels = listModel.obtainTopicListModels();
        return listModels;
    }

    @Override
    public void initValues() {
        super.initValues();
        getPageListView().setDividerHeight(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAll(Event.RefreshAllTopic event) {
        // Every RefreshAllTopic event triggers a refresh; unlike the answer search, there is no id
        // to filter on.
        onRefresh();
    }

    @Override
    protected void onItemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), TopicDetailActivity.class);
        intent.putExtra("topic_id", getPageDataList().get(position).getTopicId());
        // The detail page is started for a result with request code 0.
        startActivityForResult(intent, REQUEST_CODE_GO_DETAIL);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<TopicListModel> list) {
        // Only a "mark" of "3" or "4" selects the true flag, and any other value selects false.
        // Calling equals on the literal also covers a missing extra (null) without an exception.
        if ("3".equals(getIntent().getStringExtra("mark")) || "4".equals(getIntent().getStringExtra("mark"))) {
            return new UserTopicListAdapter(getPageContext(), list, this, true);
        } else {
            return new UserTopicListAdapter(getPageContext(), list, this, false);
        }
    }

    @Override
    protected int getPageSize() {
        return 30;
    }

    /**
     * A confirmation dialog comes first, and cancelling only dismisses it. On confirm, the dialog
     * closes, a progress dialog appears, and deleteTopic runs on a new thread with the current
     * user id. Only a response code other than 100 is forwarded to the handler, as an error
     * carrying the server message.
     */
    private void delTopic(final String commentId, final int position) {
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.really_del), new HHDialogListener() {

            @Override
            public void onClick(Dialog dialog, View v) {
                dialog.dismiss();
                HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        String delTopic = MainDataManager.deleteTopic(UserInfoUtils.getUserID(getPageContext()), commentId);
                        int responceCode1 = JsonParse.getResponceCode(delTopic);
                        String msg1 = HandlerUtils.getHandlerMsg(delTopic);
                        if (100 != responceCode1) {
                            HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode1, msg1);
                        }
                    }
                }).start();
            }
        }, new HHDialogListener() {

            @Override
            public void onClick(Dialog dialog, View v) {
                dialog.dismiss();
            }
        }, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard keeps unregister to the case where loadActivityInfo registered this instance.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void adapterViewClick(int position, View v) {
    }
}
