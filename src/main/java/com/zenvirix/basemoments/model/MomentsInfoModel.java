package com.zenvirix.basemoments.model;

import com.zenvirix.basemoments.model.base.BaseJsonModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 朋友圈动态列表（moments/momentslist）：当前用户信息 user_info、未读消息 unread_info 和本页动态 moments_list
 */
public class MomentsInfoModel extends BaseJsonModel {
    private MomentsUserInfoModel userInfo;
    private MomentsUnreadInfoModel unreadInfo;
    private List<MomentsDynamicInfoModel> dynamicList;

    public MomentsInfoModel(String json) {
        super(json);
    }

    /**
     * result不是JSON对象时返回null，否则填充本对象并返回（没有动态时 dynamicList 为空集合）
     */
    public MomentsInfoModel obtainMomentsInfoModel() {
        try {
            JSONObject object = new JSONObject(result);
            userInfo = new MomentsUserInfoModel().obtainMomentsUserInfoModel(object.optJSONObject("user_info"));
            unreadInfo = new MomentsUnreadInfoModel().obtainMomentsUnreadInfoModel(object.optJSONObject("unread_info"));
            dynamicList = new MomentsDynamicInfoModel().obtainMomentsDynamicList(object.optJSONArray("moments_list"));
            return this;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public MomentsUserInfoModel getUserInfo() {
        return userInfo;
    }

    public MomentsUnreadInfoModel getUnreadInfo() {
        return unreadInfo;
    }

    public List<MomentsDynamicInfoModel> getDynamicList() {
        return dynamicList;
    }
}
