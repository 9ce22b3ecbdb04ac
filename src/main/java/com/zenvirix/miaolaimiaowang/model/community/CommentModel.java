/*
 * Holds the main comment of the detail page. obtainCommentModel fills the receiver from the
 * comment_info object, reading eight strings through decodeField and passing comment_gallery_list
 * to TopicGallyModel. The praise count and flag have setters so they can be changed in place after
 * parsing.
 */
package com.zenvirix.miaolaimiaowang.model.community;

import com.zenvirix.miaolaimiaowang.model.BaseModel;
import com.zenvirix.miaolaimiaowang.model.community.topic.TopicGallyModel;

import java.util.List;

import org.json.JSONObject;

/**
 * 评论详情页顶部的主评论：评论人、内容、图片和点赞状态
 */
public class CommentModel extends BaseModel {
    private String commentId;
    private String userId;
    private String headImg;
    private String nickName;
    private String addTime;
    private String content;
    private String praiseCount;
    private String isPraise;
    private List<TopicGallyModel> commentGalleryList;

    /**
     * 对象为null时返回null，否则填充本对象并返回
     */
    public CommentModel obtainCommentModel(JSONObject object) {
        // Returns null for a missing object; otherwise it writes into this instance, unlike the
        // list parsers, and returns it.
        if (object == null) {
            return null;
        }
        commentId = decodeField(object.optString("comment_id"));
        userId = decodeField(object.optString("user_id"));
        headImg = decodeField(object.optString("head_img"));
        nickName = decodeField(object.optString("nick_name"));
        addTime = decodeField(object.optString("add_time"));
        content = decodeField(object.optString("content"));
        // Both praise values stay strings as sent; any number or flag handling is left to the
        // caller.
        praiseCount = decodeField(object.optString("praise_count"));
        isPraise = decodeField(object.optString("is_praise"));
        // The array is null when the key is absent, and it is passed to TopicGallyModel's parser
        // as is.
        commentGalleryList = new TopicGallyModel().obtainTopicGallyModels(object.optJSONArray("comment_gallery_list"));
        return this;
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

    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public List<TopicGallyModel> getCommentGalleryList() {
        return commentGalleryList;
    }
}
