/*
 * Lists the user's VIP grades, lets one be picked, and on the upgrade tap opens UserGradeActivity
 * for the picked grade unless it is below the level passed in. The grade list is fetched on a
 * worker thread, and the code posted in arg1 sets the load state. The same list then backs the
 * adapter. Selection lives in each model's isSelected string, so the click handlers and the
 * adapter share state through the list. The top bar's more button records a stay and then opens a
 * help page.
 */
package com.zenvirix.miaolaimiaowang.ui.user;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.user.UserGradeAdapter;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.UserDataManager;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.model.user.UserGradeModel;
import com.zenvirix.miaolaimiaowang.ui.WebViewHelperActivity;
import com.zenvirix.miaolaimiaowang.utils.TurnsUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.List;

public class UserVipLevelActivity extends HHBaseDataActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView upgradeTextView;
	private ListView gradeListView;
	private UserGradeAdapter gradeAdapter;
	private List<UserGradeModel> gradeList;
	private static final int GET_USER_GRADE_LIST = 0;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.vip_level);
		return false;
	}

	@Override
	public void onPageLoad() {
		getUserGradeList();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_vip_level, null);
		gradeListView = getViewByID(view, R.id.lv_vip_level);
		upgradeTextView = getViewByID(view, R.id.tv_vip_level_upgrade);

		return view;
	}

	@Override
	public void initValues() {
		// Grades before the current one are set to "0" and the current one to "1", then the loop
		// stops. Later grades keep whatever flag they already had. With the current grade at index
		// 2, indices 0 and 1 become "0", index 2 becomes "1", and index 3 onward is untouched. If
		// no grade is current, all are set to "0".
		for (UserGradeModel model : gradeList) {
			if ("1".equals(model.getIsCurrentGrade())) {// 该等级是玩家现在的等级
				model.setIsSelected("1");// 设置为选中
				break;
			}
			model.setIsSelected("0");
		}
		gradeAdapter = new UserGradeAdapter(getPageContext(), gradeList);
		gradeListView.setAdapter(gradeAdapter);
	}

	@Override
	public void initListeners() {
		gradeListView.setOnItemClickListener(this);
		upgradeTextView.setOnClickListener(this);
	}

	/**
	 * 获取等级列表数据
	 */
	private void getUserGradeList() {
		final String user_id = UserInfoUtils.getUserID(getPageContext());
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = UserDataManager.getUserGradeList(user_id);
				// Only code 100 assigns gradeList; other codes leave it unchanged.
				int code = JsonParse.getResponceCode(result);
				switch (code) {
				case 100:
					gradeList = new UserGradeModel(result).obtainUserGradeModelList();
					break;
				}
				Message msg = getNewHandlerMessage();
				msg.what = GET_USER_GRADE_LIST;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The first loop clears the flags before the position and sets it at the position. The
		// second loop clears every index other than the position. Together they leave exactly one
		// "1": with four grades and position 1, index 1 is "1" and indices 0, 2 and 3 are "0".
		for (int i = 0; i < gradeList.size(); i++) {
			if (position == i) {// 选中的项目
				gradeList.get(i).setIsSelected("1");
				break;
			}
			gradeList.get(i).setIsSelected("0");
		}
		for (int i = 0; i < gradeList.size(); i++) {
			if (i != position) {
				gradeList.get(i).setIsSelected("0");
			}
		}
		gradeAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_vip_level_upgrade:
			UserGradeModel model = null;
			// There is no break, so if several grades were flagged the last one wins. After any
			// onItemClick only one is flagged.
			for (UserGradeModel gradeModel : gradeList) {
				if ("1".equals(gradeModel.getIsSelected())) {
					model = gradeModel;
				}
			}
			if (null == model) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_choose_vip_level);
				return;
			}
			// Both ids are compared as integers with fallback 0. Only a strictly higher current
			// level blocks: current "3" and chosen "2" shows the toast, while "3" and "3"
			// proceeds.
			int oldLevel = TurnsUtils.getInt(getIntent().getStringExtra("userLevelId"), 0);
			int newLevel = TurnsUtils.getInt(model.getGradeId(), 0);
			if (oldLevel > newLevel) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.user_current_level_is_high);
				return;
			}
			Intent intent = new Intent(getPageContext(), UserGradeActivity.class);
			// The whole grade model travels as an extra to UserGradeActivity.
			intent.putExtra("gradeModel", model);
			startActivity(intent);
			break;
		case R.id.hh_ll_top_more:
			new Thread(new Runnable() {

				@Override
				public void run() {
					// This runs on the worker thread, so the help page only opens after the
					// stay-record call returns.
					WjhDataManager.addStayRecord(UserInfoUtils.getUserID(getPageContext()), "10", "2");
					Intent helperIntent = new Intent(getPageContext(), WebViewHelperActivity.class);
					helperIntent.putExtra("title", getString(R.string.vip_level_description));
					helperIntent.putExtra("helper_id", "2");
					startActivity(helperIntent);
				}
			}).start();
			break;
		default:
			break;
		}
	}

	/**
	 * 添加升级意向
	 * 
	 * @param grade_id
	 *            选择的等级
	 */
	private void addLevelThink(final String grade_id) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String uid = UserInfoUtils.getUserID(getPageContext());
				UserDataManager.addGradeIntentionInfo(uid, grade_id);
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Any handler message dismisses the progress dialog before the message is dispatched.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_USER_GRADE_LIST:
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
		}
	}
}
