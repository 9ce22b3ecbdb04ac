/*
 * Shows one community topic with its paged comment list, and lets the user like, collect, share,
 * report or delete the topic and its comments. Each server call runs on a new worker thread, reads
 * the response code and posts a message to the activity handler; processHandlerMsg then updates
 * the views on the main thread. getTopicInfo fetches the topic together with one page of comments
 * into detailModel, and setTopicInfo fills the header view and merges that page into list, which
 * the adapter reads. pageIndex, pageCount, visibleCount and isLoadingMore together decide when
 * scrolling to the end fetches the next page, and onRefresh resets to page 1.
 */
package com.zenvirix.miaolaimiaowang.ui.community.topic;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.ui.HHShareActivity;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.commuity.post.TopicInfoCommentListAdapter;
import com.zenvirix.miaolaimiaowang.base.BaseShareActivity;
import com.zenvirix.miaolaimiaowang.base.comment.CommentDialogFragment;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.MainDataManager;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickDataLister;
import com.zenvirix.miaolaimiaowang.imp.OnSendClickListener;
import com.zenvirix.miaolaimiaowang.model.community.topic.CommentReplyListModel;
import com.zenvirix.miaolaimiaowang.model.community.topic.TopicCommentListModel;
import com.zenvirix.miaolaimiaowang.model.community.topic.TopicDetailModel;
import com.zenvirix.miaolaimiaowang.model.community.topic.TopicGallyModel;
import com.zenvirix.miaolaimiaowang.model.community.topic.TopicInfoModel;
import com.zenvirix.miaolaimiaowang.model.event.Event;
import com.zenvirix.miaolaimiaowang.ui.community.CommentDetailActivity;
import com.zenvirix.miaolaimiaowang.ui.merchant.MerchantIndexActivity;
import com.zenvirix.miaolaimiaowang.utils.CommonUtils;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.TurnsUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click, adapter-click, refresh, scroll and comment-send listener, so user input
 * flows into the methods below, and each server result ends in processHandlerMsg.
 */
public class TopicDetailActivity extends HHShareActivity implements HHShareActivity.OnShareItemClickListener, View.OnClickListener, AdapterViewClickDataLister, HHRefreshListView.OnRefreshListener, AbsListView.OnScrollListener, OnSendClickListener {

    /**
     * Most of these views come from topView, which becomes the list header; collectImageView is
     * built in code and placed in the title bar instead.
     */
    private ImageView headImageView, giveLikeImageView, collectImageView, levelImageView;
    /**
     * toCommentTextView belongs to the bottom comment bar inflated in addBottomView; the other
     * text views come from topView.
     */
    private TextView nickTextView, titleTextView, contentTextView, timeTextView, commentCountTextView, giveLikeTextView, toCommentTextView, reportTextView, allCommentTextView;
    private LinearLayout galleryLinearLayout;

    private HHRefreshListView listView;
    /**
     * Rebuilt when a first page with rows loads; later pages only notify it of the appended rows.
     */
    private TopicInfoCommentListAdapter adapter;
    /**
     * Replaced on the worker thread by each successful fetch; once a page with rows is merged, its
     * comment list is set to list, so an index means the same row in both.
     */
    private TopicDetailModel detailModel;
    /**
     * The page just fetched, held before it is merged into list.
     */
    private List<TopicCommentListModel> tempList;
    /**
     * Holds every comment row loaded so far across pages; the adapter reads this list directly.
     */
    private List<TopicCommentListModel> list;
    /**
     * 1-based page number sent to the server; onRefresh resets it to 1 and onScrollStateChanged
     * raises it by one.
     */
    private int pageIndex = 1;
    /**
     * Row count of the last page fetched; only a full page of 30 allows another page to load and
     * keeps the footer.
     */
    private int pageCount = 0;
    /**
     * Set when a next-page fetch starts and cleared when the topic-info message arrives, so
     * scrolling cannot start a second fetch meanwhile.
     */
    private boolean isLoadingMore = false;
    /**
     * Index just past the last visible comment row, with header and footer rows subtracted;
     * compared with adapter.getCount() to detect the end of the list.
     */
    private int visibleCount = 0;
    /**
     * Inflated once on the first full page and reused; attached only while the last page was full.
     */
    private View footerView, topView, lineView;


