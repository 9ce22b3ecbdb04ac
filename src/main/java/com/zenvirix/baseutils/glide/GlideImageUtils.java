/*
 * Loads images into ImageViews through Glide as plain, rounded-corner or circular bitmaps, with
 * one fallback drawable used both as the placeholder and on error. Callers either call the
 * context-taking methods directly or fill a GlideImageParam through Builder. Builder.load() goes
 * to the shared instance's loadImage(GlideImageParam), which picks the method for the param's
 * imageShape. Each loading method starts a request only when called on the main thread and
 * otherwise returns without loading. Exceptions raised inside those methods are caught and
 * printed, not thrown.
 */
package com.zenvirix.baseutils.glide;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.util.Util;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.zenvirix.basemoments.R;

import java.util.ArrayList;

/**
 *  <p>图片加载</p>
 * 描    述：加载网络图片
 */
public class GlideImageUtils {
    /**
     * Created lazily on the first getInstance() call and then shared by every caller,
     * Builder.load() included.
     */
    private static GlideImageUtils imageUtils;

    public static GlideImageUtils getInstance() {
        if (imageUtils == null) {
            imageUtils = new GlideImageUtils();
        }
        return imageUtils;
    }

    /**
     * 暂停所有的请求
     *
     * @param context 上下文
     */
    public void pauseRequests(Context context) {
        if (Util.isOnBackgroundThread()) {
            Glide.with(context).pauseRequests();
        }
    }

