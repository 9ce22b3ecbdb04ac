/*
 * Shows the intent's images in a full-screen pager with no title bar, titled by page number and
 * count, with a Save button for the image on screen. initValues reads the extras, moves the top
 * bar and wires Save, and onPageSelected keeps showPosition and the title current. Save downloads
 * on a worker thread, which reports back through a handler Message that processHandlerMsg turns
 * into a toast after closing the progress dialog.
 */
package com.zenvirix.miaolaimiaowang.base;

import android.Manifest;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHDownLoadHelper;
import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHFabActionModel;
import com.albetia.hhbaseutils.ui.HHImageBrowerActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.constant.ConstantParam;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.List;

public class ImageBrowerActivity extends HHImageBrowerActivity implements ViewPager.OnPageChangeListener {
	public static final String FLAG_IMAGE_LENGTH = "flag_image_length";

	private int length = 0;
	private int showPosition = 0;
	/**
	 * Codes the download thread puts in Message.what so processHandlerMsg can tell success from
	 * failure.
	 */
	private final int DOWN_LOAD_SU = 2;
	private final int DOWN_LOAD_FA = 3;

	@Override
	protected void onCreate(Bundle arg0) {
		// Window features must be requested before any content is added, so this runs ahead of
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(arg0);
	}


	@Override
	public void initValues() {
		// Both extras fall back to 1 when absent.
		length = getIntent().getIntExtra(FLAG_IMAGE_LENGTH, 1);
		showPosition = getIntent().getIntExtra("flag_image_position", 1);
		// The title uses a one-based index: position 0 with length 5 formats selection_img with
		// "1" and "5".
		setPageTitle(String.format(getString(R.string.selection_img), "" + (showPosition + 1), "" + length));
		super.initValues();
		HHDefaultTopViewManager topViewManager = (HHDefaultTopViewManager)getTopManager().getAvalibleManager();
		topViewManager.setTopBackground(R.color.half_main_base_color);
		// The top view is taken out of the top layout and added to the container layout, with its
		// divider line cut to zero height.
		getBaseTopLayout().removeAllViews();
		topViewManager.setTopLineHeight(0);
		getBaseContainerLayout().addView(topViewManager.getMtopView());
		TextView moreTextView = topViewManager.getMoreTextView();
		moreTextView.setText(R.string.save);
		int left = HHDensityUtils.dip2px(getPageContext(),8f);
		moreTextView.setPadding(left*2,left,left,left);
		moreTextView.setTextColor(ContextCompat.getColor(getPageContext(),R.color.white));
		moreTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String[] permissionArray = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE
				};
				// The save path runs only when isRequestPermissions returns false for the storage
				// read and write permissions.
				if (!isRequestPermissions(permissionArray, getResources().getString(R.string.please_open_read_external_storage))) {
					HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.downloading, false);
					String defaultImage = getImageList().get(showPosition).getDefaultImage();
					String big_image = getImageList().get(showPosition).getBigImage();
					// Prefers the big image, falls back to the default one, and passes an empty
					// path when both are empty.
					if (!TextUtils.isEmpty(defaultImage) || !TextUtils.isEmpty(big_image)) {
						if (!TextUtils.isEmpty(big_image)) {
							defaultImage = big_image;
						}
					} else {
						defaultImage = "";
					}

					downImage(defaultImage);
				}
			}
		});
		String defaultImage = getImageList().get(showPosition).getDefaultImage();
		String big_image = getImageList().get(showPosition).getBigImage();
		String downLoad = "";
		// Same choice as the click handler; Save is hidden when the result is empty or doesn't
		// start with "http", such as a local file path. This is decided only for the starting
		// image, not on page change.
		if (!TextUtils.isEmpty(defaultImage) || !TextUtils.isEmpty(big_image)) {
			if (TextUtils.isEmpty(big_image)) {
				downLoad = defaultImage;
			} else {
				downLoad = big_image;
			}
		}
		if (TextUtils.isEmpty(downLoad) || !downLoad.startsWith("http")) {
			moreTextView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//Activity销毁时，暂停图片加载请求
		GlideImageUtils.getInstance().pauseRequests(getPageContext());
	}

	private void downImage(final String downPath) {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.downloading, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The timestamp gives each save its own file under ConstantParam.IMAGE_SAVE_CACHE,
				// so earlier saves are not overwritten.
				String savePath = ConstantParam.IMAGE_SAVE_CACHE + System.currentTimeMillis() + ".jpg";
				boolean down = HHDownLoadHelper.download(downPath, savePath);
				Message message = getNewHandlerMessage();
				String msg = getString(R.string.down_finish_save_to) + savePath;
				if (down) {
					message.what = DOWN_LOAD_SU;
					HHSystemUtils.updateImageForAlbum(ImageBrowerActivity.this,savePath);
				} else {
					message.what = DOWN_LOAD_FA;
				}
				// The text naming the save path is attached either way, but only the success
				// branch of processHandlerMsg shows it.
				message.obj = msg;
				// The result goes back through the handler instead of touching the UI from this
				// worker thread.
				sendHandlerMessage(message);
			}
		}).start();
	}

	@Override
	public void initListeners() {
		getViewPager().setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Keeping showPosition current makes Save take the image on the page now in view.
		showPosition = arg0;
		setPageTitle(String.format(getString(R.string.selection_img), "" + (arg0 + 1), "" + length));
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		HHTipUtils tipUtils = HHTipUtils.getInstance();
		// The progress dialog is closed for every message, whatever its what code.
		tipUtils.dismissProgressDialog();
		switch (msg.what) {
		case DOWN_LOAD_SU:
			HHTipUtils.getInstance().showToast(getPageContext(),msg.obj+"");
			break;
		case DOWN_LOAD_FA:
			HHTipUtils.getInstance().showToast(getPageContext(),R.string.down_image_failed);
			break;

		default:
			break;
		}
	}

	@Override
	protected List<HHFabActionModel> getActionTextsAndImages() {
		return null;
	}

	@Override
	public void onActionItemClicked(int position) {
	}

}
