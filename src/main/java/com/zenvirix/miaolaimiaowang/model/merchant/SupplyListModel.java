/*
 * Converts a JSON array of supply items into models carrying id, seedling name, price, image and
 * unit name, all kept as decoded strings. It reads no response code. It is fed arrays taken from
 * larger responses, such as supply_list in MerchantIndexModel.
 */
package com.zenvirix.miaolaimiaowang.model.merchant;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupplyListModel extends BaseModel {
    /***
     * 商品ID
     */
    private String supplyId;
    /***
     * 商品名称
     */
    private String saplingName;
    /***
     * 商品价格
     */
    private String price;
    /***
     * 商品图片
     */
    private String supplyImg;

    /**
     * 商品单位
     **/
    private String unitName;

    /**
     * Returns null, not an empty list, when the array is null or has no elements, so callers must
     * null-check. For example [] gives null, while an array with one object gives a one-item list.
     * Elements are read in array order, and the length is fetched once before the loop.
     */
    public List<SupplyListModel> obtainSupplyListModels(JSONArray array) {
        if (null == array || array.length() <= 0) {
            return null;
        } else {
            List<SupplyListModel> list = new ArrayList<>();
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject jobData = array.optJSONObject(i);
                SupplyListModel model = new SupplyListModel();
                model.supplyId = decodeField(jobData.optString("supply_id"));
                model.saplingName = decodeField(jobData.optString("sapling_name"));
                // price stays a string exactly as decoded; nothing here parses or validates it as
                // a number.
                model.price = decodeField(jobData.optString("price"));
                model.supplyImg = decodeField(jobData.optString("supply_img"));
                model.unitName = decodeField(jobData.optString("unit_name"));
                list.add(model);
            }

            return list;
        }
    }

    public String getSupplyId() {
        return supplyId;
    }

    public void setSupplyId(String supplyId) {
        this.supplyId = supplyId;
    }

    public String getSaplingName() {
        return saplingName;
    }

    public void setSaplingName(String saplingName) {
        this.saplingName = saplingName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSupplyImg() {
        return supplyImg;
    }

    public void setSupplyImg(String supplyImg) {
        this.supplyImg = supplyImg;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
