package com.albetia.hhbaseutils.imp;

import java.io.Serializable;

/**
 * 有缩略图和大图的图片，用于多图显示和大图浏览（浏览时随Intent传递，故可序列化）
 */
public interface HHSmallBigImageImp extends Serializable {
    /**
     * 缩略图
     */
    String getThumbImage();

    /**
     * 大图
     */
    String getBigImage();

    /**
     * 原图
     */
    String getSourceImage();

    /**
     * 默认显示的图
     */
    String getDefaultImage();
}
