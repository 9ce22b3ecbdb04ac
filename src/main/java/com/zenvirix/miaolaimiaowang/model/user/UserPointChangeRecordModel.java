/*
 * Parses a response holding a JSON array of points change records into a list of
 * UserPointChangeRecordModel items, each with its log ID, title, description, time, changed
 * amount, resulting balance and income flag as Strings. obtainUserPointChangeRecordModelList
 * returns the list for code 100, an empty list for code 101, and null for any other code or when
 * result is not a JSON array. There are no setters, so records are read-only once parsed.
 */
package com.zenvirix.miaolaimiaowang.model.user;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPointChangeRecordModel extends BaseModel {
	/** 积分变化类型 */
	private String changeType;
	/** 记录日志的名称 */
	private String memo;
	/** 是否是收入 */
	private String isIncome;
	/** 记录后账户余额 */
	private String accountBalance;
	/** 记录日志发生的金额 */
	private String accountChangeFees;
	/** 记录日志的时间 */
	private String addTime;
	/** 记录日志的详细说明 */
	private String logDesc;
	/** 记录日志的标题 */
	private String logTitle;
	/** 用户ID */
	private String userId;
	/** 记录日志的ID */
	private String logId;

	public UserPointChangeRecordModel() {
	}

	public UserPointChangeRecordModel(String result) {
		super(result);
	}

	public List<UserPointChangeRecordModel> obtainUserPointChangeRecordModelList() {
		if (getCode() == 100) {
			List<UserPointChangeRecordModel> list = new ArrayList<UserPointChangeRecordModel>();
			try {
				JSONArray array = new JSONArray(result);
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.optJSONObject(i);
					// Items come from the no-argument constructor and are filled from their own
					// array element, so only these ten fields are set on them.
					UserPointChangeRecordModel model = new UserPointChangeRecordModel();
					model.changeType = decodeField(obj.optString("change_type"));
					model.memo = decodeField(obj.optString("memo"));
					model.isIncome = decodeField(obj.optString("is_income"));
					// accountBalance and accountChangeFees stay Strings as received; convert them
					// before any arithmetic, such as comparing a balance with a change.
					model.accountBalance = decodeField(obj.optString("account_balance"));
					model.accountChangeFees = decodeField(obj.optString("account_change_fees"));
					model.addTime = decodeField(obj.optString("add_time"));
					model.logDesc = decodeField(obj.optString("log_desc"));
					model.logTitle = decodeField(obj.optString("log_title"));
					model.userId = decodeField(obj.optString("user_id"));
					model.logId = decodeField(obj.optString("log_id"));
					list.add(model);
				}
			} catch (JSONException e) {
				return null;
			}
			return list;
		} else if (getCode() == 101) {
			return new ArrayList<>();
		}
		return null;
	}

	public String getChangeType() {
		return changeType;
	}

	public String getMemo() {
		return memo;
	}

	public String getIsIncome() {
		return isIncome;
	}

	public String getAccountBalance() {
		return accountBalance;
	}

	public String getAccountChangeFees() {
		return accountChangeFees;
	}

	public String getAddTime() {
		return addTime;
	}

	public String getLogDesc() {
		return logDesc;
	}

	public String getLogTitle() {
		return logTitle;
	}

	public String getUserId() {
		return userId;
	}

	public String getLogId() {
		return logId;
	}

}
