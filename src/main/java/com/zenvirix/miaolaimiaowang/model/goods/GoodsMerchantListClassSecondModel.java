/*
 * Parses category entries (id, name, thumbnail image) either from the inherited result text or
 * from a JSONArray handed in directly. The no-argument obtainList checks for code 100, parses
 * result as an array and delegates to obtainList(JSONArray). That method builds one new instance
 * per element. Every failure path in both methods ends in an empty list, never null.
 */
package com.zenvirix.miaolaimiaowang.model.goods;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsMerchantListClassSecondModel extends BaseModel {
    private String classId;//分类id
    private String className;//分类名称
    private String webThumbImg;//分类图片

    public GoodsMerchantListClassSecondModel() {
    }

    public GoodsMerchantListClassSecondModel(String json) {
        super(json);
    }

    /**
     * Any code other than 100, or a result that is not a JSON array, gives an empty list. The
     * JSONException is swallowed without logging.
     */
    public List<GoodsMerchantListClassSecondModel> obtainList() {

        if (getCode() == 100) {
            try {
                JSONArray array = new JSONArray(result);
                return obtainList(array);

            } catch (JSONException e) {
            }
        }

        return new ArrayList<>();
    }

    /**
     * Reads only the given array and never this instance's fields, so it can be called on any
     * instance. A null or empty array gives an empty list. Otherwise it returns one entry per
     * element, in array order.
     */
    public List<GoodsMerchantListClassSecondModel> obtainList(JSONArray array) {
        List<GoodsMerchantListClassSecondModel> resultList = new ArrayList<>();
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                GoodsMerchantListClassSecondModel model = new GoodsMerchantListClassSecondModel();
                model.classId = decodeField(object.optString("class_id"));
                model.className = decodeField(object.optString("class_name"));
                model.webThumbImg = decodeField(object.optString("web_thumb_img"));
                resultList.add(model);
            }
        }

        return resultList;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getWebThumbImg() {
        return webThumbImg;
    }
}
