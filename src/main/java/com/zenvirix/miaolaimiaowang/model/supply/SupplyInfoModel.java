/*
 * Parses the detail response for one supply listing: sapling, price, plant state and kind, region
 * ids and names, the publishing user's profile and counts, share text and links, plus gallery
 * images, specs, comments, transaction records and recommended supplies. The String constructor
 * passes the raw response to BaseJsonModel, and obtainSupplyInfoModel reads its code and result
 * and fills the fields through parseJson. Each nested list is built by handing a sub-array to a
 * helper: a throwaway instance for gallery, spec, comment and record lists, and an array-holding
 * SupplyIndexInfoModel for recommendations. Until obtainSupplyInfoModel succeeds with code 100,
 * every field is null.
 */
package com.zenvirix.miaolaimiaowang.model.supply;

import com.zenvirix.basemoments.model.base.BaseJsonModel;
import com.zenvirix.miaolaimiaowang.model.merchant.SupplyCommentListModel;
import com.zenvirix.miaolaimiaowang.model.merchant.TransactionRecordListModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SupplyInfoModel extends BaseJsonModel implements Serializable {
    private String supplyId;
    private String supplyUserId;
    private String saplingName;
    private String price;
    private String number;
    private String unitName;
    /**
     * Read from add_time.
     */
    private String publishTime;
    /**
     * plant_state_id and plant_state_name fill this pair.
     */
    private String plantStatusId;
    private String plantStatusName;
    private String saplingKindId;
    private String saplingKindName;
    private String memo;
    /**
     * Read from is_collect; the field and its accessors keep the spelling isConllect, so searching
     * for the key will not find them.
     */
    private String isConllect;
    /**
     * Read from call_times, the last value parseJson assigns.
     */
    private String callTimes;
    /**
     * Each region has both an id (province_id, city_id, district_id) and a name; both are read
     * from the same response object.
     */
    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;
    private String districtId;
    private String districtName;
    /**
     * Read from head_img.
     */
    private String supplyUserHead;
    private String nurseryName;
    /**
     * Read from certification_type.
     */
    private String supplyUserCert;
    /**
     * Read from nick_name.
     */
    private String supplyUserName;
    /**
     * Read from supply_num; followNumber below comes from follow_num.
     */
    private String supplyNumber;
    private String followNumber;
    private String commentScore;
    /**
     * Read from telphone.
     */
    private String phone;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String shareImgUrl;
    /**
     * supply_level_img and purchase_level_img fill this pair.
     */
    private String supplyLevelImg;
    private String purchaseLevelImg;
    /**
     * Same user_level_id key that SupplyIndexInfoModel stores as userLevelID.
     */
    private String userLevelId;
    private String openTrade;
    private String visitCount;
    /**
     * Declared as ArrayList rather than List because obtainSupplyInfoGalleryList returns
     * ArrayList; the setter therefore also takes an ArrayList.
     */
    private ArrayList<SupplyGalleryInfoModel> galleryList;
    private List<SupplySpecInfoModel> specList;
    private List<SupplyCommentListModel> commentList;
    private List<TransactionRecordListModel> recordModelList;
    /**
     * Filled from supply_list through an array-holding SupplyIndexInfoModel, so a response without
     * that key gives an empty list rather than null.
     */
    private List<SupplyIndexInfoModel> recommendList;

    /**
     * Every scalar goes through optString and then decodeField, so a missing key reaches
     * decodeField as an empty string instead of raising an error. No assignment reads another
     * field, so their order has no effect. The list helpers receive optJSONArray results, which
     * are null for a missing or non-array key.
     */
    private void parseJson(JSONObject json) {
        supplyId = decodeField(json.optString("supply_id"));
        supplyUserId = decodeField(json.optString("supply_user_id"));
        saplingName = decodeField(json.optString("sapling_name"));
        price = decodeField(json.optString("price"));
        number = decodeField(json.optString("number"));
        unitName = decodeField(json.optString("unit_name"));
        publishTime = decodeField(json.optString("add_time"));
        plantStatusId = decodeField(json.optString("plant_state_id"));
        plantStatusName = decodeField(json.optString("plant_state_name"));
        saplingKindId = decodeField(json.optString("sapling_kind_id"));
        saplingKindName = decodeField(json.optString("sapling_kind_name"));
        memo = decodeField(json.optString("memo"));
        isConllect = decodeField(json.optString("is_collect"));
        provinceId = decodeField(json.optString("province_id"));
        provinceName = decodeField(json.optString("province_name"));
        cityId = decodeField(json.optString("city_id"));
        cityName = decodeField(json.optString("city_name"));
        districtId = decodeField(json.optString("district_id"));
        districtName = decodeField(json.optString("district_name"));
        supplyUserHead = decodeField(json.optString("head_img"));
        supplyUserCert = decodeField(json.optString("certification_type"));
        nurseryName = decodeField(json.optString("nursery_name"));
        userLevelId = decodeField(json.optString("user_level_id"));
        supplyUserName = decodeField(json.optString("nick_name"));
        supplyNumber = decodeField(json.optString("supply_num"));
        followNumber = decodeField(json.optString("follow_num"));
        commentScore = decodeField(json.optString("comment_score"));
        phone = decodeField(json.optString("telphone"));
        shareTitle = decodeField(json.optString("share_title"));
        shareContent = decodeField(json.optString("share_content"));
        shareUrl = decodeField(json.optString("share_url"));
        shareImgUrl = decodeField(json.optString("share_img_url"));
        // A null array gives an empty list here, and each element becomes one
        // SupplyGalleryInfoModel in order.
        galleryList = new SupplyGalleryInfoModel().obtainSupplyInfoGalleryList(json.optJSONArray("supply_gallery_list"));
        // Spec, comment and record lists come from a fresh instance of each model, used only to
        // call its list method; what each returns for a null array is decided by that class.
        specList = new SupplySpecInfoModel().obtainSupplyInfoSpecList(json.optJSONArray("supply_spec_list"));
        commentList = new SupplyCommentListModel().obtainSupplyCommentListModels(json.optJSONArray("supply_comment_list"));
        openTrade = decodeField(json.optString("open_trade"));
        visitCount = decodeField(json.optString("visit_count"));
        supplyLevelImg = decodeField(json.optString("supply_level_img"));
        purchaseLevelImg = decodeField(json.optString("purchase_level_img"));
        recordModelList = new TransactionRecordListModel().obtainTransactionRecordModelList(json.optJSONArray("transaction_record_list"));
        // The holder is created and used once, so the one-shot clearing inside
        // obtainSupplyIndexList has no effect on this result.
        recommendList = new SupplyIndexInfoModel(json.optJSONArray("supply_list")).obtainSupplyIndexList();
        callTimes = decodeField(json.optString("call_times"));
    }

    public SupplyInfoModel(String json) {
        super(json);
    }

    /**
     * Code 100: parse result as a JSON object, fill the fields and return this. Code 101: return
     * this without parsing, so callers get a non-null model whose getters return null. Any other
     * code returns null. When the code is 100 but result is not a JSON object, the exception is
     * printed, the 101 check cannot match, and null is returned, e.g. code 100 with result "[]"
     * gives null.
     */
    public SupplyInfoModel obtainSupplyInfoModel() {
        if (100 == getCode()) {
            try {
                JSONObject json = new JSONObject(result);
                // parseJson uses only opt accessors on this object, which return defaults instead
                // of throwing for missing keys.
                parseJson(json);
                return this;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached from the code-100 branch only after parsing failed, where this check cannot
        // match.
        if (101 == getCode()) {
            return this;
        }
        return null;
    }

    public String getUserLevelId() {
        return userLevelId;
    }

    public void setUserLevelId(String userLevelId) {
        this.userLevelId = userLevelId;
    }

    public String getSupplyId() {
        return supplyId;
    }

    public void setSupplyId(String supplyId) {
        this.supplyId = supplyId;
    }

    public String getSupplyUserId() {
        return supplyUserId;
    }

    public void setSupplyUserId(String supplyUserId) {
        this.supplyUserId = supplyUserId;
    }

    public String getSaplingName() {
        return saplingName;
    }

    public void setSaplingName(String saplingName) {
        this.saplingName = saplingName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getPlantStatusId() {
        return plantStatusId;
    }

    public void setPlantStatusId(String plantStatusId) {
        this.plantStatusId = plantStatusId;
    }

    public String getPlantStatusName() {
        return plantStatusName;
    }

    public void setPlantStatusName(String plantStatusName) {
        this.plantStatusName = plantStatusName;
    }

    public String getSaplingKindId() {
        return saplingKindId;
    }

    public void setSaplingKindId(String saplingKindId) {
        this.saplingKindId = saplingKindId;
    }

    public String getSaplingKindName() {
        return saplingKindName;
    }

    public void setSaplingKindName(String saplingKindName) {
        this.saplingKindName = saplingKindName;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Returns the is_collect value in whatever form decodeField produced; no boolean conversion is
     * done.
     */
    public String getIsConllect() {
        return isConllect;
    }

    public void setIsConllect(String isConllect) {
        this.isConllect = isConllect;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getSupplyUserHead() {
        return supplyUserHead;
    }

    public void setSupplyUserHead(String supplyUserHead) {
        this.supplyUserHead = supplyUserHead;
    }

    public String getNurseryName() {
        return nurseryName;
    }

    public void setNurseryName(String nurseryName) {
        this.nurseryName = nurseryName;
    }

    public String getSupplyUserCert() {
        return supplyUserCert;
    }

    public void setSupplyUserCert(String supplyUserCert) {
        this.supplyUserCert = supplyUserCert;
    }

    public String getSupplyUserName() {
        return supplyUserName;
    }

    public void setSupplyUserName(String supplyUserName) {
        this.supplyUserName = supplyUserName;
    }

    public String getSupplyNumber() {
        return supplyNumber;
    }

    public void setSupplyNumber(String supplyNumber) {
        this.supplyNumber = supplyNumber;
    }

    public String getFollowNumber() {
        return followNumber;
    }

    public void setFollowNumber(String followNumber) {
        this.followNumber = followNumber;
    }

    public String getCommentScore() {
        return commentScore;
    }

    public void setCommentScore(String commentScore) {
        this.commentScore = commentScore;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show in this model.
     */
    public ArrayList<SupplyGalleryInfoModel> getGalleryList() {
        return galleryList;
    }

    public void setGalleryList(ArrayList<SupplyGalleryInfoModel> galleryList) {
        this.galleryList = galleryList;
    }

    public List<SupplySpecInfoModel> getSpecList() {
        return specList;
    }

    public void setSpecList(List<SupplySpecInfoModel> specList) {
        this.specList = specList;
    }

    public List<SupplyCommentListModel> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<SupplyCommentListModel> commentList) {
        this.commentList = commentList;
    }

    public String getOpenTrade() {
        return openTrade;
    }

    public void setOpenTrade(String openTrade) {
        this.openTrade = openTrade;
    }

    public String getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(String visitCount) {
        this.visitCount = visitCount;
    }

    public String getSupplyLevelImg() {
        return supplyLevelImg;
    }

    public void setSupplyLevelImg(String supplyLevelImg) {
        this.supplyLevelImg = supplyLevelImg;
    }

    public String getPurchaseLevelImg() {
        return purchaseLevelImg;
    }

    public void setPurchaseLevelImg(String purchaseLevelImg) {
        this.purchaseLevelImg = purchaseLevelImg;
    }

    public List<TransactionRecordListModel> getRecordModelList() {
        return recordModelList;
    }

    public void setRecordModelList(List<TransactionRecordListModel> recordModelList) {
        this.recordModelList = recordModelList;
    }

    /**
     * An empty list when the response had no supply_list; null before a successful code-100 parse
     * or after code 101.
     */
    public List<SupplyIndexInfoModel> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<SupplyIndexInfoModel> recommendList) {
        this.recommendList = recommendList;
    }

    /**
     * Null after code 101, since only parseJson assigns it.
     */
    public String getCallTimes() {
        return callTimes;
    }

    public void setCallTimes(String callTimes) {
        this.callTimes = callTimes;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }
}
