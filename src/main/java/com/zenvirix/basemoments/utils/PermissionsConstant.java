/*
 * Groups Android permission names into static arrays, one per feature, so a caller can request
 * each set in one call: storage, camera with storage, fine location, contacts, and location with
 * storage.
 */
package com.zenvirix.basemoments.utils;

import android.Manifest;

public class PermissionsConstant {
    /**
     * 文件存储权限
     */
    public static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * 访问相机和存储权限
     */
    public static String[] PERMISSIONS_CAMERA_AND_STORAGE = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * 定位权限
     */
    public static String[] PERMISSIONS_LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * 读取联系人权限
     */
    public static String[] PERMISSIONS_READ_CONTACTS = {
            Manifest.permission.READ_CONTACTS
    };
    /**
     * 定位和访问文件的权限
     */
    public static String[] PERMISSIONS_LOCATION_AND_READ = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
