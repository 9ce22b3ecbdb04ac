/*
 * Immutable label text and image resource id for one action button on the image viewer.
 */
package com.albetia.hhbaseutils.model;

/**
 * 大图浏览页底部的一个操作按钮
 */
public class HHFabActionModel {
    private final String text;
    private final int imageResID;

    public HHFabActionModel(String text, int imageResID) {
        this.text = text;
        this.imageResID = imageResID;
    }

    public String getText() {
        return text;
    }

    public int getImageResID() {
        return imageResID;
    }
}
