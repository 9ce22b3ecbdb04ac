/*
 * Shows one tender, identified by the tender_id extra, as a web page plus native text fields. The
 * user can collect it, share it, or spend points to reveal its key information. onPageLoad fetches
 * the detail on a background thread into the shared model field and posts the response code.
 * processHandlerMsg then loads the detail URL; only once the web view reports full progress does
 * it fill the text fields and choose between the key-info block and the cost-score button. Collect
 * and key-info requests follow the same thread-then-handler pattern, and finishing always reports
 * RESULT_OK.
 */
package com.zenvirix.miaolaimiaowang.ui.tender;

import android.content.Intent;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.ui.HHBaseWebActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.BaseShareActivity;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.MainDataManager;
import com.zenvirix.miaolaimiaowang.model.tender.TenderDetailModel;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

/**
 * 招标详情
 */
public class TenderDetailActivity extends HHBaseWebActivity implements View.OnClickListener {
	/**
	 * Handler message codes. 100 is also handled in processHandlerMsg, so these must stay distinct
	 * from it.
	 */
	private static final int MSG_wHAT_GET_TENDER_DETAIL = 0;
	private static final int MSG_WHAT_COST_SCORE = 1;
	private static final int MSG_WHAT_COLLECT_SUCCESS = 2;
	private TextView titleTextView;
	private TextView pubTimeTextView;
	private TextView contentTextView;
	private TextView numTextView;
	private TextView companyTextView;
	private TextView contactTextView;
	private TextView phoneTextView;
	private TextView timeTextView;
	private TextView addressTextView;
	private TextView moreTextView;
	private ImageView collectImageView;
	private View view;
	private LinearLayout keyInfoLinearLayout;
	
	private TextView costScoreTextView;
	
	/**
	 * Written by getTenderDetail's worker thread and read afterwards by the handler, the click
	 * handlers and the collect thread.
	 */
	private TenderDetailModel model;
	private WebView webView;

	@Override
	public boolean initOnCreate() {
		// Inflates the layout once; initView binds the rest of its views from this same root and
		// returns it.
		view = View.inflate(getPageContext(), R.layout.activity_tender_detail, null);
		webView = getViewByID(view, R.id.wb_tender_detail_webview);
		setPageTitle(R.string.tender_detail_title);
		return false;
	}

	@Override
	public void finish() {
		// Every exit reports RESULT_OK, so a caller sees success whether or not anything changed.
		setResult(RESULT_OK);
		super.finish();
	}

	@Override
	public View initView() {
		titleTextView = getViewByID(view, R.id.tv_tender_detail_title);
		pubTimeTextView = getViewByID(view, R.id.tv_tender_detail_pub_time);
		contentTextView = getViewByID(view, R.id.tv_tender_detail_content);
		keyInfoLinearLayout = getViewByID(view, R.id.llayout_tender_detail_key_info);
		numTextView = getViewByID(view, R.id.tv_tender_detail_num);
		companyTextView = getViewByID(view, R.id.tv_tender_detail_company);
		contactTextView = getViewByID(view, R.id.tv_tender_detail_contact);
		phoneTextView = getViewByID(view, R.id.tv_tender_detail_phone);
		timeTextView = getViewByID(view, R.id.tv_tender_detail_time);
		addressTextView = getViewByID(view, R.id.tv_tender_detail_address);
		costScoreTextView = getViewByID(view,R.id.tv_tender_detail_cost_score);
		moreTextView = getViewByID(view, R.id.tv_tender_detail_more);
		return view;
	}

	@Override
	public void onPageLoad() {
		getTenderDetail();
	}

