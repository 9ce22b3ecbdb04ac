/*
 * Turns a JSON array of saplings into models, each holding a name, kind id, kind name, unit name
 * and a spec list built by SupplySpecInfoModel. obtainList() checks the response code, parses
 * result as an array and hands it to obtainList(JSONArray). That overload does the per-element
 * work and can also be called directly with an array taken from another response.
 */
package com.zenvirix.miaolaimiaowang.model.purchase;

import com.zenvirix.miaolaimiaowang.model.BaseModel;
import com.zenvirix.miaolaimiaowang.model.supply.SupplySpecInfoModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 寻苗时苗木搜索的实体类
 *
 * */

public class PurchaseSearchNurseryModel extends BaseModel implements Serializable {

    /** 苗木名字 */
    private String saplingName;
    /** 苗木类型ID */
    private String saplingKindId;
    /** 苗木类型名称 */
    private String saplingKindName;
    /** 单位名称 */
    private String unitName;
    /** 规格列表 */
    private List<SupplySpecInfoModel> saplingKindSpecList;

    public PurchaseSearchNurseryModel(String result) {
        super(result);
    }

    public PurchaseSearchNurseryModel() {
    }

    /**
     * Any exception while parsing, including one raised while building a spec list, is swallowed
     * and gives an empty list, as does any code other than 100. With code 100 and an empty array,
     * the overload below returns null and that null is passed straight back.
     */
    public List<PurchaseSearchNurseryModel> obtainList() {
        if (getCode() == 100) {
            try {
                return obtainList(new JSONArray(result));
            } catch (Exception e) {
            }
        }
        return new ArrayList<>();
    }

    /**
     * Does not check the response code. Returns null for a null or zero-length array, otherwise
     * one model per element in array order.
     */
    public List<PurchaseSearchNurseryModel> obtainList(JSONArray array) {
        if (array != null && array.length() > 0) {
            List<PurchaseSearchNurseryModel> list = new ArrayList<>();
            for (int index = 0, len = array.length(); index < len; index++) {
                JSONObject object = array.optJSONObject(index);
                PurchaseSearchNurseryModel model = new PurchaseSearchNurseryModel();
                model.setSaplingName(decodeField(object.optString("sapling_name")));
                model.setSaplingKindId(decodeField(object.optString("sapling_kind_id")));
                model.setSaplingKindName(decodeField(object.optString("sapling_kind_name")));
                model.setUnitName(decodeField(object.optString("unit_name")));
                // optJSONArray yields null when the key is missing or is not an array, and that
                // value is passed on unchanged to obtainSupplyPublishSpecList.
                model.setSaplingKindSpecList(new SupplySpecInfoModel().obtainSupplyPublishSpecList(object.optJSONArray
                        ("sapling_kind_spec_list")));
                list.add(model);
            }
            return list;
        }
        return null;
    }

    public void setSaplingName(String saplingName) {
        this.saplingName = saplingName;
    }

    public void setSaplingKindId(String saplingKindId) {
        this.saplingKindId = saplingKindId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setSaplingKindName(String saplingKindName) {
        this.saplingKindName = saplingKindName;
    }

    public void setSaplingKindSpecList(List<SupplySpecInfoModel> saplingKindSpecList) {
        this.saplingKindSpecList = saplingKindSpecList;
    }

    public String getSaplingName() {
        return saplingName;
    }

    public String getSaplingKindId() {
        return saplingKindId;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getSaplingKindName() {
        return saplingKindName;
    }

    public List<SupplySpecInfoModel> getSaplingKindSpecList() {
        return saplingKindSpecList;
    }
}
