/*
 * Reads package information through one private lookup. An empty or null name means the calling
 * app's own package, and a package that is not installed gives null. The public methods turn that
 * null into an empty version name, version code 0, or false for isAppInstall.
 */
package com.albetia.hhbaseutils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 应用信息
 */
public class HHAppUtils {

    public static String getVerName(Context context) {
        PackageInfo info = getPackageInfo(context, null);
        return info == null ? "" : info.versionName;
    }

    public static int getVerCode(Context context) {
        // A null name makes getPackageInfo fall back to the current app's package.
        return getVerCode(context, null);
    }

    /**
     * @param packageName 为空时取当前应用
     */
    public static int getVerCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null ? 0 : info.versionCode;
    }

    public static boolean isAppInstall(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            // Flags 0 requests only the basic PackageInfo. NameNotFoundException is the only
            // exception caught here.
            return context.getPackageManager().getPackageInfo(
                    TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
