/*
 * Holds one spec row (an ID, name, value and unit) that several screens share. Each obtain method
 * reads a different set of JSON keys into the same four fields and returns a new list of fresh
 * instances. The JSONArray overloads do not use the instance's own response, so any instance can
 * call them, as SupplyOrderInfoModel does with a new throwaway instance. Only the no-argument
 * obtainSupplyPublishSpecList reads this instance's result, gated on getCode() being 100.
 * Parcelable support writes the four strings in a fixed order through ParcelUtils and reads them
 * back in the same order. getSpecValue turns an empty value into "0".
 */
package com.zenvirix.miaolaimiaowang.model.supply;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zenvirix.basemoments.model.base.BaseJsonModel;

import io.rong.common.ParcelUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description:抽出属性共用</p>
 **/

public class SupplySpecInfoModel extends BaseJsonModel implements Parcelable, Serializable {
    /**
     * Defaults to "0", so parsers that never read an ID (obtainOrderInfoSpecList and
     * obtainPurchaseSpecList) leave "0" in place.
     */
    private String specId = "0";
    //规格名称
    private String specName;
    //数量
    private String specValue;
    //规格单位
    private String specUnit;
    /**
     * Parcelable requires this factory; it rebuilds each instance through the Parcel constructor
     * below.
     */
    public static final Parcelable.Creator<SupplySpecInfoModel> CREATOR = new Creator<SupplySpecInfoModel>() {
        @Override
        public SupplySpecInfoModel createFromParcel(Parcel source) {
            return new SupplySpecInfoModel(source);
        }

        @Override
        public SupplySpecInfoModel[] newArray(int size) {
            return new SupplySpecInfoModel[size];
        }
    };

    public SupplySpecInfoModel() {
    }

    /**
     * The read order here must match the write order in writeToParcel: ID, name, value, unit. If
     * the two orders differ, the fields get swapped.
     */
    public SupplySpecInfoModel(Parcel source) {
        setSpecId(ParcelUtils.readFromParcel(source));
        setSpecName(ParcelUtils.readFromParcel(source));
        setSpecValue(ParcelUtils.readFromParcel(source));
        setSpecUnit(ParcelUtils.readFromParcel(source));
    }

    public SupplySpecInfoModel(String json) {
        super(json);
    }

    /**
     * 我的订单供应方提交信息解析
     */
    public List<SupplySpecInfoModel> obtainOrderInfoSpecList(JSONArray array) {
        // A null array gives an empty list rather than null. The opt methods do not throw, so this
        // method needs no try block.
        List<SupplySpecInfoModel> list = new ArrayList<>();
        if (array != null) {
            SupplySpecInfoModel model;
            JSONObject obj;
            for (int i = 0; i < array.length(); i++) {
                obj = array.optJSONObject(i);
                model = new SupplySpecInfoModel();
                model.specName = decodeField(obj.optString("spec_name"));
                model.specValue = decodeField(obj.optString("spec_value"));
                model.specUnit = decodeField(obj.optString("unit_name"));
                list.add(model);
            }
        }
        return list;
    }

    /**
     * 供应详情供应方信息解析
     */
    public List<SupplySpecInfoModel> obtainSupplyInfoSpecList(JSONArray array) {
        // The same shape as the order parser, but with supply-detail keys. It also reads
        // supply_spec_id, so specId is filled.
        List<SupplySpecInfoModel> list = new ArrayList<>();
        if (array != null) {
            SupplySpecInfoModel model;
            JSONObject obj;
            for (int i = 0; i < array.length(); i++) {
                obj = array.optJSONObject(i);
                model = new SupplySpecInfoModel();
                model.specId = decodeField(obj.optString("supply_spec_id"));
                model.specName = decodeField(obj.optString("supply_kind_spec_name"));
                model.specValue = decodeField(obj.optString("supply_spec_value"));
                model.specUnit = decodeField(obj.optString("unit_name"));
                list.add(model);
            }
        }
        return list;
    }

