/*
 * Parses a single news item from the response held in result, including share fields, a collect
 * flag and an image gallery. obtainFindDetailModel branches on getCode(): 100 fills this instance
 * and returns it, 101 returns a new unfilled instance, and any other code returns null. In the 100
 * case each field is read from the top-level JSON object with optString and passed through
 * decodeField, and the gallery_list array becomes a list of NewsImageModel entries. A parse
 * failure returns null without logging.
 */
package com.zenvirix.miaolaimiaowang.model.main.news;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailModel extends BaseModel {
	// 新闻id
	private String newsId;
	// 新闻标题
	private String newsTitle;
	// 来源
	private String sourceAddress;
	// 发布时间
	private String publishTime;
	// 新闻图片
	private String videoImg;
	// 新闻类型
	private String newsType;
	// 新闻内容
	private String newsContent;
	// 阅读 量
	private String visitCount;
	// 链接地址
	private String linkUrl;
	// 分享url
	private String shareUrl;
	// 分享标题
	private String shareTitle;
	// 分享内容
	private String shareContent;
	// h5详情页链接
	private String detailUrl;
	// 是否收藏
	private String isCollect;
	// 新闻相册列表
	private List<NewsImageModel> newsGalleryList;

	/**
	 * Used for the code 101 result, where every field stays null.
	 */
	public NewsDetailModel() {
	}

	public NewsDetailModel(String result) {
		super(result);
	}

	/**
	 * 解析新闻详情
	 * 
	 * @return NewsDetailModel
	 */
	public NewsDetailModel obtainFindDetailModel() {
		// Code 100 is the only case that reads result as JSON; in the 101 case this instance stays
		// unfilled and a separate object is returned.
		if (getCode() == 100) {
			try {
				// Unlike the list parser, the response is read as a JSON object, not an array.
				JSONObject jsonObject = new JSONObject(result);
				setNewsId(decodeField(jsonObject.optString("news_id")));
				setNewsTitle(decodeField(jsonObject.optString("news_title")));
				setSourceAddress(decodeField(jsonObject.optString("source_address")));
				setPublishTime(decodeField(jsonObject.optString("publish_time")));
				setVideoImg(decodeField(jsonObject.optString("video_img")));
				setNewsType(decodeField(jsonObject.optString("news_type")));
				setNewsContent(decodeField(jsonObject.optString("news_content")));
				setLinkUrl(decodeField(jsonObject.optString("link_url")));
				setVisitCount(decodeField(jsonObject.optString("visit_count")));
				setShareUrl(decodeField(jsonObject.optString("share_url")));
				setShareTitle(decodeField(jsonObject.optString("share_title")));
				setShareContent(decodeField(jsonObject.optString("share_content")));
				setDetailUrl(decodeField(jsonObject.optString("detail_url")));
				setIsCollect(decodeField(jsonObject.optString("is_collect")));
				JSONArray jsonArray = jsonObject.optJSONArray("gallery_list");

				// Created before the null check so the gallery is an empty list, not null, when
				// gallery_list is missing.
				List<NewsImageModel> modelList = new ArrayList<NewsImageModel>();
				if (null != jsonArray) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = jsonArray.optJSONObject(i);
						NewsImageModel newsGalleryModel = new NewsImageModel();
						newsGalleryModel.setBigImg(decodeField(jsonObject2.optString("big_img")));
						newsGalleryModel.setImgDesc(decodeField(jsonObject2.optString("img_desc")));
						// The thumbnail slot is filled from the source_img key; no thumb_img key
						// is read in this parser.
						newsGalleryModel.setThumbImg(decodeField(jsonObject2.optString("source_img")));
						modelList.add(newsGalleryModel);
					}
				}
				setNewsGalleryList(modelList);
				return this;
			} catch (JSONException e) {
				// Fields set before the failure stay on this instance, but the caller receives
				// null.
				return null;
			}

		} else if (101 == getCode()) {
			// A fresh instance rather than this one, so none of its fields are set and
			// getNewsGalleryList returns null.
			return new NewsDetailModel();
		} else {
			return null;
		}

	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getSourceAddress() {
		return sourceAddress;
	}

	public void setSourceAddress(String sourceAddress) {
		this.sourceAddress = sourceAddress;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getVideoImg() {
		return videoImg;
	}

	public void setVideoImg(String videoImg) {
		this.videoImg = videoImg;
	}

	public String getNewsType() {
		return newsType;
	}

	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}

	public String getVisitCount() {
		return visitCount;
	}

	public void setVisitCount(String visitCount) {
		this.visitCount = visitCount;
	}

	public String getNewsContent() {
		return newsContent;
	}

	public void setNewsContent(String newsContent) {
		this.newsContent = newsContent;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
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

	public List<NewsImageModel> getNewsGalleryList() {
		return newsGalleryList;
	}

	public void setNewsGalleryList(List<NewsImageModel> newsGalleryList) {
		this.newsGalleryList = newsGalleryList;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public String getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}
}
