/*
 * Parses the "my replies / replies to me" list. The JSON constructor holds the response, and
 * obtainMyCommentListModels checks the code, reads result as an array and builds one new item per
 * element. Each element's comment_list goes to UserCommentModel for the nested replies. The
 * getters expose the parsed fields, and nothing can be changed after parsing.
 */
package com.zenvirix.miaolaimiaowang.model.community.collect;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * “我的回复/回复我的”列表的一条：评论（或点赞）人、内容、所在帖子及其下的回复
 */
public class UserCommentListModel extends BaseModel {
    private String commentId;
    private String topicId;
    private String postId;
    private String userId;
    private String headImg;
    private String commentNickName;
    private String content;
    private String addTime;
    private String isPraise;
    private String thumbImg;
    private String topicNickName;
    private String topicContent;
    private List<UserCommentModel> myCommentModels;

    public UserCommentListModel() {
    }

    public UserCommentListModel(String json) {
        super(json);
    }

    /**
     * result为数组。100返回解析出的列表，101返回空列表，其它（含解析失败）返回null
     */
    public List<UserCommentListModel> obtainMyCommentListModels() {
        // Code 100 parses result, 101 means an empty list, and any other code or a parse failure
        // below returns null, so callers can tell "nothing" from "failed".
        if (100 == getCode()) {
            try {
                JSONArray array = new JSONArray(result);
                List<UserCommentListModel> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    // A fresh instance per element; the receiver's own fields are never filled.
                    UserCommentListModel model = new UserCommentListModel();
                    model.commentId = decodeField(object.optString("comment_id"));
                    model.topicId = decodeField(object.optString("topic_id"));
                    model.postId = decodeField(object.optString("post_id"));
                    model.userId = decodeField(object.optString("user_id"));
                    model.headImg = decodeField(object.optString("head_img"));
                    // The comment writer's and the post's nicknames come from separate keys,
                    // comment_nick_name and topic_nick_name, into separate fields.
                    model.commentNickName = decodeField(object.optString("comment_nick_name"));
                    model.content = decodeField(object.optString("content"));
                    model.addTime = decodeField(object.optString("add_time"));
                    model.isPraise = decodeField(object.optString("is_praise"));
                    // thumb_img, topic_nick_name and topic_content are read from the same element,
                    // so each row carries its post details alongside the comment.
                    model.thumbImg = decodeField(object.optString("thumb_img"));
                    model.topicNickName = decodeField(object.optString("topic_nick_name"));
                    model.topicContent = decodeField(object.optString("topic_content"));
                    // The nested comment_list array goes to UserCommentModel's own parser; it is
                    // null when the key is absent.
                    model.myCommentModels = new UserCommentModel().obtainUserCommentModels(object.optJSONArray("comment_list"));
                    list.add(model);
                }
                return list;
            } catch (JSONException e) {
                // Falls through to the final null.
                e.printStackTrace();
            }
        } else if (101 == getCode()) {
            return new ArrayList<>();
        }
        return null;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getPostId() {
        return postId;
    }

    public String getUserId() {
        return userId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getCommentNickName() {
        return commentNickName;
    }

    public String getContent() {
        return content;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public String getTopicNickName() {
        return topicNickName;
    }

    public String getTopicContent() {
        return topicContent;
    }

    /**
     * Holds whatever UserCommentModel's parser returned for this row.
     */
    public List<UserCommentModel> getMyCommentModels() {
        return myCommentModels;
    }
}
