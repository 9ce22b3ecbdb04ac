/*
 * Opens the full image viewer at the tapped banner position, handing the whole image list to
 * GlideImageUtils.lookBigImage so the viewer can page through it.
 */
package com.zenvirix.miaolaimiaowang.utils.banner;

import android.content.Context;
import android.view.View;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.zenvirix.huahansoftcustomviewutils.banner.view.BannerView;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:通用的广告图片点击监听
 */
public class CommonBannerGalleryClickListener implements BannerView.BannerPageClickListener {
    private ArrayList<? extends HHSmallBigImageImp> list;
    private Context context;

    /**
     * @param context Context
     * @param list    传入的数据集合
     */
    public CommonBannerGalleryClickListener(Context context, List<? extends HHSmallBigImageImp> list) {
        this.context = context;
        // The list passed in must be an ArrayList; any other List implementation makes this cast
        // throw ClassCastException.
        this.list = (ArrayList<? extends HHSmallBigImageImp>) list;
    }

    /**
     * 点击查看大图
     * 
     * @param view  被点击的视图
     * @param index 图片的索引
     */
    @Override
    public void onPageClick(View view, int index) {
        GlideImageUtils.getInstance().lookBigImage(context, list, index);
    }
}
