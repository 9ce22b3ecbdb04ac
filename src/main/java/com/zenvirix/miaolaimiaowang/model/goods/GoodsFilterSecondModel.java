/*
 * Parses second-level filter classes from a child_class_list array and keeps a per-item choice
 * flag that callers change through setIsChoose. Parsed items get only class_id and class_name, and
 * the flag starts at its default for every item.
 */
package com.zenvirix.miaolaimiaowang.model.goods;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品筛选的二级分类：分类id、名称，以及弹窗中的选中状态（本地，"1"选中）
 */
public class GoodsFilterSecondModel extends BaseModel {
    private String classId;
    private String className;
    /**
     * Defaults to "0" so freshly parsed items start unchosen; the parser never changes it.
     */
    private String isChoose = "0";

    /**
     * 解析一级分类下的 child_class_list；数组为null时返回空集合
     */
    public List<GoodsFilterSecondModel> obtainModel(JSONArray array) {
        // The list exists before the null check, so a first-level class without children yields an
        // empty list rather than null.
        List<GoodsFilterSecondModel> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            GoodsFilterSecondModel model = new GoodsFilterSecondModel();
            model.classId = decodeField(object.optString("class_id"));
            model.className = decodeField(object.optString("class_name"));
            list.add(model);
        }
        return list;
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

    public String getIsChoose() {
        return isChoose;
    }

    public void setIsChoose(String isChoose) {
        this.isChoose = isChoose;
    }
}
