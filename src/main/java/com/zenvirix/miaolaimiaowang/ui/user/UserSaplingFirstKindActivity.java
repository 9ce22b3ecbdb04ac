/*
 * Shows a grid of top-level sapling kinds and passes the selection made on a follow-on screen back
 * to the caller. onPageLoad starts a background fetch. The fetch stores the parsed list in a field
 * and posts a message whose arg1 is the response code, and processHandlerMsg turns that code into
 * a load state. initValues hands the same list to the grid adapter, so the field must be filled
 * before the grid is bound. Tapping a kind opens UserSaplingActivity for that kind. When it
 * returns RESULT_OK with data, its checkList extra is returned and this screen finishes.
 */
package com.zenvirix.miaolaimiaowang.ui.user;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.user.SaplingKindAdapter;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.UserDataManager;
import com.zenvirix.miaolaimiaowang.model.user.SaplingKindModel;

import java.util.List;

public class UserSaplingFirstKindActivity extends HHBaseDataActivity implements AdapterView.OnItemClickListener {

	private static final int GET_SAPLING_FIRST_KIND = 0;
	/**
	 * Request code used when opening the second-level screen; onActivityResult only reacts to
	 * results carrying it.
	 */
	private static final int CHOOSE_SECOND_KIND = 10;
	private GridView kindGridView;
	private List<SaplingKindModel> saplingKindList;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.sapling_kind);
		return false;
	}

	@Override
	public void onPageLoad() {
		getSaplingFirstKind();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_sapling_first_kind, null);
		kindGridView = (GridView) getViewByID(view, R.id.gv_sapling_first_kind);
		return view;
	}

	@Override
	public void initValues() {
		kindGridView.setAdapter(new SaplingKindAdapter(getPageContext(), saplingKindList));
	}

	@Override
	public void initListeners() {
		kindGridView.setOnItemClickListener(this);
	}

	/**
	 * 获取苗类
	 */
	private void getSaplingFirstKind() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = UserDataManager.getSaplingKindList();
				int responceCode = JsonParse.getResponceCode(result);
				// Only code 100 assigns the list; any other code leaves the field as it was, which
				// is null on a first load. The message is posted either way so the load state
				// always changes.
				if (100 == responceCode) {
					saplingKindList = new SaplingKindModel(result).obtainSaplingKindModelList();
				}
				Message msg = getNewHandlerMessage();
				msg.what = GET_SAPLING_FIRST_KIND;
				// The raw code travels in arg1: -1 becomes FAILED, 100 becomes SUCCESS, and any
				// other value, for example 101, becomes NODATA.
				msg.arg1 = responceCode;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getPageContext(), UserSaplingActivity.class);
		// The position indexes saplingKindList directly, so grid positions must match list order.
		intent.putExtra("saplingKindId", saplingKindList.get(position).getSaplingKindId());
		// These three extras are copied unchanged from the intent that opened this screen. PushNum
		// falls back to 0 when absent.
		intent.putExtra("PushNum", getIntent().getIntExtra("PushNum", 0));
		intent.putExtra("TotalPushNum", getIntent().getStringExtra("TotalPushNum"));
		intent.putExtra("saplingIds", getIntent().getStringExtra("saplingIds"));
		startActivityForResult(intent, CHOOSE_SECOND_KIND);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result, or a null data intent, leaves this screen open without setting a
		// result.
		if (RESULT_OK == resultCode) {
			if (requestCode == CHOOSE_SECOND_KIND && data != null) {
				Intent intent = new Intent();
				intent.putExtra("checkList", data.getSerializableExtra("checkList"));
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case GET_SAPLING_FIRST_KIND:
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

}
