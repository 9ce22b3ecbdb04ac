/*
 * Lets BannerView build one banner page: createView makes the view, then onBind fills it with that
 * page's position and item.
 */
package com.zenvirix.huahansoftcustomviewutils.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * <p>描述：BannerView的一页：创建这一页的视图，再把这一页的数据显示上去</p>
 * 每一页由BannerHolderCreator创建一个新的holder，所以holder可以只记住自己创建的视图。
 */
public interface BannerViewHolder<T> {

    View createView(Context context);

    void onBind(Context context, int position, T data);
}
