/*
 * An Android screen that shows a paged, refreshable list of supply listings, which the user can
 * narrow by keyword, region, kind and growth stage, and sort by price or publish time.
 * loadActivityInfo builds one SupplyIndexReq from the intent extras. Every search, sort and filter
 * control changes that same request and then calls refresh, which reloads from page 1.
 * getListDataInThread runs the request for each page, keeps the parsed model, and caches the kind
 * and growth-stage lists from the first response for the filter popup. isLoadding is set when a
 * load starts and cleared in processHandlerMsg, and the filter and sort taps are ignored while it
 * is set.
 */
package com.zenvirix.miaolaimiaowang.ui.supply;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.supply.SupplyIndexListAdapter;
import com.zenvirix.miaolaimiaowang.data.SupplyDataManager;
import com.zenvirix.miaolaimiaowang.imp.BaseCallBack;
import com.zenvirix.miaolaimiaowang.model.supply.SupplyIndexInfoModel;
import com.zenvirix.miaolaimiaowang.model.supply.SupplyIndexModel;
import com.zenvirix.miaolaimiaowang.model.supply.SupplyKindInfoModel;
import com.zenvirix.miaolaimiaowang.model.supply.SupplyPlantStatusInfoModel;
import com.zenvirix.miaolaimiaowang.param.SupplyIndexReq;
import com.zenvirix.miaolaimiaowang.ui.login.LoginActivity;
import com.zenvirix.miaolaimiaowang.ui.user.UserCertificationActivity;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.pop.HHChooseAddressPopupWindow;
import com.zenvirix.miaolaimiaowang.view.window.SupplyFilterPopupWindow;

import java.util.List;

/**
 * 供应首面列表
 */
