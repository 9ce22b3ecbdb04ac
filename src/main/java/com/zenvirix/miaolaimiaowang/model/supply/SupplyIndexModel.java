/*
 * Parses the response for a supply listing screen into an audit flag and three lists: sapling
 * kinds, plant states and supply entries. The String constructor hands the raw response to
 * BaseJsonModel, and obtainSupplyIndexModel must run before the getters return anything but null.
 */
package com.zenvirix.miaolaimiaowang.model.supply;

import com.zenvirix.basemoments.model.base.BaseJsonModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SupplyIndexModel extends BaseJsonModel {
    private String isAudit;
    private List<SupplyKindInfoModel> kindList;
    private List<SupplyPlantStatusInfoModel> plantStatusList;
    private List<SupplyIndexInfoModel> indexList;

    public SupplyIndexModel(String json) {
        super(json);
    }

    /**
     * Only code 100 is parsed. Each list comes from a holder built on one sub-array; for
     * supply_list a missing key gives an empty list. Returns this on success, and null for any
     * other code or when result is not a JSON object.
     */
    public SupplyIndexModel obtainSupplyIndexModel() {
        if (100 == getCode()) {
            try {
                JSONObject json = new JSONObject(result);
                isAudit = decodeField(json.optString("is_audit"));
                kindList = new SupplyKindInfoModel(json.optJSONArray("sapling_kind_list")).obtainSupplyKindList();
                plantStatusList = new SupplyPlantStatusInfoModel(json.optJSONArray("plant_state_list")).obtainSupplyPlantStatusList();
                indexList = new SupplyIndexInfoModel(json.optJSONArray("supply_list")).obtainSupplyIndexList();
                return this;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public String getIsAudit() {
        return isAudit;
    }

    public void setIsAudit(String isAudit) {
        this.isAudit = isAudit;
    }

    public List<SupplyKindInfoModel> getKindList() {
        return kindList;
    }

    public void setKindList(List<SupplyKindInfoModel> kindList) {
        this.kindList = kindList;
    }

    public List<SupplyPlantStatusInfoModel> getPlantStatusList() {
        return plantStatusList;
    }

    public void setPlantStatusList(List<SupplyPlantStatusInfoModel> plantStatusList) {
        this.plantStatusList = plantStatusList;
    }

    public List<SupplyIndexInfoModel> getIndexList() {
        return indexList;
    }

    public void setIndexList(List<SupplyIndexInfoModel> indexList) {
        this.indexList = indexList;
    }
}
