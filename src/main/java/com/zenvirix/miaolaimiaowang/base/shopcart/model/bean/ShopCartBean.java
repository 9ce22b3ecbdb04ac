/*
 * Holds a whole cart response and parses the inherited result text into a merchant list and an
 * invalid-goods list. Both lists are built by the obtainList methods of the other bean classes.
 */
package com.zenvirix.miaolaimiaowang.base.shopcart.model.bean;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.List;

import org.json.JSONObject;

/**
 * 类功能描述：购物车数据
 */
public class ShopCartBean extends BaseModel {

    /**
     * 购物车内的有商品的商家信息
     */
    private List<ShopCartMerchantBean> merchantList;
    /**
     * 购物车内已经失效的商品
     */
    private List<ShopCarMerchantGoodsBean> invalidGoodsList;

    public ShopCartBean() {
        super();
    }

    public ShopCartBean(String responceResult) {
        super(responceResult);
    }

    /**
     * Returns this only when getCode() is 100 and parsing succeeds. Any other code, or any
     * exception thrown during parsing, yields null, so callers must check for null. optJSONArray
     * gives null for a missing key, and obtainList turns that into an empty list.
     */
    public ShopCartBean obtainModel() {
        if (getCode() == 100) {
            try {
                JSONObject obj = new JSONObject(result);
                merchantList = new ShopCartMerchantBean().obtainList(obj.optJSONArray("merchant_list"));
                invalidGoodsList = new ShopCarMerchantGoodsBean().obtainList(obj.optJSONArray("invalid_goods_list"));
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
        return this;
    }

    public List<ShopCartMerchantBean> getMerchantList() {
        return merchantList;
    }

    public List<ShopCarMerchantGoodsBean> getInvalidGoodsList() {
        return invalidGoodsList;
    }

}
