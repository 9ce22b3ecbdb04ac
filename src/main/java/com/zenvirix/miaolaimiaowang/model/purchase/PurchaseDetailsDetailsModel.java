/*
 * Turns the rows of a purchase detail array into models that hold name, quantity and unit as
 * strings. The instance that obtainList is called on serves only as a parser, since every row is
 * written into a new instance.
 */
package com.zenvirix.miaolaimiaowang.model.purchase;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 采购详情中的一行采购明细：名称、数量、单位
 */
public class PurchaseDetailsDetailsModel extends BaseModel {
    private String name;
    private String num;
    private String unit;

    /**
     * 数组为null时返回空集合
     */
    public List<PurchaseDetailsDetailsModel> obtainList(JSONArray array) {
        List<PurchaseDetailsDetailsModel> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        // Rows are read by index, so the returned list keeps the server's order, and an empty
        // array gives an empty list just as null does.
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            PurchaseDetailsDetailsModel model = new PurchaseDetailsDetailsModel();
            model.name = decodeField(object.optString("name"));
            model.num = decodeField(object.optString("num"));
            model.unit = decodeField(object.optString("unit"));
            list.add(model);
        }
        return list;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getUnit() {
        return unit;
    }
}
