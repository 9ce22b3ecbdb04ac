/*
 * Location picker page on the Baidu map base activity: it checks the first location callback,
 * offers the system location settings when that fix has an unaccepted type, and returns the chosen
 * address to the caller. When the caller passed "from" = 1, the address detail is first sent to
 * the server on a worker thread to get a city id, which is added to the result intent; otherwise
 * the intent is returned as it is. Worker results come back through processHandlerMsg, which
 * closes the progress dialog and then finishes with the result or shows an error toast.
 */
package com.zenvirix.miaolaimiaowang.ui.nursery;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.baidu.location.BDLocation;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.zenvirix.baidumap.ui.HHBaseLocationActivity;
import com.zenvirix.baidumap.utils.HHLocationUtils;
import com.zenvirix.basemoments.HandlerUtils;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.UserDataManager;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;

/**
 * 选择位置的页面
 */
public class ChooseMapLocationActivity extends HHBaseLocationActivity {

	/**
	 * True until the first location callback; after that each onResume requests a new location,
	 * e.g. on return from the location settings screen.
	 */
	private boolean isFirst = true;
	private static final int GET_ADDRESS_ID_BY_DETAIL = 10;

	@Override
	public String getPageTitle() {
		// The caller may set the title through the "title" extra; a missing or empty value falls
		// back to the default string.
		String title = getIntent().getStringExtra("title");
		if (TextUtils.isEmpty(title)) {
			title = getString(R.string.choose_location);
		}
		return title;
	}

	@Override
	public void onGetLocationSu(BDLocation location) {
		Log.i("alex","location");
		// Only the first callback is checked, so this dialog cannot appear again on later fixes.
		if (isFirst) {
			isFirst = false;
			int locType = location.getLocType();
			// Location types 61 and 161 pass silently; any other type opens a dialog offering the
			// system location settings.
			if (61 == locType || 161 == locType) {
				//拿到点
			} else {
				DialogUtils.showOptionDialog(getPageContext(), getString(R.string.tim_location_error), new HHDialogListener() {
					@Override
					public void onClick(Dialog dialog, View view) {
						dialog.dismiss();
						Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivityForResult(intent, 1); // 设置完成后返回到原来的界面
					}
				}, new HHDialogListener() {
					@Override
					public void onClick(Dialog dialog, View view) {
						dialog.dismiss();
					}
				}, true);
			}
		}
	}

	@Override
	public void onGetLocationFa() {
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isFirst) {
			HHLocationUtils.getInstance(getPageContext()).requestLocation(this);
		}
	}

	/**
	 * 获取当前位置
	 */
	private void startLocation() {
		isFirst = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				HHLocationUtils.getInstance(getApplicationContext()).requestLocation(new HHLocationUtils.LocationListener() {
					@Override
					public void onLocationSu(BDLocation location) {
						int locType = location.getLocType();
						if (61 == locType || 161 == locType) {
							Message msg = getNewHandlerMessage();
							msg.what = 1;
							msg.obj = location;
							sendHandlerMessage(msg);
						} else {
							DialogUtils.showOptionDialog(getPageContext(), getString(R.string.tim_location_error),
									new HHDialogListener() {
										@Override
										public void onClick(Dialog dialog, View view) {
											dialog.dismiss();
											Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
											startActivityForResult(intent, 1); // 设置完成后返回到原来的界面
										}
									}, new HHDialogListener() {
										@Override
										public void onClick(Dialog dialog, View view) {
											dialog.dismiss();
										}
									}, true);
						}

					}

					@Override
					public void onLocationFa() {

					}
				});
			}
		}).start();
	}

	@Override
	public void onGetAddressResult(Intent intent) {
		// "from" defaults to 0 when absent, which returns the intent directly.
		int from = getIntent().getIntExtra("from", 0);
		if (1 == from) {
			getAddressIdByDetail(intent);
		} else {
			setResult(-1, intent);
			finish();
		}
	}

	/** 根据详细地址获取地址id */
	private void getAddressIdByDetail(final Intent intent) {
		// 显示进度提示框
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The lookup uses the "addressDetail" extra of the result intent.
				String result = UserDataManager.getAddressIdByDetail(intent.getStringExtra("addressDetail"));
				String msg = HandlerUtils.getHandlerMsg(result);
				int code = JsonParse.getResponceCode(result);
				if (100 == code) {
					// city_id from the response's result object is stored as "cityId", and the
					// same intent is posted to the UI thread, which returns it.
					String cty = JsonParse.getResult(result, "result", "city_id");
					intent.putExtra("cityId", cty);
					Message msgHintent = getNewHandlerMessage();
					msgHintent.what = GET_ADDRESS_ID_BY_DETAIL;
					msgHintent.obj = intent;
					sendHandlerMessage(msgHintent);
				} else {
					// Failures are posted with the response code and message and end in the error
					// toast below.
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// 关闭进度提示框
		HHTipUtils.getInstance().dismissProgressDialog();
		super.processHandlerMsg(msg);
		switch (msg.what) {
		// The dialog is dismissed above for every message, so the success and the error path both
		// close the dialog opened in getAddressIdByDetail.
		case GET_ADDRESS_ID_BY_DETAIL:
			// RESULT_OK, with the intent now carrying "cityId".
			setResult(-1, (Intent) msg.obj);
			finish();
			break;
		// Error messages: the server text in obj is shown unless arg1 is -1, which shows the
		// generic network-error string.
		case 100:
			if (-1 != msg.arg1) { // 不是网络错误
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			}
			break;
		}
	}

}
