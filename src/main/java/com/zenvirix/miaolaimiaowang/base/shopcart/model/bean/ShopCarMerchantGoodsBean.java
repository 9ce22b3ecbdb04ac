/*
 * Holds one cart line item parsed from the server JSON, and turns a JSON array of such items into
 * a list of beans. obtainList builds a fresh bean for each array element and copies every string
 * field through decodeField from its snake_case key. The bean that obtainList is called on only
 * serves as an entry point and is never filled. Apart from the parsed values, each bean carries a
 * local check flag and a buy count, and these are the only two fields with setters.
 */
package com.zenvirix.miaolaimiaowang.base.shopcart.model.bean;

import com.albetia.hhbaseutils.imp.Ignore;
import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购物车内商家的商品信息
 *
 */
public class ShopCarMerchantGoodsBean extends BaseModel {

    /**
     * All parsed fields are kept as strings, including prices, stock and counts, so callers must
     * convert them before doing any arithmetic.
     */
    private String secondSpecificationValueName;
    private String secondSpecificationName;
    private String firstSpecificationValueName;
    private String firstSpecificationName;
    private String addTime;
    private String marketPrice;
    private String stockNum;
    private String goodsPhoto;
    private String buyNum;
    private String goodsPrice;
    private String goodsName;
    private String goodsId;
    private String shopCartId;
    /**
     * 是否被选中 0表示未被选中 1表示被选中
     */
    @Ignore
    private String isCheckIgnore = "0";


    /**
     * A no-argument constructor lets obtainList create one bean per element, and lets an empty
     * bean act as the parser entry point.
     */
    public ShopCarMerchantGoodsBean() {

    }

    /**
     * 解析list
     *
     * @param goodsArray 商品数组
     * @return 商品列表，数组为空时返回空列表
     */
    public List<ShopCarMerchantGoodsBean> obtainList(JSONArray goodsArray) {
        // A null or zero-length array skips parsing and returns a new empty list rather than null,
        // so callers can iterate without a null check.
        if (goodsArray != null && goodsArray.length() != 0) {
            List<ShopCarMerchantGoodsBean> list = new ArrayList<>();
            for (int i = 0; i < goodsArray.length(); i++) {
                // org.json's optString returns an empty string for a missing key rather than null,
                // so an absent field reaches decodeField as an empty string.
                JSONObject itemObj = goodsArray.optJSONObject(i);
                ShopCarMerchantGoodsBean bean = new ShopCarMerchantGoodsBean();
                bean.secondSpecificationValueName = decodeField(itemObj.optString("second_specification_value_name"));
                bean.secondSpecificationName = decodeField(itemObj.optString("second_specification_name"));
                bean.firstSpecificationValueName = decodeField(itemObj.optString("first_specification_value_name"));
                bean.firstSpecificationName = decodeField(itemObj.optString("first_specification_name"));
                bean.addTime = decodeField(itemObj.optString("add_time"));
                bean.marketPrice = decodeField(itemObj.optString("market_price"));
                bean.stockNum = decodeField(itemObj.optString("stock_num"));
                bean.goodsPhoto = decodeField(itemObj.optString("goods_photo"));
                bean.buyNum = decodeField(itemObj.optString("buy_num"));
                bean.goodsPrice = decodeField(itemObj.optString("goods_price"));
                bean.goodsName = decodeField(itemObj.optString("goods_name"));
                bean.goodsId = decodeField(itemObj.optString("goods_id"));
                bean.shopCartId = decodeField(itemObj.optString("shop_cart_id"));
                // Beans are appended in array order, so list index i matches element i of the JSON
                // array.
                list.add(bean);
            }
            return list;
        }
        return new ArrayList<>();
    }

    /**
     * obtainList never sets this flag from the JSON, so every parsed bean starts at "0"
     * (unchecked) until this setter changes it.
     */
    public String getIsCheckIgnore() {
        return isCheckIgnore;
    }

    public void setIsCheckIgnore(String isCheckIgnore) {
        this.isCheckIgnore = isCheckIgnore;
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

    public String getAddTime() {
        return addTime;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getStockNum() {
        return stockNum;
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

    public String getShopCartId() {
        return shopCartId;
    }

    /**
     * buyNum is the only parsed field with a setter, so the count can be changed in place without
     * reparsing the cart.
     */
    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }
}
