/*
 * Parses a recommended-supply list from a JSON array response. obtainList is called on the
 * instance built from the response string. It creates one fresh instance per array element with
 * the no-argument constructor and writes each field directly from its JSON key through
 * decodeField. The result has three shapes: a filled list for code 100, null for code -1 or
 * 100001, and an empty list for any other code or when parsing fails. Unlike the other supply
 * models, it extends BaseModel.
 */
package com.zenvirix.miaolaimiaowang.model.supply;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description:推荐Model</p>
 **/

public class SupplyRecommendModel extends BaseModel {
    /**
     * The ID of the supply entry, read from supply_id.
     */
    private String supplyId;
    //苗木Img
    private String samlingImg;
    //苗木名称
    private String saplingName;
    //苗木属性
    private String saplingAttribute;
    //供应价钱
    private String price;
    //价钱单位
    private String priceUnit;
    // 可供应数量
    private String number;
    //省份
    private String provinceName;
    //城市
    private String cityName;
    //区域
    private String districtName;
    //时间
    private String publishTime;
    //距离
    private String distance;
    //是否置顶
    private String isTop;

    /**
     * Used by obtainList for each row, so row instances carry no response string or code of their
     * own.
     */
    public SupplyRecommendModel() {
    }

    /**
     * Passes the whole response to BaseModel, which supplies getCode() and result to obtainList.
     */
    public SupplyRecommendModel(String json) {
        super(json);
    }

    /**
     * For example, code 100 with a result holding two objects gives a list of two models, code
     * 100001 gives null, and code 200 gives an empty list. A JSONException in the 100 branch also
     * ends in an empty list, not null, and any rows already parsed are dropped.
     */
    public List<SupplyRecommendModel> obtainList() {
        if (getCode() == 100) {
            try {
                List<SupplyRecommendModel> list = new ArrayList<>();
                // result must hold a JSON array here; a JSON object or other text throws
                // JSONException and leads to the empty-list return below.
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    SupplyRecommendModel model = new SupplyRecommendModel();
                    // Each array element is expected to be a JSON object, because its keys are
                    // read straight after.
                    JSONObject obj = array.optJSONObject(i);
                    model.supplyId = decodeField(obj.optString("supply_id"));
                    model.samlingImg = decodeField(obj.optString("supply_img"));
                    model.saplingName = decodeField(obj.optString("sapling_name"));
                    // The JSON keys do not match the field names: supply_spec fills
                    // saplingAttribute, supply_img fills samlingImg, and add_time fills
                    // publishTime.
                    model.saplingAttribute = decodeField(obj.optString("supply_spec"));
                    model.price = decodeField(obj.optString("price"));
                    model.priceUnit = decodeField(obj.optString("unit_name"));
                    model.number = decodeField(obj.optString("number"));
                    model.provinceName = decodeField(obj.optString("province_name"));
                    model.cityName = decodeField(obj.optString("city_name"));
                    model.districtName = decodeField(obj.optString("district_name"));
                    model.publishTime = decodeField(obj.optString("add_time"));
                    // distance and is_top are kept as the raw decoded strings, with no numeric or
                    // boolean parsing.
                    model.distance = decodeField(obj.optString("distance"));
                    model.isTop = decodeField(obj.optString("is_top"));
                    list.add(model);
                }
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (getCode() == -1 || getCode() == 100001) {
            // Only these two codes give null, so callers can tell them apart from an ordinary
            // empty result.
            return null;
        }
        // Reached for every other code and after a caught JSONException.
        return new ArrayList<>();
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
