/*
 * Parses a topic detail response, held in the inherited result string, into one topic-info object
 * and a list of comment models. Each part is handed to its own model class. It parses without
 * checking any response code first.
 */
package com.zenvirix.miaolaimiaowang.model.community.topic;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicDetailModel extends BaseModel {
    /**
     * 帖子详情信息
     */
    private TopicInfoModel topicInfoModel;
    /**
     * 评论列表信息
     */
    private List<TopicCommentListModel> topicCommentListModels;

    public TopicDetailModel(String result) {
        super(result);
    }

    public TopicDetailModel() {
    }

    /**
     * Reads result as a JSON object and fills both fields from its "topic_info" object and
     * "topic_comment_list" array, then returns this. If result is not a JSON object, the
     * JSONException prints a stack trace, the method returns null, and neither field is touched. A
     * missing key passes null on to the delegate parser.
     */
    public TopicDetailModel obtainTopicDetailModel() {
        try {
            JSONObject object = new JSONObject(result);
            topicInfoModel = new TopicInfoModel().obtainTopicInfoModel(object.optJSONObject("topic_info"));
            topicCommentListModels = new TopicCommentListModel().obtainTopicCommentListModels(object.optJSONArray("topic_comment_list"));
            return this;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public TopicInfoModel getTopicInfoModel() {
        return topicInfoModel;
    }

    public void setTopicInfoModel(TopicInfoModel topicInfoModel) {
        this.topicInfoModel = topicInfoModel;
    }

    public List<TopicCommentListModel> getTopicCommentListModels() {
        return topicCommentListModels;
    }

    public void setTopicCommentListModels(List<TopicCommentListModel> topicCommentListModels) {
        this.topicCommentListModels = topicCommentListModels;
    }
}
