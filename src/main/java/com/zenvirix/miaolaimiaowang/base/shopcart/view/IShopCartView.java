/*
 * Contract that a shopping-cart screen fulfils so other code can drive it. It covers switching
 * between normal and edit mode, setting the check-all state, showing toasts, progress and
 * empty-data hints, and loading merchant pages and invalid goods into the list. It also shows the
 * selected count and total, and hands off a confirm-order payload as a JSON string or navigates to
 * a merchant. Mode values are plain ints checked only through the source-retention annotations
 * below.
 */
package com.zenvirix.miaolaimiaowang.base.shopcart.view;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.miaolaimiaowang.base.shopcart.model.bean.ShopCarMerchantGoodsBean;
import com.zenvirix.miaolaimiaowang.base.shopcart.model.bean.ShopCartMerchantBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 购物车视图接口
 */
public interface IShopCartView {

    /**
     * Retained only in source, so this annotation exists just for compile-time and lint checks of
     * the int passed to vChangeShopsCartState; at runtime the value is a bare int.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ShopsCartState {
        /**
         * Default cart display.
         */
        int NORMAl = 0;
        /**
         * Edit mode of the cart.
         */
        int EDIT = 1;
    }

    /**
     * Source-only int marker for the check-all state passed to vChangeShopsCartAllGoodsState.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ShopsCartAllGoodsState {
        /**
         * Every goods item is checked.
         */
        int CHECK = 0;
        /**
         * Every goods item is unchecked.
         */
        int UNCHECK = 1;
    }

    /**
     * 改变购物车状态
     *
     * @param state{@link IShopCartView.ShopsCartState}
     */
    void vChangeShopsCartState(@IShopCartView.ShopsCartState int state);

    /**
     * 改变购物车中所有商品的选中状态
     *
     * @param state{@link ShopsCartAllGoodsState}
     */
    void vChangeShopsCartAllGoodsState(int state);

    /**
     * 显示TOAST
     */
    void vShowToast(String msg);

    /**
     * 显示TOAST
     */
    void vShowToast(int strId);

    /**
     * 显示等待
     */
    void vShowProgressDialog(int strId);

    /**
     * 隐藏等待
     */
    void vDismissProgressDialog();

    /**
     * 设置无数据提示
     */
    void vSetNodataHint(String message);

    /**
     * 设置分页信息
     */
    void vSetPageInfo(List<ShopCartMerchantBean> merchantList);

    /**
     * 改变加载状态
     */
    void vChangeLoadState(HHLoadState loadState);

    /**
     * 设置失效商品列表
     */
    void vSetInvalidGoodsList(List<ShopCarMerchantGoodsBean> list);

    /**
     * 刷新适配器
     */
    void vRefreshAdapter();

    /**
     * 设置购物车中选择的商品数量的价格
     */
    void vSetShopsCartCheckGoodsNumAndMoney(String[] numMoney);

    /**
     * 设置确认订单
     */
    void vSureOrder(String jsonArray);

    /**
     * 去商家
     */
    void vToMerchant(String merchantId, String type);
}
