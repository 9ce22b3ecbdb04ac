/*
 * Reads the data shown when confirming a purchase order. If the base class reports code 100, the
 * result text is parsed as one JSON object and seven string keys are copied through decodeField.
 * The "default_address" object is handed to UserAddressInfoModel's parser. Any other code leaves
 * every field null, and obtainModel always returns this instance, so the call can be chained after
 * the constructor.
 */
package com.zenvirix.miaolaimiaowang.model.purchase;

import com.zenvirix.miaolaimiaowang.base.address.model.UserAddressInfoModel;
import com.zenvirix.miaolaimiaowang.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 建立采购订单上边model
 */
public class PurchaseOrderSureModel extends BaseModel {
    //    number 数量
//    sapling_name 名称
//    unit_name 单位
//    price 价格
//    offer_img 供应报价图片
//    offer_id 供应报价编号
//    purchase_request_id 采购需求编号
    private String number;
    private String saplingName;
    private String unitName;
    private String price;
    private String offerImg;
    private String offerId;
    private String purchaseRequestId;
    /**
     * Built from the "default_address" object by UserAddressInfoModel; what it holds when the
     * response has no such object depends on that parser.
     */
    private UserAddressInfoModel defaultAddress;

    public PurchaseOrderSureModel(String json) {
        super(json);
    }

    public PurchaseOrderSureModel obtainModel() {
        //判断code是否为100
        if (getCode() == 100) {
            try {
                JSONObject object = new JSONObject(result);
                number = decodeField(object.optString("number"));
                saplingName = decodeField(object.optString("sapling_name"));
                unitName = decodeField(object.optString("unit_name"));
                price = decodeField(object.optString("price"));
                offerImg = decodeField(object.optString("offer_img"));
                offerId = decodeField(object.optString("offer_id"));
                purchaseRequestId = decodeField(object.optString("purchase_request_id"));
                defaultAddress = new UserAddressInfoModel().obtainAddressInfo(object.optJSONObject("default_address"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public String getNumber() {
        return number;
    }

    public String getSaplingName() {
        return saplingName;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getPrice() {
        return price;
    }

    public String getOfferImg() {
        return offerImg;
    }

    public String getOfferId() {
        return offerId;
    }

    public String getPurchaseRequestId() {
        return purchaseRequestId;
    }

    public UserAddressInfoModel getDefaultAddress() {
        return defaultAddress;
    }
}
