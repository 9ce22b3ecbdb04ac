/*
 * Parses a JSON array of specifications, each with an id, a name and a nested list of values. The
 * nested specification_value_list array is handed to SpecificationValueModel.obtainList.
 */
package com.zenvirix.miaolaimiaowang.model.goods;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description 规格
 */
public class SpecificationModel extends BaseModel {

	private String specificationId;

	private String specificationName;

	private List<SpecificationValueModel> specificationValueList;

	/**
	 * Returns an empty list for null or empty input, unlike the sibling parsers that return null,
	 * so the outer list needs no null check. The nested specificationValueList is still null when
	 * its array is missing or empty.
	 */
	public List<SpecificationModel> obtainList(JSONArray array) {
		if (array != null && array.length() > 0) {
			List<SpecificationModel> models = new ArrayList<>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				SpecificationModel model = new SpecificationModel();
				model.specificationId = decodeField(obj.optString("specification_id"));
				model.specificationName = decodeField(obj.optString("specification_name"));
				model.specificationValueList = new SpecificationValueModel()
						.obtainList(obj.optJSONArray("specification_value_list"));
				models.add(model);
			}
			return models;
		}
		return new ArrayList<>();
	}

	public String getSpecificationId() {
		return specificationId;
	}

	public String getSpecificationName() {
		return specificationName;
	}

	public List<SpecificationValueModel> getSpecificationValueList() {
		return specificationValueList;
	}
}
