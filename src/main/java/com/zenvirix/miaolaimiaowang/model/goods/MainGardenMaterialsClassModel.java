/*
 * Parses JSON arrays of garden-material category entries into models that hold an id, a name and a
 * thumbnail image. Two parsers fill the same three fields: one reads class keys and the other
 * reads module keys. Either kind of entry can then be shown through the same getters.
 */
package com.zenvirix.miaolaimiaowang.model.goods;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description 花园资材分类
 */
public class MainGardenMaterialsClassModel extends BaseModel {

	private String classId;

	private String className;

	private String webThumbImg;

	public String getClassId() {
		return classId;
	}

	public String getClassName() {
		return className;
	}

	public String getWebThumbImg() {
		return webThumbImg;
	}

	/**
	 * Returns null, not an empty list, when the array is null or empty, so callers must check for
	 * null. Otherwise each element yields one model, in array order.
	 */
	public List<MainGardenMaterialsClassModel> obtainList(JSONArray array) {
		if (array != null && array.length() > 0) {
			List<MainGardenMaterialsClassModel> models = new ArrayList<>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				MainGardenMaterialsClassModel model = new MainGardenMaterialsClassModel();
				model.classId = decodeField(obj.optString("class_id"));
				model.className = decodeField(obj.optString("class_name"));
				model.webThumbImg = decodeField(obj.optString("web_thumb_img"));
				models.add(model);
			}
			return models;
		}
		return null;
	}

	/**
	 * Maps module_id, module_name and module_img onto classId, className and webThumbImg, so a
	 * module entry reads like a class entry. It also returns null on null or empty input.
	 */
	public List<MainGardenMaterialsClassModel> obtainModuleList(JSONArray array) {
		if (array != null && array.length() > 0) {
			List<MainGardenMaterialsClassModel> models = new ArrayList<>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				MainGardenMaterialsClassModel model = new MainGardenMaterialsClassModel();
				model.classId = decodeField(obj.optString("module_id"));
				model.className = decodeField(obj.optString("module_name"));
				model.webThumbImg = decodeField(obj.optString("module_img"));
				models.add(model);
			}
			return models;
		}
		return null;
	}
}
