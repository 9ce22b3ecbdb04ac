/*
 * Shows a grid of picked images followed by an "add" tile for choosing more, and rebuilds every
 * row from mList after each change. init must run first: it stores the Builder, derives pixel
 * sizes from its width, column count and spacing, and seeds mList with the "add" placeholder.
 * addItems and addItemsForServer insert before that placeholder and drop it once mMaxCount images
 * are present, and deleteImage puts it back. Taps on tiles either call the Builder's listener or
 * start the Builder's viewer activity with the image list.
 */
package com.zenvirix.basemoments.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHViewHelper;
import com.zenvirix.basemoments.R;
import com.zenvirix.basemoments.model.BaseGalleryInfoModel;
import com.zenvirix.basemoments.model.GalleryUploadImageModel;
import com.zenvirix.baseutils.glide.GlideImageUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：上传图片视图
 */

public class GalleryUploadImageView extends LinearLayout {
    /**
     * Images in display order; while the grid is not full, the last element is a placeholder whose
     * thumb image is the string "add", and several methods look for it only at the end.
     */
    private List<GalleryUploadImageModel> mList;
    private Builder builder;
    /**
     * Spacing converted from the Builder's dp value; used as the gap below each row and to the
     * right of each tile except in the last column.
     */
    private int pxPadding = 0;
    /**
     * 每个Item的布局参数 默认为(getWidth() - ((列数 -1 ) *  itemSpace)) / 列数
     * 最后一列不需要设置右外边距
     */
    private LinearLayout.LayoutParams rowParams, itemLayoutParams, itemLastLayoutParams;
    private FrameLayout.LayoutParams itemImageParams;

    /**
     * 图片默认宽
     */
    private int itemImageWidth;

    public GalleryUploadImageView(Context context) {
        super(context);
    }

    public GalleryUploadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before any add, delete or query method, because those read builder and mList.
     */
    public void init(Builder builder) {
        this.builder = builder;
        initVariable();
        initView();
    }

    private void initVariable() {
        pxPadding = HHDensityUtils.dip2px(getContext(), builder.mPaddingWidth);
        rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.setMargins(0, 0, 0, pxPadding);
        //使宽度铺满(计算出的图片宽度/高度)
        itemImageWidth = (builder.mTotalWidth - pxPadding * (builder.mRowMaxCount - 1)) / builder.mRowMaxCount;

        // Worked example: a total width of 1000 px, 4 columns and 30 px spacing give (1000 - 30 *
        // 3) / 4 = 227 px square tiles; four tiles and three gaps then use 998 px, because the
        // integer division drops the remainder.
        itemLayoutParams = new LinearLayout.LayoutParams(itemImageWidth, itemImageWidth);
        itemLayoutParams.setMargins(0, 0, pxPadding, 0);
        // Same square size but with no right margin, for the tile in the last column, so a full
        // row does not overrun the total width.
        itemLastLayoutParams = new LinearLayout.LayoutParams(itemImageWidth, itemImageWidth);

        itemImageParams = new FrameLayout.LayoutParams(itemImageWidth, itemImageWidth);
    }

    private void initView() {
        if (null == mList) {
            mList = new ArrayList<>();
        }
        setOrientation(VERTICAL);
        // Starting from an empty list, this single "add" entry becomes a one-element list holding
        // just the placeholder, drawn as one row.
        List<String> list = new ArrayList<>();
        list.add("add");
        addItems(list);
    }

    /**
     * 添加数据到列表
     *
     * @param list 数据
     */
    public void addItems(List<String> list) {
        // Null or empty input leaves the list unchanged and does not redraw.
        if (null != list && 0 != list.size()) {
            for (int i = 0; i < list.size(); i++) {
                GalleryUploadImageModel model = new GalleryUploadImageModel(list.get(i));
                // Each new path goes just before the current last element, which keeps the
                // placeholder at the end; into an empty list it is appended instead, which is how
                // initView places the placeholder itself.
                if (mList.size() == 0) {
                    mList.add(model);
                } else {
                    mList.add(mList.size() - 1, model);
                }
            }
            //当集合中数据的个数和用户设置的最大数量相等的时候，都需要移除最后一个(移除本地的“+”默认图片)
            if (mList.size() == builder.mMaxCount + 1) {
                // With mMaxCount 9, adding the ninth image makes the size 10, so the trailing
                // placeholder is removed and no add tile is drawn; the check is for exactly
                // mMaxCount + 1 elements.
                mList.remove(mList.size() - 1);
            }
            addItemsView(mList);
        }
    }