	private void getTenderDetail() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The model is parsed before the code is read. The code is posted in arg1 with an
				// empty message, and processHandlerMsg decides what to show from it.
				String result = MainDataManager.tenderDetail(UserInfoUtils.getUserID(getPageContext()),
						getIntent().getStringExtra("tender_id"));
				model = new TenderDetailModel(result).obtainTenderDetailModel();
				int code = JsonParse.getResponceCode(result);
				HandlerUtils.sendHandlerMessage(getHandler(), MSG_wHAT_GET_TENDER_DETAIL, code, "");
			}
		}).start();
	}

	@Override
	public void initValues() {
		HHDefaultTopViewManager avalibleManager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		// Adds the collect icon and then the share icon to the top bar, each with 10dp padding.
		// Collect gets 1.5 times that on its right side, truncated to int (for example 30 px
		// becomes 45). Their ids route taps to onClick.
		ImageView shareIcon = new ImageView(this);
		shareIcon.setImageResource(R.drawable.share_black);
		shareIcon.setId(R.id.tv_post_share);
		int dp10 = HHDensityUtils.dip2px(getPageContext(), 10);
		shareIcon.setPadding(dp10, dp10, dp10, dp10);
		shareIcon.setOnClickListener(this);
		collectImageView = new ImageView(this);
		collectImageView.setId(R.id.tv_post_collect);
		collectImageView.setOnClickListener(this);
		collectImageView.setImageResource(R.drawable.no_collect);
		collectImageView.setPadding(dp10, dp10, (int) (dp10 * 1.5), dp10);
		avalibleManager.getMoreLayout().addView(collectImageView);
		avalibleManager.getMoreLayout().addView(shareIcon);
		// Taps on the layout itself also reach onClick, which ignores any id it has no case for.
		avalibleManager.getMoreLayout().setOnClickListener(this);
	}
	
	@Override
	public void initListeners() {
		costScoreTextView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_post_share:
			HHShareModel shareModel = new HHShareModel();
			// Share data is copied from the loaded model into an HHShareModel and handed to
			// BaseShareActivity under the model extra.
			shareModel.setTitle(model.getShareTitle());
			shareModel.setDescription(model.getShareContent());
			shareModel.setLinkUrl(model.getShareUrl());
			Intent intent = new Intent(getPageContext(), BaseShareActivity.class);
			intent.putExtra("model", shareModel);
			startActivity(intent);
			break;
		case R.id.tv_tender_detail_cost_score:
			CheckKeyInfo();
			break;
		case R.id.tv_post_collect:
			collectTender();
			break;
		}
	}

	/**
	 * 收藏/取消
	 */
	private void collectTender(){
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Sends the current collect flag. On code 100 the flag is flipped here on the
				// worker thread before posting: for example "0" becomes "1", and the handler then
				// shows the collected icon. Any value other than "0" flips to "0".
				String str = MainDataManager.tenderCollect(UserInfoUtils.getUserID(getPageContext()),
						getIntent().getStringExtra("tender_id"), model.getIsCollect());
				int responseCode = JsonParse.getResponceCode(str);
				String responseMsgNo = HandlerUtils.getHandlerMsg(str);
				if (100 == responseCode) {
					model.setIsCollect("0".equals(model.getIsCollect()) ? "1" : "0");
					HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_COLLECT_SUCCESS, responseCode, responseMsgNo);
				}
				else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), responseCode, responseMsgNo);
				}
			}
		}).start();
	}
	
	/**
	 * 查看关键信息
	 */
	private void CheckKeyInfo(){
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting,false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String str = MainDataManager.lookTenderInfo(UserInfoUtils.getUserID(getPageContext()),
						getIntent().getStringExtra("tender_id"));
				int responseCode = JsonParse.getResponceCode(str);
				String responseMsgNo = HandlerUtils.getHandlerMsg(str);
				if (100 == responseCode) {
					// Success only hides the cost button and reveals the key-info block; the text
					// fields were already filled by setTenderDetail.
					HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_COST_SCORE, responseCode, responseMsgNo);
				}
				else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), responseCode, responseMsgNo);
				}
			}
		}).start();
		
	}
	/**
	 * 设置招标详情中各个信息
	 */
	private void setTenderDetail() {
		// Returns without touching the views when parsing produced no model.
		if (null == model) {
			return;
		}
		titleTextView.setText(model.getTenderTitle());
		pubTimeTextView.setText(model.getAddTime());
		// Content is HTML and is rendered as styled text.
		contentTextView.setText(Html.fromHtml(model.getTenderContent()));
		if ("0".equals(model.getIsCollect())) {
			collectImageView.setImageResource(R.drawable.no_collect);
		}else {

			collectImageView.setImageResource(R.drawable.have_collect);
		}
		numTextView.setText(model.getTenderNum());
		companyTextView.setText(model.getTenderCompany());
		contactTextView.setText(model.getContacts());
		phoneTextView.setText(model.getContactsTel());
		timeTextView.setText(model.getEndTime());
		addressTextView.setText(model.getCompanyAddress());
		moreTextView.setText(model.getTenderMore());
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case MSG_wHAT_GET_TENDER_DETAIL:
			if (100 == msg.arg1) {
				// Code 100 with an empty detail URL counts as no data, as does code 101; any other
				// code is a failure.
				if (TextUtils.isEmpty(model.getTenderDetailUrl())) {
					changeLoadState(HHLoadState.NODATA);
					return;
				}
				setWebViewData(webView, model.getTenderDetailUrl());
				// The load state, the text fields and the key-info visibility are set only when
				// progress reaches 100, so the fields stay empty until the page finishes loading.
				webView.setWebChromeClient(new WebChromeClient() {
					@Override
					public void onProgressChanged(WebView view, int newProgress) {
						if (newProgress == 100) {
							changeLoadState(HHLoadState.SUCCESS);
							setTenderDetail();
							// An isShow of "0" hides the key info and shows the cost button, with
							// the point cost filled into tender_score_hint. Any other value shows
							// the key info directly.
							if ("0".equals(model.getIsShow())) {
								keyInfoLinearLayout.setVisibility(View.GONE);
								costScoreTextView.setText(String.format(getString(R.string.tender_score_hint),model.getPoints()));
								costScoreTextView.setVisibility(View.VISIBLE);
							}else {
								keyInfoLinearLayout.setVisibility(View.VISIBLE);
								costScoreTextView.setVisibility(View.GONE);
							}
						}
					}
				});
				
			}else if(101 == msg.arg1){
				changeLoadState(HHLoadState.NODATA);
			}
			else {
				changeLoadState(HHLoadState.FAILED);
			}
			break;
		case 100:
			// An arg1 of -1 shows the generic network-error string; otherwise the server message
			// is shown.
			if (-1 == msg.arg1) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			}else {
				HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			}
			break;
		case MSG_WHAT_COST_SCORE:
			HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			costScoreTextView.setVisibility(View.GONE);
			keyInfoLinearLayout.setVisibility(View.VISIBLE);
			break;
		case MSG_WHAT_COLLECT_SUCCESS:
			HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			// Marks the result OK so the caller can see a collect change. The icon is redrawn from
			// the flag already flipped on the worker thread.
			setResult(RESULT_OK);
			if ("0".equals(model.getIsCollect())) {
				collectImageView.setImageResource(R.drawable.no_collect);
			}else {
				
				collectImageView.setImageResource(R.drawable.have_collect);
			}
			break;
		}
	}
}
