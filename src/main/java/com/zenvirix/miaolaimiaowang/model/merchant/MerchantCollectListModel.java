/*
 * Turns a response holding a JSON array of merchants into one model per merchant. Each model has a
 * name, logo and id, plus a goods list parsed by MerchantCollectListGoodsModel. The String
 * constructor keeps the response for obtainList, and the no-argument constructor builds the
 * per-merchant items.
 */
package com.zenvirix.miaolaimiaowang.model.merchant;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchantCollectListModel extends BaseModel {
    private String merchantName;
    private String merchantLogo;
    private String merchantId;
    public List<MerchantCollectListGoodsModel> goodsList;

    public MerchantCollectListModel() {
    }

    public MerchantCollectListModel(String result) {
        super(result);
    }

    /**
     * The outcome depends on getCode(). A code of 100 parses result into a list, which is empty
     * for []. A code of 100001 or -1 returns null, and any other code returns an empty list. A
     * JSONException while parsing is printed and also falls through to the empty list, so null
     * comes back only for those two codes.
     */
    public List<MerchantCollectListModel> obtainList() {
        if (100 == getCode()) {
            try {
                List<MerchantCollectListModel> list = new ArrayList<>();
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    MerchantCollectListModel model = new MerchantCollectListModel();
                    JSONObject jobData = array.optJSONObject(i);
                    model.merchantName = decodeField(jobData.optString("merchant_name"));
                    model.merchantLogo = decodeField(jobData.optString("merchant_logo"));
                    model.merchantId = decodeField(jobData.optString("merchant_id"));
                    model.goodsList = new MerchantCollectListGoodsModel().obtainList(jobData.optJSONArray("goods_list"));
                    list.add(model);
                }
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (100001 == getCode() || -1 == getCode()) {
            return null;
        }
        return new ArrayList<MerchantCollectListModel>();
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantLogo() {
        return merchantLogo;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public List<MerchantCollectListGoodsModel> getGoodsList() {
        return goodsList;
    }
}
