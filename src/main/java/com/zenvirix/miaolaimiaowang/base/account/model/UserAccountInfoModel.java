/*
 * Reads one user payout account, whose kind is given by accountType, from JSON. It has two paths.
 * The no-argument obtainUserAccountInfoModel fills this model from the inherited result when the
 * code is 100. The String overload builds a separate model from any JSON object text, which
 * UserApplyDataModel uses for its nested account_info. All values are kept as the server's
 * strings.
 */
package com.zenvirix.miaolaimiaowang.base.account.model;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  获取 用户的 银行卡信息
 *
 */
public class UserAccountInfoModel extends BaseModel {
	private	String addTime; //添加时间
	private	String bankName; //开户银行
	private	String cardMaster; //持卡人
	private	String isDefault; //是否默认 1 默认  2为 非
	private	String openBank; //银行卡账号
	private	String userId; //用户id
	private	String userAccountId;//  账号id
	private	String accountType;//  1 支付宝 2 微信 3 银行卡
	private	String userAccount;//  账号
	/**
	 * Used by the String overload and by UserApplyDataModel, where no response text is involved.
	 */
	public UserAccountInfoModel() {
		super();
	}
	public UserAccountInfoModel(String json) {
		super(json);
	}

	/**
	 * Returns this for every code other than 100, with fields still null. A non-null return
	 * therefore does not prove data was read; only a JSON parse error gives null.
	 */
	public UserAccountInfoModel obtainUserAccountInfoModel() {
		if (getCode() == 100) {
			try {
				// result must be a single JSON object here, not an array as in the list models.
				JSONObject obj = new JSONObject(result);
				openBank = decodeField(obj.optString("open_bank"));
				bankName = decodeField(obj.optString("bank_name"));
				isDefault = decodeField(obj.optString("is_default"));
				userId = decodeField(obj.optString("user_id"));
				cardMaster = decodeField(obj.optString("card_master"));
				addTime = decodeField(obj.optString("add_time"));
				accountType = decodeField(obj.optString("account_type"));
				userAccount = decodeField(obj.optString("user_account"));
				userAccountId = decodeField(obj.optString("user_account_id"));

				return this;
			}catch (JSONException e) {
				return null;
			}
		}else{
			return this;
		}
	}
	/**
	 * Ignores response codes and never returns null. On a parse error the trace is printed and the
	 * model comes back with every field null, for example when str is text that is not a JSON
	 * object.
	 */
	public UserAccountInfoModel obtainUserAccountInfoModel(String str) {
		UserAccountInfoModel model = null;
		try
		{
			// The model is created before parsing so that a failed parse still returns an object.
			// The instance this runs on is left unchanged.
			model = new UserAccountInfoModel();
			JSONObject obj = new JSONObject(str);
			model.openBank = decodeField(obj.optString("open_bank"));
			model.bankName = decodeField(obj.optString("bank_name"));
			model.isDefault = decodeField(obj.optString("is_default"));
			model.userId = decodeField(obj.optString("user_id"));
			model.cardMaster = decodeField(obj.optString("card_master"));
			model.addTime = decodeField(obj.optString("add_time"));
			model.accountType = decodeField(obj.optString("account_type"));
			model.userAccount = decodeField(obj.optString("user_account"));
			model.userAccountId = decodeField(obj.optString("user_account_id"));
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return model;
	}

	public String getOpenBank() {
		return openBank;
	}
	public String getBankName() {
		return bankName;
	}
	public String getIsDefault() {
		return isDefault;
	}
	public String getUserId() {
		return userId;
	}
	public String getCardMaster() {
		return cardMaster;
	}
	public String getAddTime() {
		return addTime;
	}
	public String getAccountType() {
		return accountType;
	}
	public String getUserAccount() {
		return userAccount;
	}
	public String getUserAccountId() {
		return userAccountId;
	}
}
