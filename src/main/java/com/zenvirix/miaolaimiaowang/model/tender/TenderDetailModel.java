/*
 * Turns one tender detail response into flat string fields. An instance is built from the raw JSON
 * text, then obtainTenderDetailModel checks the code held by BaseModel and either fills this
 * instance from the top-level JSON object, returns a fresh empty instance, or returns null. Every
 * value stays a string after decodeField; no number or date conversion is done. The no-argument
 * constructor builds the empty result and serves callers that fill fields through setters.
 */
package com.zenvirix.miaolaimiaowang.model.tender;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 招标明细的model
 */
public class TenderDetailModel extends BaseModel {
    //招标名称
    private String tenderTitle;
    //招标明细url
    private String tenderDetailUrl;
    //招标id
    private String tenderId;
    //招标内容
    private String tenderContent;
    //添加时间
    private String addTime;
    //是否发布
    private String isShow;
    //招标编号
    private String tenderNum;
    //招标单位
    private String tenderCompany;
    //联系人
    private String contacts;
    //联系电话
    private String contactsTel;
    //截止时间
    private String endTime;
    //是否收藏
    private String isCollect;
    //联系地址
    private String companyAddress;
    //积分
    private String points;
    //分享title
    private String shareTitle;
    //分享内容content
    private String shareContent;
    //分享url
    private String shareUrl;
    //更多
    private String tenderMore;

    /**
     * Hands the raw response text to BaseModel, which supplies getCode() and result to
     * obtainTenderDetailModel.
     */
    public TenderDetailModel(String jsonResult) {
        super(jsonResult);
    }

    public String getTenderDetailUrl() {
        return tenderDetailUrl;
    }

    public void setTenderDetailUrl(String tenderDetailUrl) {
        this.tenderDetailUrl = tenderDetailUrl;
    }

    /**
     * Leaves every tender field null; obtainTenderDetailModel returns such an object for code 101.
     */
    public TenderDetailModel() {
    }

    /**
     * The outcome depends only on getCode(): 100 parses result and returns this, 101 returns a new
     * instance with no tender fields set, and any other code returns null. Callers must therefore
     * null-check. They also cannot read the raw text from the 101 object, because it was built
     * without it.
     */
    public TenderDetailModel obtainTenderDetailModel() {
        if (100 == getCode()) {
            try {
                // A parse failure here jumps to the catch, so the method returns null even though
                // the code was 100.
                JSONObject object = new JSONObject(result);

                // optString gives an empty string for a missing key, so an absent field reaches
                // decodeField as an empty string rather than as null.
                tenderId = decodeField(object.optString("tender_id"));
                tenderTitle = decodeField(object.optString("tender_title"));
                tenderContent = decodeField(object.optString("tender_content"));
                addTime = decodeField(object.optString("add_time"));
                tenderNum = decodeField(object.optString("tender_num"));
                tenderCompany = decodeField(object.optString("tender_company"));
                contacts = decodeField(object.optString("contacts"));
                contactsTel = decodeField(object.optString("contacts_tel"));
                endTime = decodeField(object.optString("end_time"));
                companyAddress = decodeField(object.optString("company_address"));
                isShow = decodeField(object.optString("is_show"));
                points = decodeField(object.optString("points"));
                isCollect = decodeField(object.optString("is_collect"));
                shareUrl = decodeField(object.optString("share_url"));
                shareContent = decodeField(object.optString("share_content"));
                shareTitle = decodeField(object.optString("share_title"));
                // tenderDetailUrl is also the only field with a public setter near the
                // constructors; the parsed value here overwrites anything set earlier.
                tenderDetailUrl = decodeField(object.optString("tender_detail_url"));
                tenderMore = decodeField(object.optString("tender_more"));
                // Returns the same object, now filled in. Calling the method again re-reads result
                // and overwrites every field.
                return this;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached only after a JSONException, which is printed and then swallowed.
            return null;
        } else if (101 == getCode()) {
            // A fresh object, not this, so the parsed fields of the caller stay untouched.
            return new TenderDetailModel();
        }
        // Any code other than 100 or 101 ends here.
        return null;
    }

    public String getTenderId() {
        return tenderId;
    }

    public void setTenderId(String tenderId) {
        this.tenderId = tenderId;
    }

    public String getTenderTitle() {
        return tenderTitle;
    }

    public void setTenderTitle(String tenderTitle) {
        this.tenderTitle = tenderTitle;
    }

    public String getTenderContent() {
        return tenderContent;
    }

    public void setTenderContent(String tenderContent) {
        this.tenderContent = tenderContent;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getTenderNum() {
        return tenderNum;
    }

    public void setTenderNum(String tenderNum) {
        this.tenderNum = tenderNum;
    }

    public String getTenderCompany() {
        return tenderCompany;
    }

    public void setTenderCompany(String tenderCompany) {
        this.tenderCompany = tenderCompany;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getContactsTel() {
        return contactsTel;
    }

    public void setContactsTel(String contactsTel) {
        this.contactsTel = contactsTel;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getTenderMore() {
        return tenderMore;
    }

    public void setTenderMore(String tenderMore) {
        this.tenderMore = tenderMore;
    }
}
