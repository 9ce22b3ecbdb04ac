/*
 * Holds one merchant in the cart together with its goods, and parses a JSON array of merchants
 * into a list. For each element, obtainList copies the logo, name and id through decodeField. It
 * hands the nested goods_list array to ShopCarMerchantGoodsBean.obtainList, so a merchant with no
 * goods array gets an empty goods list.
 */
package com.zenvirix.miaolaimiaowang.base.shopcart.model.bean;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购物车内商家信息
 *
 */
public class ShopCartMerchantBean extends BaseModel {

    /**
     * obtainList sets this to a non-null list, which is empty when goods_list is missing or empty.
     * On a bean made with the bare constructor it stays null.
     */
    private List<ShopCarMerchantGoodsBean> goodsList;
    private String merchantLogo;
    private String merchantName;
    private String merchantId;
    /**
     * 是否被选中 0表示未被选中 1表示被选中
     */
    private String isCheckIgnore = "0";

    public ShopCartMerchantBean() {

    }

    /**
     * Follows the same contract as the goods parser: a null or empty array returns a new empty
     * list, and merchants keep their array order.
     */
    public List<ShopCartMerchantBean> obtainList(JSONArray merchantArray) {
        if (merchantArray != null && merchantArray.length() != 0) {
            List<ShopCartMerchantBean> list = new ArrayList<>();
            for (int i = 0; i < merchantArray.length(); i++) {
                JSONObject itemObj = merchantArray.optJSONObject(i);
                ShopCartMerchantBean bean = new ShopCartMerchantBean();
                bean.merchantLogo = decodeField(itemObj.optString("merchant_logo"));
                bean.merchantName = decodeField(itemObj.optString("merchant_name"));
                bean.merchantId = decodeField(itemObj.optString("merchant_id"));
                bean.goodsList = new ShopCarMerchantGoodsBean().obtainList(itemObj.optJSONArray("goods_list"));
                list.add(bean);
            }
            return list;
        }
        return new ArrayList<>();
    }


    public List<ShopCarMerchantGoodsBean> getGoodsList() {
        return goodsList;
    }

    public String getMerchantLogo() {
        return merchantLogo;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantId() {
        return merchantId;
    }

    /**
     * obtainList never sets this flag, so each parsed merchant starts at "0" (unchecked) until
     * setIsCheckIgnore changes it.
     */
    public String getIsCheckIgnore() {
        return isCheckIgnore;
    }

    public void setIsCheckIgnore(String isCheckIgnore) {
        this.isCheckIgnore = isCheckIgnore;
    }

}
