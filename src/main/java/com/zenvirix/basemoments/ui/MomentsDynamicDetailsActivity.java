/*
 * Shows the details of a single moments post and lets the user praise it, comment on it, reply to
 * comments, forward it, copy its text or delete it. The post is identified by the "wordsId" and
 * "shareId" intent extras. Each network action starts a new Thread that builds a request from the
 * loaded model and posts a Message tagged with one of the codes below. processHandlerMsg then runs
 * on the handler, dismisses any progress dialog and updates the model and views. The fields mark
 * and commentPid decide what the send button does, and every action after loading reads the model
 * that getDynamicInfo assigned.
 */
package com.zenvirix.basemoments.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHNumericalUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.imp.HHDialogOperListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.basemoments.HandlerUtils;
import com.zenvirix.basemoments.JsonParse;
import com.zenvirix.basemoments.MomentsConfig;
import com.zenvirix.basemoments.MomentsDataManager;
import com.zenvirix.basemoments.R;
import com.zenvirix.basemoments.model.MomentsCommentInfoModel;
import com.zenvirix.basemoments.model.MomentsDynamicInfoModel;
import com.zenvirix.basemoments.model.MomentsPraiseInfoModel;
import com.zenvirix.basemoments.param.MomentsCommentReq;
import com.zenvirix.basemoments.param.MomentsDeleteReq;
import com.zenvirix.basemoments.param.MomentsInfoReq;
import com.zenvirix.basemoments.param.MomentsPraiseReq;
import com.zenvirix.basemoments.param.MomentsTransmitReq;
import com.zenvirix.basemoments.utils.DialogUtils;
import com.zenvirix.basemoments.view.MomentsCommentView;
import com.zenvirix.basemoments.view.MomentsDynamicCommentView;
import com.zenvirix.basemoments.view.MomentsDynamicContentGalleryView;
import com.zenvirix.basemoments.view.MomentsDynamicContentTextView;
import com.zenvirix.baseutils.glide.GlideImageUtils;

import java.util.List;

