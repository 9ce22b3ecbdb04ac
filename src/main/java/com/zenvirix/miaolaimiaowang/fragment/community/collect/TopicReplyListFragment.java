/*
 * Shows one user's comments and replies on topics as a paged list of 30 rows, loaded in the
 * background from MainDataManager.topicCommentList using the user_id and mark arguments. Tapping a
 * row either opens the topic detail or pops up a bottom menu to delete, view or reply. Buttons
 * inside a row come back through adapterViewClick. Replying and deleting each run the network call
 * on a new thread and post the outcome to the fragment's handler. processHandlerMsg then closes
 * the progress dialog, shows a toast and refreshes the list. Replies are written in a comment
 * dialog, and the bundle it hands back to onSendClick drives addComment.
 */
package com.zenvirix.miaolaimiaowang.fragment.community.collect;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.frag.LazyRefreshListViewFragement;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.commuity.collect.UserMyCommentAdapter;
import com.zenvirix.miaolaimiaowang.base.comment.CommentDialogFragment;
import com.zenvirix.miaolaimiaowang.base.window.CommonBottomOperPopupWindow;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.MainDataManager;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.imp.BaseOnItemClickListener;
import com.zenvirix.miaolaimiaowang.imp.OnSendClickListener;
import com.zenvirix.miaolaimiaowang.model.community.collect.UserCommentListModel;
import com.zenvirix.miaolaimiaowang.ui.community.answer.AnswerDetailActivity;
import com.zenvirix.miaolaimiaowang.ui.community.topic.TopicDetailActivity;
import com.zenvirix.miaolaimiaowang.ui.merchant.MerchantIndexActivity;
import com.zenvirix.miaolaimiaowang.utils.CommonUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicReplyListFragment extends LazyRefreshListViewFragement<UserCommentListModel> implements AdapterViewClickListener, OnSendClickListener {
    private UserMyCommentAdapter adapter;
    private static final int COMMENT_SUCCESS = 0;
    private static final int DELETE_SUCCESS = 1;
    private static final int PERSON_INFO = 2;
    private static final int DEL_REPLY = 3;
    private CommonBottomOperPopupWindow popupWindow;
    /**
     * Lets the first visibility change pass without a refresh; every later one reloads.
     */
    private boolean isFirst = true;

    @Override
    protected void loadActivityInfo() {
        // Clears the inherited top bar so the list fills the page.
        getBaseTopLayout().removeAllViews();
        getLoadViewManager().setLoaddingViewClickListener(HHLoadState.NODATA, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty-state view puts the page back into the loading state.
                changeLoadState(HHLoadState.LOADING);
            }
        }, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first time the page becomes visible nothing extra happens here. Each later return to
        // visibility calls onRefresh, so edits made elsewhere show up.
        if (isVisibleToUser) {
            if (isFirst) {
                isFirst = false;
            } else {
                onRefresh();
            }
        }
    }

    @Override
    public void initValues() {
        super.initValues();
        // Zero divider height leaves row spacing to the adapter's item layouts.
        getPageListView().setDividerHeight(0);
    }

    @Override
    protected List<UserCommentListModel> getListDataInThread(int pageIndex) {
        // Both mark and user_id are read from the arguments on every page request, so they must be
        // set when the fragment is created.
        String mark = getArguments().getString("mark");
        String str = MainDataManager.topicCommentList(getArguments().getString("user_id"), mark, pageIndex);
        UserCommentListModel model = new UserCommentListModel(str);
        return model.obtainMyCommentListModels();
    }

    @Override
    protected BaseAdapter instanceAdapter(List<UserCommentListModel> list) {
        // The adapter keeps this fragment as its AdapterViewClickListener, which routes button
        // taps inside a row to adapterViewClick.
        adapter = new UserMyCommentAdapter(getPageContext(), list, this);
        return adapter;
    }

    @Override
    protected void stopLoad() {

    }

    @Override
    protected void onItemClickListener(int position) {
        // Only an isPraise value of exactly "1" opens the detail page directly; any other value,
        // including null, shows the option menu.
        if ("1".equals(getPageDataList().get(position).getIsPraise())) {
            Intent intent = new Intent();
            intent.setClass(getPageContext(), TopicDetailActivity.class);
            intent.putExtra("topic_id", getPageDataList().get(position).getTopicId());
            startActivity(intent);
        } else {
            showTopicOptionWindow(position);
        }
    }

    private void goReply(int posi) {
        Bundle bundle = new Bundle();
        // The hint names the author of the tapped comment through the reply_sb format string,
        // unlike the generic hint used from the option menu.
        bundle.putString("hint", String.format(getString(R.string.reply_sb), getPageDataList().get(posi).getCommentNickName()));
        bundle.putBoolean("tu", false);
        // addComment later reads these same id keys, plus content and list, from the bundle given
        // to onSendClick.
        bundle.putString("p_user_id", getPageDataList().get(posi).getUserId());
        bundle.putString("post_id", getPageDataList().get(posi).getPostId());
        bundle.putString("topic_id", getPageDataList().get(posi).getTopicId());
        bundle.putString("pcomment_id", getPageDataList().get(posi).getCommentId());
        CommonUtils.showCommentDialogFragment(TopicReplyListFragment.this, getChildFragmentManager(), bundle);
    }

    @Override
    public void onSendClick(Bundle bundle) {
        // Receives the bundle back from the comment dialog and starts the network post.
        addComment(bundle);
    }

    /**
     * 显示回复的操作菜单：删除回复、查看详情、回复
     */
    private void showTopicOptionWindow(final int posi) {
        // The popup is created once and reused; each call reloads its menu and installs a new
        // listener bound to the current row position.
        if (popupWindow == null) {
            popupWindow = new CommonBottomOperPopupWindow(getPageContext());
        }
        List<String> menuList = new ArrayList<>();
        menuList.add(getString(R.string.user_topic_delete_reply));
        menuList.add(getString(R.string.user_topic_view_details));
        menuList.add(getString(R.string.reply));
        popupWindow.initData(menuList, new BaseOnItemClickListener() {

            @Override
            public void onItemClicked(int posi2) {
                // Menu indexes follow the order the strings were added: 0 deletes, 1 opens
                // details, 2 replies.
                if (posi2 == 0) {
                    delTopic(getPageDataList().get(posi).getCommentId());
                } else if (posi2 == 1) {
                    Intent intent = new Intent();
                    intent.setClass(getPageContext(), TopicDetailActivity.class);
                    intent.putExtra("topic_id", getPageDataList().get(posi).getTopicId());
                    startActivity(intent);
                } else if (posi2 == 2) {
                    Bundle bundle = new Bundle();
                    // Replying from the menu uses the generic comment hint, but the ids match
                    // those sent by goReply.
                    bundle.putString("hint", getString(R.string.hint_comment));
                    bundle.putBoolean("tu", false);
                    bundle.putString("p_user_id", getPageDataList().get(posi).getUserId());
                    bundle.putString("post_id", getPageDataList().get(posi).getPostId());
                    bundle.putString("topic_id", getPageDataList().get(posi).getTopicId());
                    bundle.putString("pcomment_id", getPageDataList().get(posi).getCommentId());
                    CommonUtils.showCommentDialogFragment(TopicReplyListFragment.this, getChildFragmentManager(), bundle);
                }
            }
        });
        // Anchored to the activity's decor view so the menu shows at the bottom centre of the
        // whole window.
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 删除自己的回复
     */
    private void delTopic(final String comment_id) {
        // The user id is read on the UI thread before the worker starts.
        final String userId = UserInfoUtils.getUserID(getPageContext());
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The call below blocks, which is why it runs on its own thread; the result only
                // reaches the UI through the handler.
                String str = MainDataManager.delReply(userId, comment_id);
                int code = JsonParse.getResponceCode(str);
                String msg = HandlerUtils.getHandlerMsg(str);
                // A response code of 100 means success and posts DEL_REPLY with the server
                // message. Any other code goes through the shared error path.
                if (100 == code) {
                    Message msg2 = getHandler().obtainMessage();
                    msg2.what = DEL_REPLY;
                    msg2.obj = msg;
                    sendHandlerMessage(msg2);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }).start();
    }

    /**
     * 添加评论
     */
    private void addComment(final Bundle bundle) {
        final String content = bundle.getString("content");
        final String postId = bundle.getString("post_id");
        final String pUserId = bundle.getString("p_user_id");
        final String topic_id = bundle.getString("topic_id");
        final String pcomment_id = bundle.getString("pcomment_id");
        // Any photos come from the raw "list" entry, which is null if the dialog did not put one.
        final ArrayList photoList = (ArrayList) bundle.get("list");
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Unlike delTopic, the current user id is read here on the worker thread.
                String str = MainDataManager.addTopicComment(pUserId, UserInfoUtils.getUserID(getPageContext()), content, postId, topic_id, photoList, pcomment_id);
                int code = JsonParse.getResponceCode(str);
                String msg = HandlerUtils.getHandlerMsg(str);
                if (100 == code) {
                    // On success, COMMENT_SUCCESS carries the response code and the server
                    // message. The handler shows the message as a toast.
                    HandlerUtils.sendHandlerMessage(getHandler(), COMMENT_SUCCESS, code, msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }).start();
    }

    @Override
    public void adapterViewClick(int position, View view) {
        // The clicked child view's id picks the action, and any id not listed is ignored.
        switch (view.getId()) {
            case R.id.llayout_topic_view:

                String mark = getArguments().getString("mark");
                // A mark of "1" sends the topic to the answer detail screen. Every other mark,
                // including none, opens the topic detail screen.
                if ("1".equals(mark)) {
                    Intent intent = new Intent(getPageContext(), AnswerDetailActivity.class);
                    intent.putExtra("topic_id", getPageDataList().get(position).getTopicId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getPageContext(), TopicDetailActivity.class);
                    intent.putExtra("topic_id", getPageDataList().get(position).getTopicId());
                    startActivity(intent);
                }
                break;
            case R.id.img_topic_my_comment_head:
                Intent intent = new Intent(getPageContext(), MerchantIndexActivity.class);
                // The row's user id is passed as certification_user_id to open that user's
                // merchant page.
                intent.putExtra("certification_user_id", getPageDataList().get(position).getUserId());
                startActivity(intent);
                break;
            case R.id.tv_my_reply_look_all:
                Intent intent5 = new Intent(getPageContext(), TopicDetailActivity.class);
                intent5.putExtra("topic_id", getPageDataList().get(position).getTopicId());
                startActivity(intent5);
                break;
            case R.id.tv_topic_my_comment_reply:
                goReply(position);
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        // Both worker paths show a progress dialog first, so it is dismissed before any message is
        // handled.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            // Message code 100 is treated as a failure. An arg1 of -1 shows the network-error
            // string, and any other value shows the text in obj.
            case 100:
                if (-1 == msg.arg1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                }
                break;
            case COMMENT_SUCCESS:
                //评论成功后关闭评论框并刷新列表
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                CommentDialogFragment.newInstance().dismiss();
                onRefresh();

                break;
            case DELETE_SUCCESS:
                // Both delete codes simply reload the list so the removed reply disappears.
                onRefresh();
                break;
            case DEL_REPLY:
                onRefresh();

                break;
        }
    }

    @Override
    protected int getPageSize() {
        // Sets how many rows the base class asks for per page.
        return 30;
    }
}
