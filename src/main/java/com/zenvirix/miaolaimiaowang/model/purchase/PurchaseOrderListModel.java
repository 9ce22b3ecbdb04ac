/*
 * Parses a list of purchase orders from a response whose result text is a JSON array. Each order
 * gets both the buyer's fields ("user_id", "nick_name", "head_img") and the supplier's fields with
 * the "supply_" prefix. obtainList follows the same code rules as the offer list: code 100 parses,
 * codes -1 and 100001 return null, and any other code or a parse failure returns an empty list.
 * Every value is passed through decodeField and stored as a string.
 */
package com.zenvirix.miaolaimiaowang.model.purchase;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采购订单列表model类
 */
public class PurchaseOrderListModel extends BaseModel {
    //    user_id 用户编号
//    nick_name 用户昵称
//    head_img 用户头像
//    supply_user_id 供应方编号
//    supply_nick_name 供应方昵称
//    supply_head_img 供应方头像
//    order_state_name 订单状态名称
//    unit_name 单位
//    sapling_name 苗木名称
//    price 供应价格
//    supply_img 供应缩略图
//    number 数量
//    order_state 订单状态
//    add_time 下单时间
//    total_price 总价
//    order_no 订单号
//    purchase_order_id 订单编号
//    contract_file_url 合同地址
    private String userId;
    /**
     * userNickName and userHeadImg are filled from the unprefixed "nick_name" and "head_img" keys,
     * so they go with the user named by "user_id" and not with the supplier.
     */
    private String userNickName;
    private String userHeadImg;
    private String supplyUserId;
    private String supplyUserNickName;
    private String supplyUserHeadImg;
    private String orderStateName;
    private String unitName;
    private String saplingName;
    /**
     * price from "price" and totalPrice from "total_price" are both stored as received strings;
     * totalPrice is not computed from price and number.
     */
    private String price;
    private String supplyImg;
    private String number;
    private String orderState;
    private String addTime;
    private String totalPrice;
    private String orderNo;
    private String purchaseOrderId;
    /**
     * Filled from the "contract_file_url" key rather than a key named after the field; the setter
     * lets callers replace it after parsing.
     */
    private String contractUrl;

    public PurchaseOrderListModel() {
    }

    public PurchaseOrderListModel(String json) {
        super(json);
    }

    public List<PurchaseOrderListModel> obtainList() {
        List<PurchaseOrderListModel> modelList = null;
        if (getCode() == 100) {
            try {
                // The list exists before the array is parsed. If parsing throws, the catch still
                // assigns a fresh empty list, so the result is never null when the code is 100.
                modelList = new ArrayList<>();
                JSONArray array = new JSONArray(result);
                // Elements are turned into models in array order, one new instance per element;
                // the fields of the instance obtainList is called on are never set.
                for (int i = 0; i < array.length(); i++) {
                    PurchaseOrderListModel model = new PurchaseOrderListModel();
                    JSONObject object = array.optJSONObject(i);
                    model.orderStateName = decodeField(object.optString("order_state_name"));
                    model.unitName = decodeField(object.optString("unit_name"));
                    model.saplingName = decodeField(object.optString("sapling_name"));
                    model.price = decodeField(object.optString("price"));
                    model.supplyImg = decodeField(object.optString("supply_img"));
                    model.number = decodeField(object.optString("number"));
                    model.orderState = decodeField(object.optString("order_state"));
                    model.addTime = decodeField(object.optString("add_time"));
                    model.totalPrice = decodeField(object.optString("total_price"));
                    model.orderNo = decodeField(object.optString("order_no"));
                    model.purchaseOrderId = decodeField(object.optString("purchase_order_id"));
                    model.userId = decodeField(object.optString("user_id"));
                    model.userNickName = decodeField(object.optString("nick_name"));
                    model.userHeadImg = decodeField(object.optString("head_img"));
                    model.supplyUserId = decodeField(object.optString("supply_user_id"));
                    model.supplyUserNickName = decodeField(object.optString("supply_nick_name"));
                    model.supplyUserHeadImg = decodeField(object.optString("supply_head_img"));
                    model.contractUrl = decodeField(object.optString("contract_file_url"));

                    modelList.add(model);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                modelList = new ArrayList<>();
            }
        } else if (getCode() == -1 || getCode() == 100001) {
            modelList = null;
        } else {
            modelList = new ArrayList<>();
        }
        return modelList;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public String getSupplyUserId() {
        return supplyUserId;
    }

    public String getSupplyUserNickName() {
        return supplyUserNickName;
    }

    public String getSupplyUserHeadImg() {
        return supplyUserHeadImg;
    }

    public String getOrderStateName() {
        return orderStateName;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getSaplingName() {
        return saplingName;
    }

    public String getPrice() {
        return price;
    }

    public String getSupplyImg() {
        return supplyImg;
    }

    public String getNumber() {
        return number;
    }

    public String getOrderState() {
        return orderState;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    /**
     * 获取订单号码
     */
    public String getOrderNo() {
        return orderNo;
    }

    public String getPurchaseOrderId() {
        return purchaseOrderId;
    }

    public String getContractUrl() {
        return contractUrl;
    }

    public void setContractUrl(String contractUrl) {
        this.contractUrl = contractUrl;
    }
}
