/*
 * Shows a paged list of purchase requests that can be filtered by sapling kind, by region and by
 * keyword, and routes taps to detail, offer, login or certification screens. The base list
 * activity calls getListDataInThread to fetch a page, and that method reads the filter fields
 * saplingKindId, provinceId, cityId, districtId and keyWords, which the class popup, the address
 * popup callback and the search button update. Each of those updates ends with
 * changeLoadState(LOADING). The sapling-kind list and the certification check run on background
 * threads and hand their results to processHandlerMsg through the activity handler, which then
 * builds the class popup or chooses which screen to open.
 */
package com.zenvirix.miaolaimiaowang.ui.purchase;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.goods.GoodPurchaseClassAdapter;
import com.zenvirix.miaolaimiaowang.adapter.purchase.PurchaseListAdapter;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.UserDataManager;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.purchase.PurchaseModel;
import com.zenvirix.miaolaimiaowang.model.user.UserSaplingKindModel;
import com.zenvirix.miaolaimiaowang.ui.login.LoginActivity;
import com.zenvirix.miaolaimiaowang.ui.supply.SupplyPublishActivity;
import com.zenvirix.miaolaimiaowang.ui.user.UserCertificationActivity;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.pop.HHChooseAddressPopupWindow;

import java.util.List;

/**
 * 求购
 */
