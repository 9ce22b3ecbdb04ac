/*
 * Turns a JSON array response into a list of sapling kinds, each with an id and a name. It exposes
 * them through CommonChooseImp so a shared chooser can show them. Only the instance that builds
 * the list holds the raw result. The items it creates use the empty constructor and are filled
 * through setters.
 */
package com.zenvirix.miaolaimiaowang.model.user;

import com.zenvirix.miaolaimiaowang.base.choose.CommonChooseImp;
import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：会员中心---苗木种类
 */
public class UserSaplingKindModel extends BaseModel implements CommonChooseImp {
	private String saplingKindId, saplingKindName;

	public UserSaplingKindModel() {
	}

	public UserSaplingKindModel(String result) {
		super(result);
	}

	/**
	 * Returns null both when getCode() isn't 100 and when the result isn't a JSON array, so
	 * callers must check for null before iterating. An empty array gives an empty list.
	 */
	public List<UserSaplingKindModel> obtainList() {
		if (getCode() == 100) {
			try {
				JSONArray array = new JSONArray(result);
				List<UserSaplingKindModel> saplingKindList = new ArrayList<UserSaplingKindModel>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.optJSONObject(i);
					UserSaplingKindModel model = new UserSaplingKindModel();
					model.setSaplingKindId(decodeField(object.optString("sapling_kind_id")));
					model.setSaplingKindName(decodeField(object.optString("sapling_kind_name")));
					saplingKindList.add(model);
				}
				return saplingKindList;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		} else {
			return null;
		}
	}

	@Override
	public String getChooseName() {
		return saplingKindName;
	}

	@Override
	public String getChooseId() {
		return saplingKindId;
	}

	public String getSaplingKindName() {
		return saplingKindName;
	}

	public void setSaplingKindName(String saplingKindName) {
		this.saplingKindName = saplingKindName;
	}

	public String getSaplingKindId() {
		return saplingKindId;
	}

	public void setSaplingKindId(String saplingKindId) {
		this.saplingKindId = saplingKindId;
	}

	/**
	 * Each kind is a leaf, so the child count is fixed at "0".
	 */
	@Override
	public String getChildCount() {
		return "0";
	}

	@Override
	public String getIsChoosed() {
		return "0";
	}

	/**
	 * Selection isn't stored on this model: the argument is discarded, which is why getIsChoosed
	 * always returns "0".
	 */
	@Override
	public void setIsChoosed(String isChoosed) {

	}
}
