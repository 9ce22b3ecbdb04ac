/*
 * Reads the response to submitting an order. After the base constructor takes the result string,
 * obtainModel fills the payable price, order id and order serial number only when getCode() is
 * 100. Any exception is swallowed, and it returns this.
 */
package com.zenvirix.miaolaimiaowang.base.shopcart.model;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import org.json.JSONObject;

public class ShopCartSureOrderSureModel extends BaseModel {
	private String needPayPrice;
	private String orderId;
	private String orderSn;


	public ShopCartSureOrderSureModel(String result) {
		super(result);
	}

	public ShopCartSureOrderSureModel obtainModel() {
		if (getCode() == 100) {
			try {
				JSONObject object = new JSONObject(result);
				needPayPrice = decodeField(object.optString("need_pay_price"));
				orderId = decodeField(object.optString("order_id"));
				orderSn = decodeField(object.optString("order_sn"));
			} catch (Exception e) {

			}
		}
		return this;
	}

	public String getNeedPayPrice() {
		return needPayPrice;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOrderSn() {
		return orderSn;
	}
}
