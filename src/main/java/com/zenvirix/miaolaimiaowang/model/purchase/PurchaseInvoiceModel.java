/*
 * Parses a list response of invoice types into models that a shared chooser can show through
 * CommonChooseImp, with invoiceName as the label and invoiceId as the value.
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
 * 发票类型
 */

public class PurchaseInvoiceModel extends BaseModel implements CommonChooseImp{
    private String invoiceId;
    private String invoiceName;

    public PurchaseInvoiceModel() {

    }

    public PurchaseInvoiceModel(String result) {
        super(result);
    }

    /**
     * Gives the parsed list when getCode() is 100 and result is a JSON array. It gives null both
     * for any other code and, after printing the stack trace, when result cannot be parsed. Each
     * element becomes a new model holding the decoded invoice_id and invoice_name.
     */
    public  List<PurchaseInvoiceModel> obtainList(){
        if (getCode() == 100){
            try {
                JSONArray jsonArray = new JSONArray(result);
                List<PurchaseInvoiceModel> list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject  obj = jsonArray.optJSONObject(i);
                    PurchaseInvoiceModel purchaseInvoiceModel = new PurchaseInvoiceModel();
                    purchaseInvoiceModel.invoiceId = decodeField(obj.optString("invoice_id"));
                    purchaseInvoiceModel.invoiceName = decodeField(obj.optString("invoice_name"));
                    list.add(purchaseInvoiceModel);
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
        return invoiceName;
    }

    @Override
    public String getChooseId() {
        return invoiceId;
    }

    /**
     * Invoice types are flat, so the child count is always "0".
     */
    @Override
    public String getChildCount() {
        return "0";
    }

    /**
     * No selection state is stored: this always reports "0", and setIsChoosed below ignores its
     * argument.
     */
    @Override
    public String getIsChoosed() {
        return "0";
    }

    @Override
    public void setIsChoosed(String state) {

    }
}