public class PurchaseListActivity extends HHBaseRefreshListViewActivity<PurchaseModel>
		implements AdapterViewClickListener, View.OnClickListener, HHChooseAddressPopupWindow.OnOptionsCallBack {
	private static final int REQUEST_CODE_REFRESH = 0;
	/**
	 * Handler message codes. MSG_WHAT_GET_CLASS_SUCCESS has the same value 0 as
	 * REQUEST_CODE_REFRESH, but they do not collide because one is matched in processHandlerMsg
	 * and the other in onActivityResult.
	 */
	private static final int MSG_WHAT_GET_CLASS_SUCCESS = 0;
	private static final int MSG_WHAT_GET_CERTIFICATION_INFO = 1;
	private View topView;
	private TextView backTextView, searchTextView, addTextView;
	private EditText contentEditText;
	private View topFilterView, popView;
	private TextView newPubRadioButton, classRadioButton, areaRadioButton;
	private PopupWindow classPopupWindow;
	private ScaleAnimation mPopupAnimation;
	private HHChooseAddressPopupWindow addressPopupWindow;
	/** 品类数据 */
	private ListView classListView;
	private List<UserSaplingKindModel> classModels;
	private GoodPurchaseClassAdapter classAdapter;
	/**
	 * Holds "1" or "2" and is passed only to PurchaseDetailsActivity; it becomes "2" when the
	 * launching intent says so or after any search.
	 */
	private String sourceType;
	/**
	 * 区域id（地区）
	 */
	private String districtId = "0";
	private String provinceId = "0";
	/** 搜索信息 */
	private String keyWords = "";
	/**
	 * 地区id
	 */
	private String cityId = "0";
	/**
	 * "0" stands for every kind, which matches the id of the "All" entry that processHandlerMsg
	 * puts at the head of the class list.
	 */
	private String saplingKindId = "0";

	@Override
	protected void loadActivityInfo() {
		getBaseTopLayout().removeAllViews();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		topView = View.inflate(getPageContext(), R.layout.top_view_activity_purchase_list, null);
		getBaseTopLayout().addView(topView, layoutParams);
		backTextView = (TextView) getViewByID(topView, R.id.tv_pl_back);
		contentEditText = (EditText) getViewByID(topView, R.id.et_pl_content);
		searchTextView = (TextView) getViewByID(topView, R.id.tv_pl_search);
		addTextView = (TextView) getViewByID(topView, R.id.tv_pl_add);
		// 赋值
		if (!TextUtils.isEmpty(getIntent().getStringExtra("key_words"))) {
			keyWords = getIntent().getStringExtra("key_words");
			contentEditText.setText(keyWords);
		}
		if ("2".equals(getIntent().getStringExtra("sourceType"))) {
			sourceType = "2";
		} else {
			sourceType = "1";
		}
		// 设置监听
		backTextView.setOnClickListener(this);
		addTextView.setOnClickListener(this);
		searchTextView.setOnClickListener(this);
		// 初始化顶部筛选
		initFilterView();
	}

	/**
	 * The top layout is made vertical so that the 45dp filter bar stacks under the search bar
	 * instead of beside it.
	 */
	private void initFilterView() {
		getBaseTopLayout().setOrientation(LinearLayout.VERTICAL);
		topFilterView = View.inflate(getPageContext(), R.layout.view_purchase_top, null);
		newPubRadioButton = (TextView) getViewByID(topFilterView, R.id.rb_purchase_new_pub);
		classRadioButton = (TextView) getViewByID(topFilterView, R.id.rb_purchase_class);
		areaRadioButton = (TextView) getViewByID(topFilterView, R.id.rb_purchase_area);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				HHDensityUtils.dip2px(getPageContext(), 45));
		getBaseTopLayout().addView(topFilterView, params);
		// 添加监听
		newPubRadioButton.setOnClickListener(this);
		classRadioButton.setOnClickListener(this);
		areaRadioButton.setOnClickListener(this);
	}

	@Override
	protected List<PurchaseModel> getListDataInThread(int pageIndex) {
		String purchaseList = WjhDataManager.getPurchaseList(UserInfoUtils.getUserID(getPageContext()), saplingKindId,
				provinceId, cityId, districtId, keyWords, pageIndex);
		return new PurchaseModel(purchaseList).obtainList();
	}

	@Override
	protected BaseAdapter instanceAdapter(List<PurchaseModel> pageDataList) {
		return new PurchaseListAdapter(getPageContext(), pageDataList);
	}

	@Override
	protected void onItemClickListener(int position) {
		// A mark of "0" opens the ordinary purchase detail (with sourceType); any other mark opens
		// the project detail page.
		if ("0".equals(getPageDataList().get(position).getMark())) {
			Intent intent = new Intent(getPageContext(), PurchaseDetailsActivity.class);
			intent.putExtra("purchase_inventory_id", getPageDataList().get(position).getPurchaseInventoryId());
			intent.putExtra("sourceType", sourceType);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getPageContext(), PurchaseProjectDetailActivity.class);
			intent.putExtra("purchase_inventory_id", getPageDataList().get(position).getPurchaseInventoryId());
			startActivity(intent);
		}

	}

	@Override
	protected int getPageSize() {
		// Number of rows requested per page.
		return 30;

	}

	@Override
	public void initValues() {
		super.initValues();
		addressPopupWindow = new HHChooseAddressPopupWindow(getPageContext());
		addressPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				areaRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_down, 0);
			}
		});
	}

	/**
	 * Runs on a worker thread, and classModels is only assigned when the response code is 100; the
	 * popup itself is built later on the UI thread in processHandlerMsg.
	 */
	private void getClassList() {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
		new Thread(() -> {
			String saplingKindList = WjhDataManager.getSaplingKindList();
			int responceCode = JsonParse.getResponceCode(saplingKindList);
			String handlerMsg = HandlerUtils.getHandlerMsg(saplingKindList);
			if (100 == responceCode) {
				classModels = new UserSaplingKindModel(saplingKindList).obtainList();
				HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_GET_CLASS_SUCCESS, responceCode, handlerMsg);
			} else {
				HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, handlerMsg);
			}
		}).start();

	}

	/**
	 * Called once, after the class list first loads; later clicks on the class button only show or
	 * dismiss this same popup.
	 */
	private void initPopupWindow() {
		popView = View.inflate(getPageContext(), R.layout.view_shop_class, null);
		classListView = (ListView) getViewByID(popView, R.id.lv_goods_class);
		classAdapter = new GoodPurchaseClassAdapter(getPageContext(), classModels);
		classListView.setAdapter(classAdapter);
		classPopupWindow = new PopupWindow(popView);
		classPopupWindow.setWindowLayoutMode(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		classPopupWindow.setFocusable(true);
		classPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		classPopupWindow.setOutsideTouchable(true);
		// 动画效果
		mPopupAnimation = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0f);
		// The scale above keeps the width fixed and grows the height from 0 to full, with its
		// pivot at the top centre, so the list seems to drop down from the filter bar over 300ms.
		mPopupAnimation.setDuration(300);
		classPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				classRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_down, 0);
			}
		});
		classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap on the entry that is already selected changes nothing and leaves the popup
				// open.
				if ("1".equals(classModels.get(position).getIsChoosed())) {
					return;
				}
				// Keeps exactly one entry marked "1". For example, a tap on index 2 of five
				// entries leaves the flags as 0,0,1,0,0.
				for (int i = 0; i < classModels.size(); i++) {
					if (i == position) {
						classModels.get(i).setIsChoosed("1");
					} else {
						classModels.get(i).setIsChoosed("0");
					}
				}
				classAdapter.notifyDataSetChanged();
				classRadioButton.setText(classModels.get(position).getSaplingKindName());
				saplingKindId = classModels.get(position).getSaplingKindId();
				// Marks the class filter as the active one in the bar before the list reloads.
				setListByOrderMark(1);
				classPopupWindow.dismiss();
				changeLoadState(HHLoadState.LOADING);
			}
		});
		classPopupWindow.showAsDropDown(topFilterView, 0, 0);
		popView.startAnimation(mPopupAnimation);
	}

	@Override
	public void optionsCallBack(Bundle bundle) {
		// A province id of "0" means the whole country; in any other case the label shows the most
		// specific non-empty name.
		provinceId = bundle.getString("provinceId");
		if ("0".equals(provinceId)) {
			areaRadioButton.setText(R.string.national);
		} else {
			String name1 = bundle.getString("provinceName");
			String name2 = bundle.getString("cityName");
			String name3 = bundle.getString("districtName");
			// Prefers the district name, then the city name, then the province name. For example,
			// province "A", city "B" and an empty district give the label "B", and if all three
			// are empty a fallback string is used.
			if (!TextUtils.isEmpty(name3)) {
				name2 = name3;
			}
			if (!TextUtils.isEmpty(name2)) {
				name1 = name2;
			}
			if (TextUtils.isEmpty(name1)) {
				name1 = getString(R.string.supply_filter_origin);
			}
			areaRadioButton.setText(name1);
		}
		// The city and district ids are updated whatever branch ran above, so choosing the whole
		// country also replaces any earlier city or district.
		cityId = bundle.getString("cityId");
		districtId = bundle.getString("districtId");
		changeLoadState(HHLoadState.LOADING);
	}

	/**
	 * Value 1 highlights the class button and value 2 highlights the area button; any other value
	 * leaves both colours as they are.
	 */
	private void setListByOrderMark(int orderMark) {
		switch (orderMark) {
		case 1:
			classRadioButton.setTextColor(getResources().getColor(R.color.main_base_color));
			areaRadioButton.setTextColor(getResources().getColor(R.color.text_black));
			break;
		case 2:
			classRadioButton.setTextColor(getResources().getColor(R.color.text_black));
			areaRadioButton.setTextColor(getResources().getColor(R.color.main_base_color));
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads the list only after PurchaseAddOfferActivity, opened from adapterViewClick,
		// returns RESULT_OK.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_REFRESH) {
			changeLoadState(HHLoadState.LOADING);
		}
	}

	@Override
	public void adapterViewClick(int position, View view) {
		// Only the offer-state view in a row is handled here; clicks on other views inside the row
		// are ignored.
		if (view.getId() == R.id.tv_ipl_offer_state) {
			// Rows with mark "0" accept offers, which need a logged-in user; other rows fall
			// through to the project detail page.
			if ("0".equals(getPageDataList().get(position).getMark())) {
				if (UserInfoUtils.isLogin(getPageContext())) {
					Intent intent = new Intent(getPageContext(), PurchaseAddOfferActivity.class);
					intent.putExtra("unit", getPageDataList().get(position).getUnit());
					intent.putExtra("purchase_inventory_id", getPageDataList().get(position).getPurchaseInventoryId());
					startActivityForResult(intent, REQUEST_CODE_REFRESH);
				} else {
					startActivity(new Intent(getPageContext(), LoginActivity.class));
				}
			} else {
				Intent intent = new Intent(getPageContext(), PurchaseProjectDetailActivity.class);
				intent.putExtra("purchase_inventory_id", getPageDataList().get(position).getPurchaseInventoryId());
				startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pl_add:
			if (UserInfoUtils.isLogin(getPageContext())) {
				// Passes 1 so that, once certified, the user is sent to
				// PurchaseTypeSelectActivity.
				getCertificationInfo(1);
			} else {
				startActivity(new Intent(getPageContext(), LoginActivity.class));
			}
			break;
		case R.id.rb_purchase_class:
			classRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_up, 0);
			// The first tap, and any tap while the list is empty, starts a fetch; the popup
			// appears later, when the result comes back.
			if (classModels == null || classModels.size() < 1) {
				getClassList();
			} else {
				if (classPopupWindow != null && classPopupWindow.isShowing()) {
					classPopupWindow.dismiss();
				} else {
					classRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_up, 0);
					classRadioButton.setTextColor(getResources().getColor(R.color.main_base_color));
					classPopupWindow.showAsDropDown(topFilterView, 0, 0);
					popView.startAnimation(mPopupAnimation);
				}

			}
			break;

		case R.id.rb_purchase_area:
			areaRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_up, 0);
			// Creates the popup again if it is missing, so that a null field never reaches
			// isShowing.
			if (addressPopupWindow == null) {
				addressPopupWindow = new HHChooseAddressPopupWindow(getPageContext());
				addressPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						areaRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_down, 0);
					}
				});
			}
			if (addressPopupWindow.isShowing()) {
				addressPopupWindow.dismiss();
			} else {
				addressPopupWindow.showPopView(this, 3);
				addressPopupWindow.showAsDropDown(topFilterView);
			}
			// Highlights the area filter whether this tap showed the popup or dismissed it.
			setListByOrderMark(2);
			break;
		case R.id.tv_pl_search:
			// Trims the typed text, so a search of only spaces clears the keyword filter.
			keyWords = contentEditText.getText().toString().trim();
			sourceType = "2";
			// Goes back to page 1 so the new keyword is not applied to a later page.
			setPageIndex(1);
			changeLoadState(HHLoadState.LOADING);
			break;
		case R.id.tv_pl_back:
			finish();
			break;
		}
	}

	/**
	 * msgWhat is sent back unchanged as arg1, so that processHandlerMsg can pick the screen to
	 * open after the certification check.
	 */
	private void getCertificationInfo(final int msgWhat) {
		final String userID = UserInfoUtils.getUserID(getPageContext());
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		new Thread(() -> {
			String certificationInfo = UserDataManager.getCertificationInfo(userID);
			int responceCode = JsonParse.getResponceCode(certificationInfo);
			String handlerMsg = HandlerUtils.getHandlerMsg(certificationInfo);
			// Only a response code of 100 carries the two certification flags; any other code goes
			// to the handler as an error.
			if (responceCode == 100) {
				String isUserCert = JsonParse.getResult(certificationInfo, "result", "is_user_certification");
				String isCompanyCert = JsonParse.getResult(certificationInfo, "result", "is_company_certification");
				Bundle bundle = new Bundle();
				bundle.putString("is_user_certification", isUserCert);
				bundle.putString("is_company_certification", isCompanyCert);
				Message message = getHandler().obtainMessage();
				message.what = MSG_WHAT_GET_CERTIFICATION_INFO;
				message.arg1 = msgWhat;
				message.obj = bundle;
				sendHandlerMessage(message);
			} else {
				HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, handlerMsg);
			}
		}).start();
	}

	/**
	 * The confirm button opens the certification screen and the cancel button only closes the
	 * dialog.
	 */
	private void showCertDialog() {
		DialogUtils.showOptionDialog(getPageContext(), getString(R.string.hint_to_cert), new HHDialogListener() {

			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
				// 进入认证页
				Intent intent = new Intent(getPageContext(), UserCertificationActivity.class);
				startActivity(intent);
			}
		}, new HHDialogListener() {
			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
			}
		}, true);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		// Dismisses the progress dialog for every message, whether it is a success or an error.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case MSG_WHAT_GET_CERTIFICATION_INFO:
			Bundle bundle = (Bundle) msg.obj;
			String isUserCert = bundle.getString("is_user_certification");
			String isCompanyCert = bundle.getString("is_company_certification");
			// The user counts as certified when either the personal flag or the company flag is
			// "1".
			if ("1".equals(isUserCert) || "1".equals(isCompanyCert)) {
				if (msg.arg1 == 1) {
					Intent intent = new Intent(getPageContext(), PurchaseTypeSelectActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getPageContext(), SupplyPublishActivity.class);
					startActivity(intent);
				}
			} else {
				showCertDialog();
			}
			break;
		case MSG_WHAT_GET_CLASS_SUCCESS:
			if (100 == msg.arg1) {
				// Adds an "All" entry with id "0" at the top and selects it, matching the default
				// saplingKindId, so the popup first shows that no kind is filtered.
				UserSaplingKindModel model = new UserSaplingKindModel();
				model.setSaplingKindName(getString(R.string.all));
				model.setSaplingKindId("0");
				model.setIsChoosed("1");
				classModels.add(0, model);
				initPopupWindow();
			} else if (-1 == msg.arg1) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			}
			break;
		// Messages with what 100 are shown as errors: arg1 of -1 gives a generic network toast,
		// and otherwise the text in obj is shown.
		case 100:
			if (-1 == msg.arg1) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			}
			break;
		}
	}
}
