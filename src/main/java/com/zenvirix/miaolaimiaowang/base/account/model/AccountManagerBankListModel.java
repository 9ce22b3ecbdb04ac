/*
 * Turns the inherited result text into a list of bank entries, each holding only a bank name and a
 * bank id. A caller builds the model from the response JSON and then calls obtainBankList. That
 * method's answer depends on getCode: a parsed list, an empty list, or null.
 */
package com.zenvirix.miaolaimiaowang.base.account.model;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取账户管理里的银行卡列表的model
 * 
 */
public class AccountManagerBankListModel extends BaseModel implements Serializable {
	// 银行名称
	private String bankName;
	// 银行卡id
	private String bankId;
	public AccountManagerBankListModel() {
		super();
	}

	public AccountManagerBankListModel(String json) {
		super(json);
	}

	/** 解析获取银行卡列表的json数据 **/
	public List<AccountManagerBankListModel> obtainBankList() {
		// Code 100 means result holds a JSON array. Each element becomes a fresh model, and only
		// the list items get bankName and bankId; the model this is called on keeps them null.
		if (getCode() == 100) {
			List<AccountManagerBankListModel> list = new ArrayList<AccountManagerBankListModel>();
			try {
				JSONArray array = new JSONArray(result);
				for (int i = 0; i < array.length(); i++) {
					JSONObject job = array.optJSONObject(i);
					AccountManagerBankListModel accountManagerBankListModel=new AccountManagerBankListModel();
					accountManagerBankListModel.bankName=decodeField(job.optString("bank_name"));
					accountManagerBankListModel.bankId=decodeField(job.optString("bank_id"));
					list.add(accountManagerBankListModel);
				}
				return list;
			} catch (JSONException e) {
				return null;
			}
		} else if (101 == getCode()) {
			// Code 101 gives an empty list rather than null, so callers can tell "no cards" apart
			// from a failed or unreadable reply.
			List<AccountManagerBankListModel> list = new ArrayList<AccountManagerBankListModel>();
			return list;
		} else {
			return null;
		}
	}

	public String getBankName() {
		return bankName;
	}
	public String getBankId() {
		return bankId;
	}

}
