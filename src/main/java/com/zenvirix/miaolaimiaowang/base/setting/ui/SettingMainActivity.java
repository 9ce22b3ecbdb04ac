/*
 * Settings screen that routes each row tap either to another screen or to an action: address
 * management, payment password, feedback, cache clearing, sign-out, account cancellation, service
 * agreement and privacy policy. Rows that need an account send a logged-out user to LoginActivity
 * instead. The cache size is shown, and can be cleared, only when storage permission is held.
 * Otherwise the user is asked through a dialog, and onRequestPermissionsResult loads the size once
 * the permission is granted. Signing out clears the badge count and restarts MainActivity in a
 * fresh task.
 */
package com.zenvirix.miaolaimiaowang.base.setting.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.address.ui.UserAddressListActivity;
import com.zenvirix.miaolaimiaowang.constant.ConstantParam;
import com.zenvirix.miaolaimiaowang.constant.PermissionsConstant;
import com.zenvirix.miaolaimiaowang.imp.BaseCallBack;
import com.zenvirix.miaolaimiaowang.ui.ApplyCancelAccountActivity;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;
import com.zenvirix.miaolaimiaowang.ui.WebViewHelperActivity;
import com.zenvirix.miaolaimiaowang.ui.login.LoginActivity;
import com.zenvirix.miaolaimiaowang.utils.ClearUtils;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideCacheUtil;

import io.rong.imkit.RongIM;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 设置界面
 * 
 */
