/*
 * Parses the order confirmation response for a direct purchase: total price, logistics, points
 * data and three nested parts for default address, goods and merchant. The constructor hands the
 * raw JSON to BaseModel. obtainModel then reads the inherited result text as one JSON object,
 * copies the scalar fields, and passes each nested object to the obtainModel of a fresh sub-model.
 * Callers get back either this instance or null.
 */
package com.zenvirix.miaolaimiaowang.model.goods;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 说明：直接购买的商品确认订单界面的model
 */

public class GoodsOrderConfirmModel extends BaseModel implements Serializable {

    //订单总价
    private String totalPrice;

    //物流费用
    private String logisticsFees;

    //物流名称
    private String logisticsName;

    //物流id
    private String logisticsId;

    //默认地址
    private GoodsOrderConfirmAddressModel defaultAddressInfo;

    //商品的简要信息
    private GoodsOrderConfirmGoodsModel goodsInfo;

    //所属商家的基本信息
    private GoodsOrderConfirmMerchantModel merchantInfo;
    //可抵扣多少钱
    private String deduction;
    //用户享有的积分
    private String userPoint;
    //购买的钱用户会获得多钱积分
    private String isSet;

    public GoodsOrderConfirmModel(String jsonString) {
        super(jsonString);
    }

    /**
     * Returns this only for code 100 with a result that parses as a JSON object. Any other code,
     * or a parse failure, returns null, so callers must check. A missing nested object does not
     * make this method fail: optJSONObject gives null, the sub-model's obtainModel catches the
     * resulting exception and returns null, and only that getter returns null. For example, a body
     * without merchant_info still yields this instance, with getMerchantInfo() returning null.
     */
    public GoodsOrderConfirmModel obtainModel() {

        if (getCode() == 100) {
            try {
                JSONObject object = new JSONObject(result);
                totalPrice = decodeField(object.optString("total_price"));
                logisticsName = decodeField(object.optString("logistics_name"));
                logisticsFees = decodeField(object.optString("logistics_fees"));
                logisticsId = decodeField(object.optString("logistics_id"));
                isSet = decodeField(object.optString("is_set"));
                deduction = decodeField(object.optString("deduction"));
                userPoint = decodeField(object.optString("user_point"));
                // Each sub-model is a new instance, so nothing is shared with earlier calls, and
                // the three reads do not depend on one another's order.
                defaultAddressInfo = new GoodsOrderConfirmAddressModel().obtainModel(object.optJSONObject("default_address_info"));
                goodsInfo = new GoodsOrderConfirmGoodsModel().obtainModel(object.optJSONObject("goods_info"));
                merchantInfo = new GoodsOrderConfirmMerchantModel().obtainModel(object.optJSONObject("merchant_info"));
                return this;
            } catch (Exception e) {
            }
        }

        return null;
    }

    public String getUserPoint() {
        return userPoint;
    }

    public String getDeduction() {
        return deduction;
    }

    public String getIsSet() {
        return isSet;
    }

    public String getLogisticsId() {
        return logisticsId;
    }

    public String getLogisticsFees() {
        return logisticsFees;
    }

    public String getLogisticsName() {
        return logisticsName;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public GoodsOrderConfirmAddressModel getDefaultAddressInfo() {
        return defaultAddressInfo;
    }

    public GoodsOrderConfirmGoodsModel getGoodsInfo() {
        return goodsInfo;
    }

    public GoodsOrderConfirmMerchantModel getMerchantInfo() {
        return merchantInfo;
    }
}
