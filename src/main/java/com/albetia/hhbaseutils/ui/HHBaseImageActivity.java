/*
 * Offers a two-choice dialog (camera or album), launches the matching system picker, and turns the
 * result into file paths passed to onImageSelectFinish. mMaxCount and mPhotoPath carry state from
 * getImage through the picker launch to onActivityResult; both are saved and restored with the
 * instance state, so a page recreated while the camera is open still finds its photo file. A
 * non-OK result, an unknown request code or no resolvable path gives no callback.
 */
package com.albetia.hhbaseutils.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.albetia.hhbaseutils.HHDialogUtils;
import com.albetia.hhbaseutils.HHFileUtils;
import com.albetia.hhbaseutils.HHGetPathByUriUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.imp.HHDialogOperListener;

import java.io.File;
import java.util.ArrayList;

/**
 * 可选择图片的页面：getImage弹出“拍照/从相册选择”，选好的图片路径交给onImageSelectFinish。
 * 拍照的图片通过FileProvider（authority为“包名.FileProvider”）保存在缓存目录。
 */
public abstract class HHBaseImageActivity extends HHBaseDataActivity {
    public static final int REQUEST_CODE_TAKE_PHOTO = 0x7A01;
    public static final int REQUEST_CODE_CHOOSE_ALBUM = 0x7A02;

    /**
     * 本次最多可选的图片数
     */
    private int mMaxCount = 1;
    /**
     * 拍照图片的保存路径
     */
    private String mPhotoPath;

    /**
     * 选择图片，最多maxCount张
     */
    public void getImage(int maxCount) {
        getImage(maxCount, 0);
    }

    /**
     * 选择图片，最多maxCount张
     *
     * @param colorResID 选项文字颜色的资源id，0为默认颜色
     */
    public void getImage(int maxCount, int colorResID) {
        // Counts below 1, such as 0 or -3, become 1, so at least one image can always be picked.
        mMaxCount = Math.max(1, maxCount);
        HHDialogUtils.BuilderOper builder = new HHDialogUtils.BuilderOper(getPageContext());
        builder.setSourcesType(0);
        builder.setResID(R.array.hh_choose_image_way);
        builder.setDpMargin(0);
        builder.setTextColor(colorResID != 0 ? colorResID : R.color.hh_text_black);
        builder.setDividerColor(R.color.hh_divider);
        builder.setItemClickListener(new HHDialogOperListener() {
            @Override
            public void onClick(Dialog dialog, int position) {
                dialog.dismiss();
                // Position 0 of hh_choose_image_way starts the camera; every other position opens
                // the album.
                if (position == 0) {
                    takePhoto();
                } else {
                    chooseFromAlbum();
                }
            }
        });
        builder.createOperDialog().show();
    }

    private void takePhoto() {
        // Photos are stored in hh_photo under the cache directory, each named by the current time
        // in milliseconds, so every capture gets a new file.
        File dir = HHFileUtils.createDir(new File(getCacheDir(), "hh_photo").getAbsolutePath());
        File photo = new File(dir, System.currentTimeMillis() + ".jpg");
        mPhotoPath = photo.getAbsolutePath();
        // The authority must match a FileProvider declared for package name plus ".FileProvider";
        // otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The camera app needs the write grant to store the picture at the content URI it
        // receives.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startPicker(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    private void chooseFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Multiple selection is requested only when more than one image is allowed;
        // onActivityResult still trims the result to mMaxCount.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMaxCount > 1);
        startPicker(intent, REQUEST_CODE_CHOOSE_ALBUM);
    }

    private void startPicker(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_no_camera_or_album);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("hh_photo_path", mPhotoPath);
        outState.putInt("hh_max_count", mMaxCount);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Missing keys leave the current values in place.
        mPhotoPath = savedInstanceState.getString("hh_photo_path", mPhotoPath);
        mMaxCount = savedInstanceState.getInt("hh_max_count", mMaxCount);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
            // A missing or empty file has length 0, so a capture reported as OK but never written
            // is skipped.
            if (mPhotoPath != null && new File(mPhotoPath).length() > 0) {
                list.add(mPhotoPath);
            }
        } else if (requestCode == REQUEST_CODE_CHOOSE_ALBUM && data != null) {
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                // The loop stops once mMaxCount paths are collected, and unresolved URIs do not
                // count: with a maximum of 3 and five picks where the second fails, items 1, 3 and
                // 4 are kept.
                for (int i = 0; i < clipData.getItemCount() && list.size() < mMaxCount; i++) {
                    addPath(list, clipData.getItemAt(i).getUri());
                }
            } else {
                // A single pick arrives through getData without ClipData.
                addPath(list, data.getData());
            }
        } else {
            // Other request codes are not image results and end here; super.onActivityResult has
            // already received them.
            return;
        }
        if (!list.isEmpty()) {
            onImageSelectFinish(list);
        }
    }

    private void addPath(ArrayList<String> list, Uri uri) {
        // URIs for which HHGetPathByUriUtils gives null are dropped.
        String path = HHGetPathByUriUtils.getInstance().getPath(getPageContext(), uri);
        if (path != null) {
            list.add(path);
        }
    }

    /**
     * 图片选择完成
     *
     * @param list 选中图片的路径
     */
    protected abstract void onImageSelectFinish(ArrayList<String> list);
}
