/*
 * Loads one news item's detail on a worker thread and sends the server code back through the
 * activity's handler. processHandlerMsg then clears the progress dialog and the loading flag and
 * turns the code into a load state. Subclasses read the parsed item through getModel and supply
 * shareSu and collectSu. Sharing builds a share model from that item and opens the inherited share
 * window. A share that finishes with status 0 leads on to addShare.
 */
package com.zenvirix.miaolaimiaowang.ui.news;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.ui.HHShareActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.MainDataManager;
import com.zenvirix.miaolaimiaowang.model.main.news.NewsDetailModel;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.ArrayList;

public abstract class BaseNewsInfoActivity extends HHShareActivity implements View.OnClickListener {

	/**
	 * Message what codes that processHandlerMsg switches on; what 100 is handled there too, as a
	 * toast showing msg.obj.
	 */
	private final int GET_DATA = 1000, ADD_COMMENT=1001, ADD_SHARE = 1002, COLLECT = 1003;
	private String id,userid;
	private NewsDetailModel model;
	private FrameLayout frameLayout;
	/**
	 * Click handling returns early while this is true, and processHandlerMsg always resets it to
	 * false.
	 */
	private boolean loading = false;
	private TextView shareText,collectText;

	@Override
	public void onPageLoad() {
		getData();
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.news_detail);
		userid = UserInfoUtils.getUserID(getPageContext());
		id = getIntent().getStringExtra("id");
		return false;
	}

	/**
	 * The model field is replaced whatever the response code is. The code travels in arg1 so that
	 * processHandlerMsg can choose the load state.
	 */
	private void getData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = MainDataManager.getDetailInfo(id,UserInfoUtils.getUserID(getPageContext()));
				model = new NewsDetailModel(result).obtainFindDetailModel();
				int code = JsonParse.getResponceCode(result);
				Message msg = getNewHandlerMessage();
				msg.what = GET_DATA;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}


	public NewsDetailModel getModel() {
		return model;
	}

	@Override
	protected void onImageSelectFinish(ArrayList<String> imgList) {
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("zhang","reustl=="+resultCode);
		if (data==null){
			return;
		}
		if (resultCode==111){
			String collect = data.getStringExtra("collect");
			String count = data.getStringExtra("count");
		}
	}

	@Override
	public void initValues() {
		
	}

	@Override
	public void initListeners() {
	}

	/**
	 * Needs model to be loaded, because the title, description and link all come from it; the
	 * thumbnail is always the app logo.
	 */
	public void share(){
		HHShareModel shareModel = new HHShareModel();
		shareModel.setTitle(model.getShareTitle());
		shareModel.setDescription(model.getShareContent());
		shareModel.setThumpBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.logo));
		shareModel.setLinkUrl(model.getShareUrl());
		showShareWindow(shareModel);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_tv_top_more:
			if (loading) {
				return;
			}
			break;
		// views without an assigned id trigger sharing
		case 0:
			if (loading) {
				return;
			}
			share();
			break;
		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		this.loading = false;
		switch (msg.what) {
		case 100:
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			break;
		case ADD_SHARE:
			shareSu();
			break;
		case GET_DATA:
			// Here -1 means failure and 100 means success. Any other code, such as 101, shows the
			// no-data state, unlike the detail screen, which treats unknown codes as failures.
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
			
		default:
			break;
		}
	}

	protected abstract void shareSu();
	protected abstract void collectSu(boolean isCollect);

	@Override
	protected void onShareFinishListener(int platform, int stCode) {
		if (stCode == 0) {
			addShare();
		}
	}

	private void addShare() {}
}
