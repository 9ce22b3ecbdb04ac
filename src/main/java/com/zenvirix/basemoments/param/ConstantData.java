/*
 * Holds fixed app values and builds the cache file paths once, when the class is first loaded. The
 * base folder is chosen by whether external storage is present, and the log, download and image
 * paths are all appended to that base.
 */
package com.zenvirix.basemoments.param;

import android.os.Environment;

import com.albetia.hhbaseutils.HHSystemUtils;

/**
 * 存放一些固定的不能更改的数据
 *
 */
public class ConstantData {
    /**
     * 项目id
     */
    public static final String PROJECT_ID = "124";
    /**
     * 每页条目数量
     */
    public static final int PAGE_SIZE = 30;
    //***********************************************缓存地址*************************************
    /** 客户端保存的文件夹名 */
    private static final String CACHR_DIR_NAME = "MiaoLaiMiaoWang";
    /** 本地缓存地址 data/data/包名/文件夹名 */
    public static final String BASE_CACHR_DIR = getBaseCacheDir();
    /** 保存日志文件路径 */
    public static final String LOG_SAVE_CACHE = BASE_CACHR_DIR + "log/";

    /** apk包名 */
    public static final String APK_NAME = "MiaoLaiMiaoWang";
    /** 保存apk动态升级文件路径 */
    public static final String APK_DOWNLOAD_PATH = BASE_CACHR_DIR + APK_NAME + ".apk";

    /** 保存图片文件路径 */
    public static final String IMAGE_SAVE_CACHE = BASE_CACHR_DIR + "saveImage/";

    /**
     * 包名
     */
    public static final String PACKAGE_NAME = "com.zenvirix.miaolaimiaowang";

    //**********************************************************帮助类*****************************************************
    /**
     * 获取app缓存的文件夹名
     *
     * @return 1.sd卡根目录 /mnt/sda/sda1/CACHR_DIR_NAME(APP名称)
     * 2. /data/data/包名/
     */
    private static String getBaseCacheDir() {
        // This check runs only at class load, so the chosen base stays fixed for the process even
        // if storage later appears or goes. Both branches end with "/", so later parts such as
        // "log/" join without an extra separator.
        if (HHSystemUtils.isSDExist()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + CACHR_DIR_NAME + "/";
        } else {
            return "/data/data/" + PACKAGE_NAME + "/" + CACHR_DIR_NAME + "/";
        }

    }
}
