/*
 * Lays out a list of image thumbnails as one size-scaled picture, a 2×2 grid for exactly four, or
 * rows of equal squares otherwise, loads them with Glide, and opens a viewer activity when one is
 * tapped. A caller fills a Builder and passes it to setData, which copies its settings into
 * fields, derives the tile sizes, then rebuilds all child views. initItemView inflates each tile
 * and is shared by all three layouts. The single-image size is read from a "_WxH.ext" suffix of
 * the big image URL by setNetImageSize. Builder must stay set, because getDefaultImage and the
 * click listener read it again later.
 */
package com.albetia.hhbaseutils.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHFileUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示单张、4张或者多张图片的自定义view
 */
public class HHMultiImageView extends LinearLayout {

    private static final String TAG = HHMultiImageView.class.getSimpleName();
    /**
     * Field initializers run after the LinearLayout constructor, so getContext() is already
     * usable; this 3 dp default only holds until setData replaces it.
     */
    private int pxImagePadding = HHDensityUtils.dip2px(getContext(), 3);//默认间隔
    private int MAX_PER_ROW_COUNT;//一行显示MAX_PER_ROW_COUNT个，多余则折行显示
    private int singleMaxWidth = 0;//单图最大宽度
    /**
     * Fixed at construction from the screen height; setData never changes it.
     */
    private int singleMaxHeight = HHScreenUtils.getScreenHeight(getContext()) / 3;//单图最大高度，屏幕高度的1/3
    /**
     * Stays 0 until setImageSize gets a positive total width.
     */
    private int moreImageSize = 0;//多图时每张图片的边长
    private List<HHSmallBigImageImp> imagesList;

    private LinearLayout.LayoutParams rowPara;//行布局的参数
    private FrameLayout.LayoutParams singleImgParams;

    private FrameLayout.LayoutParams moreImgParams;
    private LinearLayout.LayoutParams moreLayoutParams;

    private Builder builder;

    public HHMultiImageView(Context context) {
        super(context);
    }

    public HHMultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Order matters: padding and row count must be set before setImageSize uses them, and
     * initVariable needs moreImageSize before initView builds tiles with those params.
     */
    public void setData(Builder builder) {
        this.builder = builder;
        MAX_PER_ROW_COUNT = builder.mRowMaxCount;
        pxImagePadding = HHDensityUtils.dip2px(getContext(), builder.mPaddingWidth);
        imagesList = builder.mList;
        setImageSize(this.builder.mTotalWidth);
        initVariable();
        initView();
    }

    /**
     * 设置初始化变量
     */
    private void initVariable() {
        // One set of params is shared by every multi-image tile; each tile gets a right margin
        // equal to the padding.
        moreImgParams = new FrameLayout.LayoutParams(moreImageSize, moreImageSize);
        moreImgParams.setMargins(0, 0, pxImagePadding, 0);
        moreLayoutParams = new LinearLayout.LayoutParams(moreImageSize, moreImageSize);
        moreLayoutParams.setMargins(0, 0, pxImagePadding, 0);
        rowPara = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bottom margin on each row gives the vertical gap between rows.
        rowPara.setMargins(0, 0, 0, pxImagePadding);
    }

