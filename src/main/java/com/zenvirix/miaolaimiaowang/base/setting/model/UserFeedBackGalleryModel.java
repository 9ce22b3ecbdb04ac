/*
 * Holds the source, big and thumbnail image strings of one feedback image for the gallery
 * interface; SettingDataManager.addFeedback reads only big_img and skips entries whose value is
 * "add".
 */
package com.zenvirix.miaolaimiaowang.base.setting.model;

import com.zenvirix.miaolaimiaowang.base.gallery.CommonGalleryImageImp;

/**
 * 意见反馈图片model
 */

public class UserFeedBackGalleryModel implements CommonGalleryImageImp {
    private String source_img;
    private String big_img;
    private String thumb_img;

    public String getSource_img() {
        return this.source_img;
    }

    public void setSource_img(String source_img) {
        this.source_img = source_img;
    }

    public String getBig_img() {
        return this.big_img;
    }

    public void setBig_img(String big_img) {
        this.big_img = big_img;
    }

    public String getThumb_img() {
        return this.thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    /**
     * Returns null for every instance, since no id field is kept.
     */
    @Override
    public String getId() {
        return null;
    }
}
