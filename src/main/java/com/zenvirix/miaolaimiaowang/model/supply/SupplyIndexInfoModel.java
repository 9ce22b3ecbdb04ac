/*
 * Describes one supply entry in a listing (id, image, name, spec, price, unit, quantity, region,
 * publish time, distance, top flag, user level) and builds lists of them from two kinds of input.
 * The JSONArray constructor only stores the array; obtainSupplyIndexList then turns each element
 * into a model through the JSONObject constructor and parseJson. The String constructor hands a
 * raw response to the base class, and obtainList reads the base class's code and result to parse a
 * top-level array with the same key mapping. Item models and list-building models are the same
 * type, told apart only by which constructor made them.
 */
package com.zenvirix.miaolaimiaowang.model.supply;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupplyIndexInfoModel extends BaseModel {
    private String supplyId;
    private String samlingImg;
    private String saplingName;
    private String saplingAttribute;
    private String price;
    private String priceUnit;
    private String number;
    private String provinceName;
    private String cityName;
    private String districtName;
    private String publishTime;
    private String distance;
    private String isTop;
    private String userLevelID;
    /**
     * Set only by the JSONArray constructor and cleared by the first obtainSupplyIndexList call.
     */
    private JSONArray jsonArray;

    /**
     * A null or empty object leaves every field null rather than an empty string, so getters of
     * such an item return null.
     */
    private void parseJson(JSONObject json) {
        if (json != null && json.length() > 0) {
            supplyId = decodeField(json.optString("supply_id"));
            // supply_img feeds samlingImg and supply_spec feeds saplingAttribute; these field
            // names do not match their keys, so check the mapping here before renaming anything.
            samlingImg = decodeField(json.optString("supply_img"));
            saplingName = decodeField(json.optString("sapling_name"));
            saplingAttribute = decodeField(json.optString("supply_spec"));
            price = decodeField(json.optString("price"));
            priceUnit = decodeField(json.optString("unit_name"));
            number = decodeField(json.optString("number"));
            provinceName = decodeField(json.optString("province_name"));
            cityName = decodeField(json.optString("city_name"));
            districtName = decodeField(json.optString("district_name"));
            publishTime = decodeField(json.optString("add_time"));
            distance = decodeField(json.optString("distance"));
            isTop = decodeField(json.optString("is_top"));
            userLevelID = decodeField(json.optString("user_level_id"));
        }
    }

    public SupplyIndexInfoModel(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    public SupplyIndexInfoModel(JSONObject json) {
        parseJson(json);
    }

    /**
     * A null array, as optJSONArray gives for a missing key, yields an empty list. The array is
     * dropped after use, so a second call on the same holder also returns an empty list, e.g. two
     * calls on a holder of five items give five models, then zero.
     */
    public List<SupplyIndexInfoModel> obtainSupplyIndexList() {
        List<SupplyIndexInfoModel> lists = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                SupplyIndexInfoModel model = new SupplyIndexInfoModel(json);
                lists.add(model);
            }
            jsonArray = null;
        }
        return lists;
    }

    public SupplyIndexInfoModel() {
    }

    public SupplyIndexInfoModel(String json) {
        super(json);
    }

    /**
     * Three outcomes by code: 100 parses result as a JSON array into a new list; -1 or 100001
     * returns null; any other code returns an empty list. A JSONException while parsing, for
     * instance when result is not an array, is printed and also ends in the empty list, so callers
     * cannot tell a parse failure from an empty response.
     */
    public List<SupplyIndexInfoModel> obtainList() {
        if (getCode() == 100) {
            try {
                List<SupplyIndexInfoModel> models = new ArrayList<SupplyIndexInfoModel>();
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    // Fields are set directly on each new model instead of through parseJson, so a
                    // key added there must be added here too to keep both paths alike.
                    SupplyIndexInfoModel model = new SupplyIndexInfoModel();
                    JSONObject json = array.optJSONObject(i);
                    model.supplyId = decodeField(json.optString("supply_id"));
                    model.samlingImg = decodeField(json.optString("supply_img"));
                    model.saplingName = decodeField(json.optString("sapling_name"));
                    model.saplingAttribute = decodeField(json.optString("supply_spec"));
                    model.price = decodeField(json.optString("price"));
                    model.priceUnit = decodeField(json.optString("unit_name"));
                    model.number = decodeField(json.optString("number"));
                    model.provinceName = decodeField(json.optString("province_name"));
                    model.cityName = decodeField(json.optString("city_name"));
                    model.districtName = decodeField(json.optString("district_name"));
                    model.publishTime = decodeField(json.optString("add_time"));
                    model.distance = decodeField(json.optString("distance"));
                    model.isTop = decodeField(json.optString("is_top"));
                    model.userLevelID = decodeField(json.optString("user_level_id"));
                    models.add(model);
                }
                return models;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (getCode() == -1 || getCode() == 100001) {
            return null;
        }
        return new ArrayList<SupplyIndexInfoModel>();
    }

    public String getUserLevelID() {
        return userLevelID;
    }

    public void setUserLevelID(String userLevelID) {
        this.userLevelID = userLevelID;
    }

    public String getSupplyId() {
        return supplyId;
    }

    public void setSupplyId(String supplyId) {
        this.supplyId = supplyId;
    }

    public String getSamlingImg() {
        return samlingImg;
    }

    public void setSamlingImg(String samlingImg) {
        this.samlingImg = samlingImg;
    }

    public String getSaplingName() {
        return saplingName;
    }

    public void setSaplingName(String saplingName) {
        this.saplingName = saplingName;
    }

    public String getSaplingAttribute() {
        return saplingAttribute;
    }

    public void setSaplingAttribute(String saplingAttribute) {
        this.saplingAttribute = saplingAttribute;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }
}
