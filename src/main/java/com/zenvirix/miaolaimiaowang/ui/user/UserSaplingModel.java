/*
 * Holds one sapling's name, id and a string selection flag, and exposes them both through its own
 * getters and through FilterCondition's getId, getName and isChoose. The no-argument parser reads
 * the code and result that BaseModel keeps from the json constructor. The String overload parses
 * whatever array it is given and marks every item selected.
 */
package com.zenvirix.miaolaimiaowang.ui.user;

import android.text.TextUtils;

import com.zenvirix.miaolaimiaowang.imp.FilterCondition;
import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSaplingModel extends BaseModel implements FilterCondition, Serializable {

	/** 苗名称 */
	private String saplingName;
	/** 苗ID */
	private String saplingId;
	/** 是否被选中 */
	private String isSelected;

	public UserSaplingModel() {
	}

	public UserSaplingModel(String json) {
		super(json);
	}

	/**
	 * 苗列表
	 * 
	 * @return 解析得到的列表，101时为空列表，出错时为null
	 */
	public List<UserSaplingModel> obtainUserSaplingList() {
		// Code 100 parses the array, 101 means an empty list, and every other code yields null.
		// For example, a two-object array under code 100 gives a two-item list.
		switch (getCode()) {
		case 100:
			List<UserSaplingModel> list = new ArrayList<>();
			try {
				// A result that is not a JSON array throws JSONException and returns null instead
				// of a partial list.
				JSONArray array = new JSONArray(result);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.optJSONObject(i);
					UserSaplingModel model = new UserSaplingModel();
					// optString yields an empty string for a missing key before decodeField is
					// applied. isSelected is left null by this parser.
					model.saplingName = decodeField(object.optString("sapling_name"));
					model.saplingId = decodeField(object.optString("sapling_id"));
					list.add(model);
				}
				return list;
			} catch (JSONException e) {
				return null;
			}
		case 101:
			return new ArrayList<>();
		default:
			return null;
		}
	}

	/**
	 * 解析传入的数据得到苗列表，所有项都标记为选中
	 * 
	 * @param result
	 *            返回的数据
	 * 
	 * @return 解析得到的列表，数据为空或出错时为null
	 */
	public ArrayList<UserSaplingModel> obtainUserSaplingList(String result) {
		// A null or empty string returns null, the same as a parse failure. The input "[]" returns
		// an empty list instead.
		if (!TextUtils.isEmpty(result)) {
			ArrayList<UserSaplingModel> list = new ArrayList<>();
			try {
				JSONArray array = new JSONArray(result);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.optJSONObject(i);
					UserSaplingModel model = new UserSaplingModel();
					model.saplingId = decodeField(object.optString("sapling_id"));
					model.saplingName = decodeField(object.optString("sapling_name"));
					// Every item parsed here starts selected, regardless of what the JSON
					// contains.
					model.isSelected = "1";
					list.add(model);
				}
				return list;
			} catch (JSONException e) {
				return null;
			}
		}
		return null;
	}

	public String getSaplingName() {
		return saplingName;
	}

	public String getSaplingId() {
		return saplingId;
	}

	public String getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(String isSelected) {
		this.isSelected = isSelected;
	}

	@Override
	public String getId() {
		return saplingId;
	}

	@Override
	public String getName() {
		return saplingName;
	}

	@Override
	public String isChoose() {
		return isSelected;
	}
}
