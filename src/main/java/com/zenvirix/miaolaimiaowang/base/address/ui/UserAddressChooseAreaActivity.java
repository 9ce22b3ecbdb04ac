/*
 * Walks a region hierarchy one level per screen. Each level's list is fetched from
 * AddressDataManager by parent id and level on a worker thread, cached per level, and shown in one
 * ListView. Tapping an item records it as province, city or district according to layerId, then
 * either returns the chosen ids and names as the result or goes down a level, using the item's id
 * as the next parent. Back climbs one level by refilling from the cache until the starting level
 * is reached, where it closes. The extras title, layerId, pid, onlyChooseProvince and city set the
 * start point and where picking stops.
 */
package com.zenvirix.miaolaimiaowang.base.address.ui;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.address.AddressDataManager;
import com.zenvirix.miaolaimiaowang.base.address.adapter.UserAddressChooseAreaAdapter;
import com.zenvirix.miaolaimiaowang.base.address.model.UserAddressAreaInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择区域
 * 
 */
public class UserAddressChooseAreaActivity extends HHBaseDataActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Message.what tag for a finished list fetch.
	 */
	private static final int GET_AREA_LIST = 0;

	/**
	 * Current level: 0 country, 1 province, 2 city and 3 district, matching the cache each value
	 * fills.
	 */
	private int layerId = 0;

	private ListView listView;
	/**
	 * Backing list for the adapter; it is cleared and refilled in place, so the adapter created on
	 * the first success keeps using the same list.
	 */
	private List<UserAddressAreaInfoModel> list;
	private UserAddressChooseAreaAdapter adapter;
	/**
	 * Parent region id for the next fetch; set to the tapped item's id when going down a level.
	 */
	private String pid = "0";
	private String provinceId = "0";
	private String provinceName = "";
	private String cityId = "0";
	private String cityName = "";
	private String districtId = "0";
	private String districtName = "";

	/**
	 * Per-level caches filled by the worker thread on code 100; back navigation and the handler
	 * copy from them into list.
	 */
	private List<UserAddressAreaInfoModel> countryList;
	private List<UserAddressAreaInfoModel> provinceList;
	private List<UserAddressAreaInfoModel> cityList;
	private List<UserAddressAreaInfoModel> districtList;

	@Override
	public boolean initOnCreate() {
		String title = getIntent().getStringExtra("title");
		if (TextUtils.isEmpty(title)) {
			setPageTitle(R.string.ua_choose_area);
		} else {
			setPageTitle(title);
		}
		layerId = getIntent().getIntExtra("layerId", 0);
		// An empty or missing pid falls back to "0".
		pid = TextUtils.isEmpty(getIntent().getStringExtra("pid")) ? "0" : getIntent().getStringExtra("pid");
		return false;
	}

	@Override
	public void onPageLoad() {
		getAreaList();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.address_activity_user_choose_area, null);
		listView = getViewByID(view, R.id.lv_uaca);
		return view;
	}

	@Override
	public void initValues() {
		list = new ArrayList<UserAddressAreaInfoModel>();
		// Routes back on the default top bar to onClick, so it can step up a level instead of
		// leaving.
		HHTopViewManagerImp topViewManager = getTopManager().getAvalibleManager();
		if (topViewManager instanceof HHDefaultTopViewManager) {
			((HHDefaultTopViewManager) topViewManager).getBackTextView()
					.setOnClickListener(this);
		}
	}

	@Override
	public void initListeners() {
		listView.setOnItemClickListener(this);
	}

	/**
	 * Set while a fetch is running and cleared when its GET_AREA_LIST message is handled, so taps
	 * during a load start no second request.
	 */
	private boolean isGettingList = false;

	private synchronized void getAreaList() {
		if (isGettingList) {
			return;
		}
		isGettingList = true;
		// These copies fix the request even if layerId or pid change before the thread runs.
		final int requestLayerId = layerId;
		final String requestPid = pid;

		new Thread(new Runnable() {
			@Override
			public void run() {
				// The level and parent are taken when the fetch starts. layerId must already point
				// at the level being requested.
				String result = AddressDataManager.getAreaList(requestPid, requestLayerId+"");
				UserAddressAreaInfoModel infoModel = new UserAddressAreaInfoModel(result);
				// Only a code-100 reply replaces a cache; the code is sent in arg1 either way.
				if (100 == infoModel.getCode()) {
					switch (requestLayerId) {
					case 0:
						countryList = infoModel.obtainAreaList();
						break;
					case 1:
						provinceList = infoModel.obtainAreaList();
						break;
					case 2:
						cityList = infoModel.obtainAreaList();
						break;
					case 3:
						districtList = infoModel.obtainAreaList();
						break;
					}
				}
				Message msg = getNewHandlerMessage();
				msg.what = GET_AREA_LIST;
				msg.arg1 = infoModel.getCode();
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Example from the add screen: the picker starts at layer 1. A province tap with a child
		// count other than "0" sets layerId to 2 and pid to that province id, then loads cities. A
		// city tap moves to layer 3 and loads districts.
		switch (layerId) {
		case 1:
			provinceId = list.get(position).getRegionId();
			provinceName = list.get(position).getRegionName();
			// A new province clears the earlier city choice, so a stale city is not returned with
			// it.
			cityId = "0";
			cityName = "";
			if (getIntent().getBooleanExtra("onlyChooseProvince", false)) {
				Intent intent = new Intent();
				intent.putExtra("provinceId", provinceId);
				intent.putExtra("provinceName", provinceName);
				setResult(RESULT_OK, intent);
				finish();
				return;
			}
			break;

		case 2:
			cityId = list.get(position).getRegionId();
			cityName = list.get(position).getRegionName();
			// With the city extra set, a city tap ends the picker without a district.
			if (getIntent().getBooleanExtra("city", false)) {
				Intent intent = new Intent();
				intent.putExtra("provinceId", provinceId);
				intent.putExtra("provinceName", provinceName);
				intent.putExtra("cityId", cityId);
				intent.putExtra("cityName", cityName);
				setResult(RESULT_OK, intent);
				finish();
				return;
			}
			break;
		case 3:
			districtId = list.get(position).getRegionId();
			districtName = list.get(position).getRegionName();
			Intent intent = new Intent();
			intent.putExtra("provinceId", provinceId);
			intent.putExtra("provinceName", provinceName);
			intent.putExtra("cityId", cityId);
			intent.putExtra("cityName", cityName);
			intent.putExtra("districtId", districtId);
			intent.putExtra("districtName", districtName);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}

		// An item with child count "0" is a leaf, so the selection so far is returned; ids of
		// levels never reached keep "0" and their names keep "".
		if ("0".equals(list.get(position).getChildCount())) {
			Intent intent = new Intent();
			intent.putExtra("provinceId", provinceId);
			intent.putExtra("provinceName", provinceName);
			intent.putExtra("cityId", cityId);
			intent.putExtra("cityName", cityName);
			intent.putExtra("districtId", districtId);
			intent.putExtra("districtName", districtName);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			layerId++;
			pid = list.get(position).getRegionId();
			// Shows the loading state until processHandlerMsg receives the new level.
			changeLoadState(HHLoadState.LOADING);
			getAreaList();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.hh_tv_top_back) {
			// At the level the picker was opened with, back closes it. Deeper down, back
			// decrements layerId and shows the parent level's cached list without fetching it
			// again.
			if (layerId == getIntent().getIntExtra("layerId", 0)) {
				finish();
			} else {
				changeLoadState(HHLoadState.SUCCESS);
				list.clear();
				--layerId;
				switch (layerId){
				case 0:
					list.addAll(countryList);
					break;
				case 1:
					list.addAll(provinceList);
					break;
				case 2:
					list.addAll(cityList);
					break;
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_AREA_LIST:
			// Cleared first, so any reply, whether it succeeded or not, lets the next fetch start.
			isGettingList = false;
			if (100 == msg.arg1) {
				changeLoadState(HHLoadState.SUCCESS);
				list.clear();
				switch (layerId) {
				case 0:
					list.addAll(countryList);
					break;
				case 1:
					list.addAll(provinceList);
					break;
				case 2:
					list.addAll(cityList);
					break;
				case 3:
					list.addAll(districtList);
					break;
				}
				// The adapter is created on the first successful load and only notified after
				// that.
				if (adapter == null) {
					adapter = new UserAddressChooseAreaAdapter(getPageContext(),
							list);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			} else if (101 == msg.arg1) {
				changeLoadState(HHLoadState.NODATA);
			} else {
				changeLoadState(HHLoadState.FAILED);
			}
			break;
		}
	}
}
