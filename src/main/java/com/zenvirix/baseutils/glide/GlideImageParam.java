package com.zenvirix.baseutils.glide;

import android.widget.ImageView;

/**
 * GlideImageUtils.Builder 收集的加载参数：目标控件、图片地址、期望尺寸、形状和默认图。
 * 宽高为0时按控件尺寸加载；默认图为0时由加载方法换成 hh_default_image；形状须由 Builder.shape 设置。
 */
public class GlideImageParam {
    /** 显示图片的控件 */
    public ImageView imageView;
    /** 图片地址 */
    public String imagePath;
    /** 期望宽度(px)，0表示不指定 */
    public int widthDes;
    /** 期望高度(px)，0表示不指定 */
    public int heightDes;
    /** 图片形状 */
    public GlideImageUtils.ImageShape imageShape;
    /** 加载中和失败时显示的默认图 */
    public int defaultImageId;
}
