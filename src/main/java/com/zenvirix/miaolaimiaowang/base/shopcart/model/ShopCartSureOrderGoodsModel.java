/*
 * Holds one goods line of the order-confirmation data. obtainList is called on a throwaway
 * instance and builds a new model for each array element. It reads thirteen string fields through
 * decodeField, and the instance it is called on is left unfilled. The getters are read-only, and
 * nothing outside obtainList writes the fields.
 */
package com.zenvirix.miaolaimiaowang.base.shopcart.model;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopCartSureOrderGoodsModel extends BaseModel {

	private String goodsId;
	private String goodsName;
	private String goodsPrice;
	private String buyNum;
	private String shopCartId;
	private String goodsPhoto;
	private String stockNum;
	private String marketPrice;
	private String addTime;
	private String firstSpecificationName;
	private String firstSpecificationValueName;
	private String secondSpecificationName;
	private String secondSpecificationValueName;

	/**
	 * jsonarray转为商品列表
	 * @param jsonArray 商品列表数组
	 * @return
	 */
	public List<ShopCartSureOrderGoodsModel> obtainList(JSONArray jsonArray) {
		// A null or empty array gives a new empty list rather than null, so callers can iterate
		// without a check.
		if (jsonArray == null || jsonArray.length() == 0) {
			return new ArrayList<>();
		}
		JSONObject obj;
		List<ShopCartSureOrderGoodsModel> list = new ArrayList<>();
		for (int i = 0; i < jsonArray.length(); i++) {
			ShopCartSureOrderGoodsModel model = new ShopCartSureOrderGoodsModel();
			// optJSONObject yields null for an element that is not an object. Nothing here catches
			// the NullPointerException the reads below would then raise, so it reaches the caller.
			obj = jsonArray.optJSONObject(i);
			// A missing key gives optString's empty-string default, which is then passed through
			// decodeField like any other value.
			model.secondSpecificationValueName = decodeField(obj.optString("second_specification_value_name"));
			model.secondSpecificationName = decodeField(obj.optString("second_specification_name"));
			model.firstSpecificationValueName = decodeField(obj.optString("first_specification_value_name"));
			model.firstSpecificationName = decodeField(obj.optString("first_specification_name"));
			model.addTime = decodeField(obj.optString("add_time"));
			model.marketPrice = decodeField(obj.optString("market_price"));
			model.stockNum = decodeField(obj.optString("stock_num"));
			model.goodsPhoto = decodeField(obj.optString("goods_photo"));
			model.buyNum = decodeField(obj.optString("buy_num"));
			model.goodsPrice = decodeField(obj.optString("goods_price"));
			model.goodsName = decodeField(obj.optString("goods_name"));
			model.goodsId = decodeField(obj.optString("goods_id"));
			model.shopCartId = decodeField(obj.optString("shop_cart_id"));
			// The output keeps the array order; for example, an array of three objects gives three
			// models at indexes 0, 1 and 2.
			list.add(model);
		}
		return list;
	}

	public String getSecondSpecificationValueName() {
		return secondSpecificationValueName;
	}

	public String getSecondSpecificationName() {
		return secondSpecificationName;
	}

	public String getFirstSpecificationValueName() {
		return firstSpecificationValueName;
	}

	public String getFirstSpecificationName() {
		return firstSpecificationName;
	}

	public String getAddTime() {
		return addTime;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public String getStockNum() {
		return stockNum;
	}

	public String getGoodsPhoto() {
		return goodsPhoto;
	}

	public String getBuyNum() {
		return buyNum;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getShopCartId() {
		return shopCartId;
	}
}
