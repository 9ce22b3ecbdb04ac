/*
 * Shows one comment with its replies as a paged list, and lets the user like, delete or report the
 * main comment or a reply and post new replies. Each network call runs on a plain background
 * thread that only stores results in fields and posts a handler message; processHandlerMsg then
 * updates the views on the handler's side. Loading goes onPageLoad → getCommentInfo (stores model)
 * → MSG_WHAT_GET_COMMENT → setCommentInfo, which fills the header and merges the page into list.
 * The fields pageIndex, pageCount, isLoadingMore and visibleCount work together for paging:
 * onRefresh resets to page 1 and onScrollStateChanged asks for the next page. After a reply or a
 * delete, a sticky EventBus event chosen by mark tells the topic or answer detail screen to
 * refresh.
 */
package com.zenvirix.miaolaimiaowang.ui.community;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.commuity.CommentListAdapter;
import com.zenvirix.miaolaimiaowang.base.comment.CommentDialogFragment;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.MainDataManager;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickDataLister;
import com.zenvirix.miaolaimiaowang.imp.OnSendClickListener;
import com.zenvirix.miaolaimiaowang.model.community.CommentInfoModel;
import com.zenvirix.miaolaimiaowang.model.community.CommentListModel;
import com.zenvirix.miaolaimiaowang.model.community.CommentModel;
import com.zenvirix.miaolaimiaowang.model.event.Event;
import com.zenvirix.miaolaimiaowang.ui.community.topic.TopicReportActivity;
import com.zenvirix.miaolaimiaowang.utils.CommonUtils;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;
import com.zenvirix.miaolaimiaowang.view.CommentGalleryLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentDetailActivity extends HHBaseDataActivity implements View.OnClickListener, AdapterViewClickDataLister, HHRefreshListView.OnRefreshListener, AbsListView.OnScrollListener, OnSendClickListener {
    private HHRefreshListView lv_topic_comment_info;
    private ImageView img_item_topic_detail_comment_head;
    private TextView tv_item_topic_detail_comment_nick, tv_item_find_topic_comment_num, tv_item_find_topic_comment_time, tv_item_topic_detail_comment_praise, tv_item_topic_info_comment_report, tv_to_comment;
    private CommentGalleryLayout gl_topic_info_gallery;
    private TextView tv_item_find_topic_comment_content;
    /**
     * Replaced as a whole by every successful fetch and holds the main comment plus only the
     * replies of the page just fetched; it stays null until the first fetch returns code 100, yet
     * onClick and giveLike read it directly.
     */
    private CommentInfoModel model;
    private View topView, footerView;
    /**
     * Replies of the most recent page only, taken from model; list is what accumulates across
     * pages.
     */
    private List<CommentListModel> tempList;
    private CommentListAdapter adapter;
    /**
     * All replies loaded so far, backing the adapter; the position handed to adapterViewClick
     * indexes into this list.
     */
    private List<CommentListModel> list;
    /**
     * pageIndex is the 1-based page last requested; pageCount is how many replies that page held,
     * where 30 means a full page so more may follow; visibleCount is set by onScroll; mark 0 picks
     * the "new comment" hint and the topic-refresh event, any other value the answer-refresh
     * event.
     */
    private int pageIndex = 1, pageCount = 0, visibleCount = 0, mark = 0;
    private String mainCommentId;//评论id
    /**
     * Set when a next-page request starts and cleared on every MSG_WHAT_GET_COMMENT, so a second
     * idle scroll cannot fire while one page is pending.
     */
    private boolean isLoadingMore = false;

    /**
     * Message codes 0 to 3 must not collide with 100, which processHandlerMsg treats as an error
     * message.
     */
    private static final int MSG_WHAT_GET_COMMENT = 0;
    private static final int MSG_WHAT_COMMENT_SUCCESS = 1;
    private static final int MSG_WHAT_DELE_COMMENT_SUCCESS = 2;
    private static final int MSG_WHAT_COMMENT_GIVELIKE_SUCCESS = 3;

    @Override
    public boolean initOnCreate() {
        // A missing "mark" extra reads as 0, so the screen behaves as a topic comment by default.
        mainCommentId = getIntent().getStringExtra("comment_id");
        mark = getIntent().getIntExtra("mark", 0);
        setPageTitle(R.string.comment_info);
        return false;
    }

    @Override
    public void onPageLoad() {
        getCommentInfo();
    }

    private void getCommentInfo() {
        // Runs the request off the main thread; model is replaced only on code 100, so on failure
        // it keeps the previous page's data, and the code travels as arg1 for processHandlerMsg to
        // branch on.
        new Thread() {
            @Override
            public void run() {
                String userId = UserInfoUtils.getUserID(getPageContext());
                String result = MainDataManager.commentDetail(userId, mainCommentId, pageIndex);
                int responceCode = JsonParse.getResponceCode(result);
                if (100 == responceCode) {
                    // Written on the background thread and read on the main thread only after the
                    // message below is handled.
                    model = new CommentInfoModel(result).obtainCommentInfoModel();
                }
                HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_GET_COMMENT, responceCode, "");
            }
        }.start();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_topic_detail, null);
        lv_topic_comment_info = (HHRefreshListView) getViewByID(view, R.id.lv_topic_comment_info);
        // The main comment is a list header, so it scrolls with the replies and counts in
        // getHeaderViewsCount, which onScroll subtracts.
        topView = View.inflate(getPageContext(), R.layout.activity_comment_info, null);
        img_item_topic_detail_comment_head = (ImageView) getViewByID(topView, R.id.img_item_topic_detail_comment_head);
        tv_item_topic_detail_comment_nick = (TextView) getViewByID(topView, R.id.tv_item_topic_detail_comment_nick);
        tv_item_find_topic_comment_content = (TextView) getViewByID(topView, R.id.tv_item_find_topic_comment_content);
        tv_item_find_topic_comment_time = (TextView) getViewByID(topView, R.id.tv_item_find_topic_comment_time);
        gl_topic_info_gallery = (CommentGalleryLayout) getViewByID(topView, R.id.gl_topic_info_gallery);
        tv_item_find_topic_comment_num = (TextView) getViewByID(topView, R.id.tv_item_find_topic_comment_num);
        tv_item_topic_detail_comment_praise = (TextView) getViewByID(topView, R.id.tv_item_topic_detail_comment_praise);
        tv_item_topic_info_comment_report = (TextView) getViewByID(topView, R.id.tv_item_topic_info_comment_report);
        lv_topic_comment_info.addHeaderView(topView);
        lv_topic_comment_info.setDividerHeight(0);
        return view;
    }

    @Override
    public void initValues() {
        // initListeners sets a listener on tv_to_comment, which only addBottomView assigns, so
        // initValues has to run before initListeners.
        addBottomView();
    }

    @Override
    public void initListeners() {
        tv_item_topic_info_comment_report.setOnClickListener(this);
        tv_item_find_topic_comment_num.setOnClickListener(this);
        tv_item_topic_detail_comment_praise.setOnClickListener(this);
        tv_to_comment.setOnClickListener(this);
        lv_topic_comment_info.setOnRefreshListener(this);
        lv_topic_comment_info.setOnScrollListener(this);
    }

    @Override
    public void adapterViewClick(int position, View view, int subviewPosition) {
        // Handles taps inside a reply row; position indexes list, not the list view, so the header
        // is already excluded.
        switch (view.getId()) {
            case R.id.tv_item_find_topic_comment_num:
                // Replying to a reply: "tu" is false, p_user_id and pcomment_id come from the
                // tapped reply, while post_id stays the main comment's id.
                Bundle bundle = new Bundle();
                bundle.putString("hint", String.format(getString(R.string.reply_sb), list.get(position).getNickName()));
                bundle.putBoolean("tu", false);
                bundle.putString("p_user_id", list.get(position).getUserId());//回复评论的人的id
                bundle.putString("post_id", model.getCommentModel().getCommentId());
                bundle.putString("topic_id", getIntent().getStringExtra("topic_id"));//作为主题回复时的问题id
                bundle.putString("pcomment_id", list.get(position).getCommentId());//回复评论时的评论id，topic_id和pcomment_id两个二选一
                CommonUtils.showCommentDialogFragment(this, getSupportFragmentManager(), bundle);
                break;
            case R.id.tv_item_topic_info_comment_report:
                // For the user's own reply the report button deletes, with isFinish 1 so the
                // screen reloads instead of closing.
                if (list.get(position).getUserId().equals(UserInfoUtils.getUserID(getPageContext()))) {
                    //点击举报的是自己的评论
                    delReply(list.get(position).getCommentId(), 1);
                } else {
                    Intent intent = new Intent(getPageContext(), TopicReportActivity.class);
                    intent.putExtra("type", "1");//举报回复
                    intent.putExtra("key_id", list.get(position).getCommentId());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    private void addBottomView() {
        // Clearing first keeps a single input bar even if this runs more than once.
        getBaseBottomLayout().removeAllViews();
        View commentView = View.inflate(getPageContext(), R.layout.include_answer_bottom, null);
        tv_to_comment = (TextView) getViewByID(commentView, R.id.tv_to_comment);
        TextView tv_send = (TextView) getViewByID(commentView, R.id.tv_send);
        // For mark 0 the hint is replaced; for any other mark the hint from the layout stays.
        if (mark == 0) {
            tv_to_comment.setHint(R.string.new_to_comment);
        }
        tv_send.setText(R.string.send);
        getBaseBottomLayout().addView(commentView);
    }

    private void setCommentInfo() {
        // Nothing to show until a successful fetch has set model.
        if (model == null) {
            return;
        }
        CommentModel commentModel = model.getCommentModel();
        GlideImageUtils.getInstance().loadCircleImage(getPageContext(), R.drawable.default_head_circle, commentModel.getHeadImg(), img_item_topic_detail_comment_head);
        tv_item_topic_detail_comment_nick.setText(commentModel.getNickName());
        tv_item_find_topic_comment_time.setText(commentModel.getAddTime());
        tv_item_find_topic_comment_content.setText(commentModel.getContent());
        // The same author check decides in onClick whether this button deletes or reports.
        if (UserInfoUtils.getUserID(getPageContext()).equals(commentModel.getUserId())) {
            tv_item_topic_info_comment_report.setText(R.string.delete);
        } else {
            tv_item_topic_info_comment_report.setText(R.string.report);
        }
        tv_item_topic_detail_comment_praise.setText(commentModel.getPraiseCount());
        // "0" means not liked; any other value shows the liked icon.
        if ("0".equals(commentModel.getIsPraise())) {
            tv_item_topic_detail_comment_praise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.give_like_count, 0, 0, 0);
        } else {
            tv_item_topic_detail_comment_praise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.have_give_like, 0, 0, 0);
        }
        //赋值图片
        if (null == model.getCommentModel().getCommentGalleryList() || model.getCommentModel().getCommentGalleryList().size() < 1) {
            gl_topic_info_gallery.setVisibility(View.GONE);
        } else {
            gl_topic_info_gallery.setVisibility(View.VISIBLE);
            gl_topic_info_gallery.setMaxRow(3);
            int width = HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(), 65.0F);
            gl_topic_info_gallery.setData((ArrayList) model.getCommentModel().getCommentGalleryList(), width, width);
        }


        // Ends the pull-to-refresh indicator whether this load came from a refresh or from paging.
        if (null != lv_topic_comment_info) {
            lv_topic_comment_info.onRefreshComplete();
        }
        //普通评论数据（pageCount为本页的条数）
        pageCount = null == model.getCommentListModels() ? 0 : model.getCommentListModels().size();
        // With fewer than 30 replies no further page is expected, so the load-more footer is taken
        // away.
        if (null != footerView && lv_topic_comment_info.getFooterViewsCount() > 0 && pageCount != 30) {
            lv_topic_comment_info.removeFooterView(footerView);
        }
        tempList = model.getCommentListModels();
        // A null list counts as failure: on page 1 the whole screen shows the failed state, while
        // on later pages a toast appears and the replies already shown stay.
        if (null == tempList) {
            if (pageIndex == 1) {
                changeLoadState(HHLoadState.FAILED);
            } else {
                HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
            }
        } else if (tempList.size() == 0) {
            // An empty first page installs a new empty adapter, so replies shown before a refresh
            // disappear, for example after deleting the only reply.
            if (pageIndex == 1) {
                changeLoadState(HHLoadState.SUCCESS);
                list = new ArrayList<>();
                adapter = new CommentListAdapter(getPageContext(), list, this);
                lv_topic_comment_info.setAdapter(adapter);
            } else {
                HHTipUtils.getInstance().showToast(getPageContext(), R.string.no_more_data);
            }
        } else {
            // Page 1 replaces the contents of list in place, so a refresh does not append
            // duplicates.
            if (pageIndex == 1) {
                changeLoadState(HHLoadState.SUCCESS);
                if (null == list) {
                    list = new ArrayList<>();
                } else {
                    list.clear();
                }
                list.addAll(tempList);
                // The footer is added only for a full page and only when none is attached; the
                // same footerView instance is reused after being removed.
                if (pageCount == 30 && lv_topic_comment_info.getFooterViewsCount() == 0) {
                    //当数据不够一页时，有可能会上拉刷新，这时判断一下
                    if (null == footerView) {
                        //正常加载更多时
                        footerView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);
                    }
                    lv_topic_comment_info.addFooterView(footerView);
                }
                // A new adapter is set for every first page, which also scrolls the list back to
                // the top.
                adapter = new CommentListAdapter(getPageContext(), list, this);
                lv_topic_comment_info.setAdapter(adapter);
            } else {
                // Later pages append to the list and adapter that page 1 created.
                list.addAll(tempList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the main comment's buttons and the bottom input bar.
        switch (v.getId()) {
            case R.id.tv_item_topic_detail_comment_praise:
                giveLike();
                break;
            case R.id.tv_item_topic_info_comment_report:
                if (UserInfoUtils.getUserID(getPageContext()).equals(model.getCommentModel().getUserId())) {
                    //举报的是自己
                    delReply(model.getCommentModel().getCommentId(), 0);
                } else {
                    Intent intent = new Intent(getPageContext(), TopicReportActivity.class);
                    intent.putExtra("type", "1");//举报回复
                    intent.putExtra("key_id", model.getCommentModel().getCommentId());
                    startActivity(intent);
                }
                break;
            case R.id.tv_to_comment:
                // Replying to the main comment: "tu" is true, and both p_user_id and pcomment_id
                // point at the main comment and its author.
                Bundle bundle = new Bundle();
                bundle.putString("hint", getString(R.string.hint_comment));
                bundle.putBoolean("tu", true);
                bundle.putString("p_user_id", model.getCommentModel().getUserId());//回复评论的人的id
                bundle.putString("post_id", model.getCommentModel().getCommentId());
                bundle.putString("topic_id", getIntent().getStringExtra("topic_id"));//作为主题回复时的问题id
                bundle.putString("pcomment_id", model.getCommentModel().getCommentId());//回复评论时的评论id，topic_id和pcomment_id两个二选一
                CommonUtils.showCommentDialogFragment(this, getSupportFragmentManager(), bundle);
                break;
        }
    }

    /**
     * The same server call both likes and unlikes; on code 100 the thread flips isPraise, and the
     * handler then moves the count from the new state, e.g. count "5" with isPraise "0" becomes
     * isPraise "1" and shows 6.
     */
    private void giveLike() {
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        new Thread(() -> {
            String userId = UserInfoUtils.getUserID(getPageContext());
            String relationId = model.getCommentModel().getCommentId();
            String isContent = "1";
            String result = MainDataManager.praiseTopic(userId, relationId, isContent);
            int responceCode = JsonParse.getResponceCode(result);
            String msg = HandlerUtils.getHandlerMsg(result);
            if (100 == responceCode) {
                if (model.getCommentModel().getIsPraise().equals("1")) {
                    //改变成不点赞
                    model.getCommentModel().setIsPraise("0");
                } else {
                    //改变成点赞
                    model.getCommentModel().setIsPraise("1");
                }
                HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_COMMENT_GIVELIKE_SUCCESS, responceCode, msg);
            } else {
                HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, msg);
            }
        }).start();
    }

    /**
     * Asks for confirmation first; isFinish goes through as arg1 of MSG_WHAT_DELE_COMMENT_SUCCESS,
     * where 0 closes the screen and any other value reloads page 1.
     */
    private void delReply(final String commentId, final int isFinish) {
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.really_del), new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                dialog.dismiss();
                HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
                new Thread() {
                    @Override
                    public void run() {
                        String result = MainDataManager.delReply(UserInfoUtils.getUserID(getPageContext()), commentId);
                        int responceCode = JsonParse.getResponceCode(result);
                        String msg = HandlerUtils.getHandlerMsg(result);
                        if (100 == responceCode) {
                            HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_DELE_COMMENT_SUCCESS, isFinish, msg);
                        } else {
                            HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, msg);
                        }
                    }
                }.start();
            }
        }, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                dialog.dismiss();
            }
        }, true);
    }

    @Override
    public void onRefresh() {
        // Resetting pageIndex makes setCommentInfo replace list rather than append to it.
        pageIndex = 1;
        onPageLoad();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads the next page only when no load is pending, the last page was full, the last
        // visible row is the last reply, and scrolling has stopped; e.g. 30 replies loaded with
        // visibleCount 30 requests page 2.
        if (!isLoadingMore && pageCount == 30 && visibleCount == adapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            isLoadingMore = true;
            pageIndex++;
            onPageLoad();
        }
    }

    @Override
    public void onSendClick(Bundle bundle) {
        addComment(bundle);
    }

    private void addComment(final Bundle bundle) {
        final String content = bundle.getString("content");
        final String postId = bundle.getString("post_id");
        final String pUserId = bundle.getString("p_user_id");
        final String topic_id = bundle.getString("topic_id");
        final String pcomment_id = bundle.getString("pcomment_id");
        final ArrayList photoList = (ArrayList) bundle.get("list");
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        new Thread() {
            @Override
            public void run() {
                String result = MainDataManager.addTopicComment(pUserId, UserInfoUtils.getUserID(getPageContext()), content, postId, topic_id, photoList, pcomment_id);
                int responceCode = JsonParse.getResponceCode(result);
                String msg = HandlerUtils.getHandlerMsg(result);
                if (100 == responceCode) {
                    HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_COMMENT_SUCCESS, responceCode, msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, msg);
                }
            }
        }.start();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lv_topic_comment_info.setFirstVisibleItem(firstVisibleItem);
        // Counts reply rows up to the last visible one, without header and footer; e.g. first 20,
        // visible 12, one header and one footer gives 20 + 12 − 1 − 1 = 30, matching a full page
        // of 30 in the adapter.
        visibleCount = firstVisibleItem + visibleItemCount - lv_topic_comment_info.getHeaderViewsCount() - lv_topic_comment_info.getFooterViewsCount();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every message ends the current wait, so the progress dialog is closed for success and
        // error alike.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case MSG_WHAT_GET_COMMENT:
                isLoadingMore = false;
                // setCommentInfo may still switch to the failed state when model holds no reply
                // list.
                if (100 == msg.arg1) {
                    changeLoadState(HHLoadState.SUCCESS);
                    setCommentInfo();
                } else if (pageIndex > 1) {
                    pageIndex--;
                    HHTipUtils.getInstance().showToast(getPageContext(), 101 == msg.arg1 ? R.string.no_more_data : R.string.hh_net_error);
                } else if (101 == msg.arg1) {
                    changeLoadState(HHLoadState.NODATA);
                } else {
                    changeLoadState(HHLoadState.FAILED);
                }
                break;
            case MSG_WHAT_COMMENT_SUCCESS:
                //回复成功
                if (mark == 0) {
                    EventBus.getDefault().postSticky(new Event.RefreshTopicDetail());
                } else {
                    EventBus.getDefault().postSticky(new Event.RefreshAnswerDetail());
                }
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                CommentDialogFragment.newInstance().dismiss();
                onRefresh();
                break;
            case MSG_WHAT_DELE_COMMENT_SUCCESS:
                //删除回复成功
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                if (mark == 0) {
                    EventBus.getDefault().postSticky(new Event.RefreshTopicDetail());
                } else {
                    EventBus.getDefault().postSticky(new Event.RefreshAnswerDetail());
                }
                // arg1 here is the isFinish value passed to delReply.
                if (msg.arg1 == 0) {
                    finish();
                } else {
                    onRefresh();
                }
                break;
            case MSG_WHAT_COMMENT_GIVELIKE_SUCCESS:
                // The count is kept as a string, so it is parsed, moved by one in the direction of
                // the new isPraise state, and stored back as a string.
                int praiseCount = Integer.parseInt(model.getCommentModel().getPraiseCount());
                if ("0".equals(model.getCommentModel().getIsPraise())) {
                    tv_item_topic_detail_comment_praise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.give_like_count, 0, 0, 0);
                    praiseCount = praiseCount - 1;
                } else {
                    tv_item_topic_detail_comment_praise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.have_give_like, 0, 0, 0);
                    praiseCount = praiseCount + 1;
                }
                model.getCommentModel().setPraiseCount(praiseCount + "");
                tv_item_topic_detail_comment_praise.setText(model.getCommentModel().getPraiseCount());
                break;
            // Error messages posted by sendHandlerErrorMsg end here; arg1 −1 shows a generic
            // network error, other codes show the server's message text.
            case 100:
                if (-1 == msg.arg1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                }
                break;
            default:
                break;
        }
    }
}
