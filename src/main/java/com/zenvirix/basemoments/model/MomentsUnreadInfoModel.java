package com.zenvirix.basemoments.model;

import com.zenvirix.basemoments.model.base.BaseJsonModel;

import org.json.JSONObject;

/**
 * 朋友圈列表头部的未读消息：未读条数和最近一位互动用户的头像
 */
public class MomentsUnreadInfoModel extends BaseJsonModel {
    private String unreadCount = "0";
    private String unreadUserHead = "";

    /**
     * 对象为null时返回null
     */
    public MomentsUnreadInfoModel obtainMomentsUnreadInfoModel(JSONObject object) {
        if (object == null) {
            return null;
        }
        unreadCount = decodeField(object.optString("unread_count"));
        unreadUserHead = decodeField(object.optString("unread_user_head"));
        return this;
    }

    public String getUnreadCount() {
        return unreadCount;
    }

    public String getUnreadUserHead() {
        return unreadUserHead;
    }
}
