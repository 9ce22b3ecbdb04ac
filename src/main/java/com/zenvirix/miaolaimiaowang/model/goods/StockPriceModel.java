/*
 * Parses a JSON array of stock and price entries into string-valued models. Each entry is tied to
 * a first and a second specification value id.
 */
package com.zenvirix.miaolaimiaowang.model.goods;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description 库存价格
 */
public class StockPriceModel extends BaseModel {

	private String firstSpecificationValueId;

	private String secondSpecificationValueId;

	private String goodsPrice;

	private String goodsStock;

	/**
	 * Each model keeps both value ids together with the price and stock from the same element.
	 * Fields are read through the decodeField overload that takes the object and key. A null or
	 * empty array returns null.
	 */
	public List<StockPriceModel> obtainList(JSONArray array) {
		if (array != null && array.length() > 0) {
			List<StockPriceModel> models = new ArrayList<>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				StockPriceModel model = new StockPriceModel();
				model.firstSpecificationValueId = decodeField(obj, "first_specification_value_id");
				model.secondSpecificationValueId = decodeField(obj, "second_specification_value_id");
				model.goodsPrice = decodeField(obj, "goods_price");
				model.goodsStock = decodeField(obj, "goods_stock");
				models.add(model);
			}
			return models;
		}
		return null;
	}

	public String getFirstSpecificationValueId() {
		return firstSpecificationValueId;
	}

	public String getSecondSpecificationValueId() {
		return secondSpecificationValueId;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public String getGoodsStock() {
		return goodsStock;
	}
}
