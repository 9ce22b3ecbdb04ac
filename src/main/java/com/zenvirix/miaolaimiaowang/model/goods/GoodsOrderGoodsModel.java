/*
 * Describes one goods line of an order detail: id, name, price, buy count, photo, two
 * specification names and values, and the is_comment flag. obtainList builds one new instance per
 * element of a JSON array passed in, as GoodsOrderDetailsModel does with goods_list, and returns
 * them in array order. The class implements Serializable and has public setters for every field,
 * so entries can also be built or changed by hand, and setIsComment can change the flag after
 * parsing.
 */
package com.zenvirix.miaolaimiaowang.model.goods;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 说明：商品信息
 */

public class GoodsOrderGoodsModel extends BaseModel implements Serializable {

    /**
     * 商品ID
     */
    private String goodsId;
    /**
     * 商品名称
     */
    private String goodsName;
    /**
     * 商品价格
     */
    private String goodsPrice;
    /**
     * 商品购买数量
     */
    private String buyNum;
    /**
     * 商品图片
     */
    private String goodsPhoto;
    /**
     * 第一规格名称
     */
    private String firstSpecificationName;
    /**
     * 第一规格值名称
     */
    private String firstSpecificationValueName;
    /**
     * 第二规格名称
     */
    private String secondSpecificationName;
    /**
     * 第二规格值名称
     */
    private String secondSpecificationValueName;
    /**
     * 0 未评论 1 评论
     */
    private String isComment;

    /**
     * Used inside obtainList for each element; every field stays null until it is assigned.
     */
    public GoodsOrderGoodsModel() {
    }

    /**
     * Reads only the given array, not this instance, so it can be called on a throwaway instance.
     * It returns null, not an empty list, for a null or empty array. It also returns null when any
     * element throws, so one bad element discards the whole list. For example, take an array of
     * three whose second entry is not an object: optJSONObject gives null, the optString call on
     * it throws, and the method returns null instead of a one-item list.
     */
    public List<GoodsOrderGoodsModel> obtainList(JSONArray array) {

        if (array != null && array.length() > 0) {

            try {
                // The list is built locally and returned only after every element succeeds, so no
                // partial list escapes.
                List<GoodsOrderGoodsModel> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {

                    JSONObject jsonObject = array.optJSONObject(i);
                    GoodsOrderGoodsModel model = new GoodsOrderGoodsModel();
                    model.goodsId = decodeField(jsonObject.optString("goods_id"));
                    model.goodsName = decodeField(jsonObject.optString("goods_name"));
                    model.goodsPrice = decodeField(jsonObject.optString("goods_price"));
                    model.buyNum = decodeField(jsonObject.optString("buy_num"));
                    model.goodsPhoto = decodeField(jsonObject.optString("goods_photo"));
                    model.firstSpecificationName = decodeField(jsonObject.optString("first_specification_name"));
                    model.firstSpecificationValueName = decodeField(jsonObject.optString("first_specification_value_name"));
                    model.secondSpecificationName = decodeField(jsonObject.optString("second_specification_name"));
                    model.secondSpecificationValueName = decodeField(jsonObject.optString("second_specification_value_name"));
                    // The flag is stored as decoded text, with no check on its value.
                    model.isComment =  decodeField(jsonObject.optString("is_comment"));
                    list.add(model);
                }
                return list;
            } catch (Exception e) {
            }

        }
        return null;
    }

    public String getIsComment() {
        return isComment;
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


    /**
     * Each setter changes only this entry. Entries in a list from obtainList are separate objects,
     * so setting a field on one leaves the others unchanged.
     */
    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public void setSecondSpecificationValueName(String secondSpecificationValueName) {
        this.secondSpecificationValueName = secondSpecificationValueName;
    }

    public void setSecondSpecificationName(String secondSpecificationName) {
        this.secondSpecificationName = secondSpecificationName;
    }

    public void setFirstSpecificationValueName(String firstSpecificationValueName) {
        this.firstSpecificationValueName = firstSpecificationValueName;
    }

    public void setFirstSpecificationName(String firstSpecificationName) {
        this.firstSpecificationName = firstSpecificationName;
    }

    public void setGoodsPhoto(String goodsPhoto) {
        this.goodsPhoto = goodsPhoto;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
}
