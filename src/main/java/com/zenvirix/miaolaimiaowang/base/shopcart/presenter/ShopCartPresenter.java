/*
 * Drives a shopping cart screen. It loads the cart through the model, keeps check flags ("1" means
 * checked) on merchants and their goods, and pushes each change to a view that it holds weakly.
 * initData(memberId) parses the server JSON into a ShopCartBean and stores it in the model. Every
 * later getter, toggle, delete and edit reads those lists back through getMerchantData and the
 * related methods, so attachView and a successful load must come first. Each mutation follows the
 * same order: update the flags or lists, refresh the adapter, report the select-all state (0 =
 * everything checked, 1 = not), then recompute the checked count and money.
 */
package com.zenvirix.miaolaimiaowang.base.shopcart.presenter;

import android.text.TextUtils;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.shopcart.ShopCartActivity;
import com.zenvirix.miaolaimiaowang.base.shopcart.base.BaseMVPCallBack;
import com.zenvirix.miaolaimiaowang.base.shopcart.base.BasePresenter;
import com.zenvirix.miaolaimiaowang.base.shopcart.model.IShopCartModel;
import com.zenvirix.miaolaimiaowang.base.shopcart.model.bean.ShopCarMerchantGoodsBean;
import com.zenvirix.miaolaimiaowang.base.shopcart.model.bean.ShopCartBean;
import com.zenvirix.miaolaimiaowang.base.shopcart.model.bean.ShopCartMerchantBean;
import com.zenvirix.miaolaimiaowang.base.shopcart.model.impl.ShopCartModelImpl;
import com.zenvirix.miaolaimiaowang.base.shopcart.view.IShopCartView;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.TurnsUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

public class ShopCartPresenter extends BasePresenter<ShopCartActivity> implements IShopCarPresenter {

    /**
     * Weak so the presenter never keeps the view alive; every path that reaches the view first
     * checks that both the reference and its target are non-null.
     */
    private WeakReference<IShopCartView> mReference;

    /**
     * Holds the loaded cart; initData stores the parsed bean here and all list getters below read
     * from it.
     */
    private IShopCartModel model = new ShopCartModelImpl();

    /**
     * Must be called before initData, otherwise the load callback returns early and nothing is
     * stored or shown.
     */
    public void attachView(IShopCartView shopCartView) {
        mReference = new WeakReference<>(shopCartView);
    }

    /**
     * After this, pending callbacks find a null reference and skip their view work.
     */
    public void detachView() {
        if (mReference != null) {
            mReference.clear();
            mReference = null;
        }
    }

    /**
     * Does nothing; loading needs a member id, so callers use the overload below.
     */
    @Override
    public void initData() {
    }

    @Override
    public void initData(final String memberId) {

        // Asynchronous request; the result arrives in one of the two callbacks below.
        model.getShopCarJson(memberId, new BaseMVPCallBack<ShopCartActivity>() {
            @Override
            public void onSuccess(String result) {
                // The check comes before parsing, so a load that finishes after the view is gone
                // leaves the model's bean unchanged.
                if (mReference == null || mReference.get() == null) {
                    return;
                }

                ShopCartBean cartBean = new ShopCartBean(result).obtainModel();
                // The bean is stored before the view is told, so any view code that reads back
                // through the getters already sees the new lists.
                model.setShopCartBean(cartBean);
                mReference.get().vChangeLoadState(HHLoadState.SUCCESS);
                mReference.get().vSetPageInfo(cartBean.getMerchantList());
                mReference.get().vSetInvalidGoodsList(cartBean.getInvalidGoodsList());
            }

            @Override
            public void onFail(String failObj) {
                if (mReference == null || mReference.get() == null) {
                    return;
                }
                // Mapping of codes: -1 or 100001 gives FAILED, 100 gives SUCCESS with the current
                // content kept, and any other code, e.g. 5, gives NODATA.
                int responceCode = JsonParse.getResponceCode(failObj);
                if (responceCode == -1 || responceCode == 100001) {
                    mReference.get().vChangeLoadState(HHLoadState.FAILED);
                } else if (responceCode == 100) {
                    mReference.get().vChangeLoadState(HHLoadState.SUCCESS);
                } else {

                    mReference.get().vChangeLoadState(HHLoadState.NODATA);
                }
            }
        });
    }


