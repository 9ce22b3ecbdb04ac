/*
 * Models a planting state and builds lists of them either from an array passed in with the filter
 * data or from the plant state list response. Both paths go through one shared parser, so entries
 * look the same whichever way they were loaded. The class implements both the filter and the
 * choose-dialog interfaces, and all selection accessors read and write the one chooseStatus field,
 * so a pick made in either place is seen by the other.
 */
package com.zenvirix.miaolaimiaowang.model.supply;

import com.zenvirix.miaolaimiaowang.base.choose.CommonChooseImp;
import com.zenvirix.miaolaimiaowang.imp.FilterCondition;
import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 苗木种植状态（地栽、容器等）：状态id和名称，用于供应筛选和发布时选择。
 * chooseStatus 为本地选中状态："1"选中，"0"未选中。
 */
public class SupplyPlantStatusInfoModel extends BaseModel implements FilterCondition, CommonChooseImp {
    private String statusId;
    private String statusName;
    /**
     * Starts as "0"; parsed entries therefore all begin unselected.
     */
    private String chooseStatus = "0";
    /**
     * Filled only by the array constructor; the JSON-string constructor leaves it null, so
     * obtainSupplyPlantStatusList on such an instance gives an empty list.
     */
    private JSONArray jsonArray;

    public SupplyPlantStatusInfoModel() {
    }

    /**
     * Used for the publish-page request, whose code and result are read later by
     * obtainSupplyPublishPlantStatusList.
     */
    public SupplyPlantStatusInfoModel(String json) {
        super(json);
    }

    /**
     * 保存数组，由 obtainSupplyPlantStatusList 解析
     */
    public SupplyPlantStatusInfoModel(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    /**
     * 解析构造时传入的数组；数组为null时返回空集合
     */
    public List<SupplyPlantStatusInfoModel> obtainSupplyPlantStatusList() {
        return parseList(jsonArray);
    }

    /**
     * result为数组（supply/plantstatelist）。100返回解析出的列表，其它（含解析失败）返回null
     */
    public List<SupplyPlantStatusInfoModel> obtainSupplyPublishPlantStatusList() {
        if (100 == getCode()) {
            try {
                // Reuses the same parser as the filter path, so the publish list and the filter
                // list produce identical entries.
                return parseList(new JSONArray(result));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Writes into new instances, never into this one, so the response object and the array it may
     * hold are left as they were.
     */
    private List<SupplyPlantStatusInfoModel> parseList(JSONArray array) {
        List<SupplyPlantStatusInfoModel> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            SupplyPlantStatusInfoModel model = new SupplyPlantStatusInfoModel();
            model.statusId = decodeField(object.optString("plant_state_id"));
            model.statusName = decodeField(object.optString("plant_state_name"));
            list.add(model);
        }
        return list;
    }

    public String getStatusId() {
        return statusId;
    }

    public String getChooseStatus() {
        return chooseStatus;
    }

    public void setChooseStatus(String chooseStatus) {
        this.chooseStatus = chooseStatus;
    }

    @Override
    public String getId() {
        return statusId;
    }

    @Override
    public String getName() {
        return statusName;
    }

    /**
     * 选中状态，同 getChooseStatus："1"表示选中
     */
    @Override
    public String isChoose() {
        return chooseStatus;
    }

    /**
     * The choose dialog's id and name are the same values that getId and getName return for the
     * filter.
     */
    @Override
    public String getChooseId() {
        return statusId;
    }

    @Override
    public String getChooseName() {
        return statusName;
    }

    /**
     * 没有下级
     */
    @Override
    public String getChildCount() {
        return "0";
    }

    /**
     * getIsChoosed, setIsChoosed, isChoose and getChooseStatus all share chooseStatus, so for
     * example setIsChoosed("1") makes isChoose() return "1" as well.
     */
    @Override
    public String getIsChoosed() {
        return chooseStatus;
    }

    @Override
    public void setIsChoosed(String isChoosed) {
        chooseStatus = isChoosed;
    }
}
