package com.zenvirix.miaolaimiaowang.base.account.model;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示提现页面初始化数据
 * 
 */
public class UserApplyDataModel extends BaseModel {
	private	String userFees; //商家提现手续费 百分比
	private	String Rate; //平台提现手续费   百分比
	private	String userWithdrawalExplain; //提现说明
	private UserAccountInfoModel accountInfoModel;
	/**
	 * Has only the JSON constructor, so it is always tied to a response.
	 */
	public UserApplyDataModel(String json) {
		super(json);
	}

	/**
	 * Returns this unparsed for codes other than 100, and null only when result is not a JSON
	 * object.
	 */
	public UserApplyDataModel obtainUserApplyDataModel() {
		if (getCode() == 100) {
			try {
				JSONObject obj = new JSONObject(result);

				userFees = decodeField(obj.optString("user_fees"));
				Rate = decodeField(obj.optString("Rate"));
				userWithdrawalExplain = decodeField(obj.optString("user_withdrawal_explain"));
				// optString yields a nested object as its JSON text, which the String overload
				// then parses. If account_info is absent, the overload gets an empty string,
				// prints a parse error and stores a blank model rather than null.
				accountInfoModel = new UserAccountInfoModel().obtainUserAccountInfoModel(obj.optString("account_info"));

				return this;
			}catch (JSONException e) {
				return null;
			}
		}else{
			return this;
		}
	}
	public String getRate() {
		return Rate;
	}
	public String getUserFees() {
		return userFees;
	}
	public String getUserWithdrawalExplain() {
		return userWithdrawalExplain;
	}
	public UserAccountInfoModel getAccountInfoModel() {
		return accountInfoModel;
	}
}
