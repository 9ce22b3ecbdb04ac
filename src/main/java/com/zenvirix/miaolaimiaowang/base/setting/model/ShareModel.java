/*
 * Parses the share text and link the server sends for sharing the app. The constructor passes the
 * raw JSON to BaseModel, which exposes result, and obtainModel fills the three fields from it.
 */
package com.zenvirix.miaolaimiaowang.base.setting.model;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享软件的内容（user/usersharesoft）：标题、描述和链接
 */
public class ShareModel extends BaseModel {
    private String shareTitle;
    private String shareContent;
    private String shareUrl;

    public ShareModel(String json) {
        super(json);
    }

    /**
     * result不是JSON对象时返回null，否则填充本对象并返回
     */
    public ShareModel obtainModel() {
        // Each field goes through decodeField, and optString turns a missing key into empty text
        // rather than an error. So only a result that is not a JSON object returns null, and a
        // repeat call overwrites the fields.
        try {
            JSONObject object = new JSONObject(result);
            shareTitle = decodeField(object.optString("share_title"));
            shareContent = decodeField(object.optString("share_content"));
            shareUrl = decodeField(object.optString("share_url"));
            return this;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
