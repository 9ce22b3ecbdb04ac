/*
 * Turns a response holding a JSON array into a list of nursery certification entries, each with
 * address, coordinates, nursery name and user ID. obtainUserCertificationList returns a filled
 * list for code 100, an empty list for code 101 and null for any other code.
 */
package com.zenvirix.miaolaimiaowang.model.user;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCertificationModel extends BaseModel {
	/** 苗圃地址 */
	private String address;
	/** 纬度 */
	private String lat;
	/** 经度 */
	private String lng;
	/** 苗圃名称 */
	private String nurseryName;
	/** 用户ID */
	private String userId;

	public UserCertificationModel() {
	}

	public UserCertificationModel(String result) {
		super(result);
	}

	public List<UserCertificationModel> obtainUserCertificationList() {
		if (getCode() == 100) {
			List<UserCertificationModel> list = new ArrayList<UserCertificationModel>();
			try {
				JSONArray array = new JSONArray(result);
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.optJSONObject(i);
					// Items are built with the no-argument constructor, not from result, and get
					// only these five fields.
					UserCertificationModel model = new UserCertificationModel();
					model.address = decodeField(obj.optString("address"));
					model.lat = decodeField(obj.optString("lat"));
					model.lng = decodeField(obj.optString("lng"));
					model.nurseryName = decodeField(obj.optString("nursery_name"));
					model.userId = decodeField(obj.optString("user_id"));
					list.add(model);
				}
			} catch (JSONException e) {
				// Unlike UserGradeModel, a parse failure is only printed; the list is still
				// returned, and it is empty when result does not parse as a JSON array.
				e.printStackTrace();
			}
			return list;
		} else if (getCode() == 101) {
			return new ArrayList<>();
		}
		return null;
	}

	public String getAddress() {
		return address;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getNurseryName() {
		return nurseryName;
	}

	public String getUserId() {
		return userId;
	}

}
