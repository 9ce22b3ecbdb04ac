package com.zenvirix.basemoments.model;

import com.zenvirix.basemoments.model.base.BaseJsonModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 朋友圈动态的一个点赞人：用户id和昵称
 */
public class MomentsPraiseInfoModel extends BaseJsonModel {
    private String praiseUserId = "0";
    private String praiseUserName = "";

    public MomentsPraiseInfoModel() {
    }

    /**
     * 本地点赞成功后加到点赞列表的当前用户
     */
    public MomentsPraiseInfoModel(String praiseUserId, String praiseUserName) {
        this.praiseUserId = praiseUserId;
        this.praiseUserName = praiseUserName;
    }

    /**
     * 解析点赞数组；数组为null时返回空集合（可修改，点赞/取消时直接增删）
     */
    public List<MomentsPraiseInfoModel> obtainMomentsPraiseList(JSONArray array) {
        List<MomentsPraiseInfoModel> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            list.add(new MomentsPraiseInfoModel(decodeField(object.optString("praise_user_id")),
                    decodeField(object.optString("praise_user_name"))));
        }
        return list;
    }

    public String getPraiseUserId() {
        return praiseUserId;
    }

    public void setPraiseUserId(String praiseUserId) {
        this.praiseUserId = praiseUserId;
    }

    public String getPraiseUserName() {
        return praiseUserName;
    }

    public void setPraiseUserName(String praiseUserName) {
        this.praiseUserName = praiseUserName;
    }
}