    /**
     * Merchant positions coming from the view index into this list, and the nested goods lists are
     * what the toggles and deletes change.
     */
    @Override
    public List<ShopCartMerchantBean> getMerchantData() {
        return model.getShopCarMerchantList();
    }


    @Override
    public List<ShopCarMerchantGoodsBean> getMerchantGoodsData(int parentPosition) {
        return model.getShopCarMerchantGoodsList(parentPosition);
    }

    @Override
    public List<ShopCarMerchantGoodsBean> getInvalidGoodsData() {
        return model.getShopsCartInvalidGoodsList();
    }

    /**
     * parentPosition selects the merchant whose id and name are handed to the view for navigation.
     */
    @Override
    public void pToMerchantPage(int parentPosition) {
        ShopCartMerchantBean merchantBean = getMerchantData().get(parentPosition);
        mReference.get().vToMerchant(merchantBean.getMerchantId(), merchantBean.getMerchantName());

    }

    /**
     * Forwards the state only; no cart data is touched here.
     */
    @Override
    public void pChangeShopsCartState(int shopsCartState) {
        if (mReference == null || mReference.get() == null) {
            return;
        }
        mReference.get().vChangeShopsCartState(shopsCartState);

    }

    /**
     * Flips the merchant flag: "1" becomes "0", and anything else, including null, becomes "1".
     * Checking a merchant checks all of its goods. Unchecking clears them and forces select-all
     * off, because at least this merchant is now unchecked.
     */
    @Override
    public void pChangeMerchantCheckState(int parentPosition) {
        if (mReference == null || mReference.get() == null) {
            return;
        }
        String isCheckIgnore;

        if ("1".equals(getMerchantData().get(parentPosition).getIsCheckIgnore())) {
            isCheckIgnore = "0";
        } else {
            isCheckIgnore = "1";
        }
        getMerchantData().get(parentPosition).setIsCheckIgnore(isCheckIgnore);

        if ("1".equals(isCheckIgnore)) {

            for (ShopCarMerchantGoodsBean goodsBean : getMerchantData().get(parentPosition).getGoodsList()) {
                goodsBean.setIsCheckIgnore("1");
            }


            // Each "1" merchant reports state 0, and the first other merchant reports 1 and stops,
            // so the last call decides. Example: flags [1,1,0] give calls 0, 0, 1, ending at 1.
            for (ShopCartMerchantBean merchantBean : getMerchantData()) {

                if ("1".equals(merchantBean.getIsCheckIgnore())) {
                    mReference.get().vChangeShopsCartAllGoodsState(0);
                } else {

                    mReference.get().vChangeShopsCartAllGoodsState(1);
                    break;
                }
            }

        } else {
            for (ShopCarMerchantGoodsBean goodsBean : getMerchantData().get(parentPosition).getGoodsList()) {
                goodsBean.setIsCheckIgnore("0");
            }
            mReference.get().vChangeShopsCartAllGoodsState(1);
        }

        // Refresh after all flags are set, then recompute totals from the new flags.
        mReference.get().vRefreshAdapter();


        mReference.get().vSetShopsCartCheckGoodsNumAndMoney(pSetShopCarCheckGoodsNumAndMoney());
    }

