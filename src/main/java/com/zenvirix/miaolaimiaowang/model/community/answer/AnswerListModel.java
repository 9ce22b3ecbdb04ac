/*
 * Parses a question list page into a category list and a question list, handing each array to
 * AnswerClassIdModel and AnswerModel respectively.
 */
package com.zenvirix.miaolaimiaowang.model.community.answer;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerListModel extends BaseModel {

    private List<AnswerClassIdModel> topicClassList;
    private List<AnswerModel> answerModels;

    public AnswerListModel(String result) {
        super(result);
    }

    public AnswerListModel() {

    }

    /**
     * 处理列表的数据
     */
    public AnswerListModel obtainAnswerListModels() {
        // There are three outcomes by getCode(). Code 100 parses both lists and returns this. Code
        // 101 sets an empty question list, leaves topicClassList untouched and returns this. Any
        // other code sets answerModels to null and returns null.
        int code = getCode();
        if (code == 100) {
            try {
                JSONObject object = new JSONObject(result);
                //处理问题类型数据
                AnswerClassIdModel answerClassIdModel = new AnswerClassIdModel();
                // An absent topic_class_list key gives an empty category list rather than null.
                topicClassList = answerClassIdModel.obtainAnswerClassIdModels(object.optJSONArray("topic_class_list"));
                //处理问题列表
                AnswerModel answerModel = new AnswerModel();
                answerModels = answerModel.obtainAnswerModels(object.optJSONArray("topic_list"));
                return this;
            } catch (JSONException e) {
                // A parse failure falls through to return null without touching either list.
                e.printStackTrace();
            }
        } else if (101 == code) {
            answerModels = new ArrayList<>();
            return this;
        } else {
            answerModels = null;
        }
        return null;
    }

    public List<AnswerClassIdModel> getTopicClassList() {
        return topicClassList;
    }

    public void setTopicClassList(List<AnswerClassIdModel> topicClassList) {
        this.topicClassList = topicClassList;
    }

    public List<AnswerModel> getAnswerModels() {
        return answerModels;
    }

    public void setAnswerModels(List<AnswerModel> answerModels) {
        this.answerModels = answerModels;
    }
}
