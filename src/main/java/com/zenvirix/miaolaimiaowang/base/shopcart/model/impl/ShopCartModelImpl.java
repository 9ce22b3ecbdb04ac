/*
 * Keeps the current cart in memory and runs the three server calls for it. The getters read from
 * the stored ShopCartBean, which setShopCartBean replaces. Each network method starts a new
 * background thread and calls ShopCartDataManager there. It then posts the raw response to the
 * main thread, where it goes to onSuccess when JsonParse reports code 100 and to onFail otherwise.
 * No parsing into beans happens in this class.
 */
package com.zenvirix.miaolaimiaowang.base.shopcart.model.impl;

import android.os.Handler;
import android.os.Looper;

import com.albetia.hhbaseutils.imp.Ignore;
import com.zenvirix.miaolaimiaowang.base.shopcart.ShopCartActivity;
import com.zenvirix.miaolaimiaowang.base.shopcart.ShopCartDataManager;
import com.zenvirix.miaolaimiaowang.base.shopcart.base.BaseMVPCallBack;
import com.zenvirix.miaolaimiaowang.base.shopcart.model.IShopCartModel;
import com.zenvirix.miaolaimiaowang.base.shopcart.model.bean.ShopCarMerchantGoodsBean;
import com.zenvirix.miaolaimiaowang.base.shopcart.model.bean.ShopCartBean;
import com.zenvirix.miaolaimiaowang.base.shopcart.model.bean.ShopCartMerchantBean;
import com.zenvirix.miaolaimiaowang.data.JsonParse;

import java.util.List;

/**
 * 类功能描述：购物车页面的主要model
 */
public class ShopCartModelImpl implements IShopCartModel {

    /**
     * This starts as an empty bean whose lists are null, so the list getters return null until a
     * parsed bean is set.
     */
    @Ignore
    private ShopCartBean shopCartBean = new ShopCartBean();

    @Override
    public void setShopCartBean(ShopCartBean bean) {
        // Replaces the whole cart; any lists handed out earlier still refer to the old bean's
        // data.
        this.shopCartBean = bean;
    }

    @Override
    public List<ShopCartMerchantBean> getShopCarMerchantList() {
        return shopCartBean.getMerchantList();
    }

    @Override
    public List<ShopCarMerchantGoodsBean> getShopCarMerchantGoodsList(int merchantPosition) {
        // merchantPosition indexes the merchant list in server order, and an out-of-range value
        // throws IndexOutOfBoundsException from List.get.
        return shopCartBean.getMerchantList().get(merchantPosition).getGoodsList();
    }

    @Override
    public List<ShopCarMerchantGoodsBean> getShopsCartInvalidGoodsList() {
        return shopCartBean.getInvalidGoodsList();
    }

    @Override
    public void getShopCarJson(String userId, final BaseMVPCallBack<ShopCartActivity> callback) {
        // The Handler is bound to the main Looper, so the callbacks run on the UI thread even
        // though the request runs on a worker thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        // A new thread is started for every call and calls are not queued, so two quick requests
        // may answer in either order.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The blocking request runs off the main thread. The response is held in a final
                // local so the posted lambda can read it.
                final String json = ShopCartDataManager.getShopCarList(userId);
                handler.post(() -> {
                    // Success is decided only by response code 100, the same value
                    // ShopCartBean.obtainModel checks. The unparsed text goes to whichever
                    // callback is chosen.
                    if (JsonParse.getResponceCode(json) == 100) {
                        callback.onSuccess(json);
                    } else {
                        callback.onFail(json);
                    }
                });
            }
        }.start();
    }

    @Override
    public void deleteShopCarGoods(String userId, String idString, final BaseMVPCallBack<ShopCartActivity> callback) {

        // Uses the same thread-then-post pattern as getShopCarJson, and the delete result is
        // routed by its response code.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                super.run();
                final String result = ShopCartDataManager.deleteShopCarGoods(userId, idString);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (JsonParse.getResponceCode(result) == 100) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFail(result);
                        }
                    }
                });
            }
        }.start();
    }


    @Override
    public void editShopCarInfo(String userId, String shopCarId, String buyNum, final BaseMVPCallBack<ShopCartActivity> callback) {
        // Quantity edits use the same pattern. buyNum is sent as given, and the stored beans are
        // not touched here, so the local count changes only if setBuyNum is called.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                super.run();
                final String json = ShopCartDataManager.editShopCarInfo(userId, shopCarId, buyNum);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (JsonParse.getResponceCode(json) == 100) {
                            callback.onSuccess(json);
                        } else {
                            callback.onFail(json);
                        }
                    }
                });
            }
        }.start();
    }

}
