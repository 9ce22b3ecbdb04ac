/*
 * Holds a member's supply-and-demand privileges, parsed from the response string stored by
 * BaseModel. Construct it with the raw result, then call obtainUserPrivilegeModel. The push count,
 * province-push flag, tender province and sapling list are filled only when getCode() is 100. On
 * any other code the getters return null.
 */
package com.zenvirix.miaolaimiaowang.model.user;

import com.zenvirix.miaolaimiaowang.model.BaseModel;
import com.zenvirix.miaolaimiaowang.ui.user.UserSaplingModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：会员中心---供求权限
 */
public class UserPrivilegeModel extends BaseModel {
	private String pushNum, isProvincePush;
	private UserTenderProvinceModel tenderProvinceModel;
	private ArrayList<UserSaplingModel> saplingKindList;

	public UserPrivilegeModel() {
	}

	public UserPrivilegeModel(String result) {
		super(result);
	}

	/**
	 * Returns null only when the code is 100 but the result isn't valid JSON. The tender province
	 * alone becomes null when its field is missing, because optString yields an empty string and
	 * JSONObject rejects it.
	 */
	public UserPrivilegeModel obtainUserPrivilegeModel() {
		if (getCode() == 100) {
			try {
				JSONObject object = new JSONObject(result);
				pushNum = decodeField(object.optString("push_num"));
				isProvincePush = decodeField(object.optString("is_province_push"));
				tenderProvinceModel = new UserTenderProvinceModel().obtainUserTenderProvinceModel(object.optString
						("tender_province"));
				saplingKindList = new UserSaplingModel().obtainUserSaplingList(object.optString("sapling_list"));
				return this;
			} catch (JSONException e) {
			}
			return null;
		} else {
			return this;
		}
	}

	public String getPushNum() {
		return pushNum;
	}

	public String getIsProvincePush() {
		return isProvincePush;
	}

	public UserTenderProvinceModel getTenderProvinceModel() {
		return tenderProvinceModel;
	}

	public ArrayList<UserSaplingModel> getSaplingKindList() {
		return saplingKindList;
	}
}
