/*
 * Holds a merchant's home page: profile, location, certification and deposit flags, social counts,
 * share texts and level images. It also holds nested lists of transactions, supplies, album images
 * and supply comments, plus a moments entry. The String constructor stores the response in
 * BaseModel, and obtainMerchantIndexModel parses it into this instance, passing each nested
 * collection to its own model's parser. The nested parsers differ on empty input, so some lists
 * come back empty and others null, and callers must handle each getter accordingly.
 */
package com.zenvirix.miaolaimiaowang.model.merchant;

import com.zenvirix.basemoments.model.MomentsDynamicInfoModel;
import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 苗商主页
 *
 */
public class MerchantIndexModel extends BaseModel {
    /**
     * 苗圃名称
     **/
    private String nurseryName;
    /**
     * 手机号码
     **/
    private String telphone;
    /**
     * 苗商姓名
     **/
    private String consignee;
    /**
     * 经度
     **/
    private String lng;
    /**
     * 纬度
     **/
    private String lat;
    /**
     * 名称/公司
     **/
    private String company;
    /**
     * 省份名称
     **/
    private String provinceName;
    /**
     * 城市名称
     **/
    private String cityName;
    /**
     * 地区名称
     **/
    private String districtName;
    /**
     * 详细地址
     **/
    private String addressDetail;
    /**
     * 认证类型
     **/
    private String certificationType;
    /**
     * 苗商头像
     **/
    private String headImg;
    /**
     * 关注数量
     **/
    private String followCount;
    /**
     * 粉丝数量
     **/
    private String fansCount;
    /**
     * 是否关注
     **/
    private String isFollow;
    /**
     * 备注
     **/
    private String remarks;
    /**
     * 是否认证
     **/
    private String isCertification;
    /***
     * 首页分享链接
     */
    private String shareUrl;
    /***
     * 首页分享内容
     */
    private String shareContent;
    /***
     * 首页分享标题
     */
    private String shareTitle;
    /***
     * 首页背景图
     */
    private String userBackgroundImg;
    /***
     * 总访客量
     */
    private String totalVisitCount;
    /***
     * 采购等级图片
     */
    private String purchaseLevelImg;
    /***
     * 供应等级图片
     */
    private String supplyLevelImg;
    /***
     * 是否缴纳保证金
     */
    private String isPayDeposit;
    /***
     * 等级ID
     */
    private String userLevelID;
    /***
     * 拨打次数
     */
    private String callTimes;
    /***
     * 交易记录集合
     */
    private List<TransactionRecordListModel> transactionRecordList;
    /***
     * 供需集合
     */
    private List<SupplyListModel> supplyListModels;
    /***
     * 相册集合
     */
    private List<AlbumListModel> albumListModels;
    /***
     * 供需商品评论集合
     */
    private List<SupplyCommentListModel> supplyCommentListModels;
    /***
     * 朋友圈
     */
    private FriendCircleModel friendCircleModel;
    /**
     * 供需动态
     */
    private MomentsDynamicInfoModel momentsModel;

    /**
     * Keeps the raw response for obtainMerchantIndexModel; nothing is parsed until that method
     * runs.
     */
    public MerchantIndexModel(String result) {
        super(result);
    }

    public MerchantIndexModel() {
    }

    /**
     * Unlike MerchantApplyModel.obtainModel, this reads no response code and parses result as a
     * JSON object directly. If that fails with a JSONException, it prints the exception and
     * returns null; otherwise it returns this with every parsed field overwritten.
     */
    public MerchantIndexModel obtainMerchantIndexModel() {
        try {
            // The JSONObject constructor is the step that throws when result is not a JSON object.
            // The optString, optJSONArray and optJSONObject reads below return defaults instead of
            // throwing.
            JSONObject jobData = new JSONObject(result);
            // Each scalar is kept as a decoded string, including coordinates, counts and flags
            // such as lng, fans_count and is_follow. Nothing is converted to a number or boolean
            // here, and a missing key passes an empty string to decodeField.
            nurseryName = decodeField(jobData.optString("nursery_name"));
            telphone = decodeField(jobData.optString("telphone"));
            consignee = decodeField(jobData.optString("consignee"));
            lng = decodeField(jobData.optString("lng"));
            lat = decodeField(jobData.optString("lat"));
            company = decodeField(jobData.optString("company"));
            provinceName = decodeField(jobData.optString("province_name"));
            cityName = decodeField(jobData.optString("city_name"));
            districtName = decodeField(jobData.optString("district_name"));
            addressDetail = decodeField(jobData.optString("address_detail"));
            certificationType = decodeField(jobData.optString("certification_type"));
            headImg = decodeField(jobData.optString("head_img"));
            followCount = decodeField(jobData.optString("follow_count"));
            fansCount = decodeField(jobData.optString("fans_count"));
            isFollow = decodeField(jobData.optString("is_follow"));
            remarks = decodeField(jobData.optString("remarks"));
            isCertification = decodeField(jobData.optString("is_certification"));
            shareUrl = decodeField(jobData.optString("share_url"));
            shareContent = decodeField(jobData.optString("share_content"));
            shareTitle = decodeField(jobData.optString("share_title"));
            userBackgroundImg = decodeField(jobData.optString("user_background_img"));
            totalVisitCount = decodeField(jobData.optString("total_visit_count"));
            purchaseLevelImg = decodeField(jobData.optString("purchase_level_img"));
            supplyLevelImg = decodeField(jobData.optString("supply_level_img"));
            userLevelID = decodeField(jobData.optString("user_level_id"));
            isPayDeposit = decodeField(jobData.optString("is_pay_deposit"));
            callTimes = decodeField(jobData.optString("call_times"));
            // Never null after this line: the JSONArray overload returns an empty list when
            // transaction_record_list is absent or empty.
            transactionRecordList = new TransactionRecordListModel().obtainTransactionRecordModelList(jobData.optJSONArray("transaction_record_list"));
            // May be null: obtainSupplyListModels returns null when supply_list is absent or
            // empty. For example {"supply_list":[]} leaves supplyListModels null, while
            // transactionRecordList becomes an empty list.
            supplyListModels = new SupplyListModel().obtainSupplyListModels(jobData.optJSONArray("supply_list"));
            // album_list and supply_comment_list reach their model parsers as optJSONArray
            // results, which are null when the key is missing or is not an array.
            albumListModels = new AlbumListModel().obtainAlbumListModels(jobData.optJSONArray("album_list"));
            supplyCommentListModels = new SupplyCommentListModel().obtainSupplyCommentListModels(jobData.optJSONArray("supply_comment_list"));
            // moments_info is read with optJSONObject, so a missing or non-object value reaches
            // MomentsDynamicInfoModel as null.
            momentsModel = new MomentsDynamicInfoModel().obtainMomentsDynamicInfoModel(jobData.optJSONObject("moments_info"));
        } catch (JSONException e) {
            // Only the JSONException path returns null. Other runtime exceptions from the nested
            // parsers are not caught here and propagate to the caller.
            e.printStackTrace();
            return null;
        }

        // Returning this lets a caller write new
        // MerchantIndexModel(result).obtainMerchantIndexModel() and test the value for null to
        // detect a parse failure.
        return this;
    }

