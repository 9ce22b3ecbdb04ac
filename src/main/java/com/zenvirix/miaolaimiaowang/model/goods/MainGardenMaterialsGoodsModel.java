/*
 * Parses a JSON array of garden-material goods into models that hold member price, market price,
 * name, image and id. Each value is kept as a string after decodeField. A throwaway instance acts
 * as the parser, and each parsed item is a new instance.
 */
package com.zenvirix.miaolaimiaowang.model.goods;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description 花园资材商品
 */
public class MainGardenMaterialsGoodsModel extends BaseModel {

	private String memberPrice;

	private String marketPrice;

	private String goodsName;

	private String goodsImg;

	private String goodsId;

	/**
	 * A null or empty array gives null rather than an empty list. Each element yields one model in
	 * array order. A missing key reaches decodeField as the empty string from optString.
	 */
	public List<MainGardenMaterialsGoodsModel> obtainList(JSONArray array) {
		if (array != null && array.length() > 0) {
			List<MainGardenMaterialsGoodsModel> models = new ArrayList<>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				MainGardenMaterialsGoodsModel model = new MainGardenMaterialsGoodsModel();
				model.memberPrice = decodeField(obj.optString("member_price"));
				model.marketPrice = decodeField(obj.optString("market_price"));
				model.goodsName = decodeField(obj.optString("goods_name"));
				model.goodsImg = decodeField(obj.optString("goods_img"));
				model.goodsId = decodeField(obj.optString("goods_id"));
				models.add(model);
			}
			return models;
		}
		return null;
	}

	public String getMemberPrice() {
		return memberPrice;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsImg() {
		return goodsImg;
	}

	public String getGoodsId() {
		return goodsId;
	}

}