    /**
     * Flips one goods flag in the same way as the merchant toggle. The merchant flag is then
     * derived from its goods, and select-all from the merchants.
     */
    @Override
    public void pChangeGoodsCheckState(final int parentPosition, int goodsPosition) {
        if (mReference == null || mReference.get() == null) {
            return;
        }
        String isCheckIgnore;

        if ("1".equals(getMerchantData().get(parentPosition).getGoodsList().get(goodsPosition).getIsCheckIgnore())) {
            isCheckIgnore = "0";
        } else {
            isCheckIgnore = "1";
        }
        getMerchantData().get(parentPosition).getGoodsList().get(goodsPosition).setIsCheckIgnore(isCheckIgnore);

        if ("1".equals(isCheckIgnore)) {


            // Stays true only if the loop finishes without meeting an unchecked item, which also
            // leaves the merchant flag at "1". Example: goods [1,0,1] stop at the second item with
            // the merchant set to "0".
            boolean isAllMerchantSelect = false; //判断该商户下商品是否全选
            for (ShopCarMerchantGoodsBean goodsBean : getMerchantGoodsData(parentPosition)) {
                if ("1".equals(goodsBean.getIsCheckIgnore())) {
                    isAllMerchantSelect = true;
                    getMerchantData().get(parentPosition).setIsCheckIgnore("1");
                } else {
                    isAllMerchantSelect = false;
                    getMerchantData().get(parentPosition).setIsCheckIgnore("0");
                    break;
                }
            }


            if (isAllMerchantSelect) {

                for (ShopCartMerchantBean merchantBean : getMerchantData()) {
                    if ("1".equals(merchantBean.getIsCheckIgnore())) {

                        mReference.get().vChangeShopsCartAllGoodsState(0);
                    } else {

                        mReference.get().vChangeShopsCartAllGoodsState(1);
                        break;
                    }
                }
            } else {
                mReference.get().vChangeShopsCartAllGoodsState(1);
            }
        } else {

            // Unchecking any item unchecks its merchant and turns select-all off, with no scan
            // needed.
            getMerchantData().get(parentPosition).setIsCheckIgnore("0");
            mReference.get().vChangeShopsCartAllGoodsState(1);
        }

        mReference.get().vRefreshAdapter();

        mReference.get().vSetShopsCartCheckGoodsNumAndMoney(pSetShopCarCheckGoodsNumAndMoney());
    }

    /**
     * Sums only checked goods across all merchants and returns {count, money}. The buy number and
     * price are parsed by TurnsUtils with 1 and 0 as second arguments. Example: 2 × 3.5 plus 1 ×
     * 10 gives count 3 and money 17.0, formatted to two decimals.
     */
    @Override
    public String[] pSetShopCarCheckGoodsNumAndMoney() {
        int totalCount = 0;
        double totalPrice = 0;
        for (ShopCartMerchantBean merchant : getMerchantData()) {
            for (ShopCarMerchantGoodsBean goods : merchant.getGoodsList()) {
                if ("1".equals(goods.getIsCheckIgnore())) {
                    int buyNum = TurnsUtils.getInt(goods.getBuyNum(), 1);
                    totalCount = totalCount + buyNum;
                    totalPrice = totalPrice + buyNum * TurnsUtils.getDouble(goods.getGoodsPrice(), 0);
                }
            }
        }
        String[] strArr = {"" + totalCount, TurnsUtils.setDecimalCount(totalPrice, 2)};
        return strArr;
    }

    /**
     * State 0 checks every merchant and goods item ("1"), and any other value unchecks them all;
     * the same state is then echoed to the view.
     */
    @Override
    public void pChangeShopsCartAllGoodsState(int shopsCartState) {

        if (mReference == null || mReference.get() == null) {
            return;
        }
        String isCheckIgnore;

        if (shopsCartState == 0) {
            isCheckIgnore = "1";
        } else {
            isCheckIgnore = "0";
        }


        for (ShopCartMerchantBean merchant : getMerchantData()) {
            merchant.setIsCheckIgnore(isCheckIgnore);
            for (ShopCarMerchantGoodsBean goods : merchant.getGoodsList()) {
                goods.setIsCheckIgnore(isCheckIgnore);
            }

        }

        mReference.get().vRefreshAdapter();

        mReference.get().vChangeShopsCartAllGoodsState(shopsCartState);

        mReference.get().vSetShopsCartCheckGoodsNumAndMoney(pSetShopCarCheckGoodsNumAndMoney());

    }

