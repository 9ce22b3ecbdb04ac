/*
 * Parses a system message list response into message models. The result string is passed to
 * BaseModel, which supplies getCode, the result field and decodeField. obtainUserSystemMessageList
 * reads result as a JSON array when the code is 100 and builds one model per element through the
 * no-argument constructor. The adapter then reads the parsed models only through the getters.
 */
package com.zenvirix.miaolaimiaowang.base.setting.model;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息model
 */

public class UserSystemMessageModel extends BaseModel {
    private String isRead;
    private String typeImg;
    private String infoUrl;
    private String addTime;
    private String content;
    private String type;
    private String logoId;
    private String title;
    private String infoId;
    public UserSystemMessageModel() {

    }

    /**
     * Passes the raw response to BaseModel; obtainUserSystemMessageList later reads getCode and
     * result from it.
     */
    public UserSystemMessageModel(String result) {
        super(result);
    }

    /**
     * 获取系统消息列表
     *
     * @return
     */
    public List<UserSystemMessageModel> obtainUserSystemMessageList() {
        // Code 100 parses the list, 101 yields an empty list, and any other code or an unparsable
        // array yields null, so callers must tell null apart from empty.
        if (getCode() == 100) {
            List<UserSystemMessageModel> systemMessages = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    UserSystemMessageModel systemMessageModel = new UserSystemMessageModel();
                    // optString gives an empty string for a missing key, and decodeField is then
                    // applied to every field in the same way.
                    systemMessageModel.isRead = decodeField(object.optString("is_read"));
                    systemMessageModel.typeImg = decodeField(object.optString("type_img"));
                    systemMessageModel.infoUrl = decodeField(object.optString("info_url"));
                    systemMessageModel.addTime = decodeField(object.optString("add_time"));
                    systemMessageModel.content = decodeField(object.optString("content"));
                    systemMessageModel.type = decodeField(object.optString("type"));
                    systemMessageModel.logoId = decodeField(object.optString("logo_id"));
                    systemMessageModel.title = decodeField(object.optString("title"));
                    systemMessageModel.infoId = decodeField(object.optString("info_id"));
                    systemMessages.add(systemMessageModel);
                }
                return systemMessages;
            } catch (JSONException e) {
                return null;
            }
        } else if (101 == getCode()) {
            return new ArrayList<>();
        } else {
            return null;
        }
    }

    /**
     * isRead is the only field with a setter, so it alone can change after parsing; the adapter
     * hides its unread marker when the value is "1".
     */
    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getTypeImg() {
        return typeImg;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getLogoId() {
        return logoId;
    }

    public String getTitle() {
        return title;
    }

    public String getInfoId() {
        return infoId;
    }
}
