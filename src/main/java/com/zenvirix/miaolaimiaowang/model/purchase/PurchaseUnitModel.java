/*
 * Parses a JSON array of units into models and exposes each one through CommonChooseImp, with the
 * unit name and id serving as the choice's name and id. obtainList returns a list only for code
 * 100 and a body that parses as an array; any other code, or a JSONException, gives null.
 */
package com.zenvirix.miaolaimiaowang.model.purchase;

import com.zenvirix.miaolaimiaowang.base.choose.CommonChooseImp;
import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseUnitModel extends BaseModel implements CommonChooseImp {

    private String unitId;
    private String unitName;

    public PurchaseUnitModel(String result) {
        super(result);
    }

    /**
     * Used for each element in obtainList.
     */
    public PurchaseUnitModel() {
    }

    public List<PurchaseUnitModel> obtainList() {
        if (getCode() == 100) {
            try {
                JSONArray array = new JSONArray(result);
                List<PurchaseUnitModel> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    PurchaseUnitModel model = new PurchaseUnitModel();
                    model.unitId = decodeField(object.optString("unit_id"));
                    model.unitName = decodeField(object.optString("unit_name"));
                    list.add(model);
                }
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public String getChooseName() {
        return unitName;
    }

    @Override
    public String getChooseId() {
        return unitId;
    }

    /**
     * This method and getIsChoosed return fixed values, and setIsChoosed stores nothing, so choice
     * state is not kept on this model.
     */
    @Override
    public String getChildCount() {
        return "0";
    }

    @Override
    public String getIsChoosed() {
        return "0";
    }

    @Override
    public void setIsChoosed(String isChoosed) {

    }
}
