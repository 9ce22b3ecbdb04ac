/*
 * Shrinks image files into JPEGs and loads images through Glide. Instances are cached per
 * cache-directory string, and building one creates that directory. compressImageFile reads only
 * the bounds first, picks a power-of-two sample size, decodes, scales down to fit exactly, writes
 * a JPEG and recycles the bitmap. The nested Builder shows a placeholder and asks Glide for a
 * Bitmap, optionally resized to fit a box. It hands the result to a listener or, when there is
 * none, sets it on the ImageView.
 */
package com.albetia.hhbaseutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.albetia.hhbaseutils.imp.LoadImageListener;
import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片的压缩与加载
 */
public class HHImageUtils {
    /**
     * Keyed by the exact string, so two spellings of the same directory give two instances. The
     * synchronized getInstance guards this HashMap.
     */
    private static final Map<String, HHImageUtils> INSTANCES = new HashMap<>();
    private HHImageUtils(String cacheDir) {
        HHFileUtils.createDir(cacheDir);
    }

    /**
     * 获取缓存目录为cacheDir的实例，同时创建该目录
     */
    public static synchronized HHImageUtils getInstance(String cacheDir) {
        HHImageUtils utils = INSTANCES.get(cacheDir);
        if (utils == null) {
            utils = new HHImageUtils(cacheDir);
            INSTANCES.put(cacheDir, utils);
        }
        return utils;
    }

    /**
     * 把图片缩小到maxWidth*maxHeight以内并按JPEG压缩保存，需在子线程调用
     *
     * @param srcPath  原图路径
     * @param savePath 保存路径
     * @param quality  压缩质量0-100
     * @return true代表压缩保存成功
     */
    public boolean compressImageFile(String srcPath, int maxWidth, int maxHeight, String savePath, int quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // In the bounds-only pass, decodeFile returns no bitmap but fills outWidth and outHeight.
        // A size of zero or less means the file could not be read as an image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        }
        int sampleSize = 1;
        // Doubles the sample size while halving again would still leave a side at or above its
        // limit. For example, 4000x3000 into 1000x1000 goes 2000≥1000 → 2, then 1000≥1000 → 4,
        // then 500 and 375 → stop, so sample 4 decodes about 1000x750.
        while (options.outWidth / (sampleSize * 2) >= maxWidth || options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return false;
        }
        // The final exact fit uses the smaller ratio capped at 1, so the image never grows and
        // keeps its aspect ratio. For example, 1500x1000 into 1000x1000 gives scale 0.667 and
        // 1000x666.
        float scale = Math.min(1f, Math.min(maxWidth * 1f / bitmap.getWidth(), maxHeight * 1f / bitmap.getHeight()));
        if (scale < 1f) {
            // Math.max keeps each side at least 1px when a very thin image scales down.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            // createScaledBitmap can return the same object, so the source is recycled only when a
            // new bitmap was made. This way the bitmap about to be saved is never recycled.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File saveFile = new File(savePath);
        if (saveFile.getParentFile() != null) {
            saveFile.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(saveFile)) {
            // compress writes the JPEG and returns false if encoding fails. quality runs from 0 to
            // 100.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception e) {
            HHLog.e(HHImageUtils.class.getSimpleName(), "compress " + srcPath + " failed: " + e);
            return false;
        } finally {
            // Recycles the bitmap on every path after a successful decode, including when opening
            // the output file throws.
            bitmap.recycle();
        }
    }

    /**
     * 加载图片并把得到的Bitmap交给LoadImageListener
     */
    public static class Builder {
        private final ImageView mImageView;
        private final String mPath;
        private int mDefaultImageID;
        private int mWidth;
        private int mHeight;
        private LoadImageListener mListener;

        /**
         * The private constructor makes getNewInstance the only way to start a builder.
         */
        private Builder(ImageView imageView, String path) {
            mImageView = imageView;
            mPath = path;
        }

        public static Builder getNewInstance(ImageView imageView, String path) {
            return new Builder(imageView, path);
        }

        /**
         * 加载前和加载失败时显示的图片
         */
        public Builder defaultImageID(int resID) {
            mDefaultImageID = resID;
            return this;
        }

        /**
         * 解码的最大宽度（px）
         */
        public Builder width(int width) {
            mWidth = width;
            return this;
        }

        /**
         * 解码的最大高度（px）
         */
        public Builder height(int height) {
            mHeight = height;
            return this;
        }

        public Builder listener(LoadImageListener listener) {
            mListener = listener;
            return this;
        }

        public void load() {
            // The placeholder stays in place after a failure, because the failure callback never
            // touches the ImageView.
            if (mDefaultImageID != 0) {
                mImageView.setImageResource(mDefaultImageID);
            }
            BitmapRequestBuilder<String, Bitmap> request = Glide.with(mImageView.getContext()).load(mPath).asBitmap();
            // The size override applies only when both values are positive; setting just one is
            // ignored. fitCenter scales the image to fit inside the box while keeping its aspect
            // ratio.
            if (mWidth > 0 && mHeight > 0) {
                request = request.override(mWidth, mHeight).fitCenter();
            }
            request.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (mListener != null) {
                        // With a listener, it gets the decoded size first, then the bitmap, and
                        // the ImageView is left to the listener to update.
                        mListener.onSizeChangedListener(resource.getWidth(), resource.getHeight());
                        mListener.onGetBitmap(resource);
                    } else {
                        mImageView.setImageBitmap(resource);
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    if (mListener != null) {
                        // A failure is reported as a null bitmap, with no size callback before it.
                        // Without a listener, a failure does nothing.
                        mListener.onGetBitmap(null);
                    }
                }
            });
        }
    }
}
