/*
 * Parses a JSON object string holding a province id and name. UserPrivilegeModel builds it from
 * its nested tender_province field rather than from a whole response.
 */
package com.zenvirix.miaolaimiaowang.model.user;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：会员中心---省外接单的省
 */
public class UserTenderProvinceModel extends BaseModel {
	private String tenderProvinceId, tenderProvinceName;

	public UserTenderProvinceModel() {
	}

	/**
	 * Parses the argument, not the inherited result. An empty or malformed string returns null.
	 */
	public UserTenderProvinceModel obtainUserTenderProvinceModel(String result) {
		try {
			JSONObject object = new JSONObject(result);
			tenderProvinceId = decodeField(object.optString("tender_province_id"));
			tenderProvinceName = decodeField(object.optString("tender_province_name"));
			return this;
		} catch (JSONException e) {
		}
		return null;
	}

	public String getTenderProvinceId() {
		return tenderProvinceId;
	}

	public String getTenderProvinceName() {
		return tenderProvinceName;
	}

}
