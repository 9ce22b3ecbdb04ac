/*
 * Hosts a Baidu map screen where the user picks an address by searching or by tapping the map.
 * initValues reads intent extras to optionally request a location, set up the map, show or hide
 * the search bar and pre-place a marker. initListeners then wires the search box, suggestion list,
 * map taps and sure button, and relies on initValues having run first. A picked suggestion or a
 * reverse-geocoded map tap fills mLatLng, cityName, district and addressDetail and calls
 * setMapMark, which moves type to "1". The sure button then either passes those fields in an
 * Intent to onGetAddressResult or runs another search.
 */
package com.zenvirix.baidumap.ui;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.baidumap.R;
import com.zenvirix.baidumap.adapter.HHLocationSuggestionAdapter;
import com.zenvirix.baidumap.utils.HHLocationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位搜索地址页面
 * 基于百度地图
 */
public abstract class HHBaseLocationActivity extends HHBaseActivity implements HHLocationUtils.LocationListener,
		View.OnClickListener, AdapterView.OnItemClickListener, BaiduMap.OnMapClickListener {

	// 是否需要定位
	public static final String IS_NEED_LOCATION = "isNeedLocation";
	// 是否显示搜索视图
	public static final String IS_SHOW_SEARCH_VIEW = "isShowSearchView";

	private static final String TAG = HHBaseLocationActivity.class.getSimpleName();
	private BaiduMap mBaiduMap;
	private GeoCoder mGeoCoder;
	private SuggestionSearch mSuggestionSearch;
	private TextureMapView mMapView;
	private View searchView;
	private EditText addressEditText;
	private ImageView clearImageView;
	private ListView addressListView;
	private TextView sureTextView;
	private List<SuggestionResult.SuggestionInfo> suggestionList;
	// 标识符 0表示需要去搜索，默认情况。1表示已选择地址
	private String type;
	private String cityId;
	/**
	 * Filled from the "latLng" extra, a location fix, a picked suggestion or a reverse geocode;
	 * searchAddress will not send a request while it is empty.
	 */
	private String cityName;
	// 详细地址
	private String addressDetail;
	// 百度的空间地址
	private LatLng mLatLng;
	private String district;
	// 是否显示搜索视图
	private boolean isShowSearchView;

	/**
	 * Called from onLocationSu after the map has been recentred on the fix and cityName has been
	 * taken from it.
	 */
	public abstract void onGetLocationSu(BDLocation location);

	public abstract void onGetLocationFa();

	/**
	 * Receives an Intent carrying the extras latLng, district, cityName and addressDetail when the
	 * sure button is pressed in state "1".
	 */
	public abstract void onGetAddressResult(Intent intent);

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.hh_location_activity_base, null);
		mMapView = (TextureMapView) getViewByID(view, R.id.mv_hh_location_map_view);
		searchView = (View) getViewByID(view, R.id.in_hh_location_search);
		addressEditText = (EditText) getViewByID(view, R.id.et_hh_location_search_address);
		clearImageView = (ImageView) getViewByID(view, R.id.iv_hh_location_search_clear);
		addressListView = (ListView) getViewByID(view, R.id.lv_hh_location_search_result_list);
		sureTextView = (TextView) getViewByID(view, R.id.tv_hh_location_search_sure);
		return view;
	}

	public abstract String getPageTitle();

	@Override
	public void initValues() {
		setPageTitle(getPageTitle());
		// A missing extra counts as true, so location is requested unless the caller opts out.
		boolean isNeedLocation = getIntent().getBooleanExtra(IS_NEED_LOCATION, true);
		if (isNeedLocation) {
			HHLocationUtils.getInstance(getPageContext()).requestLocation(this);
		}
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mMapView.showZoomControls(false);
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setCompassEnable(false);
		MapStatus.Builder builder = new MapStatus.Builder();
		builder.zoom(16.0f);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
		// The geocoder and suggestion search are created only in this branch, which is why
		// initListeners, searchAddress and onDestroy all check for the search view or for null
		// first.
		isShowSearchView = getIntent().getBooleanExtra(IS_SHOW_SEARCH_VIEW, true);
		if (isShowSearchView) {
			searchView.setVisibility(View.VISIBLE);
			type = "0";
			mGeoCoder = GeoCoder.newInstance();
			mSuggestionSearch = SuggestionSearch.newInstance();
		} else {
			searchView.setVisibility(View.GONE);
		}
		// This extra only recentres the map and sets cityName; it sets neither mLatLng nor a
		// marker.
		LatLng locLatLng = getIntent().getParcelableExtra("latLng");
		if (locLatLng != null) {
			cityName = getIntent().getStringExtra("cityName");
			MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(locLatLng);
			getBaiduMap().setMapStatus(update);
		}
		// lng and lat arrive as strings and are parsed to doubles; LatLng takes latitude first, so
		// lat "39.9" and lng "116.4" give LatLng(39.9, 116.4), which becomes mLatLng and is
		// marked.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("lng"))) {
			String lng = getIntent().getStringExtra("lng");
			String lat = getIntent().getStringExtra("lat");
			String locAddressDetail = getIntent().getStringExtra("addressDetail");
			addressDetail = locAddressDetail;
			double doubleLng = Double.valueOf(lng);
			double doubleLat = Double.valueOf(lat);
			MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(doubleLat, doubleLng));
			getBaiduMap().setMapStatus(update);
			mLatLng = new LatLng(doubleLat, doubleLng);
			setMapMark(locAddressDetail);
		}
		// Shows the clear icon only when a preset address has put text in the box.
		if (TextUtils.isEmpty(addressEditText.getText().toString().trim())) {
			clearImageView.setVisibility(View.GONE);
		} else {
			clearImageView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initListeners() {
		if (isShowSearchView) {
			mBaiduMap.setOnMapClickListener(this);
			clearImageView.setOnClickListener(this);
			sureTextView.setOnClickListener(this);
			addressListView.setOnItemClickListener(this);
			addressEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Returning true consumes the keyboard's search action; any other action falls
					// through to default handling.
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						searchAddress();
						return true;
					}
					return false;
				}
			});
			addressEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Emptying the box, including through setText(""), drops back to search mode,
					// so the sure button searches instead of returning the old point.
					if (TextUtils.isEmpty(s.toString().trim())) {
						type = "0";
						clearImageView.setVisibility(View.GONE);
					} else {
						clearImageView.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			mSuggestionSearch.setOnGetSuggestionResultListener(new OnHHLOcationGetSuggestionResultListener());
			mGeoCoder.setOnGetGeoCodeResultListener(new OnHHLocationGetGeoCodeResultListener());
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
	}

	/**
	 * 搜索地址
	 */
	private void searchAddress() {
		// The null check keeps this a no-op when the search view is hidden and the search object
		// was never created.
		if (mSuggestionSearch != null) {
			String key = addressEditText.getText().toString().trim();
			if (TextUtils.isEmpty(key)) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_location_please_input_key_words);
				return;
			}
			// Without a city the request cannot be scoped, so a location is requested instead. The
			// user must search again once onLocationSu has filled cityName.
			if (TextUtils.isEmpty(cityName)) {
				HHLocationUtils.getInstance(getPageContext()).requestLocation(this);
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_location_location_ing_wait);
				return;
			}
			// The result arrives asynchronously in OnHHLOcationGetSuggestionResultListener.
			mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().city(cityName).keyword(key));
		}
	}

	/**
	 * 根据经纬度获取地址
	 */
	private void getAddress() {
		// Asynchronous: the answer for mLatLng arrives in onGetReverseGeoCodeResult, which also
		// dismisses the progress dialog.
		ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
		reverseGeoCodeOption.location(mLatLng);
		mGeoCoder.reverseGeoCode(reverseGeoCodeOption);
	}

	/**
	 * 标记地址
	 */
	private void setMapMark(String locaAddressDetail) {
		// Clearing all overlays first keeps at most one marker on the map.
		mBaiduMap.clear();
		List<OverlayOptions> optionsList = new ArrayList<>();
		BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.hh_location_map_address);
		optionsList.add(new MarkerOptions().position(mLatLng)
				.animateType(MarkerOptions.MarkerAnimateType.none).icon(descriptor).draggable(false));
		mBaiduMap.addOverlays(optionsList);
		MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(mLatLng);
		mBaiduMap.setMapStatus(update);
		addressListView.setVisibility(View.GONE);
		// This is set before the text change. With an empty address, setText("") fires the text
		// watcher, which puts type back to "0", so a marker without text still leaves the screen
		// in search mode.
		type = "1";
		if (!TextUtils.isEmpty(locaAddressDetail)) {
			addressEditText.setText(locaAddressDetail);
			addressEditText.setSelection(locaAddressDetail.length());
		} else {
			addressEditText.setText("");
		}
		sureTextView.setText(R.string.hh_location_sure);
	}

	@Override
	public boolean onMapPoiClick(MapPoi mapPoi) {
		return false;
	}

	@Override
	public void onMapClick(LatLng latLng) {
		// The dialog stays up until either geocoder callback dismisses it.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_location_please_wait, false);
		mLatLng = latLng;
		getAddress();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Suggestions without a point are ignored. For city "A", district "B" and key "C",
		// addressDetail becomes "ABC".
		if (suggestionList != null && suggestionList.get(position).getPt() != null) {
			mLatLng = suggestionList.get(position).getPt();
			district = suggestionList.get(position).getDistrict();
			addressDetail = suggestionList.get(position).getCity() +
					suggestionList.get(position).getDistrict() + suggestionList.get(position).getKey();
			cityName = suggestionList.get(position).getCity();
			setMapMark(addressDetail);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_hh_location_search_sure) {
			// 0为需要去搜索，1为可已完成选择地址操作
			if ("1".equals(type)) {
				Intent intent = new Intent();
				intent.putExtra("latLng", mLatLng);
				intent.putExtra("district", district);
				intent.putExtra("cityName", cityName);
				intent.putExtra("addressDetail", addressDetail);
				onGetAddressResult(intent);
			} else {
				searchAddress();
			}
		} else if (id == R.id.iv_hh_location_search_clear) {
			// Setting empty text also triggers the watcher's reset, and the label goes back to the
			// search string.
			addressEditText.setText("");
			sureTextView.setText(R.string.hh_location_search);
			type = "0";
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The map view follows the activity lifecycle; it is null only if initView has not run.
		if (mMapView != null) {
			mMapView.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mMapView != null) {
			mMapView.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		if (mSuggestionSearch != null) {
			mSuggestionSearch.destroy();
		}
		if (mGeoCoder != null) {
			mGeoCoder.destroy();
		}
	}

	@Override
	public void onLocationSu(BDLocation location) {
		// 获取经纬度
		double latitude = location.getLatitude();
		double longitude = location.getLongitude();
		// Setting cityName here lets a pending searchAddress go through on the next try.
		MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));
		mBaiduMap.setMapStatus(update);
		cityName = location.getCity();
		onGetLocationSu(location);
	}

	@Override
	public void onLocationFa() {
	}

	private class OnHHLocationGetGeoCodeResultListener implements OnGetGeoCoderResultListener {
		@Override
		public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
			HHTipUtils.getInstance().dismissProgressDialog();
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
			HHTipUtils.getInstance().dismissProgressDialog();
			// On failure the dialog is already dismissed, and the current marker and fields stay
			// unchanged.
			if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
				return;
			}
			cityName = reverseGeoCodeResult.getAddressDetail().city;
			district = reverseGeoCodeResult.getAddressDetail().district;
			String province = reverseGeoCodeResult.getAddressDetail().province;
			// Fallback order: the formatted address, then the first POI's address, then province,
			// city and district joined together.
			if (!TextUtils.isEmpty(reverseGeoCodeResult.getAddress())) {
				addressDetail = reverseGeoCodeResult.getAddress();
			} else if (reverseGeoCodeResult.getPoiList() != null && reverseGeoCodeResult.getPoiList().size() > 0) {
				addressDetail = reverseGeoCodeResult.getPoiList().get(0).getAddress();
			} else {
				addressDetail = province + cityName + district;
			}
			setMapMark(addressDetail);
		}
	}

	private class OnHHLOcationGetSuggestionResultListener implements OnGetSuggestionResultListener {

		@Override
		public void onGetSuggestionResult(SuggestionResult suggestionResult) {
			HHLog.i("dev", "onGetSuggestionResult.SuggestionsList==" + suggestionResult.getAllSuggestions());
			// A null list hides the results. A non-null list replaces the adapter and hides the
			// keyboard so the results are visible.
			suggestionList = suggestionResult.getAllSuggestions();
			if (suggestionList != null) {
				HHSystemUtils.hideSystemKeyBoard(getPageContext(), addressEditText);
				addressListView.setVisibility(View.VISIBLE);
				HHLocationSuggestionAdapter adapter = new HHLocationSuggestionAdapter(getPageContext(), suggestionList);
				addressListView.setAdapter(adapter);
			} else {
				addressListView.setVisibility(View.GONE);
			}
		}
	}

	protected BaiduMap getBaiduMap() {
		return mBaiduMap;
	}

	protected TextureMapView getMapView() {
		return mMapView;
	}
}
