/*
 * Parses a merchant index response into the merchant header and its goods list, passing the
 * "merchant_info" object and the "goods_list" array to their own model classes.
 */
package com.zenvirix.miaolaimiaowang.model.goods;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.List;

import org.json.JSONObject;

/**
 * @Description: 商户首页的Model
 */
public class GoodsMerchantIndexModel extends BaseModel {
    private GoodsMerchantIndexMerchantModel merchantInfo;
    private List<GoodsMerchantIndexGoodsModel> goodsList;

    public GoodsMerchantIndexModel(String result) {
        super(result);
    }

    /**
     * Returns this only for code 100 with a result that is a JSON object; any other code or a
     * parse exception gives null. Even after a successful parse, merchantInfo is null when
     * "merchant_info" is absent, and goodsList is null when "goods_list" is absent or empty.
     */
    public GoodsMerchantIndexModel obtainModel() {
        if (100 == getCode()) {
            try {
                JSONObject object = new JSONObject(result);
                merchantInfo = new GoodsMerchantIndexMerchantModel().obtainModel(object.optJSONObject("merchant_info"));
                goodsList = new GoodsMerchantIndexGoodsModel().obtainList(object.optJSONArray("goods_list"));
            } catch (Exception ex) {
                return null;
            }
            return this;
        }
        return null;
    }

    public GoodsMerchantIndexMerchantModel getMerchantInfo() {
        return merchantInfo;
    }

    public List<GoodsMerchantIndexGoodsModel> getGoodsList() {
        return goodsList;
    }
}
