/*
 * Models one question-and-answer category, an id and a name, and turns JSON arrays of categories
 * into lists of these models. Two parsers build the same list, one from the inherited result
 * string and one from an already parsed JSONArray. Each parser creates a fresh model per element,
 * so the receiver only acts as a factory and its own fields stay untouched. Through
 * CommonChooseImp a category offers its name and id to callers, while always reporting itself as
 * not chosen and without children.
 */
package com.zenvirix.miaolaimiaowang.model.community.answer;

import com.zenvirix.miaolaimiaowang.base.choose.CommonChooseImp;
import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问答类型的model，用于选择问答类型
 */
public class AnswerClassIdModel extends BaseModel implements CommonChooseImp {
    /**
     * topic_class_id : 2
     * topic_class_name : 如何养猫
     */
    private String topicClassId;
    private String topicClassName;

    public AnswerClassIdModel(String result) {
        super(result);
    }

    public AnswerClassIdModel() {

    }

    public List<AnswerClassIdModel> obtainAnswerClassIdModels() {
        try {
            // A result string that is not a valid JSON array is logged and yields an empty list,
            // never null.
            JSONArray array = new JSONArray(result);
            List<AnswerClassIdModel> answerClassIdModelList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                AnswerClassIdModel answerClassIdModel = new AnswerClassIdModel();
                // Each value passes through decodeField before being stored, as in every other
                // parser in these models.
                answerClassIdModel.topicClassId = decodeField(object.optString("topic_class_id"));
                answerClassIdModel.topicClassName = decodeField(object.optString("topic_class_name"));
                answerClassIdModelList.add(answerClassIdModel);
            }
            return answerClassIdModelList;
        } catch (JSONException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * 根据json解析数据
     *
     * @param dataArray
     * @return
     */
    public List<AnswerClassIdModel> obtainAnswerClassIdModels(JSONArray dataArray) {
        List<AnswerClassIdModel> answerClassIdModelList = new ArrayList<>();
        // A null array, which optJSONArray gives for an absent key, returns an empty list.
        if (dataArray == null) {
            return new ArrayList<>();
        }
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject object = dataArray.optJSONObject(i);
            AnswerClassIdModel answerClassIdModel = new AnswerClassIdModel();
            answerClassIdModel.topicClassId = decodeField(object.optString("topic_class_id"));
            answerClassIdModel.topicClassName = decodeField(object.optString("topic_class_name"));
            answerClassIdModelList.add(answerClassIdModel);
        }
        return answerClassIdModelList;
    }

    public String getTopicClassId() {
        return topicClassId;
    }

    public void setTopicClassId(String topicClassId) {
        this.topicClassId = topicClassId;
    }

    public String getTopicClassName() {
        return topicClassName;
    }

    public void setTopicClassName(String topicClassName) {
        this.topicClassName = topicClassName;
    }


    @Override
    public String getChooseName() {
        return topicClassName;
    }

    @Override
    public String getChooseId() {
        return topicClassId;
    }

    /**
     * The chosen state is fixed at "0" and setIsChoosed ignores its argument, so a selection is
     * never kept on this model.
     */
    @Override
    public String getIsChoosed() {
        return "0";
    }

    @Override
    public void setIsChoosed(String isChoosed) {
    }

    /**
     * Categories report no children, given as the string "0".
     */
    @Override
    public String getChildCount() {
        return "0";
    }
}