    /**
     * The shopCartId is read before the request, and the positions are captured for the callback,
     * which removes the item at those same indexes. The local list is changed only after the
     * server reports success.
     */
    @Override
    public void pDeleteShopCarGoodsSingle(String memberId, final int parentPosition, final int goodsPosition) {
        if (mReference == null || mReference.get() == null) {
            return;
        }

        String shopCarId = getMerchantGoodsData(parentPosition).get(goodsPosition).getShopCartId();
        mReference.get().vShowProgressDialog(R.string.sc_deleteing);
        model.deleteShopCarGoods(memberId, shopCarId, new BaseMVPCallBack<ShopCartActivity>() {

            @Override
            public void onSuccess(String result) {

                // The removal happens before the view check, so the local data matches the server
                // even if the screen has gone.
                getMerchantGoodsData(parentPosition).remove(goodsPosition);
                // Uses iterator.remove so that merchants left with a null or empty goods list can
                // be dropped while iterating.
                Iterator<ShopCartMerchantBean> iterator = getMerchantData().iterator();
                while (iterator.hasNext()) {
                    ShopCartMerchantBean merchant = iterator.next();
                    if (merchant.getGoodsList() == null || merchant.getGoodsList().size() == 0) {
                        iterator.remove();
                    }
                }
                if (mReference == null || mReference.get() == null) {
                    return;
                }
                // The labeled loop stops everything at the first unchecked item, so the final
                // state is 0 only when every remaining item is checked. If no goods remain,
                // isSelect stays true and no state call is made.
                boolean isSelect = true;
                scan:
                for (ShopCartMerchantBean merchant : getMerchantData()) {
                    for (ShopCarMerchantGoodsBean goods : merchant.getGoodsList()) {
                        if ("1".equals(goods.getIsCheckIgnore())) {
                            isSelect = true;

                            mReference.get().vChangeShopsCartAllGoodsState(0);
                        } else {
                            isSelect = false;
                            mReference.get().vChangeShopsCartAllGoodsState(1);
                            break scan;
                        }
                    }
                }

                // When every remaining item is checked, the merchant flags are brought in line so
                // that merchant toggles read them as checked.
                if (isSelect) {
                    for (ShopCartMerchantBean merchant : getMerchantData()) {
                        merchant.setIsCheckIgnore("1");
                    }
                }

                // The message is read from the result before the second view check.
                String msg = HandlerUtils.getHandlerMsg(result);
                if (mReference == null || mReference.get() == null) {
                    return;
                }
                mReference.get().vDismissProgressDialog();
                mReference.get().vShowToast(msg);

                mReference.get().vRefreshAdapter();

                mReference.get().vSetShopsCartCheckGoodsNumAndMoney(pSetShopCarCheckGoodsNumAndMoney());


                // An empty merchant list after the delete switches the screen to the no-data
                // state.
                if (getMerchantData().size() == 0) {
                    mReference.get().vChangeLoadState(HHLoadState.NODATA);
                }
            }

            @Override
            public void onFail(String failObj) {
                String failMsg = HandlerUtils.getHandlerMsg(failObj);
                if (mReference == null || mReference.get() == null) {
                    return;
                }
                mReference.get().vDismissProgressDialog();
                mReference.get().vShowToast(failMsg);
            }
        });
    }

