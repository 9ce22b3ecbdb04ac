/*
 * Parses transaction records (pay time, seedling name, quantity and an image list built by
 * ImageModel) either from a whole response or from an array embedded in another response. The
 * String constructor plus the no-argument obtainTransactionRecordModelList handle a whole response
 * and check its code. The JSONArray overload handles an embedded array and is the one
 * MerchantIndexModel uses. Both build each record the same way.
 */
package com.zenvirix.miaolaimiaowang.model.merchant;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 交易记录
 *
 */
public class TransactionRecordListModel extends BaseModel {
    /**
     * 交易时间
     **/
    private String payTime;
    /**
     * 产品名称
     **/
    private String saplingName;
    /**
     * 数量
     **/
    private String number;
    /***图片集合*/
    private List<ImageModel> gallery_list;

    public TransactionRecordListModel(String result) {
        super(result);
    }

    public TransactionRecordListModel() {
    }

    /**
     * Results depend on getCode(). A code of 100 parses result as a JSON array and returns one
     * model per element, or an empty list for []. A code of 101 returns an empty list. A
     * JSONException while parsing, and every other code, return null.
     */
    public List<TransactionRecordListModel> obtainTransactionRecordModelList() {
        if (100 == getCode()) {
            try {
                List<TransactionRecordListModel> transactionRecordModelList = new ArrayList<>();
                JSONArray array = new JSONArray(result);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jobData = array.optJSONObject(i);
                        TransactionRecordListModel model = new TransactionRecordListModel();
                        model.payTime = decodeField(jobData.optString("pay_time"));
                        model.saplingName = decodeField(jobData.optString("sapling_name"));
                        model.number = decodeField(jobData.optString("number"));
                        // optJSONArray hands null to ImageModel when gallery_list is absent, and
                        // whatever comes back is stored unchanged through setGallery_list.
                        model.setGallery_list(new ImageModel().obtainImageModelList(jobData.optJSONArray("gallery_list")));
                        transactionRecordModelList.add(model);
                    }
                    return transactionRecordModelList;
                } else {
                    return new ArrayList<TransactionRecordListModel>();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

        } else if (101 == getCode()) {
            return new ArrayList<TransactionRecordListModel>();
        }
        return null;
    }

    /**
     * Never returns null: a null or empty array gives an empty list, unlike
     * SupplyListModel.obtainSupplyListModels, which gives null for the same input. For example, a
     * response without transaction_record_list leaves MerchantIndexModel with an empty list here.
     */
    public List<TransactionRecordListModel> obtainTransactionRecordModelList(JSONArray array) {
        List<TransactionRecordListModel> transactionRecordModelList = new ArrayList<>();
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject jobData = array.optJSONObject(i);
                TransactionRecordListModel model = new TransactionRecordListModel();
                model.payTime = decodeField(jobData.optString("pay_time"));
                model.saplingName = decodeField(jobData.optString("sapling_name"));
                model.number = decodeField(jobData.optString("number"));
                model.setGallery_list(new ImageModel().obtainImageModelList(jobData.optJSONArray("gallery_list")));
                transactionRecordModelList.add(model);
            }
            return transactionRecordModelList;
        } else {
            return new ArrayList<TransactionRecordListModel>();
        }
    }


    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getSaplingName() {
        return saplingName;
    }

    public void setSaplingName(String saplingName) {
        this.saplingName = saplingName;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public List<ImageModel> getGallery_list() {
        return gallery_list;
    }

    public void setGallery_list(List<ImageModel> gallery_list) {
        this.gallery_list = gallery_list;
    }
}
