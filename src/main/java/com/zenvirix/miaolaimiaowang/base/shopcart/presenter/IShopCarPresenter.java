package com.zenvirix.miaolaimiaowang.base.shopcart.presenter;

import com.zenvirix.miaolaimiaowang.base.shopcart.model.bean.ShopCarMerchantGoodsBean;
import com.zenvirix.miaolaimiaowang.base.shopcart.model.bean.ShopCartMerchantBean;

import java.util.List;

/**
 * 类功能描述：这里是购物车的主页面的显示和逻辑控制接口
 */
public interface IShopCarPresenter {
    /**
     * 页面初始化
     *
     * @param userId 用户id
     */
    public void initData(String userId);

    /**
     * 改变全部的商品的选中状态
     *
     * @param checkState 0表示所有的商品未选中 1表示全部的商品都选中
     */
    public void pChangeShopsCartAllGoodsState(int checkState);

    /**
     * 批量删除购物车内的商品
     *
     * @param userId 用户id
     */
    public void pDeleteShopsCartGoodsBatch(String userId);

    /**
     * 返回当前选中状态的购物车商品数量和总的金额
     *
     * @return 返回数组 第一个 是商品数量，第二个是总的金额
     */
    public String[] pSetShopCarCheckGoodsNumAndMoney();

    /**
     * 去结算处理处理
     */
    public void pGoSettle();

    /**
     * 改变购物车某商家的选中状态
     *
     * @param position 这里是商家的position位置
     */
    public void pChangeMerchantCheckState(int position);

    /**
     * 改变购物车商品的选中状态
     *
     * @param position           商家的选中状态位置
     * @param merchantGoodsIndex 商家的商品位置
     */
    public void pChangeGoodsCheckState(int position, int merchantGoodsIndex);

    /**
     * 商品数量加1
     *
     * @param userId     用户id
     * @param position   商家的选中位置
     * @param goodsIndex 商品位置
     */
    public void pAddGoodsNum(String userId, int position, int goodsIndex);

    /**
     * 商品数量减少一
     *
     * @param userId     用户id
     * @param position   商家的选中位置
     * @param goodsIndex 商品位置
     */
    public void pReduceGoodsNum(String userId, int position, int goodsIndex);

    /**
     * 改变购物车商品的数量
     *
     * @param position   这里是商家的position位置
     * @param goodsIndex 需要改变的商品位置
     * @param shopCarId  购物车id
     * @param buyNum     商品数量
     */
    public void pChangeShopCarGoodsNum(int position, int goodsIndex, String shopCarId, String buyNum);

    /**
     * 改变购物车的选中状态 单独选择每一项
     *
     * @param checkStatus 状态
     */
    public void pChangeShopsCartState(int checkStatus);

    /**
     * 跳转商家页面
     *
     * @param position 这里是商家的position位置
     */
    public void pToMerchantPage(int position);

    /**
     * Deletes one cart item. position is the merchant index and goodsIndex is the index inside
     * that merchant's goods list, as in pAddGoodsNum.
     */
    public void pDeleteShopCarGoodsSingle(String userId, int position, int goodsIndex);

    /**
     * Takes no arguments, so the items to remove must come from state the presenter already holds.
     */
    public void pDeleteShopCarGoodsAfterOrderSuccess();

    /**
     * 清空失效的购物车商品
     *
     * @param userId 用户id
     */
    public void pClearInvalidGoods(String userId);

    public List<ShopCartMerchantBean> getMerchantData();

    /**
     * position is a merchant index, like the other position parameters in this interface.
     */
    public List<ShopCarMerchantGoodsBean> getMerchantGoodsData(int position);

    public List<ShopCarMerchantGoodsBean> getInvalidGoodsData();
}
