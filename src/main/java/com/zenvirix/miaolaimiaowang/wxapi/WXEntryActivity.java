/*
 * Receives WeChat SDK callbacks for login authorization and for sharing, and turns them into local
 * broadcasts for the rest of the app. For login, the auth code is exchanged for a token on a
 * worker thread, then the profile is fetched on a second worker thread. Each step reports back
 * through the main-thread handler, which finally broadcasts the filled OtherLoginModel. Share
 * results are mapped to success, cancel or failed broadcasts. Most paths call finish() once they
 * are done.
 */
package com.zenvirix.miaolaimiaowang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHWXEntryActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.thirdlogin.OtherLoginDataManager;
import com.zenvirix.miaolaimiaowang.base.thirdlogin.OtherLoginUtils;
import com.zenvirix.miaolaimiaowang.base.thirdlogin.model.OtherLoginModel;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** 微信客户端回调activity示例 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String tag = HHWXEntryActivity.class.getName();
	private IWXAPI wxApi;
	/**
	 * Filled in steps by two worker threads (openId and unionId first, then avatar, nickname and
	 * type) and read by the handler when it broadcasts.
	 */
	private OtherLoginModel mOtherLoginModel = new OtherLoginModel();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		String appId = "YOUR_WX_APP_ID";
		if (TextUtils.isEmpty(appId)) {
			throw new RuntimeException("please set weixin appid.edit file assets/share.json");
		}
		wxApi = WXAPIFactory.createWXAPI(this, appId, false);
		// handleIntent reads the SDK data carried by the launching intent and calls back onReq or
		// onResp on this object.
		wxApi.handleIntent(getIntent(), this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent() return the new intent. Without it, the next line would hand
		// the SDK the intent that first started the activity.
		setIntent(intent);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onDestroy() {
		Log.i("wu", "destory");
		super.onDestroy();
	}

	@Override
	public void onResp(BaseResp resp) {
		HHLog.i(tag, "app receive weixin responce:" + resp);
		if (resp instanceof SendAuth.Resp) {
			final SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
			final String code = sendAuthResp.code;
			// 微信授权成功
			if (sendAuthResp.errCode == 0) {
				getToken(code);
			} else {
				HHTipUtils.getInstance().dismissProgressDialog();
				HHTipUtils.getInstance().showToast(WXEntryActivity.this, R.string.privilege_grant_failed);
				finish();
			}
		} else if (resp instanceof SendMessageToWX.Resp) {
			// 分享到微信的回调
			if (resp.getType() == 2) {
				HHTipUtils.getInstance().dismissProgressDialog();
				HHLog.i(tag, "微信分享");
				Intent action = null;
				// OK maps to action_share_success and user cancel maps to action_share_cancel.
				// Every other error code maps to action_share_failed, so a broadcast is always
				// sent.
				switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					HHLog.i(tag, "weixin share success");
					action = new Intent("action_share_success");
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					HHLog.i(tag, "weixin share cenceled");
					action = new Intent("action_share_cancel");
					break;
				default:
					HHLog.i(tag, "weixin share failed");
					action = new Intent("action_share_failed");
					break;
				}
				LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(action);
				finish();
			}
		}
	}

	/**
	 * This Handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs on the UI thread. That lets the worker threads safely hand results back
	 * for dialogs, toasts and broadcasts.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			HHTipUtils.getInstance().dismissProgressDialog();
			// what 1 carries the access token from getToken, and what 2 signals that getUserInfo
			// has filled the model.
			switch (msg.what) {
			case 1:
				// An empty token ends the flow with a network error toast, without fetching a
				// profile.
				if (!TextUtils.isEmpty(msg.obj.toString())) {
					getUserInfo(msg.obj.toString());
				} else {
					HHTipUtils.getInstance().showToast(WXEntryActivity.this, R.string.net_error);
					finish();
				}
				break;
			case 2:
				Intent intent = new Intent();
				intent.setAction("com.zenvirix.miaolaimiaowang_login_wx_chat_success");
				// Receivers of the login broadcast read the whole model from the "para" extra.
				intent.putExtra("para", mOtherLoginModel);
				LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Runs the profile request on a new thread so the network call stays off the UI thread. It
	 * depends on getToken having already stored the openId in mOtherLoginModel.
	 */
	private void getUserInfo(final String access) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 需要在子线程中处理的逻辑
				String data = OtherLoginDataManager.getUserInfo(access, mOtherLoginModel.getOpenId());
				String requestDataCode = JsonParse.getParamInfo(data, "headimgurl");
				String nickname = JsonParse.getParamInfo(data, "nickname");
				String sex = JsonParse.getParamInfo(data, "sex");
				// 设置头像
				mOtherLoginModel.setAvatar(requestDataCode);
				// 设置呢称
				mOtherLoginModel.setNickName(nickname);
				// 设置登录类型为微信
				mOtherLoginModel.setType(OtherLoginUtils.LoginType.WX_CHAT);
				Message msg = new Message();
				msg.what = 2;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Exchanges the auth code on a new thread. The openid, unionid and access_token fields are
	 * parsed from the reply, and the token is posted to the handler as what 1.
	 */
	private void getToken(final String code) {
		HHLog.i(tag, "getToken==");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 需要在子线程中处理的逻辑
				String data = OtherLoginDataManager.getToken(code);
				HHLog.i(tag, "getToken.data received");
				String openId = JsonParse.getParamInfo(data, "openid");
				// The openId is stored before the message is posted, so it is already set when
				// getUserInfo reads it.
				mOtherLoginModel.setOpenId(openId);
				String unionId = JsonParse.getParamInfo(data, "unionid");
				mOtherLoginModel.setUnionId(unionId);

				String accessToken = JsonParse.getParamInfo(data, "access_token");
				HHLog.i(tag, "getToken.access_token received");
				Message msg = new Message();
				msg.what = 1;
				msg.obj = accessToken;
				handler.sendMessage(msg);
			}
		}).start();
	}
}
