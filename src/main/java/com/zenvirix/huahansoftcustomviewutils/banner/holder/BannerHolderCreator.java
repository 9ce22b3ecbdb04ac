package com.zenvirix.huahansoftcustomviewutils.banner.holder;

/**
 * <p>描述：为BannerView的每一页创建一个BannerViewHolder</p>
 */
public interface BannerHolderCreator<VH extends BannerViewHolder> {

    VH createViewHolder();
}
