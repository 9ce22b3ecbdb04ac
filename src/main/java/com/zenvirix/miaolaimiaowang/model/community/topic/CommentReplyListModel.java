/*
 * Parses the reply array nested in a topic comment into CommentReplyListModel objects in array
 * order, with each field decoded by the inherited decodeField. TopicCommentListModel calls
 * obtainCommentReplyListModels on a fresh instance for every comment and passes it that comment's
 * comment_reply_list. The result becomes that comment's reply list, and fields are set only here
 * and read through getters.
 */
package com.zenvirix.miaolaimiaowang.model.community.topic;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评论下的回复：回复id、所属评论(post_id)、回复人、被回复人和回复内容
 */
public class CommentReplyListModel extends BaseModel {
    private String commentId;
    private String postId;
    private String userId;
    private String nickName;
    /**
     * Read from puser_id and pnick_name and kept apart from user_id and nick_name, so a row can
     * show both the author and the other party.
     */
    private String puserId;
    private String pnickName;
    private String content;

    /**
     * 解析回复数组；数组为null时返回空集合
     */
    public List<CommentReplyListModel> obtainCommentReplyListModels(JSONArray array) {
        // Returning an empty list rather than null lets TopicCommentListModel store the result
        // directly, so getCommentReplyList is never null for models it builds.
        List<CommentReplyListModel> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            CommentReplyListModel model = new CommentReplyListModel();
            model.commentId = decodeField(object.optString("comment_id"));
            model.postId = decodeField(object.optString("post_id"));
            model.userId = decodeField(object.optString("user_id"));
            model.nickName = decodeField(object.optString("nick_name"));
            model.puserId = decodeField(object.optString("puser_id"));
            model.pnickName = decodeField(object.optString("pnick_name"));
            model.content = decodeField(object.optString("content"));
            list.add(model);
        }
        return list;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getPostId() {
        return postId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPuserId() {
        return puserId;
    }

    public String getPnickName() {
        return pnickName;
    }

    public String getContent() {
        return content;
    }
}
