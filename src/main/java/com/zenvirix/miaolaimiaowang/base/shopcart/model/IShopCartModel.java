/*
 * Contract for the shopping cart model, which works on cart data it holds. getShopCarJson turns a
 * server result string into cart data. editShopCarInfo changes an item's buy count and
 * deleteShopCarGoods removes an item; both identify the item by cart id and goods id. All three
 * report their outcome through a BaseMVPCallBack. The getters expose the held data as the merchant
 * list, the goods list of the merchant at a given position, and the invalid goods list.
 * setShopCartBean replaces the held data directly.
 */
package com.zenvirix.miaolaimiaowang.base.shopcart.model;

import com.zenvirix.miaolaimiaowang.base.shopcart.ShopCartActivity;
import com.zenvirix.miaolaimiaowang.base.shopcart.base.BaseMVPCallBack;
import com.zenvirix.miaolaimiaowang.base.shopcart.model.bean.ShopCarMerchantGoodsBean;
import com.zenvirix.miaolaimiaowang.base.shopcart.model.bean.ShopCartBean;
import com.zenvirix.miaolaimiaowang.base.shopcart.model.bean.ShopCartMerchantBean;

import java.util.List;

public interface IShopCartModel {
    /**
     * 数据封装
     * @param results
     */
    void getShopCarJson(String results,BaseMVPCallBack<ShopCartActivity> callBack);

    /**
     * 修改数据
     * @param shopCartId
     * @param buyNum
     */
    void editShopCarInfo(String shopCartId,String goodsId,String buyNum,BaseMVPCallBack<ShopCartActivity> callBack);

    /**
     * 删除数据
     * @param shopCartId
     */
    void deleteShopCarGoods(String shopCartId,String goodsId,BaseMVPCallBack<ShopCartActivity> callBack);

    /**
     * 获取购物车商家列表
     * @return
     */
    List<ShopCartMerchantBean> getShopCarMerchantList();

    /**
     * 获取购物车商家商品列表
     * @return
     */
    List<ShopCarMerchantGoodsBean> getShopCarMerchantGoodsList(int merchantPosition);
    /**
     *  获取购物车失效商品的列表
     * @return
     */
    List<ShopCarMerchantGoodsBean> getShopsCartInvalidGoodsList();

    /**
     * 设置购物车数据
     */
    void setShopCartBean(ShopCartBean shopCartBean);


}