    /**
     * 初始化布局
     */
    private void initView() {
        this.setOrientation(VERTICAL);
        // Clearing first lets setData be called again (e.g. on a recycled list item) without
        // stacking old tiles.
        removeAllViews();
        if (imagesList == null || imagesList.size() == 0) {
            return;
        }
        if (imagesList.size() == 1) {
            HHSmallBigImageImp image1 = imagesList.get(0);
            // The size comes from the big image URL, while the picture shown is the thumbnail; if
            // no size can be derived, nothing is added and the view stays empty.
            Map<String, Integer> map = initSingleWidthAndHeight(image1.getBigImage());
            if (map != null) {
                addView(initItemView(1, image1, map.get("width"), map.get("height"), 0));
            }
        } else if (imagesList.size() == 4) {
            int allCount = 4;
            // Only even i builds a row, and its inner loop fills both columns, so i=0 gives images
            // 0,1 and i=2 gives images 2,3.
            for (int i = 0; i < allCount; i++) {
                //如果是偶数的话，就需要添加一个新的行了
                if (i % 2 == 0) {
                    LinearLayout rowLayout = new LinearLayout(getContext());
                    rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                    rowLayout.setLayoutParams(rowPara);
                    addView(rowLayout);
                    int columnCount = 2;
                    for (int j = 0; j < columnCount; j++) {
                        HHSmallBigImageImp image = imagesList.get(i / 2 * 2 + j);
                        rowLayout.addView(initItemView(2, image,
                                moreImageSize, moreImageSize, i / 2 * 2 + j));
                    }
                }
            }
        } else {
            int allCount = imagesList.size();
            // Ceiling division: 7 images with 3 per row gives 2 + 1 = 3 rows.
            int rowCount = allCount / MAX_PER_ROW_COUNT + (allCount % MAX_PER_ROW_COUNT > 0 ? 1 : 0);//行数
            for (int i = 0; i < rowCount; i++) {
                LinearLayout rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setLayoutParams(rowPara);

                //最后一行
                int columnCount = (allCount % MAX_PER_ROW_COUNT == 0 ? MAX_PER_ROW_COUNT : allCount % MAX_PER_ROW_COUNT);
                // With 7 images and 3 per row, 7 % 3 = 1, so only the last row gets 1 column;
                // earlier rows are full.
                if (i != rowCount - 1) {
                    columnCount = MAX_PER_ROW_COUNT;
                }
                addView(rowLayout);
                int rowOffset = i * MAX_PER_ROW_COUNT;//第i行第一张图片的下标
                for (int j = 0; j < columnCount; j++) {
                    HHSmallBigImageImp image = imagesList.get(rowOffset + j);
                    // The row count is passed as the type, so only counts of 2 or 3 get the shared
                    // size params in initItemView; other counts keep the sizes from the inflated
                    // layout.
                    rowLayout.addView(initItemView(MAX_PER_ROW_COUNT, image,
                            moreImageSize, moreImageSize, rowOffset + j));
                }
            }
        }
    }

    /**
     * 初始化每个条目的布局
     */
    private View initItemView(int type, HHSmallBigImageImp image, int width, int height, int position) {
        // Each tile is a fresh inflation, so the listener and Glide target below belong to this
        // tile alone.
        View itemView = View.inflate(getContext(), R.layout.hh_include_multi_imageview, null);
        FrameLayout flMulti = (FrameLayout) HHViewHelper.getViewByID(itemView, R.id.fl_mulit);
        ImageView imageView = (ImageView) HHViewHelper.getViewByID(itemView, R.id.iv_multi_image);
        TextView tvGif = (TextView) HHViewHelper.getViewByID(itemView, R.id.tv_multi_gif);
        // 如果只有一个图片的话，按照比例显示
        switch (type) {
            case 1:
                HHLog.i(TAG, "initItemView==" + width + "==" + height);
                flMulti.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // A new params object per call, so the field only ever holds the latest single
                // tile's params.
                singleImgParams = new FrameLayout.LayoutParams(width, height);
                imageView.setLayoutParams(singleImgParams);
                break;
            case 2:
            case 3:
                flMulti.setLayoutParams(moreLayoutParams);
                imageView.setLayoutParams(moreImgParams);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
            default:

                break;
        }
        // GIF detection runs only when the builder asked for it; otherwise every image is forced
        // to a static bitmap.
        if (builder.mIsLoadGif) {
            HHFileUtils.FileType fileTypeForImageData = HHFileUtils.getFileTypeForImageData(image.getThumbImage());
            if (HHFileUtils.FileType.IMAGE_GIF == fileTypeForImageData) {
                tvGif.setVisibility(View.VISIBLE);
                // The GIF path caches the source data and plays the animation once (loop count 1);
                // override asks Glide to decode at the tile's pixel size.
                Glide.with(getContext()).load(image.getThumbImage()).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(getDefaultImage()).error(getDefaultImage())
                        .override(width, height).into(new GlideDrawableImageViewTarget(imageView, 1));
            } else {
                tvGif.setVisibility(View.GONE);
                Glide.with(getContext()).load(image.getThumbImage()).asBitmap().placeholder(getDefaultImage()).
                        error(getDefaultImage()).override(width, height).into(imageView);
            }
        } else {
            tvGif.setVisibility(View.GONE);
            Glide.with(getContext()).load(image.getThumbImage()).asBitmap().placeholder(getDefaultImage()).
                    error(getDefaultImage()).override(width, height).into(imageView);
        }
        // The position is the image's index in imagesList, which the viewer receives to open at
        // that image.
        imageView.setOnClickListener(new OnSingleClickListener(position));
        return itemView;
    }

