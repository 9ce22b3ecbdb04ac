/*
 * Parses the list of offer classes into models that a shared chooser can show through
 * CommonChooseImp, labelled by offerClassName and identified by offerClassId.
 */
package com.zenvirix.miaolaimiaowang.model.purchase;

import com.zenvirix.miaolaimiaowang.base.choose.CommonChooseImp;
import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//报价分类

public class PurchaseOfferClasslModel extends BaseModel implements CommonChooseImp{

    private String offerClassId;
    private String offerClassName;

    public PurchaseOfferClasslModel() {

    }

    public PurchaseOfferClasslModel(String result) {
        super(result);
    }

    /**
     * Returns the list only when getCode() is 100 and result parses as a JSON array. Any other
     * code gives null, and so does a parse failure after its stack trace is printed, so callers
     * must check for null rather than for an empty list. An empty array gives an empty list.
     */
    public  List<PurchaseOfferClasslModel> obtainList(){
        if (getCode() == 100){
            try {
                JSONArray jsonArray = new JSONArray(result);
                List<PurchaseOfferClasslModel> list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject  obj = jsonArray.optJSONObject(i);
                    PurchaseOfferClasslModel purchaseModel = new PurchaseOfferClasslModel();
                    purchaseModel.offerClassId = decodeField(obj.optString("offer_class_id"));
                    purchaseModel.offerClassName = decodeField(obj.optString("offer_class_name"));
                    list.add(purchaseModel);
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
        return offerClassName;
    }

    @Override
    public String getChooseId() {
        return offerClassId;
    }

    /**
     * Offer classes have no sub-levels here, so the count is always "0".
     */
    @Override
    public String getChildCount() {
        return "0";
    }

    /**
     * Always "0", and setIsChoosed discards what it receives, so a selection is never kept on the
     * model.
     */
    @Override
    public String getIsChoosed() {
        return "0";
    }

    @Override
    public void setIsChoosed(String state) {

    }
}
