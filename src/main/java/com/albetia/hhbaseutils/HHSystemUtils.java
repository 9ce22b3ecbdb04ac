/*
 * Static helpers around Android system services and intents: the external storage state, the
 * dialer, the clipboard, the system crop screen, resource lookup by name, the soft keyboard and
 * the media scanner. The class keeps no state besides the crop request code, and each method
 * builds its intent or service call from its arguments alone. Of these, only cropImage hands its
 * result back later, to the calling activity's onActivityResult under REQUEST_CODE_CROP_IMAGE; the
 * others act at once.
 */
package com.albetia.hhbaseutils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 系统功能：存储卡、电话、剪贴板、裁剪图片、软键盘、资源id
 */
public class HHSystemUtils {
    /**
     * 裁剪图片的请求码，页面在onActivityResult中用它接收裁剪结果
     */
    public static final int REQUEST_CODE_CROP_IMAGE = 1002;

    public static boolean isSDExist() {
        // True only for the exact state MEDIA_MOUNTED, so a read-only mount
        // (MEDIA_MOUNTED_READ_ONLY) counts as absent.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 打开拨号页面
     */
    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only fills the number into the dialer and leaves the call to the user, so no
        // call permission is needed; the number goes in unencoded after the tel: scheme.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Without NEW_TASK, starting an activity from a non-activity context such as the
        // application throws, so any context may be passed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has no label and replaces whatever was on the clipboard before.
        manager.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * 裁剪图片，结果以REQUEST_CODE_CROP_IMAGE返回
     *
     * @param srcPath  原图
     * @param savePath 裁剪后保存的路径
     * @param aspectX  宽的比例
     * @param aspectY  高的比例
     * @param outputX  输出的宽，高按比例计算
     */
    public static void cropImage(Activity activity, String srcPath, String savePath, int aspectX, int aspectY, int outputX) {
        // Content URIs of the app's FileProvider: from Android 7 a file URI handed to another app
        // throws. The output goes in the clip data too, so the write grant covers it.
        String authority = activity.getPackageName() + ".FileProvider";
        // getUriForFile throws IllegalArgumentException when the path lies outside every folder
        // configured for that authority, so savePath and srcPath must both sit under the
        // provider's roots.
        Uri outputUri = FileProvider.getUriForFile(activity, authority, new File(savePath));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(FileProvider.getUriForFile(activity, authority, new File(srcPath)), "image/*");
        intent.setClipData(ClipData.newRawUri("output", outputUri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // These extras are read by the crop screen, not by Android itself.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        // The height follows the ratio with integer division: 16:9 at width 800 gives 800 * 9 / 16
        // = 450, 3:2 at width 100 gives 66 after truncation, and an aspectX of 0 throws
        // ArithmeticException.
        intent.putExtra("outputY", outputX * aspectY / aspectX);
        // With no bitmap in the result, the caller reads the cropped image from savePath.
        intent.putExtra("return-data", false);
        intent.putExtra("output", outputUri);
        activity.startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    /**
     * 通过名称获取资源id
     *
     * @param type 资源类型，如layout、id、string
     */
    public static int getResourceID(Context context, String name, String type) {
        // getIdentifier looks only in this app's package and returns 0 when no resource of that
        // name and type exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static void hideSystemKeyBoard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the view, so the view must be attached to a window for the
        // keyboard to be hidden.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSystemKeyBoard(Context context, View view) {
        // The view is given focus first, because showSoftInput acts only on the view that
        // currently has input focus.
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 通知相册有新图片
     */
    public static void updateImageForAlbum(Context context, String path) {
        // The path becomes a file URI and only that one file is scanned, so it appears in gallery
        // apps.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }
}
