/*
 * Answers whether runtime permissions are held and asks the system for the ones the app declares.
 * The String[] overload of isPermissionGrant and findDeniedPermissions use the standard granted
 * check. On devices where isMIUI finds MIUI keys in the system build.prop, the three-argument
 * overload switches to isPermissionGrantForMiui, which asks AppOpsManager instead.
 * findRationalePermissions builds HHPermissionModel entries for missing permissions. The two
 * require methods read the manifest's requested permissions from PackageManager and pass them to
 * Activity.requestPermissions with request codes 1 and 2, so the caller's result callback can tell
 * them apart.
 */
package com.albetia.hhbaseutils;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.model.HHPermissionModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 权限请求的工具类
 *
 */
public class HHPermissionUtils {
    /**
     * Property keys read from build.prop; the presence of any one of them marks the system as
     * MIUI.
     */
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
    private static final String tag = HHPermissionUtils.class.getSimpleName();

    /**
     * 是否有这个权限 true代表有这个权限
     *
     * @param context
     * @param permission
     * @return
     */
    public static boolean isPermissionGrant(Context context, String permission) {
        return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 是否拥有权限 true代表有
     *
     * @param context
     * @param permissListAbove23
     * @param permissListIncludeMIUI
     * @return
     */
    public static boolean isPermissionGrant(Context context, String[] permissListAbove23, String[] permissListIncludeMIUI) {
        // Chooses the list by ROM: MIUI uses the app-ops check on the second array, other systems
        // the standard check on the first.
        if (isMIUI())
            return isPermissionGrantForMiui(context, permissListIncludeMIUI);
        else
            return isPermissionGrant(context, permissListAbove23);
    }

    /**
     * 是否拥有权限 true代表有
     *
     * @param context
     * @param permissions
     * @return
     */
    public static boolean isPermissionGrant(Context context, String[] permissions) {
        // Below API 23 permissions are granted at install, so the loop is skipped and true is
        // returned; a null or empty array also yields true.
        if (Build.VERSION.SDK_INT >= 23 && permissions != null && permissions.length > 0) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Stops at the first missing permission, e.g. {CAMERA, RECORD_AUDIO} with only
                    // CAMERA granted returns false on the second entry.
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 判断是否为MIUI
     */
    public static boolean isMIUI() {
        String manufacturer = Build.MANUFACTURER;
        System.out.println("Build.MANUFACTURER = " + manufacturer);
        // Exact, case-sensitive match on the manufacturer string; other makers skip the file read
        // and get false.
        if (manufacturer.equals("Xiaomi")) {
            System.out.println("this is a xiaomi device");
            Properties prop = new Properties();
            try {
                // Loads build.prop from the system root directory; if it can't be read the device
                // is reported as not MIUI.
                prop.load(new FileInputStream(new File(Environment
                        .getRootDirectory(), "build.prop")));
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            // The null default lets a missing key be told apart from one that is present, whatever
            // its value.
            return prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                    || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null;
        } else {
            return false;
        }
    }

    /**
     * 是否拥有权限 true代表有，计算方式与上面一个方法相反
     *
     * @param context
     * @param permissions
     * @return
     */
    public static boolean isPermissionGrantForMiui(Context context, String[] permissions) {
        // Null or empty input returns true without asking the app-ops service.
        if (permissions != null && permissions.length > 0) {
            AppOpsManager localAppOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            for (String str : permissions) {
                // The op queried is the fixed fine-location op for the calling uid and this
                // package, the same on every pass of the loop; only MODE_IGNORED counts as denied,
                // so any other mode ends in true.
                int checkOp = localAppOpsManager.checkOp("android:fine_location", Binder.getCallingUid(), context.getPackageName()) ;
                //在miui模式内，拒绝了
                if (checkOp == AppOpsManager.MODE_IGNORED) {
                    return false;
                }

            }
        }

        return true;
    }


    /**
     * 找出权限列表中未获取到的权限
     *
     * @param context the context
     * @param needed  the list of needed permissions
     * @return the list of denied permission
     */
    public static List<String> findDeniedPermissions(Context context, String[] needed) {
        List<String> denyPermissions = new ArrayList<>();
        // Iterates the array directly, so needed must not be null; the result keeps the input
        // order and is empty when all are granted.
        for (String aNeeded : needed) {
            if (ContextCompat.checkSelfPermission(context, aNeeded) != PackageManager.PERMISSION_GRANTED) {
                denyPermissions.add(aNeeded);
            }
        }
        return denyPermissions;
    }

    /**
     * 查看没有权限的解释
     *
     * @param activity    the activity
     * @param permissions the permissions to check
     * @return
     */
    public static List<HHPermissionModel> findRationalePermissions(Activity activity, String... permissions) {
        List<HHPermissionModel> list = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // Only permissions not yet granted get a model; granted ones are left out of the list.
            if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                HHPermissionModel permissionModel = new HHPermissionModel();
                permissionModel.setName(permissions[i]);
                HHLog.i("xiao", "findRationalePermissions==" + ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]));
                // rationalNeed is set true when the framework reports that no rationale should be
                // shown, and false when it reports that one should.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]))
                    permissionModel.setRationalNeed(true);
                else
                    permissionModel.setRationalNeed(false);
                list.add(permissionModel);
            }
        }


        return list;
    }

    /**
     * 申请全部权限
     *
     * @param activity the activity
     */
    public static void requireAllPermission(Activity activity) {
        // Runtime requests exist only above API 22 (Lollipop MR1); on older versions the method
        // does nothing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            PackageInfo packageInfo = null;

            PackageManager pm = activity.getPackageManager();

            try {
                HHLog.i(tag, activity.getPackageName());
                // GET_PERMISSIONS fills requestedPermissions with the manifest's uses-permission
                // entries; a lookup failure leaves packageInfo null, and then nothing is
                // requested.
                packageInfo = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            } catch (PackageManager.NameNotFoundException e) {

            }
            if (packageInfo != null) {
                String[] permissions = packageInfo.requestedPermissions;
                for (String s : permissions) {
                    HHLog.i(tag, s);
                }
                // Requests every declared permission, granted or not, under request code 1.
                activity.requestPermissions(permissions, 1);
            }
        }
    }

    /**
     * 申请全部尚未获取的权限
     */
    public static void forceRequireAllPermission(Activity activity) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            PackageInfo packageInfo = null;

            PackageManager pm = activity.getPackageManager();

            try {
                HHLog.i(tag, activity.getPackageName());
                packageInfo = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);

            } catch (PackageManager.NameNotFoundException e) {

            }
            if (packageInfo != null) {
                String[] permissions = packageInfo.requestedPermissions;
                List<String> needRequestPermission = new ArrayList<>();
                for (String s : permissions) {
                    HHLog.i(tag, s);
                    // Only PERMISSION_DENIED entries are kept, so permissions already held are not
                    // asked for again.
                    int permissionCheck = activity.checkSelfPermission(s);
                    if (permissionCheck == PackageManager.PERMISSION_DENIED) {
                        needRequestPermission.add(s);
                    }
                }
                // Skips the request when nothing is missing, so no dialog appears when all
                // declared permissions are held.
                if (needRequestPermission.size() > 0) {
                    int size = needRequestPermission.size();
                    String[] permission = new String[size];
                    for (int i = 0; i < size; i++) {
                        permission[i] = needRequestPermission.get(i);
                    }
                    // Request code 2 separates this call from requireAllPermission's code 1 in the
                    // activity's result callback.
                    activity.requestPermissions(permission, 2);
                }
            }
        }
    }
}
