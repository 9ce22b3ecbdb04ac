/*
 * Runs the app's version check and download through an anonymous CheckVersionUtils subclass, and
 * keeps a flag saying whether a download is in progress. updateNewVersion builds a new checker
 * each time. The checker's getNewVersionInfo posts category "1" to "app.system/checksoftversion"
 * through BaseDataManager and parses the reply into a CheckVersionModel. Its uploadFinish clears
 * the flag on state 2001 and shows a toast on 2003. stopUpdate acts only on the checker built by
 * the most recent updateNewVersion call, and getInstence creates the shared instance on first use.
 */
package com.zenvirix.miaolaimiaowang.utils.version;

import android.content.Context;

import com.albetia.hhbaseutils.HHAppUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHTipUtils;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.constant.ConstantParam;
import com.zenvirix.miaolaimiaowang.data.BaseDataManager;

import java.util.HashMap;
import java.util.Map;

public class VersionUtils {

    public static final String tag = VersionUtils.class.getName();
    /**
     * Shared instance from getInstence; the constructor is public, so other instances each keep
     * their own flag and checker.
     */
    private static VersionUtils mVersionUtils;
    /**
     * Null until the first updateNewVersion call, so stopUpdate does nothing before that.
     */
    private CheckVersionUtils versionUtils;
    /**
     * In the shown code it is set to true only through setVariableValue, and cleared by
     * setVariableValue or by uploadFinish state 2001.
     */
    private  boolean isDownloading = false;//是否正在下载新版本

    public VersionUtils () {
    }

    public static VersionUtils getInstence() {
        if (mVersionUtils == null) {
            mVersionUtils = new VersionUtils();
        }
        return mVersionUtils;
    }

    /**
     * @param downloading 是否正在下载新版本
     */
    public void setVariableValue (boolean downloading) {
        isDownloading = downloading;
    }

    /**
     * @return 是否正在下载新版本
     */
    public boolean getVariableValue () {
        return isDownloading;
    }

    /**
     * 获取当前版本号
     * @param context
     * @return
     */
    public String getVersionName (Context context) {
        return HHAppUtils.getVerName(context);
    }

    /**
     * 停止检查版本更新线程
     */
    public void stopUpdate () {
        // Logs 0 instead of the checker when none exists yet.
        HHLog.i("chen", "stopUpdate==" + (versionUtils == null ? 0 : versionUtils));
        if (versionUtils != null)
            versionUtils.stopUpdate();
    }

    /**
     * 检查新版本
     * @param context
     */
    public void updateNewVersion (final Context context, boolean isUpdate) {
        // Replaces any earlier checker, so a later stopUpdate reaches only this one; isUpdate is
        // passed straight to the CheckVersionUtils constructor.
        versionUtils = new CheckVersionUtils(context, ConstantParam.APK_DOWNLOAD_PATH,isUpdate
        ) {
            @Override
            public CheckVersionModel getNewVersionInfo () {
                return CheckVersionModel.parseJson(VersionUtils.this.checkVersion());
            }

            @Override
            public void uploadFinish (int download_state) {
                // Any state other than 2001 and 2003 is ignored.
                switch (download_state) {
                    // 更新结束
                    case 2001:
                        VersionUtils.this.isDownloading = false;
                        break;
                    // 下载安装包失败
                    case 2003:
                        HHTipUtils.getInstance().showToast(context, R.string.version_download_failed);
                        break;

                }
            }
        };
        // Set before getNewVersion is called.
        versionUtils.installDirect(true);
        versionUtils.getNewVersion();
    }

    /**
     * The raw response string from BaseDataManager goes unchanged to CheckVersionModel.parseJson.
     */
    private String checkVersion () {
        Map<String, String> params = new HashMap<>();
        params.put("category", "1");
        return BaseDataManager.getRequestResult("app.system/checksoftversion", params);
    }
}
