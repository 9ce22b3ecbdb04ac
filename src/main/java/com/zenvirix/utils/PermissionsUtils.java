/*
 * Checks that every listed permission is already granted, by delegating to
 * HHPermissionUtils.isPermissionGrant. It requests no permission itself.
 */
package com.zenvirix.utils;

import android.content.Context;

import com.albetia.hhbaseutils.HHPermissionUtils;

/**
 * 权限工具
 */
public class PermissionsUtils {

    /**
     * 是否已拥有全部权限
     *
     * @param context     上下文
     * @param permissions 要检查的权限
     * @return true代表全部拥有
     */
    public static boolean isHavePermissions(Context context, String[] permissions) {
        return HHPermissionUtils.isPermissionGrant(context, permissions);
    }
}
