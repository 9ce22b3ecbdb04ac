/*
 * Turns the comment_list array of the detail response into reply items. obtainCommentListModels is
 * called on a throwaway instance and builds a new model per element, copying eight string fields
 * through decodeField; the getters then read them.
 */
package com.zenvirix.miaolaimiaowang.model.community;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评论详情页中对主评论的一条回复：回复人、内容，以及被回复的人和内容
 */
public class CommentListModel extends BaseModel {
    private String commentId;
    private String userId;
    private String headImg;
    private String nickName;
    private String addTime;
    private String content;
    private String pnickName;
    private String pcontent;

    /**
     * 数组为null（缺少该字段）时返回null，空数组返回空集合
     */
    public List<CommentListModel> obtainCommentListModels(JSONArray array) {
        // Null means the key was absent, which callers can tell apart from an empty array, which
        // gives an empty list.
        if (array == null) {
            return null;
        }
        List<CommentListModel> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            // Each element gets its own instance; the receiver's fields are never written.
            CommentListModel model = new CommentListModel();
            model.commentId = decodeField(object.optString("comment_id"));
            model.userId = decodeField(object.optString("user_id"));
            model.headImg = decodeField(object.optString("head_img"));
            model.nickName = decodeField(object.optString("nick_name"));
            model.addTime = decodeField(object.optString("add_time"));
            model.content = decodeField(object.optString("content"));
            // optString turns absent keys into empty text, so a row without pnick_name or pcontent
            // still gets values rather than failing.
            model.pnickName = decodeField(object.optString("pnick_name"));
            model.pcontent = decodeField(object.optString("pcontent"));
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

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getContent() {
        return content;
    }

    public String getPnickName() {
        return pnickName;
    }

    public String getPcontent() {
        return pcontent;
    }
}
