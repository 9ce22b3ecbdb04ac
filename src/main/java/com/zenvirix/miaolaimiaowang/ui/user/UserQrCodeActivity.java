/*
 * Shows the signed-in user's QR business card and lets the user save it, share it, or scan another
 * code. onPageLoad starts a worker thread that fetches the card data into the shared model field
 * and posts the response code back as a handler message. processHandlerMsg turns that code into a
 * load state. initValues then fills the views from model and builds the QR image with the avatar
 * as its centre logo. Worker threads and the Glide callback hand their results back only through
 * handler messages, which processHandlerMsg dispatches by their what value.
 */
package com.zenvirix.miaolaimiaowang.ui.user;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.zxing.WriterException;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHFileUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.ui.HHShareActivity;
import com.zenvirix.huahansoftqrcodeutils.utils.LogoConfig;
import com.zenvirix.huahansoftqrcodeutils.utils.QRCodeMatrix;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.constant.ConstantParam;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.UserDataManager;
import com.zenvirix.miaolaimiaowang.model.user.UserQrCodeModel;
import com.zenvirix.miaolaimiaowang.ui.merchant.MerchantIndexActivity;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideRoundTransform;
import com.zenvirix.utils.qrcode.CaptureActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * 二维码名片页面
 */
public class UserQrCodeActivity extends HHShareActivity implements OnClickListener {

	private LinearLayout qrCodeLinearLayout;
	private ImageView qrCodeImageView;
	private ImageView headImgImageView;
	private TextView nicknameTextView, loginNameTextView, saveTextView, shareTextView;

	/**
	 * Set only by the fetch thread, and only when the response code is 100; initValues and the
	 * share action read it without a null check.
	 */
	private UserQrCodeModel model;

	/**
	 * Values for Message.what that processHandlerMsg switches on.
	 */
	private static final int GET_USER_QR_CODE = 0;
	private static final int LOAD_QR_CODE = 10;
	private static final int SAVE_SU = 20;

