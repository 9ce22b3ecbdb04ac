/*
 * Carries the fields of a supply order and turns them into request parameters through initReqMap,
 * with no files to upload. Callers fill it with the setters across two pages and the last step
 * adds the code before sending. Fields that are never set go out with their defaults.
 */
package com.zenvirix.miaolaimiaowang.param;

import com.zenvirix.basemoments.param.base.BaseReq;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：供求---提交供应订单（supply/addpurchaseorderinforequest）。
 * 在下单页填好后序列化传到签约页，签约页填入短信验证码后提交。
 */
public class SupplyOrderReq extends BaseReq {
    // 用户ID
    private String userId = "0";
    // 供应（求购）信息ID
    private String requestId = "0";
    // 收货地址ID
    private String addressId = "0";
    // 购买数量
    private String number = "";
    // 备注
    private String memo = "";
    // 短信验证码
    private String code = "";

    /**
     * Every field goes into the map each time, so the defaults "0" and "" are sent for anything
     * never set; the code field is sent under the key verify_code.
     */
    @Override
    public Map<String, String> initReqMap() {
        // A new map is built on each call, so changes made to it do not reach the fields.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("request_id", requestId);
        map.put("address_id", addressId);
        map.put("number", number);
        map.put("memo", memo);
        map.put("verify_code", code);
        return map;
    }

    /**
     * 不上传文件
     */
    @Override
    public Map<String, String> initReqFileMap() {
        return null;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
