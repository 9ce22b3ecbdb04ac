/*
 * Holds a merchant's header data for its index page: collect flag, sales count, id, phone,
 * background image, logo, name, and share text and link. With no declared constructor, it is made
 * with the implicit no-argument one. It is then filled from a JSON object that the merchant index
 * model extracts.
 */
package com.zenvirix.miaolaimiaowang.model.goods;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import org.json.JSONObject;

public class GoodsMerchantIndexMerchantModel extends BaseModel {
    private String isCollect;
    private String saleNum;
    private String merchantId;
    private String merchantTel;
    private String merchantBackImg;
    private String merchantLogo;
    private String merchantName;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;

    /**
     * Fills this instance in place from the given object and returns it. A null object makes the
     * first optString call throw a NullPointerException, which is caught and turned into a null
     * return. The same null return happens for any later exception, even though some fields on
     * this instance are already filled. Missing keys become empty strings through optString before
     * decodeField.
     */
    public GoodsMerchantIndexMerchantModel obtainModel(JSONObject object) {
        try {
            isCollect = decodeField(object.optString("is_collect"));
            saleNum = decodeField(object.optString("sale_num"));
            merchantId = decodeField(object.optString("merchant_id"));
            merchantTel = decodeField(object.optString("merchant_tel"));
            merchantBackImg = decodeField(object.optString("merchant_back_img"));
            merchantLogo = decodeField(object.optString("merchant_logo"));
            merchantName = decodeField(object.optString("merchant_name"));

            shareTitle = decodeField(object.optString("share_title"));
            shareContent = decodeField(object.optString("share_content"));
            shareUrl = decodeField(object.optString("share_url"));
        } catch (Exception ex) {
            return null;
        }
        return this;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantTel() {
        return merchantTel;
    }

    public String getMerchantBackImg() {
        return merchantBackImg;
    }

    public String getMerchantLogo() {
        return merchantLogo;
    }

    public String getMerchantName() {
        return merchantName;
    }

    /**
     * The only setter, so the collect flag can change after parsing while the other fields stay as
     * parsed.
     */
    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
