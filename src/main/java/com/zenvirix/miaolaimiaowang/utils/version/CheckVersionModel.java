/*
 * Carries one app-version record from the update-check service and builds it from the raw
 * response. parseJson reads the outer JSON's "result" string and parses that string again as a
 * JSON object. It passes each of the six fields through HHEncryptUtils.decodeBase64 before storing
 * it. The update utilities compare version_num with the installed version code, download from
 * itunes_url and treat is_must_update equal to "1" as a forced update; newModel supplies the copy
 * handed out by convertToVersionModel.
 */
package com.zenvirix.miaolaimiaowang.utils.version;

import android.text.TextUtils;

import com.albetia.hhbaseutils.HHEncryptUtils;
import com.albetia.hhbaseutils.imp.HHVersionImp;
import com.albetia.hhbaseutils.model.HHVersionConvertImp;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckVersionModel implements HHVersionConvertImp {

    private String update_content;// 更新内容
    private String version_name;// 版本名称
    /**
     * Holds the APK download address: both update utilities download from it, and an empty value
     * makes CheckVersionUtils cancel its download notification instead of starting a thread.
     */
    private String itunes_url;
    private String update_time;// 更新时间
    private String is_must_update;// 是否强制更新
    private String version_num;// 版本号

    /**
     * Copies field by field into a new object, so later setter calls on either object do not
     * affect the other.
     */
    private CheckVersionModel newModel() {
        CheckVersionModel model = new CheckVersionModel();
        model.setVersion_num(version_num);
        model.setVersion_name(version_name);
        model.setUpdate_time(update_time);
        model.setUpdate_content(update_content);
        model.setItunes_url(itunes_url);
        model.setIs_must_update(is_must_update);
        return model;
    }


    /**
     * Returns null for an empty response, for an empty or missing "result" field, or when the
     * outer JSON cannot be parsed.
     */
    public static CheckVersionModel parseJson(String result) {
        CheckVersionModel model = null;
        try {
            if (!TextUtils.isEmpty(result)) {
                String resultInfo = (new JSONObject(result)).optString("result");
                if (!TextUtils.isEmpty(resultInfo)) {
                    model = new CheckVersionModel();
                    // If this inner parse throws, the model created on the line above is still
                    // returned, with every field left null.
                    JSONObject object = new JSONObject(resultInfo);
                    model.setVersion_num(HHEncryptUtils.decodeBase64(object.optString("version_num")));
                    model.setVersion_name(HHEncryptUtils.decodeBase64(object.optString("version_name")));
                    model.setUpdate_content(HHEncryptUtils.decodeBase64(object.optString("update_content")));
                    model.setItunes_url(HHEncryptUtils.decodeBase64(object.optString("itunes_url")));
                    model.setUpdate_time(HHEncryptUtils.decodeBase64(object.optString("update_time")));
                    model.setIs_must_update(HHEncryptUtils.decodeBase64(object.optString("is_must_update")));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }

    public String getIs_must_update() {
        return is_must_update;
    }

    public void setIs_must_update(String is_must_update) {
        this.is_must_update = is_must_update;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getItunes_url() {
        return itunes_url;
    }

    public void setItunes_url(String itunes_url) {
        this.itunes_url = itunes_url;
    }

    public String getUpdate_content() {
        return update_content;
    }

    public void setUpdate_content(String update_content) {
        this.update_content = update_content;
    }

    public String getVersion_num() {
        return version_num;
    }

    public void setVersion_num(String version_num) {
        this.version_num = version_num;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    @Override
    public HHVersionImp convertToVersionModel() {
        return (HHVersionImp) newModel();
    }
}
