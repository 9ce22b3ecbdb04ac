/*
 * Parses advertisement entries from a JSON array into AdImageModel objects and exposes their image
 * URLs through the HHSmallBigImageImp getters. Each entry's string fields are read with optString
 * and passed through decodeField before being stored. Missing keys are read as empty strings by
 * optString. The parse method is called on a throwaway instance and returns new instances, so the
 * caller's own fields are never touched.
 */
package com.zenvirix.miaolaimiaowang.model.main;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdImageModel extends BaseModel implements HHSmallBigImageImp {
	// 广告ID
	private String advertId;
	// 广告标题
	private String advertTitle;
	// 广告图片
	private String bigImg;
	// 广告类型
	private String advertType;
	// 关联id
	private String keyId;
	// 关联链接
	private String linkUrl;

	/**
	 * Original-size image, read from source_img; getDefaultImage returns this same field, so the
	 * default image and the source image always match.
	 */
	private String sourceImg;
	/**
	 * Thumbnail image, read from the thumb_img key and returned by getThumbImage.
	 */
	private String thumbImg;

	/**
	 * 解析广告
	 * 
	 * @param array
	 *            json数组
	 * @return 广告集合
	 */
	public List<AdImageModel> obtainAdImageModels(JSONArray array) {
		// The list is created before the null check so callers always get a non-null list; a null
		// or zero-length array returns it empty.
		List<AdImageModel> models = new ArrayList<AdImageModel>();
		if (null != array && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				AdImageModel model = new AdImageModel();
				// Each JSON key feeds one setter; e.g. an array of two objects yields two models
				// in the same order as the array.
				model.setAdvertId(decodeField(object.optString("advert_id")));
				model.setAdvertTitle(decodeField(object.optString("advert_title")));
				model.setBigImg(decodeField(object.optString("big_img")));
				model.setSourceImg(decodeField(object.optString("source_img")));
				model.setThumbImg(decodeField(object.optString("thumb_img")));
				model.setAdvertType(decodeField(object.optString("advert_type")));
				model.setKeyId(decodeField(object.optString("key_id")));
				model.setLinkUrl(decodeField(object.optString("link_url")));
				models.add(model);
			}
		}
		return models;
	}

	public String getAdvertId() {
		return advertId;
	}

	public void setAdvertId(String advertId) {
		this.advertId = advertId;
	}

	public String getAdvertTitle() {
		return advertTitle;
	}

	public void setAdvertTitle(String advertTitle) {
		this.advertTitle = advertTitle;
	}

	public String getBigImg() {
		return bigImg;
	}

	public void setBigImg(String bigImg) {
		this.bigImg = bigImg;
	}

	public String getAdvertType() {
		return advertType;
	}

	public void setAdvertType(String advertType) {
		this.advertType = advertType;
	}

	public String getKeyId() {
		return keyId;
	}

	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	@Override
	public String getThumbImage() {
		return thumbImg;
	}

	@Override
	public String getBigImage() {
		return bigImg;
	}

	@Override
	public String getSourceImage() {
		return sourceImg;
	}

	/**
	 * No separate default image is parsed, so this returns the same value as getSourceImage.
	 */
	@Override
	public String getDefaultImage() {
		return sourceImg;
	}

	public String getSourceImg() {
		return sourceImg;
	}

	public void setSourceImg(String sourceImg) {
		this.sourceImg = sourceImg;
	}

	public String getThumbImg() {
		return thumbImg;
	}

	public void setThumbImg(String thumbImg) {
		this.thumbImg = thumbImg;
	}
}
