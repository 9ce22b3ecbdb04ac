/*
 * Parses a merchant's goods class list into first-level classes, each with an id, a name, a
 * selection flag and second-level classes from "child_class_list". The selection flag is never
 * read from the response; it starts at "0" and changes only through its setter.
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
public class GoodsMerchantListClassFirstModel extends BaseModel {
    private String classId;
    private String className;
    /**
     * Defaults to "0", so every parsed class starts with this value.
     */
    private String isChooseIgnore = "0";
    private List<GoodsMerchantListClassSecondModel> childClassList;

    public GoodsMerchantListClassFirstModel(String result) {
        super(result);
    }

    public GoodsMerchantListClassFirstModel() {
    }

    /**
     * Parses only when the code is 100, building one model per array element and handing child
     * classes to GoodsMerchantListClassSecondModel. An empty array gives an empty list. A code
     * other than 100, a result that is not an array, or any exception in the loop ends at the
     * final null. The list is created before the array is parsed, but any failure discards it.
     */
    public List<GoodsMerchantListClassFirstModel> obtainList() {
        if (100 == getCode()) {
            try {
                List<GoodsMerchantListClassFirstModel> list = new ArrayList<>();
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    GoodsMerchantListClassFirstModel model = new GoodsMerchantListClassFirstModel();
                    model.classId = decodeField(object.optString("class_id"));
                    model.className = decodeField(object.optString("class_name"));
                    model.childClassList = new GoodsMerchantListClassSecondModel().obtainList(object.optJSONArray("child_class_list"));
                    list.add(model);
                }
                return list;
            } catch (Exception ex) {
            }
        }
        return null;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public List<GoodsMerchantListClassSecondModel> getChildClassList() {
        return childClassList;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getIsChooseIgnore() {
        return isChooseIgnore;
    }

    public void setIsChooseIgnore(String isChooseIgnore) {
        this.isChooseIgnore = isChooseIgnore;
    }

    public void setChildClassList(List<GoodsMerchantListClassSecondModel> childClassList) {
        this.childClassList = childClassList;
    }
}
