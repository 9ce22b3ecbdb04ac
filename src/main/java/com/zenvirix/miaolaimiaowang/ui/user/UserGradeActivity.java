/*
 * Lets a user pick sapling varieties up to a push quota, and a tender province when the grade
 * needs one, then either creates a grade order and opens payment or, when the "edit" extra is
 * true, updates the existing order. In edit mode onPageLoad fetches the current privilege on a
 * worker thread, and processHandlerMsg applies it through setUserPrivilege. Picks come back
 * through onActivityResult into saplingKindList and tenderProvinceId. The confirm button validates
 * those fields and posts to the server on a worker thread. Worker threads write model and
 * payModel, and the handler reads them after the matching message arrives.
 */
package com.zenvirix.miaolaimiaowang.ui.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.user.SaplingKindAdapter;
import com.zenvirix.miaolaimiaowang.base.address.ui.UserAddressChooseAreaActivity;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.UserDataManager;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.BaseOrderResultInfoModel;
import com.zenvirix.miaolaimiaowang.model.user.UserGradeModel;
import com.zenvirix.miaolaimiaowang.model.user.UserPrivilegeModel;
import com.zenvirix.miaolaimiaowang.ui.PayActivity;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.TurnsUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserGradeActivity extends HHBaseDataActivity implements View.OnClickListener, AdapterViewClickListener {
	/**
	 * CHOOSE_SAPLING_KIND, GET_REGION_DATA and PAY are request codes for startActivityForResult,
	 * and the rest are handler msg.what values; none may equal 100, which processHandlerMsg uses
	 * for error messages.
	 */
	private static final int CHOOSE_SAPLING_KIND = 0;
	private static final int GET_REGION_DATA = 1;
	private static final int ADD_GRADE_ORDER_INFO = 2;
	private static final int PAY = 3;
	private static final int GET_USER_PRIVILEGE = 10;
	private static final int UPDATE_GRADE_ORDER_INFO = 11;
	/**
	 * Written by the getUserPrivilege worker thread and read on the handler only after
	 * GET_USER_PRIVILEGE arrives.
	 */
	private UserPrivilegeModel model;
	private TextView saplingKindTextView, hintTextView, tenderAreaTextView;
	private TextView sureTextView;
	private GridView saplingKindGridView;
	/**
	 * Its size is checked against the grade's push quota, and its ids are comma-joined for the
	 * server.
	 */
	private List<UserSaplingModel> saplingKindList;
	private SaplingKindAdapter adapter;
	private UserGradeModel gradeModel;
	/**
	 * "0" means no province chosen; validation treats both empty and "0" as missing.
	 */
	private String tenderProvinceId;
	/**
	 * Set on the worker thread before ADD_GRADE_ORDER_INFO is sent, then passed to PayActivity.
	 */
	private BaseOrderResultInfoModel payModel;

	@Override
	public boolean initOnCreate() {
		HHLog.i("dev", "edit==" + getIntent().getBooleanExtra("edit", false));
		if (getIntent().getBooleanExtra("edit", false)) {
			setPageTitle(R.string.upgrade1);
		} else {
			setPageTitle(R.string.upgrade);

		}
		return false;

	}

	@Override
	public void onPageLoad() {
		// 编辑模式下先获取用户权限详情
		if (getIntent().getBooleanExtra("edit", false)) {
			getUserPrivilege();
		} else {
			changeLoadState(HHLoadState.SUCCESS);
		}
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_user_grade, null);
		saplingKindTextView = (TextView) getViewByID(view, R.id.tv_grade_sapling_kind);
		saplingKindGridView = (GridView) getViewByID(view, R.id.gv_grade_sapling_kind);
		hintTextView = (TextView) getViewByID(view, R.id.tv_grade_sapling_kind_hint);
		tenderAreaTextView = (TextView) getViewByID(view, R.id.tv_grade_tender_area);
		sureTextView = (TextView) getViewByID(view, R.id.tv_grade_sure);
		return view;
	}

	@Override
	public void initValues() {
		tenderProvinceId = "0";
		// The "gradeModel" extra must be present, because getPushNum is called on it straight
		// away.
		gradeModel = (UserGradeModel) getIntent().getSerializableExtra("gradeModel");
		String num = String.format(getString(R.string.please_push_variety_count), gradeModel.getPushNum());
		String saplingKindString = getString(R.string.please_choose_push_variety) + num;
		SpannableStringBuilder ssb = new SpannableStringBuilder(saplingKindString);
		// Only the count suffix is coloured, since the span starts at total length minus num
		// length; with a 10-char prefix and a 4-char num it covers 10 to 14.
		ssb.setSpan(new ForegroundColorSpan(
						ContextCompat.getColor(getPageContext(), R.color.main_base_color)),
				saplingKindString.length() - num.length(), saplingKindString.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		saplingKindTextView.setText(ssb);
		// The province row is shown only when the grade pushes by province ("1").
		if ("1".equals(gradeModel.getIsProvincePush())) {
			tenderAreaTextView.setVisibility(View.VISIBLE);
		} else {
			tenderAreaTextView.setVisibility(View.GONE);
		}
		if (getIntent().getBooleanExtra("edit", false)) {
			sureTextView.setText(R.string.vip_update);
		} else {
			sureTextView.setText(R.string.upgrade);
		}
		// An existing list is kept; setUserPrivilege later replaces it with the server's list.
		if (null == saplingKindList) {
			saplingKindList = new ArrayList<>();
		}
	}

	@Override
	public void initListeners() {
		saplingKindTextView.setOnClickListener(this);
		tenderAreaTextView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);

	}

	/**
	 * 获取用户权限信息
	 */
	public void getUserPrivilege() {
		// The user id is read on the main thread before the worker starts.
		final String userId = UserInfoUtils.getUserID(getPageContext());
		// 开启线程获取数据
		new Thread(new Runnable() {
			public void run() {
				String result = UserDataManager.getUserPrivilege(userId);
				// The message carries no payload; the handler reads the parsed result from the
				// model field.
				model = new UserPrivilegeModel(result).obtainUserPrivilegeModel();
				Message msg = getNewHandlerMessage();
				msg.what = GET_USER_PRIVILEGE;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	public void setUserPrivilege() {
		// 设置苗木列表
		saplingKindList = model.getSaplingKindList();
		adapter = new SaplingKindAdapter(getPageContext(), saplingKindList);
		adapter.setIsNeedDelete(true);
		adapter.setOnAdapterViewClickListener(this);
		saplingKindGridView.setAdapter(adapter);

		// 设置推送地区
		if (null != model.getTenderProvinceModel() && !TextUtils.isEmpty(model.getTenderProvinceModel().getTenderProvinceId())) {
			tenderProvinceId = model.getTenderProvinceModel().getTenderProvinceId();
			tenderAreaTextView.setText(model.getTenderProvinceModel().getTenderProvinceName());
		} else {
			tenderAreaTextView.setText(R.string.please_choose_tender_area);
		}
	}

	public void addGradeOrderInfo() {
		// 拼接苗木id
		String saplingKindIds = "";
		for (UserSaplingModel kindModel : saplingKindList) {
			if (TextUtils.isEmpty(saplingKindIds)) {
				saplingKindIds = kindModel.getSaplingId();
			} else {
				saplingKindIds += "," + kindModel.getSaplingId();
			}
		}
		if (TextUtils.isEmpty(saplingKindIds)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_choose_push_variety);
			return;
		}
		// pushNum is parsed with default 0, so an unparsable value turns this check off; with
		// pushNum "5" and 3 chosen, the toast is shown and nothing is sent.
		if (saplingKindList.size() < TurnsUtils.getInt(gradeModel.getPushNum(), 0)) {
			HHTipUtils.getInstance().showToast(getPageContext(), String.format(getString(R.string.please_choose_all_push_variety), gradeModel.getPushNum()));
			return;
		}
		// A province is required only when the grade pushes by province.
		if ("1".equals(gradeModel.getIsProvincePush()) && (TextUtils.isEmpty(tenderProvinceId) || "0".equals(tenderProvinceId))) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_choose_tender_area);
			return;
		}
		final String userId = UserInfoUtils.getUserID(getPageContext());
		final String price = gradeModel.getPrice();
		final String gradeId = gradeModel.getGradeId();
		// The non-cancelable progress dialog is dismissed at the top of processHandlerMsg.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);

		final String finalSaplingKindIds = saplingKindIds;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = UserDataManager.addGradeOrderInfo(userId, price, gradeId, tenderProvinceId, finalSaplingKindIds);
				String msg = HandlerUtils.getHandlerMsg(result);
				int code = JsonParse.getResponceCode(result);
				// 100 is the success code; payModel is parsed and tagged with PAY before the UI is
				// notified.
				if (100 == code) {
					payModel = new BaseOrderResultInfoModel(result).obtainGradeOrderInfoModel();
					payModel.setPayMark(PAY);
					Message newMsg = getNewHandlerMessage();
					newMsg.what = ADD_GRADE_ORDER_INFO;
					newMsg.obj = msg;
					sendHandlerMessage(newMsg);
				} else {
					// Any other code is passed with its message to HandlerUtils for error
					// reporting.
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
	}

	/**
	 * Runs the same validation as addGradeOrderInfo, but sends only user, province and variety
	 * ids, with no price or grade id.
	 */
	public void updateGradeOrderInfo() {
		// 拼接苗木id
		String saplingKindIds = "";
		for (UserSaplingModel kindModel : saplingKindList) {
			if (TextUtils.isEmpty(saplingKindIds)) {
				saplingKindIds = kindModel.getSaplingId();
			} else {
				saplingKindIds += "," + kindModel.getSaplingId();
			}
		}
		if (TextUtils.isEmpty(saplingKindIds)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_choose_push_variety);
			return;
		}
		if (saplingKindList.size() < TurnsUtils.getInt(gradeModel.getPushNum(), 0)) {
			HHTipUtils.getInstance().showToast(getPageContext(), String.format(getString(R.string.please_choose_all_push_variety), gradeModel.getPushNum()));
			return;
		}
		if ("1".equals(gradeModel.getIsProvincePush()) && (TextUtils.isEmpty(tenderProvinceId) || "0".equals(tenderProvinceId))) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_choose_tender_area);
			return;
		}
		final String userId = UserInfoUtils.getUserID(getPageContext());
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);

		final String finalSaplingKindIds = saplingKindIds;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = UserDataManager.updateGradeOrderInfo(userId, tenderProvinceId, finalSaplingKindIds);
				String msg = HandlerUtils.getHandlerMsg(result);
				int code = JsonParse.getResponceCode(result);
				if (100 == code) {
					Message newMsg = getNewHandlerMessage();
					newMsg.what = UPDATE_GRADE_ORDER_INFO;
					newMsg.obj = msg;
					sendHandlerMessage(newMsg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK, so cancelled pickers change nothing.
		if (-1 == resultCode) {
			switch (requestCode) {
				case CHOOSE_SAPLING_KIND:
					if (null != data) {
						@SuppressWarnings("unchecked")
						ArrayList<UserSaplingModel> potList = (ArrayList<UserSaplingModel>) data.getSerializableExtra("checkList");
						// 去掉已选过的苗木
						for (UserSaplingModel saplingKindModel : saplingKindList) {
							// Drops returned items whose id is already in the list, so there are
							// no duplicates; the iterator's remove avoids a
							// ConcurrentModificationException while looping.
							for (Iterator<UserSaplingModel> checkIterator = potList.iterator(); checkIterator.hasNext(); ) {
								UserSaplingModel kindModel = checkIterator.next();
								if (saplingKindModel.getId().equals(kindModel.getId())) {
									checkIterator.remove();
								}
							}
						}
						if (null != potList && potList.size() > 0) {
							saplingKindList.addAll(potList);
						}
						// Clears the selection flag on every item before the grid is rebuilt.
						for (UserSaplingModel kindModel : saplingKindList) {
							kindModel.setIsSelected("0");
						}
						adapter = new SaplingKindAdapter(getPageContext(), saplingKindList);
						adapter.setIsNeedDelete(true);
						adapter.setOnAdapterViewClickListener(this);
						saplingKindGridView.setAdapter(adapter);
						hintTextView.setVisibility(View.VISIBLE);
					}
					break;
				case GET_REGION_DATA:
					// The region picker returns "provinceId" and "provinceName"; the id is what
					// the order requests send.
					tenderProvinceId = data.getStringExtra("provinceId");
					String tenderProvinceName = data.getStringExtra("provinceName");
					tenderAreaTextView.setText(tenderProvinceName);
					break;
				case PAY:
					// After a successful payment, the share screen opens and this screen closes.
					startActivity(new Intent(getPageContext(), UserVipShareActivity.class));
					finish();
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void adapterViewClick(final int position, View view) {
		// position is captured when the item is tapped; confirming removes that entry and
		// refreshes the grid, and cancelling only closes the dialog.
		DialogUtils.showOptionDialog(getPageContext(), getString(R.string.is_delete_push_variety), new HHDialogListener() {

			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
				saplingKindList.remove(position);
				adapter.notifyDataSetChanged();
			}
		}, new HHDialogListener() {

			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
			}
		}, true);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_grade_sapling_kind:
				String saplingKindIds = "";
				for (UserSaplingModel kindModel : saplingKindList) {
					if (TextUtils.isEmpty(saplingKindIds)) {
						saplingKindIds = kindModel.getSaplingId();
					} else {
						saplingKindIds += "," + kindModel.getSaplingId();
					}
				}
				Intent potIntent = new Intent(getPageContext(), UserSaplingFirstKindActivity.class);
				potIntent.putExtra("TotalPushNum", gradeModel.getPushNum());
				// Passes the total quota, the remaining count and the chosen ids; with pushNum "5"
				// and 2 chosen, PushNum is 3.
				potIntent.putExtra("PushNum", TurnsUtils.getInt(gradeModel.getPushNum(), 0) - saplingKindList.size());
				potIntent.putExtra("saplingIds", saplingKindIds);
				startActivityForResult(potIntent, CHOOSE_SAPLING_KIND);
				break;
			case R.id.tv_grade_tender_area:
				Intent cityIntent = new Intent(getPageContext(), UserAddressChooseAreaActivity.class);
				cityIntent.putExtra("title", getString(R.string.choose_tender_area));
				// Asks the area picker for the province level only, with its result returned under
				// GET_REGION_DATA.
				cityIntent.putExtra("layerId", 1);
				cityIntent.putExtra("pid", "1");
				cityIntent.putExtra("onlyChooseProvince", true);
				startActivityForResult(cityIntent, GET_REGION_DATA);
				break;
			case R.id.tv_grade_sure:
				// The same "edit" extra that set the title and button text chooses update or
				// create here.
				if (getIntent().getBooleanExtra("edit", false)) {
					updateGradeOrderInfo();
				} else {
					addGradeOrderInfo();

				}
				break;
			default:
				break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed for every message, including the privilege load, which shows no dialog.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case ADD_GRADE_ORDER_INFO:
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				Intent intent = new Intent(getPageContext(), PayActivity.class);
				intent.putExtra("model", payModel);
				startActivityForResult(intent, PAY);
				break;
			case GET_USER_PRIVILEGE:
				// A code of 100 fills the page, -1 shows a failed load, and any other code shows
				// the no-data state.
				switch (model.getCode()) {
					case 100:
						changeLoadState(HHLoadState.SUCCESS);
						setUserPrivilege();
						break;
					case -1:
						changeLoadState(HHLoadState.FAILED);
						break;
					default:
						changeLoadState(HHLoadState.NODATA);
						break;
				}
				break;
			case UPDATE_GRADE_ORDER_INFO:
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				// RESULT_OK tells the caller the order was updated.
				setResult(RESULT_OK);
				finish();
				break;
			case 100:
				// An arg1 of -1 gets the generic network error text; otherwise the server message
				// in obj is shown.
				if (msg.arg1 != -1) {
					HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				} else {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				}
				break;
			default:
				break;
		}
	}
}
