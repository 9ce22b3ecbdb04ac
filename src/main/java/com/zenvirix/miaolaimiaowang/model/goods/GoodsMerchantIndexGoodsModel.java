/*
 * Parses goods entries for a merchant's index page, each with id, image, name, market price,
 * member price and sales count, all kept as strings. obtainList() serves a standalone response.
 * obtainList(JSONArray) serves arrays embedded in other responses and is called by the merchant
 * index and goods detail models.
 */
package com.zenvirix.miaolaimiaowang.model.goods;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsMerchantIndexGoodsModel extends BaseModel {
    private String goodsId;
    private String goodsImg;
    private String goodsName;
    private String marketPrice;
    private String memberPrice;
    private String saleNum;

    public GoodsMerchantIndexGoodsModel(String result) {
        super(result);
    }

    public GoodsMerchantIndexGoodsModel() {
    }
    /**
     * Picks the result by response code: 100 parses result as an array, 100001 or -1 gives null,
     * and every other code gives an empty list. A JSONException under code 100 is swallowed and
     * also ends in the empty list. For example, code 100 with "[]" returns null from the overload,
     * code 100 with malformed text returns an empty list, and code 0 returns an empty list.
     */
    public List<GoodsMerchantIndexGoodsModel> obtainList() {
        if (100 == getCode()) {
            try {
                return obtainList(new JSONArray(result));
            } catch (JSONException ex) {

            }
        } else if (100001 == getCode() || -1 == getCode()) {
            return null;
        }
        return new ArrayList<>();
    }

    /**
     * Returns null rather than an empty list for a null or empty array. Otherwise it builds one
     * model per element, with each string read by optString and passed through the inherited
     * decodeField.
     */
    public List<GoodsMerchantIndexGoodsModel> obtainList(JSONArray array) {
        if (array == null || array.length() <= 0) {
            return null;
        }
        List<GoodsMerchantIndexGoodsModel> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            GoodsMerchantIndexGoodsModel model = new GoodsMerchantIndexGoodsModel();
            JSONObject object = array.optJSONObject(i);
            model.goodsId = decodeField(object.optString("goods_id"));
            model.goodsImg = decodeField(object.optString("goods_img"));
            model.goodsName = decodeField(object.optString("goods_name"));
            model.marketPrice = decodeField(object.optString("market_price"));
            model.memberPrice = decodeField(object.optString("member_price"));
            model.saleNum = decodeField(object.optString("sale_num"));
            list.add(model);
        }
        return list;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public String getGoodsId() {
        return goodsId;
    }
}
