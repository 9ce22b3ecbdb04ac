/*
 * Builds the full offer detail from one response. When the base class reports code 100, the result
 * text is parsed as a JSON object. Its "offer_info", "user_info", "gallery_list" and "detail_list"
 * parts are then handed to the matching model parsers. Any other code leaves every field null, and
 * a parse failure leaves any field not yet set null. obtainModel still returns the same instance
 * in both cases, so getters must be checked for null.
 */
package com.zenvirix.miaolaimiaowang.model.purchase;

import com.zenvirix.miaolaimiaowang.model.BaseModel;
import com.zenvirix.miaolaimiaowang.model.supply.SupplySpecInfoModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报价详情模式类
 */
public class PurchaseOfferDetailsModel extends BaseModel {
    //    offer_info  报价信息字典（java类：offerInfo）
//    user_info  报价用户信息字典（java类：userInfo）
//    gallery_list 数组（java类：galleryList）
    private PurchaseOfferDetailsOfferModel offerInfo;
    private PurchaseOfferDetailsUserModel userInfo;
    private List<PurchaseOfferDetailsGalleryModel> galleryList;
    /**
     * Filled from "detail_list" by SupplySpecInfoModel's purchase spec parser; the setter lets
     * callers replace it after parsing.
     */
    private List<SupplySpecInfoModel> purchaseQuoteList;

    public PurchaseOfferDetailsModel(String json) {
        super(json);
    }

    /**
     * Must be called after construction; until then every getter returns null.
     */
    public PurchaseOfferDetailsModel obtainModel() {
        //判断code是否为100
        if (getCode() == 100) {
            try {
                JSONObject object = new JSONObject(result);
                offerInfo = new PurchaseOfferDetailsOfferModel().obtainModel(object.optJSONObject("offer_info"));
                userInfo = new PurchaseOfferDetailsUserModel().obtainModel(object.optJSONObject("user_info"));
                galleryList = new PurchaseOfferDetailsGalleryModel().obtainList(object.optJSONArray("gallery_list"));
                purchaseQuoteList = new SupplySpecInfoModel().obtainPurchaseSpecList(object.optJSONArray("detail_list"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public PurchaseOfferDetailsOfferModel getOfferInfo() {
        return offerInfo;
    }

    public PurchaseOfferDetailsUserModel getUserInfo() {
        return userInfo;
    }

    public List<PurchaseOfferDetailsGalleryModel> getGalleryList() {
        return galleryList;
    }

    public List<SupplySpecInfoModel> getPurchaseQuoteList() {
        return purchaseQuoteList;
    }

    public void setPurchaseQuoteList(List<SupplySpecInfoModel> purchaseQuoteList) {
        this.purchaseQuoteList = purchaseQuoteList;
    }
}
