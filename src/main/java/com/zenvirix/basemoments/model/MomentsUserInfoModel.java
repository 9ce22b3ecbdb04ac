package com.zenvirix.basemoments.model;

import com.zenvirix.basemoments.model.base.BaseJsonModel;

import org.json.JSONObject;

/**
 * 朋友圈列表头部的用户信息：封面大图和头像
 */
public class MomentsUserInfoModel extends BaseJsonModel {
    private String coverBigImg;
    private String userHead;

    /**
     * 对象为null时返回null
     */
    public MomentsUserInfoModel obtainMomentsUserInfoModel(JSONObject object) {
        if (object == null) {
            return null;
        }
        coverBigImg = decodeField(object.optString("cover_big_img"));
        userHead = decodeField(object.optString("head_img"));
        return this;
    }

    public String getCoverBigImg() {
        return coverBigImg;
    }

    public String getUserHead() {
        return userHead;
    }
}
