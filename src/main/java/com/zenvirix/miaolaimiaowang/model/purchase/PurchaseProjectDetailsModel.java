/*
 * Holds the details of one purchase project, read from a response whose body is a single JSON
 * object. The constructor hands the raw response text to BaseModel. obtainModel then reads result,
 * copies twenty-one keys into string fields, each through decodeField, and returns the same
 * instance. Nothing is parsed until obtainModel is called, so every getter returns null before
 * that call or when the response code is not 100. The setters let callers overwrite any parsed
 * value afterwards, and mark is filled only through setMark.
 */
package com.zenvirix.miaolaimiaowang.model.purchase;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseProjectDetailsModel extends BaseModel {

    private String purchaseProjectId;

    private String provinceName;

    private String cityName;

    private String endTime;

    private String telphone;

    private String isShow;

    private String points;

    private String shareTitle;

    private String shareContent;

    private String shareUrl;

    private String shareGallery;

    private String isCollect;

    private String isOffer;

    private String linkUrl;

    /**
     * Not read by obtainModel; it changes only through setMark.
     */
    private String mark;
    // 采购项目 描述
    private String purchaseProjectDesc;
    // 文件地址(非必须)
    private String fileUrl;
    // 文件需要积分(非必须)
    private String downloadFilePoints;
    private String userID;
    private String fileType;
    private String state;
    private String addTime;

    /**
     * Only stores the response through BaseModel; call obtainModel to fill the fields.
     */
    public PurchaseProjectDetailsModel(String result) {
        super(result);
    }

    /**
     * Parses only when getCode() is 100; for any other code the fields are left as they were and
     * the instance is still returned. For example, a response with code 100 whose object has a
     * "city_name" key gives that value, passed through decodeField, from getCityName().
     */
    public PurchaseProjectDetailsModel obtainModel() {
        if (getCode() == 100) {
            try {
                // The whole result must be one JSON object; if this constructor throws
                // JSONException, none of the assignments below run and the empty catch leaves
                // every field unchanged.
                JSONObject object = new JSONObject(result);
                // optString does not throw on a missing key, so an absent key still produces an
                // assignment rather than ending the parse, and each key below is read
                // independently of the others.
                purchaseProjectId = decodeField(object.optString("purchase_project_id"));
                provinceName = decodeField(object.optString("province_name"));
                cityName = decodeField(object.optString("city_name"));
                endTime = decodeField(object.optString("end_time"));
                telphone = decodeField(object.optString("telphone"));
                isShow = decodeField(object.optString("is_show"));
                points = decodeField(object.optString("points"));
                isCollect = decodeField(object.optString("is_collect"));
                shareTitle = decodeField(object.optString("share_title"));
                shareContent = decodeField(object.optString("share_content"));
                shareUrl = decodeField(object.optString("share_url"));
                shareGallery = decodeField(object.optString("share_gallery"));
                isOffer = decodeField(object.optString("is_offer"));
                linkUrl = decodeField(object.optString("link_url"));
                addTime = decodeField(object.optString("add_time"));
                purchaseProjectDesc = decodeField(object.optString("purchase_project_desc"));
                fileUrl = decodeField(object.optString("file_url"));
                downloadFilePoints = decodeField(object.optString("download_file_points"));
                userID = decodeField(object.optString("user_id"));
                fileType = decodeField(object.optString("file_type"));
                state = decodeField(object.optString("state"));
            } catch (JSONException e) {
            }
        }
        // Returning this in every branch allows chaining such as new
        // PurchaseProjectDetailsModel(text).obtainModel() without a null check, but callers cannot
        // tell from the return value whether parsing happened.
        return this;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getPurchaseProjectId() {
        return purchaseProjectId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getTelphone() {
        return telphone;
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

    /**
     * Overwrites the value read from is_collect on this instance only; the stored response text is
     * not touched.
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

    /**
     * Like setIsCollect, replaces the parsed is_show value on this instance only.
     */
    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getIsOffer() {
        return isOffer;
    }

    /**
     * Returns null unless setMark was called, since obtainModel never sets it.
     */
    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareGallery(String shareGallery) {
        this.shareGallery = shareGallery;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getPurchaseProjectDesc() {
        return purchaseProjectDesc;
    }

    public void setPurchaseProjectDesc(String purchaseProjectDesc) {
        this.purchaseProjectDesc = purchaseProjectDesc;
    }

    public void setPurchaseProjectId(String purchaseProjectId) {
        this.purchaseProjectId = purchaseProjectId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setIsOffer(String isOffer) {
        this.isOffer = isOffer;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getDownloadFilePoints() {
        return downloadFilePoints;
    }

    public void setDownloadFilePoints(String downloadFilePoints) {
        this.downloadFilePoints = downloadFilePoints;
    }
}
