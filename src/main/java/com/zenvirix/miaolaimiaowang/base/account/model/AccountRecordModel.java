/*
 * Parses a transaction-record list from the inherited result text into one model per record,
 * copying eleven string fields through decodeField. A caller constructs the model with the
 * response JSON and then calls obtainAccountRecordList. The getters are meant for the returned
 * list items, because the fields of the model the method is called on are never filled.
 */
package com.zenvirix.miaolaimiaowang.base.account.model;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易记录
 * 
 */
public class AccountRecordModel extends BaseModel {
	// 添加时间
	private String addTime;
	// transport：运费减少， platform_recharge： 喵币添加， transport_mode： 扩展信息收费
	// transport_num：发货数量，
	private String changeType;
	// 交易内容
	private String memo;

	// 是否收入：1：收入；2：支出
	private String isIncome;
	// 账户余额
	private String accountBalance;
	// 交易金额
	private String accountChangeFees;
	// 描述
	private String logDesc;
	// 标题
	private String logTitle;
	// 交易流水号id
	private String logId;
	// 用户id
	private String userId;
	// 交易用户id
	private String sourceUserId;

	/**
	 * Used by the parser to create each list item.
	 */
	public AccountRecordModel() {
		super();
	}

	public AccountRecordModel(String json) {
		super(json);
	}

	/** 解析交易记录列表的json数据 **/
	public List<AccountRecordModel> obtainAccountRecordList() {
		// Code 100 parses the array, code 101 yields an empty list, and any other code yields
		// null.
		if (getCode() == 100) {
			List<AccountRecordModel> list = new ArrayList<AccountRecordModel>();
			// If result is not a JSON array, the records already parsed are discarded and null is
			// returned, the same as for an unknown code.
			try {
				JSONArray array = new JSONArray(result);
				for (int i = 0; i < array.length(); i++) {
					// optString returns an empty string for a missing key instead of throwing. A
					// record with absent fields is therefore still added, with those getters
					// returning empty text.
					JSONObject job = array.optJSONObject(i);
					AccountRecordModel accountRecord = new AccountRecordModel();
					accountRecord.addTime = decodeField(job.optString("add_time"));
					accountRecord.changeType = decodeField(job.optString("change_type"));
					accountRecord.memo = decodeField(job.optString("memo"));
					accountRecord.isIncome = decodeField(job.optString("is_income"));
					accountRecord.accountBalance = decodeField(job.optString("account_balance"));
					accountRecord.accountChangeFees = decodeField(job.optString("account_change_fees"));
					accountRecord.logDesc = decodeField(job.optString("log_desc"));
					accountRecord.logTitle = decodeField(job.optString("log_title"));
					accountRecord.sourceUserId = decodeField(job.optString("source_user_id"));
					accountRecord.userId = decodeField(job.optString("user_id"));
					// Every key string must match the server's name exactly. A mistyped key does
					// not fail; it just leaves that field empty on every record.
					accountRecord.logId = decodeField(job.optString("log_id"));
					list.add(accountRecord);
				}
				return list;
			} catch (JSONException e) {
				return null;
			}
		} else if (101 == getCode()) {
			// Empty but non-null, so the caller can show an empty list without a null check.
			List<AccountRecordModel> list = new ArrayList<AccountRecordModel>();
			return list;
		} else {
			return null;
		}
	}

	public String getAddTime() {
		return addTime;
	}

	public String getChangeType() {
		return changeType;
	}

	public String getMemo() {
		return memo;
	}

	/**
	 * Stays text: callers compare against "1" or "2" with equals, not as a number or boolean.
	 */
	public String getIsIncome() {
		return isIncome;
	}

	public String getAccountBalance() {
		return accountBalance;
	}

	public String getAccountChangeFees() {
		return accountChangeFees;
	}

	public String getLogDesc() {
		return logDesc;
	}

	public String getLogTitle() {
		return logTitle;
	}

	public String getSourceUserId() {
		return sourceUserId;
	}

	public String getUserId() {
		return userId;
	}

	public String getLogId() {
		return logId;
	}
}
