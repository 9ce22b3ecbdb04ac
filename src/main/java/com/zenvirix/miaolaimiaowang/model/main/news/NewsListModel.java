/*
 * Parses a news list from the response held in result, building one NewsListModel per element with
 * its fields and an optional image gallery. obtainNewsListModels branches on getCode(): 100 parses
 * result as a JSON array, 101 returns an empty list, and any other code returns null. Each item's
 * strings are read with optString and passed through decodeField, and nested gallery_list entries
 * become NewsImageModel objects. The instance holding result only acts as the parser; the returned
 * items are separate instances made with the no-argument constructor.
 */
package com.zenvirix.miaolaimiaowang.model.main.news;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsListModel extends BaseModel {
	// 新闻id
	private String newsId;
	// 新闻标题
	private String newsTitle;
	// 是否置顶
	private String isTop;
	// 来源
	private String sourceAddress;
	// 发布时间
	private String publishTime;
	// 是否热门
	private String isHot;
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
	// 新闻相册列表
	private List<NewsImageModel> newsGalleryList;

	/**
	 * Used for each parsed list item, which carries no raw response of its own.
	 */
	public NewsListModel() {
	}

	public NewsListModel(String result) {
		super(result);
	}

	/**
	 * 解析新闻列表
	 */
	public List<NewsListModel> obtainNewsListModels() {
		if (getCode() == 100) {
			// Created before parsing, but a JSONException returns null rather than the items
			// parsed so far.
			List<NewsListModel> modelList = new ArrayList<NewsListModel>();
			try {
				// The response body must be a top-level JSON array; a JSON object here throws
				// JSONException and the method returns null.
				JSONArray jsonArray = new JSONArray(result);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					NewsListModel newslistmodel = new NewsListModel();
					newslistmodel.setNewsId(decodeField(jsonObject.optString("news_id")));
					newslistmodel.setNewsTitle(decodeField(jsonObject.optString("news_title")));
					newslistmodel.setIsTop(decodeField(jsonObject.optString("is_top")));
					newslistmodel.setSourceAddress(decodeField(jsonObject.optString("source_address")));
					newslistmodel.setPublishTime(decodeField(jsonObject.optString("publish_time")));
					newslistmodel.setIsHot(decodeField(jsonObject.optString("is_hot")));
					newslistmodel.setVideoImg(decodeField(jsonObject.optString("video_img")));
					newslistmodel.setNewsType(decodeField(jsonObject.optString("news_type")));
					newslistmodel.setNewsContent(decodeField(jsonObject.optString("news_content")));
					newslistmodel.setLinkUrl(decodeField(jsonObject.optString("link_url")));
					newslistmodel.setVisitCount(decodeField(jsonObject.optString("visit_count")));
					JSONArray gallerylistarray = jsonObject.optJSONArray("gallery_list");
					// Both checks must pass before a list is set: a missing array or [] leaves the
					// gallery null, while e.g. two image objects give a list of two.
					if (gallerylistarray != null) {
						if (gallerylistarray.length() > 0) {
							List<NewsImageModel> modeoimagelist = new ArrayList<NewsImageModel>();
							for (int j = 0; j < gallerylistarray.length(); j++) {
								JSONObject imagejsonObject = gallerylistarray.optJSONObject(j);
								NewsImageModel newsGalleryModel = new NewsImageModel();
								newsGalleryModel.setBigImg(decodeField(imagejsonObject.optString("big_img")));
								newsGalleryModel.setImgDesc(decodeField(imagejsonObject.optString("img_desc")));
								// This parser reads thumb_img for the thumbnail, while the detail
								// parser fills the same slot from source_img.
								newsGalleryModel.setThumbImg(decodeField(imagejsonObject.optString("thumb_img")));
								modeoimagelist.add(newsGalleryModel);
							}
							newslistmodel.setNewsGalleryList(modeoimagelist);
						}
					}
					modelList.add(newslistmodel);
				}
				return modelList;
			} catch (JSONException e) {
				return null;
			}

		} else if (101 == getCode()) {
			// Code 101 yields an empty, non-null list, so callers can tell it apart from the null
			// returned for a failure or any other code.
			return new ArrayList<NewsListModel>();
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

	public String getIsTop() {
		return isTop;
	}

	public void setIsTop(String isTop) {
		this.isTop = isTop;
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

	public String getIsHot() {
		return isHot;
	}

	public void setIsHot(String isHot) {
		this.isHot = isHot;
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

	public String getVisitCount() {
		return visitCount;
	}

	public void setVisitCount(String visitCount) {
		this.visitCount = visitCount;
	}

	public List<NewsImageModel> getNewsGalleryList() {
		return newsGalleryList;
	}

	public void setNewsGalleryList(List<NewsImageModel> newsGalleryList) {
		this.newsGalleryList = newsGalleryList;
	}

}
