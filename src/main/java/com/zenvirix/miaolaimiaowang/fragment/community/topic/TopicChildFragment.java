/*
 * Shows one paged list of community topics, up to 30 per page, fetched for the user id and mark
 * passed in the fragment's arguments. The base list fragment calls getListDataInThread with a page
 * number, and the returned models feed a UserTopicListAdapter that reports head-image taps back
 * through adapterViewClick. Tapping a row opens the topic detail screen for a result. An OK result
 * from it, or a RefreshAllTopic event on the EventBus, reloads the list through onRefresh.
 */
package com.zenvirix.miaolaimiaowang.fragment.community.topic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.frag.HHBaseRefreshListViewFragement;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.commuity.post.UserTopicListAdapter;
import com.zenvirix.miaolaimiaowang.data.MainDataManager;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.community.topic.TopicListModel;
import com.zenvirix.miaolaimiaowang.model.event.Event;
import com.zenvirix.miaolaimiaowang.ui.community.topic.TopicDetailActivity;
import com.zenvirix.miaolaimiaowang.ui.merchant.MerchantIndexActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicChildFragment extends HHBaseRefreshListViewFragement<TopicListModel> implements AdapterViewClickListener{
    /**
     * Request code for the detail screen; onActivityResult reloads only when this code comes back
     * with RESULT_OK.
     */
    private static final int REQUEST_CODE_GO_Detail =0;
    /**
     * Holds only the most recently fetched page and is replaced on each fetch; rows used for
     * clicks come from getPageDataList instead.
     */
    private List<TopicListModel> listModels;
    @Override
    protected int getPageSize() {
        return 30;
    }
    @Override
    protected void loadActivityInfo() {
        // 设置点击NODATA状态的布局时切换到加载状态
        getLoadViewManager().setLoaddingViewClickListener(HHLoadState.NODATA, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeLoadState(HHLoadState.LOADING);
            }
        }, false);
        // Clears the base class's top area, so this fragment shows no header of its own.
        getBaseTopLayout().removeAllViews();
        // Registered here (the content view, and so initView, only comes with the first loaded
        // page) and unregistered in onDestroy, so the subscription lasts as long as the fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    protected List<TopicListModel> getListDataInThread(int currentPage) {
        // Both values are required arguments, set by TopicFragment when it creates the tabs;
        // without arguments this call throws.
        String mark = getArguments().getString("mark");
        String user_id = getArguments().getString("user_id");
        String json = MainDataManager.topicList(user_id,currentPage+"",mark,"");
        listModels = new TopicListModel(json).obtainTopicListModels();
        return listModels;
    }

    @Override
    public void initValues() {
        super.initValues();
        getPageListView().setDividerHeight(0);
    }

    @Override
    protected void onItemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), TopicDetailActivity.class);
        intent.putExtra("topic_id",getPageDataList().get(position).getTopicId());
        startActivityForResult(intent,REQUEST_CODE_GO_Detail);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == REQUEST_CODE_GO_Detail){
                onRefresh();
            }
        }
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver this on the main thread, so onRefresh runs there
     * whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(Event.RefreshAllTopic refreshAllTopic){
        onRefresh();
    }
    @Override
    protected BaseAdapter instanceAdapter(List<TopicListModel> totalInfoList) {
       if ("3".equals(getArguments().getString("mark")) || "4".equals(getArguments().getString("mark"))){
            return new UserTopicListAdapter(getPageContext(),totalInfoList,this,false);
        }else {
            return new UserTopicListAdapter(getPageContext(),totalInfoList,this,false);
        }
    }


    @Override
    public void adapterViewClick(int position, View v) {
        // Only the head-image tap is handled, opening the merchant page for that row's user id;
        // other view ids from the adapter are ignored.
        if(v.getId() == R.id.img_topic_head_image ){
           Intent intent = new Intent(getPageContext(), MerchantIndexActivity.class);
               intent.putExtra("certification_user_id",getPageDataList().get(position).getUserId());
           startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from running when loadActivityInfo never
        // registered this fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
