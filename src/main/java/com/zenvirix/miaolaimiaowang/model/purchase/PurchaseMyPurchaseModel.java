/*
 * Parses a purchase list response that carries state names into one model per entry: location,
 * state code and its display name, remaining and added time, memo, quantity, unit, stock name,
 * listing id and mark. Its response parsing follows PurchaseModel.obtainList(), but it adds
 * stateName and has no owner id. It exposes only getters, so each model is fixed once built.
 */
package com.zenvirix.miaolaimiaowang.model.purchase;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的采购
 */

public class PurchaseMyPurchaseModel extends BaseModel {
    private String districtName;
    private String cityName;
    private String provinceName;
    /**
     * state holds the raw code and stateName holds the text shown for it; both are taken from the
     * response as they are.
     */
    private String state;
    private String restTime;
    private String addTime;
    private String memo;
    private String unit;
    private String purchaseNum;
    private String saplingName;
    private String purchaseInventoryId;
    private String stateName;
    private String mark;


    public PurchaseMyPurchaseModel(){

    }

    public PurchaseMyPurchaseModel(String result) {
        super(result);
    }



    /**
     * Has three outcomes. Code 100 with a readable JSON array gives one model per element, in
     * array order. Code -1 or 100001 gives null. Any other code gives an empty list. A result that
     * fails to parse under code 100 prints its stack trace and also ends in the empty list; for
     * example, code 100 with a non-array body returns an empty list rather than null.
     */
    public  List<PurchaseMyPurchaseModel> obtainList(){
        if (getCode() == 100){
            try {
                JSONArray jsonArray = new JSONArray(result);
                List<PurchaseMyPurchaseModel> list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject  obj = jsonArray.optJSONObject(i);
                    // A new model is built for every element, so the instance obtainList is called
                    // on only supplies the code and the raw result.
                    PurchaseMyPurchaseModel purchaseModel = new PurchaseMyPurchaseModel();
                    purchaseModel.districtName = decodeField(obj.optString("district_name"));
                    purchaseModel.cityName = decodeField(obj.optString("city_name"));
                    purchaseModel.provinceName = decodeField(obj.optString("province_name"));
                    purchaseModel.state = decodeField(obj.optString("state"));
                    purchaseModel.stateName = decodeField(obj.optString("state_name"));
                    purchaseModel.restTime = decodeField(obj.optString("rest_time"));
                    purchaseModel.addTime = decodeField(obj.optString("add_time"));
                    purchaseModel.memo = decodeField(obj.optString("memo"));
                    purchaseModel.unit = decodeField(obj.optString("unit"));
                    purchaseModel.purchaseNum = decodeField(obj.optString("purchase_num"));
                    purchaseModel.saplingName = decodeField(obj.optString("sapling_name"));
                    purchaseModel.purchaseInventoryId = decodeField(obj.optString("purchase_inventory_id"));
                    purchaseModel.mark = decodeField(obj.optString("mark"));
                    list.add(purchaseModel);
                }
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (getCode() == -1 || getCode() == 100001){
            return null;

        }
        return new ArrayList<>();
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

    public String getState() {
        return state;
    }

    public String getRestTime() {
        return restTime;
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

    public String getStateName() {
        return stateName;
    }

    public String getMark() {
        return mark;
    }
}
