/*
 * Parses an order list result into GoodsOrderModel items, one per JSON object in the array. Each
 * item carries order, merchant, logistics and flag strings plus its own goods list. obtainList
 * runs on an instance built from the result string and fills new instances made with the
 * no-argument constructor. The nested goods_list array goes to GoodsOrderGoodsModel.obtainList.
 * Every value stays a string, so callers convert fees, counts and flags themselves.
 */
package com.zenvirix.miaolaimiaowang.model.goods;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description 商品订单的Model
 */
public class GoodsOrderModel extends BaseModel {

	/**
	 * Each string field comes from the matching snake_case key, passed through decodeField. No
	 * field is set outside obtainList, since the class has no setters.
	 */
	private String orderId;
	private String batchOrderSn;
	private String orderNo;
	private String orderTotalFees;
	private String orderState;
	private String orderStateName;
	private String addTime;
	private String shopId;
	private String logisticsCompany;
	private String logisticsNumber;
	private String merchantName;
	private String merchantLogo;
	private String goodsTotalPoint;
	private String goodsCount;
	private String isExpired;
	private String isLateSale;

	private String logisticsTotalFees;

	/**
	 * Filled from goods_list. Its value for a missing or empty array depends on
	 * GoodsOrderGoodsModel.obtainList.
	 */
	private List<GoodsOrderGoodsModel> goodsList;

	public GoodsOrderModel(String result) {
		super(result);
	}

	public GoodsOrderModel() {
	}


	/**
	 * Code 100 with a non-empty array yields one model per element, in array order. Code 100 with
	 * an empty array falls through to an empty list, and so does any exception during parsing,
	 * since the catch is empty. Codes -1 and 100001 give null, so callers must handle both null
	 * and empty results.
	 */
	public List<GoodsOrderModel> obtainList() {
		if (getCode() == 100) {
			try {
				JSONArray array = new JSONArray(result);
				if (array.length() > 0) {
					List<GoodsOrderModel> goodsOrderModels = new ArrayList<>();
					for (int i = 0; i < array.length(); i++) {
						GoodsOrderModel goodsOrderModel = new GoodsOrderModel();
						JSONObject obj = array.optJSONObject(i);
						goodsOrderModel.orderId = decodeField(obj.optString("order_id"));
						goodsOrderModel.batchOrderSn = decodeField(obj.optString("batch_order_sn"));
						goodsOrderModel.orderNo = decodeField(obj.optString("order_no"));
						goodsOrderModel.orderTotalFees = decodeField(obj.optString("order_total_fees"));
						goodsOrderModel.logisticsTotalFees = decodeField(obj.optString("logistics_total_fees"));
						goodsOrderModel.orderState = decodeField(obj.optString("order_state"));
						goodsOrderModel.orderStateName = decodeField(obj.optString("order_state_name"));
						goodsOrderModel.addTime = decodeField(obj.optString("add_time"));

						goodsOrderModel.shopId = decodeField(obj.optString("shop_id"));
						goodsOrderModel.logisticsCompany = decodeField(obj.optString("logistics_company"));
						goodsOrderModel.logisticsNumber = decodeField(obj.optString("logistics_number"));
						goodsOrderModel.merchantName = decodeField(obj.optString("merchant_name"));
						goodsOrderModel.merchantLogo = decodeField(obj.optString("merchant_logo"));
						goodsOrderModel.goodsTotalPoint = decodeField(obj.optString("goods_total_point"));
						goodsOrderModel.goodsCount = decodeField(obj.optString("goods_count"));
						goodsOrderModel.isExpired = decodeField(obj.optString("is_expired"));
						goodsOrderModel.isLateSale = decodeField(obj.optString("is_late_sale"));

						// optJSONArray returns null when goods_list is missing or is not an array,
						// and that null is passed on to the goods parser.
						goodsOrderModel.goodsList = new GoodsOrderGoodsModel().obtainList(obj.optJSONArray("goods_list"));
						goodsOrderModels.add(goodsOrderModel);
					}
					return goodsOrderModels;
				}
			} catch (Exception e) {
			}
		} else if (getCode() == -1 ||getCode() == 100001) {
			return null;
		}
		return new ArrayList<>();
	}

	public String getOrderId() {
		return orderId;
	}


	public String getOrderNo() {
		return orderNo;
	}


	public String getOrderStateName() {
		return orderStateName;
	}

	public List<GoodsOrderGoodsModel> getGoodsList() {
		return goodsList;
	}

	public String getOrderState() {
		return orderState;
	}

	public String getBatchOrderSn() {
		return batchOrderSn;
	}

	public String getAddTime() {
		return addTime;
	}

	public String getOrderTotalFees() {
		return orderTotalFees;
	}

	public String getLogisticsTotalFees() {
		return logisticsTotalFees;
	}

	public String getShopId() {
		return shopId;
	}

	public String getLogisticsCompany() {
		return logisticsCompany;
	}

	public String getLogisticsNumber() {
		return logisticsNumber;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public String getMerchantLogo() {
		return merchantLogo;
	}

	public String getGoodsTotalPoint() {
		return goodsTotalPoint;
	}

	public String getGoodsCount() {
		return goodsCount;
	}

	public String getIsExpired() {
		return isExpired;
	}

	public String getIsLateSale() {
		return isLateSale;
	}
}
