/*
 * Shows a VIP share background image and opens a share screen built from server-supplied title,
 * content and link. Page load fetches the background URL from explain setting "9", and its code
 * decides the load state. initValues then loads the image and prefetches the share info. The share
 * fetch posts GET_SHARE_INFO only on code 100. The isFirst flag makes the first arrival, from the
 * prefetch, only cache shareModel. A later arrival, triggered by a tap while shareModel was still
 * null, opens the share screen.
 */
package com.zenvirix.miaolaimiaowang.ui.user;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.BaseShareActivity;
import com.zenvirix.miaolaimiaowang.base.setting.SettingDataManager;
import com.zenvirix.miaolaimiaowang.base.setting.model.ShareModel;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

public class UserVipShareActivity extends HHBaseDataActivity implements View.OnClickListener {
	private ImageView bgImageView;
	private String bgUrl;
	private static final int GET_VIP_SHARE_BG = 0;
	private static final int GET_SHARE_INFO = 1;
	private ShareModel shareModel;
	private ImageView shareImageView;
	/** 第一次获取到分享信息时不打开分享界面 **/
	private boolean isFirst;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.share);
		// Reset on each create so the prefetch started from initValues never opens the share
		// screen by itself.
		isFirst = true;
		return false;
	}

	@Override
	public void onPageLoad() {
		getVipShareBg();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_vip_share, null);
		bgImageView = getViewByID(view, R.id.iv_vip_share_bg);
		shareImageView = getViewByID(view, R.id.iv_vip_share);
		return view;
	}

	@Override
	public void initValues() {
		// bgUrl is still null here unless the background fetch returned 100.
		GlideImageUtils.getInstance().loadImage(getPageContext(), R.drawable.vip_share_bg, bgUrl, bgImageView);
		getShareInfo();
	}

	@Override
	public void initListeners() {
		shareImageView.setOnClickListener(this);
	}

	/**
	 * 获取vip分享背景
	 */
	private void getVipShareBg() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = SettingDataManager.getExplainSetting("9");
				int code = JsonParse.getResponceCode(result);
				switch (code) {
				case 100:
					bgUrl = JsonParse.getResult(result, "result", "explain_content");
					break;
				}
				Message msg = getNewHandlerMessage();
				msg.what = GET_VIP_SHARE_BG;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * 添加分享信息
	 */
	private void addShareInfo() {
		// With a cached model the share screen opens at once. Otherwise a new fetch starts, and
		// its message calls back into this method through processHandlerMsg once isFirst has been
		// cleared.
		if (null != shareModel) {
			HHShareModel hhShareModel = new HHShareModel();
			hhShareModel.setTitle(shareModel.getShareTitle());
			hhShareModel.setDescription(shareModel.getShareContent());
			hhShareModel.setLinkUrl(shareModel.getShareUrl());
			Intent intent = new Intent(getPageContext(), BaseShareActivity.class);
			intent.putExtra("model", hhShareModel);
			startActivity(intent);
		} else {
			getShareInfo();
		}
	}

	/**
	 * 获取分享信息
	 */
	private void getShareInfo() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = SettingDataManager.getShareModel();
				int code = JsonParse.getResponceCode(result);
				switch (code) {
				case 100:
					shareModel = new ShareModel(result).obtainModel();
					// Only code 100 posts a message. For any other code nothing is sent and
					// shareModel keeps its earlier value.
					sendHandlerMessage(GET_SHARE_INFO);
					break;
				}

			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_vip_share:
			addShareInfo();
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_VIP_SHARE_BG:
			switch (msg.arg1) {
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		case GET_SHARE_INFO:
			// For example, the prefetch result arrives first: the flag is cleared and nothing
			// opens. A tap then finds shareModel set and opens the share screen directly.
			if (isFirst) {
				isFirst = false;
				return;
			}
			addShareInfo();
			break;
		}
	}
}