public class SettingMainActivity extends HHBaseActivity implements View.OnClickListener {
	/**
	 * All rows are bound in initView and get this activity as their click listener in
	 * initListeners.
	 */
	private TextView addressTextView, clearTextView, setPayPwdTextView, feedbackTextView, loginOffTextView,
			serviceAgreementTextView, logoutTextView, privacyPolicyTextView;
	/**
	 * 申请权限的请求码
	 */
	private static final int REQUEST_CODE_PERMISSIONS_1 = 1000;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.setting_activity_main2, null);
		addressTextView = (TextView) getViewByID(view, R.id.tv_setting_receive_address_manager);
		setPayPwdTextView = (TextView) getViewByID(view, R.id.tv_setting_set_pay_pwd);
		feedbackTextView = (TextView) getViewByID(view, R.id.tv_setting_feedback);
		clearTextView = (TextView) getViewByID(view, R.id.tv_setting_clear);
		loginOffTextView = (TextView) getViewByID(view, R.id.tv_login_off);
		logoutTextView = (TextView) getViewByID(view, R.id.tv_setting_logout);
		serviceAgreementTextView = (TextView) view.findViewById(R.id.tv_setting_service_agreement);
		privacyPolicyTextView = (TextView) view.findViewById(R.id.tv_setting_privacy_policy);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.setting);
		// The sign-out row is hidden when no user is logged in, so showLoginOutDialog can only be
		// reached while logged in.
		if (UserInfoUtils.isLogin(getPageContext())) {
			loginOffTextView.setVisibility(View.VISIBLE);
		} else {
			loginOffTextView.setVisibility(View.GONE);
		}
		// Without storage permission the size label is not filled in here; that happens later in
		// onRequestPermissionsResult.
		if (isHavePermissions(PermissionsConstant.PERMISSIONS_STORAGE)) {
			ClearUtils.getInstance().getCacheSize(ConstantParam.BASE_CACHR_DIR, clearTextView, getPageContext());
		} else {
			DialogUtils.showOptionDialog(getPageContext(), "清除缓存需要访问您的SD卡,是否允许访问您的SD卡权限？", (dialog, view) -> {
                // Uses REQUEST_CODE_PERMISSIONS_1 so the result is routed to the matching branch
                // of onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, PermissionsConstant.PERMISSIONS_STORAGE, REQUEST_CODE_PERMISSIONS_1);
                dialog.dismiss();
            }, (dialog, view) -> dialog.dismiss(), true);
		}
	}

	@Override
	public void initListeners() {
		addressTextView.setOnClickListener(this);
		setPayPwdTextView.setOnClickListener(this);
		feedbackTextView.setOnClickListener(this);
		clearTextView.setOnClickListener(this);
		loginOffTextView.setOnClickListener(this);
		logoutTextView.setOnClickListener(this);
		serviceAgreementTextView.setOnClickListener(this);
		privacyPolicyTextView.setOnClickListener(this);
	}

	@Override
	public void processHandlerMsg(Message msg) {

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_setting_receive_address_manager:
			if (UserInfoUtils.isLogin(getPageContext())) {
				intent = new Intent(getPageContext(), UserAddressListActivity.class);
				startActivity(intent);
			} else {
				startActivity(new Intent(getPageContext(), LoginActivity.class));
			}
			break;
		case R.id.tv_setting_set_pay_pwd:// 设置支付密码
			if (UserInfoUtils.isLogin(getPageContext())) {
				// A logged-in user whose login name is empty gets no response from this row.
				if (!TextUtils.isEmpty(UserInfoUtils.getLoginName(getPageContext()))) {
					startActivity(new Intent(getPageContext(), PwdPaySetActivity.class));
				}
			} else {
				startActivity(new Intent(getPageContext(), LoginActivity.class));
			}
			break;
		case R.id.tv_setting_feedback: // 意见反馈
			startActivity(new Intent(getPageContext(), FeedbackActivity.class));
			break;
		case R.id.tv_setting_clear: // 清除缓存
			// The same permission gate as in initValues applies, so clearing never starts without
			// storage access.
			if (isHavePermissions(PermissionsConstant.PERMISSIONS_STORAGE)) {
				ClearUtils.getInstance().clear(ConstantParam.BASE_CACHR_DIR, clearTextView, getPageContext(), true);
				// Glide's image cache is cleared as a separate step from the cache directory
				// cleared just above.
				GlideCacheUtil.getInstance().clearImageAllCache(getPageContext());
			} else {
				DialogUtils.showOptionDialog(getPageContext(), "清除缓存需要访问您的SD卡,是否允许访问您的SD卡权限？", (dialog, view) -> {
                    ActivityCompat.requestPermissions(this, PermissionsConstant.PERMISSIONS_STORAGE, REQUEST_CODE_PERMISSIONS_1);
                    dialog.dismiss();
                }, (dialog, view) -> dialog.dismiss(), true);
			}
			break;
		case R.id.tv_login_off:// 退出登录
			showLoginOutDialog();
			break;
		case R.id.tv_setting_logout: // 注销账号
			// Cancelling the account is only offered to logged-in users; anyone else is sent to
			// login.
			if (UserInfoUtils.isLogin(getPageContext())) {
				startActivity(new Intent(getPageContext(), ApplyCancelAccountActivity.class));
			} else {
				startActivity(new Intent(getPageContext(), LoginActivity.class));
			}
			break;
		case R.id.tv_setting_service_agreement: // 服务协议
			intent = new Intent(getPageContext(), WebViewHelperActivity.class);
			intent.putExtra("title", getString(R.string.service_agreement));
			// The helper page is chosen only by this helper_id extra, together with the title
			// shown for it.
			intent.putExtra("helper_id", "18");
			startActivity(intent);
			break;
		case R.id.tv_setting_privacy_policy: // 隐私政策
			intent = new Intent(getPageContext(), WebViewHelperActivity.class);
			intent.putExtra("title", getString(R.string.privacy_policy));
			intent.putExtra("helper_id", "13");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 退出登陆的dialog
	 */
	private void showLoginOutDialog() {
		DialogUtils.showOptionDialog(getPageContext(), getString(R.string.quit_login_out), new HHDialogListener() {
			@Override
			public void onClick(Dialog dialog, View view) {
				// The local teardown below runs only in the callback, after UserInfoUtils.outlog
				// has finished.
				UserInfoUtils.outlog(getPageContext(), new BaseCallBack() {
					@Override
					public void callBack(Object obj) {
						// Disconnects the RongIM session so that no messages for the old account
						// keep arriving.
						RongIM.getInstance().logout();
						dialog.dismiss();
						// 设置桌面上显示的未读消息数量
						ShortcutBadger.applyCount(getPageContext(), 0);
						Intent intent = new Intent(getPageContext(), MainActivity.class);
						// NEW_TASK together with CLEAR_TASK clears the whole back stack, so Back
						// cannot return to screens of the signed-out account.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						// Finishes this screen too, since the new task has already replaced it.
						finish();
					}
				}, getHandler());
			}
		}, new HHDialogListener() {
			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
			}
		}, true);
	}

	// 权限
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Results for other request codes are passed only to the superclass.
		if (requestCode == REQUEST_CODE_PERMISSIONS_1) {
			// An empty results array, which occurs when the request is interrupted, is ignored.
			if (grantResults.length > 0) {
				if (isHavePermissions(PermissionsConstant.PERMISSIONS_STORAGE)) {
					// The cache size is loaded only when isRequestPermissions returns false; when
					// it returns true nothing is done here.
					if (isRequestPermissions(PermissionsConstant.PERMISSIONS_STORAGE, getString(R.string.please_open_read_external_storage2))) {

					} else {
						ClearUtils.getInstance().getCacheSize(ConstantParam.BASE_CACHR_DIR, clearTextView, getPageContext());
					}
				} else {

					// Android returns false from shouldShowRequestPermissionRationale once the
					// user has chosen not to be asked again. If that holds for either storage
					// permission, the toast below is shown.
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && ActivityCompat
							.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

					} else {
						// Tells the user to grant storage access themselves, because the system
						// dialog will not appear again.
						HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_open_read_external_storage2);
					}
				}
			}
		}
	}

}
