/*
 * Lays out album thumbnails as rows of maxRow cells inside a vertical LinearLayout. setData sizes
 * square cells from the available width, clears the old rows and picks one, two or three rows by
 * item count. Each builder inflates a cell per thumbnail and loads it through GlideImageUtils. It
 * wires a photo tap to the big-image viewer and a delete tap to the listener, both with the item's
 * index in the full list. flag decides whether the delete icons show.
 */
package com.zenvirix.miaolaimiaowang.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.ArrayList;

public class UserAlbumGalleryLayout extends LinearLayout {

    /**
     * Cells per row for the first two rows. setData and the builders read it, so setMaxRow must
     * come before setData to affect the layout.
     */
    private int maxRow = 3;

    public UserAlbumGalleryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Rows are stacked top to bottom, and each row is itself a horizontal LinearLayout.
        setOrientation(LinearLayout.VERTICAL);
    }

    public UserAlbumGalleryLayout(Context context) {
        // Chains through the two-argument constructor to the three-argument one with defStyleAttr
        // 0, so every constructor sets vertical orientation.
        this(context, null);
    }

    public UserAlbumGalleryLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Used for more than 2 * maxRow items. Indices 0 to maxRow - 1 go to the first row, maxRow to
     * 2 * maxRow - 1 to the second, and all the rest to the third. For example, 10 items with
     * maxRow 3 give rows of 3, 3 and 4.
     */
    private void addGalleryViewByThreeRow(final int albumPosition, final ArrayList<? extends HHSmallBigImageImp> galleryList, FrameLayout.LayoutParams layoutParams, final String flag, final OnUserAlbumItemClickListener listener) {
        // 第一行
        LinearLayout firstLayout = new LinearLayout(getContext());
        LinearLayout secondLayout = new LinearLayout(getContext());
        LinearLayout threeLayout = new LinearLayout(getContext());
        // setData calls this only with more than 2 * maxRow items, so galleryList.get(i) stays in
        // range for both fixed-length rows.
        for (int i = 0; i < maxRow; i++) {
            View layout = View.inflate(getContext(), R.layout.item_user_album_photo, null);
            ImageView photoImageView = HHViewHelper.getViewByID(layout, R.id.iv_user_album_photo);
            ImageView deleteImageView = HHViewHelper.getViewByID(layout, R.id.iv_user_album_delete);
            // All cells share the one layout params object from setData, so they get the same size
            // and margins.
            photoImageView.setLayoutParams(layoutParams);
            GlideImageUtils.getInstance().loadRoundImage(getContext(), R.drawable.default_img,
                    galleryList.get(i).getThumbImage(), photoImageView);
            firstLayout.addView(layout);
            // An empty or null flag shows the delete icon, and any non-empty flag hides it. A GONE
            // icon takes no clicks.
            if (TextUtils.isEmpty(flag)) {
                deleteImageView.setVisibility(VISIBLE);
            } else {
                deleteImageView.setVisibility(GONE);
            }
            // A final copy of i lets the listeners below capture the index. That index is the
            // position in the whole galleryList, not in the row.
            final int finalI = i;
            photoImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the full list and this item's index to the viewer.
                    GlideImageUtils.getInstance().lookBigImage(getContext(), galleryList, finalI);
                }
            });
            deleteImageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // listener is called without a null check, so it must be non-null whenever
                    // flag leaves the delete icons visible. It receives albumPosition as given to
                    // setData and the item index.
                    listener.onUserAlbumClickListener(albumPosition, finalI, v);
                }
            });
        }
        firstLayout.setOrientation(HORIZONTAL);
        addView(firstLayout);
        // 第二行
        for (int i = maxRow; i < 2 * maxRow; i++) {
            // Second row: the same cell setup as the first, with indices maxRow to 2 * maxRow - 1.
            // For example, maxRow 3 gives indices 3, 4 and 5.
            View layout = View.inflate(getContext(), R.layout.item_user_album_photo, null);
            ImageView photoImageView = HHViewHelper.getViewByID(layout, R.id.iv_user_album_photo);
            ImageView deleteImageView = HHViewHelper.getViewByID(layout, R.id.iv_user_album_delete);
            photoImageView.setLayoutParams(layoutParams);
            GlideImageUtils.getInstance().loadRoundImage(getContext(), R.drawable.default_img, galleryList.get(i).getThumbImage(), photoImageView);
            secondLayout.addView(layout);
            if (TextUtils.isEmpty(flag)) {
                deleteImageView.setVisibility(VISIBLE);
            } else {
                deleteImageView.setVisibility(GONE);
            }
            final int finalI = i;
            photoImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GlideImageUtils.getInstance().lookBigImage(getContext(), galleryList, finalI);
                }
            });
            deleteImageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onUserAlbumClickListener(albumPosition, finalI, v);
                }
            });
        }
        secondLayout.setOrientation(HORIZONTAL);
        addView(secondLayout);
        // 第三行
        for (int i = 2 * maxRow; i < galleryList.size(); i++) {
            // Third row: every index from 2 * maxRow up to the end of the list, with no per-row
            // limit.
            View layout = View.inflate(getContext(), R.layout.item_user_album_photo, null);
            ImageView photoImageView = HHViewHelper.getViewByID(layout, R.id.iv_user_album_photo);
            ImageView deleteImageView = HHViewHelper.getViewByID(layout, R.id.iv_user_album_delete);
            photoImageView.setLayoutParams(layoutParams);
            GlideImageUtils.getInstance().loadRoundImage(getContext(), R.drawable.default_img, galleryList.get(i).getThumbImage(), photoImageView);
            threeLayout.addView(layout);
            if (TextUtils.isEmpty(flag)) {
                deleteImageView.setVisibility(VISIBLE);
            } else {
                deleteImageView.setVisibility(GONE);
            }
            final int finalI = i;
            photoImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GlideImageUtils.getInstance().lookBigImage(getContext(), galleryList, finalI);
                }
            });
            deleteImageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onUserAlbumClickListener(albumPosition, finalI, v);
                }
            });
        }
        threeLayout.setOrientation(HORIZONTAL);
        addView(threeLayout);
    }

    /**
     * Used for maxRow + 1 to 2 * maxRow items. The first row is full and the second takes the
     * rest, so 5 items with maxRow 3 give rows of 3 and 2.
     */
    private void addGalleryViewByTwoRow(final int albumPosition, final ArrayList<? extends HHSmallBigImageImp> galleryList, FrameLayout.LayoutParams layoutParams, final String flag, final OnUserAlbumItemClickListener listener) {
        // 第一行
        LinearLayout firstLayout = new LinearLayout(getContext());
        LinearLayout secondLayout = new LinearLayout(getContext());
        for (int i = 0; i < maxRow; i++) {
            View layout = View.inflate(getContext(), R.layout.item_user_album_photo, null);
            ImageView photoImageView = HHViewHelper.getViewByID(layout, R.id.iv_user_album_photo);
            ImageView deleteImageView = HHViewHelper.getViewByID(layout, R.id.iv_user_album_delete);
            photoImageView.setLayoutParams(layoutParams);
            GlideImageUtils.getInstance().loadRoundImage(getContext(), R.drawable.default_img, galleryList.get(i).getThumbImage(), photoImageView);
            firstLayout.addView(layout);
            if (TextUtils.isEmpty(flag)) {
                deleteImageView.setVisibility(VISIBLE);
            } else {
                deleteImageView.setVisibility(GONE);
            }
            final int finalI = i;
            photoImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GlideImageUtils.getInstance().lookBigImage(getContext(), galleryList, finalI);
                }
            });
            deleteImageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onUserAlbumClickListener(albumPosition, finalI, v);
                }
            });
        }
        firstLayout.setOrientation(HORIZONTAL);
        addView(firstLayout);
        // Starts at maxRow so the indices continue from the first row and match positions in
        // galleryList.
        for (int i = maxRow; i < galleryList.size(); i++) {
            View layout = View.inflate(getContext(), R.layout.item_user_album_photo, null);
            ImageView photoImageView = HHViewHelper.getViewByID(layout, R.id.iv_user_album_photo);
            ImageView deleteImageView = HHViewHelper.getViewByID(layout, R.id.iv_user_album_delete);
            photoImageView.setLayoutParams(layoutParams);
            GlideImageUtils.getInstance().loadRoundImage(getContext(), R.drawable.default_img, galleryList.get(i).getThumbImage(), photoImageView);
            secondLayout.addView(layout);
            if (TextUtils.isEmpty(flag)) {
                deleteImageView.setVisibility(VISIBLE);
            } else {
                deleteImageView.setVisibility(GONE);
            }
            final int finalI = i;
            photoImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GlideImageUtils.getInstance().lookBigImage(getContext(), galleryList, finalI);
                }
            });
            deleteImageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onUserAlbumClickListener(albumPosition, finalI, v);
                }
            });
        }
        secondLayout.setOrientation(HORIZONTAL);
        addView(secondLayout);
    }

    /**
     * Used for 1 to maxRow items, all placed in a single row.
     */
    private void addGalleryViewByOneRow(final int albumPosition, final ArrayList<? extends HHSmallBigImageImp> galleryList, FrameLayout.LayoutParams layoutParams, final String flag, final OnUserAlbumItemClickListener listener) {
        // 一行
        LinearLayout firstLayout = new LinearLayout(getContext());
        for (int i = 0; i < galleryList.size(); i++) {
            View layout = View.inflate(getContext(), R.layout.item_user_album_photo, null);
            ImageView photoImageView = HHViewHelper.getViewByID(layout, R.id.iv_user_album_photo);
            ImageView deleteImageView = HHViewHelper.getViewByID(layout, R.id.iv_user_album_delete);
            photoImageView.setLayoutParams(layoutParams);
            // Only this single-row case passes default_img_round instead of default_img.
            GlideImageUtils.getInstance().loadRoundImage(getContext(), R.drawable.default_img_round, galleryList.get(i).getThumbImage(), photoImageView);
            firstLayout.addView(layout);
            if (TextUtils.isEmpty(flag)) {
                deleteImageView.setVisibility(VISIBLE);
            } else {
                deleteImageView.setVisibility(GONE);
            }
            final int finalI = i;
            photoImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GlideImageUtils.getInstance().lookBigImage(getContext(), galleryList, finalI);
                }
            });
            deleteImageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onUserAlbumClickListener(albumPosition, finalI, v);
                }
            });
        }
        firstLayout.setOrientation(HORIZONTAL);
        addView(firstLayout);
    }

    /**
     * Only stores the value, so rows already built stay as they are until setData runs again.
     * setData divides by maxRow, so a value of 0 throws ArithmeticException there.
     */
    public void setMaxRow(int row) {
        this.maxRow = row;
    }

    /**
     * 设置数据
     *
     * @param galleryList
     */
    public void setData(final ArrayList<? extends HHSmallBigImageImp> galleryList, int albumWidth, int albumHeight, final OnUserAlbumItemClickListener listener, final int albumPosition, final String flag) {
        // Cell width is the album width minus maxRow + 1 gaps of 10dp, split evenly. For example,
        // albumWidth 1080 px, maxRow 3 and 10dp = 30 px give (1080 - 120) / 3 = 320 px.
        int width = (albumWidth - HHDensityUtils.dip2px(getContext(), 10) * (maxRow + 1)) / maxRow;
        // The albumHeight argument is overwritten with the same value as width, so cells are
        // always square.
        albumHeight = (albumWidth - HHDensityUtils.dip2px(getContext(), 10) * (maxRow + 1)) / maxRow;
        FrameLayout.LayoutParams itemLayoutParam = new FrameLayout.LayoutParams(width, albumHeight);
        // Each cell gets a 10dp top margin and a 10dp right margin.
        itemLayoutParam.topMargin = HHDensityUtils.dip2px(getContext(), 10);
        itemLayoutParam.rightMargin = HHDensityUtils.dip2px(getContext(), 10);
        // Old rows are removed first, so calling setData again replaces the album instead of
        // appending to it.
        removeAllViews();
        // Branches by item count. With maxRow 3, seven or more items give three rows, 4 to 6 give
        // two and 1 to 3 give one, while an empty list leaves the layout empty.
        if (galleryList.size() > 2 * maxRow) {
            addGalleryViewByThreeRow(albumPosition, galleryList, itemLayoutParam, flag, listener);
        } else if (galleryList.size() > maxRow && galleryList.size() <= 2 * maxRow) {
            addGalleryViewByTwoRow(albumPosition, galleryList, itemLayoutParam, flag, listener);
        } else if (galleryList.size() <= maxRow && galleryList.size() > 0) {
            addGalleryViewByOneRow(albumPosition, galleryList, itemLayoutParam, flag, listener);
        }
    }

    /**
     * 点击事件
     */
    public interface OnUserAlbumItemClickListener {
        /**
         * albumPoisition echoes the albumPosition given to setData, and index is the tapped item's
         * position in galleryList. view is the delete icon that was tapped.
         */
        void onUserAlbumClickListener(int albumPoisition, int index, View view);
    }


}
