/*
 * Models a nursery stock category for the supply filter and builds the list of categories from an
 * array passed in at construction. Parsed entries implement FilterCondition, so shared filter code
 * reads the id, name and selection through that interface, while the filter screen changes the
 * selection with setChooseStatus.
 */
package com.zenvirix.miaolaimiaowang.model.supply;

import com.zenvirix.miaolaimiaowang.imp.FilterCondition;
import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 供应筛选中的苗木分类：分类id和名称。
 * chooseStatus 为本地选中状态："1"选中，"0"未选中。
 */
public class SupplyKindInfoModel extends BaseModel implements FilterCondition {
    private String kindId;
    private String kindName;
    /**
     * Starts as "0", so every parsed category begins unselected until the filter sets it.
     */
    private String chooseStatus = "0";
    /**
     * Set only by the array constructor; with the no-argument constructor it stays null and
     * obtainSupplyKindList returns an empty list.
     */
    private JSONArray jsonArray;

    public SupplyKindInfoModel() {
    }

    /**
     * 保存数组，由 obtainSupplyKindList 解析
     */
    public SupplyKindInfoModel(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    /**
     * 解析构造时传入的数组；数组为null时返回空集合
     */
    public List<SupplyKindInfoModel> obtainSupplyKindList() {
        return parseList(jsonArray);
    }

    private List<SupplyKindInfoModel> parseList(JSONArray array) {
        List<SupplyKindInfoModel> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            // Parsed entries are new instances whose own jsonArray is null and whose chooseStatus
            // is "0", so selecting one leaves the others unchanged.
            SupplyKindInfoModel model = new SupplyKindInfoModel();
            model.kindId = decodeField(object.optString("sapling_kind_id"));
            model.kindName = decodeField(object.optString("sapling_kind_name"));
            list.add(model);
        }
        return list;
    }

    public String getKindId() {
        return kindId;
    }

    public String getChooseStatus() {
        return chooseStatus;
    }

    public void setChooseStatus(String chooseStatus) {
        this.chooseStatus = chooseStatus;
    }

    /**
     * The interface id and name map straight onto the category id and name, so filter code needs
     * no type-specific handling.
     */
    @Override
    public String getId() {
        return kindId;
    }

    @Override
    public String getName() {
        return kindName;
    }

    /**
     * 选中状态，同 getChooseStatus："1"表示选中
     */
    @Override
    public String isChoose() {
        return chooseStatus;
    }
}
