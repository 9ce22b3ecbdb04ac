/*
 * Holds the result of placing an order and fills it from the inherited JSON result string. Four
 * obtain methods read four response shapes: a normal order, an upgrade order, an attached-phone
 * order and a bond payment. Each writes only the fields its shape carries and leaves the rest as
 * they were. Parsing happens only when getCode() returns 100; otherwise nothing changes. Every
 * obtain method returns this, so a call can be chained straight after the String constructor.
 */
package com.zenvirix.miaolaimiaowang.model;

import com.zenvirix.basemoments.model.base.BaseJsonModel;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseOrderResultInfoModel extends BaseJsonModel implements Serializable {

    private String orderNo;
    private String orderId;
    private String totalPrice;
    private String userFees;
    private String isSetPayPwd;
    /**
     * payMark is never set by the obtain methods; only setPayMark writes it.
     */
    private int payMark;

    public BaseOrderResultInfoModel() {
    }

    public BaseOrderResultInfoModel(String json) {
        super(json);
    }

    /**
     * 处理正常的订单
     */
    public BaseOrderResultInfoModel obtainOrderResultInfoModel() {
        int code = getCode();
        if (100 == code) {
            try {
                // Keys are read with optString, so a missing key does not throw; only a string
                // that is not a JSON object lands in the catch.
                JSONObject object = new JSONObject(result);
                orderNo = decodeField(object.optString("order_no"));
                orderId = decodeField(object.optString("purchase_order_id"));
                totalPrice = decodeField(object.optString("total_price"));
                userFees = decodeField(object.optString("user_fees"));
                isSetPayPwd = decodeField(object.optString("is_set_pay_pwd"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    /**
     * 处理升级订单
     */
    public BaseOrderResultInfoModel obtainGradeOrderInfoModel() {
        int code = getCode();
        if (100 == code) {
            try {
                JSONObject object = new JSONObject(result);
                // Upgrade responses name their fields differently: order_sn, grade_order_id and
                // price instead of order_no, purchase_order_id and total_price.
                orderNo = decodeField(object.optString("order_sn"));
                orderId = decodeField(object.optString("grade_order_id"));
                totalPrice = decodeField(object.optString("price"));
                userFees = decodeField(object.optString("user_fees"));
                isSetPayPwd = decodeField(object.optString("is_set_pay_pwd"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    /**
     * 处理附属手机的订单
     */
    public BaseOrderResultInfoModel obtainAttachedPhoneOrderInfoModel() {
        int code = getCode();
        if (100 == code) {
            try {
                JSONObject object = new JSONObject(result);
                // Only the order number and the amount to pay are read here; orderId, userFees and
                // isSetPayPwd keep their prior values.
                orderNo = decodeField(object.optString("order_sn"));
                totalPrice = decodeField(object.optString("need_pay_price"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    /**
     * 保证金缴费
     */
    public BaseOrderResultInfoModel obtainBondOrderInfoModel() {
        int code = getCode();
        if (100 == code) {
            try {
                JSONObject object = new JSONObject(result);
                // A bond payment sets only userFees.
                userFees = decodeField(object.optString("user_fees"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public int getPayMark() {
        return payMark;
    }

    public void setPayMark(int payMark) {
        this.payMark = payMark;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getUserFees() {
        return userFees;
    }

    public void setUserFees(String userFees) {
        this.userFees = userFees;
    }

    public String getIsSetPayPwd() {
        return isSetPayPwd;
    }

    public void setIsSetPayPwd(String isSetPayPwd) {
        this.isSetPayPwd = isSetPayPwd;
    }
}