    /**
     * 添加从服务器获得的图片信息
     *
     * @param list 数据
     */
    public void addItemsForServer(List<GalleryUploadImageModel> list) {
        // Same insertion and trimming rules as addItems, but the models arrive already built and
        // are stored as given, keeping their own gallery ids.
        if (null != list && 0 != list.size()) {
            for (int i = 0; i < list.size(); i++) {
                GalleryUploadImageModel model = list.get(i);
                if (mList.size() == 0) {
                    mList.add(model);
                } else {
                    mList.add(mList.size() - 1, model);
                }
            }

            //当集合中数据的个数和用户设置的最大数量相等的时候，都需要移除最后一个(移除本地的“+”默认图片)
            if (mList.size() == builder.mMaxCount + 1) {
                mList.remove(mList.size() - 1);
            }
            addItemsView(mList);
        }
    }

    /**
     * 获得已选择的图片张数
     *
     * @return 已选择的图片张数
     */
    public int getChooseImageSize() {
        // Returns 0 before init, since mList is only created there.
        if (null == mList) {
            return 0;
        }
        // The placeholder is not counted: one image plus the add tile gives 1, and a full grid
        // with no placeholder gives its full size.
        if (mList.size() > 0 && "add".equals(mList.get(mList.size() - 1).getThumbImage())) {
            return mList.size() - 1;
        }
        return mList.size();
    }

    /**
     * 获得已选择的图片集合
     *
     * @return 已选择的图片集合
     */
    public List<GalleryUploadImageModel> getChooseImageList() {
        List<GalleryUploadImageModel> list = new ArrayList<>();
        // In edit mode only models whose gallery id is "0" are returned, so images added with
        // another id through addItemsForServer are left out; outside edit mode every image is
        // returned.
        if (builder.mIsEdit) {
            for (GalleryUploadImageModel model : mList) {
                if (!"add".equals(model.getThumbImage()) && "0".equals(model.getGalleryId())) {
                    list.add(model);
                }
            }
        } else {
            list.addAll(mList);
            // Only the last element is checked for the placeholder, matching where the add methods
            // keep it.
            if ("add".equals(list.get(list.size() - 1).getThumbImage())) {
                list.remove(list.size() - 1);
            }
        }
        HHLog.i("xiao", "getChooseImageList==" + list.size());
        return list;
    }


    /**
     * 删除某张图片
     *
     * @param position 图片所在的位置
     */
    public void deleteImage(int position) {
        // position is the mList index captured when the tile was built; it matches because the
        // whole grid is rebuilt after every change, including at the end of this method.
        mList.remove(position);
        //当删除图片后“+”默认的图片消失，则需要在当前列表末尾添加
        if (mList.isEmpty() || !"add".equals(mList.get(mList.size() - 1).getThumbImage())) {
            GalleryUploadImageModel model = new GalleryUploadImageModel("add");
            mList.add(model);
        }
        addItemsView(mList);
    }

