/*
 * Shows a paged list of community answers that match a search keyword. The base refresh-list
 * activity calls getListDataInThread with a page index. That method fetches JSON for the page and
 * parses it into AnswerModel rows, and instanceAdapter wraps the rows in an AnswerListAdapter.
 * Tapping a row opens AnswerDetailActivity. EventBus registration starts in loadActivityInfo and
 * ends in onDestroy, so only while the page is alive can a RefreshAnswerForClass event for class
 * id "0" reload the list.
 */
package com.zenvirix.miaolaimiaowang.ui.community.search;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.commuity.answer.AnswerListAdapter;
import com.zenvirix.miaolaimiaowang.data.MainDataManager;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.community.answer.AnswerListModel;
import com.zenvirix.miaolaimiaowang.model.community.answer.AnswerModel;
import com.zenvirix.miaolaimiaowang.model.event.Event;
import com.zenvirix.miaolaimiaowang.ui.community.answer.AnswerDetailActivity;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * AnswerSearchActivity 社区回答搜索结果
 */

public class AnswerSearchActivity extends HHBaseRefreshListViewActivity<AnswerModel> implements AdapterViewClickListener {
    private boolean isFirst = true;

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.search_result);
        // Tapping the no-data placeholder only switches the page back to the LOADING state.
        getLoadViewManager().setLoaddingViewClickListener(HHLoadState.NODATA, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeLoadState(HHLoadState.LOADING);
            }
        }, false);
        EventBus.getDefault().register(this);
    }

    @Override
    protected List<AnswerModel> getListDataInThread(int pageIndex) {
        // The keyword comes from the "key_words" extra of the launching intent and is read again
        // for every page request, so all pages use the same search term.
        String keyWords = getIntent().getStringExtra("key_words");
        // The two "0" arguments are passed as fixed values, and the page index is passed through
        // unchanged from the base class.
        String json = MainDataManager.questionTopicList(UserInfoUtils.getUserID(getPageContext()), "0", "0", pageIndex, keyWords);
        AnswerListModel listModel = new AnswerListModel(json);
        return listModel.obtainAnswerListModels().getAnswerModels();
    }

    @Override
    protected void onItemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), AnswerDetailActivity.class);
        // The row's topic id is sent as "topic_id", and "class_id" is fixed at "0", the same class
        // id that refreshAll reacts to.
        intent.putExtra("topic_id", getPageDataList().get(position).getTopicId());
        intent.putExtra("class_id", "0");
        startActivity(intent);
    }

    @Override
    public void initValues() {
        super.initValues();
        getPageListView().setDividerHeight(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAll(Event.RefreshAnswerForClass event) {
        String classId = event.getClassId();
        // Only events carrying class id "0" reload this list; for example, an event for class "5"
        // is ignored.
        if (classId.equals("0")) {
            onRefresh();
        }
    }

    @Override
    protected BaseAdapter instanceAdapter(List<AnswerModel> list) {
        return new AnswerListAdapter(getPageContext(), list, this);
    }

    @Override
    protected int getPageSize() {
        // The base class is told that each page holds 30 rows.
        return 30;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check limits unregister to the case where loadActivityInfo actually
        // registered this instance.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void adapterViewClick(int position, View v) {
    }
}