    /**
     * 单图的宽度和高度
     *
     * @param imageUrl 图片的链接
     * @return map  key="width" ,key="height"，无法计算时为null
     */
    private Map<String, Integer> initSingleWidthAndHeight(String imageUrl) {
        // An empty URL or a URL without a parsable size suffix returns null.
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        Map<String, Integer> map = setNetImageSize(imageUrl);
        if (map == null || map.get("width") == null || map.get("height") == null) {
            return null;
        }
        int singleWidth = map.get("width");
        int singleHeight = map.get("height");
        // Images inside the bounds keep their own size; larger ones are scaled by whichever ratio
        // is larger, so both sides fit. With max 600×640, a 1200×300 image gives ratios 2 and
        // about 0.47, so it becomes 600×150; 600/150 = 4 exceeds 2, so the height is raised to
        // 300.
        if (singleWidth > singleMaxWidth || singleHeight > singleMaxHeight) {
            float widthRatio = singleWidth * 1.0f / (singleMaxWidth * 1.0f);
            // If no total width was given, singleMaxWidth is 0 and widthRatio becomes infinite, so
            // both sides fall to 0 and the check below returns null.
            float heightRatio = singleHeight * 1.0f / (singleMaxHeight * 1.0f);
            //宽方向比率大
            if (widthRatio >= heightRatio) {
                singleWidth = singleMaxWidth;
                singleHeight = (int) (singleHeight / widthRatio);

                if (singleWidth * 1.0f / (singleHeight * 1.0f) > 2.0f) {
                    singleHeight = (int) (singleWidth / 2.0f);
                }
            } else {
                singleWidth = (int) (singleWidth / heightRatio);
                singleHeight = singleMaxHeight;
                if (singleHeight * 1.0f / (singleWidth * 1.0f) > 2.0f) {
                    singleWidth = (int) (singleHeight / 2.0f);
                }
            }
        }
        // Also catches a parsed size such as 0x30.
        if (singleWidth == 0 || singleHeight == 0) {
            return null;
        }
        Map<String, Integer> smap = new HashMap<String, Integer>();
        smap.put("width", singleWidth);
        smap.put("height", singleHeight);
        return smap;
    }

    private void setImageSize(int width) {
        //根据总宽度设置每个条目的宽度和高度
        if (width > 0) {
            // Example: width 900, padding 9 px, 3 per row gives a single max width of 600 and
            // squares of (900 − 18) / 3 = 294.
            singleMaxWidth = width / 3 * 2;
            moreImageSize = (width - pxImagePadding * (MAX_PER_ROW_COUNT - 1)) / MAX_PER_ROW_COUNT;//每个图片同样大小(宽=高)
        }
    }

    private int getDefaultImage() {
        // -1 marks "not set" in the Builder.
        if (-1 == builder.mDefaultImageRes) {
            return R.drawable.hh_default_image;
        }
        return builder.mDefaultImageRes;
    }

