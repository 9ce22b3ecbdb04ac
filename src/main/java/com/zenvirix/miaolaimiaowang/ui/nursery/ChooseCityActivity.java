/*
 * Lets the user pick a city from an area list fetched from the server and hands it back to the
 * caller. getCityList fetches and parses the list and keeps the response code for getCode; picking
 * a city and dismissing both finish with RESULT_OK and the model in the "city" extra.
 */
package com.zenvirix.miaolaimiaowang.ui.nursery;

import android.content.Intent;

import com.zenvirix.baidumap.model.HHLocationCityModel;
import com.zenvirix.baidumap.ui.HHLocationChooseCityActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.address.AddressDataManager;
import com.zenvirix.miaolaimiaowang.data.JsonParse;

import java.util.List;

public class ChooseCityActivity extends HHLocationChooseCityActivity {

	private int code;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.choose_city);
		return false;
	}

	@Override
	public List<HHLocationCityModel> getCityList() {
		String areaJson = AddressDataManager.getAreaList("0", "2");
		// Kept so getCode can report the response code of the last fetch.
		code = JsonParse.getResponceCode(areaJson);
		return new HHLocationCityModel(areaJson).obtainAreaList();
	}

	@Override
	public int getCode() {
		return code;
	}

	@Override
	public void onPick(int v, HHLocationCityModel model) {
		Intent intent = new Intent();
		intent.putExtra("city", model);
		setResult(-1, intent);
		finish();
	}

	@Override
	public void dismiss(int v, HHLocationCityModel model) {
		Intent intent = new Intent();
		intent.putExtra("city", model);
		// Dismiss returns the same result as a pick, so the caller cannot tell them apart by
		// result code.
		setResult(-1, intent);
		finish();
	}

}
