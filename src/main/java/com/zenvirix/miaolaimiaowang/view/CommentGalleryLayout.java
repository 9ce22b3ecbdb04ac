/*
 * Shows image thumbnails as a vertical stack of horizontal rows, with maxRow square cells per row
 * and at most three rows, and opens the full-size viewer at the tapped image. setData sizes one
 * cell from the given width and clears old rows. It then picks a one-, two- or three-row builder
 * by list size. Each builder loads thumbnails through GlideImageUtils with a default placeholder.
 * It also gives each cell a click listener that passes the whole list and that item's index to
 * lookBigImage. setMaxRow only changes the cells per row, and the new value takes effect on the
 * next setData call.
 */
package com.zenvirix.miaolaimiaowang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.ArrayList;

public class CommentGalleryLayout extends LinearLayout {

	/**
	 * Cells per row; it also sets the row thresholds maxRow and 2 * maxRow in setData, and it is a
	 * divisor there, so it must not be zero.
	 */
	private int maxRow = 3;

	public CommentGalleryLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Vertical, so each row layout added later sits below the one before.
        setOrientation(VERTICAL);
    }

    public CommentGalleryLayout(Context context)
    {
        this(context, null);
    }
    
    public CommentGalleryLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

	/**
	 * tWidth is the full available width in pixels, from which one cell size is derived.
	 */
	public void setData(ArrayList<? extends HHSmallBigImageImp> galleryList,int tWidth,int height) {
		// Takes away maxRow + 1 gaps of 5dp and splits the rest evenly by integer division; e.g.
		// tWidth 1080 at 3x density gives 5dp = 15px, so (1080 - 60) / 3 = 340.
		int tW = Math.round((tWidth - HHDensityUtils.dip2px(getContext(), 5) * (maxRow + 1)) / maxRow);
		// Same formula as the width, so every cell is square.
		int tH = Math.round((tWidth - HHDensityUtils.dip2px(getContext(), 5) * (maxRow + 1)) / maxRow);
		// One LayoutParams object is shared by every image view in every row.
		LayoutParams lp = new LayoutParams(tW, tH);
		// The 5dp top and left margins are the gaps subtracted in the size formula above.
		lp.topMargin = HHDensityUtils.dip2px(getContext(), 5);
		lp.leftMargin = HHDensityUtils.dip2px(getContext(), 5);

		// Clears rows from any earlier call so repeated setData calls do not stack up.
		removeAllViews();
		// With maxRow 3, 7 or more items give three rows, 4 to 6 give two, 1 to 3 give one, and an
		// empty list adds nothing.
		if (galleryList.size() > maxRow * 2) {
			addGalleryViewByThreeRow(galleryList, lp);
		} else if (galleryList.size() > maxRow && galleryList.size() <= maxRow * 2) {
			addGalleryViewByTwoRow(galleryList, lp);
		} else if (galleryList.size() <= maxRow && galleryList.size() > 0) {
			addGalleryViewByOneRow(galleryList, lp);
		}
	}
    /**
     * Rows take indices 0 to maxRow - 1, maxRow to 2 * maxRow - 1, and 2 * maxRow to the end; the
     * last row has no cap, so 11 items with maxRow 3 put 5 cells in it.
     */
    private void addGalleryViewByThreeRow(final ArrayList<? extends HHSmallBigImageImp> galleryList, LayoutParams lp) {

		LinearLayout llOne = new LinearLayout(getContext());
		LinearLayout llTwo = new LinearLayout(getContext());
		LinearLayout llThree = new LinearLayout(getContext());

		for (int i = 0; i < maxRow; i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(lp);
			GlideImageUtils.getInstance().loadRoundImage(getContext(), R.drawable.default_img, galleryList.get(i)
					.getThumbImage(), imageView);
			llOne.addView(imageView);

			// Copies the loop index into a final local for the listener, so each cell opens the
			// viewer at its own position in the full list.
			final int finalI = i;
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					GlideImageUtils.getInstance().lookBigImage(getContext(), galleryList, finalI);
				}
			});
		}
		llOne.setOrientation(LinearLayout.HORIZONTAL);
		addView(llOne);

		for (int i = maxRow; i < maxRow*2; i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(lp);
			GlideImageUtils.getInstance().loadRoundImage(getContext(), R.drawable.default_img, galleryList.get(i)
					.getThumbImage(), imageView);
			llTwo.addView(imageView);

			final int finalI = i;
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					GlideImageUtils.getInstance().lookBigImage(getContext(), galleryList, finalI);
				}
			});
		}
		llTwo.setOrientation(LinearLayout.HORIZONTAL);
		addView(llTwo);

		// Takes every remaining item, not just maxRow of them.
		for (int i = maxRow*2; i < galleryList.size(); i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(lp);
			GlideImageUtils.getInstance().loadRoundImage(getContext(), R.drawable.default_img, galleryList.get(i)
					.getThumbImage(), imageView);
			llThree.addView(imageView);

			final int finalI = i;
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					GlideImageUtils.getInstance().lookBigImage(getContext(), galleryList, finalI);
				}
			});
		}
		llThree.setOrientation(LinearLayout.HORIZONTAL);
		addView(llThree);
	}

	/**
	 * Called for maxRow + 1 to 2 * maxRow items: the first row is full and the second holds the
	 * remaining 1 to maxRow items.
	 */
	private void addGalleryViewByTwoRow(final ArrayList<? extends HHSmallBigImageImp> galleryList, LayoutParams lp) {

		LinearLayout llOne = new LinearLayout(getContext());
		LinearLayout llTwo = new LinearLayout(getContext());

		for (int i = 0; i < maxRow; i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(lp);
			GlideImageUtils.getInstance().loadRoundImage(getContext(), R.drawable.default_img, galleryList.get(i)
					.getThumbImage(), imageView);
			llOne.addView(imageView);

			final int finalI = i;
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					GlideImageUtils.getInstance().lookBigImage(getContext(), galleryList, finalI);
				}
			});
		}
		llOne.setOrientation(LinearLayout.HORIZONTAL);
		addView(llOne);

		// Starts at maxRow, so list indices keep matching the positions given to the viewer.
		for (int i = maxRow; i < galleryList.size(); i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(lp);
			GlideImageUtils.getInstance().loadRoundImage(getContext(), R.drawable.default_img, galleryList.get(i)
					.getThumbImage(), imageView);
			llTwo.addView(imageView);

			final int finalI = i;
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					GlideImageUtils.getInstance().lookBigImage(getContext(), galleryList, finalI);
				}
			});
		}
		llTwo.setOrientation(LinearLayout.HORIZONTAL);
		addView(llTwo);
	}


	/**
	 * Called for 1 to maxRow items, all placed in a single row.
	 */
	private void addGalleryViewByOneRow(final ArrayList<? extends HHSmallBigImageImp> galleryList, LayoutParams lp) {

		LinearLayout llOne = new LinearLayout(getContext());

		for (int i = 0; i < galleryList.size(); i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(lp);
			GlideImageUtils.getInstance().loadRoundImage(getContext(), R.drawable.default_img, galleryList.get(i)
					.getThumbImage(), imageView);
			llOne.addView(imageView);

			final int finalI = i;
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					GlideImageUtils.getInstance().lookBigImage(getContext(), galleryList, finalI);
				}
			});
		}
		llOne.setOrientation(LinearLayout.HORIZONTAL);
		addView(llOne);

	}

	/**
	 * 设置每行显示的图片数
	 * @param maxRow
	 */
	public void setMaxRow(int maxRow) {
    	// Does not rebuild the current rows; call setData again to see the change.
    	this.maxRow = maxRow;
    }
}
