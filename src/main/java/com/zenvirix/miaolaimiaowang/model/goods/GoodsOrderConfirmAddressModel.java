/*
 * Holds one address entry (address id, consignee, phone, detail) filled from a JSON object that a
 * caller passes in, as GoodsOrderConfirmModel does for its default address.
 */
package com.zenvirix.miaolaimiaowang.model.goods;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 说明：默认显示的地址
 */

public class GoodsOrderConfirmAddressModel extends BaseModel implements
        Serializable {

    private String userAddressId;
    private String consignee;
    private String telphone;
    private String addressDetail;

    /**
     * Returns this after filling the four fields, or null when a read throws. A null object makes
     * the first optString call throw, so a missing address object becomes a null model rather than
     * an empty one. Missing keys inside a present object reach decodeField as empty strings.
     */
    public GoodsOrderConfirmAddressModel obtainModel(JSONObject object) {

        try {
            userAddressId = decodeField(object.optString("user_address_id"));
            consignee = decodeField(object.optString("consignee"));
            telphone = decodeField(object.optString("telphone"));
            addressDetail = decodeField(object.optString("address_detail"));
        } catch (Exception e) {
            return null;
        }
        return this;
    }

    public String getUserAddressId() {
        return userAddressId;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getAddressDetail() {
        return addressDetail;
    }
}
