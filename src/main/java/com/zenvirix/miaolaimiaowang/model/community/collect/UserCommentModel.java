/*
 * Turns a JSON array of reply rows into UserCommentModel objects, one per element in array order,
 * with each field passed through the inherited decodeField before it is stored. A throwaway
 * instance is used only to call obtainUserCommentModels. The returned models are read through
 * getters and have no setters, so they stay as parsed.
 */
package com.zenvirix.miaolaimiaowang.model.community.collect;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * “我的回复”中一条评论下的回复行：回复人、被回复人和内容。comment_id为空的一行是“查看全部”提示。
 */
public class UserCommentModel extends BaseModel {
    private String commentId;
    private String userId;
    private String commentNickName;
    private String pcommentNickName;
    private String content;

    /**
     * 数组为null时返回空集合
     */
    public List<UserCommentModel> obtainUserCommentModels(JSONArray array) {
        // The list is created before the null check, so callers always get a non-null list they
        // can iterate without checking.
        List<UserCommentModel> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            // optString gives an empty string for a missing key, so a row without comment_id still
            // becomes a model, just with an empty value before decoding.
            JSONObject object = array.optJSONObject(i);
            UserCommentModel model = new UserCommentModel();
            model.commentId = decodeField(object.optString("comment_id"));
            model.userId = decodeField(object.optString("user_id"));
            model.commentNickName = decodeField(object.optString("comment_nick_name"));
            model.pcommentNickName = decodeField(object.optString("pcomment_nick_name"));
            model.content = decodeField(object.optString("content"));
            list.add(model);
        }
        return list;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getUserId() {
        return userId;
    }

    public String getCommentNickName() {
        return commentNickName;
    }

    public String getPcommentNickName() {
        return pcommentNickName;
    }

    public String getContent() {
        return content;
    }
}
