/*
 * Holds the delivery contact of an order (consignee, phone, address), filled from the
 * order_address_info object that GoodsOrderDetailsModel passes in. Unlike the confirmation address
 * model, it reads each key through the two-argument decodeField. obtainModel returns this, or null
 * if any read throws.
 */
package com.zenvirix.miaolaimiaowang.model.goods;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import org.json.JSONObject;

/**
 * 说明：订单收货信息
 */

public class GoodsOrderDetailsAddressModel extends BaseModel {

    //收货人姓名
    private String consignee;
    //收货人电话
    private String telphone;
    //收货人地址
    private String address;

    public GoodsOrderDetailsAddressModel obtainModel(JSONObject object) {
        try {
            consignee = decodeField(object, "consignee");
            telphone = decodeField(object, "telphone");
            address = decodeField(object, "address");
        } catch (Exception e) {
            return null;
        }
        return this;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getAddress() {
        return address;
    }
}