    /**
     * 只解析以 _宽x高.扩展名 结尾的url，例如 ..._150x30.png
     *
     * @param url 网络图片的链接
     * @return map  key="width" ,key="height"
     */
    public static Map<String, Integer> setNetImageSize(String url) {
        // Example: ".../pic_150x30.png" gives last segment "150x30.png", then "150x30" and "png",
        // then "150" and "30". A last segment with more than one dot, or no dot, returns null.
        String[] temp = url.split("_");
        if (temp.length > 0) {
            String str = temp[temp.length - 1];
            String[] temp1 = str.split("\\.");
            if (temp1.length == 2) {
                // String.split drops trailing empty strings, so "150x" yields one part and returns
                // null, while "x30" yields two parts with an empty width.
                String[] temp2 = temp1[0].split("x");
                if (temp2.length == 2) {
                    Map<String, Integer> map = new HashMap<String, Integer>();
                    // An empty side leaves its key out of the map. Non-numeric text returns
                    // null.
                    try {
                        if (!TextUtils.isEmpty(temp2[0])) {
                            map.put("width", Integer.valueOf(temp2[0]));
                        }
                        if (!TextUtils.isEmpty(temp2[1])) {
                            map.put("height", Integer.valueOf(temp2[1]));
                        }
                    } catch (NumberFormatException e) {
                        return null;
                    }
                    return map;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    private class OnSingleClickListener implements OnClickListener {
        private int posi = 0;

        public OnSingleClickListener() {
            super();
        }

        public OnSingleClickListener(int posi) {
            this.posi = posi;
        }

        @Override
        public void onClick(View arg0) {
            // The whole list, the tapped index, the list size and the placeholder resource are
            // passed to the viewer activity named in the builder.
            Intent intent = new Intent(getContext(), builder.mBrowerClazz);
            intent.putExtra("flag_default_image_id", getDefaultImage());
            // The cast only succeeds when the list object given to serverData is itself
            // Serializable.
            intent.putExtra("flag_image_list", (Serializable) imagesList);
            intent.putExtra("flag_image_position", posi);
            intent.putExtra("flag_image_length", imagesList.size());
            getContext().startActivity(intent);
        }

    }

    /**
     * Fluent setters only store values; nothing is derived until setData reads them.
     */
    public static class Builder {

        private List<HHSmallBigImageImp> mList;
        private boolean mIsLoadGif = false;
        private int mTotalWidth;
        /**
         * Default of 3 images per row; it is also the divisor in setImageSize and initView, so it
         * must be positive.
         */
        private int mRowMaxCount = 3;
        /**
         * In dp; setData converts it to pixels.
         */
        private int mPaddingWidth = 3;
        private int mDefaultImageRes = -1;

        // 查看大图的界面
        private Class mBrowerClazz;

        private Context mContext;

        public Builder(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * 是否加载gif图
         */
        public Builder isLoadGif(boolean isLoadGif) {
            this.mIsLoadGif = isLoadGif;
            return this;
        }

        public Builder totalWidth(int mTotalWidth) {
            this.mTotalWidth = mTotalWidth;
            return this;
        }

        public Builder rowMaxCount(int count) {
            this.mRowMaxCount = count;
            return this;
        }

        public Builder paddingWidth(int paddingWidth) {
            this.mPaddingWidth = paddingWidth;
            return this;
        }

        public Builder serverData(List<? extends HHSmallBigImageImp> mList) {
            // The list is stored as given, not copied, and the view reads it again on every click.
            this.mList = (List<HHSmallBigImageImp>) mList;
            return this;
        }

        public Builder defaultImage(int resId) {
            this.mDefaultImageRes = resId;
            return this;
        }

        /**
         * The activity started when a tile is tapped; it must accept the extras put in onClick.
         */
        public Builder browerClazz(Class clazz) {
            this.mBrowerClazz = clazz;
            return this;
        }
    }
}
