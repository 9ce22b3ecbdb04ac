/*
 * Holds the default delivery address read from a JSON object. obtainModel copies four string
 * fields through the inherited decodeField and returns this same instance, so it can be chained
 * right after construction.
 */
package com.zenvirix.miaolaimiaowang.base.shopcart.model;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.io.Serializable;

import org.json.JSONObject;

public class ShopCartSureOrderDefaultAddressModel extends BaseModel implements Serializable {
	private String addressId;
	private String consignee;
	private String telphone;
	private String addressDetail;

	public String getAddressId() {
		return addressId;
	}

	public String getConsignee() {
		return consignee;
	}

	public String getTelphone() {
		return telphone;
	}

	public String getAddressDetail() {
		return addressDetail;
	}



	public ShopCartSureOrderDefaultAddressModel obtainModel(JSONObject obj) {
		// Every exception is swallowed, including the NullPointerException from a null obj. Fields
		// read before the failure keep their values, later ones stay unset, and the method still
		// returns this.
		try {
			addressId = decodeField(obj.optString("address_id"));
			consignee = decodeField(obj.optString("consignee"));
			telphone = decodeField(obj.optString("telphone"));
			addressDetail = decodeField(obj.optString("address_detail"));
		} catch (Exception e) {

		}
		return this;
	}
}
