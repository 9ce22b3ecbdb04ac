/*
 * Parses a list of offers from a response whose result text is a JSON array. obtainList, called on
 * an instance built from the response, checks the base class's code first. Code 100 parses each
 * element into a new model with its own spec list from "detail_list". Codes -1 and 100001 return
 * null, and every other code or a parse failure returns an empty list. The per-element instances
 * come from the no-argument constructor, and the setters let callers adjust fields after parsing.
 */
package com.zenvirix.miaolaimiaowang.model.purchase;

import com.zenvirix.miaolaimiaowang.model.BaseModel;
import com.zenvirix.miaolaimiaowang.model.supply.SupplySpecInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报价列表模式类
 */
public class PurchaseOfferModel extends BaseModel {
    //    distance 距离
//    sapling_name 苗木名称
    private String distance;
    private String saplingName;
    private String unit;
    private String addTime;
    private String offerState;
    private String offerStateName;
    private String number;
    private String unitPrice;
    private String userId;
    private String offerId;
    private String nickName;
    /**
     * offerGallery is a single string from "offer_gallery", unlike the detail view, which parses a
     * separate gallery array.
     */
    private String offerGallery;
    private String totalPrice;
    //是否开通贸易
    private String openTrade;
    private List<SupplySpecInfoModel> purchaseQuoteList;

    public PurchaseOfferModel() {
    }

    public PurchaseOfferModel(String json) {
        super(json);
    }

    /**
     * Returns null, an empty list or a filled list depending on the code, so a caller can tell the
     * -1 and 100001 cases apart from an empty result only by the null. For example, code 100 with
     * "[]" yields an empty list, code 100001 yields null, and code 0 yields an empty list.
     */
    public List<PurchaseOfferModel> obtainList() {
        List<PurchaseOfferModel> modelList = null;
        //判断code是否为100
        if (getCode() == 100) {
            try {
                // Parsing the result as an array is what can throw JSONException; when it does,
                // the catch replaces the list with a fresh empty one.
                JSONArray array = new JSONArray(result);
                //new集合
                modelList = new ArrayList<>();
                //遍历集合
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    PurchaseOfferModel model = new PurchaseOfferModel();
                    model.nickName = decodeField(object.optString("nick_name"));
                    model.offerGallery = decodeField(object.optString("offer_gallery"));
                    model.distance = decodeField(object.optString("distance"));
                    model.saplingName = decodeField(object.optString("sapling_name"));
                    model.unit = decodeField(object.optString("unit"));
                    model.addTime = decodeField(object.optString("add_time"));
                    model.offerState = decodeField(object.optString("offer_state"));
                    model.offerStateName = decodeField(object.optString("offer_state_name"));
                    model.number = decodeField(object.optString("number"));
                    model.unitPrice = decodeField(object.optString("unit_price"));
                    model.userId = decodeField(object.optString("user_id"));
                    model.offerId = decodeField(object.optString("offer_id"));
                    model.totalPrice = decodeField(object.optString("total_price"));
                    model.openTrade = decodeField(object.optString("open_trade"));
                    // The spec list is parsed per element from that element's own "detail_list",
                    // so each offer carries its own quote lines.
                    model.purchaseQuoteList = new SupplySpecInfoModel().obtainPurchaseSpecList(object.optJSONArray("detail_list"));
                    modelList.add(model);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Any elements already added are discarded along with the old list, so a failure
                // returns an empty list rather than a partial one.
                modelList = new ArrayList<>();
            }
        } else if (getCode() == -1 || getCode() == 100001) {
            modelList = null;
        } else {
            modelList = new ArrayList<>();
        }
        return modelList;
    }

    public String getDistance() {
        return distance;
    }

    public String getSaplingName() {
        return saplingName;
    }

    public String getUnit() {
        return unit;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getOfferState() {
        return offerState;
    }

    public String getNumber() {
        return number;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getUserId() {
        return userId;
    }

    public String getOfferId() {
        return offerId;
    }

    public String getOfferStateName() {
        return offerStateName;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setSaplingName(String saplingName) {
        this.saplingName = saplingName;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setOfferState(String offerState) {
        this.offerState = offerState;
    }

    public void setOfferStateName(String offerStateName) {
        this.offerStateName = offerStateName;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOfferGallery() {
        return offerGallery;
    }

    public void setOfferGallery(String offerGallery) {
        this.offerGallery = offerGallery;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getOpenTrade() {
        return openTrade;
    }

    public void setOpenTrade(String openTrade) {
        this.openTrade = openTrade;
    }

    public List<SupplySpecInfoModel> getPurchaseQuoteList() {
        return purchaseQuoteList;
    }

    public void setPurchaseQuoteList(List<SupplySpecInfoModel> purchaseQuoteList) {
        this.purchaseQuoteList = purchaseQuoteList;
    }
}
