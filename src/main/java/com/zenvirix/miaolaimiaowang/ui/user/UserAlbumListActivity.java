/*
 * Shows a paged album on top of UserAlbumRefreshListActivity, either the signed-in user's album or
 * another user's when a non-empty "userId" extra is given. On the user's own album, the top bar's
 * more button opens a bottom popup that starts image picking. Picked images return through
 * onImageSelectFinish and are uploaded by addAlbumInfo. Clicking a photo asks for confirmation,
 * then delAlbumInfo deletes it. Both upload and delete run on worker threads and post
 * ADD_ALBUM_INFO or DEL_ALBUM_INFO, which show the server text and reload from page 1. Other
 * results are passed to HandlerUtils.sendHandlerErrorMsg.
 */
package com.zenvirix.miaolaimiaowang.ui.user;

import android.app.Dialog;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.user.UserAlbumTimeAdapter;
import com.zenvirix.miaolaimiaowang.base.window.CommonBottomOperPopupWindow;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.UserDataManager;
import com.zenvirix.miaolaimiaowang.imp.BaseOnItemClickListener;
import com.zenvirix.miaolaimiaowang.model.user.UserAlbumModel;
import com.zenvirix.miaolaimiaowang.model.user.UserAlbumTimeModel;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.view.UserAlbumGalleryLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的相册
 */
public class UserAlbumListActivity extends UserAlbumRefreshListActivity<UserAlbumTimeModel>
		implements View.OnClickListener, UserAlbumGalleryLayout.OnUserAlbumItemClickListener {
	/**
	 * Every message also passes through super.processHandlerMsg, so these codes must differ from
	 * the base's GET_LIST_DATA (1000) and from the 100 case handled below.
	 */
	private static final int ADD_ALBUM_INFO = 5;
	private static final int DEL_ALBUM_INFO = 10;

	private CommonBottomOperPopupWindow popupWindow;

	@Override
	protected void loadActivityInfo() {
		// An empty or missing userId means the user's own album, so only then is the add icon
		// shown and the more button wired to onClick.
		String userId = getIntent().getStringExtra("userId");
		if (TextUtils.isEmpty(userId)) {
			setPageTitle(R.string.my_album);
			HHDefaultTopViewManager topViewManager1 = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
			topViewManager1.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.album_add, 0, 0, 0);
			int padding = HHDensityUtils.dip2px(getPageContext(), 10);
			topViewManager1.getMoreTextView().setPadding(padding, padding, padding, padding);
			topViewManager1.getMoreLayout().setOnClickListener(this);
		} else {
			setPageTitle(R.string.his_or_her_album);
		}
	}

	@Override
	protected List<UserAlbumTimeModel> getListDataInThread(int pageIndex) {
		String userId = getIntent().getStringExtra("userId");
		if (TextUtils.isEmpty(userId)) {
			// The same empty check as in loadActivityInfo, so the own-album title always pairs
			// with fetching the signed-in user's id.
			userId = UserInfoUtils.getUserID(getPageContext());
		}
		String result = UserDataManager.getAlbumList(userId, pageIndex);
		return new UserAlbumTimeModel(result).obtainUserAlbumTimeList();
	}

	@Override
	protected BaseAdapter instanceAdapter(List<UserAlbumTimeModel> list) {
		// The raw extra is passed on, so the adapter sees null or empty for the user's own album.
		return new UserAlbumTimeAdapter(getPageContext(), list, getIntent().getStringExtra("userId"), this);
	}

	@Override
	public void initValues() {
		super.initValues();
		getPageListView().setDividerHeight(0);
	}

	@Override
	protected int getPageSize() {
		// The base compares each fetched page's size with this value. A page with exactly 30
		// entries keeps the load-more footer and allows the next page to be fetched; fewer stops
		// paging.
		return 30;
	}

	@Override
	protected void onItemClickListener(int position) {
	}

	private void showChoosePhotoWindow() {
		// The popup is created once and reused, but initData is called on every show with a fresh
		// one-entry list.
		if (popupWindow == null) {
			popupWindow = new CommonBottomOperPopupWindow(getPageContext());
		}
		List<String> list = new ArrayList<String>();
		list.add(getString(R.string.from_album_choose));
		popupWindow.initData(list, new BaseOnItemClickListener() {

			@Override
			public void onItemClicked(int position) {
				// The position is ignored. The list has only one entry, so any click starts the
				// same image pick.
				getImage(9, R.color.text_black);
			}
		});
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/** 增加相册 **/
	private void addAlbumInfo(final ArrayList<String> photoList) {
		// The user id is read on the UI thread before the worker starts. The progress dialog is
		// dismissed in processHandlerMsg.
		final String userId = UserInfoUtils.getUserID(getPageContext());
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = UserDataManager.addAlbumInfo(userId, photoList);
				int response = JsonParse.getResponceCode(result);
				String handlerMsg = HandlerUtils.getHandlerMsg(result);
				// Code 100 posts ADD_ALBUM_INFO carrying the server text. Any other code is passed
				// with its text to the error helper.
				if (100 == response) {
					Message msg = getNewHandlerMessage();
					msg.what = ADD_ALBUM_INFO;
					msg.obj = handlerMsg;
					sendHandlerMessage(msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), response, handlerMsg);
				}
			}
		}).start();
	}

	/** 删除相册图片 **/
	private void delAlbumInfo(final String albumIdStr) {
		final String userId = UserInfoUtils.getUserID(getPageContext());
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.deleting, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = UserDataManager.delAlbumInfo(userId, albumIdStr);
				int response = JsonParse.getResponceCode(result);
				String handlerMsg = HandlerUtils.getHandlerMsg(result);
				if (100 == response) {
					Message msg = getNewHandlerMessage();
					msg.what = DEL_ALBUM_INFO;
					msg.obj = handlerMsg;
					sendHandlerMessage(msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), response, handlerMsg);
				}
			}
		}).start();
	}

	@Override
	protected void onImageSelectFinish(ArrayList<String> list) {
		addAlbumInfo(list);
	}

	@Override
	public void onUserAlbumClickListener(final int AlbumPosition, final int photoPosition, View view) {
		DialogUtils.showOptionDialog(getPageContext(), getString(R.string.is_delete_this_album), new HHDialogListener() {

			@Override
			public void onClick(Dialog dialog, View v) {
				dialog.dismiss();
				// Both indexes are resolved when the user confirms. AlbumPosition picks the time
				// group from the page list, and photoPosition picks the photo inside that group.
				UserAlbumModel model = getPageDataList().get(AlbumPosition).getList().get(photoPosition);
				String albumIdStr = model.getAlbumId();
				delAlbumInfo(albumIdStr);
			}
		}, new HHDialogListener() {

			@Override
			public void onClick(Dialog dialog, View v) {
				dialog.dismiss();
			}
		}, true);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.hh_ll_top_more) {
			showChoosePhotoWindow();
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The progress dialog is dismissed first, then the base handles GET_LIST_DATA, then this
		// switch handles the add, delete and error codes.
		HHTipUtils.getInstance().dismissProgressDialog();
		super.processHandlerMsg(msg);
		switch (msg.what) {
		case ADD_ALBUM_INFO:
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			// onRefresh resets to page 1, so after an upload or delete the whole list is fetched
			// again.
			onRefresh();
			break;
		case DEL_ALBUM_INFO:
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			onRefresh();
			break;
		case 100:
			// An arg1 of -1 shows the generic network-error string; any other value shows the text
			// carried in obj.
			if (msg.arg1 != -1) {
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
			}
			break;
		default:
			break;
		}
	}

}
