/*
 * Shows one news article. onPageLoad fetches the detail on a worker thread, parses the model only
 * when the code is 100, and posts the code to the handler. processHandlerMsg then sets the load
 * state and fills the header views, either preparing a video or loading the article link into a
 * WebView, depending on the item's type. initValues adds collect and share icons to the top bar.
 * Collecting toggles the server flag on a worker thread and flips the local model before the
 * handler redraws the icon. Video playback is released when the screen pauses and when it is
 * destroyed.
 */
package com.zenvirix.miaolaimiaowang.ui.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.CustomView.MyJZVideoPlayerStandard;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.BaseShareActivity;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.MainDataManager;
import com.zenvirix.miaolaimiaowang.model.main.news.NewsDetailModel;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

/**
 * 文章详情页面
 *
 */
public class NewsDetailActivity extends HHBaseDataActivity implements View.OnClickListener {
	/**
	 * Handler what codes for this screen; processHandlerMsg also handles what 100, as a toast.
	 */
	private static final int MSG_WHAT_GET_DETAIL = 0;
	private static final int MSG_WHAT_COLLECT_SUCCESS = 1;

	private FrameLayout videoFrameLayout;

	private TextView titleTextView;

	private TextView timeTextView;

	private TextView visitCountTextView;

	private WebView webView;
	private NewsDetailModel model;

