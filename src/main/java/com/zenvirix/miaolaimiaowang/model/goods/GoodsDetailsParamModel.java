/*
 * Parses a goods parameter response into a list of attribute entries, each with an attribute id,
 * attribute name and value name. One instance holds the response and produces the list. Each entry
 * is a separate instance made with the no-argument constructor.
 */
package com.zenvirix.miaolaimiaowang.model.goods;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品详情参数
 **/
public class GoodsDetailsParamModel extends BaseModel {
    private String goodsClassAttributeId;
    private String goodsClassAttributeName;
    private String goodsClassattributeValueName;

    public GoodsDetailsParamModel() {
    }

    public GoodsDetailsParamModel(String result) {
        super(result);
    }

    /**
     * Returns a list only when the code is 100 and result is a non-empty JSON array. Code 100 with
     * "[]" falls through to the final null, as do other codes and any exception, so null covers
     * both the empty and the failed case. Each field is read with optString and passed through the
     * inherited decodeField.
     */
    public List<GoodsDetailsParamModel> obtainList() {
        if (100 == getCode()) {
            try {
                JSONArray array = new JSONArray(result);
                if (array.length() > 0) {
                    List<GoodsDetailsParamModel> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        GoodsDetailsParamModel model = new GoodsDetailsParamModel();
                        model.goodsClassAttributeId = decodeField(object.optString("goods_class_attribute_id"));
                        model.goodsClassAttributeName = decodeField(object.optString("goods_class_attribute_name"));
                        model.goodsClassattributeValueName = decodeField(object.optString("goods_classattribute_value_name"));
                        list.add(model);
                    }
                    return list;
                }
            } catch (Exception ex) {
                return null;
            }
        }
        return null;
    }

    public String getGoodsClassAttributeId() {
        return goodsClassAttributeId;
    }

    public String getGoodsClassAttributeName() {
        return goodsClassAttributeName;
    }

    public String getGoodsClassattributeValueName() {
        return goodsClassattributeValueName;
    }

}
