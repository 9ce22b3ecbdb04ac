/*
 * Checks the server for a newer build and hands the download and install to the UpdateAppManager
 * library. updateNewVersion stores its arguments in the singleton and calls checkVersion on a
 * worker thread, parsing the model only when the response code is 100. The code travels to the
 * handler in message.what, and the handler compares version numbers and builds an UpdateAppBean
 * for updateApp. Because context, activity and versionModel are instance fields, a second call
 * before the first finishes overwrites them.
 */
package com.zenvirix.miaolaimiaowang.utils.version;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHAppUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.data.BaseDataManager;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.utils.TurnsUtils;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.vector.update_app.listener.ExceptionHandler;

import java.util.HashMap;
import java.util.Map;

public class NewVersionUtils {
    private Context context;
    private Activity activity;
    private boolean isShow;

    private CheckVersionModel versionModel;

    private static NewVersionUtils mVersionUtils;

    /**
     * Creates the instance on the first call; the handler field is constructed with it, so that
     * first call must happen on a thread with a Looper.
     */
    public static NewVersionUtils getInstance() {
        if (mVersionUtils == null) {
            mVersionUtils = new NewVersionUtils();
        }
        return mVersionUtils;
    }

    public void updateNewVersion(Context context, final Activity activity, boolean isShow) {
        this.context = context;
        this.activity = activity;
        this.isShow = isShow;
        if (isShow) {
            HHTipUtils.getInstance().showProgressDialog(context, R.string.waiting, false);
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String result = checkVersion();
                int code = JsonParse.getResponceCode(result);
                // Only code 100 parses the response; any other code still reaches the handler,
                // which then only dismisses the progress dialog.
                if (100 == code) {
                    versionModel = CheckVersionModel.parseJson(result);
                }
                Message message = new Message();
                message.what = code;
                handler.sendMessage(message);
            }
        };
        new Thread(runnable).start();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HHTipUtils.getInstance().dismissProgressDialog();
            if (msg.what == 100) {
                // 判断是否更新版本
                int newVersionCode = HHAppUtils.getVerCode(context);
                // Example: a server version_num of "12" against installed code 11 gives 12 > 11
                // and starts an update; 0 is the fallback passed to TurnsUtils.getInt.
                if (TurnsUtils.getInt(versionModel.getVersion_num(), 0) >
                        newVersionCode) {
                    UpdateAppBean bean = new UpdateAppBean();
                    bean.setApkFileUrl(versionModel.getItunes_url());
                    // An is_must_update value of "1" makes the update mandatory, and
                    // setOnlyWifi(false) allows the download on any network.
                    bean.setConstraint("1".equals(versionModel.getIs_must_update()));
                    bean.setOnlyWifi(false);
                    bean.setUpdate("Yes");
                    bean.setNewVersion(versionModel.getVersion_name());
                    bean.setUpdateLog(versionModel.getUpdate_content());
                    updateApp(context, activity, bean);
                } else {
                    if (isShow) {
                        HHTipUtils.getInstance().showToast(context, R.string.new_last_version);
                    }
                }
            }
        }
    };

    public void updateApp(Context context, Activity activity, UpdateAppBean bean) {
        UpdateAppManager updateAppManager = new UpdateAppManager
                .Builder()
                //当前Activity
                .setActivity(activity)
                .dismissNotificationProgress()
                .setPost(false)
                //更新地址
                .setUpdateUrl(bean.getApkFileUrl())
                .dismissNotificationProgress()
                .handleException(new ExceptionHandler() {
                    @Override
                    public void onException(Exception e) {
                        e.printStackTrace();
                    }
                })
                .setIgnoreDefParams(true)
                .setThemeColor(ContextCompat.getColor(context, R.color.main_base_color))
                .setHttpManager(new UpdateAppHttpUtil())
                .build();
        // Passes the prepared bean to processData, with an empty string and a default
        // UpdateCallback.
        updateAppManager.processData("", new UpdateCallback(), bean);
    }

    /**
     * 获取新版本信息
     */
    private String checkVersion() {
        // Called on the worker thread; category "1" is the only parameter sent to
        // app.system/checksoftversion.
        Map<String, String> postDataParams = new HashMap<>();
        postDataParams.put("category", "1");
        return BaseDataManager.getRequestResult("app.system/checksoftversion", postDataParams);
    }

}
