/*
 * Acts as a hub for adding friends: back, keyword search, the user's own QR code, QR scanning and
 * phone contacts. Scanning and contacts are gated by runtime permissions; when missing, a confirm
 * dialog asks first, then requests them under separate codes, and onRequestPermissionsResult opens
 * the same target once granted. The scanner is started for a result, and its returned "user_id"
 * opens the merchant page as "certification_user_id".
 */
package com.zenvirix.miaolaimiaowang.ui.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.basemoments.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.search.BaseKeyWordsSearchActivity;
import com.zenvirix.miaolaimiaowang.constant.PermissionsConstant;
import com.zenvirix.miaolaimiaowang.ui.merchant.MerchantIndexActivity;
import com.zenvirix.miaolaimiaowang.ui.user.UserQrCodeActivity;
import com.zenvirix.utils.qrcode.CaptureActivity;

/**
 * 新的朋友
 */
public class NewFriendActivity extends HHBaseActivity implements
		View.OnClickListener {

	private ImageView backImageView;
	private LinearLayout searchLinearLayout;
	private TextView erCodeTextView, scanTextView, phoneListTextView;

	/*** 获取ID */
	private static final int REQUEST_CODE_GET_ID = 0;
	/*** 动态权限 */
	private static final int REQUEST_CODE_PERMISSION_1 = 1;
	/**
	 * Request code for the contacts permission, handled apart from code 1 in
	 * onRequestPermissionsResult.
	 */
	private static final int REQUEST_CODE_PERMISSION_2 = 10002;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_new_friend, null);
		backImageView = getViewByID(view, R.id.img_chat_search_top_back);
		searchLinearLayout = getViewByID(view, R.id.llyout_chat_search);
		erCodeTextView = getViewByID(view, R.id.tv_chat_search_my_er_code);
		scanTextView = getViewByID(view, R.id.tv_chat_search_scan);
		phoneListTextView = getViewByID(view, R.id.tv_chat_search_phone);
		return view;
	}

	@Override
	public void initValues() {
		// Clears the base top layout so the back button and search bar from activity_new_friend
		// serve as the only header.
		getBaseTopLayout().removeAllViews();
	}

	@Override
	public void initListeners() {
		// Depends on initView having assigned these fields first.
		backImageView.setOnClickListener(this);
		searchLinearLayout.setOnClickListener(this);
		erCodeTextView.setOnClickListener(this);
		scanTextView.setOnClickListener(this);
		phoneListTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_chat_search_top_back:
			finish();
			break;
		case R.id.llyout_chat_search:
			Intent intent = new Intent(getPageContext(), BaseKeyWordsSearchActivity.class);
			// The search screen receives "mark" as "4"; what that value selects is decided there.
			intent.putExtra("mark", "4");
			startActivity(intent);
			break;
		case R.id.tv_chat_search_my_er_code:
			startActivity(new Intent(getPageContext(), UserQrCodeActivity.class));
			break;
		case R.id.tv_chat_search_scan:
			// 扫描二维码
			if (isHavePermissions(PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE)) {
				// The scan result comes back to onActivityResult under REQUEST_CODE_GET_ID.
				Intent intent2 = new Intent(getPageContext(), CaptureActivity.class);
				startActivityForResult(intent2, REQUEST_CODE_GET_ID);
			} else {
				// The positive button requests camera and storage under code 1 and dismisses; the
				// negative button only dismisses.
				DialogUtils.showOptionDialog(getPageContext(),
						"扫码需要访问您的相机和SD卡，是否允许访问您的相机和SD卡权限？",
						(dialog, which) -> {
                            ActivityCompat.requestPermissions(NewFriendActivity.this, PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE, REQUEST_CODE_PERMISSION_1);
                            dialog.dismiss();
                        },(dialog, which) ->dialog.dismiss(),true);
			}
			break;
		case R.id.tv_chat_search_phone:
			// Same pattern as scanning, but the contacts screen is started without expecting a
			// result.
			if (isHavePermissions(PermissionsConstant.PERMISSIONS_READ_CONTACTS)) {
				Intent intent3 = new Intent(getPageContext(), AddressBookListActivity.class);
				startActivity(intent3);
			} else {
				DialogUtils.showOptionDialog(getPageContext(),
						"手机通讯录需要访问您的通讯录，是否允许访问您的通讯录权限？",
						(dialog, which) -> {
                            ActivityCompat.requestPermissions(NewFriendActivity.this, PermissionsConstant.PERMISSIONS_READ_CONTACTS, REQUEST_CODE_PERMISSION_2);
                            dialog.dismiss();
                        },(dialog, which) ->dialog.dismiss(),true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// All three must hold, so a cancelled scan, another request code or a missing intent opens
		// nothing.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_GET_ID && data != null) {
			Intent intent = new Intent(getPageContext(), MerchantIndexActivity.class);
			// The scanner's "user_id" is forwarded under the same key FriendListActivity uses for
			// a tapped friend.
			intent.putExtra("certification_user_id", data.getStringExtra("user_id"));
			startActivity(intent);
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// No message types are handled here; every message falls to the default branch.
		switch (msg.what) {
			default:
				break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case REQUEST_CODE_PERMISSION_1:
				// An empty result array does nothing, leaving the user on this screen.
				if (grantResults.length > 0) {
					//判断权限是否获取
					if (isHavePermissions(PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE)) {
						Intent intent = new Intent(getPageContext(), CaptureActivity.class);
						startActivityForResult(intent, REQUEST_CODE_GET_ID);
					} else {
						// The toast appears when the rationale flag is false for any of the three
						// permissions, as after choosing not to be asked again; after a plain
						// first denial the flag is true and nothing is shown.
						if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) || !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
								|| !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
							HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_open_read_external_storage1);
						}
					}
				}
				break;
			case REQUEST_CODE_PERMISSION_2:
				if (grantResults.length > 0) {
					//判断权限是否获取
					if (isHavePermissions(PermissionsConstant.PERMISSIONS_READ_CONTACTS)) {
						Intent intent = new Intent(getPageContext(), AddressBookListActivity.class);
						startActivity(intent);
					} else {
						// Same rule for contacts: the toast appears only when the system will no
						// longer show a rationale for READ_CONTACTS.
						if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
							HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_open_contacts);
						}
					}
				}
				break;
		}
	}
}
