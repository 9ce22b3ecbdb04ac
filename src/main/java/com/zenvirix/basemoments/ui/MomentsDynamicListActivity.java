/*
 * Shows a paged, pull-to-refresh feed of moments for one user or the default feed, and handles
 * praise, comment, reply, forward, delete and album-background changes on its items. Each network
 * call runs on a new background thread, which stores its result in fields or a Message and posts
 * it to the activity handler. processHandlerMsg then updates mList, the adapter and the header on
 * the UI thread. List loads go through onPageLoad after mPageIndex is reset or advanced, and
 * isLoadding with isReloadPending keeps only one list request in flight at a time. The puserId
 * chosen in initOnCreate decides the top-bar layout and where the header and publish buttons lead.
 */
package com.zenvirix.basemoments.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHNumericalUtils;
import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogOperListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.zenvirix.basemoments.HandlerUtils;
import com.zenvirix.basemoments.JsonParse;
import com.zenvirix.basemoments.MomentsConfig;
import com.zenvirix.basemoments.MomentsDataManager;
import com.zenvirix.basemoments.R;
import com.zenvirix.basemoments.adapter.MomentsDynamicListAdapter;
import com.zenvirix.basemoments.fragment.CommentDialogFragment;
import com.zenvirix.basemoments.imp.IMomentsDynamicItemClickListener;
import com.zenvirix.basemoments.imp.IMomentsDynamicTopViewListener;
import com.zenvirix.basemoments.manager.MomentsDynamicTopViewManager;
import com.zenvirix.basemoments.model.BaseGalleryInfoModel;
import com.zenvirix.basemoments.model.MomentsCommentInfoModel;
import com.zenvirix.basemoments.model.MomentsDynamicInfoModel;
import com.zenvirix.basemoments.model.MomentsInfoModel;
import com.zenvirix.basemoments.model.MomentsPraiseInfoModel;
import com.zenvirix.basemoments.param.MomentsCommentReq;
import com.zenvirix.basemoments.param.MomentsDeleteReq;
import com.zenvirix.basemoments.param.MomentsListReq;
import com.zenvirix.basemoments.param.MomentsPraiseReq;
import com.zenvirix.basemoments.param.MomentsTransmitReq;
import com.zenvirix.basemoments.utils.CommentUtils;
import com.zenvirix.basemoments.utils.DialogUtils;
import com.zenvirix.basemoments.view.MomentsDynamicHeaderView;

import java.util.ArrayList;
import java.util.List;

