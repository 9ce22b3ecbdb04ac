/*
 * Immutable image id and text that HHLoadViewManager uses in place of its built-in text for one
 * load state.
 */
package com.albetia.hhbaseutils.model;

/**
 * 加载状态页显示的图片和文字
 */
public class HHLoadViewInfo {
    /**
     * 图片资源id，0为不显示图片
     */
    private final int imageResID;
    private final String text;

    public HHLoadViewInfo(int imageResID, String text) {
        this.imageResID = imageResID;
        this.text = text;
    }

    public int getImageResID() {
        return imageResID;
    }

    public String getText() {
        return text;
    }
}
