/*
 * Collects the fields of a new online stock-purchase request and turns them into name/value pairs
 * through getNameValueList, the method HHAbsNameValueModel subclasses override. Callers fill the
 * fields with setters first. The pair list is built fresh from the current values on each call, so
 * a later setter call shows up in the next list. No field is checked, converted or given a
 * default.
 */
package com.zenvirix.miaolaimiaowang.model.purchase;

import com.albetia.hhbaseutils.model.HHAbsNameValueModel;
import com.albetia.hhbaseutils.model.HHBasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增网络购苗参数
 */

public class PurchaseAddPurchaseNurseryParamModel extends HHAbsNameValueModel{
    /**
     * Each field maps to one request key: saplingName to sapling_name, purchaseNum to
     * purchase_num, saplingKindId to sapling_kind_id and plantStateId to plant_state_id; unit,
     * details and memo keep their own names.
     */
    private String saplingName;
    private String purchaseNum;
    private String unit;
    private String saplingKindId;
    private String details;
    private String plantStateId;
    private String memo;

    @Override
    public List<HHBasicNameValuePair> getNameValueList() {
        // A new list is returned each time, holding exactly seven pairs in a fixed order. A field
        // that was never set goes in with a null value rather than being left out. For example,
        // with only saplingName set to "pine", the list is sapling_name=pine followed by six pairs
        // whose values are null.
        List<HHBasicNameValuePair> params = new ArrayList<>();
        HHBasicNameValuePair param2 = new HHBasicNameValuePair("sapling_name",saplingName);
        HHBasicNameValuePair param3 = new HHBasicNameValuePair("purchase_num", purchaseNum);
        HHBasicNameValuePair param4 = new HHBasicNameValuePair("unit",unit);
        HHBasicNameValuePair param5 = new HHBasicNameValuePair("sapling_kind_id",saplingKindId);
        HHBasicNameValuePair param6 = new HHBasicNameValuePair("details",details);
        HHBasicNameValuePair param7 = new HHBasicNameValuePair("plant_state_id",plantStateId);
        HHBasicNameValuePair param8 = new HHBasicNameValuePair("memo",memo);
        params.add(param2);
        params.add(param3);
        params.add(param4);
        params.add(param5);
        params.add(param6);
        params.add(param7);
        params.add(param8);
        return params;
    }

    public String getSaplingName() {
        return saplingName;
    }

    public void setSaplingName(String saplingName) {
        this.saplingName = saplingName;
    }

    public String getPurchaseNum() {
        return purchaseNum;
    }

    public void setPurchaseNum(String purchaseNum) {
        this.purchaseNum = purchaseNum;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSaplingKindId() {
        return saplingKindId;
    }

    public void setSaplingKindId(String saplingKindId) {
        this.saplingKindId = saplingKindId;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getPlantStateId() {
        return plantStateId;
    }

    public void setPlantStateId(String plantStateId) {
        this.plantStateId = plantStateId;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    @Override
    public String toString() {
        // Lists all seven fields in the same order as the request pairs, quoting each value; an
        // unset field prints as 'null'.
        return "PurchaseAddPurchaseNurseryParamModel{" +
                "saplingName='" + saplingName + '\'' +
                ", purchaseNum='" + purchaseNum + '\'' +
                ", unit='" + unit + '\'' +
                ", saplingKindId='" + saplingKindId + '\'' +
                ", details='" + details + '\'' +
                ", plantStateId='" + plantStateId + '\'' +
                ", memo='" + memo + '\'' +
                '}';
    }
}
