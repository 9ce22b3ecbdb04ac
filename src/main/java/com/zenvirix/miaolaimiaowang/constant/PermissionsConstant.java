package com.zenvirix.miaolaimiaowang.constant;

import android.Manifest;

/**
 * 权限申请的所有申请们
 */
public class PermissionsConstant {

    /**
     * 读取sd
     */
    public static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 拍照和读取sd
     */
    public static String[] PERMISSIONS_CAMERA_AND_STORAGE = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * 定位
     */
    public static String[] PERMISSIONS_LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * 读取通讯录
     */
    public static String[] PERMISSIONS_READ_CONTACTS = {Manifest.permission.READ_CONTACTS};
    /**
     * 定位和读取
     */
    public static String[] PERMISSIONS_LOCATION_AND_READ = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * 录音,拍照,读写sd
     */
    public static String[] PERMISSIONS_CHAT = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
