/*
 * Plain holder for a tipping result's amount and transaction serial number, with no parsing of its
 * own. Both fields stay null until their setters are called, and their names equal the keys
 * reward_price and reward_record_sn.
 */
package com.zenvirix.miaolaimiaowang.base.account.model;

/**
 * 赏喵币返回结构
 * 
 * 交易单号(reward_record_sn) 赏喵币的金额(reward_price)
 * 
 */

public class TippingmResultModel {
	private String reward_price;// 		赏喵币的金额
	private String reward_record_sn;// 		交易单号


	public String getReward_price() {
		return reward_price;
	}

	public void setReward_price(String reward_price) {
		this.reward_price = reward_price;
	}

	public String getReward_record_sn() {
		return reward_record_sn;
	}

	public void setReward_record_sn(String reward_record_sn) {
		this.reward_record_sn = reward_record_sn;
	}
}
