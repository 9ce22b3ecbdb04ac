/*
 * Fills the offering user's profile and address fields from the "user_info" JSON object.
 * obtainModel copies eleven string keys through decodeField onto this instance and returns it, so
 * the caller can assign it in one expression.
 */
package com.zenvirix.miaolaimiaowang.model.purchase;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import org.json.JSONObject;

/**
 * 报价详情模式类
 */
public class PurchaseOfferDetailsUserModel extends BaseModel {
    private String userId;
    private String company;
    private String headImg;
    private String consignee;
    /**
     * The province, city and district names and addressDetail are stored as separate strings; no
     * combined address is built in this class.
     */
    private String provinceName;
    private String cityName;
    private String districtName;
    private String addressDetail;
    private String gradeName;
    private String telphone;
    private String userLevelId;

    /**
     * Requires a non-null object; a missing key gives an empty string from optString, so the field
     * is set from that rather than left null.
     */
    public PurchaseOfferDetailsUserModel obtainModel(JSONObject object) {
        userId = decodeField(object.optString("user_id"));
        company = decodeField(object.optString("company"));
        headImg = decodeField(object.optString("head_img"));
        consignee = decodeField(object.optString("consignee"));
        provinceName = decodeField(object.optString("province_name"));
        districtName = decodeField(object.optString("district_name"));
        cityName = decodeField(object.optString("city_name"));
        addressDetail = decodeField(object.optString("address_detail"));
        gradeName = decodeField(object.optString("grade_name"));
        telphone = decodeField(object.optString("telphone"));
        userLevelId = decodeField(object.optString("user_level_id"));
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public String getCompany() {
        return company;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getUserLevelId() {
        return userLevelId;
    }
}