	private String news_id;
	private ImageView playImageView, collectImageView;
	private MyJZVideoPlayerStandard jzVideoPlayerStandard;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.news_detail);
		news_id = getIntent().getStringExtra("news_id");
		// Tapping the no-data view switches the page back to the LOADING state.
		getLoadViewManager().setLoaddingViewClickListener(HHLoadState.NODATA, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeLoadState(HHLoadState.LOADING);
			}
		},false);
		return false;
	}

	@Override
	public void onPageLoad() {
		getDetailInfo();
	}

	/**
	 * 获取详情
	 */
	private void getDetailInfo() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String detailInfo = MainDataManager.getDetailInfo(news_id,
							UserInfoUtils.getUserID(getPageContext()));
					int code = JsonParse.getResponceCode(detailInfo);
					// On any other code, model keeps its previous value, so the handler reads it
					// only after a 100.
					if (100 == code){
						model = new NewsDetailModel(detailInfo).obtainFindDetailModel();
					}
					HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_GET_DETAIL, code , "");

				}
			}).start();
	}

	@Override
	public View initView() {

		View headerView = View.inflate(getPageContext(), R.layout.include_find_detail_top, null);
		videoFrameLayout = getViewByID(headerView,R.id.fl_find_detail);
		playImageView = getViewByID(headerView,R.id.iv_find_detail_play);
		jzVideoPlayerStandard = getViewByID(headerView,R.id.vps_find_detail);
		titleTextView = getViewByID(headerView, R.id.tv_find_detail_title);
		timeTextView = getViewByID(headerView, R.id.tv_find_detail_time);
		visitCountTextView = getViewByID(headerView, R.id.tv_find_detail_visit_count);
		webView = getViewByID(headerView, R.id.wv_find_detail);
		return headerView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The field check only guards the call. releaseAllVideos is invoked on the class, so every
		// video it tracks is released when this screen pauses.
		if (jzVideoPlayerStandard != null) {
			MyJZVideoPlayerStandard.releaseAllVideos();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (jzVideoPlayerStandard != null) {
			MyJZVideoPlayerStandard.releaseAllVideos();
		}
	}

	@Override
	public void initValues() {
		initWebViewSetting();
		initCollectView();
		
	}

	@Override
	public void initListeners() {
		// The separate play icon starts the video and hides itself. The player's own start button
		// is hidden in setDataInfo.
		playImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				jzVideoPlayerStandard.startVideo();
				playImageView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 收藏新闻
	 */
	private void collectNews() {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The request type is the opposite of the current state: a collected item ("1")
				// sends "2", and anything else sends "1".
				String type = model.getIsCollect().equals("1")?"2":"1";
				String result = MainDataManager.newsCollect(model.getNewsId(),
						UserInfoUtils.getUserID(getPageContext()),type);
				int code = JsonParse.getResponceCode(result);
				String msg = HandlerUtils.getHandlerMsg(result);
				// The local flag flips only after the server accepts, and before the message is
				// sent, so processHandlerMsg already sees the new value. For example, "1" becomes
				// "0" and the icon switches to no_collect.
				if (100 == code) {
					if (model.getIsCollect().equals("1")){
						model.setIsCollect("0");
					}else {
						model.setIsCollect("1");
					}
					HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_COLLECT_SUCCESS, code, msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
	}

	/**
	 * 初始化WebView设置
	 */
	@SuppressLint({"SetJavaScriptEnabled"})
	private void initWebViewSetting() {
		// JavaScript and DOM storage are enabled for the article pages, and SINGLE_COLUMN lays the
		// content out in one column.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setDomStorageEnabled(true);
		if (Build.VERSION.SDK_INT > 21){
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		webView.getSettings().setBlockNetworkImage(false);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.tv_post_collect:
				collectNews();
				break;
			case R.id.tv_post_share:
				HHShareModel shareModel = new HHShareModel();
				// The share screen receives the share model as the "model" extra. This needs the
				// detail to be loaded, because every field comes from model.
				shareModel.setTitle(model.getShareTitle());
				shareModel.setDescription(model.getShareContent());
				shareModel.setLinkUrl(model.getShareUrl());
				Intent intent = new Intent(getPageContext(), BaseShareActivity.class);
				intent.putExtra("model",shareModel);
				startActivity(intent);
				break;

			default:
				break;
		}
	}

	/**
	 * 初始化收藏和分享按钮
	 */
	private void initCollectView() {
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		// Each icon gets an id that onClick switches on, which is how one listener tells collect
		// and share apart.
		ImageView shareTextView = new ImageView(this);
		shareTextView.setImageResource(R.drawable.share_black);
		shareTextView.setId(R.id.tv_post_share);
		shareTextView.setOnClickListener(this);

		int padding = HHDensityUtils.dip2px(getPageContext(), 10);
		collectImageView = new ImageView(this);
		collectImageView.setId(R.id.tv_post_collect);
		collectImageView.setOnClickListener(this);

		collectImageView.setImageResource(R.drawable.no_collect);
		shareTextView.setPadding(padding, padding, padding, padding);
		// The collect icon's right padding is 1.5 times the rest, truncated to int; for example,
		// 30 px of padding gives 45 px on the right.
		collectImageView.setPadding(padding, padding, (int) (padding * 1.5), padding);
		// Collect is added to the more layout before share.
		manager.getMoreLayout().addView(collectImageView);
		manager.getMoreLayout().addView(shareTextView);
	}


	/**
	 * 设置数据
	 */
	private void setDataInfo(){
		titleTextView.setText(model.getNewsTitle());
		timeTextView.setText(model.getPublishTime());
		visitCountTextView.setText(getString(R.string.visit_num) + model.getVisitCount());
		HHLog.i("Lyb","url=="+model.getLinkUrl());
		String type = model.getNewsType();
		// Type "1" is a video, and "2" to "4" load the link into the WebView. Any other type
		// leaves both views as the layout set them.
		switch (type){
			case "1"://视频
				videoFrameLayout.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
				int screenWidth = HHScreenUtils.getScreenWidth(getPageContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, screenWidth * 3 / 5);
				videoFrameLayout.setLayoutParams(params);
				// The built-in start button stays hidden, so playback begins only through
				// playImageView.
				jzVideoPlayerStandard.startButton.setVisibility(View.GONE);
				jzVideoPlayerStandard.setUp(model.getLinkUrl(),0,"");
				GlideImageUtils.getInstance().loadImage(getPageContext(), R.drawable.default_img_5_3, model.getVideoImg(),
						jzVideoPlayerStandard.thumbImageView);
				break;
			case "2":
			case "3":
				videoFrameLayout.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				webView.loadUrl(model.getLinkUrl());
				break;
			case "4":
				videoFrameLayout.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				webView.loadUrl(model.getLinkUrl());
				break;
		}

		// The icon follows the loaded flag, so it shows the server's state after every detail
		// load.
		if (model.getIsCollect().equals("1")) {
			collectImageView.setImageResource(R.drawable.have_collect);
		}else {
			collectImageView.setImageResource(R.drawable.no_collect);
		}
	}


	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what){
			case MSG_WHAT_GET_DETAIL:
				if (100 == msg.arg1) {
					changeLoadState(HHLoadState.SUCCESS);
					// The WebView settings are applied again here, just before setDataInfo may
					// load the link.
					initWebViewSetting();
					setDataInfo();
				} else if (101 == msg.arg1) {
					changeLoadState(HHLoadState.NODATA);
				} else {
					changeLoadState(HHLoadState.FAILED);
				}
				break;
			case MSG_WHAT_COLLECT_SUCCESS:
				if (model.getIsCollect().equals("1")) {
					collectImageView.setImageResource(R.drawable.have_collect);
				}else {
					collectImageView.setImageResource(R.drawable.no_collect);
				}
				break;
			case 100:
				// When arg1 is -1, the generic network-error text is shown instead of msg.obj.
				if (msg.arg1 != -1) {
					HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				} else {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				}
				break;
		}
	}

	@Override
	public void finish() {
		// The calling screen always receives RESULT_OK, whether or not anything changed here.
		setResult(RESULT_OK);
		super.finish();
	}
}