    /**
     * Null until obtainMerchantIndexModel has run or setMomentsModel is called; after parsing it
     * is whatever MomentsDynamicInfoModel produced for moments_info.
     */
    public MomentsDynamicInfoModel getMomentsModel() {
        return momentsModel;
    }

    public void setMomentsModel(MomentsDynamicInfoModel momentsModel) {
        this.momentsModel = momentsModel;
    }

    public String getNurseryName() {
        return nurseryName;
    }

    public void setNurseryName(String nurseryName) {
        this.nurseryName = nurseryName;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    /**
     * The longitude string as decoded from lng; this class never converts it to a number.
     */
    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    /**
     * The latitude string from lat, paired with getLng; no range check is made here.
     */
    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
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

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getCertificationType() {
        return certificationType;
    }

    public void setCertificationType(String certificationType) {
        this.certificationType = certificationType;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    /**
     * Follow and fan counts are strings as decoded, so callers must convert them before comparing
     * or adding.
     */
    public String getFollowCount() {
        return followCount;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    /**
     * The follow flag as a decoded string; this class defines no values for it and does no boolean
     * conversion.
     */
    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getIsCertification() {
        return isCertification;
    }

    public void setIsCertification(String isCertification) {
        this.isCertification = isCertification;
    }

    /**
     * Returns null, not an empty list, when supply_list was absent or empty.
     */
    public List<SupplyListModel> getSupplyListModels() {
        return supplyListModels;
    }

    public void setSupplyListModels(List<SupplyListModel> supplyListModels) {
        this.supplyListModels = supplyListModels;
    }

    public List<AlbumListModel> getAlbumListModels() {
        return albumListModels;
    }

    public void setAlbumListModels(List<AlbumListModel> albumListModels) {
        this.albumListModels = albumListModels;
    }

    public List<SupplyCommentListModel> getSupplyCommentListModels() {
        return supplyCommentListModels;
    }

    public void setSupplyCommentListModels(List<SupplyCommentListModel> supplyCommentListModels) {
        this.supplyCommentListModels = supplyCommentListModels;
    }

    /**
     * obtainMerchantIndexModel never assigns this field, so it holds a value only after
     * setFriendCircleModel.
     */
    public FriendCircleModel getFriendCircleModel() {
        return friendCircleModel;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setFriendCircleModel(FriendCircleModel friendCircleModel) {
        this.friendCircleModel = friendCircleModel;
    }

    /**
     * The share link, title and content are three separate strings; none is derived from the
     * others.
     */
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

    public String getUserBackgroundImg() {
        return userBackgroundImg;
    }

    public void setUserBackgroundImg(String userBackgroundImg) {
        this.userBackgroundImg = userBackgroundImg;
    }

    public String getTotalVisitCount() {
        return totalVisitCount;
    }

    public void setTotalVisitCount(String totalVisitCount) {
        this.totalVisitCount = totalVisitCount;
    }

    public String getPurchaseLevelImg() {
        return purchaseLevelImg;
    }

    public void setPurchaseLevelImg(String purchaseLevelImg) {
        this.purchaseLevelImg = purchaseLevelImg;
    }

    public String getSupplyLevelImg() {
        return supplyLevelImg;
    }

    public void setSupplyLevelImg(String supplyLevelImg) {
        this.supplyLevelImg = supplyLevelImg;
    }

    /**
     * After a successful parse this is an empty list, not null, when transaction_record_list was
     * absent or empty.
     */
    public List<TransactionRecordListModel> getTransactionRecordList() {
        return transactionRecordList;
    }

    public void setTransactionRecordList(List<TransactionRecordListModel> transactionRecordList) {
        this.transactionRecordList = transactionRecordList;
    }

    public String getUserLevelID() {
        return userLevelID;
    }

    public void setUserLevelID(String userLevelID) {
        this.userLevelID = userLevelID;
    }

    /**
     * The deposit flag as decoded from is_pay_deposit, with no conversion to boolean.
     */
    public String getIsPayDeposit() {
        return isPayDeposit;
    }

    public void setIsPayDeposit(String isPayDeposit) {
        this.isPayDeposit = isPayDeposit;
    }

    public String getCallTimes() {
        return callTimes;
    }

    public void setCallTimes(String callTimes) {
        this.callTimes = callTimes;
    }
}
