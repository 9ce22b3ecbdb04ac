/*
 * Collects the filters for a paged supply-and-demand list query and turns them into the string map
 * the request base class sends. Callers set user, type, sort mark, sapling kind, plant state,
 * region, keywords and paging through setters. initReqMap reads the fields at call time, so a
 * change made after one call shows up in the next. Ids default to "0", keywords to empty, page
 * size to "30" and page to 1.
 */
package com.zenvirix.miaolaimiaowang.param;

import com.zenvirix.basemoments.param.base.BaseReq;
import com.zenvirix.miaolaimiaowang.base.AlbetiaApplication;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：供求---供求列表
 */
public class SupplyIndexReq extends BaseReq {

	//用户ID
	private String supplyUserId = "0";
	//供求类型
	private int supplyType = 1;
	//排序标示
	private int sortMark = 0;
	//苗木种类ID
	private String saplingKingId = "0";
	//苗木植物状态ID
	private String saplingPlantStatusId = "0";
	//省份编号
	private String provinceId = "0";
	//城市编号
	private String cityId = "0";
	//区县编号 默认为0
	private String districtId = "0";
	//关键字
	private String keyWords = "";
	//纬度 经度
	private String lat = "0", lng = "0";
	//每页数目
	private String pageSize = "30";
	//当前页
	private int page = 1;

	@Override
	public Map<String, String> initReqMap() {
		// Several fields go out under different key names: supplyType as supply_in_type, sortMark
		// as mark, saplingKingId as sapling_kind_id and saplingPlantStatusId as plant_state_id.
		// The int fields are turned into strings by concatenation, e.g. page 2 becomes "2".
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("supply_user_id", supplyUserId);
		paramsMap.put("supply_in_type", supplyType + "");
		paramsMap.put("mark", "" + sortMark);
		paramsMap.put("sapling_kind_id", saplingKingId);
		paramsMap.put("plant_state_id", saplingPlantStatusId);
		paramsMap.put("province_id", provinceId);
		paramsMap.put("city_id", cityId);
		paramsMap.put("district_id", districtId);
		paramsMap.put("key_words", keyWords);
		// The lat and lng entries come from the la and lo values of the map
		// UserInfoUtils.getRequestMap returns, given the application context and a map seeded with
		// "0" for both keys.
		Map<String, String> params = new HashMap<>();
		params.put("la", "0");
		params.put("lo", "0");
		Map<String, String> latAndLngMap = UserInfoUtils.getRequestMap(AlbetiaApplication.getMyApplicationContext(),
				params);
		paramsMap.put("lat", latAndLngMap.get("la"));
		paramsMap.put("lng", latAndLngMap.get("lo"));
		paramsMap.put("page_size", pageSize);
		paramsMap.put("page", page + "");
		return paramsMap;
	}

	/**
	 * No file parts go with this request, so the file map is null.
	 */
	@Override
	public Map<String, String> initReqFileMap() {
		return null;
	}

	public String getSupplyUserId() {
		return supplyUserId;
	}

	public void setSupplyUserId(String supplyUserId) {
		this.supplyUserId = supplyUserId;
	}

	public int getSupplyType() {
		return supplyType;
	}

	public void setSupplyType(int supplyType) {
		this.supplyType = supplyType;
	}

	public int getSortMark() {
		return sortMark;
	}

	public void setSortMark(int sortMark) {
		this.sortMark = sortMark;
	}

	public String getSaplingKingId() {
		return saplingKingId;
	}

	public void setSaplingKingId(String saplingKingId) {
		this.saplingKingId = saplingKingId;
	}

	public String getSaplingPlantStatusId() {
		return saplingPlantStatusId;
	}

	public void setSaplingPlantStatusId(String saplingPlantStatusId) {
		this.saplingPlantStatusId = saplingPlantStatusId;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getKeyWords() {
		return keyWords;
	}

	public void setKeyWords(String keyWords) {
		this.keyWords = keyWords;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public int getPage() {
		return page;
	}

	/**
	 * Paging starts at 1, the default, so callers loading the next page raise this by one.
	 */
	public void setPage(int page) {
		this.page = page;
	}
}
