/*
 * Parses a result string holding a JSON array into logistics entries, each with an add time, a
 * present position and a handler string. obtainList runs on an instance built from the result
 * string and makes a fresh instance per array element through the no-argument constructor.
 */
package com.zenvirix.miaolaimiaowang.model.goods;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsOrderLogisticsListModel extends BaseModel {

	private String addTime;

	private String presentPosition;

	private String handler;

	public GoodsOrderLogisticsListModel(String result) {
		super(result);
	}

	public GoodsOrderLogisticsListModel() {
	}


	/**
	 * Returns null for codes 100001 and -1. Any other code that is not 100, or a JSONException
	 * while parsing, gives an empty list, as does code 100 with an empty array.
	 */
	public List<GoodsOrderLogisticsListModel> obtainList() {
		if (getCode() == 100) {

			try {
				JSONArray array = new JSONArray(result);
				List<GoodsOrderLogisticsListModel> logisticsModels = new ArrayList<GoodsOrderLogisticsListModel>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.optJSONObject(i);
					GoodsOrderLogisticsListModel goodsOrderLogisticsModel = new GoodsOrderLogisticsListModel();
					// A missing key reaches decodeField as the empty string that optString
					// returns.
					goodsOrderLogisticsModel.addTime = decodeField(obj.optString("add_time"));
					goodsOrderLogisticsModel.presentPosition = decodeField(obj.optString("present_position"));
					goodsOrderLogisticsModel.handler = decodeField(obj.optString("handler"));
					logisticsModels.add(goodsOrderLogisticsModel);
				}
				return logisticsModels;
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (100001 == getCode() || -1 == getCode()) {
			return null;
		}
		return new ArrayList<GoodsOrderLogisticsListModel>();
	}

	public String getAddTime() {
		return addTime;
	}

	public String getPresentPosition() {
		return presentPosition;
	}

	public String getHandler() {
		return handler;
	}


}
