/*
 * Turns a follow or fan list response into one model per user. obtainUserFansFollowListModels
 * reads the response code and result kept by BaseModel, builds a new instance for each array item
 * and fills its four string fields, and the getters hand them to the list page. An instance built
 * from JSON holds the response; one built with no arguments holds only a single user's fields.
 */
package com.zenvirix.miaolaimiaowang.model.merchant;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注/粉丝列表中的一个用户。is_follow：0已关注，1未关注，2互相关注
 */
public class UserFansFollowListModel extends BaseModel {
    private String puserId;
    private String headImg;
    private String nickName;
    private String isFollow;

    public UserFansFollowListModel() {
    }

    public UserFansFollowListModel(String json) {
        super(json);
    }

    /**
     * result为数组。100返回解析出的列表，101返回空列表，其它（含解析失败）返回null
     */
    public List<UserFansFollowListModel> obtainUserFansFollowListModels() {
        if (100 == getCode()) {
            try {
                JSONArray array = new JSONArray(result);
                List<UserFansFollowListModel> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    // Each row gets its own instance from the no-argument constructor, so this
                    // response object is left as it was and only the returned list carries the
                    // users.
                    UserFansFollowListModel model = new UserFansFollowListModel();
                    model.puserId = decodeField(object.optString("puser_id"));
                    model.headImg = decodeField(object.optString("head_img"));
                    model.nickName = decodeField(object.optString("nick_name"));
                    // is_follow is kept as the raw string, so callers compare it with the values
                    // given in the class comment rather than with numbers.
                    model.isFollow = decodeField(object.optString("is_follow"));
                    list.add(model);
                }
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (101 == getCode()) {
            return new ArrayList<>();
        }
        return null;
    }

    public String getPuserId() {
        return puserId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIsFollow() {
        return isFollow;
    }
}
