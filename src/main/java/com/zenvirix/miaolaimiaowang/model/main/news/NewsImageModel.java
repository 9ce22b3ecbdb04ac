/*
 * A plain holder for one image's thumbnail, large image and description, with no parsing of its
 * own. All three values are set from outside through setters, and an unset field stays null.
 */
package com.zenvirix.miaolaimiaowang.model.main.news;

/**
 * 新闻相册中的一张图片：缩略图、大图和图片说明（由 NewsListModel、NewsDetailModel 填充）
 */
public class NewsImageModel {
    private String thumbImg;
    private String bigImg;
    private String imgDesc;

    public String getThumbImg() {
        return thumbImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public String getBigImg() {
        return bigImg;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public String getImgDesc() {
        return imgDesc;
    }

    public void setImgDesc(String imgDesc) {
        this.imgDesc = imgDesc;
    }
}
