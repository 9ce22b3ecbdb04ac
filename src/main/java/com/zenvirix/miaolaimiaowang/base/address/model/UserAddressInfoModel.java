/*
 * Models one delivery address and fills it from server JSON in three ways. obtainAddressInfo()
 * parses the base model's result as a single object into this instance.
 * obtainAddressInfo(JSONObject) copies fields into this instance from an object that has already
 * been parsed. obtainAddressList() builds a new model for each array element. All three read the
 * same twelve keys and pass each value through decodeField; the list adapter reads the results
 * through the getters.
 */
package com.zenvirix.miaolaimiaowang.base.address.model;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址信息的主类
 */
public class UserAddressInfoModel extends BaseModel implements Serializable {
	/**
	 * Field initializers run for both constructors, so addressId is "0" on every instance until a
	 * parse or setter replaces it; the other fields start null.
	 */
	private String addressDetails,province_name,province_id,city_name,city_id,district_name,
			district_id,telphone,is_default,addressId = "0",user_id,consignee;
	public UserAddressInfoModel(){
	}
	public UserAddressInfoModel(String modelJson) {
		super(modelJson);
	}
	
	public UserAddressInfoModel obtainAddressInfo() {
		// Returns this only when the code is 100 and result parses as a JSON object; otherwise it
		// returns null. Only the JSONObject constructor can throw, so a parse failure leaves every
		// field unchanged.
		if (100 == getCode()) {
			JSONObject mJsonObject;
			try {
				mJsonObject = new JSONObject(result);
                // The key is "address_detail" in the singular, and it fills addressDetails; the
                // other fields take keys that match their names.
                addressId = decodeField(mJsonObject.optString("address_id"));
                addressDetails = decodeField(mJsonObject.optString("address_detail"));
                province_id = decodeField(mJsonObject.optString("province_id"));
                province_name = decodeField(mJsonObject.optString("province_name"));
                city_id = decodeField(mJsonObject.optString("city_id"));
                city_name = decodeField(mJsonObject.optString("city_name"));
                district_id = decodeField(mJsonObject.optString("district_id"));
                district_name = decodeField(mJsonObject.optString("district_name"));
                user_id = decodeField(mJsonObject.optString("user_id"));
                consignee = decodeField(mJsonObject.optString("consignee"));
                telphone = decodeField(mJsonObject.optString("telphone"));
                is_default = decodeField(mJsonObject.optString("is_default"));
				return this;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public UserAddressInfoModel obtainAddressInfo(JSONObject jsonObject){
		// A null or empty object leaves every field unchanged, so a fresh model keeps addressId
		// "0". The method still returns this, unlike the overload above, which returns null on
		// failure. In a non-empty object a missing key overwrites its field with decodeField of an
		// empty string.
		if (jsonObject!=null&&jsonObject.length() > 0) {
			addressId = decodeField(jsonObject.optString("address_id"));
			addressDetails = decodeField(jsonObject.optString("address_detail"));
			province_id = decodeField(jsonObject.optString("province_id"));
			province_name = decodeField(jsonObject.optString("province_name"));
			city_id = decodeField(jsonObject.optString("city_id"));
			city_name = decodeField(jsonObject.optString("city_name"));
			district_id = decodeField(jsonObject.optString("district_id"));
			district_name = decodeField(jsonObject.optString("district_name"));
			user_id = decodeField(jsonObject.optString("user_id"));
			consignee = decodeField(jsonObject.optString("consignee"));
			telphone = decodeField(jsonObject.optString("telphone"));
			is_default = decodeField(jsonObject.optString("is_default"));
		}
		return this;
	}
	public List<UserAddressInfoModel> obtainAddressList() {
		// Uses the same rule as the region list: code 100 gives the parsed list, code 101 gives an
		// empty list, and anything else or an unparsable array gives null.
		if (100 == getCode()) {
			List<UserAddressInfoModel> mList = new ArrayList<>();
			JSONArray mJsonArray;
			try {
				mJsonArray = new JSONArray(result);
				for (int i = 0; i < mJsonArray.length(); i++) {
					JSONObject mJsonObject = mJsonArray.optJSONObject(i);
					// Each element gets a fresh model, so this instance's own fields are never
					// touched; only the returned list carries the parsed addresses.
					UserAddressInfoModel mModel = new UserAddressInfoModel();
					mModel.addressId = decodeField(mJsonObject.optString("address_id"));
					mModel.addressDetails = decodeField(mJsonObject.optString("address_detail"));
					mModel.province_id = decodeField(mJsonObject.optString("province_id"));
					mModel.province_name = decodeField(mJsonObject.optString("province_name"));
					mModel.city_id = decodeField(mJsonObject.optString("city_id"));
					mModel.city_name = decodeField(mJsonObject.optString("city_name"));
					mModel.district_id = decodeField(mJsonObject.optString("district_id"));
					mModel.district_name = decodeField(mJsonObject.optString("district_name"));
					mModel.user_id = decodeField(mJsonObject.optString("user_id"));
                    mModel.consignee = decodeField(mJsonObject.optString("consignee"));
					mModel.telphone = decodeField(mJsonObject.optString("telphone"));
					mModel.is_default = decodeField(mJsonObject.optString("is_default"));
					mList.add(mModel);
				}
				return mList;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (101 == getCode()) {
			return new ArrayList<>();
		}
		return null;
	}

	/**
	 * The list adapter compares this value with "1" to draw the default marker, so it must be
	 * non-null before a row is bound.
	 */
	public String getIs_default() {
		return is_default;
	}

	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public String getDistrict_name() {
		return district_name;
	}

	public void setDistrict_name(String district_name) {
		this.district_name = district_name;
	}

	public String getDistrict_id() {
		return district_id;
	}

	public void setDistrict_id(String district_id) {
		this.district_id = district_id;
	}

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}



	public String getAddressDetails() {
		return addressDetails;
	}

	public void setAddressDetails(String addressDetails) {
		this.addressDetails = addressDetails;
	}

	/**
	 * 收货地址的id
	 */

	public String getId() {
		// This getter and getAddressId read the same field, so both return "0" until an address_id
		// is parsed or set.
		return addressId;
	}

	/**
	 * This setter and setAddressId write the same field, so a change through either one shows in
	 * both getters.
	 */
	public void setId(String addressId) {
		this.addressId = addressId;
	}

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}
}
