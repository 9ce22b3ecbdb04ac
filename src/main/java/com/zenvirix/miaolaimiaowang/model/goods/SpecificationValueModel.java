/*
 * Parses specification value entries into models with id, name, thumbnail and total stock strings.
 * Each model also has a selection flag that parsing never sets.
 */
package com.zenvirix.miaolaimiaowang.model.goods;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description 规格值
 */
public class SpecificationValueModel extends BaseModel {

	private String specificationValueId;

	private String specificationValueName;

	private String thumbImg;

	private String totalStock;

	/**
	 * False on every parsed model. It changes only through setSelect, so it holds state that does
	 * not come from the JSON.
	 */
	private boolean isSelect;

	/**
	 * Reads each key through the decodeField overload that takes the JSON object and key name,
	 * rather than through optString. Null or empty input returns null, and array order is kept.
	 */
	public List<SpecificationValueModel> obtainList(JSONArray array) {
		if (array != null && array.length() > 0) {
			List<SpecificationValueModel> models = new ArrayList<>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				SpecificationValueModel model = new SpecificationValueModel();
				model.specificationValueId = decodeField(obj, "specification_value_id");
				model.specificationValueName = decodeField(obj, "specification_value_name");
				model.thumbImg = decodeField(obj, "thumb_img");
				model.totalStock = decodeField(obj, "total_stock");
				models.add(model);
			}
			return models;
		}
		return null;
	}

	public String getSpecificationValueId() {
		return specificationValueId;
	}

	public String getSpecificationValueName() {
		return specificationValueName;
	}

	public String getThumbImg() {
		return thumbImg;
	}

	public String getTotalStock() {
		return totalStock;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}
}
