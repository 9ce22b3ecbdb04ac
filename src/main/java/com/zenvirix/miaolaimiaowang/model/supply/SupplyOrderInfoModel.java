/*
 * Turns a JSON response into the details of one supply order. The constructor hands the raw string
 * to BaseJsonModel, and obtainSupplyOrderInfoModel then parses the base class's result text and
 * fills this same instance's fields. Each string field goes through decodeField. The nested
 * address object goes to UserAddressInfoModel, and the spec array goes to SupplySpecInfoModel.
 * Call obtainSupplyOrderInfoModel before any getter, or every field is still null; the getters and
 * setters are plain accessors.
 */
package com.zenvirix.miaolaimiaowang.model.supply;

import com.zenvirix.basemoments.model.base.BaseJsonModel;
import com.zenvirix.miaolaimiaowang.base.address.model.UserAddressInfoModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description:订单Model</p>
 **/

public class SupplyOrderInfoModel extends BaseJsonModel {

    /**
     * Every field stays null until obtainSupplyOrderInfoModel succeeds or a setter is called.
     */
    private String requestId;
    private String supplyId;
    private String goodsImage;
    private String goodsName;
    private String goodsPrice;
    private String goodsUnit;
    private String goodsNumber;
    private UserAddressInfoModel addressInfoModel;
    private String modifyPrice;
    private String num;
    private List<SupplySpecInfoModel> specList;

    public SupplyOrderInfoModel(String json) {
        super(json);
    }

    /**
     * Returns this same mutated instance when getCode() is 100 and result parses as a JSON object,
     * and returns null otherwise. Callers must check for null rather than for empty fields.
     */
    public SupplyOrderInfoModel obtainSupplyOrderInfoModel() {
        if (100 == getCode()) {
            try {
                JSONObject obj = new JSONObject(result);
                // optString yields an empty string for a missing key, so a missing key ends up as
                // decodeField's output for an empty string, not as null.
                requestId = decodeField(obj.optString("request_id"));
                supplyId = decodeField(obj.optString("supply_id"));
                goodsImage = decodeField(obj.optString("supply_img"));
                goodsName = decodeField(obj.optString("sapling_name"));
                goodsPrice = decodeField(obj.optString("price"));
                goodsUnit = decodeField(obj.optString("unit_name"));
                goodsNumber = decodeField(obj.optString("number"));
                // The JSON key names differ from the field names: sapling_price fills modifyPrice,
                // and buy_num (on the next line) fills num.
                modifyPrice = decodeField(obj.optString("sapling_price"));
                num = decodeField(obj.optString("buy_num"));
                // optJSONObject gives null when default_address is missing or is not an object,
                // and that null is passed on to obtainAddressInfo unchanged.
                addressInfoModel = new UserAddressInfoModel().obtainAddressInfo(obj.optJSONObject("default_address"));
                // This parser reads supply_spec_id, spec_name, spec_value and unit_name, and
                // returns an empty list when the array is missing.
                specList = new SupplySpecInfoModel().obtainSupplyOrderSpecList(obj.optJSONArray("sapling_spec_list"));
                return this;
            } catch (JSONException e) {
                // The error is only printed, and control falls through to return null, the same
                // result as a code other than 100.
                e.printStackTrace();
            }
        }
        return null;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getSupplyId() {
        return supplyId;
    }

    public void setSupplyId(String supplyId) {
        this.supplyId = supplyId;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsUnit() {
        return goodsUnit;
    }

    public void setGoodsUnit(String goodsUnit) {
        this.goodsUnit = goodsUnit;
    }

    public String getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(String goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public UserAddressInfoModel getAddressInfoModel() {
        return addressInfoModel;
    }

    public void setAddressInfoModel(UserAddressInfoModel addressInfoModel) {
        this.addressInfoModel = addressInfoModel;
    }

    public String getModifyPrice() {
        return modifyPrice;
    }

    public void setModifyPrice(String modifyPrice) {
        this.modifyPrice = modifyPrice;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public List<SupplySpecInfoModel> getSpecList() {
        return specList;
    }

    public void setSpecList(List<SupplySpecInfoModel> specList) {
        this.specList = specList;
    }
}
