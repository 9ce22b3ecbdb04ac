/*
 * Shows one question topic with its paged list of answers, and lets the user collect, share,
 * report or delete the topic, answer it, reply to answers, like them and pick a best answer. Every
 * server call runs on a new Thread and posts a Message to getHandler(), where processHandlerMsg
 * updates views and state on the handler's thread. Loading goes onPageLoad → getTopicInfo, which
 * replaces detailModel, then setTopicInfo binds the header and either rebuilds list for page 1 or
 * appends to it for later pages. pageIndex, pageCount and isLoadingMore are shared by the scroll
 * listener, the refresh paths and setTopicInfo, and onRefresh resets pageIndex to 1. That reset
 * comes from pull-to-refresh, the EventBus event, a sent comment, a returned profile page or a
 * best-answer pick.
 */
package com.zenvirix.miaolaimiaowang.ui.community.answer;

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
import com.zenvirix.miaolaimiaowang.adapter.commuity.answer.AnswerInfoCommentListAdapter;
import com.zenvirix.miaolaimiaowang.base.BaseShareActivity;
import com.zenvirix.miaolaimiaowang.base.comment.CommentDialogFragment;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.MainDataManager;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickDataLister;
import com.zenvirix.miaolaimiaowang.imp.OnSendClickListener;
import com.zenvirix.miaolaimiaowang.model.community.topic.TopicCommentListModel;
import com.zenvirix.miaolaimiaowang.model.community.topic.TopicDetailModel;
import com.zenvirix.miaolaimiaowang.model.community.topic.TopicInfoModel;
import com.zenvirix.miaolaimiaowang.model.event.Event;
import com.zenvirix.miaolaimiaowang.ui.community.CommentDetailActivity;
import com.zenvirix.miaolaimiaowang.ui.community.topic.TopicReportActivity;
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
 * Acts as its own listener for share items, clicks, adapter row clicks, pull-to-refresh, list
 * scrolling and the comment dialog's send button, so each callback routes by view id or message
 * code into the shared fields below.
 */
