/*
 * Shows a splash image for 3000 ms, then lets the user into MainActivity only once the
 * location-and-read permission group is granted. If the group is missing it is requested through
 * EasyPermissions. A full grant opens MainActivity, while a denial shows a dialog that either
 * sends the user to the app's system settings or closes the page. isSetPage records that this
 * dialog was offered, so onResume rechecks the permissions when the user comes back.
 * loadImageFromServer separately refreshes the stored splash image URL on a worker thread.
 */
package com.zenvirix.miaolaimiaowang.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.albetia.hhbaseutils.HHTipUtils;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.BaseSplashActivity;
import com.zenvirix.miaolaimiaowang.constant.PermissionsConstant;
import com.zenvirix.miaolaimiaowang.data.BaseAppDataManager;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 启动界面
 *
 */
public class SplashActivity extends BaseSplashActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * 启动页停顿时间
     */
    private static final int SPLASH_LAST_TIME = 3000;

    private static final int REQUEST_CODE_REQUEST_PERMISSIONS = 0;

    private Dialog dialog;
    //判断是否从设置中返回
    private boolean isSetPage = false;

    @Override
    protected int getSplashImageID() {
        return R.drawable.splash;
    }

    @Override
    protected int getSplashLastTime() {
        return SPLASH_LAST_TIME;
    }

    @Override
    protected boolean isUseLocalFile() {
        return true;
    }

    @Override
    protected void loadImageFromServer() {

        new Thread(() -> {
            String splashImageData = BaseAppDataManager.getSplashImage();
            int responseCode = JsonParse.getResponceCode(splashImageData);
            // The URL is read before the code check but saved only on a 100 response, so a failed
            // request leaves the stored value as it was.
            final String imageUrl = JsonParse.getResult(splashImageData, "result", "start_page");
            if (responseCode == 100) {
                UserInfoUtils.saveUserInfo(getPageContext(), "preference_splash_drawable_local_path", imageUrl);
            }
        }).start();
    }

    @Override
    protected void onSplashImageFinish() {
        // If any permission in the group is missing, the whole group is requested with the
        // rationale text.
        if (!checkPermission(this, PermissionsConstant.PERMISSIONS_LOCATION_AND_READ)) {
            requestPermission(this, getString(R.string.please_open_location_read1),
                    REQUEST_CODE_REQUEST_PERMISSIONS, PermissionsConstant.PERMISSIONS_LOCATION_AND_READ);
        } else {
            allPermissionsOkjustPage();
        }

    }

    private void allPermissionsOkjustPage() {
        startActivity(new Intent(getPageContext(), MainActivity.class));
        finish();
    }

    /**
     * 检查权限
     *
     * @param context         上下文
     * @param permissionsList 要检查的权限组
     */
    public static boolean checkPermission(Activity context, String[] permissionsList) {
        return EasyPermissions.hasPermissions(context, permissionsList);
    }

    /**
     * 请求权限
     *
     * @param source         用于接收权限结果的Activity / Fragment实例
     * @param rationale      权限不存在时提示语义
     * @param requestCode    请求码
     * @param permissionList 需要申请的权限列表
     */
    public static void requestPermission(Activity source, String rationale, int requestCode, String[] permissionList) {
        EasyPermissions.requestPermissions(source, rationale, requestCode, permissionList);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what turns the system result into calls to
        // onPermissionsGranted and onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case REQUEST_CODE_REQUEST_PERMISSIONS:
                // 权限申请成功
                if (checkPermission(this, PermissionsConstant.PERMISSIONS_LOCATION_AND_READ)) {
                    allPermissionsOkjustPage();
                }

                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //可以在这个窗口中对放弃授予权限进行一些相关处理
        switch (requestCode) {
            case REQUEST_CODE_REQUEST_PERMISSIONS:
                HHTipUtils.getInstance().showToast(this, "用户授权失败");
                //进行相关逻辑添加的地方
                showPermissionDialog();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This only acts after the permission dialog has been shown; before that isSetPage is
        // false and resuming does nothing here.
        if (isSetPage) {
            if (checkPermission(this, PermissionsConstant.PERMISSIONS_LOCATION_AND_READ)) {

                allPermissionsOkjustPage();
            } else {
                // Avoids stacking a second dialog while the existing one is still on screen.
                if (dialog != null && dialog.isShowing()) {
                    return;
                }
                showPermissionDialog();
            }
        }
    }

    private void showPermissionDialog() {
        // Set before the dialog appears, so the resume that follows a return from the settings
        // screen rechecks the permissions.
        isSetPage = true;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.please_open_location_read));
        builder.setPositiveButton(getString(R.string.hand_give), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // Opens this app's own details screen in system settings, where the user can grant
                // the permissions by hand.
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        // Not cancelable, so the user must pick settings or cancel; cancel closes the splash page
        // without entering the app.
        builder.setCancelable(false);
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        // Kept in the field so onResume can tell whether it is still showing.
        dialog = builder.create();
        dialog.show();

    }
}
