/*
 * Fills a single goods detail from the inherited result string. It reads goods, seller, merchant
 * and share fields, plus lists for gallery images, specifications, stock prices, comments and
 * recommended goods, each list parsed by its own model class. The object is built with the
 * response string, and then obtainModel fills its fields in place and returns the same instance
 * for the getters and setters to use. Parsing happens only for response code 100; with any other
 * code the fields are left unset.
 */
package com.zenvirix.miaolaimiaowang.model.goods;

import com.zenvirix.miaolaimiaowang.model.BaseModel;
import com.zenvirix.miaolaimiaowang.model.community.topic.TopicGallyModel;

import java.util.List;

import org.json.JSONObject;

public class GoodsDetailsModel extends BaseModel {
    private String userId;
    private String nickName;
    private String headImg;
    private String goodsId;
    private String goodsName;
    private String memberPrice;
    /**
     * Prices and counts are kept as the decoded strings from the response; no numeric parsing
     * happens in this class.
     */
    private String marketPrice;
    private String stockNum;
    private String goodsDetail;
    private String goodsImg;
    private String saleNum;
    private String merchantId;
    private String merchantLogo;
    private String merchantName;
    private String isCollect;
    private String merchantGoodsNum;
    private String goodsDetailUrl;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;


    /**
     * Image gallery, parsed by TopicGallyModel from "goods_gallery_list".
     */
    private List<TopicGallyModel> goodsGalleryList;
    /**
     * Specifications from "specification_list", parsed by SpecificationModel.
     */
    private List<SpecificationModel> specificationList;
    /**
     * Stock and price entries from "stock_price_list", parsed by StockPriceModel.
     */
    private List<StockPriceModel> stockPriceList;
    /**
     * Comments from "goods_comment_list". GoodsCommentModel's array parser leaves this null, never
     * an empty list, when the array is missing or empty.
     */
    private List<GoodsCommentModel> goodsCommentList;
    private String merchantDesc;

    /**
     * Recommended goods from "goods_recommend_list". GoodsMerchantIndexGoodsModel's array parser
     * also returns null for a missing or empty array.
     */
    private List<GoodsMerchantIndexGoodsModel> goodsRecommendList;

    /**
     * Returns this whatever the code or outcome, so the return value cannot tell a failed parse
     * from a successful one. Callers have to inspect the fields instead.
     */
    public GoodsDetailsModel obtainModel() {
        if (100 == getCode()) {
            try {
                // Requires result to be a JSON object. If it is an array or malformed text, the
                // exception is swallowed and the fields are left unset.
                JSONObject object = new JSONObject(result);
                // Each scalar is read with optString, which gives an empty string for a missing
                // key, and is then passed through the inherited decodeField before being stored.
                userId = decodeField(object.optString("user_id"));
                nickName = decodeField(object.optString("nick_name"));
                headImg = decodeField(object.optString("head_img"));
                goodsId = decodeField(object.optString("goods_id"));
                goodsName = decodeField(object.optString("goods_name"));
                memberPrice = decodeField(object.optString("member_price"));
                marketPrice = decodeField(object.optString("market_price"));
                stockNum = decodeField(object.optString("stock_num"));
                goodsDetail = decodeField(object.optString("goods_detail"));
                goodsImg = decodeField(object.optString("goods_img"));
                saleNum = decodeField(object.optString("sale_num"));
                merchantId = decodeField(object.optString("merchant_id"));
                merchantLogo = decodeField(object.optString("merchant_logo"));
                merchantName = decodeField(object.optString("merchant_name"));
                isCollect = decodeField(object.optString("is_collect"));
                merchantGoodsNum = decodeField(object.optString("merchant_goods_num"));
                shareTitle = decodeField(object.optString("share_title"));
                shareContent = decodeField(object.optString("share_content"));
                shareUrl = decodeField(object.optString("share_url"));
                goodsDetailUrl = decodeField(object.optString("goods_detail_url"));
                merchantDesc = decodeField(object.optString("merchant_desc"));


                // Lists are parsed after all scalar fields. If one of the nested parsers throws,
                // the catch below keeps the scalars and earlier lists but leaves that list and
                // every later one unset. For example, a failure in the stock price parser keeps
                // goodsGalleryList and specificationList while stockPriceList, goodsCommentList
                // and goodsRecommendList stay null.
                goodsGalleryList = new TopicGallyModel().obtainTopicGallyModels(object.optJSONArray("goods_gallery_list"));
                specificationList = new SpecificationModel().obtainList(object.optJSONArray("specification_list"));
                stockPriceList = new StockPriceModel().obtainList(object.optJSONArray("stock_price_list"));
                goodsCommentList = new GoodsCommentModel().obtainList(object.optJSONArray("goods_comment_list"));
                goodsRecommendList = new GoodsMerchantIndexGoodsModel().obtainList(object.optJSONArray("goods_recommend_list"));
            } catch (Exception ex) {

            }
        }
        // Reached on every path, including a code other than 100 and a caught exception.
        return this;
    }
    /**
     * The only public constructor. The instance carries the raw response and stays empty until
     * obtainModel is called.
     */
    public GoodsDetailsModel(String result) {
        super(result);
    }

    public String getGoodsDetailUrl() {
        return goodsDetailUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getMerchantGoodsNum() {
        return merchantGoodsNum;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantLogo() {
        return merchantLogo;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public String getGoodsDetail() {
        return goodsDetail;
    }

    public String getStockNum() {
        return stockNum;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public List<TopicGallyModel> getGoodsGalleryList() {
        return goodsGalleryList;
    }

    public List<SpecificationModel> getSpecificationList() {
        return specificationList;
    }

    public List<StockPriceModel> getStockPriceList() {
        return stockPriceList;
    }

    public List<GoodsCommentModel> getGoodsCommentList() {
        return goodsCommentList;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setGoodsDetailUrl(String goodsDetailUrl) {
        this.goodsDetailUrl = goodsDetailUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setMerchantGoodsNum(String merchantGoodsNum) {
        this.merchantGoodsNum = merchantGoodsNum;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMerchantLogo(String merchantLogo) {
        this.merchantLogo = merchantLogo;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setSaleNum(String saleNum) {
        this.saleNum = saleNum;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public void setGoodsDetail(String goodsDetail) {
        this.goodsDetail = goodsDetail;
    }

    public void setStockNum(String stockNum) {
        this.stockNum = stockNum;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsGalleryList(List<TopicGallyModel> goodsGalleryList) {
        this.goodsGalleryList = goodsGalleryList;
    }

    public void setSpecificationList(List<SpecificationModel> specificationList) {
        this.specificationList = specificationList;
    }

    public void setStockPriceList(List<StockPriceModel> stockPriceList) {
        this.stockPriceList = stockPriceList;
    }

    public void setGoodsCommentList(List<GoodsCommentModel> goodsCommentList) {
        this.goodsCommentList = goodsCommentList;
    }

    public String getMerchantDesc() {
        return merchantDesc;
    }

    public void setMerchantDesc(String merchantDesc) {
        this.merchantDesc = merchantDesc;
    }

    public List<GoodsMerchantIndexGoodsModel> getGoodsRecommendList() {
        return goodsRecommendList;
    }

    public void setGoodsRecommendList(List<GoodsMerchantIndexGoodsModel> goodsRecommendList) {
        this.goodsRecommendList = goodsRecommendList;
    }

    private void GardenMaterialsGoodsDetailsModel() {
    }
}
