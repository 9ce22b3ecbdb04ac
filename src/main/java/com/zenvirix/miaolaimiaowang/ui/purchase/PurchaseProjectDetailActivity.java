/*
 * Shows one project purchase request and lets a logged-in user quote on it, bookmark or unbookmark
 * it, share it, reveal the buyer's phone, or download the attached file. onPageLoad starts
 * getPurchaseInfo, which fetches and parses the details on a worker thread and assigns the shared
 * model field. It then posts MSG_WHAT_GET_PURCHASE_INFO, and processHandlerMsg fills the views
 * through setDetails. Every server call runs on its own thread and reports back through a handler
 * message. Revealing the phone or downloading a paid file first asks the user to confirm spending
 * points. Downloads go through the system DownloadManager, and a broadcast receiver opens a
 * preview once the matching download completes.
 */
package com.zenvirix.miaolaimiaowang.ui.purchase;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.model.purchase.PurchaseProjectDetailsModel;
import com.zenvirix.miaolaimiaowang.ui.login.LoginActivity;
import com.zenvirix.miaolaimiaowang.utils.CommonUtils;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.view.NoScrollWebView;

import java.io.File;

/**
 * 项目采购人采购详情
 * 
 */
@SuppressLint("HandlerLeak")
public class PurchaseProjectDetailActivity extends HHBaseDataActivity implements View.OnClickListener {

	// view
	private TextView useAreaTextView;
	private TextView endTimeTextView;
	private TextView descTextView;
	private TextView telTextView;
	private WebView webView;
	private NoScrollWebView picWebView;
	private TextView addOfferTextView;
	private TextView leftTextView;
	private TextView rightTextView;
	private LinearLayout fileLinearLayout;
	private TextView fileTextView;
	private TextView lookTelTextView;

