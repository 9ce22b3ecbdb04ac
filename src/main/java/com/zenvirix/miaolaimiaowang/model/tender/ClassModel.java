/*
 * Loads tender categories from the category list response and keeps a local check flag on each for
 * the filter popup. obtainClassModels reads the code and result from BaseModel and fills a new
 * ClassModel for each item, and the popup then flips isCheck through the setter. Every parsed
 * entry starts unchecked because isCheck defaults to "0".
 */
package com.zenvirix.miaolaimiaowang.model.tender;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 招标分类（tender/tendertypelist）：分类id、名称，以及筛选弹窗里是否选中（本地状态，"1"选中）
 */
public class ClassModel extends BaseModel {
    private String goodsClassId;
    private String goodsClassName;
    /**
     * Local state only, never read from the response; parsed entries all start at "0".
     */
    private String isCheck = "0";

    public ClassModel() {
    }

    public ClassModel(String json) {
        super(json);
    }

    /**
     * result为分类数组。100返回解析出的列表（可修改），其它（含解析失败）返回null
     */
    public List<ClassModel> obtainClassModels() {
        // Unlike the other list models, there is no case for 101 here, so an empty response comes
        // back as null rather than as an empty list.
        if (100 == getCode()) {
            try {
                JSONArray array = new JSONArray(result);
                List<ClassModel> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    // Each category is a new instance, so checking one in the popup does not
                    // change the response object or any other category.
                    ClassModel model = new ClassModel();
                    model.goodsClassId = decodeField(object.optString("goods_class_id"));
                    model.goodsClassName = decodeField(object.optString("goods_class_name"));
                    list.add(model);
                }
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public String getGoodsClassId() {
        return goodsClassId;
    }

    /**
     * The setters let callers build or change entries by hand, for example an extra option added
     * to the parsed list, which is an ArrayList and so can be changed.
     */
    public void setGoodsClassId(String goodsClassId) {
        this.goodsClassId = goodsClassId;
    }

    public String getGoodsClassName() {
        return goodsClassName;
    }

    public void setGoodsClassName(String goodsClassName) {
        this.goodsClassName = goodsClassName;
    }

    public String getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(String isCheck) {
        this.isCheck = isCheck;
    }
}