    /**
     * 抢单页面解析
     */
    public List<SupplySpecInfoModel> obtainSupplyOrderSpecList(JSONArray array) {
        List<SupplySpecInfoModel> list = new ArrayList<>();
        if (array != null) {
            SupplySpecInfoModel model;
            JSONObject obj;
            for (int i = 0; i < array.length(); i++) {
                obj = array.optJSONObject(i);
                model = new SupplySpecInfoModel();
                // Keys used on the order-grabbing page; SupplyOrderInfoModel's parsing reaches
                // this method.
                model.specId = decodeField(obj.optString("supply_spec_id"));
                model.specName = decodeField(obj.optString("spec_name"));
                model.specValue = decodeField(obj.optString("spec_value"));
                model.specUnit = decodeField(obj.optString("unit_name"));
                list.add(model);
            }
        }
        return list;
    }

    /**
     * Purchase rows use the short keys name, num and unit, and specId keeps its default of "0".
     */
    public List<SupplySpecInfoModel> obtainPurchaseSpecList(JSONArray array) {
        List<SupplySpecInfoModel> list = new ArrayList<>();
        if (array != null) {
            SupplySpecInfoModel model;
            JSONObject obj;
            for (int i = 0; i < array.length(); i++) {
                obj = array.optJSONObject(i);
                model = new SupplySpecInfoModel();
                model.specName = decodeField(obj.optString("name"));
                model.specValue = decodeField(obj.optString("num"));
                model.specUnit = decodeField(obj.optString("unit"));
                list.add(model);
            }
        }
        return list;
    }

    /**
     * 规格选择
     */
    public List<SupplySpecInfoModel> obtainSupplyPublishSpecList() {
        // Always returns a list, never null: a code other than 100, or a result that is not a JSON
        // array, gives an empty list.
        if (100 == getCode()) {
            try {
                return obtainSupplyPublishSpecList(new JSONArray(result));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    /**
     * 选择属性解析
     */
    public List<SupplySpecInfoModel> obtainSupplyPublishSpecList(JSONArray array) {
        // The array must not be null, because this overload calls array.length() without checking.
        // specValue is never set, so getSpecValue returns "0" for these rows.
        List<SupplySpecInfoModel> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            SupplySpecInfoModel model = new SupplySpecInfoModel();
            model.specId = decodeField(obj.optString("sapling_kind_spec_id"));
            model.specName = decodeField(obj.optString("sapling_kind_spec_name"));
            model.specUnit = decodeField(obj.optString("unit_name"));
            list.add(model);
        }
        return list;
    }

    public String getSpecId() {
        return specId;
    }

    public void setSpecId(String specId) {
        this.specId = specId;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    /**
     * A null or empty specValue reads as "0", and "12" reads as "12". The field itself is not
     * changed.
     */
    public String getSpecValue() {
        return TextUtils.isEmpty(specValue) ? "0" : specValue;
    }

    public void setSpecValue(String specValue) {
        this.specValue = specValue;
    }

    public String getSpecUnit() {
        return specUnit;
    }

    public void setSpecUnit(String specUnit) {
        this.specUnit = specUnit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields are written through their getters, so a null or empty specValue is written as
        // "0" and comes back from the parcel as "0".
        ParcelUtils.writeToParcel(dest, getSpecId());
        ParcelUtils.writeToParcel(dest, getSpecName());
        ParcelUtils.writeToParcel(dest, getSpecValue());
        ParcelUtils.writeToParcel(dest, getSpecUnit());
    }

    @Override
    public String toString() {
        // Prints the raw fields, so specValue can show as null here even though getSpecValue
        // returns "0".
        return "SupplySpecInfoModel{" +
                "specId='" + specId + '\'' +
                ", specName='" + specName + '\'' +
                ", specValue='" + specValue + '\'' +
                ", specUnit='" + specUnit + '\'' +
                '}';
    }
}