public class SupplyIndexListActivity extends HHBaseRefreshListViewActivity<SupplyIndexInfoModel>
		implements View.OnClickListener {
	/** 来源 other表示非供应搜索，如果是供应搜索传搜索关键词 */
	private String sourceType;
	/** 顶部返回控件 */
	private TextView backTextView;
	/** 顶部发布控件 */
	private TextView publishTextView;
	/** 顶部搜索框 */
	private EditText searchEditText;
	/** 顶部搜索按钮 */
	private TextView searchTextView;

	/**
	 * Whole clickable cells of the filter bar; each one handles clicks the same way as the button
	 * inside it.
	 */
	private LinearLayout originLayout;
	private LinearLayout priceLayout;
	private LinearLayout timeLayout;

	private RadioButton originButton;
	private RadioButton priceButton;
	private RadioButton timeButton;
	private RadioButton filterButton;

	/** 价格排序 0默认 1 升序 2降序 */
	private int reqPriceMark = 0;
	/** 时间排序 0 默认 1 升序 2 降序 */
	private int reqTimeMark = 0;

	/**
	 * The one request reused by every load, so the filters build up across taps: a chosen region
	 * stays in force when the sort order changes later.
	 */
	private SupplyIndexReq supplyReq;

	private SupplyFilterPopupWindow filterPopupWindow;
	private HHChooseAddressPopupWindow areaPopupWindow;
	/** 苗木分类列表 */
	private List<SupplyKindInfoModel> kindInfoModels;
	/** 苗木生长阶段列表 */
	private List<SupplyPlantStatusInfoModel> plantStatusInfoModels;
	/**
	 * The last parsed response, replaced on each page load; it stays null until a load has parsed,
	 * and the publish-permission checks read it.
	 */
	private SupplyIndexModel model;

	/**
	 * True from the start of a page load until the next handler message arrives.
	 */
	private boolean isLoadding = false;

	@Override
	protected void loadActivityInfo() {
		supplyReq = new SupplyIndexReq();
		// A missing or empty extra falls back to "other"; the value is passed on to the detail
		// page.
		if (TextUtils.isEmpty(getIntent().getStringExtra("sourceType"))) {
			sourceType = "other";
		} else {
			sourceType = getIntent().getStringExtra("sourceType");
		}
		// Defaults to 1 when the extra is absent; only type 4 keeps the normal title, so the top
		// search views stay null in that case.
		int supplyType = getIntent().getIntExtra("supplyType", 1);
		if (4 == supplyType) {
			// 商家供应，标题为商家供应
			setPageTitle(R.string.merchant_supply);
		} else {
			// 若商家以外的标题栏，都变成搜索框
			initTopView();
			String keyWords = getIntent().getStringExtra("key_words");
			// A null keyword becomes "" so that setSelection can put the cursor at the end and the
			// request never gets null.
			if (TextUtils.isEmpty(keyWords)) {
				keyWords = "";
			}
			searchEditText.setText(keyWords);
			searchEditText.setSelection(keyWords.length());
			supplyReq.setKeyWords(keyWords);
		}

		// Without a supplyUserId extra, the id of the current user is used.
		String supplyUserId = getIntent().getStringExtra("supplyUserId");
		if (TextUtils.isEmpty(supplyUserId)) {
			supplyUserId = UserInfoUtils.getUserID(getPageContext());
		}
		supplyReq.setSupplyUserId(supplyUserId);
		supplyReq.setSupplyType(supplyType);

	}

	@Override
	protected List<SupplyIndexInfoModel> getListDataInThread(int pageIndex) {
		isLoadding = true;
		supplyReq.setPage(pageIndex);
		String supplyJson = SupplyDataManager.getSupplyList(supplyReq);
		// Only the index list is returned to the base class; the kind and status lists travel
		// through the fields.
		model = new SupplyIndexModel(supplyJson).obtainSupplyIndexModel();
		if (model != null) {

			// The lists are filled only while both are still null, so later pages and refreshes
			// keep the lists from the first successful response.
			if (kindInfoModels == null && plantStatusInfoModels == null) {
				kindInfoModels = model.getKindList();
				plantStatusInfoModels = model.getPlantStatusList();
			}
			return model.getIndexList();
		}
		// Returned when the response could not be parsed into a model.
		return null;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<SupplyIndexInfoModel> list) {
		return new SupplyIndexListAdapter(getPageContext(), list);
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

	@Override
	public void initValues() {
		super.initValues();
		initFilterView();
		// The supplyType 1 check comes first; publish stays hidden unless the audit flag is
		// exactly "1".
		if (1 == supplyReq.getSupplyType() && "1".equals(model.getIsAudit())) {
			// 拥有发布的供应权限才显示发布功能
			publishTextView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initListeners() {
		super.initListeners();
		// Only supplyType 1 wires the search button, although the search bar is built for every
		// type other than 4.
		if (1 == supplyReq.getSupplyType()) {
			searchTextView.setOnClickListener(this);
		}
		// Both each cell and its button get this listener, so either one reaches the same switch
		// case.
		originLayout.setOnClickListener(this);
		originButton.setOnClickListener(this);
		priceLayout.setOnClickListener(this);
		priceButton.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		timeButton.setOnClickListener(this);
		filterButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_supply_top_back:
			// 返回
			finish();
			break;
		case R.id.tv_supply_top_publish:
			// 发布新的供应
			if (!UserInfoUtils.isLogin(getPageContext())) {
				startActivity(new Intent(getPageContext(), LoginActivity.class));
				return;
			}
			if (model == null) {
				return;
			}
			if ("0".equals(model.getIsAudit())) {
				showCertDialog();
				return;
			}

			Intent intent = new Intent(getPageContext(), SupplyPublishActivity.class);
			// Forwards the location extras this screen was opened with.
			intent.putExtra("province", getIntent().getStringExtra("province"));
			intent.putExtra("city", getIntent().getStringExtra("city"));
			intent.putExtra("address", getIntent().getStringExtra("address"));
			startActivity(intent);
			break;
		case R.id.tv_supply_search_sure:
			if (isLoadding) {
				return;
			}
			// 搜索
			String keyWords = searchEditText.getText().toString();
			if (TextUtils.isEmpty(keyWords)) {
				keyWords = "";
			}
			supplyReq.setKeyWords(keyWords);
			// From now on, detail pages opened from this list receive the typed keyword as their
			// sourceType, even when it is "".
			sourceType = keyWords;
			refresh();
			break;
		case R.id.ll_supply_filter_origin:
		case R.id.rb_supply_filter_origin:
			// 地区筛选
			if (isLoadding) {
				return;
			}
			showAreaWindow();
			break;
		case R.id.ll_supply_filter_price:
		case R.id.rb_supply_filter_price:
			// 价格排序
			if (isLoadding) {
				return;
			}
			// Price sort cycles 0→1→2→0 and sends sortMark 1, 2 and then 0, so three taps give
			// ascending, descending and then the default order.
			if (reqPriceMark == 0) {
				reqPriceMark = 1;
				priceButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.supply_sort_up, 0);
				supplyReq.setSortMark(1);
			} else if (1 == reqPriceMark) {
				reqPriceMark = 2;
				priceButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.supply_sort_down, 0);
				supplyReq.setSortMark(2);
			} else {
				reqPriceMark = 0;
				priceButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.supply_sort_default, 0);
				supplyReq.setSortMark(0);
			}
			// Price and time share the single sortMark, so choosing one resets the other's state
			// and icon.
			reqTimeMark = 0;
			timeButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.supply_sort_default, 0);
			refresh();
			break;
		case R.id.ll_supply_filter_publish_time:
		case R.id.rb_supply_filter_publish_time:
			// 时间排序
			if (isLoadding) {
				return;
			}
			// Time sort starts at descending: it cycles 0→2→1→0 and sends sortMark 4, 3 and then
			// 0.
			if (reqTimeMark == 0) {
				reqTimeMark = 2;
				timeButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.supply_sort_down, 0);
				supplyReq.setSortMark(4);
			} else if (2 == reqTimeMark) {
				reqTimeMark = 1;
				timeButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.supply_sort_up, 0);
				supplyReq.setSortMark(3);
			} else {
				reqTimeMark = 0;
				timeButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.supply_sort_default, 0);
				supplyReq.setSortMark(0);
			}
			reqPriceMark = 0;
			priceButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.supply_sort_default, 0);
			refresh();
			break;
		case R.id.rb_supply_filter:
			// The filter popup needs the lists cached by a completed load.
			if (isLoadding || model == null) {
				return;
			}
			// 筛选
			showFilterWindow();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onItemClickListener(int position) {
		Intent intent = new Intent(getPageContext(), SupplyInfoActivity.class);
		// position indexes the loaded data list of the base class.
		intent.putExtra("supplyId", getPageDataList().get(position).getSupplyId());
		intent.putExtra("sourceType", sourceType);
		startActivity(intent);
	}

	/**
	 * 列表更新
	 */
	private void refresh() {
		// The progress dialog cannot be cancelled and is dismissed in processHandlerMsg; the page
		// index is reset before loading so results restart at page 1.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		setPageIndex(1);
		onPageLoad();
	}

	/**
	 * 提示认证
	 */
	private void showCertDialog() {
		HHDialogListener confrimListener = new HHDialogListener() {

			@Override
			public void onClick(Dialog dialog, View v) {
				dialog.dismiss();
				Intent intent = new Intent(getPageContext(), UserCertificationActivity.class);
				startActivity(intent);
			}
		};
		HHDialogListener cancleListener = new HHDialogListener() {

			@Override
			public void onClick(Dialog dialog, View v) {
				dialog.dismiss();
			}
		};
		DialogUtils.showOptionDialog(getPageContext(), getString(R.string.hint_to_cert), confrimListener, cancleListener,
				true);
	}

	/**
	 * 筛选弹窗
	 */
	private void showFilterWindow() {
		// 没有请求不能显示弹窗
		if (kindInfoModels == null && plantStatusInfoModels == null) {
			return;
		}
		// The popup is created once and reused, but initData is called again on each show with a
		// new callback.
		if (filterPopupWindow == null) {
			filterPopupWindow = new SupplyFilterPopupWindow(getPageContext());
		}
		filterPopupWindow.initData(kindInfoModels, plantStatusInfoModels, new BaseCallBack() {
			@Override
			public void callBack(Object object) {
				Bundle bundle = (Bundle) object;
				// The popup reports its choice in a Bundle under "kindId" and "statusId".
				supplyReq.setSaplingKingId(bundle.getString("kindId"));
				supplyReq.setSaplingPlantStatusId(bundle.getString("statusId"));
				refresh();
			}
		});
		filterPopupWindow.showAtLocation(getBaseParentLayout());
	}

	/**
	 * 地区弹窗
	 */
	private void showAreaWindow() {
		if (areaPopupWindow == null) {
			areaPopupWindow = new HHChooseAddressPopupWindow(getPageContext());
		}
		areaPopupWindow.showPopView(new HHChooseAddressPopupWindow.OnOptionsCallBack() {

			@Override
			public void optionsCallBack(Bundle bundle) {
				supplyReq.setProvinceId(bundle.getString("provinceId"));
				supplyReq.setCityId(bundle.getString("cityId"));
				supplyReq.setDistrictId(bundle.getString("districtId"));
				String origin = bundle.getString("provinceName");
				String cityName = bundle.getString("cityName");
				String areaName = bundle.getString("districtName");
				// The label takes the most specific name that is not empty: district, then city,
				// then province, then the default label. A province "A" with city "B" and no
				// district shows "B".
				if (!TextUtils.isEmpty(areaName)) {
					cityName = areaName;
				}
				if (!TextUtils.isEmpty(cityName)) {
					origin = cityName;
				}
				if (TextUtils.isEmpty(origin)) {
					origin = getString(R.string.supply_filter_origin);
				}
				originButton.setText(origin);
				refresh();
			}
		}, 3);
		areaPopupWindow.showAsDropDown(getBaseTopLayout(), 0, 0);
	}

	/**
	 * 初始化顶部搜索视图
	 */
	private void initTopView() {
		// Replaces the base title bar contents with a 48dp search bar.
		getBaseTopLayout().removeAllViews();
		View topView = View.inflate(getPageContext(), R.layout.include_supply_list_top_view, null);
		backTextView = getViewByID(topView, R.id.tv_supply_top_back);
		publishTextView = getViewByID(topView, R.id.tv_supply_top_publish);
		searchEditText = getViewByID(topView, R.id.et_supply_search_content);
		searchTextView = getViewByID(topView, R.id.tv_supply_search_sure);
		backTextView.setOnClickListener(this);
		publishTextView.setOnClickListener(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				HHDensityUtils.dip2px(getPageContext(), 48));
		getBaseTopLayout().addView(topView, params);
	}

	/**
	 * 初始化筛选视图
	 */
	private void initFilterView() {

		// The layout is made vertical so the 45dp filter bar stacks under the title or search bar.
		getBaseTopLayout().setOrientation(LinearLayout.VERTICAL);
		View filterView = View.inflate(getPageContext(), R.layout.include_supply_list_filter, null);

		originLayout = getViewByID(filterView, R.id.ll_supply_filter_origin);
		priceLayout = getViewByID(filterView, R.id.ll_supply_filter_price);
		timeLayout = getViewByID(filterView, R.id.ll_supply_filter_publish_time);

		originButton = getViewByID(filterView, R.id.rb_supply_filter_origin);
		priceButton = getViewByID(filterView, R.id.rb_supply_filter_price);
		timeButton = getViewByID(filterView, R.id.rb_supply_filter_publish_time);
		filterButton = getViewByID(filterView, R.id.rb_supply_filter);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				HHDensityUtils.dip2px(getPageContext(), 45));
		getBaseTopLayout().addView(filterView, params);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Any handler message ends the loading state and closes the refresh dialog before the base
		// class handles it.
		isLoadding = false;
		HHTipUtils.getInstance().dismissProgressDialog();
		super.processHandlerMsg(msg);
	}
}
