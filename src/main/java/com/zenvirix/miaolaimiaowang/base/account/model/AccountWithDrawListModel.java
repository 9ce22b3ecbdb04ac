/*
 * Parses the withdrawal list from the inherited result text into one model per withdrawal, with
 * twelve string fields each, all passed through decodeField. It follows the same code contract as
 * the other list models: 100 gives a parsed list, 101 an empty list, and any other code or
 * unparsable JSON gives null. All values stay as the server's strings, so states and types are
 * compared as text codes.
 */
package com.zenvirix.miaolaimiaowang.base.account.model;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现列表
 * 
 */
public class AccountWithDrawListModel extends BaseModel {
	// 交易失败原因
	private String paymentFailreason;
	// 交易状态
	private String dealStr;
	// 交易状态：1待付款，2已付款，4已收货，5交易完成，6：商家充值，7：提现，8：佣金分成，9：快递，11：挂单，12：挂单支付，13：挂单退款
	private String dealState;
	// 银行卡名称
	private String bankName;
	// 持卡人
	private String cardholder;
	// 添加时间
	private String addTime;
	// 用户id
	private String userId;
	// 提现类型 1手工2自动
	private String type;
	// 提现手续费
	private String presentationFee;
	// 提现金额
	private String withdrawalsAmount;
	// 提现账号
	private String withdrawalsAccount;
	// 提现记录id
	private String withdrawalsId;

	/**
	 * Used by the parser to create each list item. The fields of the model that runs the parse
	 * stay null.
	 */
	public AccountWithDrawListModel() {
		super();
	}

	public AccountWithDrawListModel(String json) {
		super(json);
	}

	/** 解析提现列表的json数据 **/
	public List<AccountWithDrawListModel> obtainAccountWithDrawList() {
		// Code 100 is the only case in which result is read.
		if (getCode() == 100) {
			List<AccountWithDrawListModel> list = new ArrayList<AccountWithDrawListModel>();
			try {
				// Throws a JSONException when result is not an array, which the catch below turns
				// into null.
				JSONArray array = new JSONArray(result);
				for (int i = 0; i < array.length(); i++) {
					// Each element must be a JSON object; its missing keys come back from
					// optString as empty strings, not errors.
					JSONObject job = array.optJSONObject(i);
					AccountWithDrawListModel withdraw = new AccountWithDrawListModel();
					// The key payment_failreason is matched exactly as written. Changing its
					// spelling would silently leave this field empty, because optString gives an
					// empty string for an unknown key.
					withdraw.paymentFailreason = decodeField(job.optString("payment_failreason"));
					withdraw.dealStr = decodeField(job.optString("deal_str"));
					withdraw.dealState = decodeField(job.optString("deal_state"));
					withdraw.bankName = decodeField(job.optString("bank_name"));
					withdraw.cardholder = decodeField(job.optString("cardholder"));
					withdraw.addTime = decodeField(job.optString("add_time"));
					withdraw.userId = decodeField(job.optString("user_id"));
					withdraw.type = decodeField(job.optString("type"));
					withdraw.presentationFee = decodeField(job.optString("presentation_fee"));
					withdraw.withdrawalsAccount = decodeField(job.optString("withdrawals_account"));
					withdraw.withdrawalsAmount = decodeField(job.optString("withdrawals_amount"));
					withdraw.withdrawalsId = decodeField(job.optString("withdrawals_id"));
					list.add(withdraw);
				}
				return list;
			} catch (JSONException e) {
				// Any records parsed before the error are lost; the caller only sees null.
				return null;
			}
		} else if (101 == getCode()) {
			// Code 101 yields an empty list, so callers can tell "no withdrawals" from a failure.
			List<AccountWithDrawListModel> list = new ArrayList<AccountWithDrawListModel>();
			return list;
		} else {
			return null;
		}
	}

	public String getPaymentFailreason() {
		return paymentFailreason;
	}

	public String getDealStr() {
		return dealStr;
	}

	/**
	 * A text code such as "7", to be compared with equals rather than parsed, since values arrive
	 * as strings.
	 */
	public String getDealState() {
		return dealState;
	}

	public String getBankName() {
		return bankName;
	}

	public String getCardholder() {
		return cardholder;
	}

	public String getAddTime() {
		return addTime;
	}

	public String getUserId() {
		return userId;
	}

	public String getType() {
		return type;
	}

	public String getPresentationFee() {
		return presentationFee;
	}

	public String getWithdrawalsAccount() {
		return withdrawalsAccount;
	}

	/**
	 * Amounts and fees are returned as unparsed strings; callers must convert them before doing
	 * arithmetic.
	 */
	public String getWithdrawalsAmount() {
		return withdrawalsAmount;
	}

	public String getWithdrawalsId() {
		return withdrawalsId;
	}

}
