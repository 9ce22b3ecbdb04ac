/*
 * Plain holder for one advert record: link, key, type, title, id and three image strings in
 * source, big and thumbnail sizes. The field names match the keys in the sample JSON inside the
 * class. It implements HHSmallBigImageImp by mapping that interface's getters onto the image
 * fields, so the record can be used wherever an HHSmallBigImageImp is expected.
 */
package com.zenvirix.miaolaimiaowang.model;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

public class BaseAdModel implements HHSmallBigImageImp {
	// {"link_url":"","key_id":"13","advert_type":12,"source_img":"","big_img":null,"thumb_img":null,"advert_title":"热词","advert_id":"36"}
	private String link_url, key_id, advert_type, source_img, big_img,
			thumb_img, advert_title, advert_id;

	public String getLink_url() {
		return link_url;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}

	public String getKey_id() {
		return key_id;
	}

	public void setKey_id(String key_id) {
		this.key_id = key_id;
	}

	public String getAdvert_type() {
		return advert_type;
	}

	public void setAdvert_type(String advert_type) {
		this.advert_type = advert_type;
	}

	public String getSource_img() {
		return source_img;
	}

	public void setSource_img(String source_img) {
		this.source_img = source_img;
	}

	public String getBig_img() {
		return big_img;
	}

	public void setBig_img(String big_img) {
		this.big_img = big_img;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	public String getAdvert_title() {
		return advert_title;
	}

	public void setAdvert_title(String advert_title) {
		this.advert_title = advert_title;
	}

	public String getAdvert_id() {
		return advert_id;
	}

	public void setAdvert_id(String advert_id) {
		this.advert_id = advert_id;
	}

	/**
	 * The default image is the big image, the same value getBigImage returns, so it is null
	 * whenever big_img was never set.
	 */
	@Override
	public String getDefaultImage() {
		return big_img;
	}

	@Override
	public String getThumbImage() {
		return thumb_img;
	}

	@Override
	public String getBigImage() {
		return big_img;
	}

	@Override
	public String getSourceImage() {
		return source_img;
	}

}
