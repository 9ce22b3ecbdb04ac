/*
 * Parses the response for a user's price offers into one model per offer, holding stock name,
 * unit, time, shipping flag, state code and name, quantity, unit price, total price, user id and
 * offer id. Create it with the response text, then call obtainList. The parsed models expose only
 * getters for these fields, so they cannot be changed after they are built.
 */
package com.zenvirix.miaolaimiaowang.model.purchase;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//报价

public class PurchaseMyOfferModel extends BaseModel{


    private String saplingName;//苗木名称
    private String unit;//单位
    private String addTime;//报价时间
    private String isShip;//是否航运
    /**
     * offerState is the raw state value and offerStateName is its display text. Both come from the
     * response and are not checked against each other.
     */
    private String offerState;//报价状态
    private String number;//数量
    /**
     * unitPrice, number and totalPrice stay as strings, and totalPrice is read from the response
     * rather than computed from unitPrice and number.
     */
    private String unitPrice;//单价
    private String userId;
    private String offerId;
    private String offerStateName;
    private String totalPrice;//总价


    public PurchaseMyOfferModel(){

    }
    public PurchaseMyOfferModel(String result) {
        super(result);
    }
    /**
     * Returns the parsed list when getCode() is 100, null when it is 100001 or -1, and an empty
     * list for any other code. If the code is 100 but result is not a JSON array, the stack trace
     * is printed and control falls through to the empty list, so the caller sees the same result
     * as for an unknown code. An empty array also gives an empty list.
     */
    public  List<PurchaseMyOfferModel> obtainList(){
        if (getCode() == 100){
            try {
                JSONArray jsonArray = new JSONArray(result);
                List<PurchaseMyOfferModel> mList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject  obj = jsonArray.optJSONObject(i);
                    PurchaseMyOfferModel purchaseMyOfferModel = new PurchaseMyOfferModel();
                    purchaseMyOfferModel.saplingName = decodeField(obj.optString("sapling_name"));
                    purchaseMyOfferModel.unit = decodeField(obj.optString("unit"));
                    purchaseMyOfferModel.addTime = decodeField(obj.optString("add_time"));
                    purchaseMyOfferModel.isShip = decodeField(obj.optString("is_ship"));
                    purchaseMyOfferModel.offerState = decodeField(obj.optString("offer_state"));
                    purchaseMyOfferModel.number = decodeField(obj.optString("number"));
                    purchaseMyOfferModel.unitPrice = decodeField(obj.optString("unit_price"));
                    purchaseMyOfferModel.userId = decodeField(obj.optString("user_id"));
                    purchaseMyOfferModel.offerId = decodeField(obj.optString("offer_id"));
                    purchaseMyOfferModel.offerStateName = decodeField(obj.optString("offer_state_name"));
                    purchaseMyOfferModel.totalPrice = decodeField(obj.optString("total_price"));
                    mList.add(purchaseMyOfferModel);
                }
                return mList;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (getCode() == 100001 || getCode() == -1){
            return null;

        }
        return new ArrayList<>();
    }

    public String getSaplingName() {
        return saplingName;
    }

    public String getUnit() {
        return unit;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getIsShip() {
        return isShip;
    }

    public String getOfferState() {
        return offerState;
    }

    public String getNumber() {
        return number;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getUserId() {
        return userId;
    }

    public String getOfferId() {
        return offerId;
    }

    public String getOfferStateName() {
        return offerStateName;
    }

    public String getTotalPrice() {
        return totalPrice;
    }
}