    // 加载网络图片
    public void loadImage(Context context, int defaultId, String imagePath,
                          ImageView goodsImgV) {
        try {
            if (Util.isOnMainThread()) {
                // A defaultId of zero or below falls back to hh_default_image for both placeholder
                // and error, so defaultId 0 shows hh_default_image while loading and on failure;
                // asBitmap() decodes to a static bitmap.
                Glide.with(context).load(imagePath).asBitmap()
                        .placeholder(defaultId > 0 ? defaultId : R.drawable.hh_default_image)
                        .error(defaultId > 0 ? defaultId : R.drawable.hh_default_image)
                        .into(goodsImgV);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Besides printStackTrace, the full stack trace is also sent through HHLog under the
            // tag "xiao".
            HHLog.i("xiao", "loadImage==" + Log.getStackTraceString(e));
        }
    }

    // 加载圆角网络图
    public void loadRoundImage(Context context, int defaultId, String imagePath, ImageView goodsImgV) {
        try {
            if (Util.isOnMainThread()) {
                // CenterCrop runs before GlideRoundTransform, so the bitmap is first cropped to
                // fill the view and only then has its corners rounded.
                Glide.with(context).load(imagePath).asBitmap()
                        .placeholder(defaultId > 0 ? defaultId : R.drawable.hh_default_image)
                        .error(defaultId > 0 ? defaultId : R.drawable.hh_default_image)
                        .transform(new BitmapTransformation[]{new CenterCrop(context), new GlideRoundTransform(context)})
                        .into(goodsImgV);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 加载圆形网络图
    public void loadCircleImage(Context context, int defaultId, String imagePath,
                                ImageView goodsImgV) {
        try {
            if (Util.isOnMainThread()) {
                // Same order as the rounded variant: the bitmap is centre-cropped first, then cut
                // to a circle.
                Glide.with(context).load(imagePath).asBitmap()
                        .placeholder(defaultId > 0 ? defaultId : R.drawable.hh_default_image)
                        .error(defaultId > 0 ? defaultId : R.drawable.hh_default_image)
                        .transform(new BitmapTransformation[]{new CenterCrop(context), new GlideCircleTransform(context)})
                        .into(goodsImgV);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The Context comes from the target ImageView. RECTANGLE, and any shape without its own case,
     * goes to the plain loader.
     */
    public void loadImage(GlideImageParam glideImageParam) {
        switch (glideImageParam.imageShape) {
            case ROUND:
                loadRoundImage(glideImageParam.imageView.getContext(), glideImageParam);
                break;
            case CIRCLE:
                loadCircleImage(glideImageParam.imageView.getContext(), glideImageParam);
                break;
            case RECTANGLE:
            default:
                loadImage(glideImageParam.imageView.getContext(), glideImageParam);
                break;
        }
    }

    public void loadCircleImage(Context context, GlideImageParam glideImageParam) {
        try {
            if (Util.isOnMainThread()) {
                // The fallback is written back into the param object, so the caller's
                // GlideImageParam changes. Unlike the int overloads, only exactly zero is
                // replaced, so a negative id passes through as it is.
                if (0 == glideImageParam.defaultImageId) {
                    glideImageParam.defaultImageId = R.drawable.hh_default_image;
                }
                // The override size applies only when both dimensions are nonzero. For example,
                // widthDes 200 with heightDes 0 takes the first branch and lets Glide size the
                // image itself.
                if (0 == glideImageParam.widthDes || 0 == glideImageParam.heightDes) {
                    // Unlike the int overload and the rounded variant, there is no CenterCrop
                    // before the circle transform. There is also no asBitmap(), so crossFade()
                    // fades the drawable in.
                    Glide.with(context).load(glideImageParam.imagePath)
                            .placeholder(glideImageParam.defaultImageId)
                            .error(glideImageParam.defaultImageId)
                            .transform(new BitmapTransformation[]{new GlideCircleTransform(context)})
                            .crossFade()
                            .into(glideImageParam.imageView);
                } else {
                    Glide.with(context).load(glideImageParam.imagePath)
                            .placeholder(glideImageParam.defaultImageId)
                            .error(glideImageParam.defaultImageId)
                            .transform(new BitmapTransformation[]{new GlideCircleTransform(context)})
                            .crossFade()
                            .override(glideImageParam.widthDes, glideImageParam.heightDes)
                            .into(glideImageParam.imageView);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void loadRoundImage(Context context, GlideImageParam glideImageParam) {
        try {
            if (Util.isOnMainThread()) {
                // Same zero-only fallback as the circle variant, and it also changes the caller's
                // param.
                if (0 == glideImageParam.defaultImageId) {
                    glideImageParam.defaultImageId = R.drawable.hh_default_image;
                }
                // Both branches keep CenterCrop before rounding; they differ only in whether
                // override() fixes the decoded size.
                if (0 == glideImageParam.widthDes || 0 == glideImageParam.heightDes) {
                    Glide.with(context).load(glideImageParam.imagePath)
                            .placeholder(glideImageParam.defaultImageId)
                            .error(glideImageParam.defaultImageId)
                            .transform(new BitmapTransformation[]{new CenterCrop(context), new GlideRoundTransform(context)})
                            .crossFade()
                            .into(glideImageParam.imageView);
                } else {
                    Glide.with(context).load(glideImageParam.imagePath)
                            .placeholder(glideImageParam.defaultImageId)
                            .error(glideImageParam.defaultImageId)
                            .transform(new BitmapTransformation[]{new CenterCrop(context), new GlideRoundTransform(context)})
                            .crossFade()
                            .override(glideImageParam.widthDes, glideImageParam.heightDes)
                            .into(glideImageParam.imageView);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void loadImage(Context context, GlideImageParam glideImageParam) {
        try {
            if (Util.isOnMainThread()) {
                // Same zero-only fallback and both-nonzero override rule as the other param-based
                // loaders. This path uses asBitmap() without crossFade().
                if (0 == glideImageParam.defaultImageId) {
                    glideImageParam.defaultImageId = R.drawable.hh_default_image;
                }
                if (0 == glideImageParam.widthDes || 0 == glideImageParam.heightDes) {
                    Glide.with(context).load(glideImageParam.imagePath).asBitmap()
                            .placeholder(glideImageParam.defaultImageId)
                            .error(glideImageParam.defaultImageId)
                            .into(glideImageParam.imageView);
                } else {
                    Glide.with(context).load(glideImageParam.imagePath).asBitmap()
                            .placeholder(glideImageParam.defaultImageId)
                            .error(glideImageParam.defaultImageId)
                            .override(glideImageParam.widthDes, glideImageParam.heightDes)
                            .into(glideImageParam.imageView);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 查看大图（此处不做处理）
     *
     * @param context   上下文
     * @param imageList 图片地址
     * @param position  第一个显示的位置
     */
    public void lookBigImage(Context context, final ArrayList<? extends HHSmallBigImageImp> imageList, int position) {
    }

    /**
     * 加载图片的形状
     */
    public enum ImageShape {
        /**
         * 矩形
         */
        RECTANGLE,
        /**
         * 圆角
         */
        ROUND,
        /**
         * 圆形
         */
        CIRCLE
    }

    /**
     * Collects request options into one GlideImageParam. Options that are never set keep the
     * param's initial values, and load() hands that same param to the shared instance, which may
     * rewrite its defaultImageId.
     */
    public static class Builder {

        private GlideImageParam mImageParam;

        public Builder(ImageView imageView, String imgPath) {
            mImageParam = new GlideImageParam();
            mImageParam.imageView = imageView;
            mImageParam.imagePath = imgPath;
        }

        public static Builder getNewInstance(ImageView imageView, String imagePath) {
            return new Builder(imageView, imagePath);
        }

        public Builder widthDes(int widthDes) {
            mImageParam.widthDes = widthDes;
            return this;
        }

        public Builder heightDes(int heightDes) {
            mImageParam.heightDes = heightDes;
            return this;
        }

        public Builder shape(ImageShape shape) {
            mImageParam.imageShape = shape;
            return this;
        }

        /**
         * A zero id here makes the loaders use hh_default_image.
         */
        public Builder defaultImgaeId(int defaultImageId) {
            mImageParam.defaultImageId = defaultImageId;
            return this;
        }

        public void load() {
            GlideImageUtils.getInstance().loadImage(mImageParam);
        }
    }
}
