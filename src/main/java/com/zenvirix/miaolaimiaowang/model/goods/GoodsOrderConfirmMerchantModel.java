/*
 * Holds the merchant's logo, id and name for an order confirmation, filled from a JSON object
 * handed to obtainModel. obtainModel returns this on success and null if a read throws, for
 * example when GoodsOrderConfirmModel passes null because merchant_info was missing.
 */
package com.zenvirix.miaolaimiaowang.model.goods;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 说明：所属商家的基本信息
 */

public class GoodsOrderConfirmMerchantModel extends BaseModel implements Serializable {

    private String merchantLogo;
    private String merchantId;
    private String merchantName;

    public GoodsOrderConfirmMerchantModel obtainModel(JSONObject object) {
        try {
            merchantLogo = decodeField(object.optString("merchant_logo"));
            merchantId = decodeField(object.optString("merchant_id"));
            merchantName = decodeField(object.optString("merchant_name"));
        } catch (Exception e) {
            return null;
        }
        return this;
    }

    public String getMerchantLogo() {
        return merchantLogo;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }
}
