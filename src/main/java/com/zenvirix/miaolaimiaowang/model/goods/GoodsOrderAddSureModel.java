/*
 * Reads the reply to an order submission, storing the amount to pay, order id and order number
 * from the inherited result text into this same instance. obtainModel returns this whether or not
 * parsing succeeds. After a code other than 100 or a parse failure, the getters return null.
 */
package com.zenvirix.miaolaimiaowang.model.goods;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import org.json.JSONObject;

/**
 * 说明：提交订单后成功的model
 */

public class GoodsOrderAddSureModel extends BaseModel {

    private String needPayPrice;
    private String orderId;
    private String orderSn;

    public GoodsOrderAddSureModel(String json) {
        super(json);
    }

    public GoodsOrderAddSureModel obtainModel() {
        if (getCode() == 100) {
            try {
                JSONObject object = new JSONObject(result);
                needPayPrice = decodeField(object.optString("need_pay_price"));
                orderId = decodeField(object.optString("order_id"));
                orderSn = decodeField(object.optString("order_sn"));
            } catch (Exception e) {
            }
        }
        return this;
    }

    public String getNeedPayPrice() {
        return needPayPrice;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }
}