	// data
	private PurchaseProjectDetailsModel model;
	/**
	 * Stops a second bookmark request while one is running. changeCollectState sets it, and the
	 * MSG_WHAT_CHANGE_COLLECT_STATE result clears it whether the request succeeded or not.
	 */
	private boolean isChangingCollectState = false;
	/**
	 * onActivityResult reacts to any RESULT_OK without comparing against this code.
	 */
	private static final int REQUEST_CODE_QUOTE = 11;
	/** 网络请求：采购信息 **/
	private static final int MSG_WHAT_GET_PURCHASE_INFO = 0;
	/** 网络请求：改变收藏状态 **/
	private static final int MSG_WHAT_CHANGE_COLLECT_STATE = 1;
	/** 查看电话 **/
	private static final int MSG_WHAT_LOOK_UP_TELPHONE = 2;
	/** 下载文件 **/
	private static final int MSG_WHAT_DOWNLOAD_FILE = 3;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.pd_details);
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_purchase_project_details, null);
		useAreaTextView = (TextView) view.findViewById(R.id.tv_ppd_use_area);
		endTimeTextView = (TextView) view.findViewById(R.id.tv_ppd_end_time);
		descTextView = (TextView) view.findViewById(R.id.tv_ppd_desc);
		telTextView = (TextView) view.findViewById(R.id.tv_ppd_tel);
		webView = (WebView) view.findViewById(R.id.wv_ppd_content);
		picWebView = (NoScrollWebView) view.findViewById(R.id.wv_ppd_content_pic);
		addOfferTextView = (TextView) view.findViewById(R.id.tv_ppd_add_offer);
		fileTextView = (TextView) view.findViewById(R.id.tv_ppd_file);
		fileLinearLayout = (LinearLayout) view.findViewById(R.id.ll_ppd_file);
		lookTelTextView = (TextView) view.findViewById(R.id.tv_ppd_tel_btn);
		return view;
	}

	@SuppressLint("UseCompatLoadingForDrawables")
	@SuppressWarnings("deprecation")
	@Override
	public void initValues() {
		// Clears whatever the top bar's "more" area holds before adding the bookmark and share
		// buttons, so they are not added twice.
		HHDefaultTopViewManager topViewManager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		topViewManager.getMoreLayout().removeAllViews();
		// 更多按钮
		leftTextView = new TextView(getPageContext());
		rightTextView = new TextView(getPageContext());
		leftTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_collect_no, 0);
		rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.share_black, 0);
		int padding = HHDensityUtils.dip2px(getPageContext(), 10);
		leftTextView.setPadding(padding, padding, padding, padding);
		rightTextView.setPadding(padding, padding, padding, padding);
		topViewManager.getMoreLayout().addView(leftTextView);
		topViewManager.getMoreLayout().addView(rightTextView);
		// This method reads model, which only getPurchaseInfo assigns, so the details must already
		// be loaded when it runs. "1" shows the filled bookmark icon; any other value, null
		// included, keeps the outline.
		if ("1".equals(model.getIsCollect())) {
			leftTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_collect_yes, 0);
		} else {
			leftTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_collect_no, 0);
		}
		// isOffer "1" gives the already-quoted background (bg_5); any other value gives bg_4.
		if ("1".equals(model.getIsOffer())) {
			addOfferTextView.setBackgroundResource(R.drawable.gmgd_shape_bg_5);
		} else {
			addOfferTextView.setBackgroundResource(R.drawable.gmgd_shape_bg_4);
		}
		// A user who is not logged in goes to the login screen and no request is sent.
		leftTextView.setOnClickListener(view -> {
			if (UserInfoUtils.isLogin(getPageContext())) {
				changeCollectState();
			} else {
				startActivity(new Intent(getPageContext(), LoginActivity.class));
			}
		});
		rightTextView.setOnClickListener(view -> CommonUtils.share(getPageContext(), model.getShareTitle(),
				model.getShareContent(), model.getShareUrl(), model.getShareGallery()));
	}

	@Override
	public void initListeners() {
		addOfferTextView.setOnClickListener(this);
		lookTelTextView.setOnClickListener(this);
		telTextView.setOnClickListener(this);
		fileTextView.setOnClickListener(this);
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ppd_add_offer:
			if (UserInfoUtils.isLogin(getPageContext())) {
				// 报价
				if ("0".equals(model.getIsOffer())) {
					Intent intent = new Intent(getPageContext(), PurchaseProjectQuoteActivity.class);
					intent.putExtra("purchase_inventory_id", model.getPurchaseProjectId());
					startActivityForResult(intent, REQUEST_CODE_QUOTE);
				}
			} else {
				startActivity(new Intent(getPageContext(), LoginActivity.class));

			}
			break;
		case R.id.tv_ppd_tel:
		case R.id.tv_ppd_tel_btn:
			if (UserInfoUtils.isLogin(getPageContext())) {
				// 查看电话
				if ("1".equals(model.getIsShow())) {
					HHSystemUtils.callPhone(getPageContext(), model.getTelphone());
					return;
				}
				showSpendPointsDialog("1");

			} else {
				startActivity(new Intent(getPageContext(), LoginActivity.class));
			}
			break;
		case R.id.tv_ppd_file:
			if (UserInfoUtils.isLogin(getPageContext())) {
				// 下载文件
				if ("0".equals(model.getDownloadFilePoints())) {
					downLoadFile();
				} else {
					showSpendPointsDialog("2");
				}
			} else {
				startActivity(new Intent(getPageContext(), LoginActivity.class));
			}
			break;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a successful quote, the button switches to the quoted look right away, and the
		// details reload so that isOffer matches the server.
		if (resultCode == RESULT_OK) {
			addOfferTextView.setBackgroundResource(R.drawable.gmgd_shape_bg_5);
			getPurchaseInfo();
		}
	}

	/**
	 * 判断文件是否存在
	 */
	private boolean fileIsExists(String strFile) {
		// Any exception, for example from a null path, counts as the file not existing.
		try {
			File f = new File(strFile);
			if (!f.exists()) {
				return false;
			}

		} catch (Exception e) {
			return false;
		}
		return true;
	}

	private void setDetails() {
		// The offer button shows only when the publisher is "0" or another user, and not once state
		// is "3" (ended).
		if ("0".equals(model.getUserID()) || !UserInfoUtils.getUserID(getPageContext()).equals(model.getUserID())) {
			if (!TextUtils.isEmpty(model.getState()) && "3".equals(model.getState())) {
				addOfferTextView.setVisibility(View.GONE);
			} else {
				addOfferTextView.setVisibility(View.VISIBLE);
			}
		} else {
			addOfferTextView.setVisibility(View.GONE);
		}

		// isShow "0" hides the number behind a red hint and shows the separate look-up button. Any
		// other value shows the number with a phone icon and hides that button.
		if ("0".equals(model.getIsShow())) {
			telTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			telTextView.setText(R.string.phone_more_effective);
			telTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.cpb_red));
			lookTelTextView.setVisibility(View.VISIBLE);
		} else {
			telTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pd_tel, 0);
			telTextView.setText(model.getTelphone());
			telTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
			lookTelTextView.setVisibility(View.GONE);
		}
		// Both web views are set up only inside this branch, so without a file URL neither web
		// view loads model.getLinkUrl().
		if (!TextUtils.isEmpty(model.getFileUrl())) {
			fileLinearLayout.setVisibility(View.VISIBLE);
			// 文件
			if ("0".equals(model.getDownloadFilePoints())) {
				fileTextView.setText(R.string.project_purchase_file_download);
			} else {
				// The point cost goes into the label format; a cost of "5" puts "5" into the
				// download-with-points text.
				fileTextView.setText(
						String.format(getString(R.string.project_purchase_file_download_points), model.getDownloadFilePoints()));
			}

			// 详情
			if ("0".equals(model.getFileType())) {
				setWebView(picWebView);
			} else {
				setWebView(webView);
			}
		} else {
			fileLinearLayout.setVisibility(View.GONE);
		}
		// Province and city are joined with no separator.
		useAreaTextView.setText(model.getProvinceName() + model.getCityName());
		endTimeTextView.setText(model.getEndTime());
		descTextView.setText(model.getPurchaseProjectDesc());
	}

	/**
	 * 给浏览器设置值
	 */
	private void setWebView(final WebView webView) {
		webView.setVisibility(View.VISIBLE);
		// A fade from fully transparent to opaque over 800 ms. fillAfter keeps the view opaque
		// once the fade ends.
		final AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(800);
		animation.setFillAfter(true);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setDomStorageEnabled(true);

		// Mode 0 is WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, so HTTP resources are allowed inside
		// HTTPS pages. It is applied only from API 22 upward.
		if (Build.VERSION.SDK_INT > 21) {
			webView.getSettings().setMixedContentMode(0);
		}
		webView.getSettings().setBlockNetworkImage(false);
		webView.loadUrl(model.getLinkUrl());
		// The view is hidden while the page loads. onPageFinished marks the load as a success and
		// fades the view in.
		webView.setVisibility(View.INVISIBLE);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				changeLoadState(HHLoadState.SUCCESS);
				animation.start();
				webView.setVisibility(View.VISIBLE);
				webView.setAnimation(animation);
			}
		});
	}

	/**
	 * Both ids are read on the UI thread before the worker starts. The worker replaces model and
	 * then posts the message, so processHandlerMsg reads the new model.
	 */
	private void getPurchaseInfo() {
		String userId = UserInfoUtils.getUserID(getPageContext());
		String purchaseInventoryId = getIntent().getStringExtra("purchase_inventory_id");
		new Thread(() -> {
			String json = WjhDataManager.getPurchaseProjectInfo(userId, purchaseInventoryId);
			model = new PurchaseProjectDetailsModel(json).obtainModel();
			sendHandlerMessage(MSG_WHAT_GET_PURCHASE_INFO);
		}).start();
	}

	/**
	 * 改变收藏状态
	 */
	private void changeCollectState() {
		if (isChangingCollectState) {
			return;
		}
		isChangingCollectState = true;
		String userId = UserInfoUtils.getUserID(getPageContext());
		String collectId = model.getPurchaseProjectId();
		// Sends the current state, and the same value rides back in msg.obj. On success,
		// processHandlerMsg flips the state from what was sent, not from whatever model holds by
		// then.
		final String state = model.getIsCollect();
		new Thread(() -> {
			String result = WjhDataManager.changePurchaseCollect(userId, collectId, state, "1");
			int code = JsonParse.getResponceCode(result);
			Message msg = getNewHandlerMessage();
			msg.what = MSG_WHAT_CHANGE_COLLECT_STATE;
			msg.obj = state;
			msg.arg1 = code;
			sendHandlerMessage(msg);
		}).start();
	}

	/**
	 * Type "1" formats the phone-reveal point cost; any other type formats the file-download cost.
	 * Confirming passes the same type to lookUpTelphone; cancelling only closes the dialog.
	 */
	private void showSpendPointsDialog(final String type) {
		String messageStr;
		if ("1".equals(type)) {
			messageStr = String.format(getString(R.string.pd_format_sure_spend_points_hint), model.getPoints());
		} else {
			messageStr = String.format(getString(R.string.project_purchase_file_download_points_sure),
					model.getDownloadFilePoints());
		}
		DialogUtils.showOptionDialog(getPageContext(), messageStr,
				new HHDialogListener() {

					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
						lookUpTelphone(type);
					}
				}, new HHDialogListener() {

					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
					}
				}, true);
	}

	/**
	 * 扣积分查看电话
	 * 
	 * @param type
	 *            1:电话2：文件
	 */
	private void lookUpTelphone(final String type) {
		final String userId = UserInfoUtils.getUserID(getPageContext());
		final String purchaseId = model.getPurchaseProjectId();
		// The progress dialog stays up until processHandlerMsg dismisses it, which happens for
		// every message.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String json = WjhDataManager.lookUpTelphone(userId, purchaseId, type);
				int code = JsonParse.getResponceCode(json);
				String msg = HandlerUtils.getHandlerMsg(json);
				// Code 100 means the points were deducted. Type "1" then posts
				// MSG_WHAT_LOOK_UP_TELPHONE and any other type posts MSG_WHAT_DOWNLOAD_FILE. Other
				// codes go to HandlerUtils with the server's message text.
				if (code == 100) {
					Message message = getNewHandlerMessage();
					if ("1".equals(type)) {
						message.what = MSG_WHAT_LOOK_UP_TELPHONE;
					} else {
						message.what = MSG_WHAT_DOWNLOAD_FILE;
					}
					message.obj = msg;
					sendHandlerMessage(message);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
	}

	@SuppressLint("WrongConstant")
	private void downLoadFile() {
		String fileName = model.getFileUrl();
		String name = "project/" + model.getTelphone() + getString(R.string.project_purchase_file) + fileName
				.substring(fileName.lastIndexOf("."));
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileName));
		// The file lands in the public Download folder (the only public folders a download may
		// use), giving Download/MiaoLaiMiaoWang/project/<phone><label>.<ext>.
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "MiaoLaiMiaoWang/" + name);
		DownloadManager downloadManager = (DownloadManager) getPageContext().getSystemService(
				DOWNLOAD_SERVICE);
		// The id returned by enqueue is what the completion receiver compares against.
		long id = downloadManager.enqueue(request);
		HHTipUtils.getInstance().showToast(getPageContext(), R.string.project_purchase_file_downloaded_start);
		listener(id, downloadManager);
	}

	private void listener(final long id, final DownloadManager manager) {
		IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// Every download completion in the system reaches this receiver, but only the one whose id
		// equals the enqueued id is handled. A missing id extra reads as -1.
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				long refernece = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

				if (refernece == id) {
					String fileName = model.getFileUrl();
					String name = "MiaoLaiMiaoWang/project/" + model.getTelphone() + getString(R.string.project_purchase_file)
							+ fileName.substring(fileName.lastIndexOf("."));
					HHTipUtils.getInstance().showToast(getPageContext(),
							String.format(getString(R.string.project_purchase_file_have_create), name));
					// The absolute path is rebuilt from model's telphone and fileUrl. It matches
					// the saved file only while those values equal the ones used at enqueue time.
					String basePath = Environment.getExternalStorageDirectory()
							.getPath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/MiaoLaiMiaoWang/project/" + model.getTelphone() + getString(R.string.project_purchase_file)
							+ model.getFileUrl().substring(model.getFileUrl().lastIndexOf("."));
					// Opens the downloaded file, then reloads the details.
					if (fileIsExists(basePath)) {
						Intent preview = new Intent(getPageContext(), PurchaseFilePreviewActivity.class);
						// The preview receives a path relative to the external storage root
						// (Download/MiaoLaiMiaoWang/...), not the absolute basePath.
						preview.putExtra("filePath", Environment.DIRECTORY_DOWNLOADS + "/" + name);
						startActivity(preview);
					}
					getPurchaseInfo();
				}
			}
		};
		this.registerReceiver(broadcastReceiver, filter);
	}

	private void toFile(String filePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setType("*/*");
		try {
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(this, "没有正确打开文件管理器", Toast.LENGTH_SHORT).show();
		}
	}

	private BroadcastReceiver broadcastReceiver;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver exists only if a download was started, so only then is there something to
		// unregister.
		if (broadcastReceiver != null) {
			this.unregisterReceiver(broadcastReceiver);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case MSG_WHAT_GET_PURCHASE_INFO:
			// 100 is the success code. Any other code puts the page into the failed state and
			// leaves the views unfilled.
			if (model.getCode() == 100) {
				changeLoadState(HHLoadState.SUCCESS);
				setDetails();
			} else {
				changeLoadState(HHLoadState.FAILED);
			}
			break;
		case MSG_WHAT_CHANGE_COLLECT_STATE:
			isChangingCollectState = false;
			// On failure the bookmark state and icon stay as they were.
			if (msg.arg1 != 100) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				break;
			}
			// msg.obj holds the state that was sent; "1" becomes "0" and anything else becomes
			// "1".
			model.setIsCollect("1".equals(msg.obj.toString()) ? "0" : "1");
			int drawableId = R.drawable.common_collect_no;
			if ("1".equals(model.getIsCollect())) {
				drawableId = R.drawable.common_collect_yes;
			}
			leftTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
			break;
		case MSG_WHAT_LOOK_UP_TELPHONE:
			// After points are spent on the phone, the page is set to LOADING; the number is not
			// dialed or shown from here.
			changeLoadState(HHLoadState.LOADING);
			break;
		case MSG_WHAT_DOWNLOAD_FILE:
			// The server accepted the point charge, so the paid download starts.
			downLoadFile();
			break;
		case 100:
			// arg1 -1 or 100001 shows the generic network-error toast; any other code shows
			// msg.obj as the text.
			if (msg.arg1 == -1 || msg.arg1 == 100001) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageLoad() {
		// This is the initial load. Reloads also follow a successful quote and a finished
		// download.
		getPurchaseInfo();
	}
}
