/*
 * Serializable share content passed between screens: text, link, image URL, an optional thumbnail
 * and one share-type choice per platform. Unset share types stay 0, so by default QQ shares to
 * friends and WeChat and Weibo share a web page.
 */
package com.albetia.hhbaseutils.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 分享的内容
 */
public class HHShareModel implements Serializable {
    private String title;
    private String description;
    /**
     * 点击分享后打开的链接
     */
    private String linkUrl;
    /**
     * 网络图片的地址
     */
    private String imageUrl;
    /**
     * 缩略图，不随Intent传递
     */
    private transient Bitmap thumpBitmap;
    /**
     * QQ分享的方式：0分享给QQ好友，1分享到QQ空间
     */
    private int qqShareType;
    /**
     * 微信分享的方式：0网页，1图片（thumpBitmap）
     */
    private int wxShareType;
    /**
     * 微博分享的方式：0网页，1图片（thumpBitmap）
     */
    private int sinaShareType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /**
     * HHShareTask.getShareBitmap downloads this only when no thumbnail is set, while
     * HHShareToQqTask uses it ahead of the thumbnail.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Returns null after the model has been rebuilt from a serialized form, because the field is
     * transient; image share types then need it set again.
     */
    public Bitmap getThumpBitmap() {
        return thumpBitmap;
    }

    public void setThumpBitmap(Bitmap thumpBitmap) {
        this.thumpBitmap = thumpBitmap;
    }

    public int getQqShareType() {
        return qqShareType;
    }

    public void setQqShareType(int qqShareType) {
        this.qqShareType = qqShareType;
    }

    public int getWxShareType() {
        return wxShareType;
    }

    public void setWxShareType(int wxShareType) {
        this.wxShareType = wxShareType;
    }

    public int getSinaShareType() {
        return sinaShareType;
    }

    public void setSinaShareType(int sinaShareType) {
        this.sinaShareType = sinaShareType;
    }
}
