/*
 * Holds the brief goods details of an order confirmation: id, name, price, buy count, photo and
 * two specification groups with value names and value ids. It is filled from a JSON object passed
 * to obtainModel, as GoodsOrderConfirmModel does with goods_info. It implements Serializable, and
 * all of its own fields are strings.
 */
package com.zenvirix.miaolaimiaowang.model.goods;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 说明：商品的简要信息
 */

public class GoodsOrderConfirmGoodsModel extends BaseModel implements
        Serializable {
    private String goodsId;
    private String goodsName;
    private String goodsPrice;
    private String buyNum;
    private String goodsPhoto;
    private String firstSpecificationName;
    private String firstSpecificationValueName;
    private String secondSpecificationName;
    private String secondSpecificationValueName;
    private String firstSpecificationValueId;
    private String secondSpecificationValueId;

    /**
     * Fills this instance and returns it, or returns null if any read throws, for example when
     * object is null because goods_info was absent. If a later read fails, fields set before it
     * keep their values on this instance, but the caller only gets null. Every value is read with
     * optString, so a missing key gives an empty string rather than an exception.
     */
    public GoodsOrderConfirmGoodsModel obtainModel(JSONObject object) {
        try {
            goodsId = decodeField(object.optString("goods_id"));
            goodsName = decodeField(object.optString("goods_name"));
            goodsPrice = decodeField(object.optString("goods_price"));
            buyNum = decodeField(object.optString("buy_num"));
            goodsPhoto = decodeField(object.optString("goods_photo"));
            firstSpecificationName = decodeField(object.optString("first_specification_name"));
            firstSpecificationValueName = decodeField(object.optString("first_specification_value_name"));
            secondSpecificationName = decodeField(object.optString("second_specification_name"));
            secondSpecificationValueName = decodeField(object.optString("second_specification_value_name"));
            // The two value ids are read last. They are the only fields here that
            // GoodsOrderGoodsModel lacks; that class carries is_comment instead.
            firstSpecificationValueId = decodeField(object.optString("first_specification_value_id"));
            secondSpecificationValueId = decodeField(object.optString("second_specification_value_id"));
            return this;
        } catch (Exception e) {
            return null;
        }
    }

    public String getSecondSpecificationValueId() {
        return secondSpecificationValueId;
    }

    public String getFirstSpecificationValueId() {
        return firstSpecificationValueId;
    }

    public String getSecondSpecificationValueName() {
        return secondSpecificationValueName;
    }

    public String getSecondSpecificationName() {
        return secondSpecificationName;
    }

    public String getFirstSpecificationValueName() {
        return firstSpecificationValueName;
    }

    public String getFirstSpecificationName() {
        return firstSpecificationName;
    }

    public String getGoodsPhoto() {
        return goodsPhoto;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsId() {
        return goodsId;
    }
}
