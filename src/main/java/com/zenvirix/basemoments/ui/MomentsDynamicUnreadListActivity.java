package com.zenvirix.basemoments.ui;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.zenvirix.basemoments.MomentsConfig;
import com.zenvirix.basemoments.MomentsDataManager;
import com.zenvirix.basemoments.R;
import com.zenvirix.basemoments.adapter.MomentsDynamicListAdapter;
import com.zenvirix.basemoments.model.MomentsDynamicInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 未读消息：别人评论或点赞过的我的动态（读取后服务器即标为已读），点击进入动态详情
 */
public class MomentsDynamicUnreadListActivity extends HHBaseDataActivity
        implements HHRefreshListView.OnRefreshListener, AdapterView.OnItemClickListener {
    private static final int MSG_WHAT_GET_LIST = 0;

    private HHRefreshListView mListView;
    private final List<MomentsDynamicInfoModel> mList = new ArrayList<>();
    /**
     * 工作线程取到的列表，null表示加载失败
     */
    private List<MomentsDynamicInfoModel> mTempList;
    private MomentsDynamicListAdapter mAdapter;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.moments_unread_title);
        return false;
    }

    @Override
    public void onPageLoad() {
        getUnreadList();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.hh_activity_refresh_listview, null);
        mListView = getViewByID(view, R.id.hh_lv_base);
        return view;
    }

    @Override
    public void initValues() {
        mListView.setDividerHeight(0);
        // 只展示，不带点赞评论操作
        mAdapter = new MomentsDynamicListAdapter(getPageContext(), mList, null);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void initListeners() {
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onRefresh() {
        getUnreadList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - mListView.getHeaderViewsCount();
        if (index < 0 || index >= mList.size()) {
            return;
        }
        Intent intent = new Intent(getPageContext(), MomentsDynamicDetailsActivity.class);
        intent.putExtra("wordsId", mList.get(index).getWordsId());
        intent.putExtra("shareId", mList.get(index).getShareId());
        startActivity(intent);
    }

    private void getUnreadList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = MomentsDataManager.getUnreadMomentsList(MomentsConfig.getInstance().userId, 1);
                mTempList = new MomentsDynamicInfoModel(json).obtainMomentsDynamicList();
                sendHandlerMessage(MSG_WHAT_GET_LIST);
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        if (msg.what == MSG_WHAT_GET_LIST) {
            // 第一次加载成功前列表还没有创建
            if (mListView != null) {
                mListView.onRefreshComplete();
            }
            if (mTempList == null) {
                // 已经显示过列表时只提示，保留原来的内容
                if (mList.isEmpty()) {
                    changeLoadState(HHLoadState.FAILED);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }
            } else if (mTempList.isEmpty()) {
                // 读过的动态服务器不再返回：没有新的未读时保留已显示的列表
                if (mList.isEmpty()) {
                    changeLoadState(HHLoadState.NODATA);
                }
            } else {
                changeLoadState(HHLoadState.SUCCESS);
                mList.clear();
                mList.addAll(mTempList);
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
