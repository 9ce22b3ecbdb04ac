/*
 * Shows a paged list of answer topics for one topic class, using the user id, class id and mark
 * read from the fragment arguments. The base refresh-list fragment calls getListDataInThread with
 * a page index, which fetches JSON through MainDataManager, parses it into AnswerListModel and
 * returns that page's models, and instanceAdapter builds the row adapter. The list reloads through
 * onRefresh when a detail screen opened from a row returns RESULT_OK, or when an EventBus refresh
 * event names this fragment's class id. The EventBus registration made in loadActivityInfo is
 * removed in onDestroy.
 */
package com.zenvirix.miaolaimiaowang.fragment.community.answer;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.frag.HHBaseRefreshListViewFragement;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.miaolaimiaowang.adapter.commuity.answer.AnswerListAdapter;
import com.zenvirix.miaolaimiaowang.data.MainDataManager;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.community.answer.AnswerListModel;
import com.zenvirix.miaolaimiaowang.model.community.answer.AnswerModel;
import com.zenvirix.miaolaimiaowang.model.event.Event;
import com.zenvirix.miaolaimiaowang.ui.community.answer.AnswerDetailActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnswerChildFragment extends HHBaseRefreshListViewFragement<AnswerModel> implements AdapterViewClickListener {

    /**
     * Tags the detail-screen launch so onActivityResult can tell its result apart from others.
     */
    private static final int REQUEST_CODE_GO_DETAIL = 0;

    @Override
    protected void loadActivityInfo() {
        getBaseTopLayout().removeAllViews();
        // Registers for refresh events here, as the content view (initView) only comes with the
        // first loaded page. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // In the no-data state, tapping the load view switches back to LOADING so the page can be
        // fetched again.
        getLoadViewManager().setLoaddingViewClickListener(HHLoadState.NODATA, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLoadState(HHLoadState.LOADING);
            }
        }, false);
    }

    @Override
    protected int getPageSize() {
        // Page size handed to the base list fragment: 30 rows per request.
        return 30;
    }

    @Override
    protected List<AnswerModel> getListDataInThread(int pageIndex) {
        String userId = getArguments().getString("user_id");
        String topicClassId = getArguments().getString("topic_class_id");
        String type = getArguments().getString("mark");

        // Arguments go in the order user id, mark, class id, page index; AnswerFragment always
        // sets the mark to "0".
        String json = MainDataManager.questionTopicList(userId, type, topicClassId, pageIndex, "");
        AnswerListModel answerListModel = new AnswerListModel(json);
        // The parsed page is handed back to the base class, which owns the page data list used by
        // onItemClickListener.
        return answerListModel.obtainAnswerListModels().getAnswerModels();
    }

    @Override
    protected void onItemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), AnswerDetailActivity.class);
        // Only the topic id of the tapped row is sent to the detail screen, read from the same
        // position in the page data list.
        intent.putExtra("topic_id", getPageDataList().get(position).getTopicId());
        startActivityForResult(intent, REQUEST_CODE_GO_DETAIL);
    }

    /**
     * Delivered on the main thread, so onRefresh can touch views; events for other class ids are
     * ignored, so among sibling tabs only the one showing the named class reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(Event.RefreshAnswerForClass refreshMsg) {
        String currentClassId = getArguments().getString("topic_class_id");
        if (currentClassId.equals(refreshMsg.getClassId())) {
            onRefresh();
        }
    }

    @Override
    public void initValues() {
        super.initValues();
        // Removes the list's row dividers.
        getPageListView().setDividerHeight(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a cancelled detail screen, or any other request code, leaves the
        // list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_GO_DETAIL) {
            onRefresh();
        }
    }

    @Override
    protected BaseAdapter instanceAdapter(List<AnswerModel> pageDataList) {
        return new AnswerListAdapter(getPageContext(), pageDataList, this);
    }


    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps onDestroy from unregistering a subscriber that never
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Clicks on views inside a row reach this method but do nothing; whole-row taps go through
     * onItemClickListener.
     */
    @Override
    public void adapterViewClick(int pos, View view) {
    }
}