public class AnswerDetailActivity extends HHShareActivity implements HHShareActivity.OnShareItemClickListener,
		View.OnClickListener, AdapterViewClickDataLister, HHRefreshListView.OnRefreshListener, AbsListView.OnScrollListener,
		OnSendClickListener {

	// 控件
	private HHRefreshListView listView;
	/**
	 * Recreated in setTopicInfo on each first-page load with the current isSolve and isMine
	 * values, so those flags reach the rows only through a new adapter.
	 */
	private AnswerInfoCommentListAdapter adapter;

	// 头部
	private View topView;
	/**
	 * collectImageView is created in initValues for the top bar rather than taken from the header,
	 * and its image follows the topic's isCollect value.
	 */
	private ImageView headImageView, collectImageView, levelImageView;
	private TextView nickTextView, titleTextView, contentTextView, timeTextView, reportTextView, allCommentTextView;
	/**
	 * Filled with one ImageView per gallery image in setTopicInfo, or hidden when the topic has
	 * none.
	 */
	private LinearLayout galleryLinearLayout;
	/**
	 * Made visible once a first page with at least one answer arrives.
	 */
	private View lineView;

	/**
	 * Inflated the first time a full page of 30 answers arrives and reused after that; it stays
	 * attached only while another page may exist.
	 */
	private View footerView;
	/**
	 * Exists only when the viewer is not the topic's author, because initValues skips
	 * addBottomView for the author.
	 */
	private TextView toCommentTextView;

	// 常量
	private static final int MSG_WHAT_GET_TOPIC_INFO = 0;
	/**
	 * Message codes for processHandlerMsg's outer switch: each worker thread posts one, with arg1
	 * holding the server code (or a row position for likes) and obj the server's message text.
	 */
	private static final int COMMENT_SUCCESS = 1;
	private static final int MSG_WHAT_COLLECT_SUCCESS = 2;
	private static final int COMMENT_GIVE_LIKE_SUCCESS = 4;
	private static final int MSG_WHAT_DELETE_SUCCESS = 5;
	/**
	 * Request code for the profile page opened from an answer's avatar, and onActivityResult
	 * refreshes when that page returns RESULT_OK.
	 */
	private static final int PERSON_INFO = 7;
	private static final int MSG_WHAT_COMMENT_GIVELIKE_SUCCESS = 8;
	private static final int MSG_WHAT_SET_BEST_ANSWER = 9;// 设置最佳答案
	private static final int MSG_WHAT_DELE_COMMENT_SUCCESS = 20;// 删除评论

	// 数据
	private List<TopicCommentListModel> list;
	/**
	 * list holds every answer loaded so far across pages and backs the adapter, while tempList is
	 * only the page just parsed.
	 */
	private List<TopicCommentListModel> tempList;
	private TopicDetailModel detailModel;
	/**
	 * pageIndex is 1-based and is sent to the server as text, and pageCount is compared with 30 to
	 * decide whether another page may exist.
	 */
	private int pageIndex = 1, pageCount = 0;
	/**
	 * Set when scrolling starts a next-page load and cleared when any topic-info result arrives,
	 * so scrolling keeps at most one page request running.
	 */
	private boolean isLoadingMore = false;
	/**
	 * Count of answer rows up to the last visible one, with header and footer views left out, as
	 * computed in onScroll.
	 */
	private int visibleCount = 0;

	// 是否解决
	private boolean isSolve = false;
	// 是否是自己的问答
	private boolean isMine = false;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.answer_detail);
		getLoadViewManager().setLoaddingViewClickListener(HHLoadState.NODATA, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the no-data view only switches the page back to the loading state.
				changeLoadState(HHLoadState.LOADING);
			}
		}, false);
		return false;
	}

	@Override
	public void onPageLoad() {
		// Every load, first page or later, fetches the whole topic again together with the answers
		// for the current pageIndex.
		getTopicInfo();
	}

	@Override
	public View initView() {
		// Registered here, as in the topic detail, so a reply made on the comment detail page
		// refreshes this page; unregistered in onDestroy.
		EventBus.getDefault().register(this);
		// The topic layout is reused, and the answer header below is added as a list header so it
		// scrolls with the answers.
		View view = View.inflate(getPageContext(), R.layout.activity_topic_detail, null);
		listView = (HHRefreshListView) getViewByID(view, R.id.lv_topic_comment_info);

		topView = View.inflate(getPageContext(), R.layout.view_answer_detail_topview, null);
		headImageView = (ImageView) getViewByID(topView, R.id.img_topic_info_head_image);
		nickTextView = (TextView) getViewByID(topView, R.id.tv_topic_info_nick_name);
		titleTextView = (TextView) getViewByID(topView, R.id.tv_topic_detail_title);
		contentTextView = (TextView) getViewByID(topView, R.id.tv_topic_detail_content);
		timeTextView = (TextView) getViewByID(topView, R.id.tv_topic_info_pubilish_time);
		galleryLinearLayout = (LinearLayout) getViewByID(topView, R.id.llayout_topic_info_gallery);
		reportTextView = (TextView) getViewByID(topView, R.id.tv_topic_info_report);
		lineView = (View) getViewByID(topView, R.id.view_margn);
		allCommentTextView = (TextView) getViewByID(topView, R.id.tv_topic_info_all_comment);
		levelImageView = (ImageView) getViewByID(topView, R.id.img_level);
		// Adding this header shifts row positions inside the ListView, which is why onScroll
		// subtracts the header count.
		listView.addHeaderView(topView);
		listView.setDividerHeight(0);

		return view;
	}

	@Override
	public void initValues() {
		// Dereferences detailModel near the end, so the topic must already be loaded when this
		// runs. Collect is added before share in the top bar's more area.
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		ImageView shareImageView = new ImageView(this);
		shareImageView.setImageResource(R.drawable.share_black);
		shareImageView.setId(R.id.tv_post_share);
		shareImageView.setOnClickListener(this);
		collectImageView = new ImageView(this);
		collectImageView.setId(R.id.tv_post_collect);
		collectImageView.setOnClickListener(this);
		collectImageView.setImageResource(R.drawable.no_collect);
		int padding = HHDensityUtils.dip2px(getPageContext(), 10);
		shareImageView.setPadding(padding, padding, padding, padding);
		// The collect icon gets 1.5 times the padding on its right: 10dp at a density of 3 is 30px
		// on three sides and 45px on the right.
		collectImageView.setPadding(padding, padding, (int) (1.5 * padding), padding);
		manager.getMoreLayout().addView(collectImageView);
		manager.getMoreLayout().addView(shareImageView);
		manager.getMoreLayout().setOnClickListener(this);
		HHLog.i("AnswerDetail", "==" + detailModel.getTopicInfoModel().getUserId());
		// The topic's author gets no bottom answer bar, so toCommentTextView stays null for them.
		if (detailModel.getTopicInfoModel().getUserId().equals(UserInfoUtils.getUserID(getPageContext()))) {
			return;
		}
		addBottomView();
	}

	private void addBottomView() {
		// Clearing first keeps a second call from stacking two bars.
		getBaseBottomLayout().removeAllViews();
		View view = View.inflate(getPageContext(), R.layout.include_answer_bottom, null);
		toCommentTextView = (TextView) getViewByID(view, R.id.tv_to_comment);
		toCommentTextView.setOnClickListener(this);
		getBaseBottomLayout().addView(view);
	}

	@Override
	public void initListeners() {
		// collectImageView already got this listener in initValues and must exist before this line
		// runs.
		headImageView.setOnClickListener(this);
		collectImageView.setOnClickListener(this);
		reportTextView.setOnClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(this);
	}

	// 控件点击
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_to_comment:
			// Opens the comment dialog for a top-level answer, with parent user, post and parent
			// comment all "0" and only the topic id real. addComment later reads these same keys,
			// plus content and list, from the bundle given to onSendClick.
			Bundle bundle = new Bundle();
			bundle.putString("hint", getString(R.string.hint_comment));
			bundle.putBoolean("tu", true);
			bundle.putString("p_user_id", "0");
			bundle.putString("post_id", "0");
			bundle.putString("pcomment_id", "0");
			bundle.putString("topic_id", detailModel.getTopicInfoModel().getTopicId());
			CommonUtils.showCommentDialogFragment(this, getSupportFragmentManager(), bundle);
			break;
		// 查看个人信息
		case R.id.img_topic_info_head_image:
			Intent intent = new Intent(getPageContext(), MerchantIndexActivity.class);
			intent.putExtra("certification_user_id", detailModel.getTopicInfoModel().getUserId());
			startActivity(intent);
			break;
		// 分享
		case R.id.tv_post_share:
			// Builds the share model from the topic's share title, text and link and hands it to
			// BaseShareActivity as the "model" extra.
			HHShareModel model = new HHShareModel();
			model.setTitle(detailModel.getTopicInfoModel().getShareTitle());
			model.setDescription(detailModel.getTopicInfoModel().getShareContent());
			model.setLinkUrl(detailModel.getTopicInfoModel().getShareUrl());
			intent = new Intent(getPageContext(), BaseShareActivity.class);
			intent.putExtra("model", model);
			startActivity(intent);
			break;
		// 收藏
		case R.id.tv_post_collect:
			// One request serves both collect and uncollect, and the handler flips the local state
			// on success.
			collectPost(detailModel.getTopicInfoModel().getTopicId());
			break;
		case R.id.tv_topic_info_report:
			// For the author the report link works as a delete link, matching the "delete" text
			// that setTopicInfo puts on it.
			if (detailModel.getTopicInfoModel().getUserId().equals(UserInfoUtils.getUserID(getPageContext()))) {
				deleteTopic(detailModel.getTopicInfoModel().getTopicId());
			} else {
				intent = new Intent(getPageContext(), TopicReportActivity.class);
				intent.putExtra("type", "0");
				intent.putExtra("key_id", detailModel.getTopicInfoModel().getTopicId());
				startActivity(intent);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 收藏帖子
	 */
	private void collectPost(final String topicId) {
		// The progress dialog shown here is closed at the top of processHandlerMsg, which does
		// that for every message it handles.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = MainDataManager.collectTopic(UserInfoUtils.getUserID(getPageContext()), topicId);
				int code = JsonParse.getResponceCode(result);
				String msg = HandlerUtils.getHandlerMsg(result);
				// 100 is the success code for every request on this page, and any other code goes
				// to the error path with the server text.
				if (100 == code) {

					HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_COLLECT_SUCCESS, code, msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
	}

	/**
	 * 点赞
	 */
	private void giveLike(final String code, final String type) {
		// code is a topic id when type is "0" and a row position as text otherwise. This page only
		// calls it with type "1", so the answer's comment id is looked up in list by that
		// position.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
		new Thread(() -> {
			String result = "";
			if (type.equals("0")) {
				result = MainDataManager.praiseTopic(UserInfoUtils.getUserID(getPageContext()), code, type);
			} else {
				result = MainDataManager.praiseTopic(UserInfoUtils.getUserID(getPageContext()),
						list.get(Integer.parseInt(code)).getCommentId(), type);
			}

			int resultCode = JsonParse.getResponceCode(result);
			String msg = HandlerUtils.getHandlerMsg(result);
			if (100 == resultCode) {
				// The row position, not the server code, goes back as arg1 so the handler can find
				// the liked answer: type "1" with code "4" updates row 4.
				HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_COMMENT_GIVELIKE_SUCCESS,
						Integer.parseInt(code), msg);
			} else {
				HandlerUtils.sendHandlerErrorMsg(getHandler(), resultCode, msg);
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == PERSON_INFO) {
				onRefresh();
			}
		}
	}

	/**
	 * 删除评论
	 */
	private void delReply(final String commentId) {
		// Nothing is sent until the user confirms, and the cancel listener only closes the dialog.
		DialogUtils.showOptionDialog(getPageContext(), getString(R.string.really_del), new HHDialogListener() {

			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
				HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
				new Thread(new Runnable() {
					@Override
					public void run() {
						String result = MainDataManager.delReply(UserInfoUtils.getUserID(getPageContext()), commentId);
						int code = JsonParse.getResponceCode(result);
						String msg = HandlerUtils.getHandlerMsg(result);
						if (100 == code) {
							// arg1 is fixed at 100 here, and the handler does not read it for this
							// message.
							HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_DELE_COMMENT_SUCCESS,
									100, msg);
						} else {
							HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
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

	private void deleteTopic(final String topicId) {
		// Same confirm-then-request flow as delReply, but on success this page closes with
		// RESULT_OK for the activity that started it.
		DialogUtils.showOptionDialog(getPageContext(), getString(R.string.really_del), new HHDialogListener() {

			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
				HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
				new Thread(new Runnable() {
					@Override
					public void run() {
						String result = MainDataManager.deleteTopic(topicId,
								UserInfoUtils.getUserID(getPageContext()));
						int code = JsonParse.getResponceCode(result);
						String msg = HandlerUtils.getHandlerMsg(result);
						if (100 == code) {
							HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_DELETE_SUCCESS, code, msg);
						} else {
							HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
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
	 * 底部的评论
	 */
	@Override
	public void onSendClick(Bundle bundle) {
		// Every send from the comment dialog comes through here, top-level answer and reply alike;
		// they differ only in the ids the bundle carries.
		addComment(bundle);

	}

	private void addComment(Bundle bundle) {
		String content = bundle.getString("content");
		String postId = bundle.getString("post_id");
		String puserId = bundle.getString("p_user_id");
		String topic_id = bundle.getString("topic_id");
		String pcomment_id = bundle.getString("pcomment_id");
		ArrayList photoList = (ArrayList) bundle.get("list");
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = MainDataManager.addTopicComment(puserId,
						UserInfoUtils.getUserID(getPageContext()), content, postId, topic_id, photoList,
						pcomment_id);
				int code = JsonParse.getResponceCode(result);
				String msg = HandlerUtils.getHandlerMsg(result);
				if (100 == code) {
					// Success shows the server text, dismisses the dialog and reloads from page 1
					// so the new answer or reply appears.
					HandlerUtils.sendHandlerMessage(getHandler(), COMMENT_SUCCESS, code, msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
	}

	/**
	 * listview的控件监听
	 */
	@Override
	public void adapterViewClick(int position, View view, int cposition) {
		// position indexes the answer in list and cposition indexes a reply inside that answer's
		// reply list; both come from the adapter.
		switch (view.getId()) {
		// 查看评论人信息
		case R.id.img_item_topic_detail_comment_head:
			Intent intent = new Intent(getPageContext(), MerchantIndexActivity.class);
			// This reads detailModel's answer list while other branches read list. They index the
			// same rows because after page 1 list holds the same model objects, and after later
			// pages the model is pointed at list itself.
			intent.putExtra("certification_user_id", detailModel.getTopicCommentListModels().get(position).getUserId());
			startActivityForResult(intent, PERSON_INFO);
			break;
		case R.id.tv_item_topic_detail_comment_praise:
			giveLike("" + position, "1");
			break;
		// 回复
		case R.id.tv_comment_second_aname:
			// When cposition is 3, the full reply thread opens in CommentDetailActivity instead of
			// the reply dialog, still taking post_id from the reply at index 3.
			if (3 == cposition) {
				intent = new Intent(getPageContext(), CommentDetailActivity.class);
				intent.putExtra("comment_id", detailModel.getTopicCommentListModels().get(position).getCommentId());
				intent.putExtra("topic_id", detailModel.getTopicInfoModel().getTopicId());
				intent.putExtra("mark", 1);
				intent.putExtra("post_id",
						list.get(position).getCommentReplyList().get(cposition).getPostId());
				startActivity(intent);
			} else {
				// Replying to a reply makes that reply's author the parent user and its comment id
				// the parent comment, keeping its post id.
				Bundle bundle = new Bundle();
				bundle.putString("hint", String.format(getString(R.string.reply_sb),
						list.get(position).getCommentReplyList().get(cposition).getNickName()));
				bundle.putBoolean("tu", false);
				bundle.putString("p_user_id", list.get(position).getCommentReplyList().get(cposition).getUserId());
				bundle.putString("post_id", list.get(position).getCommentReplyList().get(cposition).getPostId());
				bundle.putString("topic_id", detailModel.getTopicInfoModel().getTopicId());
				bundle.putString("pcomment_id", list.get(position).getCommentReplyList().get(cposition).getCommentId());
				CommonUtils.showCommentDialogFragment(this, getSupportFragmentManager(), bundle);
			}
			break;
		case R.id.tv_item_find_topic_comment_num:
			// Replying to an answer itself sends its comment id as both post_id and pcomment_id.
			Bundle bundle = new Bundle();
			bundle.putString("hint", String.format(getString(R.string.reply_sb), list.get(position).getNickName()));
			bundle.putBoolean("tu", false);
			bundle.putString("p_user_id", list.get(position).getUserId());
			bundle.putString("post_id", list.get(position).getCommentId());
			bundle.putString("pcomment_id", list.get(position).getCommentId());
			bundle.putString("topic_id", detailModel.getTopicInfoModel().getTopicId());
			CommonUtils.showCommentDialogFragment(this, getSupportFragmentManager(), bundle);
			break;
		// 删除
		case R.id.tv_item_find_topic_delete:
			delReply(list.get(position).getCommentId());
			break;
		case R.id.tv_item_topic_info_comment_best_answer:
			// A best answer can be picked only while the topic's isSolved is "0", so taps on a
			// solved topic do nothing.
			if ("0".equals(detailModel.getTopicInfoModel().getIsSolved())) {
				setBestAnswer(list.get(position).getCommentId(), position);
			}
			break;
		default:
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refresh(Event.RefreshAnswerDetail refreshAnswerDetail) {
		onRefresh();
	}

	/**
	 * 设置最佳答案
	 */
	private void setBestAnswer(final String topicCommentId, final int position) {
		// Shows a toast instead of the progress dialog the other requests open.
		HHTipUtils.getInstance().showToast(getPageContext(), R.string.waiting);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = MainDataManager.setBestAnswer(UserInfoUtils.getUserID(getPageContext()), topicCommentId);
				int code = JsonParse.getResponceCode(result);
				String msg = HandlerUtils.getHandlerMsg(result);
				if (100 == code) {
					// The row is marked best on the worker thread before the message is posted,
					// and the refresh that follows reloads the list from the server.
					list.get(position).setIsBest("1");
					HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_SET_BEST_ANSWER, code, msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
	}

	/**
	 * 获取帖子信息
	 */
	private void getTopicInfo() {
		// detailModel is replaced only on code 100, but the message is sent for every code so
		// processHandlerMsg can set the load state and clear isLoadingMore.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The topic id comes from the launching Intent's "topic_id" extra on every call.
				String result = MainDataManager.topicInfo(UserInfoUtils.getUserID(getPageContext()), pageIndex + "",
						getIntent().getStringExtra("topic_id"));
				int code = JsonParse.getResponceCode(result);
				if (code == 100) {
					detailModel = new TopicDetailModel(result).obtainTopicDetailModel();
				}
				HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_GET_TOPIC_INFO, code, "");
			}
		}).start();
	}

	private void setTopicInfo() {
		// Runs from the handler after a code-100 result. isSolve and isMine are computed before
		// any adapter is built so each new adapter gets current values.
		CommonUtils.setUserLevel(levelImageView, detailModel.getTopicInfoModel().getUserLevelId());
		isSolve = "1".equals(detailModel.getTopicInfoModel().getIsSolved());
		isMine = UserInfoUtils.getUserID(getPageContext()).equals(detailModel.getTopicInfoModel().getUserId());
		final TopicInfoModel infoModel = detailModel.getTopicInfoModel();
		GlideImageUtils.getInstance().loadCircleImage(getPageContext(), R.drawable.default_head_circle,
				infoModel.getHeadImg(), headImageView);
		nickTextView.setText(infoModel.getNickName());
		timeTextView.setText(infoModel.getPublishTime());
		titleTextView.setText(infoModel.getTopicTitle());
		contentTextView.setText(infoModel.getTopicContent());
		allCommentTextView.setText(String.format(getString(R.string.all_answer), infoModel.getCommentCount()));
		if (infoModel.getUserId().equals(UserInfoUtils.getUserID(getPageContext()))) {
			reportTextView.setText(R.string.delete);
		}
		// Only switches to the collected icon; an uncollected topic keeps the icon already shown.
		if ("1".equals(infoModel.getIsCollect())) {
			collectImageView.setImageResource(R.drawable.have_collect);
		}
		// The gallery is rebuilt from scratch on every load, later pages included.
		galleryLinearLayout.removeAllViews();
		if (infoModel.getTopicGallyModels() != null && infoModel.getTopicGallyModels().size() > 0) {
			for (int i = 0; i < infoModel.getTopicGallyModels().size(); i++) {
				ImageView imageView = new ImageView(this);
				// 图片地址中 "_" 与 "." 之间为 "宽x高"
				String imageWidthHeight = infoModel.getTopicGallyModels().get(i).getBigImage().substring(
						infoModel.getTopicGallyModels().get(i).getBigImage().lastIndexOf("_") + 1,
						infoModel.getTopicGallyModels().get(i).getBigImage().lastIndexOf("."));
				String w_h[] = imageWidthHeight.split("x");
				int imageWidth = HHScreenUtils.getScreenWidth(getPageContext())
						- HHDensityUtils.dip2px(getPageContext(), 20);
				// For a big image named "..._800x600.jpg" the text is "800x600", so w_h is ["800",
				// "600"]. On a 1080px screen at density 3 the width is 1080 - 60 = 1020 and the
				// height 600 * 1020 / 800 = 765, which keeps the aspect ratio.
				int imageHeight = TurnsUtils.getInt(w_h[1], 0) * imageWidth / TurnsUtils.getInt(w_h[0], 1);

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth,
						(imageHeight));
				layoutParams.setMargins(0, 0, 0, HHDensityUtils.dip2px(getPageContext(), 10));
				imageView.setLayoutParams(layoutParams);
				GlideImageUtils.getInstance().loadRoundImage(getPageContext(), R.drawable.default_img_round,
						infoModel.getTopicGallyModels().get(i).getSourceImage(), imageView);
				galleryLinearLayout.addView(imageView);
				// A final copy of i is needed for the listener, which opens the big-image viewer
				// over the whole gallery at that index.
				final int index = i;
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						GlideImageUtils.getInstance().lookBigImage(getPageContext(),
								(ArrayList) infoModel.getTopicGallyModels(), index);
					}
				});
			}
		} else {
			galleryLinearLayout.setVisibility(View.GONE);
		}

		if (listView != null) {
			// Stops the pull-to-refresh indicator whatever the result below turns out to be.
			listView.onRefreshComplete();
		}
		// pageCount is the size of the page just loaded.
		pageCount = detailModel.getTopicCommentListModels() == null ? 0 : detailModel.getTopicCommentListModels().size();
		// A page shorter than 30 means no more pages, so the footer comes off.
		if (footerView != null && listView.getFooterViewsCount() > 0 && pageCount != 30) {
			listView.removeFooterView(footerView);
		}
		tempList = detailModel.getTopicCommentListModels();
		// A null answer list fails the whole page on a first load, but on later pages it only
		// shows a network-error toast and keeps what is shown.
		if (tempList == null) {
			if (pageIndex == 1) {
				changeLoadState(HHLoadState.FAILED);
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			}
		} else if (tempList.size() == 0) {
			// An empty first page still builds an empty adapter, which onScrollStateChanged and
			// later notify calls rely on.
			if (pageIndex == 1) {
				changeLoadState(HHLoadState.SUCCESS);
				list = new ArrayList<>();
				adapter = new AnswerInfoCommentListAdapter(getPageContext(), list, this, isSolve,
						isMine);
				listView.setAdapter(adapter);
			} else {
				// The new model holds no answers, so an empty later page points it back at
				// everything loaded so far.
				detailModel.setTopicCommentListModels(list);
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.no_more_data);
			}
		} else {
			if (pageIndex == 1) {
				changeLoadState(HHLoadState.SUCCESS);
				if (list == null) {
					list = new ArrayList<>();
				} else {
					list.clear();
				}
				list.addAll(tempList);
				// The footer appears only for a full first page of 30, meaning that scrolling to
				// the end may load more.
				if (pageCount == 30 && listView.getFooterViewsCount() == 0) {
					if (footerView == null) {
						footerView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);
					}
					listView.addFooterView(footerView);
				}
				lineView.setVisibility(View.VISIBLE);
				adapter = new AnswerInfoCommentListAdapter(getPageContext(), list, this, isSolve,
						isMine);
				listView.setAdapter(adapter);
			} else {
				list.addAll(tempList);
				// The rows are indexed by their place in the whole list, so the model holds it.
				detailModel.setTopicCommentListModels(list);
				// Later pages keep the existing adapter and only notify it, so the rows already
				// shown stay in place.
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onRefresh() {
		// Only the page number is reset here; list is cleared when the first page arrives, so the
		// old answers stay visible until then.
		pageIndex = 1;
		onPageLoad();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only when the list is idle, the last row is visible, the last page
		// was full and no load is running. With one header and one footer, first visible 10 and 22
		// visible items give 30, which matches an adapter of 30 rows and requests page 2.
		if (!isLoadingMore && pageCount == 30 && visibleCount == adapter.getCount() && scrollState == SCROLL_STATE_IDLE) {
			isLoadingMore = true;
			pageIndex++;
			onPageLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		visibleCount = firstVisibleItem + visibleItemCount - listView.getHeaderViewsCount()
				- listView.getFooterViewsCount();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Every message first closes any progress dialog, so each request that opens one depends
		// on a message arriving here.
		HHTipUtils.getInstance().dismissProgressDialog();
		Event.RefreshAnswerForClass refreshAnswerForClass = new Event.RefreshAnswerForClass();
		switch (msg.what) {
		case MSG_WHAT_GET_TOPIC_INFO:
			// Cleared for every topic-info result, success or not, so a failed load does not block
			// later scroll loads.
			isLoadingMore = false;
			switch (msg.arg1) {
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				setTopicInfo();
				break;
			// -1 and 100001 count as failures, and any other non-100 code shows the no-data state.
			case -1:
			case 100001:
				changeLoadState(HHLoadState.FAILED);
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		// 评论成功
		case COMMENT_SUCCESS:
			HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			CommentDialogFragment.newInstance().dismiss();
			onRefresh();
			break;
		// 收藏成功
		case MSG_WHAT_COLLECT_SUCCESS:
			// The request carries no new state, so success flips the local flag and icon: "0"
			// becomes "1" with the collected icon, and anything else becomes "0".
			if (detailModel.getTopicInfoModel().getIsCollect().equals("0")) {
				detailModel.getTopicInfoModel().setIsCollect("1");
				collectImageView.setImageResource(R.drawable.have_collect);
			} else {
				detailModel.getTopicInfoModel().setIsCollect("0");
				collectImageView.setImageResource(R.drawable.no_collect);
			}
			break;
		case COMMENT_GIVE_LIKE_SUCCESS:
			adapter.notifyDataSetChanged();
			break;
		case MSG_WHAT_DELETE_SUCCESS:
			setResult(RESULT_OK);
			HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			finish();
			break;
		// 点赞成功
		case MSG_WHAT_COMMENT_GIVELIKE_SUCCESS:
			// Toggles the row from its current state: isPraise "0" with praiseCount "5" becomes
			// "1" and "6", and a liked row at "6" returns to "0" and "5". list shares these model
			// objects, so notifying the adapter shows the change.
			String isPraise = detailModel.getTopicCommentListModels().get(msg.arg1).getIsPraise();
			int total = Integer.parseInt(detailModel.getTopicCommentListModels().get(msg.arg1).getPraiseCount());
			String state;
			if ("0".equals(isPraise)) {
				total++;
				state = "1";
			} else {
				total--;
				state = "0";
			}
			detailModel.getTopicCommentListModels().get(msg.arg1).setIsPraise(state);
			detailModel.getTopicCommentListModels().get(msg.arg1).setPraiseCount(total + "");
			adapter.notifyDataSetChanged();
			break;
		case MSG_WHAT_SET_BEST_ANSWER:
			// The flag is set for the refresh, but setTopicInfo then recomputes isSolve from the
			// reloaded topic.
			isSolve = true;
			onRefresh();
			HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			break;
		case MSG_WHAT_DELE_COMMENT_SUCCESS:
			HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			// Resets to the first page and switches the load state to loading; unlike the other
			// success paths it does not call onRefresh here.
			pageIndex = 1;
			changeLoadState(HHLoadState.LOADING);
			break;
		// For a message whose what is 100, arg1 of -1 shows the network-error string and any other
		// arg1 shows obj's text.
		case 100:
			if (-1 == msg.arg1) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			}
			break;
		}
	}

	@Override
	public void onShareItemClicked(int index) {

	}

	@Override
	protected void onShareFinishListener(int state, int platform) {

	}

	@Override
	protected void onImageSelectFinish(ArrayList<String> list) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The isRegistered check keeps unregister from running for an instance that was never
		// registered.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
}
