/*
 * Parses purchase-request entries from a JSON array into WantListModel objects, one per array
 * element in the same order, keeping every field as a decoded string. Each value is read with
 * optString and passed through decodeField before being stored.
 */
package com.zenvirix.miaolaimiaowang.model.main;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WantListModel extends BaseModel {
	private String purchaseInventoryId;
	private String purchaseId;
	/**
	 * Kept as a string; the code does not parse it as a number, and the unit is stored in its own
	 * field.
	 */
	private String purchaseNum;
	private String unit;
	private String saplingName;
	/**
	 * Stored from str_purchase_info as one string; the code does not split or format it.
	 */
	private String strPurchaseInfo;

	/**
	 * 解析求购列表
	 * 
	 * @param array
	 *            array
	 * @return List<WantListModel>
	 */
	public List<WantListModel> obtainwantListModels(JSONArray array) {
		// A null or zero-length array returns null instead of an empty list, so callers must
		// null-check; e.g. a want_list of [] gives null, while two objects give a list of two.
		if (null != array && array.length() > 0) {
			List<WantListModel> models = new ArrayList<WantListModel>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.optJSONObject(i);
				WantListModel model = new WantListModel();
				model.setPurchaseInventoryId(decodeField(jsonObject.optString("purchase_inventory_id")));
				model.setPurchaseId(decodeField(jsonObject.optString("purchase_id")));
				model.setPurchaseNum(decodeField(jsonObject.optString("purchase_num")));
				model.setUnit(decodeField(jsonObject.optString("unit")));
				model.setSaplingName(decodeField(jsonObject.optString("sapling_name")));
				model.setStrPurchaseInfo(decodeField(jsonObject.optString("str_purchase_info")));
				models.add(model);
			}
			return models;
		}
		return null;
	}

	public String getPurchaseInventoryId() {
		return purchaseInventoryId;
	}

	public void setPurchaseInventoryId(String purchaseInventoryId) {
		this.purchaseInventoryId = purchaseInventoryId;
	}

	public String getPurchaseId() {
		return purchaseId;
	}

	public void setPurchaseId(String purchaseId) {
		this.purchaseId = purchaseId;
	}

	public String getPurchaseNum() {
		return purchaseNum;
	}

	public void setPurchaseNum(String purchaseNum) {
		this.purchaseNum = purchaseNum;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getSaplingName() {
		return saplingName;
	}

	public void setSaplingName(String saplingName) {
		this.saplingName = saplingName;
	}

	public String getStrPurchaseInfo() {
		return strPurchaseInfo;
	}

	public void setStrPurchaseInfo(String strPurchaseInfo) {
		this.strPurchaseInfo = strPurchaseInfo;
	}

}
