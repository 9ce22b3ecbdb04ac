/*
 * Holds the user's wallet summary: account id, bind flag, balance, frozen amount, user id and a
 * pay-password flag. obtainWalletModel fills these from the inherited result when the code is 100.
 * The setters change them on this object afterwards without parsing again.
 */
package com.zenvirix.miaolaimiaowang.base.account.model;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 获取 账户信息
 * 
 */
public class WalletModel extends BaseModel {
	// 用户账号表ID
	private String userAccountId;
	// 是否绑定 1 绑定  2为 没有绑定
	private String isBind;
	// 钱包余额
	private String userFees;
	// 冻结金额
	private String freezingAmount;
	//用户id
	private String userId;

	/**
	 * Named exactly like its JSON key is_bind_pay_pwd, unlike the camel-case fields above.
	 */
	private String is_bind_pay_pwd;

	public WalletModel(String json) {
		super(json);
	}

	/**
	 * Returns this on codes other than 100 with fields left null, and null only when result is not
	 * a JSON object.
	 */
	public WalletModel obtainWalletModel() {
		if (getCode() == 100) {
			try {
				JSONObject obj = new JSONObject(result);
				// A key missing from the reply gives an empty string, not null. For example, a
				// reply without freezing_amount leaves getFreezingAmount returning empty text,
				// which callers formatting amounts must allow for.
				userAccountId = decodeField(obj.optString("user_account_id"));
				isBind= decodeField(obj.optString("is_bind"));
				userFees = decodeField(obj.optString("user_fees"));
				freezingAmount = decodeField(obj.optString("freezing_amount"));
				userId = decodeField(obj.optString("user_id"));
				is_bind_pay_pwd = decodeField(obj.optString("is_bind_pay_pwd"));

				return this;
			}catch (JSONException e) {
				return null;
			}
		}else{
			return this;
		}
	}

	public String getUserAccountId() {
		return userAccountId;
	}

	public String getIsBind() {
		return isBind;
	}

	public String getUserFees() {
		return userFees;
	}

	public String getFreezingAmount() {
		return freezingAmount;
	}
	public String getUserId() {
		return userId;
	}

	/**
	 * Setters change only this object; nothing in this class sends the new values anywhere.
	 */
	public void setIsBind(String isBind) {
		this.isBind = isBind;
	}

	public void setUserAccountId(String userAccountId) {
		this.userAccountId = userAccountId;
	}

	public void setUserFees(String userFees) {
		this.userFees = userFees;
	}

	public void setFreezingAmount(String freezingAmount) {
		this.freezingAmount = freezingAmount;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getIs_bind_pay_pwd() {
		return is_bind_pay_pwd;
	}

	public void setIs_bind_pay_pwd(String is_bind_pay_pwd) {
		this.is_bind_pay_pwd = is_bind_pay_pwd;
	}
}