    /**
     * Message codes that worker threads post and processHandlerMsg switches on; PERSON_INFO is
     * instead a request code for startActivityForResult.
     */
    private static final int MSG_WHAT_GET_TOPIC_INFO = 0;
    private static final int MSG_WHAT_COMMENT_GIVELIKE_SUCCESS = 8;
    private static final int MSG_WHAT_COLLECT_SUCCESS = 2;
    private static final int MSG_WHAT_TOPIC_GIVELIKE_SUCCESS = 3;
    private static final int MSG_WHAT_DELETE_SUCCESS = 5;
    private static final int MSG_WHAT_DELE_COMMENT_SUCCESS = 6;
    private static final int COMMENT_SUCCESS = 1;
    private static final int PERSON_INFO = 7;
    private static final int COMMENT_GIVE_LIKE_SUCCESS = 4;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.post_details);
        getLoadViewManager().setLoaddingViewClickListener(HHLoadState.NODATA, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLoadState(HHLoadState.LOADING);
            }
        }, false);
        return false;
    }

    @Override
    public void onPageLoad() {
        getTopicInfo();
    }

    @Override
    public View initView() {
        // Registered here so RefreshTopicDetail events reach refresh; onDestroy unregisters.
        EventBus.getDefault().register(this);
        View view = View.inflate(getPageContext(), R.layout.activity_topic_detail, null);
        listView = ((HHRefreshListView) getViewByID(view, R.id.lv_topic_comment_info));
        topView = View.inflate(getPageContext(), R.layout.view_topic_detail_topview, null);
        headImageView = ((ImageView) getViewByID(topView, R.id.img_topic_info_head_image));
        nickTextView = (TextView) getViewByID(topView, R.id.tv_topic_info_nick_name);
        titleTextView = (TextView) getViewByID(topView, R.id.tv_topic_detail_title);
        contentTextView = (TextView) getViewByID(topView, R.id.tv_topic_detail_content);
        timeTextView = (TextView) getViewByID(topView, R.id.tv_topic_info_pubilish_time);
        galleryLinearLayout = (LinearLayout) getViewByID(topView, R.id.llayout_topic_info_gallery);
        giveLikeTextView = (TextView) getViewByID(topView, R.id.tv_topic_info_give_like_num);
        commentCountTextView = (TextView) getViewByID(topView, R.id.tv_topic_info_comment_num);
        reportTextView = (TextView) getViewByID(topView, R.id.tv_topic_info_report);
        lineView = (View) getViewByID(topView, R.id.view_margn);
        allCommentTextView = (TextView) getViewByID(topView, R.id.tv_topic_info_all_comment);
        levelImageView = (ImageView) getViewByID(topView, R.id.img_level);
        // The topic details scroll with the comments as a list header, which is why onScroll
        // subtracts the header count.
        listView.addHeaderView(topView);
        listView.setDividerHeight(0);
        return view;
    }

    @Override
    public void initValues() {
        // Swaps the base bottom layout for the comment bar before the title-bar buttons are added.
        addBottomView();
        HHDefaultTopViewManager defaultTopViewManager = (HHDefaultTopViewManager) getTopManager()
                .getAvalibleManager();
        // The ids given to these code-built views are what onClick switches on to tell share from
        // collect.
        ImageView shareView = new ImageView(this);
        shareView.setImageResource(R.drawable.share_black);
        shareView.setId(R.id.tv_post_share);
        shareView.setOnClickListener(this);
        collectImageView = new ImageView(this);
        collectImageView.setId(R.id.tv_post_collect);
        collectImageView.setOnClickListener(this);
        collectImageView.setImageResource(R.drawable.no_collect);
        shareView.setPadding(10, 10, 10, 10);
        collectImageView.setPadding(10, 10, 10, 10);
        // Collect is added before share, so it comes first in the title bar's extra layout.
        defaultTopViewManager.getMoreLayout().addView(collectImageView);
        defaultTopViewManager.getMoreLayout().addView(shareView);
    }

    private void addBottomView() {

        // Clears whatever the base class put in the bottom layout so only the comment bar remains.
        getBaseBottomLayout().removeAllViews();
        View bottomView = View.inflate(getPageContext(), R.layout.include_comment_bottom, null);
        toCommentTextView = (TextView) getViewByID(bottomView, R.id.tv_to_comment);
        giveLikeImageView = (ImageView) getViewByID(bottomView, R.id.img_comment_give_like);
        getBaseBottomLayout().addView(bottomView);

    }

    @Override
    public void initListeners() {
        // Runs after initView and initValues have created these views; taps go to onClick, pull
        // and scroll go to onRefresh and the scroll callbacks.
        headImageView.setOnClickListener(this);
        giveLikeImageView.setOnClickListener(this);
        collectImageView.setOnClickListener(this);
        reportTextView.setOnClickListener(this);
        toCommentTextView.setOnClickListener(this);
        giveLikeTextView.setOnClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnScrollListener(this);

    }

    @Override
    public void onClick(View v) {
        // Every branch reads detailModel, so these taps rely on a topic having loaded.
        switch (v.getId()) {
            // The bottom-bar heart and the header like count both toggle the topic like; type "0"
            // marks the topic rather than a comment.
            case R.id.img_comment_give_like:
            case R.id.tv_topic_info_give_like_num:
                giveLike(detailModel.getTopicInfoModel().getTopicId(), "0");
                break;
            case R.id.img_topic_info_head_image:
                // Opens the author's page, keyed by the topic author's user id.
                Intent intent = new Intent(getPageContext(), MerchantIndexActivity.class);
                intent.putExtra("certification_user_id", detailModel.getTopicInfoModel()
                        .getUserId());
                startActivity(intent);
                break;
            case R.id.tv_post_collect:
                collectPost(detailModel.getTopicInfoModel().getTopicId());
                break;
            case R.id.tv_post_share:
                // Share title, text and link are taken from the topic model and passed to the
                // share page as one HHShareModel extra.
                HHShareModel shareModel = new HHShareModel();
                shareModel.setTitle(detailModel.getTopicInfoModel().getShareTitle());
                shareModel.setDescription(detailModel.getTopicInfoModel().getShareContent());
                shareModel.setLinkUrl(detailModel.getTopicInfoModel().getShareUrl());
                Intent intent1 = new Intent(getPageContext(), BaseShareActivity.class);
                intent1.putExtra("model", shareModel);
                startActivity(intent1);
                break;
            case R.id.tv_to_comment://评论
                // A top-level comment: parent user, post and parent comment ids are all "0" and
                // only topic_id names a real item; "tu" is true here and false for replies.
                Bundle bundle = new Bundle();
                bundle.putString("hint", getString(R.string.hint_comment));
                bundle.putBoolean("tu", true);
                bundle.putString("p_user_id", "0");
                bundle.putString("post_id", "0");
                bundle.putString("pcomment_id", "0");
                bundle.putString("topic_id", detailModel.getTopicInfoModel().getTopicId());
                CommonUtils.showCommentDialogFragment(this, getSupportFragmentManager(), bundle);
                break;
            case R.id.tv_topic_info_report:
                // The same button deletes when the topic's author is the current user and reports
                // otherwise; setTopicInfo relabels it by the same test.
                if (detailModel.getTopicInfoModel().getUserId().equals(UserInfoUtils.getUserID(getPageContext()))) {
                    deleteTopic(detailModel.getTopicInfoModel().getTopicId());
                } else {
                    // Type "0" reports the topic; adapterViewClick sends "1" to report a comment.
                    Intent intent2 = new Intent(getPageContext(), TopicReportActivity.class);
                    intent2.putExtra("type", "0");
                    intent2.putExtra("key_id", detailModel.getTopicInfoModel().getTopicId());
                    startActivity(intent2);
                }
                break;
        }
    }

    /**
     * Toggles the collection on the server; on success the handler flips isCollect from its
     * current local value.
     */
    private void collectPost(final String topicId) {
        // processHandlerMsg dismisses this dialog for every message, so each path that posts a
        // message also closes it.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String collectInfo = MainDataManager.collectTopic(UserInfoUtils.getUserID(getPageContext()),
                        topicId);
                int responceCode = JsonParse.getResponceCode(collectInfo);
                String msg = HandlerUtils.getHandlerMsg(collectInfo);
                // Only response code 100 is treated as success; any other code goes to the shared
                // error message.
                if (100 == responceCode) {
                    HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_COLLECT_SUCCESS,
                            responceCode, msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, msg);
                }
            }
        }).start();
    }

    /**
     * 喜欢
     */
    private void giveLike(final String topicId, final String type) {
        // For type "0" topicId is the topic id; for type "1" it is a row index as a string and the
        // comment id is looked up in list, e.g. "2" sends list.get(2).getCommentId().
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        new Thread(() -> {
            String praiseInfo;
            if (type.equals("0")) {
                praiseInfo = MainDataManager.praiseTopic(UserInfoUtils.getUserID(getPageContext()),
                        topicId, type);
            } else {
                praiseInfo = MainDataManager.praiseTopic(UserInfoUtils.getUserID(getPageContext()),
                        list.get(Integer.parseInt(topicId)).getCommentId(), type);
            }

            int responceCode = JsonParse.getResponceCode(praiseInfo);
            String msg = HandlerUtils.getHandlerMsg(praiseInfo);
            // A comment like carries the row index in arg1 so the handler can update that row; a
            // topic like carries the response code.
            if (100 == responceCode) {
                if ("0".equals(type)) {
                    HandlerUtils.sendHandlerMessage(getHandler(),
                            MSG_WHAT_TOPIC_GIVELIKE_SUCCESS, responceCode, msg);
                } else {
                    HandlerUtils.sendHandlerMessage(getHandler(),
                            MSG_WHAT_COMMENT_GIVELIKE_SUCCESS, Integer.parseInt(topicId), msg);
                }
            } else {
                HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, msg);
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the profile page opened with PERSON_INFO reloads, from
        // page 1.
        if (resultCode == RESULT_OK && requestCode == PERSON_INFO) {
            onRefresh();
        }


    }

    /**
     * 删除帖子
     */
    private void deleteTopic(final String topicId) {
        // Asks for confirmation first; the confirm listener closes the dialog and starts the
        // delete, and the cancel listener only closes it.
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.really_del), new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
                HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String deleteInfo = MainDataManager.deleteTopic(topicId, UserInfoUtils.getUserID(getPageContext()));
                        int responceCode = JsonParse.getResponceCode(deleteInfo);
                        String msg = HandlerUtils.getHandlerMsg(deleteInfo);
                        if (100 == responceCode) {
                            // On success the handler sets RESULT_OK and closes this page.
                            HandlerUtils.sendHandlerMessage(getHandler(),
                                    MSG_WHAT_DELETE_SUCCESS, responceCode, msg);


                        } else {

                            HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, msg);
                        }
                    }
                }).start();
            }
        }, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        }, true);
    }


    @Override
    public void onSendClick(Bundle bundle) {
        addComment(bundle);

    }

    private void addComment(Bundle bundle) {
        // Keys match those put in by onClick and adapterViewClick; "0" ids mean no parent post,
        // user or comment.
        final String content = bundle.getString("content");
        final String postId = bundle.getString("post_id");
        final String pUserId = bundle.getString("p_user_id");
        final String topic_id = bundle.getString("topic_id");
        final String pcomment_id = bundle.getString("pcomment_id");
        // The photo list is read untyped and passed unchanged to the server call.
        final ArrayList photoList = (ArrayList) bundle.get("list");
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        new Thread(new Runnable() {
            @Override
            public void run() {


                String commentInfo = MainDataManager.addTopicComment(pUserId, UserInfoUtils.getUserID(getPageContext()), content, postId, topic_id, photoList, pcomment_id);
                int responceCode = JsonParse.getResponceCode(commentInfo);
                String msg = HandlerUtils.getHandlerMsg(commentInfo);
                if (100 == responceCode) {
                    // On success the handler closes the comment dialog and reloads from page 1.
                    HandlerUtils.sendHandlerMessage(getHandler(),
                            COMMENT_SUCCESS, responceCode, msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, msg);
                }
            }
        }).start();
    }

    @Override
    public void adapterViewClick(int position, View view, int child) {
        switch (view.getId()) {
            // Opened for a result so that a RESULT_OK return reloads the comments through
            // onActivityResult.
            case R.id.img_item_topic_detail_comment_head:
                Intent intent = new Intent(getPageContext(), MerchantIndexActivity.class);
                intent.putExtra("certification_user_id", detailModel.getTopicCommentListModels().get(position)
                        .getUserId());
                startActivityForResult(intent, PERSON_INFO);
                break;
            case R.id.tv_comment_second_aname:
                // A child of 3 opens the full comment detail page; any other child replies to that
                // reply and addresses its author.
                if (3 == child) {
                    Intent it = new Intent(getPageContext(), CommentDetailActivity.class);
                    it.putExtra("comment_id", detailModel.getTopicCommentListModels().get(position).getCommentId());
                    it.putExtra("topic_id", detailModel.getTopicInfoModel().getTopicId());
                    it.putExtra("mark", 0);
                    it.putExtra("post_id", list.get(position).getCommentReplyList().get(child).getPostId());
                    startActivity(it);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("hint", String.format(getString(R.string.reply_sb), list.get(position).getCommentReplyList().get(child).getNickName()));
                    bundle.putBoolean("tu", false);
                    bundle.putString("p_user_id", list.get(position).getCommentReplyList().get(child).getUserId());
                    bundle.putString("post_id", list.get(position).getCommentReplyList().get(child).getPostId());
                    bundle.putString("topic_id", detailModel.getTopicInfoModel().getTopicId());
                    // The reply still hangs under the top-level comment, so pcomment_id is that
                    // comment's id while p_user_id and post_id come from the reply.
                    bundle.putString("pcomment_id", detailModel.getTopicCommentListModels().get(position).getCommentId());
                    CommonUtils.showCommentDialogFragment(this, getSupportFragmentManager(), bundle);
                }
                break;
            case R.id.tv_item_find_topic_comment_num:
                // Replies to the top-level comment itself, so its comment id is sent as both
                // post_id and pcomment_id.
                Bundle bundle = new Bundle();
                bundle.putString("hint", String.format(getString(R.string.reply_sb), list.get(position).getNickName()));
                bundle.putBoolean("tu", false);
                bundle.putString("p_user_id", list.get(position).getUserId());
                bundle.putString("post_id", list.get(position).getCommentId());
                bundle.putString("topic_id", detailModel.getTopicInfoModel().getTopicId());
                bundle.putString("pcomment_id", list.get(position).getCommentId());
                CommonUtils.showCommentDialogFragment(this, getSupportFragmentManager(), bundle);
                break;
            case R.id.tv_item_topic_detail_comment_praise:
                // The row index goes through as a string and giveLike parses it back.
                giveLike(position + "", "1");
                break;
            case R.id.tv_item_topic_info_comment_report:
                // As with the topic, the comment's author gets delete and anyone else gets the
                // report page.
                if (detailModel.getTopicCommentListModels().get(position).getUserId().equals(UserInfoUtils.getUserID(getPageContext()))) {
                    delReply(list.get(position).getCommentId(), position);
                } else {
                    Intent intent1 = new Intent(getPageContext(), TopicReportActivity.class);
                    intent1.putExtra("type", "1");
                    intent1.putExtra("key_id", detailModel.getTopicCommentListModels().get(position).getCommentId());
                    startActivity(intent1);
                }

                break;
        }
    }

    /**
     * posi is the row dropped from list once the server confirms; the handler's
     * notifyDataSetChanged then redraws the list.
     */
    private void delReply(final String commentId, final int posi) {
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.really_del), new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
                HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String deleInfo = MainDataManager.delReply(UserInfoUtils.getUserID(getPageContext()), commentId);
                        int responceCode = JsonParse.getResponceCode(deleInfo);
                        String msg = HandlerUtils.getHandlerMsg(deleInfo);
                        if (100 == responceCode) {
                            HandlerUtils.sendHandlerMessage(getHandler(),
                                    MSG_WHAT_DELE_COMMENT_SUCCESS, responceCode, msg);
                            // Removed on the worker thread right after the success message is
                            // posted.
                            list.remove(posi);
                        } else {
                            HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, msg);
                        }
                    }
                }).start();
            }
        }, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        }, true);
    }

    /**
     * 获取帖子详情
     */
    private void getTopicInfo() {
        // One call returns both the topic and the comment page for pageIndex; the topic id comes
        // from the launching intent's topic_id extra.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String topicInfo = MainDataManager.topicInfo(UserInfoUtils.getUserID(getPageContext()), pageIndex + "", getIntent().getStringExtra("topic_id"));
                int responceCode = JsonParse.getResponceCode(topicInfo);
                // detailModel is replaced only on code 100, so a failed fetch keeps the previous
                // model; the message is sent either way with the code in arg1.
                if (responceCode == 100) {
                    detailModel = new TopicDetailModel(topicInfo).obtainTopicDetailModel();
                }
                HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_GET_TOPIC_INFO, responceCode, "");
            }
        }).start();
    }

    /**
     * Any RefreshTopicDetail event reloads from page 1 on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(Event.RefreshTopicDetail refresh) {
        onRefresh();
    }


    /**
     * Runs on the main thread after a successful fetch: fills the header from the topic model,
     * then merges the fetched comment page into list according to pageIndex.
     */
    private void setTopicInfo() {
        final TopicInfoModel topicInfoModel = detailModel.getTopicInfoModel();
        GlideImageUtils.getInstance().loadCircleImage(getPageContext(), R.drawable.default_head_circle, topicInfoModel.getHeadImg(), headImageView);
        nickTextView.setText(topicInfoModel.getNickName());
        timeTextView.setText(topicInfoModel.getPublishTime());
        titleTextView.setText(topicInfoModel.getTopicTitle());
        contentTextView.setText(topicInfoModel.getTopicContent());
        allCommentTextView.setText(String.format(getString(R.string.all_comment), topicInfoModel.getCommentCount()));
        // onClick makes the same user id test to choose between delete and report.
        if (topicInfoModel.getUserId().equals(UserInfoUtils.getUserID(getPageContext()))) {
            reportTextView.setText(R.string.delete);
        }
        CommonUtils.setUserLevel(levelImageView, topicInfoModel.getUserLevelId());
        giveLikeTextView.setText(topicInfoModel.getPraiseCount());
        // Only the liked and collected states set icons here; the unliked and uncollected icons
        // come from the layout and initValues.
        if ("1".equals(topicInfoModel.getIsPraise())) {
            giveLikeImageView.setImageResource(R.drawable.big_have_give_like);
            giveLikeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.have_give_like, 0, 0, 0);
        }
        if ("1".equals(topicInfoModel.getIsCollect())) {
            collectImageView.setImageResource(R.drawable.have_collect);
        }
        // Cleared first so that a reload does not add the images twice.
        galleryLinearLayout.removeAllViews();
        if (null != topicInfoModel.getTopicGallyModels() && topicInfoModel.getTopicGallyModels().size() > 0) {// 帖子中有图片
            for (int i = 0; i < topicInfoModel.getTopicGallyModels().size(); i++) {
                ImageView galleryImageView = null;
                galleryImageView = new ImageView(this);

                // image size is encoded in the file name as "..._<width>x<height>.<ext>"
                String str[] = topicInfoModel.getTopicGallyModels().get(i).getBigImage()
                        .substring(topicInfoModel.getTopicGallyModels().get(i).getBigImage()
                                .lastIndexOf("_") + 1, topicInfoModel.getTopicGallyModels().get(i)
                                .getBigImage().lastIndexOf(".")).split("x");


                // Each image spans the screen width less 20dp and keeps the aspect ratio from its
                // file name: a name ending "_800x600.jpg", with a 1080px screen and 20dp = 60px,
                // gives width 1020 and height 600*1020/800 = 765.
                int width = HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(), 20);
                // TurnsUtils.getInt is given 0 as the fallback for the height and 1 for the width.
                int height = TurnsUtils.getInt(str[1], 0) * width / TurnsUtils.getInt(str[0], 1);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                layoutParams.setMargins(0, 0, 0, HHDensityUtils.dip2px(getPageContext(), 10));
                galleryImageView.setLayoutParams(layoutParams);

                // The size comes from the big image's name, while the source image is what is
                // loaded into the view.
                GlideImageUtils.getInstance().loadRoundImage(getPageContext(),
                        R.drawable.default_img_round, topicInfoModel
                                .getTopicGallyModels().get(i).getSourceImage(), galleryImageView);

                galleryLinearLayout.addView(galleryImageView);
                // finalI captures this index so each image opens the viewer at its own position.
                final int finalI = i;
                galleryImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GlideImageUtils.getInstance().lookBigImage(getPageContext(), (ArrayList<TopicGallyModel>) topicInfoModel.getTopicGallyModels(), finalI);
                    }
                });
            }

        } else {
            // With no images the gallery takes no space in the header.
            galleryLinearLayout.setVisibility(View.GONE);
        }
        if (null != listView) {
            listView.onRefreshComplete();
        }

        // The footer stays only while pageCount (the size of the page just loaded) equals 30, the
        // same test that gates loading the next page.
        pageCount = null == detailModel.getTopicCommentListModels() ? 0 : detailModel.getTopicCommentListModels().size();
        // Drops the footer when the page just loaded was short, which also stops further scroll
        // loads.
        if (null != footerView && listView.getFooterViewsCount() > 0 && pageCount != 30) {
            listView.removeFooterView(footerView);
        }

        // tempList is the model's page list; the branches below decide whether it replaces list or
        // extends it.
        tempList = detailModel.getTopicCommentListModels();

        // A null page on page 1 shows the failed state; on a later page only a toast appears and
        // list is left as it was.
        if (null == tempList) {
            if (pageIndex == 1) {
                changeLoadState(HHLoadState.FAILED);
            } else {
                HHTipUtils.getInstance().showToast(getPageContext(),
                        R.string.hh_net_error);
            }
        } else {
            if (tempList.size() == 0) {
                // An empty first page still installs an empty adapter so no stale rows stay on
                // screen.
                if (pageIndex == 1) {
                    changeLoadState(HHLoadState.SUCCESS);
                    list = new ArrayList<TopicCommentListModel>();
                    adapter = new TopicInfoCommentListAdapter(getPageContext(), list, this);
                    listView.setAdapter(adapter);
                } else {
                    // An empty later page puts the accumulated list back into the model so row
                    // indices stay valid.
                    detailModel.setTopicCommentListModels(list);
                    HHTipUtils.getInstance().showToast(getPageContext(),
                            R.string.no_more_data);
                }
            } else {
                if (pageIndex == 1) {
                    changeLoadState(HHLoadState.SUCCESS);
                    // An existing list is cleared in place rather than replaced.
                    if (list == null) {
                        list = new ArrayList<TopicCommentListModel>();
                    } else {
                        list.clear();
                    }
                    list.addAll(tempList);
                    detailModel.setTopicCommentListModels(list);
                    // A full first page adds the footer so the user sees that more can load.
                    if (pageCount == 30 && listView.getFooterViewsCount() == 0) {
                        if (null == footerView) {
                            footerView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);
                        }
                        listView.addFooterView(footerView);
                    }
                    lineView.setVisibility(View.VISIBLE);
                    adapter = new TopicInfoCommentListAdapter(getPageContext(), list, this);
                    listView.setAdapter(adapter);
                } else {
                    // A later page appends to list, which the current adapter already shows.
                    list.addAll(tempList);
                    // The rows are indexed by their place in the whole list, so the model holds it.
                    detailModel.setTopicCommentListModels(list);
                    adapter.notifyDataSetChanged();
                }
            }

        }
        HHLog.i("lyb", "list===" + (null == list ? 0 : list.size()));
        // The count label reads the topic model's comment count, with 0 as the fallback.
        commentCountTextView.setText("" + TurnsUtils.getInt(detailModel.getTopicInfoModel().getCommentCount(), 0));
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        onPageLoad();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads more only when no load is running, the last page was full, the last comment row is
        // visible and scrolling has stopped; e.g. 1 header, 30 rows, 1 footer, first visible 20
        // and 12 visible give 20+12-1-1 = 30, equal to the adapter count.
        if (!isLoadingMore && pageCount == 30 && visibleCount == adapter.getCount()
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            isLoadingMore = true;
            // pageIndex is raised before the fetch, which reads it on the worker thread.
            pageIndex++;
            onPageLoad();
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Passes the first visible item on to the refresh list view.
        listView.setFirstVisibleItem(firstVisibleItem);
        // Header and footer rows are taken off so the result counts comment rows only.
        visibleCount = firstVisibleItem + visibleItemCount
                - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
    }


    @Override
    public void processHandlerMsg(Message msg) {
        // The progress dialog is dismissed for every message, whichever call opened it.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case MSG_WHAT_GET_TOPIC_INFO:// 帖子详情
                // Cleared on every topic-info reply, success or not, so scrolling can start the
                // next page again.
                isLoadingMore = false;
                // arg1 holds the response code: 100 fills the page, -1 and 100001 show the failed
                // state, and any other code shows no data.
                if (-1 == msg.arg1) {
                    changeLoadState(HHLoadState.FAILED);

                } else if (100 == msg.arg1) {
                    changeLoadState(HHLoadState.SUCCESS);
                    setTopicInfo();
                } else if (100001 == msg.arg1) {
                    changeLoadState(HHLoadState.FAILED);
                } else {
                    changeLoadState(HHLoadState.NODATA);
                }
                break;
            // Code 100 is none of this class's constants; it shows a network error toast when arg1
            // is -1 and the message text otherwise.
            case 100:
                if (-1 == msg.arg1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                }
                break;
            case MSG_WHAT_COLLECT_SUCCESS:// 收藏成功
                // Flips the stored collected flag and the title-bar icon from their current local
                // values.
                if (detailModel.getTopicInfoModel().getIsCollect().equals("0")) {
                    detailModel.getTopicInfoModel().setIsCollect("1");
                    collectImageView.setImageResource(R.drawable.have_collect);

                } else {
                    detailModel.getTopicInfoModel().setIsCollect("0");
                    collectImageView.setImageResource(R.drawable.no_collect);
                }
                break;
            case MSG_WHAT_COMMENT_GIVELIKE_SUCCESS:
                // arg1 is the comment's row index; the like flag and count flip together, e.g. "0"
                // with count "4" becomes "1" with "5".
                String isPraise = detailModel.getTopicCommentListModels().get(msg.arg1)
                        .getIsPraise();
                int praiseCount = Integer.parseInt(detailModel.getTopicCommentListModels().get(msg.arg1)
                        .getPraiseCount());
                if ("0".equals(isPraise)) {
                    isPraise = "1";
                    praiseCount++;
                } else {
                    praiseCount--;
                    isPraise = "0";
                }
                detailModel.getTopicCommentListModels().get(msg.arg1)
                        .setIsPraise(isPraise);
                detailModel.getTopicCommentListModels().get(msg.arg1).setPraiseCount("" + praiseCount);
                adapter.notifyDataSetChanged();
                break;
            case MSG_WHAT_TOPIC_GIVELIKE_SUCCESS:
                // Topic like works the same way: a liked topic becomes unliked and loses one, an
                // unliked one gains one, and both icons switch to match.
                int praise = TurnsUtils.getInt(detailModel.getTopicInfoModel().getPraiseCount(), 0);
                if ("1".equals(detailModel.getTopicInfoModel().getIsPraise())) {
                    detailModel.getTopicInfoModel().setIsPraise("0");
                    praise--;
                    giveLikeImageView.setImageResource(R.drawable.big_give_like);
                    giveLikeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.give_like_count, 0, 0, 0);
                } else {
                    detailModel.getTopicInfoModel().setIsPraise("1");
                    praise++;
                    giveLikeImageView.setImageResource(R.drawable.big_have_give_like);
                    giveLikeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.have_give_like, 0, 0, 0);
                }
                // The new count is written back to the model so the next toggle starts from it.
                detailModel.getTopicInfoModel().setPraiseCount("" + praise);
                giveLikeTextView.setText("" + praise);
                break;
            case COMMENT_SUCCESS:
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                CommentDialogFragment.newInstance().dismiss();
                // Reloads from page 1, where the new comment shows first.
                onRefresh();
                break;
            case MSG_WHAT_DELETE_SUCCESS:
                // RESULT_OK tells the caller the topic is gone before this page closes.
                setResult(RESULT_OK);
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                finish();
                break;
            case MSG_WHAT_DELE_COMMENT_SUCCESS:
                // Posts RefreshAllTopic so other topic lists reload after a comment is removed.
                EventBus.getDefault().post(new Event.RefreshAllTopic());
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                // Redraws from list, from which the worker thread has removed the deleted row.
                adapter.notifyDataSetChanged();
                break;
            case COMMENT_GIVE_LIKE_SUCCESS:
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                adapter.notifyDataSetChanged();
                break;


        }
    }

    @Override
    public void onShareItemClicked(int which) {

    }

    @Override
    protected void onImageSelectFinish(ArrayList<String> list) {

    }

    @Override
    protected void onShareFinishListener(int shareType, int result) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check keeps unregister from running when this page was not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
