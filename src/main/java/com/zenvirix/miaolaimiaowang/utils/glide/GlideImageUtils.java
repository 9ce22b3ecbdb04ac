/*
 * Adds width/height overloads and a big-image viewer to the baseutils Glide loader. The overloads
 * pack their arguments into a GlideImageParam through getParam and hand it to the inherited
 * loaders. lookBigImage starts ImageBrowerActivity with the list, the start position and the count
 * as extras. getInstance returns one lazily created shared instance.
 */
package com.zenvirix.miaolaimiaowang.utils.glide;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.zenvirix.baseutils.glide.GlideImageParam;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.ImageBrowerActivity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 本应用的图片加载：加载方法沿用baseutils的GlideImageUtils，查看大图打开本应用的ImageBrowerActivity
 */
public class GlideImageUtils extends com.zenvirix.baseutils.glide.GlideImageUtils {
    private static GlideImageUtils imageUtils;

    public static GlideImageUtils getInstance() {
        if (imageUtils == null) {
            imageUtils = new GlideImageUtils();
        }
        return imageUtils;
    }

    /**
     * 按给定宽高(px)加载网络图片
     */
    public void loadImage(Context context, int defaultId, String imagePath, ImageView imageView, int width, int height) {
        // Delegates to the inherited single-parameter loadImage once the arguments are packed.
        loadImage(context, getParam(defaultId, imagePath, imageView, width, height));
    }

    /**
     * 按给定宽高(px)加载圆角网络图片
     */
    public void loadRoundImage(Context context, int defaultId, String imagePath, ImageView imageView, int width, int height) {
        loadRoundImage(context, getParam(defaultId, imagePath, imageView, width, height));
    }

    /**
     * Fills only the fields these overloads use; the other GlideImageParam fields keep their
     * defaults.
     */
    private static GlideImageParam getParam(int defaultId, String imagePath, ImageView imageView, int width, int height) {
        GlideImageParam param = new GlideImageParam();
        param.defaultImageId = defaultId;
        param.imagePath = imagePath;
        param.imageView = imageView;
        param.widthDes = width;
        param.heightDes = height;
        return param;
    }

    /**
     * 查看大图
     *
     * @param imageList 图片地址
     * @param position  第一个显示的位置
     */
    @Override
    public void lookBigImage(Context context, ArrayList<? extends HHSmallBigImageImp> imageList, int position) {
        // A null or empty list opens nothing, so the viewer never starts without an image.
        if (imageList == null || imageList.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, ImageBrowerActivity.class);
        // Placeholder image id handed to the viewer.
        intent.putExtra("flag_default_image_id", R.drawable.default_img);
        // ArrayList is Serializable, and its elements are written with it, so they must be
        // serializable as well when the intent is parceled.
        intent.putExtra("flag_image_list", (Serializable) imageList);
        intent.putExtra("flag_image_position", position);
        // Also passes the list size, for example 3 for a three-image list, under the activity's
        // own key constant.
        intent.putExtra(ImageBrowerActivity.FLAG_IMAGE_LENGTH, imageList.size());
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
