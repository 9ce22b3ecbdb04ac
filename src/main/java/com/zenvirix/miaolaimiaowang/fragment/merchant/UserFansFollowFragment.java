/*
 * Shows a paged, refreshable list of user relations for the signed-in user, and lets the user
 * change a follow relation from a row button. The fragment argument "type" picks which relation
 * list is loaded. The base class passes page indexes to getListDataInThread, and each row gets
 * this fragment as its click listener. A row click reads that row's isFollow flag, then
 * attentionFriend posts the change on a new thread. The result returns through the handler to
 * processHandlerMsg, which closes the progress dialog, shows a toast and, on success, reloads the
 * list.
 */
package com.zenvirix.miaolaimiaowang.fragment.merchant;

import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.frag.LazyRefreshListViewFragement;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.merchant.UserFansFollowAdapter;
import com.zenvirix.miaolaimiaowang.data.ChatDataManager;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.MainDataManager;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.event.Event;
import com.zenvirix.miaolaimiaowang.model.merchant.UserFansFollowListModel;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 粉丝关注
 */
public class UserFansFollowFragment extends LazyRefreshListViewFragement<UserFansFollowListModel> implements AdapterViewClickListener {

    /**
     * 关注成功
     */
    private static final int MSG_WHAT_ATTENEION_SUCCESS = 0;
    /**
     * Kept so the adapter built in instanceAdapter stays reachable from the fragment; it is
     * reassigned each time the base class asks for a new adapter.
     */
    private UserFansFollowAdapter adapter;

    @Override
    protected void loadActivityInfo() {
        // Tapping the empty-state view switches the page back to LOADING, so the user can retry an
        // empty result without pull-to-refresh.
        getLoadViewManager().setLoaddingViewClickListener(HHLoadState.NODATA,
                v -> changeLoadState(HHLoadState.LOADING), false);
        // Clears the shared top bar, because this list sits inside a host screen that has its own
        // header.
        getBaseTopLayout().removeAllViews();
    }

    @Override
    protected List<UserFansFollowListModel> getListDataInThread(int pageIndex) {
        // The "type" argument must be set by whoever creates the fragment; the same string is sent
        // to the server to choose the relation list.
        String type = getArguments().getString("type");
        String result = MainDataManager.msgUserRelationList(type,
                UserInfoUtils.getUserID(getPageContext()), pageIndex);
        UserFansFollowListModel model = new UserFansFollowListModel(result);
        // The model parses the raw response string, and the list it returns becomes one page of
        // rows for the base class.
        return model.obtainUserFansFollowListModels();
    }

    @Override
    public void initValues() {
        super.initValues();
        // A zero divider height removes the gap the ListView would otherwise draw between rows.
        getPageListView().setDividerHeight(0);
    }

    @Override
    protected void onItemClickListener(int position) {

    }

    @Override
    public void adapterViewClick(int position, View v) {
        // The row's isFollow flag picks the request type: "1" sends "1", while "0" and "2" both
        // send "2". For example, a row with isFollow "0" calls attentionFriend("2", puserId). Any
        // other value matches no case and does nothing, and a null flag throws, because a switch
        // on a null String throws NullPointerException.
        String isFollow = getPageDataList().get(position).getIsFollow();
        switch (isFollow) {
            case "0":
                attentionFriend("2",getPageDataList().get(position).getPuserId());
                break;
            case "1":
                attentionFriend("1",getPageDataList().get(position).getPuserId());
                break;
            case "2":
                attentionFriend("2",getPageDataList().get(position).getPuserId());
                break;
        }
    }

    /**
     * 关注好友
     */
    private void attentionFriend(String type,final String pUserId) {
        // The progress dialog stays up until processHandlerMsg dismisses it, whether the request
        // succeeded or failed.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(),R.string.waiting);
        // The server call runs off the UI thread; its outcome reaches the UI only as a handler
        // message.
        new Thread(() -> {
            String json = ChatDataManager.editMsgUserRelation(type,"",UserInfoUtils.getUserID(getPageContext()),pUserId);
            int code = JsonParse.getResponceCode(json);
            String msg = HandlerUtils.getHandlerMsg(json);
            // Only response code 100 counts as success. Any other code, including -1, goes down
            // the error-message path.
            if (100 == code) {
                HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_ATTENEION_SUCCESS, code, msg);
            } else {
                HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
            }
        }).start();
    }

    @Override
    protected int getPageSize() {
        // Each page requests 30 rows.
        return 30;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<UserFansFollowListModel> list) {
        // Passing this fragment as the listener sends row-button taps to adapterViewClick.
        adapter = new UserFansFollowAdapter(getPageContext(),list,this);
        return adapter;
    }

    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        // Dismissed before the switch, so the dialog closes for every message, including ones no
        // case handles.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case MSG_WHAT_ATTENEION_SUCCESS:
                // A sticky event lets a merchant index screen pick up the change even if it
                // subscribes later.
                EventBus.getDefault().postSticky(new Event.MerchantIndex());
                HHTipUtils.getInstance().showToast(getPageContext(),msg.obj.toString());
                // Reloads the list so each row's isFollow shows the new server state.
                onRefresh();
                break;
            case 100:
                // An arg1 of -1 shows the generic network-error string; any other value shows the
                // text carried in msg.obj.
                if (-1 == msg.arg1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                }
                break;
        }
    }
}
