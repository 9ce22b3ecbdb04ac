/* Stand-in for the update library's callback: parses a version answer and decides what an update or no update shows. */
package com.vector.update_app;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCallback {
    /** The library's answer format: update, new_version, update_log, apk_file_url, constraint. */
    protected UpdateAppBean parseJson(String json) {
        UpdateAppBean bean = new UpdateAppBean();
        try {
            JSONObject object = new JSONObject(json);
            bean.setUpdate(object.optString("update"));
            bean.setNewVersion(object.optString("new_version"));
            bean.setUpdateLog(object.optString("update_log"));
            bean.setApkFileUrl(object.optString("apk_file_url"));
            bean.setConstraint(object.optBoolean("constraint"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        updateAppManager.showDialogFragment();
    }

    protected void noNewApp(String error) {
    }
}