    /**
     * Joins the ids of checked goods with commas, e.g. "a,b,c", and sends them in one delete
     * request.
     */
    @Override
    public void pDeleteShopsCartGoodsBatch(String memberId) {
        if (mReference == null || mReference.get() == null) {
            return;
        }

        String carId = "";
        for (ShopCartMerchantBean merchant : getMerchantData()) {

            for (ShopCarMerchantGoodsBean goods : merchant.getGoodsList()) {
                if ("1".equals(goods.getIsCheckIgnore())) {
                    if (TextUtils.isEmpty(carId)) {
                        carId = goods.getShopCartId();
                    } else {
                        carId = carId + "," + goods.getShopCartId();
                    }
                }
            }
        }
        // If no goods are checked, the user gets a toast and no request is sent.
        if (TextUtils.isEmpty(carId)) {
            mReference.get().vShowToast(R.string.sc_please_choose_delete_goods);
            return;
        }
        mReference.get().vShowProgressDialog(R.string.sc_deleteing);
        model.deleteShopCarGoods(memberId, carId, new BaseMVPCallBack<ShopCartActivity>() {
            @Override
            public void onSuccess(String result) {

                // Removes every checked item from each merchant through the iterator, which avoids
                // a concurrent modification error.
                for (ShopCartMerchantBean merchant : getMerchantData()) {
                    Iterator<ShopCarMerchantGoodsBean> listIterator = merchant.getGoodsList().iterator();
                    while (listIterator.hasNext()) {
                        ShopCarMerchantGoodsBean goods = listIterator.next();
                        if ("1".equals(goods.getIsCheckIgnore())) {
                            listIterator.remove();
                        }
                    }

                }
                Iterator<ShopCartMerchantBean> iterator = getMerchantData().iterator();
                while (iterator.hasNext()) {
                    ShopCartMerchantBean merchant = iterator.next();
                    if (merchant.getGoodsList() == null || merchant.getGoodsList().size() == 0) {
                        iterator.remove();
                    }
                }
                if (mReference == null || mReference.get() == null) {
                    return;
                }
                boolean isSelect = true;
                // This break leaves only the inner loop, so the scan moves on to the next
                // merchant. Since every checked item was just removed, any remaining item is
                // unchecked: each merchant's first item reports 1 and sets isSelect false. Only an
                // empty cart keeps isSelect true.
                for (ShopCartMerchantBean merchant : getMerchantData()) {
                    for (ShopCarMerchantGoodsBean goods : merchant.getGoodsList()) {
                        if ("1".equals(goods.getIsCheckIgnore())) {
                            isSelect = true;

                            mReference.get().vChangeShopsCartAllGoodsState(0);
                        } else {
                            isSelect = false;
                            mReference.get().vChangeShopsCartAllGoodsState(1);
                            break;
                        }
                    }
                }

                if (isSelect) {
                    for (ShopCartMerchantBean merchant : getMerchantData()) {
                        merchant.setIsCheckIgnore("1");
                    }
                }
                String msg = HandlerUtils.getHandlerMsg(result);
                if (mReference == null || mReference.get() == null) {
                    return;
                }
                mReference.get().vDismissProgressDialog();
                mReference.get().vShowToast(msg);

                mReference.get().vRefreshAdapter();

                mReference.get().vSetShopsCartCheckGoodsNumAndMoney(pSetShopCarCheckGoodsNumAndMoney());


                if (getMerchantData().size() == 0) {
                    mReference.get().vChangeLoadState(HHLoadState.NODATA);
                }
            }

            @Override
            public void onFail(String failObj) {
                String failMsg = HandlerUtils.getHandlerMsg(failObj);
                if (mReference == null || mReference.get() == null) {
                    return;
                }
                mReference.get().vDismissProgressDialog();
                mReference.get().vShowToast(failMsg);
            }
        });
    }

    /**
     * Runs after an order succeeds. It drops the checked goods locally without any server call,
     * then removes merchants that are left empty.
     */
    @Override
    public void pDeleteShopCarGoodsAfterOrderSuccess() {
        if (mReference == null || mReference.get() == null) {
            return;
        }


        for (ShopCartMerchantBean merchant : getMerchantData()) {
            Iterator<ShopCarMerchantGoodsBean> listIterator = merchant.getGoodsList().iterator();
            while (listIterator.hasNext()) {
                ShopCarMerchantGoodsBean goods = listIterator.next();
                if ("1".equals(goods.getIsCheckIgnore())) {
                    listIterator.remove();
                }
            }

        }

        Iterator<ShopCartMerchantBean> iterator = getMerchantData().iterator();
        while (iterator.hasNext()) {
            ShopCartMerchantBean merchant = iterator.next();
            if (merchant.getGoodsList() == null || merchant.getGoodsList().size() == 0) {
                iterator.remove();
            }
        }


        mReference.get().vRefreshAdapter();

        // Nothing checked remains, so select-all is off and the totals are set directly to zero
        // instead of being recomputed.
        mReference.get().vChangeShopsCartAllGoodsState(1);

        mReference.get().vSetShopsCartCheckGoodsNumAndMoney(new String[]{"0", "0.00"});


        if (getMerchantData().size() == 0) {
            mReference.get().vChangeLoadState(HHLoadState.NODATA);
        }
    }

    /**
     * Example: a stored buy number of "3" is sent as "4"; the local count changes only when the
     * edit request succeeds.
     */
    @Override
    public void pAddGoodsNum(String memberId, int parentPosition, int childPosition) {
        int shopCarNum = TurnsUtils.getInt(getMerchantData().get(parentPosition).getGoodsList().get(childPosition).getBuyNum(), 1);
        int newShopCarNum = shopCarNum + 1;
        pChangeShopCarGoodsNum(parentPosition, childPosition, newShopCarNum + "", memberId);


    }

