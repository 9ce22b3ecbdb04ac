/*
 * Serializable holder for one gallery image's id and its thumb, big and source image strings,
 * filled by BaseGalleryInfoModel.obtainGalleryUploadImageModel. The defaults "0" and "" keep unset
 * fields non-null unless a setter is given null. Being Serializable, it can be put into a Bundle
 * or Intent.
 */
package com.zenvirix.basemoments.model;

import java.io.Serializable;

public class GalleryUploadImageModel implements Serializable {
    //相册ID
    private String galleryId = "0";
    //9宫格大小
    private String thumbImage = "";
    //预览大图
    private String bigImage = "";
    //原图
    private String sourceImage = "";

    public GalleryUploadImageModel() {
    }

    /**
     * Only the thumb is set; id and the other images keep their defaults.
     */
    public GalleryUploadImageModel(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public String getGalleryId() {
        return galleryId;
    }

    public void setGalleryId(String galleryId) {
        this.galleryId = galleryId;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public String getBigImage() {
        return bigImage;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    public String getSourceImage() {
        return sourceImage;
    }

    public void setSourceImage(String sourceImage) {
        this.sourceImage = sourceImage;
    }
}