	/**
	 * Request code for the scanner launched from the top bar; onActivityResult acts only on
	 * results carrying this code.
	 */
	private static final int REQUEST_CODE_GET_ID = 30;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.my_qr_code);
		// Turns the top bar's "more" text into a scan icon button, whose clicks arrive in onClick
		// as hh_tv_top_more.
		HHDefaultTopViewManager avalibleManager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		avalibleManager.getMoreTextView().setPadding(10, 10, 10, 10);
		avalibleManager.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_code_scan, 0, 0, 0);
		avalibleManager.getMoreTextView().setOnClickListener(this);
		return false;
	}

	@Override
	public void onPageLoad() {
		getUserQrCode();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_user_qr_code, null);
		qrCodeLinearLayout = getViewByID(view, R.id.ll_user_qr_code);
		qrCodeImageView = getViewByID(view, R.id.iv_user_qr_code);
		headImgImageView = getViewByID(view, R.id.iv_user_qr_code_head_img);
		nicknameTextView = getViewByID(view, R.id.tv_user_qr_code_nickname);
		loginNameTextView = getViewByID(view, R.id.tv_user_qr_code_login_name);
		saveTextView = getViewByID(view, R.id.tv_user_qr_code_save);
		shareTextView = getViewByID(view, R.id.tv_user_qr_code_share);
		return view;
	}

	@Override
	public void initValues() {
		// Assumes model is non-null, so the fetch must have returned code 100 before this runs.
		nicknameTextView.setText(model.getNickName());
		loginNameTextView.setText(model.getLoginName());
		GlideImageUtils.getInstance().loadCircleImage(getPageContext(), R.drawable.default_head_circle,
				model.getHeadImg(), headImgImageView);
		// 头像作为二维码中间的logo，无头像时使用默认头像
		if (TextUtils.isEmpty(model.getHeadImg())) {
			Bitmap defaultHeadBitmap = BitmapFactory.decodeResource(getPageContext().getResources(),
					R.drawable.default_head_round);
			setUserQrCode(defaultHeadBitmap);
		} else {
			Glide.with(getPageContext()).load(model.getHeadImg()).asBitmap()
					.placeholder(R.drawable.default_head_round).error(R.drawable.default_head_round)
					.transform(new CenterCrop(getPageContext()), new GlideRoundTransform(getPageContext()))
					.into(new SimpleTarget<Bitmap>() {

						@Override
						public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> arg1) {
							// The loaded, cropped and rounded avatar goes back as a LOAD_QR_CODE
							// message, so setUserQrCode runs from processHandlerMsg rather than
							// inside this callback.
							Message message = getNewHandlerMessage();
							message.what = LOAD_QR_CODE;
							message.obj = resource;
							sendHandlerMessage(message);
						}

						@Override
						public void onLoadFailed(Exception e, Drawable errorDrawable) {
							// On a failed load the default head becomes the logo, so a QR code is
							// still drawn.
							setUserQrCode(BitmapFactory.decodeResource(getPageContext().getResources(),
									R.drawable.default_head_round));
						}
					});
		}

	}

	@Override
	public void initListeners() {
		saveTextView.setOnClickListener(this);
		shareTextView.setOnClickListener(this);
	}

	private void getUserQrCode() {
		// The user id is read here on the calling thread, before the worker starts.
		final String userId = UserInfoUtils.getUserID(getPageContext());
		new Thread(new Runnable() {

			@Override
			public void run() {
				String json = UserDataManager.getUserQrCode(userId);
				int code = JsonParse.getResponceCode(json);
				// Any code other than 100 leaves model untouched, and arg1 still passes the code
				// to processHandlerMsg.
				if (100 == code) {
					UserQrCodeModel userQrCodeModel = new UserQrCodeModel(json);
					model = userQrCodeModel.obtainUserQrCodeModel();
				}
				Message msg = new Message();
				msg.what = GET_USER_QR_CODE;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	private void setUserQrCode(Bitmap headBitmap) {
		int screenWidth = HHScreenUtils.getScreenWidth(getPageContext());
		// The QR side is the screen width minus 120dp; for example, a 1080px screen at density 3
		// gives 1080 - 360 = 720px.
		int imageSide = screenWidth - HHDensityUtils.dip2px(getPageContext(), 120);
		try {
			// If encoding throws or returns null, the image view keeps whatever it showed before.
			Bitmap QRCodeBitmap = QRCodeMatrix.createQRCode(model.getQrCode(), imageSide);
			if (null != QRCodeBitmap) {
				qrCodeImageView.setImageBitmap(LogoConfig.modifyLogo(QRCodeBitmap, headBitmap));
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	private Bitmap shotView(View view) {
		// Returns the view's drawing cache, which both saving and sharing use as a snapshot of the
		// whole card layout.
		view.buildDrawingCache();
		return view.getDrawingCache();
	}

	private void saveBitmap(final Bitmap bitmap) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				File dirsFile = HHFileUtils.createDir(ConstantParam.IMAGE_SAVE_CACHE);
				// The millisecond timestamp names the file and also serves as the gallery title.
				String time = System.currentTimeMillis() + ".png";
				File file = new File(dirsFile, time);
				try {
					if (!file.exists()) {
						file.createNewFile();
					}
					// 保存图片
					FileOutputStream fos = new FileOutputStream(file);
					// PNG is lossless, so the quality value of 100 has no effect on the output.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.flush();
					fos.close();
				} catch (Exception e) {
					// A failed write is only printed, and the gallery insert, the scan broadcast
					// and the success message below still run.
					e.printStackTrace();
				}

				try {
					// Copies the file into the system image store so it appears in the gallery.
					MediaStore.Images.Media.insertImage(getPageContext().getContentResolver(), file.getAbsolutePath(),
							time, null);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

				getPageContext().sendBroadcast(
						new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getPath())));
				// The success toast is sent whatever the outcome of the steps above.
				sendHandlerMessage(SAVE_SU);
			}
		}).start();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful scan started by this page with a non-null result is handled; its
		// "user_id" extra is forwarded as "certification_user_id".
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_GET_ID && data != null) {
			Intent intent = new Intent(getPageContext(), MerchantIndexActivity.class);
			intent.putExtra("certification_user_id", data.getStringExtra("user_id"));
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_tv_top_more:
			startActivityForResult(new Intent(getPageContext(), CaptureActivity.class), REQUEST_CODE_GET_ID);
			break;
		case R.id.tv_user_qr_code_save:
			// Saving proceeds only when this returns false.
			if (!isRequestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
					getString(R.string.please_open_read_external_storage))) {
				saveBitmap(shotView(qrCodeLinearLayout));
			}
			break;
		case R.id.tv_user_qr_code_share:
			// The card snapshot becomes the share thumbnail, with the nickname as title and the
			// login name as description.
			Bitmap thumpBitmap = shotView(qrCodeLinearLayout);
			HHShareModel shareModel = new HHShareModel();
			shareModel.setTitle(model.getNickName());
			shareModel.setDescription(model.getLoginName());
			shareModel.setWxShareType(1);
			shareModel.setSinaShareType(1);
			shareModel.setThumpBitmap(thumpBitmap);
			showShareWindow(shareModel);
			break;
		default:
			break;
		}

	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Every message dismisses the progress dialog first, whatever its kind.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_USER_QR_CODE:
			// Code 100 means success and -1 means failure; every other code shows the no-data
			// state.
			switch (msg.arg1) {
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				break;
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		case LOAD_QR_CODE:
			setUserQrCode((Bitmap) msg.obj);
			break;
		case SAVE_SU:
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.save_success);
			break;
		default:
			break;
		}
	}

	/**
	 * Share results are ignored for every platform and status code.
	 */
	@Override
	protected void onShareFinishListener(int platform, int stCode) {
	}

	@Override
	protected void onImageSelectFinish(ArrayList<String> photoList) {

	}

}
