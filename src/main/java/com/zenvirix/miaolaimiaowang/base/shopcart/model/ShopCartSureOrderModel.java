/*
 * Parses the order-confirmation response. The constructor hands the raw result string to
 * BaseModel. obtainModel then reads the points, total price, total count, default address and
 * merchant list from that same string, and returns this. Address and merchant parsing are done by
 * their own models, and the merchant model in turn builds the goods lists.
 */
package com.zenvirix.miaolaimiaowang.base.shopcart.model;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  功能：订单确认页面数据
 */

public class ShopCartSureOrderModel extends BaseModel {
	//使用的积分
	private String deduction;
	//用户积分
	private String userPoint;
	//要付的价格
	private String totalPrice;
	//总数
	private String totalNum;
	//商家列表
	private List<ShopCartSureOrderMerchantModel> merchantList;
	//默认地址
	private ShopCartSureOrderDefaultAddressModel defaultAddressInfo;

	/**
	 * 构造
	 * @param result
	 */
	public ShopCartSureOrderModel(String result) {
		super(result);
	}


	/**
	 * 存入对象元素
	 * @return
	 */
	public ShopCartSureOrderModel obtainModel() {
		// Fields are read only when getCode() reports 100; for any other code every field stays
		// null.
		if (getCode() == 100) {
			JSONObject obj;
			try {
				// Only this constructor can throw JSONException here, because the optString reads
				// do not throw. Invalid JSON therefore prints the trace and leaves every field
				// null.
				obj = new JSONObject(result);
				deduction = decodeField(obj.optString("deduction"));
				userPoint = decodeField(obj.optString("user_point"));
				totalPrice = decodeField(obj.optString("total_price"));
				totalNum = decodeField(obj.optString("total_num"));
				// When default_address_info is missing, the address model catches the
				// NullPointerException internally. defaultAddressInfo is then a non-null object
				// whose fields are unset.
				defaultAddressInfo = new ShopCartSureOrderDefaultAddressModel().obtainModel(obj.optJSONObject("default_address_info"));
				merchantList = new ShopCartSureOrderMerchantModel().obtainList(obj.optJSONArray("merchant_list"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return this;
	}

	public String getUserPoint() {
		return userPoint;
	}

	public String getDeduction() {
		return deduction;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getTotalNum() {
		return totalNum;
	}

	public List<ShopCartSureOrderMerchantModel> getMerchantList() {
		return merchantList;
	}

	public ShopCartSureOrderDefaultAddressModel getDefaultAddressInfo() {
		return defaultAddressInfo;
	}
}
