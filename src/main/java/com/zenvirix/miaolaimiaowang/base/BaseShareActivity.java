/*
 * Share sheet that reads platform app IDs from the share.json asset, shows a grid of four targets
 * (WeChat chat, WeChat timeline, QQ or Qzone, Sina Weibo) and runs the chosen share on a
 * background task. The HHShareModel arrives in the intent under "model"; if it or the ID file is
 * missing, the page shows a failure toast and closes. Results come back by three routes: QQ and
 * Qzone through onActivityResult and the HHShareQQImp callbacks, WeChat through local broadcasts
 * caught by WeiXinShareReceiver, and request failures through the handler. Each route dismisses
 * the progress dialog, and the first two end in shareResult, which closes the page.
 */
package com.zenvirix.miaolaimiaowang.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHStreamUtils;
import com.albetia.hhbaseutils.HHThirdPartyUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.adapter.HHShareExAdapter;
import com.albetia.hhbaseutils.imp.HHShareQQImp;
import com.albetia.hhbaseutils.model.HHShareIDModel;
import com.albetia.hhbaseutils.model.HHShareItemInfo;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.rippleview.MaterialRippleLayout;
import com.albetia.hhbaseutils.task.HHShareToQqTask;
import com.albetia.hhbaseutils.task.HHShareToQzoneTask;
import com.albetia.hhbaseutils.task.HHShareToSinaTask;
import com.albetia.hhbaseutils.task.HHShareToWXTask;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.albetia.hhbaseutils.ui.HHShareActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class BaseShareActivity extends HHBaseActivity implements
		HHShareQQImp {
	private static final String tag = HHShareActivity.class.getSimpleName();
	private GridView mGridView;
	private HHShareModel model;
	private IWXAPI mWXApi;
	private static int sharePosition = -1;
	private MaterialRippleLayout mCancelTextView;
	/**
	 * Items in the grid's display order; the click listener indexes this list by adapter position,
	 * so it must stay the same list the adapter was built with.
	 */
	private List<HHShareItemInfo> mInitShareItemInfo;
	private Tencent mTencent;
	/**
	 * Platform IDs parsed from share.json; null when reading or parsing failed.
	 */
	private HHShareIDModel mShareIDModel;

	private LocalBroadcastManager mLocalBroadcastManager;
	private WeiXinShareReceiver mReceiver;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.hh_activity_base_share, null);
		mGridView = (GridView) getViewByID(view, R.id.gv_share);
		mCancelTextView = (MaterialRippleLayout) getViewByID(view, R.id.rv_cancel);
		return view;
	}

	@Override
	public void initValues() {
		// Clears every view out of the inherited top layout before the sheet is shown.
		getBaseTopLayout().removeAllViews();
		// Must run before registerApp, which dereferences mShareIDModel for the WeChat and QQ IDs.
		getShareID(getPageContext());
		model = (HHShareModel) getIntent().getSerializableExtra("model");
		// Either failure ends the page before any SDK or receiver is set up, which is why
		// unregisterReceiver checks for null.
		if(mShareIDModel == null || model == null) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_share_failed);
			finish();
			return;
		}
		registerApp(getPageContext());
		// decodeResource returns null when the resource can't be decoded, so the thumbnail is set
		// only on success.
		Bitmap thumpBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo);
		if(thumpBitmap != null) {
			model.setThumpBitmap(thumpBitmap);
		}
		// No custom item map is passed, so the four default items are built; for example
		// qqShareType 1 gives WeChat, timeline, Qzone and Sina with ids 0 to 3.
		mInitShareItemInfo = initShareItemInfo(null, true, model.getQqShareType());
		HHShareExAdapter adapter = new HHShareExAdapter(this, mInitShareItemInfo);
		mGridView.setAdapter(adapter);
		registerReceiver();
	}

	@Override
	public void initListeners() {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				sharePosition = position;
				// The item's id, not the grid position, picks the platform in share(); for example
				// position 2 holds id 2, which with qqShareType 1 reaches shareToQzone.
				HHShareItemInfo initShareItemInfo = mInitShareItemInfo.get(position);
				share(initShareItemInfo.getId(), model);
			}
		});
		mCancelTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver();
	}

	/**
	 * 分享
	 */
	private void share(int itemId, HHShareModel model) {

		// Ids match those assigned in initShareItemInfo: 0 is WeChat chat, 1 WeChat timeline, 2 QQ
		// or Qzone by the model's qqShareType, and 3 Sina; any other id does nothing.
		switch (itemId) {
			case 0:
				shareToWX(model, false);
				break;
			case 1:
				shareToWX(model, true);
				break;
			case 2:
				// 0: QQ, 1: QQ空间
				if (model.getQqShareType() == 0) {
					shareToQQ(model);
				} else if (model.getQqShareType() == 1) {
					shareToQzone(model);
				}
				break;
			case 3:
				shareToSina(model);
				break;
			default:
				break;
		}
	}

	/**
	 * 微信分享
	 */
	private void shareToWX(final HHShareModel model, final boolean isFriends) {
		// The client is checked first so no progress dialog is left open when WeChat is missing.
		if(!HHThirdPartyUtils.checkWeChatInstalled(getPageContext())) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.hh_wechat_uninstalled));
			return;
		}
		HHTipUtils.getInstance().showProgressDialog(this, R.string.hh_send_request_ing);
		// The task runs off the main thread and reports through getHandler(); true is passed for
		// the timeline item (id 1) and false for a chat.
		HHShareToWXTask task = new HHShareToWXTask(model, isFriends, mWXApi, getHandler());
		new Thread(task).start();
	}

	/**
	 * QQ分享
	 */
	private void shareToQQ(final HHShareModel model) {
		if(!HHThirdPartyUtils.checkQQInstalled(getPageContext())) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.hh_qq_uninstalled));
			return;
		}
		HHTipUtils.getInstance().showProgressDialog(this, R.string.hh_send_request_ing);
		// qq_name from share.json is handed to the task, along with this activity as the
		// HHShareQQImp listener whose callbacks end in shareResult.
		HHShareToQqTask task = new HHShareToQqTask(model, mShareIDModel.getQqName(), mTencent, this, getHandler());
		new Thread(task).start();
	}

	/**
	 * QQ空间分享
	 */
	private void shareToQzone(final HHShareModel model) {
		HHTipUtils.getInstance().showProgressDialog(this, R.string.hh_send_request_ing);
		// Uses the same Tencent instance, qq_name and listener as shareToQQ, so its result comes
		// back through the same callbacks.
		HHShareToQzoneTask task = new HHShareToQzoneTask(model, mShareIDModel.getQqName(), mTencent, this, getHandler());
		new Thread(task).start();
	}

	/**
	 * 新浪微博分享
	 */
	private void shareToSina(final HHShareModel model) {
		// A Weibo share handler is built for each share and passed to the task with the sina ID;
		// no progress dialog is shown on this route.
		WbShareHandler shareHandler =  new WbShareHandler(this);
		//判断是否安装微博客户端
		if(shareHandler.isWbAppInstalled()) {
			HHShareToSinaTask task = new HHShareToSinaTask(model, mShareIDModel.getSina(), shareHandler, this, getHandler());
			new Thread(task).start();
		} else {
			HHTipUtils.getInstance().showToast(this, "请先安装微博客户端再进行分享");
		}
	}

	/**
	 * 初始化分享内容
	 */
	private List<HHShareItemInfo> initShareItemInfo(HashMap<Integer, HHShareItemInfo> infoMap,
												    boolean needDefault,
												    int qqShareType) {
		// Any qqShareType other than 0 or 1 leaves this list empty, which gives an empty grid.
		List<HHShareItemInfo> lists = new ArrayList<>();
		if(qqShareType == 0) {
			lists = initShareItemInfo(infoMap, needDefault);
		} else if (qqShareType == 1) {
			lists = initShareItemInfoByQzone(infoMap, needDefault);
		}
		return lists;
	}

	/**
	 * With a null map this returns the four defaults. Otherwise it copies the map so the caller's
	 * map is not changed, fills any missing key from 0 to 3 with a default when needDefault is
	 * set, and collects the values.
	 */
	private List<HHShareItemInfo> initShareItemInfo(HashMap<Integer, HHShareItemInfo> infoMap, boolean needDefault) {
		List<HHShareItemInfo> lists = new ArrayList<>();
		if(infoMap == null) {
			HHShareItemInfo shareItemInfo1 = new HHShareItemInfo(R.drawable.hh_share_wx, R.string.share_wx,0, 0);
			HHShareItemInfo shareItemInfo2 = new HHShareItemInfo(R.drawable.hh_share_wx_timeline, R.string.share_wx_timeline,1, 1);
			HHShareItemInfo shareItemInfo3 = new HHShareItemInfo(R.drawable.hh_share_qq, R.string.share_qq,2, 2);
			HHShareItemInfo shareItemInfo4 = new HHShareItemInfo(R.drawable.hh_share_sina, R.string.share_sina,3, 3);
			lists.add(shareItemInfo1);
			lists.add(shareItemInfo2);
			lists.add(shareItemInfo3);
			lists.add(shareItemInfo4);
		} else {
			HashMap<Integer, HHShareItemInfo> copyInfoMap = new HashMap<>();
			copyInfoMap.putAll(infoMap);
			if(needDefault) {
				Integer wxKey = 0;
				// A caller's entry under a key always wins; the default is added only when the key
				// is absent.
				if (!copyInfoMap.containsKey(wxKey)) {
					HHShareItemInfo shareItemInfo1 = new HHShareItemInfo(R.drawable.hh_share_wx, R.string.share_wx, 0, 0);
					copyInfoMap.put(wxKey, shareItemInfo1);
				}
				Integer weChatTimelineKey = 1;
				if (!copyInfoMap.containsKey(weChatTimelineKey)) {
					HHShareItemInfo shareItemInfo2 = new HHShareItemInfo(R.drawable.hh_share_wx_timeline, R.string.share_wx_timeline, 1, 1);
					copyInfoMap.put(weChatTimelineKey, shareItemInfo2);
				}
				Integer qqKey = 2;
				if (!copyInfoMap.containsKey(qqKey)) {
					HHShareItemInfo shareItemInfo3 = new HHShareItemInfo(R.drawable.hh_share_qq, R.string.share_qq, 2, 2);
					copyInfoMap.put(qqKey, shareItemInfo3);
				}
				Integer sinaKey = 3;
				if (!copyInfoMap.containsKey(sinaKey)) {
					HHShareItemInfo shareItemInfo4 = new HHShareItemInfo(R.drawable.hh_share_sina, R.string.share_sina, 3, 3);
					copyInfoMap.put(sinaKey, shareItemInfo4);
				}
			}

			Set<Map.Entry<Integer, HHShareItemInfo>> entrySet = copyInfoMap.entrySet();
			for (Map.Entry<Integer, HHShareItemInfo> entry : entrySet) {
				lists.add(entry.getValue());
			}
		}
		// HashMap iteration order is not defined, so the list is put into the natural order of
		// HHShareItemInfo before use.
		Collections.sort(lists);
		return lists;
	}

	/**
	 * Same as the two-argument initShareItemInfo, except that slot 2 is Qzone instead of QQ.
	 */
	private List<HHShareItemInfo> initShareItemInfoByQzone(HashMap<Integer, HHShareItemInfo> infoMap, boolean needDefault) {
		List<HHShareItemInfo> lists = new ArrayList<>();
		if(infoMap == null) {
			HHShareItemInfo shareItemInfo1 = new HHShareItemInfo(R.drawable.hh_share_wx, R.string.share_wx,0, 0);
			HHShareItemInfo shareItemInfo2 = new HHShareItemInfo(R.drawable.hh_share_wx_timeline, R.string.share_wx_timeline,1, 1);
			HHShareItemInfo shareItemInfo3 = new HHShareItemInfo(R.drawable.hh_share_qzone, R.string.share_qzone,2, 2);
			HHShareItemInfo shareItemInfo4 = new HHShareItemInfo(R.drawable.hh_share_sina, R.string.share_sina,3, 3);
			lists.add(shareItemInfo1);
			lists.add(shareItemInfo2);
			lists.add(shareItemInfo3);
			lists.add(shareItemInfo4);
		} else {
			HashMap<Integer, HHShareItemInfo> copyInfoMap = new HashMap<>();
			copyInfoMap.putAll(infoMap);
			if(needDefault) {
				Integer wxKey = 0;
				if (!copyInfoMap.containsKey(wxKey)) {
					HHShareItemInfo shareItemInfo1 = new HHShareItemInfo(R.drawable.hh_share_wx, R.string.share_wx, 0, 0);
					copyInfoMap.put(wxKey, shareItemInfo1);
				}
				Integer weChatTimelineKey = 1;
				if (!copyInfoMap.containsKey(weChatTimelineKey)) {
					HHShareItemInfo shareItemInfo2 = new HHShareItemInfo(R.drawable.hh_share_wx_timeline, R.string.share_wx_timeline, 1, 1);
					copyInfoMap.put(weChatTimelineKey, shareItemInfo2);
				}
				Integer qzoneKey = 2;
				if (!copyInfoMap.containsKey(qzoneKey)) {
					HHShareItemInfo shareItemInfo3 = new HHShareItemInfo(R.drawable.hh_share_qzone, R.string.share_qzone, 2, 2);
					copyInfoMap.put(qzoneKey, shareItemInfo3);
				}
				Integer sinaKey = 3;
				if (!copyInfoMap.containsKey(sinaKey)) {
					HHShareItemInfo shareItemInfo4 = new HHShareItemInfo(R.drawable.hh_share_sina, R.string.share_sina, 3, 3);
					copyInfoMap.put(sinaKey, shareItemInfo4);
				}
			}

			Set<Map.Entry<Integer, HHShareItemInfo>> entrySet = copyInfoMap.entrySet();
			for (Map.Entry<Integer, HHShareItemInfo> entry : entrySet) {
				lists.add(entry.getValue());
			}
		}
		Collections.sort(lists);
		return lists;
	}

	/**
	 * 获取分享ID
	 */
	private void getShareID(Context context) {
		// Any failure, such as a missing share.json or malformed JSON, is caught and leaves
		// mShareIDModel null for initValues to act on.
		AssetManager am = context.getAssets();
		try {
			InputStream ins = am.open("share.json");
			String convertStreamToString = HHStreamUtils.convertStreamToString(ins);
			JSONObject object = new JSONObject(convertStreamToString);
			mShareIDModel = new HHShareIDModel();
			// optString yields an empty string for an absent key, so a file that lacks an ID still
			// produces a model.
			mShareIDModel.setQq(object.optString("qq"));
			mShareIDModel.setSina(object.optString("sina"));
			mShareIDModel.setWeixin(object.optString("weixin"));
			mShareIDModel.setQqName(object.optString("qq_name"));
		} catch (Exception e) {
			HHLog.i(tag, "getShareID", e);
			mShareIDModel = null;
		}
	}

	private void registerApp(Context context) {
		// Creates and registers the WeChat API and the Tencent instance from the parsed IDs; the
		// share tasks use both, so this must follow a successful getShareID.
		mWXApi = WXAPIFactory.createWXAPI(context, mShareIDModel.getWeixin(), false);
		mWXApi.registerApp(mShareIDModel.getWeixin());

		mTencent = Tencent.createInstance(mShareIDModel.getQq(), context);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// QQ分享和QQ空间分享的请求码
		if (requestCode == 10103 || requestCode == 10104) {
			// Hands the result to the Tencent SDK with this activity as listener, which leads to
			// onComplete, onError or onCancel below.
			Tencent.onActivityResultData(requestCode, resultCode, data, this);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onComplete(Object o) {
		// QQ outcomes map to shareResult results 0 for success, 1 for failure and 2 for cancel,
		// with 2 passed as the platform argument.
		shareResult(2, 0);
	}

	@Override
	public void onError(UiError uiError) {
		shareResult(2, 1);
	}

	@Override
	public void onCancel() {
		shareResult(2, 2);
	}

	/**
	 * 分享结果
	 */
	protected void shareResult(int shareModel,int result) {
		// Every outcome closes the progress dialog and the page. Only success sets RESULT_OK, so
		// on failure or cancel the caller gets the default RESULT_CANCELED. An unknown result code
		// still finishes the page, but without a toast.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (result) {
		case 0:
			HHTipUtils.getInstance().showToast(this, R.string.hh_share_success);
			setResult(RESULT_OK);
			break;
		case 1:
			HHTipUtils.getInstance().showToast(this, R.string.hh_share_failed);
			break;
		case 2:
			HHTipUtils.getInstance().showToast(this, R.string.hh_share_cancel);
			break;
		default:
			break;
		}
		finish();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Receives messages from the share tasks; any message closes the dialog, and code 2001
		// also shows a request-failed toast while leaving the page open.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 2001:
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_send_request_failed);
			break;
		default:
			break;
		}
	}

	private void registerReceiver() {
		// Registered only after initValues passes its checks; these action strings must match the
		// ones tested in WeiXinShareReceiver.onReceive.
		mReceiver = new WeiXinShareReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_share_cancel");
		filter.addAction("action_share_failed");
		filter.addAction("action_share_success");
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(getPageContext());
		mLocalBroadcastManager.registerReceiver(mReceiver, filter);
	}

	private void unregisterReceiver() {
		// Both checks cover the early-finish path in initValues, where no receiver was registered.
		if(mReceiver != null) {
			if(mLocalBroadcastManager != null) {
				mLocalBroadcastManager.unregisterReceiver(mReceiver);
			}
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	private class WeiXinShareReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("action_share_success".equals(action)) {
				// Broadcast outcomes go through shareResult with 0 as the platform argument, so
				// each one also finishes the page.
				shareResult(0, 0);
			// 分享失败
			} else if("action_share_failed".equals(action)) {
				shareResult(0, 1);
			// 分享取消
			} else if("action_share_cancel".equals(action)) {
				shareResult(0, 2);
			}
		}

	}
}
