/*
 * Parses the filter column of a goods list into first-level classes, each with an id, a name, a
 * selection flag and second-level classes from "child_class_list". The selection flag is not read
 * from the response; it starts as "0" and is changed through its setter.
 */
package com.zenvirix.miaolaimiaowang.model.goods;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 商品List中筛选栏目的Model
 */
public class GoodsFilterFirstModel extends BaseModel {
    private String classId;
    private String className;
    /**
     * Defaults to "0" for every instance, including each one built during parsing.
     */
    private String isChoose = "0";
    private List<GoodsFilterSecondModel> secondModels;

    public GoodsFilterFirstModel(String result) {
        super(result);
    }

    public GoodsFilterFirstModel() {
    }

    /**
     * Parses result as a JSON array without checking any response code. An empty array gives an
     * empty list. A result that is not an array, or any other exception during parsing, gives
     * null. Child classes are handed to GoodsFilterSecondModel, one call per element.
     */
    public List<GoodsFilterFirstModel> obtainModel() {
        try {
            JSONArray jsonArray = new JSONArray(result);
            List<GoodsFilterFirstModel> models = new ArrayList<>();
            GoodsFilterFirstModel model;
            JSONObject jsonObject;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.optJSONObject(i);
                model = new GoodsFilterFirstModel();
                model.classId = decodeField(jsonObject.optString("class_id"));
                model.className = decodeField(jsonObject.optString("class_name"));
                model.secondModels = new GoodsFilterSecondModel().obtainModel(jsonObject.optJSONArray("child_class_list"));
                models.add(model);
            }
            return models;
        } catch (Exception ex) {
            return null;
        }
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public List<GoodsFilterSecondModel> getSecondModels() {
        return secondModels;
    }

    public void setSecondModels(List<GoodsFilterSecondModel> secondModels) {
        this.secondModels = secondModels;
    }

    public String getIsChoose() {
        return isChoose;
    }

    public void setIsChoose(String isChoose) {
        this.isChoose = isChoose;
    }
}