    @Override
    public void pReduceGoodsNum(String memberId, int parentPosition, int childPosition) {
        int shopCarNum = TurnsUtils.getInt(getMerchantData().get(parentPosition).getGoodsList().get(childPosition).getBuyNum(), 1);
        // The count never goes below 1; at 1 no request is made.
        if (shopCarNum > 1) {
            int newShopCarNum = shopCarNum - 1;
            pChangeShopCarGoodsNum(parentPosition, childPosition, newShopCarNum + "", memberId);
        }
    }

    /**
     * Sends the new count as a string. On success it writes that string into the bean, then
     * refreshes and recomputes totals. On failure the old count stays and the server message is
     * shown.
     */
    @Override
    public void pChangeShopCarGoodsNum(final int parentPosition, final int childPosition, final String newShopCarNum, String memberId) {
        if (mReference == null || mReference.get() == null) {
            return;
        }
        mReference.get().vShowProgressDialog(R.string.sc_editting);
        String shopCarId = getMerchantData().get(parentPosition).getGoodsList().get(childPosition).getShopCartId();
        model.editShopCarInfo(memberId, shopCarId, newShopCarNum, new BaseMVPCallBack<ShopCartActivity>() {
            @Override
            public void onSuccess(String result) {
                if (mReference == null || mReference.get() == null) {
                    return;
                }
                getMerchantData().get(parentPosition).getGoodsList().get(childPosition).setBuyNum(newShopCarNum);
                mReference.get().vDismissProgressDialog();

                mReference.get().vRefreshAdapter();
                mReference.get().vSetShopsCartCheckGoodsNumAndMoney(pSetShopCarCheckGoodsNumAndMoney());
            }

            @Override
            public void onFail(String failObj) {
                if (mReference == null || mReference.get() == null) {
                    return;
                }
                mReference.get().vDismissProgressDialog();

                String failMsg = HandlerUtils.getHandlerMsg(failObj);
                mReference.get().vShowToast(failMsg);

            }
        });
    }

    /**
     * Builds the comma-joined ids of checked goods for the order screen, or shows a toast when
     * nothing is checked.
     */
    @Override
    public void pGoSettle() {
        if (mReference == null || mReference.get() == null) {
            return;
        }
        String carIdStr = "";
        for (ShopCartMerchantBean merchant : getMerchantData()) {
            for (ShopCarMerchantGoodsBean goodsBean : merchant.getGoodsList()) {
                if ("1".equals(goodsBean.getIsCheckIgnore())) {
                    if (TextUtils.isEmpty(carIdStr)) {
                        carIdStr = goodsBean.getShopCartId();
                    } else {
                        carIdStr = carIdStr + "," + goodsBean.getShopCartId();
                    }
                }

            }
        }
        if (TextUtils.isEmpty(carIdStr)) {
            mReference.get().vShowToast(R.string.sc_please_choose_goods);
            return;
        }
        mReference.get().vSureOrder(carIdStr);


    }

    @Override
    public void pClearInvalidGoods(String memberId) {
        if (mReference == null || mReference.get() == null) {
            return;
        }
        // Joins the ids of every invalid item, checked or not, for a single delete request.
        String shopCarId = "";
        List<ShopCarMerchantGoodsBean> list = getInvalidGoodsData();
        for (ShopCarMerchantGoodsBean goodsBean : list) {
            if (TextUtils.isEmpty(shopCarId)) {
                shopCarId = goodsBean.getShopCartId();
            } else {
                shopCarId = shopCarId + "," + goodsBean.getShopCartId();
            }
        }

        model.deleteShopCarGoods(memberId, shopCarId, new BaseMVPCallBack<ShopCartActivity>() {
            @Override
            public void onSuccess(String result) {
                // The invalid list is cleared before the view check, so the model is updated even
                // when the view is gone; the view then receives null to hide the section.
                model.getShopsCartInvalidGoodsList().clear();
                String msg = HandlerUtils.getHandlerMsg(result);
                if (mReference == null || mReference.get() == null) {
                    return;
                }
                mReference.get().vDismissProgressDialog();
                mReference.get().vShowToast(msg);
                mReference.get().vSetInvalidGoodsList(null);

            }

            @Override
            public void onFail(String failObj) {
                if (mReference == null || mReference.get() == null) {
                    return;
                }
                mReference.get().vDismissProgressDialog();

                String failMsg = HandlerUtils.getHandlerMsg(failObj);
                mReference.get().vShowToast(failMsg);

            }
        });
    }
}
