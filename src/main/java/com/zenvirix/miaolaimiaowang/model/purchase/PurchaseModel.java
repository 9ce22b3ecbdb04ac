/*
 * Parses purchase listings into one model per listing: location names, remaining and added time,
 * memo, quantity and unit, stock name, listing id, offer flag, mark, owner id and state. There are
 * two entry points. obtainList() parses the raw response held by BaseModel and checks its code.
 * obtainList(JSONArray) parses an array already taken out of a larger response, which is how
 * PurchaseDetailsModel fills its recommend list. Both build new instances rather than filling the
 * one they are called on.
 */
package com.zenvirix.miaolaimiaowang.model.purchase;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采购
 */

public class PurchaseModel extends BaseModel {
    private String districtName;
    private String cityName;
    private String provinceName;
    /**
     * restTime and addTime are stored exactly as decoded from the response; no date or duration
     * math is done here.
     */
    private String restTime;
    private String addTime;
    private String memo;
    private String unit;
    private String purchaseNum;
    private String saplingName;
    private String purchaseInventoryId;
    private String isOffer;
    private String mark;
    /**
     * Filled from user_id. setUserID and setState let callers overwrite the parsed values.
     */
    private String userID;
    private String state;

    public PurchaseModel() {

    }

    public PurchaseModel(String result) {
        super(result);
    }

    /**
     * The return value has three outcomes a caller can tell apart. Code 100 with a readable array
     * gives the parsed list, which is empty if the array is. Code -1 or 100001 gives null. Any
     * other code, or code 100 with a result that is not a JSON array, falls through to a new empty
     * list, and in the parse-failure case the stack trace is printed first. For example, code 200
     * returns an empty list, not null.
     */
    public List<PurchaseModel> obtainList() {
        if (getCode() == 100) {
            try {
                JSONArray jsonArray = new JSONArray(result);
                List<PurchaseModel> list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.optJSONObject(i);
                    PurchaseModel purchaseModel = new PurchaseModel();
                    // Each value passes through decodeField before it is stored on the new model.
                    purchaseModel.districtName = decodeField(obj.optString("district_name"));
                    purchaseModel.cityName = decodeField(obj.optString("city_name"));
                    purchaseModel.provinceName = decodeField(obj.optString("province_name"));
                    purchaseModel.restTime = decodeField(obj.optString("rest_time"));
                    purchaseModel.addTime = decodeField(obj.optString("add_time"));
                    purchaseModel.memo = decodeField(obj.optString("memo"));
                    purchaseModel.unit = decodeField(obj.optString("unit"));
                    purchaseModel.purchaseNum = decodeField(obj.optString("purchase_num"));
                    purchaseModel.saplingName = decodeField(obj.optString("sapling_name"));
                    purchaseModel.purchaseInventoryId = decodeField(obj.optString("purchase_inventory_id"));
                    purchaseModel.isOffer = decodeField(obj.optString("is_offer"));
                    purchaseModel.mark = decodeField(obj.optString("mark"));
                    purchaseModel.userID = decodeField(obj.optString("user_id"));
                    purchaseModel.state = decodeField(obj.optString("state"));
                    list.add(purchaseModel);
                }
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (getCode() == -1 || getCode() == 100001) {
            return null;
        }
        return new ArrayList<>();
    }

    /**
     * Has no code check and no try block, because the array is already parsed. It returns a list
     * of the same length as the array, in the same order.
     */
    public List<PurchaseModel> obtainList(JSONArray jsonArray) {
        List<PurchaseModel> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.optJSONObject(i);
            PurchaseModel purchaseModel = new PurchaseModel();
            purchaseModel.districtName = decodeField(obj.optString("district_name"));
            purchaseModel.cityName = decodeField(obj.optString("city_name"));
            purchaseModel.provinceName = decodeField(obj.optString("province_name"));
            purchaseModel.restTime = decodeField(obj.optString("rest_time"));
            purchaseModel.addTime = decodeField(obj.optString("add_time"));
            purchaseModel.memo = decodeField(obj.optString("memo"));
            purchaseModel.unit = decodeField(obj.optString("unit"));
            purchaseModel.purchaseNum = decodeField(obj.optString("purchase_num"));
            purchaseModel.saplingName = decodeField(obj.optString("sapling_name"));
            purchaseModel.purchaseInventoryId = decodeField(obj.optString("purchase_inventory_id"));
            purchaseModel.isOffer = decodeField(obj.optString("is_offer"));
            purchaseModel.mark = decodeField(obj.optString("mark"));
            purchaseModel.userID = decodeField(obj.optString("user_id"));
            list.add(purchaseModel);
        }
        return list;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getRestTime() {
        return restTime;
    }

    public String getIsOffer() {
        return isOffer;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getMemo() {
        return memo;
    }

    public String getUnit() {
        return unit;
    }

    public String getPurchaseNum() {
        return purchaseNum;
    }

    public String getSaplingName() {
        return saplingName;
    }

    public String getPurchaseInventoryId() {
        return purchaseInventoryId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getMark() {
        return mark;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
