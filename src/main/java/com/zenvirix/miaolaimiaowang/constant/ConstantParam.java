/*
 * Holds app-wide constants: the API and WeChat base URLs, which can be overridden through system
 * properties, paging sizes, date format patterns and local storage paths. The storage paths are
 * built once, at class load, from a base directory that depends on whether external storage
 * exists. That base always ends in a slash, so each derived path just appends a name to it.
 */
package com.zenvirix.miaolaimiaowang.constant;

import android.os.Environment;

import com.albetia.hhbaseutils.HHSystemUtils;

public class ConstantParam {
    /**
     * 服务器地址：系统属性miaolaimiaowang.ip，默认为正式服务器
     */
    public static final String IP = System.getProperty("miaolaimiaowang.ip", "https://api.shop.example/");
    /**
     * 微信登录服务器地址：系统属性miaolaimiaowang.wx，默认为微信的服务器
     */
    public static final String WX_IP = System.getProperty("miaolaimiaowang.wx", "https://api.weixin.qq.com/");

    public static final String APK_NAME = "MiaoLaiMiaoWang";

    private static final String CACHR_DIR_NAME = "MiaoLaiMiaoWang";

    public static final String PACKAGE_NAME = "com.zenvirix.miaolaimiaowang";

    public static final int PAGE_SIZE = 30;
    public static final int LIST_PAGE_SIZE = 10;
    public static final String PROJECT_ID = "124";
    /**
     * Static fields initialize in textual order and this value is computed at run time, so the
     * path fields below must stay after it or they would be built from null.
     */
    public static final String BASE_CACHR_DIR = getBaseCacheDir();
    public static final String LOG_SAVE_CACHE = BASE_CACHR_DIR + "log/";
    public static final String APK_DOWNLOAD_PATH = BASE_CACHR_DIR + APK_NAME + ".apk";
    public static final String IMAGE_SAVE_CACHE = BASE_CACHR_DIR + "saveImage/";
    public static final String FILE_SAVE_CACHE = BASE_CACHR_DIR + "saveFile/";
    /**
     * 倒计时多少吧
     */
    public static final int LATTER_TIME = 120;
    /**
     * 时间转换
     */
    public static final String DEFAULT_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DEFAULT_TIME_FORMAT_S = "yyyy-MM-dd";
    public static final String DEFAULT_TIME_FORMAT_C = "yyyy年MM月dd日";
    public static final String DEFAULT_TIME_H_M = "HH:mm";

    /**
     * Runs only once, during class initialization, so a later change in storage availability never
     * moves the paths. For example, with storage present the base is the external storage root
     * plus "/MiaoLaiMiaoWang/", and the log directory becomes that plus "log/".
     */
    private static String getBaseCacheDir() {
        String cachePath = "";
        if (HHSystemUtils.isSDExist()) {
            cachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + CACHR_DIR_NAME + "/";
        } else {
            cachePath = "/data/data/com.zenvirix.miaolaimiaowang/" + CACHR_DIR_NAME + "/";
        }
        return cachePath;
    }
}
