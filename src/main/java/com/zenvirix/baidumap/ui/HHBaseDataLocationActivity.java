/*
 * Abstract base screen that shows a Baidu map and lets the user pick a place, either by typing a
 * keyword into a point-of-interest search or by tapping the map and reverse-geocoding the tapped
 * point. initView inflates the layout and finds the views, initValues reads the intent flags,
 * configures the map and creates the search and geocoder objects, and initListeners attaches
 * handlers only for the objects those flags created, so it relies on initValues having run. Either
 * pick path ends in setMapMark, which marks the point and switches the confirm button from
 * searching to returning the point. On confirm, the point goes back to the caller as an OK result.
 * Subclasses receive the device location through onGetLocationSu.
 */
package com.zenvirix.baidumap.ui;

import android.app.Activity;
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
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.baidumap.R;
import com.zenvirix.baidumap.adapter.HHLocationNearbyAddressAdapter;
import com.zenvirix.baidumap.utils.HHLocationUtils;
import com.zenvirix.baidumap.utils.PoiOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * 从百度地图获取数据的基类
 */
public abstract class HHBaseDataLocationActivity extends HHBaseDataActivity
		implements HHLocationUtils.LocationListener, View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Pick state: "0" means no point is chosen yet, and "1" means setMapMark has marked one;
	 * onClick reads it to decide whether the confirm button searches or returns the result.
	 */
	private String type;
	/**
	 * Each of these three intent flags is read with a default of true, so a caller that passes
	 * none gets location, the search box and map tapping.
	 */
	public static final String IS_NEED_LOCATION = "isNeedLocation";
	public static final String IS_SHOW_SEARCH_VIEW = "isShowSearchView";
	public static final String IS_NEED_MAP_SELECTION = "isNeedMapSelection";
	// 定位到详细地点后需要的值
	private BaiduMap mBaiduMap;
	/**
	 * Only created when the search view is shown; otherwise it stays null and searchAddress does
	 * nothing.
	 */
	private PoiSearch mPoiSearch;
	/**
	 * Only created when map selection is enabled; getAddress calls it without a null check, but it
	 * is only reached from the map click listener, which is registered under the same flag.
	 */
	private GeoCoder mGeoCoder;
	/**
	 * mLatLng is the chosen point sent back on confirm; currentLatLng is the device fix, null
	 * until onLocationSu runs.
	 */
	private LatLng mLatLng, currentLatLng;
	/**
	 * district and cityName come from the picked POI or from reverse geocoding; cityName is also
	 * set from the device location and used as the city for keyword searches.
	 */
	private String district, cityId, cityName;
	private String addressDetail;
	private boolean isShowSearchView, isNeedMapSelection;
	/**
	 * Applied once in initValues, so setBuilderZoom only has an effect when called before that.
	 */
	private float zoom = 16F;
	/** 通过输入地址获取的坐标 */
	private List<PoiInfo> addressList;
	// 布局文件查找控件==================================================
	private TextureMapView mMapView;
	// 列表布局
	private View searchView;
	private EditText addressEditText;
	private ImageView clearImageView;
	private ListView addressListView;
	private TextView sureTextView;

	@Override
	public View initView() {
		View contentView = View.inflate(getPageContext(),
				R.layout.hh_location_activity_base, null);
		mMapView = getViewByID(contentView, R.id.mv_hh_location_map_view);

		searchView = getViewByID(contentView, R.id.in_hh_location_search);
		addressEditText = getViewByID(contentView, R.id.et_hh_location_search_address);
		clearImageView = getViewByID(contentView, R.id.iv_hh_location_search_clear);
		addressListView = getViewByID(contentView, R.id.lv_hh_location_search_result_list);
		sureTextView = getViewByID(contentView, R.id.tv_hh_location_search_sure);
		return contentView;
	}

	@Override
	public void initValues() {
		// The location request is asynchronous; its answer arrives in onLocationSu.
		if (getIntent().getBooleanExtra(IS_NEED_LOCATION, true)) {
			HHLocationUtils.getInstance(getPageContext()).requestLocation(this);
		}
		isShowSearchView = getIntent().getBooleanExtra(IS_SHOW_SEARCH_VIEW, true);
		isNeedMapSelection = getIntent().getBooleanExtra(IS_NEED_MAP_SELECTION, true);
		// 设置默认显示与缩放级别
		mBaiduMap = mMapView.getMap();
		// 普通地图
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 隐藏地图缩放按钮
		mMapView.showZoomControls(false);
		// 设置定位图标可用状态
		mBaiduMap.setMyLocationEnabled(true);
		// 不显示指南针
		mBaiduMap.setCompassEnable(false);
		// 设置地图默认显示范围
		MapStatus.Builder mapBuilder = new MapStatus.Builder();
		mapBuilder.zoom(zoom);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapBuilder.build()));

		// ------------实例化搜索地址等类对象==============================
		isShowSearchView = getIntent().getBooleanExtra(IS_SHOW_SEARCH_VIEW, true);
		if (isShowSearchView) {
			searchView.setVisibility(View.VISIBLE);
			type = "0";
			// Start in search mode: with no point picked, the confirm button runs a search.
			mPoiSearch = PoiSearch.newInstance();
		} else {
			searchView.setVisibility(View.GONE);
		}
		if (isNeedMapSelection) {
			mGeoCoder = GeoCoder.newInstance();
		}
		// ----判断搜索框有无内容
		if (TextUtils.isEmpty(addressEditText.getText().toString().trim())) {
			clearImageView.setVisibility(View.GONE);
		} else {
			clearImageView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initListeners() {
		// Wired under the same flags used in initValues, because mPoiSearch and mGeoCoder exist
		// only when those flags are true.
		if (isShowSearchView) {
			clearImageView.setOnClickListener(this);
			sureTextView.setOnClickListener(this);
			addressListView.setOnItemClickListener(this);
			addressEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// The keyboard search key runs the search and consumes the event; other
					// actions return false so the default handling still applies.
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						searchAddress();
						return true;
					}
					return false;
				}
			});
			addressEditText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// ------判断搜索框有无内容
					if (TextUtils.isEmpty(s.toString().trim())) {
						// Emptying the box drops the pick, so the confirm button searches again
						// instead of returning the previous point.
						type = "0";
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			mPoiSearch.setOnGetPoiSearchResultListener(new OnHHLocationGetPoiSearchResultListener());
		}
		if (isNeedMapSelection) {
			mBaiduMap.setOnMapClickListener(new OnHHLocationMapClickListener());
			mGeoCoder.setOnGetGeoCodeResultListener(new OnHHLocationGetGeoCodeResultListener());
		}
	}

	/**
	 * 通过输入地址搜索确定地址
	 */
	private void searchAddress() {
		if (mPoiSearch != null) {
			// This local holds the typed keyword and hides the field of the same name; the field
			// this.cityName is passed as the city.
			String cityName = addressEditText.getText().toString().trim();
			if (TextUtils.isEmpty(cityName)) {
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.hh_location_please_input_key_words);
				return;
			}
			// cityLimit(false) allows results outside the given city, and pageNum(0) asks for the
			// first page only; results arrive in OnHHLocationGetPoiSearchResultListener.
			mPoiSearch.searchInCity(new PoiCitySearchOption().city(this.cityName)
					.keyword(cityName).cityLimit(false).pageNum(0));
		}
	}

	/**
	 * 通过地图选择地址。根据经纬度获取地址
	 */
	private void getAddress() {
		// Asynchronous: the address for mLatLng comes back in onGetReverseGeoCodeResult.
		ReverseGeoCodeOption option = new ReverseGeoCodeOption();
		option.location(mLatLng);
		mGeoCoder.reverseGeoCode(option);
	}

	/**
	 * 设置地图中定位到的位置
	 * 
	 * @param addressDetail
	 *            详细地址
	 */
	private void setMapMark(String addressDetail) {
		// 清空之前的标记
		mBaiduMap.clear();
		// 定位marker
		List<OverlayOptions> optionsList = new ArrayList<OverlayOptions>();
		// clear above removes earlier markers and search overlays, so exactly one marker for
		// mLatLng is shown.
		BitmapDescriptor address = BitmapDescriptorFactory
				.fromResource(R.drawable.hh_location_map_address);
		optionsList.add(new MarkerOptions().position(mLatLng)
				.animateType(MarkerOptions.MarkerAnimateType.none).icon(address).draggable(false)
		);
		mBaiduMap.addOverlays(optionsList);
		// 屏幕显示到中心点
		MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(mLatLng);
		mBaiduMap.setMapStatus(statusUpdate);
		// 舍弃外部搜索帮助工具查询到的数据
		addressListView.setVisibility(View.GONE);
		// The pick is recorded even when addressDetail is empty; in that case the text box and
		// button label keep their previous values.
		type = "1";
		if (!TextUtils.isEmpty(addressDetail)) {
			addressEditText.setText(addressDetail);
			addressEditText.setSelection(addressDetail.length());
			sureTextView.setText(R.string.hh_location_sure);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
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
		// Releases the search and geocoder objects only if initValues created them, then the map
		// view.
		if (mPoiSearch != null) {
			mPoiSearch.destroy();
		}
		if (mGeoCoder != null) {
			mGeoCoder.destroy();
		}
		if (mMapView != null) {
			mMapView.onDestroy();
		}
	}

	/**
	 * 得到当前经纬度
	 * 
	 * @return 当前经纬度
	 */
	protected LatLng getCurrentLatLng() {
		return currentLatLng;
	}
    
	/**
	 * 得到地图view对象
	 * 
	 * @return 地图view对象
	 */
	protected TextureMapView getMapView() {
		return mMapView;
	}

	/**
	 * 得到百度地图对象
	 * 
	 * @return 百度地图对象
	 */
	protected BaiduMap getBaiduMap() {
		return mBaiduMap;
	}

	protected EditText getAddressEditText() {
		return addressEditText;
	}

	/**
	 * 设置地图显示范围，缩放
	 * 
	 * @param zoom
	 *            缩放级别
	 */
	protected void setBuilderZoom(float zoom) {
		this.zoom = zoom;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Items without coordinates are ignored, so tapping one leaves the current pick unchanged;
		// position indexes addressList, which the adapter was built from.
		if (addressList != null && addressList.get(position).getLocation() != null) {
			mLatLng = addressList.get(position).getLocation();
			district = addressList.get(position).getArea();
			addressDetail = addressList.get(position).getAddress();
			cityName = addressList.get(position).getCity();
			// Marks the point and sets type to "1", so the next confirm tap returns this POI.
			setMapMark(addressList.get(position).getAddress());
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// 清空文本框内的内容
		if (viewId == R.id.iv_hh_location_search_clear) {
			// Setting empty text also fires the text watcher, which sets type to "0" as well.
			addressEditText.setText("");
			sureTextView.setText(R.string.hh_location_search);
			type = "0";
		} else if (viewId == R.id.tv_hh_location_search_sure) {
			// With a pick, returns extras "latLng", "district", "cityName" and "addressDetail"
			// with RESULT_OK and closes; without one, the tap runs the keyword search.
			if ("1".equals(type)) {
				Intent intent = new Intent();
				intent.putExtra("latLng", mLatLng);
				intent.putExtra("district", district);
				intent.putExtra("cityName", cityName);
				intent.putExtra("addressDetail", addressDetail);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else {
				searchAddress();
			}
		}
	}

	@Override
	public void onLocationSu(BDLocation location) {
		// 设置地图显示到当前位置
		double latitude = location.getLatitude();
		double longitude = location.getLongitude();
		// Centers the map on the device position without marking it or changing the pick; mLatLng
		// is left as it was.
		currentLatLng = new LatLng(latitude, longitude);
		MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(currentLatLng);
		mBaiduMap.setMapStatus(statusUpdate);
		// The located city becomes the city for later keyword searches.
		cityName = location.getCity();
		// Called last, so the subclass sees currentLatLng and cityName already updated.
		onGetLocationSu(location);
	}

	/**
	 * 定位成功之后调用
	 * 
	 * @param location
	 *            百度地图定位对象
	 */
	public abstract void onGetLocationSu(BDLocation location);

	/** 点击地图中某个地址之后 需要根据经纬度确定地址等 */
	private class OnHHLocationMapClickListener implements BaiduMap.OnMapClickListener {

		@Override
		public void onMapClick(LatLng latLng) {
			// The progress dialog stays up until one of the geocoder callbacks dismisses it.
			HHTipUtils.getInstance().showProgressDialog(getPageContext(),
					R.string.hh_location_please_wait, false);
			// Stores the tapped point first, because getAddress reads mLatLng.
			mLatLng = latLng;
			getAddress();
		}

		@Override
		public boolean onMapPoiClick(MapPoi mapPoi) {
			// Returning false leaves POI icon taps to the default map handling.
			return false;
		}
	}

	private class OnHHLocationGetGeoCodeResultListener implements OnGetGeoCoderResultListener {

		@Override
		public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
			HHTipUtils.getInstance().dismissProgressDialog();
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// 根据经纬度解析出的地址保存数据并在地图上标记
			HHTipUtils.getInstance().dismissProgressDialog();
			// On a null or failed result the dialog is still dismissed, but the pick and the
			// marker stay unchanged.
			if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
				cityName = result.getAddressDetail().city;
				district = result.getAddressDetail().district;
				addressDetail = result.getAddress();
				setMapMark(result.getAddress());
			}
		}

	}

	/** 通过输入地址查找地址之后 */
	private class OnHHLocationGetPoiSearchResultListener implements OnGetPoiSearchResultListener {

		@Override
		public void onGetPoiResult(PoiResult result) {
			// Only a successful search changes anything; any other error code leaves the map and
			// the list as they were.
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				// 清除所有图层
				mBaiduMap.clear();
				// 实例化一个地图覆盖物
				PoiOverlay poiOverlay = new PoiOverlay(mBaiduMap);
				// 设置最新数据
				poiOverlay.setData(result);
				// 获取搜索到的所有地点
				addressList = result.getAllPoi();
				// The map was already cleared above, so with no POIs both the overlays and the
				// list disappear.
				if (addressList == null) {
					addressListView.setVisibility(View.GONE);
				} else {
					// 隐藏输入法
					HHSystemUtils.hideSystemKeyBoard(getPageContext(), addressEditText);
					// The keyboard is hidden so the list is visible; tapping an item goes to
					// onItemClick.
					addressListView.setVisibility(View.VISIBLE);
					HHLocationNearbyAddressAdapter adapter = new HHLocationNearbyAddressAdapter(
							getPageContext(), addressList);
					addressListView.setAdapter(adapter);
				}
			}
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
		}

		@Override
		public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
		}

	}

	/**
	 * Handler messages are ignored here.
	 */
	@Override
	public void processHandlerMsg(Message msg) {
	}

}
