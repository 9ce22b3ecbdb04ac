/*
 * Holds one question post and builds lists of such posts from a JSONArray. A post carries its
 * author, title, text, time, comment count, reward, category, answered and solved flags, thumbnail
 * and gallery. obtainAnswerModels creates a new model for each array element, copies every string
 * through decodeField, and hands the element's gallery_list array to TopicGallyModel to build the
 * image list. The receiver of obtainAnswerModels is never changed, so any instance, even an empty
 * one, can act as the parser; AnswerListModel uses it this way for its topic_list array.
 */
package com.zenvirix.miaolaimiaowang.model.community.answer;

import com.zenvirix.miaolaimiaowang.model.BaseModel;
import com.zenvirix.miaolaimiaowang.model.community.topic.TopicGallyModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 回答commonModel
 */
public class AnswerModel extends BaseModel {

    /**
     * user_id : 13
     * head_img :
     * nick_name : null
     * topic_title : 作死的猫
     * topic_content : 这只猫坏死了
     * publish_time : 1424203623
     * comment_num : 8
     * reward_point :
     * class_name : 猫的娱乐
     */

    private String topicId;
    private String userId;
    private String headImg;
    private String nickName;
    private String topicTitle;
    private String topicContent;
    private String publishTime;
    private String commentNum;
    private String rewardPoint;
    private String className;
    private String isAnswered;
    private String isSolved;
    /**
     * thumbImg is filled from the topic_img key, not from a thumb_img key.
     */
    private String thumbImg;
    private String userLevelId;
    /**
     * Built by TopicGallyModel from gallery_list; what it holds when that key is absent depends on
     * TopicGallyModel.
     */
    private List<TopicGallyModel> galleryList;

    public List<AnswerModel> obtainAnswerModels(JSONArray dataArray) {
        // A null array, which optJSONArray returns when the key is absent, yields an empty list
        // instead of null.
        if (dataArray == null) {
            return new ArrayList<>();
        }
        List<AnswerModel> answerModelList = new ArrayList<>();
        for (int i = 0; i < dataArray.length(); i++) {
            AnswerModel answerModel = new AnswerModel();
            // Elements are read in index order, so the returned list keeps the JSON array's
            // ordering.
            JSONObject answerJson = dataArray.optJSONObject(i);
            // Keys are read through optString, so a missing key does not abort the loop. topic_id
            // is read here even though the sample above omits it.
            answerModel.topicId = decodeField(answerJson.optString("topic_id"));
            answerModel.userId = decodeField(answerJson.optString("user_id"));
            answerModel.headImg = decodeField(answerJson.optString("head_img"));
            answerModel.nickName = decodeField(answerJson.optString("nick_name"));
            answerModel.topicTitle = decodeField(answerJson.optString("topic_title"));
            answerModel.topicContent = decodeField(answerJson.optString("topic_content"));
            answerModel.publishTime = decodeField(answerJson.optString("publish_time"));
            answerModel.commentNum = decodeField(answerJson.optString("comment_num"));
            answerModel.rewardPoint = decodeField(answerJson.optString("reward_point"));
            answerModel.className = decodeField(answerJson.optString("class_name"));
            answerModel.isAnswered = decodeField(answerJson.optString("is_answered"));
            answerModel.thumbImg = decodeField(answerJson.optString("topic_img"));
            answerModel.isSolved = decodeField(answerJson.optString("is_solved"));
            answerModel.userLevelId = decodeField(answerJson.optString("user_level_id"));
            //处理图片
            TopicGallyModel topicGallyModel = new TopicGallyModel();
            // The gallery is parsed separately for each answer, so every model gets its own image
            // list.
            answerModel.galleryList = topicGallyModel.obtainTopicGallyModels(answerJson.optJSONArray("gallery_list"));
            answerModelList.add(answerModel);
        }
        return answerModelList;
    }

    /**
     * userLevelId comes from user_level_id; like every getter here, it returns the value as
     * decodeField produced it, with no conversion.
     */
    public String getUserLevelId() {
        return userLevelId;
    }

    public void setUserLevelId(String userLevelId) {
        this.userLevelId = userLevelId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public void setTopicContent(String topicContent) {
        this.topicContent = topicContent;
    }

    /**
     * publishTime stays the string read from publish_time; no date conversion happens in this
     * model.
     */
    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    /**
     * commentNum is kept as a string, so a caller wanting a number has to parse it.
     */
    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getRewardPoint() {
        return rewardPoint;
    }

    public void setRewardPoint(String rewardPoint) {
        this.rewardPoint = rewardPoint;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * isAnswered and isSolved are kept as the raw flag strings read from is_answered and
     * is_solved.
     */
    public String getIsAnswered() {
        return isAnswered;
    }

    public void setIsAnswered(String isAnswered) {
        this.isAnswered = isAnswered;
    }

    public String getIsSolved() {
        return isSolved;
    }

    public void setIsSolved(String isSolved) {
        this.isSolved = isSolved;
    }

    public List<TopicGallyModel> getGalleryList() {
        return galleryList;
    }

    public void setGalleryList(List<TopicGallyModel> galleryList) {
        this.galleryList = galleryList;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }
}