public class MomentsDynamicDetailsActivity extends HHBaseDataActivity
		implements View.OnClickListener {
	private LinearLayout layout_2;
	private ImageView headImageView;
	private TextView nameTextView;
	private TextView operTextView;
	private TextView shareRessonTextView;
	private LinearLayout contentLayout;
	private TextView detailTextView;
	private ImageView praiseImageView;
	private ImageView commentImageView;
	private MomentsDynamicCommentView commentListView;
	private MomentsCommentView commentView;
	private MomentsInfoReq infoReq;
	private MomentsDynamicInfoModel model;
	/**
	 * Message "what" codes that tie each background request to its branch in processHandlerMsg.
	 * They must stay distinct from each other and from the 100 code handled there.
	 */
	private final int GET_DYNAMIC_INFO = 0;
	private final int DYNAMIC_LIST_PRAISE = 1;
	private final int DYNAMIC_LIST_COMMENT = 2;
	private final int DYNAMIC_LIST_TRANSMIT = 3;
	private final int DYNAMIC_LIST_DELETE = 4;
	private final int DYNAMIC_LIST_COMMENT_DELETE = 5;
	/**
	 * Input mode for the send button. 2 forwards the post; 0 and 1 both post a comment, and a
	 * value of 1 is set when replying to someone.
	 */
	private int mark = 0;
	/**
	 * Parent id sent with a new comment. "0" marks a top-level comment, and onCommentReplyListener
	 * replaces it with the id of the comment being answered.
	 */
	private String commentPid = "0";

	/**
	 * Builds the request for loading the post from the configured user id and the two intent
	 * extras. Either extra is null if the caller did not supply it.
	 */
	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.details);
		infoReq = new MomentsInfoReq();
		infoReq.setUserId(MomentsConfig.getInstance().userId);
		infoReq.setWordsId(getIntent().getStringExtra("wordsId"));
		infoReq.setShareId(getIntent().getStringExtra("shareId"));
		return false;
	}

	/**
	 * Starts the background load. The result comes back later as a GET_DYNAMIC_INFO message.
	 */
	@Override
	public void onPageLoad() {
		getDynamicInfo();
	}

	@Override
	public View initView() {
		View view = View
				.inflate(getPageContext(), R.layout.moments_activity_dynamic_details, null);
		layout_2 = (LinearLayout) HHViewHelper.getViewByID(view, R.id.ll_layout);
		headImageView = (ImageView) HHViewHelper.getViewByID(view, R.id.iv_moments_dynamic_head);
		nameTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_moments_dynamic_user_name);
		operTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_moments_dynamic_oper);
		shareRessonTextView = (TextView) HHViewHelper.getViewByID(view,
				R.id.tv_moments_dynamic_share_reason);
		contentLayout = (LinearLayout) HHViewHelper.getViewByID(view,
				R.id.ll_moments_dynamic_content);
		detailTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_moments_dynamic_detail);
		praiseImageView = (ImageView) HHViewHelper
				.getViewByID(view, R.id.iv_moments_dynamic_praise);
		commentImageView = (ImageView) HHViewHelper.getViewByID(view,
				R.id.iv_moments_dynamic_comment);
		commentListView = (MomentsDynamicCommentView) HHViewHelper.getViewByID(view,
				R.id.mcv_moments_dynamic_comment);
		commentView = (MomentsCommentView) HHViewHelper.getViewByID(view,
				R.id.mcv_dynamic_details);
		return view;
	}

	/**
	 * Gives the comment input focus so it is ready to type into once the page opens.
	 */
	@Override
	public void initValues() {
		commentView.getContentEditView().setFocusable(true);
		commentView.getContentEditView().setFocusableInTouchMode(true);
		commentView.getContentEditView().requestFocus();
	}

	@Override
	public void initListeners() {
		// Tapping the content area drops any pending reply or forward by resetting mark and
		// commentPid, clears the input and hides the keyboard. Returning true consumes the touch.
		layout_2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mark = 0;
				commentPid = "0";
				commentView.clearContent();
				HHSystemUtils.hideSystemKeyBoard(getPageContext(), commentView.getContentEditView());
				return true;
			}
		});
		operTextView.setOnClickListener(this);
		praiseImageView.setOnClickListener(this);
		commentImageView.setOnClickListener(this);
		commentView.setMomentsCommentViewListener(new MomentsCommentView.IMomentsCommentViewListener() {
			@Override
			public void onSendClickListener(String content) {
				// Empty input is rejected with a toast before any request is built.
				if (TextUtils.isEmpty(content)) {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.empty_content);
					return;
				}
				// Only forward mode (2) goes to momentsTransmit. Modes 0 and 1 both comment, and
				// commentPid decides whether the comment is top-level or a reply.
				if (2 == mark) {
					momentsTransmit(content);
				} else {
					Bundle params = new Bundle();
					params.putString("content", content);
					momentsComment(params);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (R.id.tv_moments_dynamic_oper == v.getId()) {
			showOperDialog();
		} else if (R.id.iv_moments_dynamic_praise == v.getId()) {
			momentsPraise();
		} else if (R.id.iv_moments_dynamic_comment == v.getId()) {
			// The comment icon always starts a top-level comment, discarding any reply target
			// chosen earlier.
			mark = 0;
			commentPid = "0";
			commentView.clearContent();
			HHSystemUtils.showSystemKeyBoard(getPageContext(), commentView.getContentEditView());
		}
	}

	/**
	 * Offers one option list for the author's own post (oper1) and another for someone else's
	 * (oper2). Position 0 copies the post text in both cases. Position 1 deletes an own post, or
	 * for others switches to forward mode with the transmit hint. This compares user ids through
	 * the model, so the post must already be loaded.
	 */
	private void showOperDialog() {
		final boolean isSelf = model.getUserId().equals(MomentsConfig.getInstance().userId);
		final int operStringResId = isSelf ? R.array.momtents_comment_oper1
				: R.array.momtents_comment_oper2;
		DialogUtils.showOperDialog(getPageContext(), operStringResId, new HHDialogOperListener() {
			@Override
			public void onClick(Dialog dialog, int position) {
				dialog.dismiss();
				switch (position) {
				case 0:
					HHSystemUtils.copyToClipboard(getPageContext(), model.getContent());
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.copy_yes);
					break;
				case 1:
					if (isSelf) {
						momentsDelete();
					} else {
						mark = 2;
						commentView.getContentEditView().setHint(R.string.transmit);
						commentView.getContentEditView().setText("");
						HHSystemUtils.showSystemKeyBoard(getPageContext(),
								commentView.getContentEditView());
					}
					break;
				}
			}
		});
	}

	/**
	 * The model is assigned on the worker thread before GET_DYNAMIC_INFO is posted, so the handler
	 * reads the freshly parsed result. A null model makes the handler keep the LOADING state.
	 */
	private void getDynamicInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = MomentsDataManager.getMomentsInfo(infoReq);
				model = new MomentsDynamicInfoModel(json).obtainMomentsDynamicInfoModel();
				sendHandlerMessage(GET_DYNAMIC_INFO);
			}
		}).start();
	}

	/**
	 * The server toggles the praise. Code 100 and code 104 are both treated as success and passed
	 * in arg1 so the handler knows which way the state flipped. Any other code goes to the error
	 * path.
	 */
	private void momentsPraise() {
		final MomentsPraiseReq praiseReq = new MomentsPraiseReq();
		praiseReq.setUserId(MomentsConfig.getInstance().userId);
		praiseReq.setWordsId(model.getWordsId());
		praiseReq.setShareId(model.getShareId());

		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = MomentsDataManager.momentsPraise(praiseReq);
				int responceCode = JsonParse.getResponceCode(json);
				if (100 == responceCode || 104 == responceCode) {
					Message msg = getNewHandlerMessage();
					msg.what = DYNAMIC_LIST_PRAISE;
					msg.arg1 = responceCode;
					msg.obj = HandlerUtils.getHandlerMsg(json);
					sendHandlerMessage(msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode,
							HandlerUtils.getHandlerMsg(json));
				}
			}
		}).start();
	}

	/**
	 * commentPid is copied into the request on the calling thread before the worker starts. A
	 * later reset of commentPid therefore does not change a request already in flight.
	 */
	private void momentsComment(final Bundle params) {
		final MomentsCommentReq commentReq = new MomentsCommentReq();
		commentReq.setUserId(MomentsConfig.getInstance().userId);
		commentReq.setWordsId(model.getWordsId());
		commentReq.setShareId(model.getShareId());
		commentReq.setContent(params.getString("content"));
		commentReq.setPid(commentPid);

		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.commenting);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = MomentsDataManager.momentsComment(commentReq);
				MomentsCommentInfoModel infoModel = new MomentsCommentInfoModel(json)
						.obtainMomentsCommentInfoModel();
				// On code 100 the parsed comment itself travels in msg.obj so the handler can
				// append it without reloading the post.
				if (100 == infoModel.getCode()) {
					Message msg = getNewHandlerMessage();
					msg.what = DYNAMIC_LIST_COMMENT;
					msg.obj = infoModel;
					sendHandlerMessage(msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), infoModel.getCode(),
							HandlerUtils.getHandlerMsg(json));
				}
			}
		}).start();
	}

	/**
	 * Deletes the whole post. On code 100 the handler shows the server message and closes the
	 * page.
	 */
	private void momentsDelete() {
		final MomentsDeleteReq deleteReq = new MomentsDeleteReq();
		deleteReq.setUserId(MomentsConfig.getInstance().userId);
		deleteReq.setWordsId(model.getWordsId());
		deleteReq.setShareId(model.getShareId());
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.deleting);

		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = MomentsDataManager.momentsDelete(deleteReq);
				int responceCode = JsonParse.getResponceCode(json);
				if (100 == responceCode) {
					HandlerUtils.sendHandlerMessage(getHandler(), DYNAMIC_LIST_DELETE, responceCode,
							HandlerUtils.getHandlerMsg(json));
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode,
							HandlerUtils.getHandlerMsg(json));
				}
			}
		}).start();
	}

	/**
	 * Forwards the post with the typed text as the share reason. Unlike the other requests, this
	 * one sets only the words id, not the share id.
	 */
	private void momentsTransmit(final String content) {
		final MomentsTransmitReq transmitReq = new MomentsTransmitReq();
		transmitReq.setUserId(MomentsConfig.getInstance().userId);
		transmitReq.setWordsId(model.getWordsId());
		transmitReq.setShareReason(content);
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.transmitting);

		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = MomentsDataManager.momentsTransmit(transmitReq);
				int responceCode = JsonParse.getResponceCode(json);
				if (100 == responceCode) {
					HandlerUtils.sendHandlerMessage(getHandler(), DYNAMIC_LIST_TRANSMIT,
							responceCode, HandlerUtils.getHandlerMsg(json));
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode,
							HandlerUtils.getHandlerMsg(json));
				}
			}
		}).start();
	}

	/**
	 * Expects "commentId" and "index" in params. The index travels in arg2 so the handler removes
	 * the same position from the local comment list.
	 */
	private void momentsCommentDelete(final Bundle params) {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.deleting);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = MomentsDataManager.momentsCommentDelete(
						MomentsConfig.getInstance().userId, params.getString("commentId"));
				int responceCode = JsonParse.getResponceCode(json);
				if (100 == responceCode) {
					Message msg = getNewHandlerMessage();
					msg.what = DYNAMIC_LIST_COMMENT_DELETE;
					msg.arg2 = params.getInt("index");
					msg.obj = HandlerUtils.getHandlerMsg(json);
					sendHandlerMessage(msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode,
							HandlerUtils.getHandlerMsg(json));
				}
			}
		}).start();
	}

	/**
	 * Fills every view from the model. This is called only after GET_DYNAMIC_INFO reports a
	 * non-null model with a code other than 101.
	 */
	private void setValueByModel() {
		GlideImageUtils.getInstance().loadRoundImage(getPageContext(),
				R.drawable.moments_default_head_round, model.getUserHead(), headImageView);
		nameTextView.setText(model.getUserName());
		// Shared posts show the share reason and use a tinted content background. Other posts hide
		// the reason and use white.
		if (model.isShare()) {
			shareRessonTextView.setVisibility(View.VISIBLE);
			shareRessonTextView.setText(model.getShareReason());
			contentLayout.setBackgroundColor(ContextCompat.getColor(getPageContext(),
					R.color.moments_content_share_bg_color));
		} else {
			shareRessonTextView.setVisibility(View.GONE);
			contentLayout.setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.white));
		}
		// Clears the old content before adding new views, so rendering again does not stack
		// duplicate children.
		contentLayout.removeAllViews();
		View childView = null;
		String msgType = model.getMsgType();
		// Only message type "0" adds any content view; every other type leaves the content area
		// empty. The gallery is used when there are images, otherwise plain text is shown. The
		// gallery width is the screen width minus 80dp: for example, a 1080px screen at density 3
		// gives 1080 - 240 = 840px.
		switch (msgType) {
		case "0":
			if (model.getGalleryList() != null && model.getGalleryList().size() != 0) {
				int width = HHScreenUtils.getScreenWidth(getPageContext())
						- HHDensityUtils.dip2px(getPageContext(), 80);
				MomentsDynamicContentGalleryView galleryLayout = new MomentsDynamicContentGalleryView(
						getPageContext(), model);
				galleryLayout.setData(width);
				childView = galleryLayout;
				contentLayout.addView(childView);
			} else {
				MomentsDynamicContentTextView textView = new MomentsDynamicContentTextView(
						getPageContext(), model);
				childView = textView;
				contentLayout.addView(childView);
			}
			break;
		default:
			break;
		}
		// Only the string "1" counts as praised; any other value, including null, shows the
		// unpraised icon.
		if ("1".equals(model.getIsPraise())) {
			praiseImageView.setImageResource(R.drawable.moments_icon_praise_yes);
		} else {
			praiseImageView.setImageResource(R.drawable.moments_icon_praise);
		}
		detailTextView.setText(model.getPublishTime());
		// The praise and comment block is shown only when at least one of the two lists is
		// non-empty.
		if ((model.getPraiseList() != null && model.getPraiseList().size() > 0)
				|| (model.getCommentList() != null && model.getCommentList().size() > 0)) {
			commentListView.setVisibility(View.VISIBLE);
			commentListView.init(-1, model.getPraiseList(), model.getCommentList(),
					new MomentsDynamicCommentListViewListener());
		} else {
			commentListView.setVisibility(View.GONE);
		}
	}

	/**
	 * Refreshes the praise and comment block after a local change. An index of 0 pushes the praise
	 * list, and any other value pushes the comment list. Both paths then re-initialise the block
	 * with both lists.
	 */
	private void updateCommentViewData(int index) {
		if ((model.getPraiseList() != null && model.getPraiseList().size() > 0)
				|| (model.getCommentList() != null && model.getCommentList().size() > 0)) {
			commentListView.setVisibility(View.VISIBLE);
			if (index == 0) {
				commentListView.updatePraiseData(model.getPraiseList());
			} else {
				commentListView.updateCommentData(model.getCommentList());
			}
			commentListView.init(-1, model.getPraiseList(), model.getCommentList(),
					new MomentsDynamicCommentListViewListener());
		} else {
			commentListView.setVisibility(View.GONE);
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Runs before the switch so that every reply, success or failure, closes a progress dialog
		// left open by the request.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_DYNAMIC_INFO:
			// A null model keeps the page in LOADING, server code 101 shows the empty state, and
			// anything else renders the post.
			if (model == null) {
				changeLoadState(HHLoadState.LOADING);
			} else if (101 == model.getCode()) {
				changeLoadState(HHLoadState.NODATA);
			} else {
				changeLoadState(HHLoadState.SUCCESS);
				setValueByModel();
			}
			break;
		case DYNAMIC_LIST_PRAISE:
			// An unparsable count falls back to 0. For example, "5" becomes 6 after code 100 and 4
			// after code 104, and is written back as a string.
			int praiseNum = HHNumericalUtils.getInt(model.getPraiseNum(), 0);
			if (100 == msg.arg1) {
				praiseImageView.setImageResource(R.drawable.moments_icon_praise_yes);
				model.setIsPraise("1");
				praiseNum++;
				MomentsPraiseInfoModel infoModel = new MomentsPraiseInfoModel(
						MomentsConfig.getInstance().userId, MomentsConfig.getInstance().userName);
				// A praise by the current user is added locally instead of reloading the post.
				model.getPraiseList().add(infoModel);
			} else if (104 == msg.arg1) {
				praiseImageView.setImageResource(R.drawable.moments_icon_praise);
				model.setIsPraise("0");
				praiseNum--;
				List<MomentsPraiseInfoModel> praiseList = model.getPraiseList();
				// Removes only the first praise whose user id matches the current user. Breaking
				// right after the removal stops the for-each loop before it advances over the
				// changed list.
				for (MomentsPraiseInfoModel praiseInfoModel : praiseList) {
					if (praiseInfoModel.getPraiseUserId()
							.equals(MomentsConfig.getInstance().userId)) {
						praiseList.remove(praiseInfoModel);
						break;
					}
				}
			}
			model.setPraiseNum(praiseNum + "");
			updateCommentViewData(0);
			break;
		case DYNAMIC_LIST_COMMENT:
			// A successful comment ends any reply, so the next send is a top-level comment again.
			mark = 0;
			commentPid = "0";
			commentView.clearContent();
			// Increments the comment count locally and adds the comment object returned by
			// momentsComment to the shown list.
			int commentNum = HHNumericalUtils.getInt(model.getCommentNum(), 0);
			commentNum++;
			model.setCommentNum(commentNum + "");
			MomentsCommentInfoModel infoModel = (MomentsCommentInfoModel) msg.obj;
			model.getCommentList().add(infoModel);
			updateCommentViewData(1);
			break;
		case DYNAMIC_LIST_DELETE:
			HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			finish();
			break;
		case DYNAMIC_LIST_TRANSMIT:
			HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			// After forwarding, the input goes back to plain comment mode with the comment hint
			// restored.
			mark = 0;
			commentPid = "0";
			commentView.getContentEditView().setText("");
			commentView.getContentEditView().setHint(R.string.comment);
			break;
		case DYNAMIC_LIST_COMMENT_DELETE:
			HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			// The int argument selects List.remove(int), removing by position rather than by
			// object.
			model.getCommentList().remove(msg.arg2);
			updateCommentViewData(1);
			break;
		// An arg1 of -1 shows the generic network error text; otherwise the message object is
		// shown as the toast text.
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

	/**
	 * Receives clicks from the comment list: opening a user's profile, replying to a comment and
	 * deleting a comment.
	 */
	private class MomentsDynamicCommentListViewListener
			implements MomentsDynamicCommentView.IMomentsDynamicCommentViewListener {
		@Override
		public void onUserInfoListener(String userId) {
			// Opens whichever activity class is set as userInfoClazz, passing the user id under
			// "certification_user_id".
			Intent intent = new Intent(getPageContext(), MomentsConfig.getInstance().userInfoClazz);
			intent.putExtra("certification_user_id", userId);
			startActivity(intent);
		}

		@Override
		public void onCommentReplyListener(Bundle params) {
			// Switches to reply mode, using the "pid" from params as the parent id. The hint
			// becomes the reply string followed by the replied-to user's name, and the keyboard
			// opens.
			mark = 1;
			commentPid = params.getString("pid");
			String puserName = params.getString("puserName");
			String hint = getString(R.string.reply) + puserName;
			commentView.getContentEditView().setHint(hint);
			commentView.getContentEditView().setText("");
			HHSystemUtils.showSystemKeyBoard(getPageContext(), commentView.getContentEditView());
		}

		@Override
		public void onCommentDeleteListener(Bundle params) {
			// Passes the bundle straight through, so it must carry the "commentId" and "index"
			// keys that momentsCommentDelete reads.
			momentsCommentDelete(params);
		}
	}

}