    private void addItemsView(List<GalleryUploadImageModel> mList) {
        // Every call discards all rows and rebuilds them, so each tile's captured position matches
        // its current index in mList.
        removeAllViews();
        // The row count is the item count divided by the column count, rounded up: 9 items in 4
        // columns give quotient 2 and remainder 1, so 3 rows of 4, 4 and 1 tiles; 8 items give 2
        // full rows, because a zero remainder means the last row is full.
        int count = mList.size();
        //求余数
        int remainder = count % builder.mRowMaxCount;
        //求商数
        int quotient = count / builder.mRowMaxCount;
        //可能填满也可能只显示一行由用户设置的 row_max_count控制
        //这里会包含那些不满一行的
        int row = quotient + (remainder > 0 ? 1 : 0);
        //遍历所有行
        for (int i = 0; i < row; i++) {
            //创建一行的水平布局
            LinearLayout rowLlayout = new LinearLayout(getContext());
            rowLlayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLlayout.setLayoutParams(rowParams);
            addView(rowLlayout);
            //当最后一行需要控制子控件的个数通过余数 == 0 占满否则就是余下的个数
            int columnCount = remainder == 0 ? builder.mRowMaxCount : remainder;
            //非最后一行则占满
            columnCount = i != row - 1 ? builder.mRowMaxCount : columnCount;
            //由于视图的填充还是需要按照顺序所以行xcolumn + j(j表示当前第几列)
            int begin = i * builder.mRowMaxCount;
            for (int j = 0; j < columnCount; j++) {
                // The flat index is row times columns plus column; for example, row 2, column 0
                // with 4 columns gives index 8.
                final int position = begin + j;
                rowLlayout.addView(initItemView(position, j));
            }
        }
    }

