/*
 * Parses a topic list response held by BaseModel into TopicListModel rows. The String constructor
 * hands the raw JSON to the superclass, and obtainTopicListModels then reads getCode() and the
 * inherited result to build the rows. Each row carries the author, text, counts, a thumbnail and
 * gallery images parsed by TopicGallyModel. Rows are created with the no-argument constructor,
 * filled field by field, and offer getters only.
 */
package com.zenvirix.miaolaimiaowang.model.community.topic;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子列表（广场、搜索、我的收藏）中的一条帖子
 */
public class TopicListModel extends BaseModel {
    private String topicId;
    private String userId;
    private String headImg;
    private String nickName;
    private String userLevelId;
    private String topicTitle;
    private String topicContent;
    private String publishTime;
    private String praiseCount;
    private String commentCount;
    private String visitCount;
    private String thumbImg;
    private List<TopicGallyModel> topicGallyModels;

    /**
     * Used for the individual rows, which are filled directly by the parser and carry no response
     * of their own.
     */
    public TopicListModel() {
    }

    /**
     * The instance that calls obtainTopicListModels is built this way, since that method reads
     * getCode() and result from BaseModel.
     */
    public TopicListModel(String json) {
        super(json);
    }

    /**
     * result为帖子数组。100返回解析出的列表，101返回空列表，其它（含解析失败）返回null
     */
    public List<TopicListModel> obtainTopicListModels() {
        // With code 100, result is parsed as an array and each element becomes one row in the same
        // order. For example, a two-element array gives two rows.
        if (100 == getCode()) {
            try {
                // The JSONArray constructor is the only step here that throws JSONException. If
                // result is not array text, this branch returns nothing and control falls through
                // to return null.
                JSONArray array = new JSONArray(result);
                List<TopicListModel> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    TopicListModel model = new TopicListModel();
                    model.topicId = decodeField(object.optString("topic_id"));
                    model.userId = decodeField(object.optString("user_id"));
                    model.headImg = decodeField(object.optString("head_img"));
                    model.nickName = decodeField(object.optString("nick_name"));
                    model.userLevelId = decodeField(object.optString("user_level_id"));
                    model.topicTitle = decodeField(object.optString("topic_title"));
                    model.topicContent = decodeField(object.optString("topic_content"));
                    model.publishTime = decodeField(object.optString("publish_time"));
                    model.praiseCount = decodeField(object.optString("praise_count"));
                    model.commentCount = decodeField(object.optString("comment_count"));
                    model.visitCount = decodeField(object.optString("visit_count"));
                    model.thumbImg = decodeField(object.optString("thumb_img"));
                    model.topicGallyModels = new TopicGallyModel().obtainTopicGallyModels(object.optJSONArray("gallery_list"));
                    list.add(model);
                }
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (101 == getCode()) {
            // Code 101 returns an empty list without reading result, so it stays distinct from the
            // null returned for other codes.
            return new ArrayList<>();
        }
        // Reached for any other code and after a parse failure, so null means no rows could be
        // produced.
        return null;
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

    public String getPraiseCount() {
        return praiseCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getVisitCount() {
        return visitCount;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public List<TopicGallyModel> getTopicGallyModels() {
        return topicGallyModels;
    }
}