public class MomentsDynamicListActivity extends HHBaseImageActivity
		implements HHRefreshListView.OnRefreshListener, AbsListView.OnScrollListener {
	/**
	 * Handler message codes that processHandlerMsg switches on; they must stay distinct from 100,
	 * which that switch treats as an error report.
	 */
	private final int GET_DYNAMIC_LIST = 0;
	private final int DYNAMIC_LIST_PRAISE = 1;
	private final int DYNAMIC_LIST_COMMENT = 2;
	private final int DYNAMIC_LIST_TRANSMIT = 3;
	private final int DYNAMIC_LIST_DELETE = 4;
	private final int DYNAMIC_LIST_COMMENT_DELETE = 5;
	private final int UPDATE_DYNAMIC_ALBUM_BG = 6;
	/**
	 * Request codes matched in onActivityResult; only RESULT_OK results act on them.
	 */
	private final int REQUEST_CODE_FOR_PUBLISH = 10;
	private final int REQUEST_CODE_FOR_SEARCH = 11;

	/**
	 * mList backs the adapter and is changed only in processHandlerMsg; mTempList is written by
	 * the loader thread and read once when GET_DYNAMIC_LIST arrives.
	 */
	private List<MomentsDynamicInfoModel> mList, mTempList;
	private HHRefreshListView mListView;
	private MomentsDynamicItemClickListener dynamicItemClickListener;
	private MomentsDynamicListAdapter mAdapter;
	private MomentsDynamicTopViewManager topViewManager;

	/**
	 * Shared list request; the search keyword set on it stays in effect for every later refresh
	 * and page.
	 */
	private MomentsListReq mReqParam;
	/**
	 * Written by the loader thread and read by showHeaderView for the header's user and unread
	 * info.
	 */
	private MomentsInfoModel model;
	/**
	 * mPageIndex is 1-based, mPageCount is the size of the last page received, and mVisibleCount
	 * is the number of data rows up to the last one on screen.
	 */
	private int mPageIndex = 1, mPageCount = 0, mVisibleCount = 0;
	private boolean isLoadding = false;// 是否正在加载数据
	/**
	 * Set when a page-1 load is asked for while another load is running, so that load restarts
	 * once the current one ends.
	 */
	private boolean isReloadPending = false;

	private MomentsDynamicHeaderView mHeaderView;
	private View mFooterView;

	@Override
	public boolean initOnCreate() {
		// Replaces the base top bar with the moments top view at a fixed 48dp height.
		getBaseTopLayout().removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				HHDensityUtils.dip2px(getPageContext(), 48));
		topViewManager = new MomentsDynamicTopViewManager();
		getBaseTopLayout().addView(topViewManager.getTopView(getPageContext()), params);
		topViewManager.initValue();
		topViewManager.initListener(new MomentsDynamicTopViewClickListener());
		mReqParam = new MomentsListReq();
		mReqParam.setAuserId(MomentsConfig.getInstance().userId);
		mReqParam.setLa(MomentsConfig.getInstance().lat);
		mReqParam.setLo(MomentsConfig.getInstance().lng);
		// A missing or empty extra becomes "0"; an id equal to the viewer's gives the self layout,
		// any other non-"0" id the friend layout, and "0" keeps the default.
		String userId = getIntent().getStringExtra("puserId");
		if (TextUtils.isEmpty(userId)) {
			userId = "0";
		}
		if (userId.equals(mReqParam.getAuserId())) {
			topViewManager.initSelfValue();
		}
		if (!"0".equals(userId) && !userId.equals(mReqParam.getAuserId())) {
			topViewManager.initFriendValue();
		}
		mReqParam.setPuserId(userId);
		return false;
	}

	@Override
	public void onPageLoad() {
		getDynamicList();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.hh_activity_refresh_listview, null);
		mListView = (HHRefreshListView) getViewByID(view, R.id.hh_lv_base);
		return view;
	}

	@Override
	public void initValues() {
		mListView.setDividerHeight(0);
		dynamicItemClickListener = new MomentsDynamicItemClickListener();
	}

	@Override
	public void initListeners() {
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions include header rows, so with one header, position 1 maps to mList
				// index 0.
				int index = position - mListView.getHeaderViewsCount();
				// header and footer rows have no data item
				if (mList == null || index < 0 || index >= mList.size()) {
					return false;
				}
				Intent intent = new Intent(getPageContext(), MomentsDynamicDetailsActivity.class);
				intent.putExtra("wordsId", mList.get(index).getWordsId());
				intent.putExtra("shareId", mList.get(index).getShareId());
				startActivity(intent);
				return true;
			}
		});

		mListView.setOnRefreshListener(this);
		mListView.setOnScrollListener(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only when the last page was full (30 items) and the last data row is
		// on screen. For example, page 1 returns 30 and the user scrolls to row 30 and stops, so
		// page 2 is fetched. A short page stops further paging.
		if (!isLoadding && mPageCount == getPageSize() && mVisibleCount == mAdapter.getCount()) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				mPageIndex++;
				onPageLoad();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Counts data rows only. Example: one header and one footer, positions 24 to 31 visible,
		// so 24 + 8 - 1 - 1 = 30, which equals 30 adapter items.
		mListView.setFirstVisibleItem(firstVisibleItem);
		mVisibleCount = firstVisibleItem + visibleItemCount - mListView.getFooterViewsCount()
				- mListView.getHeaderViewsCount();
	}

	@Override
	public void onRefresh() {
		// If a load is already running, getDynamicList turns this into a pending reload instead of
		// a second request.
		mPageIndex = 1;
		onPageLoad();
	}

	@Override
	protected void onImageSelectFinish(ArrayList<String> imgPathList) {
		// Only the first path is used, since the header action asks for a single image.
		updateMomentsAlbumBg(imgPathList.get(0));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case REQUEST_CODE_FOR_PUBLISH:
				mPageIndex = 1;
				onPageLoad();
				break;
			case REQUEST_CODE_FOR_SEARCH:
				// The returned key_words replaces the keyword on the shared request, and the list
				// restarts from page 1 with it.
				if (data == null) {
					return;
				}
				mPageIndex = 1;
				mReqParam.setKeyWord(data.getStringExtra("key_words"));
				onPageLoad();
				break;
			default:
				break;
			}
		}
	}

	private class MomentsDynamicTopViewClickListener implements IMomentsDynamicTopViewListener {

		@Override
		public void onBackListener() {
			finish();
		}

		@Override
		public void onPublishListener() {
			// On the viewer's own feed this button opens the unread list. Elsewhere it opens the
			// publisher, and a RESULT_OK return reloads page 1.
			if (mReqParam.getAuserId().equals(mReqParam.getPuserId())) {
				Intent intent = new Intent(getPageContext(), MomentsDynamicUnreadListActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(getPageContext(), MomentsDynamicPublishActivity.class);
				startActivityForResult(intent, REQUEST_CODE_FOR_PUBLISH);
			}
		}

		@Override
		public void onSearchListener() {
			Intent intent = new Intent(getPageContext(), MomentsConfig.getInstance().searchClazz);
			intent.putExtra("mark", "6");
			// The current keyword goes to the search screen. Its returned key_words is applied in
			// onActivityResult.
			intent.putExtra("key_words", mReqParam.getKeyWord());
			startActivityForResult(intent, REQUEST_CODE_FOR_SEARCH);
		}

	}

	private void showHeaderView() {
		// The header is created and added once; later page-1 loads only reset its data. This needs
		// model to be non-null, which holds whenever mTempList is non-null.
		if (mHeaderView == null) {
			mHeaderView = new MomentsDynamicHeaderView(getPageContext());
			mListView.addHeaderView(mHeaderView);
		}
		mHeaderView.setData(model.getUserInfo(), model.getUnreadInfo(), new MomentsDynamicHeaderClickListener());
	}

	private class MomentsDynamicHeaderClickListener
			implements MomentsDynamicHeaderView.IMomentsDynamicHeaderViewListener {

		@Override
		public void onUpdateMomentsAblumBg() {
			DialogUtils.showOperDialog(getPageContext(), R.array.momtents_album_bg, new HHDialogOperListener() {

				@Override
				public void onClick(Dialog dialog, int position) {
					dialog.dismiss();
					// Every option in this dialog leads to the same single-image pick; the
					// selected position is not checked.
					getImage(1);
				}
			});
		}

		@Override
		public void onUserHeadClick() {
			// From the "0" feed, the avatar opens this activity on the viewer's own feed; on the
			// own feed it opens the viewer's profile; otherwise it opens the shown user's profile.
			if ("0".equals(mReqParam.getPuserId())) {
				Intent intent = new Intent(getPageContext(), MomentsDynamicListActivity.class);
				intent.putExtra("puserId", mReqParam.getAuserId());
				startActivity(intent);
			} else if (mReqParam.getPuserId().equals(mReqParam.getAuserId())) {
				Intent intent = new Intent(getPageContext(), MomentsConfig.getInstance().userInfoClazz);
				intent.putExtra("certification_user_id", mReqParam.getAuserId());
				startActivity(intent);
			} else {
				Intent intent = new Intent(getPageContext(), MomentsConfig.getInstance().userInfoClazz);
				intent.putExtra("certification_user_id", mReqParam.getPuserId());
				startActivity(intent);
			}
		}

		@Override
		public void onUnreadMsgClick() {
			Intent intent = new Intent(getPageContext(), MomentsDynamicUnreadListActivity.class);
			startActivity(intent);
		}

	}

	private void showOperDialog(final int position) {
		// The viewer's own items offer copy and delete, and others' offer copy and forward. The
		// option at index 1 therefore runs a different action depending on isSelf.
		final boolean isSelf = mList.get(position).getUserId().equals(MomentsConfig.getInstance().userId);
		int operRes = isSelf ? R.array.momtents_comment_oper1 : R.array.momtents_comment_oper2;
		DialogUtils.showOperDialog(getPageContext(), operRes, new HHDialogOperListener() {

			@Override
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
				switch (which) {
				case 0:
					HHSystemUtils.copyToClipboard(getPageContext(), mList.get(position).getContent());
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.copy_yes);
					break;
				case 1:
					if (isSelf) {
						momentsDelete(position);
					} else {
						CommentUtils.showMomentsCommentDialogFragment(getSupportFragmentManager(),
								getString(R.string.transmit), new CommentDialogFragment.ICommentDialogListener() {

									@Override
									public void onSendComment(Bundle bundle) {
										// The text typed in the dialog becomes the forward reason.
										momentsTransmit(position, bundle.getString("content"));
									}
								});
					}
					break;
				default:
					break;
				}
			}
		});
	}

	private class MomentsDynamicItemClickListener implements IMomentsDynamicItemClickListener {

		@Override
		public void onPraiseClick(int position, View view) {
			momentsPraise(position);
		}

		@Override
		public void onCommentClick(final int position, View view) {
			CommentUtils.showMomentsCommentDialogFragment(getSupportFragmentManager(),
					new CommentDialogFragment.ICommentDialogListener() {

				@Override
				public void onSendComment(Bundle bundle) {
					// A top-level comment has parent id "0"; the position lets momentsComment find
					// the item and lets the handler update its count.
					bundle.putInt("position", position);
					bundle.putString("pid", "0");
					momentsComment(bundle);
				}
			});
		}

		@Override
		public void onOperClick(final int position, View view) {
			showOperDialog(position);
		}

		@Override
		public void onCommentDeleteClick(Bundle bundle) {
			momentsCommentDelete(bundle);
		}

		@Override
		public void onCommentReplyClick(final Bundle bundle) {
			// The adapter's bundle is reused as the request and is expected to hold position, pid
			// and puserName; only the typed content is added to it.
			String hint = getString(R.string.reply) + bundle.getString("puserName");
			CommentUtils.showMomentsCommentDialogFragment(getSupportFragmentManager(), hint,
					new CommentDialogFragment.ICommentDialogListener() {

						@Override
						public void onSendComment(Bundle sendBundle) {
							bundle.putString("content", sendBundle.getString("content"));
							momentsComment(bundle);
						}
					});
		}

		@Override
		public void onUserInfoClick(String userId) {
			Intent intent = new Intent(getPageContext(), MomentsConfig.getInstance().userInfoClazz);
			intent.putExtra("certification_user_id", userId);
			startActivity(intent);
		}

	}

	private void getDynamicList() {
		// While a load is running, a new request is dropped, but a page-1 request is remembered so
		// the handler can run it when the current load finishes.
		if (isLoadding) {
			if (1 == mPageIndex) {
				isReloadPending = true;
			}
			return;
		}
		isLoadding = true;
		mReqParam.setPage("" + mPageIndex);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = MomentsDataManager.getMomentsList(mReqParam);
				MomentsInfoModel infoModel = new MomentsInfoModel(result);
				// Only code 100 with a parsed model counts as success; anything else leaves
				// mTempList null and mPageCount 0, which the handler reports as a failure.
				if (100 == infoModel.getCode()) {
					model = infoModel.obtainMomentsInfoModel();
					if (model == null) {
						mTempList = null;
					} else {
						mTempList = model.getDynamicList();
					}
				} else {
					mTempList = null;
				}
				mPageCount = mTempList == null ? 0 : mTempList.size();
				sendHandlerMessage(GET_DYNAMIC_LIST);
			}
		}).start();
	}

	private void momentsPraise(final int position) {
		// This local request shadows the list request field, so the shared list parameters are not
		// touched.
		final MomentsPraiseReq mReqParam = new MomentsPraiseReq();
		mReqParam.setUserId(MomentsConfig.getInstance().userId);
		mReqParam.setWordsId(mList.get(position).getWordsId());
		mReqParam.setShareId(mList.get(position).getShareId());
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = MomentsDataManager.momentsPraise(mReqParam);
				int code = JsonParse.getResponceCode(result);
				// Both 100 and 104 are passed on, and the handler reads them as praise added and
				// praise removed. Other codes go to the error path.
				if (100 == code || 104 == code) {
					Message msg = getNewHandlerMessage();
					msg.what = DYNAMIC_LIST_PRAISE;
					msg.arg1 = code;
					msg.arg2 = position;
					msg.obj = HandlerUtils.getHandlerMsg(result);
					sendHandlerMessage(msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, HandlerUtils.getHandlerMsg(result));
				}
			}
		}).start();
	}

	private void momentsComment(final Bundle bundle) {
		final MomentsCommentReq mReqParam = new MomentsCommentReq();
		// The item is looked up by position when the request is built, before the thread starts.
		final int position = bundle.getInt("position");
		mReqParam.setUserId(MomentsConfig.getInstance().userId);
		mReqParam.setWordsId(mList.get(position).getWordsId());
		mReqParam.setShareId(mList.get(position).getShareId());
		mReqParam.setContent(bundle.getString("content"));
		mReqParam.setPid(bundle.getString("pid"));
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.commenting);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = MomentsDataManager.momentsComment(mReqParam);
				// The comment returned by the server on success is the object appended to the
				// item's comment list in the handler.
				MomentsCommentInfoModel infoModel = new MomentsCommentInfoModel(result).obtainMomentsCommentInfoModel();
				if (100 == infoModel.getCode()) {
					Message msg = getNewHandlerMessage();
					msg.what = DYNAMIC_LIST_COMMENT;
					msg.arg1 = position;
					msg.obj = infoModel;
					sendHandlerMessage(msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), infoModel.getCode(), HandlerUtils.getHandlerMsg(result));
				}
			}
		}).start();
	}

	private void momentsDelete(final int position) {
		final MomentsDeleteReq mReqParam = new MomentsDeleteReq();
		mReqParam.setUserId(MomentsConfig.getInstance().userId);
		mReqParam.setWordsId(mList.get(position).getWordsId());
		mReqParam.setShareId(mList.get(position).getShareId());
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.deleting);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = MomentsDataManager.momentsDelete(mReqParam);
				int code = JsonParse.getResponceCode(result);
				// On success the handler reloads page 1 instead of removing the row locally.
				if (100 == code) {
					HandlerUtils.sendHandlerMessage(getHandler(), DYNAMIC_LIST_DELETE, code,
							HandlerUtils.getHandlerMsg(result));
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, HandlerUtils.getHandlerMsg(result));
				}
			}
		}).start();
	}

	private void momentsTransmit(final int position, final String reason) {
		final MomentsTransmitReq mReqParam = new MomentsTransmitReq();
		mReqParam.setUserId(MomentsConfig.getInstance().userId);
		mReqParam.setWordsId(mList.get(position).getWordsId());
		// Forwarding sends the item's wordsId and the reason, without a shareId.
		mReqParam.setShareReason(reason);
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.transmitting);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = MomentsDataManager.momentsTransmit(mReqParam);
				int code = JsonParse.getResponceCode(result);
				if (100 == code) {
					HandlerUtils.sendHandlerMessage(getHandler(), DYNAMIC_LIST_TRANSMIT, code,
							HandlerUtils.getHandlerMsg(result));
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, HandlerUtils.getHandlerMsg(result));
				}
			}
		}).start();
	}

	private void momentsCommentDelete(final Bundle bundle) {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.deleting);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = MomentsDataManager.momentsCommentDelete(MomentsConfig.getInstance().userId,
						bundle.getString("commentId"));
				int code = JsonParse.getResponceCode(result);
				if (100 == code) {
					Message msg = getNewHandlerMessage();
					msg.what = DYNAMIC_LIST_COMMENT_DELETE;
					// position selects the item, and index selects the comment inside that item's
					// comment list.
					msg.arg1 = bundle.getInt("position");
					msg.arg2 = bundle.getInt("index");
					msg.obj = HandlerUtils.getHandlerMsg(result);
					sendHandlerMessage(msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, HandlerUtils.getHandlerMsg(result));
				}
			}
		}).start();
	}

	private void updateMomentsAlbumBg(final String imgPath) {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.uploading);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = MomentsDataManager.updateMomentsAlbumBg(MomentsConfig.getInstance().userId, imgPath);
				BaseGalleryInfoModel bg = new BaseGalleryInfoModel(result).obtainMomentsAlbumBgModel();
				// A null model counts as failure, and its error code is parsed separately from the
				// raw response.
				if (null != bg) {
					Message msg = getNewHandlerMessage();
					msg.what = UPDATE_DYNAMIC_ALBUM_BG;
					msg.obj = bg;
					sendHandlerMessage(msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), JsonParse.getResponceCode(result),
							HandlerUtils.getHandlerMsg(result));
				}
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Every message dismisses the progress dialog first, including list loads that never
		// showed one.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 100:
			// arg1 of -1 means no usable response, so the generic network message is shown;
			// otherwise obj holds the server's message.
			if (-1 == msg.arg1) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			}
			break;
		case GET_DYNAMIC_LIST:
			isLoadding = false;
			// The result of the finished load is discarded and a page-1 load starts. The refresh
			// indicator stays until that load completes.
			if (isReloadPending) {
				isReloadPending = false;
				onPageLoad();
				break;
			}
			if (mListView != null) {
				mListView.onRefreshComplete();
			}
			if (mFooterView != null) {
				// The footer is removed when the last page was short. For example, page 3 returns
				// 12 items, so the footer goes and scrolling no longer fetches pages.
				if (mListView.getFooterViewsCount() > 0&&getPageSize()!=mPageCount) {
					mListView.removeFooterView(mFooterView);
				}
			}
			// A failed first page switches to the failed state, while a failed later page only
			// shows a toast and keeps the rows. With mPageCount at 0, paging then stops until a
			// refresh.
			if (mTempList == null) {
				if (1 == mPageIndex) {
					changeLoadState(HHLoadState.FAILED);
				} else {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				}
			} else {
				changeLoadState(HHLoadState.SUCCESS);
				// A first page clears mList and builds a new adapter over it. The footer is added
				// before setAdapter when the page is full, so more pages can be fetched.
				if (1 == mPageIndex) {
					showHeaderView();

					if (mList == null) {
						mList = new ArrayList<MomentsDynamicInfoModel>();
					} else {
						mList.clear();
					}
					mList.addAll(mTempList);
					mAdapter = new MomentsDynamicListAdapter(getPageContext(), mList, dynamicItemClickListener);
					if (mPageCount == getPageSize() && mListView.getFooterViewsCount() == 0) {
						if (null == mFooterView) {
							mFooterView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);
						}
						mListView.addFooterView(mFooterView);
					}
					mListView.setAdapter(mAdapter);
				} else {
					// Later pages are appended to the same list the adapter already holds.
					mList.addAll(mTempList);
					mAdapter.notifyDataSetChanged();
				}
			}
			break;
		case DYNAMIC_LIST_PRAISE:
			int position = msg.arg2;
			// An unreadable count is read as 0. Code 100 marks the item praised, raises the count
			// (for example "7" becomes "8") and adds the viewer's praise. Code 104 reverses this
			// and removes the first praise whose user id matches the viewer.
			int praiseCount = HHNumericalUtils.getInt(mList.get(position).getPraiseNum(), 0);
			if (100 == msg.arg1) {
				mList.get(position).setIsPraise("1");
				praiseCount++;
				MomentsPraiseInfoModel praiseModel = new MomentsPraiseInfoModel(MomentsConfig.getInstance().userId,
						MomentsConfig.getInstance().userName);
				mList.get(position).getPraiseList().add(praiseModel);
			} else if (104 == msg.arg1) {
				mList.get(position).setIsPraise("0");
				praiseCount--;
				List<MomentsPraiseInfoModel> pList = mList.get(position).getPraiseList();
				for (MomentsPraiseInfoModel model : pList) {
					if (model.getPraiseUserId().equals(MomentsConfig.getInstance().userId)) {
						pList.remove(model);
						// The loop breaks right after the removal, because going on iterating a
						// list modified this way would throw ConcurrentModificationException.
						break;
					}
				}
			}
			mList.get(position).setPraiseNum("" + praiseCount);
			mAdapter.notifyDataSetChanged();
			break;
		case DYNAMIC_LIST_COMMENT:
			// Closes the input dialog, then raises the count by one and appends the server's
			// comment, so no reload is needed.
			CommentUtils.closeMomentsCommentDialogFragment();
			int p = msg.arg1;
			int commentCount = HHNumericalUtils.getInt(mList.get(p).getCommentNum(), 0);
			commentCount++;
			mList.get(p).setCommentNum("" + commentCount);
			MomentsCommentInfoModel commentModel = (MomentsCommentInfoModel) msg.obj;
			mList.get(p).getCommentList().add(commentModel);
			mAdapter.notifyDataSetChanged();
			break;
		case DYNAMIC_LIST_COMMENT_DELETE:
			HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			// arg2 is an int, so this removes the comment at that index rather than a matching
			// object.
			mList.get(msg.arg1).getCommentList().remove(msg.arg2);
			mAdapter.notifyDataSetChanged();
			break;
		case DYNAMIC_LIST_TRANSMIT:
			// Forwarding and deleting both reload page 1 rather than patching mList locally.
			CommentUtils.closeMomentsCommentDialogFragment();
			mPageIndex = 1;
			onPageLoad();
			break;
		case DYNAMIC_LIST_DELETE:
			mPageIndex = 1;
			onPageLoad();
			break;
		case UPDATE_DYNAMIC_ALBUM_BG:
			BaseGalleryInfoModel bg = (BaseGalleryInfoModel) msg.obj;
			// The header exists only after a successful first page, so an upload that finishes
			// earlier changes nothing on screen.
			if (bg != null && mHeaderView != null) {
				mHeaderView.updateMomentsAlbumBg(bg);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Fixed page size, used both to add or remove the footer and to decide whether another page
	 * may exist.
	 */
	private int getPageSize() {
		return 30;
	}

}
