/*
 * Receives WeChat payment results from the SDK and rebroadcasts them locally as a success, cancel
 * or failed action. It then always closes itself.
 */
package com.zenvirix.miaolaimiaowang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		int tag = resp.getType();
		// Only responses of type 5 are rebroadcast. errCode 0 becomes success and -2 becomes
		// cancel, and any other code becomes failed.
		if (tag == 5) {
			Intent intent = new Intent();
			if (resp.errCode == 0) {
				intent.setAction("meet_pay_state_success");
			} else if (resp.errCode == -2) {
				intent.setAction("meet_pay_state_cancel");
			} else {
				intent.setAction("meet_pay_state_failed");
			}
			LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
		}
		// finish() runs for every response, including types other than 5, which are not broadcast.
		finish();
	}
}
