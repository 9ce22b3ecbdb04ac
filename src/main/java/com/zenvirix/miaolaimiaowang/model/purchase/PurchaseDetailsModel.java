/*
 * Parses the response for one purchase listing into a detail model: the buyer's name and location,
 * deadline, phone, stock name, quantity and unit, payment, invoice and offer-class names, flags,
 * sharing data and three nested lists. The constructor only hands the raw response to BaseModel.
 * Fields stay null until obtainModel is called, which reads result and fills this same object. The
 * nested lists are built by PurchaseDetailsDetailsModel, PurchaseDetailsGalleryModel and
 * PurchaseModel, each through its obtainList(JSONArray) method. A few setters let callers change
 * the collect, show, mark, state and recommend values after parsing.
 */
package com.zenvirix.miaolaimiaowang.model.purchase;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采购详情
 */

public class PurchaseDetailsModel extends BaseModel {
    private String nickName;//用户昵称
    private String userId;
    private String purchaseInventoryId;
    private String provinceName;
    private String cityName;
    private String districtName;
    private String endTime;
    private String telphone;
    private String saplingName;
    private String purchaseNum;
    private String unit;
    private String memo;
    private String payTypeName;
    private String invoiceName;
    private String offerClassName;
    /**
     * isShow, isCollect and isOffer keep the raw strings from the response; none of them is
     * converted to a boolean here.
     */
    private String isShow;
    private String points;
    private String isCollect;
    private String isOffer;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String shareGallery;
    private String mark;
    private String state;

    /**
     * These two lists are public, so they can be read or replaced directly as well as through
     * their getters.
     */
    public List<PurchaseDetailsDetailsModel> detailList;
    public List<PurchaseDetailsGalleryModel> galleryList;
    /**
     * Filled from the purchase_inventory_list key, not from a key named after recommendations.
     */
    private List<PurchaseModel> recommendList;

    public PurchaseDetailsModel(String result) {
        super(result);
    }

    /**
     * Returns this same object in every case, so the call can be chained, as in new
     * PurchaseDetailsModel(response).obtainModel(). Fields are filled only when getCode() is 100.
     * For any other code nothing is read and every field keeps its previous value, which is null
     * on a new object.
     */
    public PurchaseDetailsModel obtainModel() {
        if (getCode() == 100) {
            try {
                // If result is not a JSON object, this line throws and the catch returns this
                // before any field is assigned.
                JSONObject object = new JSONObject(result);
                // Every string value goes through decodeField before it is stored, and a key
                // missing from the object reaches it as the empty string that optString returns.
                nickName = decodeField(object.optString("nick_name"));
                userId = decodeField(object.optString("user_id"));
                purchaseInventoryId = decodeField(object.optString("purchase_inventory_id"));
                provinceName = decodeField(object.optString("province_name"));
                cityName = decodeField(object.optString("city_name"));
                districtName = decodeField(object.optString("district_name"));
                endTime = decodeField(object.optString("end_time"));
                telphone = decodeField(object.optString("telphone"));
                saplingName = decodeField(object.optString("sapling_name"));
                purchaseNum = decodeField(object.optString("purchase_num"));
                unit = decodeField(object.optString("unit"));
                memo = decodeField(object.optString("memo"));
                payTypeName = decodeField(object.optString("pay_type_name"));
                invoiceName = decodeField(object.optString("invoice_name"));
                offerClassName = decodeField(object.optString("offer_class_name"));
                isShow = decodeField(object.optString("is_show"));
                points = decodeField(object.optString("points"));
                isCollect = decodeField(object.optString("is_collect"));
                shareTitle = decodeField(object.optString("share_title"));
                shareContent = decodeField(object.optString("share_content"));
                shareUrl = decodeField(object.optString("share_url"));
                shareGallery = decodeField(object.optString("share_gallery"));
                isOffer = decodeField(object.optString("is_offer"));
                state = decodeField(object.optString("state"));
                // Each helper is called on a new empty instance, because obtainList(JSONArray)
                // builds fresh models and does not use that instance's own state.
                detailList = new PurchaseDetailsDetailsModel().obtainList(object.optJSONArray("detail_list"));
                galleryList = new PurchaseDetailsGalleryModel().obtainList(object.optJSONArray("gallery_list"));
                recommendList = new PurchaseModel().obtainList(object.optJSONArray("purchase_inventory_list"));
            } catch (JSONException e) {
                return this;
            }
        }
        return this;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserId() {
        return userId;
    }

    public String getPurchaseInventoryId() {
        return purchaseInventoryId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getSaplingName() {
        return saplingName;
    }

    public String getPurchaseNum() {
        return purchaseNum;
    }

    public String getUnit() {
        return unit;
    }

    public String getMemo() {
        return memo;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public String getInvoiceName() {
        return invoiceName;
    }

    public String getOfferClassName() {
        return offerClassName;
    }

    public String getIsShow() {
        return isShow;
    }

    public String getPoints() {
        return points;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public List<PurchaseDetailsDetailsModel> getDetailList() {
        return detailList;
    }

    public List<PurchaseDetailsGalleryModel> getGalleryList() {
        return galleryList;
    }

    /**
     * This setter and the others below change only the fields of this object; nothing here sends
     * the change anywhere.
     */
    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareGallery() {
        return shareGallery;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getIsOffer() {
        return isOffer;
    }

    public List<PurchaseModel> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<PurchaseModel> recommendList) {
        this.recommendList = recommendList;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
