/*
 * Parses the list of payment methods and exposes each one through CommonChooseImp, with the pay
 * type name as the choice label and its id as the choice id. Unlike the other list models here,
 * obtainList returns null both for any code other than 100 and for a parse failure. It returns a
 * list only on success.
 */
package com.zenvirix.miaolaimiaowang.model.purchase;

import com.zenvirix.miaolaimiaowang.base.choose.CommonChooseImp;
import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采购支付选择方式列表model类
 */
public class PurchasePayTypeModel extends BaseModel implements CommonChooseImp {
    //    pay_type_id 支付方式id
//    pay_type_name 支付方式名称
    private String payTypeId;
    private String payTypeName;

    public PurchasePayTypeModel() {
    }

    public PurchasePayTypeModel(String json) {
        super(json);
    }

    /**
     * Code 100 with result "[]" gives an empty list, while code 100001 or a malformed result gives
     * null, so callers must check for null before use.
     */
    public List<PurchasePayTypeModel> obtainList() {
        List<PurchasePayTypeModel> modelList = null;
        if (getCode() == 100) {
            try {
                JSONArray array = new JSONArray(result);
                modelList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    PurchasePayTypeModel model = new PurchasePayTypeModel();
                    model.payTypeId = decodeField(object.optString("pay_type_id"));
                    model.payTypeName = decodeField(object.optString("pay_type_name"));
                    modelList.add(model);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return modelList;
    }

    @Override
    public String getChooseName() {
        return payTypeName;
    }

    @Override
    public String getChooseId() {
        return payTypeId;
    }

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
