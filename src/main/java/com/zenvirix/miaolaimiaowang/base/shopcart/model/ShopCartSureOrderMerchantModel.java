/*
 * Holds one merchant block of the order-confirmation data: logistics details, totals and its own
 * goods. obtainList is called on a throwaway instance and builds one model per array element. It
 * hands each element's goods_list array to ShopCartSureOrderGoodsModel.obtainList, so every
 * merchant gets its own separate goods list. memo is the only field with a setter.
 */
package com.zenvirix.miaolaimiaowang.base.shopcart.model;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopCartSureOrderMerchantModel extends BaseModel {

	private String merchantLogo;
	private String merchantId;
	private String merchantName;
	private String logisticsFees;
	private String logisticsName;
	private String logisticsId;
	private String isSet;
	private String merchantTotalPrice;
	private String merchantBuyNum;
	private List<ShopCartSureOrderGoodsModel> goodsList;

	/**
	 * memo is never read from JSON; it stays empty until setMemo is called.
	 */
	private String memo = "";

	/**
	 * jsonarray转为商家列表
	 * @param jsonArray 商家列表数组
	 * @return
	 */
	public List<ShopCartSureOrderMerchantModel> obtainList(JSONArray jsonArray) {
		// A null or empty array gives a new empty list, never null.
		if (jsonArray == null || jsonArray.length() == 0) {
			return new ArrayList<>();
		}
		JSONObject obj;
		List<ShopCartSureOrderMerchantModel> list = new ArrayList<>();
		for (int i = 0; i < jsonArray.length(); i++) {
			ShopCartSureOrderMerchantModel model = new ShopCartSureOrderMerchantModel();
			// A non-object element yields null here, and the following reads would throw an
			// uncaught NullPointerException.
			obj = jsonArray.optJSONObject(i);
			model.merchantLogo = decodeField(obj.optString("merchant_logo"));
			model.isSet = decodeField(obj.optString("is_set"));
			model.logisticsId = decodeField(obj.optString("logistics_id"));
			model.logisticsFees = decodeField(obj.optString("logistics_fees"));
			model.logisticsName = decodeField(obj.optString("logistics_name"));
			model.merchantTotalPrice = decodeField(obj.optString("merchant_total_price"));
			model.merchantBuyNum = decodeField(obj.optString("merchant_buy_num"));
			model.merchantName = decodeField(obj.optString("merchant_name"));
			model.merchantId = decodeField(obj.optString("merchant_id"));
			// When goods_list is missing, optJSONArray returns null and the goods parser returns
			// an empty list. getGoodsList is therefore non-null for every merchant built here.
			model.goodsList = new ShopCartSureOrderGoodsModel().obtainList(obj.optJSONArray("goods_list"));
			list.add(model);
		}
		return list;
	}

	public String getMerchantLogo() {
		return merchantLogo;
	}

	public String getIsSet() {
		return isSet;
	}

	public String getLogisticsId() {
		return logisticsId;
	}

	public String getLogisticsFees() {
		return logisticsFees;
	}

	public String getLogisticsName() {
		return logisticsName;
	}

	public String getMerchantTotalPrice() {
		return merchantTotalPrice;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public String getMerchantBuyNum() {
		return merchantBuyNum;
	}

	public List<ShopCartSureOrderGoodsModel> getGoodsList() {
		return goodsList;
	}

	public String getMemo() {
		return memo;
	}

	/**
	 * Stores the value as given, null included, replacing the empty default.
	 */
	public void setMemo(String memo) {
		this.memo = memo;
	}
}
