/*
 * Fills one offer's detail fields from the "offer_info" JSON object. obtainModel copies fourteen
 * string keys, each through decodeField, onto this instance and returns it for chaining. The
 * getters then expose the values unchanged.
 */
package com.zenvirix.miaolaimiaowang.model.purchase;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import org.json.JSONObject;

/**
 * 报价详情模式类
 */
public class PurchaseOfferDetailsOfferModel extends BaseModel {
    //add_time  发布时间
    //offer_state  报价状态
    //memo   备注
    //district_name 发货地区
    //city_name 发货地市级
    //province_name 发货地省
    //number 采购数量
    //unit_price 供应单价
    //offer_id 报价编号
    private String addTime;
    /**
     * offerState holds the raw state value from "offer_state" while offerStateName holds the
     * display text from "offer_state_name"; they are stored separately and neither is derived from
     * the other here.
     */
    private String offerState;
    private String memo;
    private String districtName;
    private String cityName;
    private String provinceName;
    /**
     * number, unitPrice and totalPrice are kept as strings exactly as decoded, so no arithmetic
     * happens here; totalPrice comes from the response rather than being computed as number times
     * unitPrice.
     */
    private String number;
    private String unitPrice;
    private String offerId;
    private String purchaseInventoryId;
    private String saplingName;
    private String unit;
    private String offerStateName;
    private String totalPrice;

    /**
     * The object must be non-null; a key absent from it comes back from optString as an empty
     * string, so that field is set from decodeField of that string rather than left null.
     */
    public PurchaseOfferDetailsOfferModel obtainModel(JSONObject object) {
        addTime = decodeField(object.optString("add_time"));
        offerState = decodeField(object.optString("offer_state"));
        memo = decodeField(object.optString("memo"));
        districtName = decodeField(object.optString("district_name"));
        cityName = decodeField(object.optString("city_name"));
        provinceName = decodeField(object.optString("province_name"));
        number = decodeField(object.optString("number"));
        unitPrice = decodeField(object.optString("unit_price"));
        offerId = decodeField(object.optString("offer_id"));
        purchaseInventoryId = decodeField(object.optString("purchase_inventory_id"));
        saplingName = decodeField(object.optString("sapling_name"));
        unit = decodeField(object.optString("unit"));
        offerStateName = decodeField(object.optString("offer_state_name"));
        totalPrice = decodeField(object.optString("total_price"));
        return this;
    }


    public String getAddTime() {
        return addTime;
    }

    public String getOfferState() {
        return offerState;
    }

    public String getMemo() {
        return memo;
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

    public String getNumber() {
        return number;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getOfferId() {
        return offerId;
    }

    public String getUnit() {
        return unit;
    }

    public String getSaplingName() {
        return saplingName;
    }

    public String getOfferStateName() {
        return offerStateName;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getPurchaseInventoryId() {
        return purchaseInventoryId;
    }
}
