/*
 * Read-only image item the grid adapter reads to pick its add tile or picture.
 */
package com.zenvirix.miaolaimiaowang.base.gallery;

/**
 * 通用图片宫格（CommonGalleryImgAdapter）和图片上传用的图片：id、缩略图、大图（本地路径或网络地址）
 */
public interface CommonGalleryImageImp {

    String getId();

    String getThumb_img();

    String getBig_img();
}