    private View initItemView(final int position, final int j) {
        // The model and position are captured here, and both click handlers below use these
        // captured values.
        final GalleryUploadImageModel model = mList.get(position);
        View view = View.inflate(getContext(), R.layout.gallery_item_upload_list, null);
        FrameLayout flItem = HHViewHelper.getViewByID(view, R.id.fl_gallery_upload_item);
        ImageView image = HHViewHelper.getViewByID(view, R.id.iv_gallery_upload_image);
        ImageView delete = HHViewHelper.getViewByID(view, R.id.iv_gallery_upload_delete);


        //根据行的迭代器为最后一个没有右外边距的Item设置另外的布局参数
        if (j == builder.mRowMaxCount - 1) {
            // Only a tile in the last column drops the right margin; the tiles of a short last row
            // all keep their margins, which still fits because that row does not fill the width.
            flItem.setLayoutParams(itemLastLayoutParams);
        } else {
            flItem.setLayoutParams(itemLayoutParams);
        }

        //添加子View视图到对应的一行
        image.setLayoutParams(itemImageParams);
        // Center crop fills the square tile and trims the overflowing side, so non-square photos
        // are not letterboxed.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);


        image.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing at all, including opening the viewer, even
                // though the viewer branch does not call the listener.
                if (null != builder.mListener) {
                    if ("add".equals(model.getThumbImage())) {
                        builder.mListener.onChooseImage();
                    } else {
                        List<BaseGalleryInfoModel> list = new ArrayList<>();
                        int lastCount = mList.size();
                        // The viewer receives every image except the trailing placeholder; because
                        // the placeholder sits last, the tapped position is also the correct index
                        // into that list.
                        if ("add".equals(mList.get(lastCount - 1).getThumbImage())) {
                            lastCount = lastCount - 1;
                        }

                        for (int i = 0; i < lastCount; i++) {
                            BaseGalleryInfoModel baseGalleryInfoModel = new BaseGalleryInfoModel();
                            GalleryUploadImageModel uploadImageModel = mList.get(i);
                            // Upload models carry a single path, so the same thumb path is used as
                            // the big, source and thumb image.
                            baseGalleryInfoModel.setBigImg(uploadImageModel.getThumbImage());
                            baseGalleryInfoModel.setSourceImg(uploadImageModel.getThumbImage());
                            baseGalleryInfoModel.setThumbImg(uploadImageModel.getThumbImage());
                            list.add(baseGalleryInfoModel);
                        }
                        // mBrowerClazz must name an activity; the extras carry the default image
                        // resource, the image list, the tapped index and the list length.
                        Intent intent = new Intent(getContext(), builder.mBrowerClazz);
                        intent.putExtra("flag_default_image_id", getDefaultImage());
                        intent.putExtra("flag_image_list", (Serializable) list);
                        intent.putExtra("flag_image_position", position);
                        intent.putExtra("flag_image_length", list.size());
                        getContext().startActivity(intent);
                    }
                }
            }

        });

        //加载图片
        if ("add".equals(model.getThumbImage())) {
            // The placeholder shows a local drawable and hides its delete button, so it can never
            // be deleted.
            image.setImageResource(R.drawable.gallery_upload_add_default);
            delete.setVisibility(GONE);
        } else {
            GlideImageUtils.getInstance().loadImage(getContext(), getDefaultImage(),
                    model.getThumbImage(), image);
            delete.setVisibility(VISIBLE);
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode this handler leaves the list unchanged and reports the index
                    // and gallery id to the listener, and deleteImage is public for the caller to
                    // use; outside edit mode the tile is removed at once.
                    if (builder.mIsEdit) {
                        if (builder.mListener != null) {
                            builder.mListener.onDeleteImage(position, mList.get(position).getGalleryId());
                        }
                    } else {
                        deleteImage(position);
                    }
                }
            });
        }
        return view;
    }

    private int getDefaultImage() {
        // -1 is the Builder's unset value, so the utility library's default image is used instead.
        if (-1 == builder.mDefaultImageRes) {
            return com.albetia.hhbaseutils.R.drawable.hh_default_image;
        }
        return builder.mDefaultImageRes;
    }

    /**
     * Holds every setting read by init and by the tile handlers; set values before passing it to
     * init, because sizes are computed once there.
     */
    public static class Builder {
        private Context mContext;
        /**
         * 判断是否加载gif图片
         */
        private boolean mIsLoadGif = false;
        /**
         * 图片最多显示的张数
         */
        private int mMaxCount = 9;

        /**
         * 控件的总宽
         */
        private int mTotalWidth;
        /**
         * 控制图片横向的个数量
         */
        private int mRowMaxCount = 4;
        /**
         * 横边距
         */
        private int mPaddingWidth = 10;

        /**
         * 图片加载时的默认图片
         */
        private int mDefaultImageRes = -1;
        /**
         * 默认点击上传的图片
         */
        private int mDefaultAddRes = -1;
        /**
         * 发布图片点击的时候跳转的图片查看器class
         */
        private Class mBrowerClazz;
        /**
         * When true, delete taps go to the listener and getChooseImageList returns only models
         * with gallery id "0".
         */
        private boolean mIsEdit = false;


        /**
         * Receives add-tile taps and edit-mode deletes; opening the viewer also requires it to be
         * set.
         */
        private IGalleryUploadImageListener mListener;

        public Builder(Context context) {
            mContext = context;
        }


        public Builder isLoadGif(boolean isLoadGif) {
            this.mIsLoadGif = isLoadGif;
            return this;
        }

        public Builder maxCount(int max) {
            this.mMaxCount = max;
            return this;
        }

        /**
         * Width in pixels with no default, so it must be set before init, because the tile size is
         * derived from it.
         */
        public Builder totalWidth(int totalWidth) {
            this.mTotalWidth = totalWidth;
            return this;
        }

        /**
         * Must be at least 1, since it divides both the total width and the item count.
         */
        public Builder rowMaxCount(int rowsOfMaxCount) {
            this.mRowMaxCount = rowsOfMaxCount;
            return this;
        }

        /**
         * Given in dp; init converts it to pixels once.
         */
        public Builder paddingWidth(int paddingWidth) {
            this.mPaddingWidth = paddingWidth;
            return this;
        }

        public Builder defaultImage(int resource) {
            this.mDefaultImageRes = resource;
            return this;
        }

        public Builder browerClazz(Class clazz) {
            this.mBrowerClazz = clazz;
            return this;
        }

        public Builder uploadImageListener(IGalleryUploadImageListener listener) {
            this.mListener = listener;
            return this;
        }

        public Builder isEdit(boolean isEdit) {
            this.mIsEdit = isEdit;
            return this;
        }
    }

    /**
     * Callbacks from the tiles: onChooseImage when the add tile is tapped, and onDeleteImage for
     * delete taps in edit mode only.
     */
    public interface IGalleryUploadImageListener {
        /**
         * 重新选择图片的时候回调
         */
        void onChooseImage();

        /**
         * 编辑页面删除之前图片时回调
         */
        void onDeleteImage(int position, String id);
    }

}
