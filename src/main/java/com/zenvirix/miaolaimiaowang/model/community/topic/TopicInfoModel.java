/*
 * Holds one topic's detail, filled in place by obtainTopicInfoModel from a single JSON object,
 * with its images parsed by TopicGallyModel from gallery_list. Counts and flags are kept as the
 * decoded strings read from JSON, not as numbers. Only praiseCount, isPraise and isCollect have
 * setters, so they are the values a caller can update locally after parsing. Before the fill,
 * every field is null.
 */
package com.zenvirix.miaolaimiaowang.model.community.topic;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.List;

import org.json.JSONObject;

/**
 * 帖子（问答）详情的主体信息：发帖人、标题内容、图片、点赞收藏状态和分享信息
 */
public class TopicInfoModel extends BaseModel {
    private String topicId;
    private String userId;
    private String headImg;
    private String nickName;
    private String userLevelId;
    private String topicTitle;
    private String topicContent;
    private String publishTime;
    private String commentCount;
    private String praiseCount;
    private String isPraise;
    private String isCollect;
    private String isSolved;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    /**
     * Never null after obtainTopicInfoModel has filled this object, since TopicGallyModel returns
     * an empty list when gallery_list is missing.
     */
    private List<TopicGallyModel> topicGallyModels;

    /**
     * 对象为null时返回null，否则填充本对象并返回
     */
    public TopicInfoModel obtainTopicInfoModel(JSONObject object) {
        // On null nothing is written, so the object keeps whatever it held before and a previously
        // filled model is not cleared.
        if (object == null) {
            return null;
        }
        // optString turns each missing key into an empty string before decoding, so an incomplete
        // object still fills every field instead of failing.
        topicId = decodeField(object.optString("topic_id"));
        userId = decodeField(object.optString("user_id"));
        headImg = decodeField(object.optString("head_img"));
        nickName = decodeField(object.optString("nick_name"));
        userLevelId = decodeField(object.optString("user_level_id"));
        topicTitle = decodeField(object.optString("topic_title"));
        topicContent = decodeField(object.optString("topic_content"));
        publishTime = decodeField(object.optString("publish_time"));
        commentCount = decodeField(object.optString("comment_count"));
        praiseCount = decodeField(object.optString("praise_count"));
        isPraise = decodeField(object.optString("is_praise"));
        isCollect = decodeField(object.optString("is_collect"));
        isSolved = decodeField(object.optString("is_solved"));
        shareTitle = decodeField(object.optString("share_title"));
        shareContent = decodeField(object.optString("share_content"));
        shareUrl = decodeField(object.optString("share_url"));
        topicGallyModels = new TopicGallyModel().obtainTopicGallyModels(object.optJSONArray("gallery_list"));
        // Returning this lets a caller write new TopicInfoModel().obtainTopicInfoModel(json) and
        // test the result for null in one step.
        return this;
    }

    public String getTopicId() {
        return topicId;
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

    public String getUserLevelId() {
        return userLevelId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    /**
     * The count is a string, so any increment or decrement to match a changed isPraise has to be
     * worked out by the caller before it is stored here.
     */
    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getIsSolved() {
        return isSolved;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public List<TopicGallyModel> getTopicGallyModels() {
        return topicGallyModels;
    }
}
