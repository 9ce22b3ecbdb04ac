/*
 * Turns a response body into a list of goods entries. Each entry holds an id, name, image, member
 * price, market price and sales count, all as strings. One instance is built from the raw JSON
 * through the BaseModel constructor. obtainList then reads the inherited result text as a JSON
 * array and fills a fresh instance for each element through the no-argument constructor. The
 * inherited response code decides whether callers get a parsed list, null or an empty list.
 */
package com.zenvirix.miaolaimiaowang.model.goods;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  商品分类下的商品
 */
public class GoodsMerchantListClassGoodsModel extends BaseModel {
    private String marketPrice;//原价
    private String saleNum;//销量
    private String memberPrice;//价格
    private String goodsImg;//商品图片
    private String goodsName;//商品名称
    private String goodsId;//商品id

    /**
     * Used by obtainList to create the per-element instances it fills.
     */
    public GoodsMerchantListClassGoodsModel() {
    }

    public GoodsMerchantListClassGoodsModel(String json) {
        super(json);
    }

    /**
     * Returns a parsed list only for code 100. Codes -1 and 100001 return null, so callers must
     * check for null. Every other code, and a result that fails to parse as a JSON array, gives an
     * empty list. For example, code 100 with result "[]" yields an empty list, the same as any
     * unlisted code.
     */
    public List<GoodsMerchantListClassGoodsModel> obtainList() {

        if (getCode() == 100) {
            try {
                List<GoodsMerchantListClassGoodsModel> list = new ArrayList<>();
                JSONArray allGoodsArray = new JSONArray(result);
                for (int i = 0; i < allGoodsArray.length(); i++) {
                    GoodsMerchantListClassGoodsModel model = new GoodsMerchantListClassGoodsModel();
                    JSONObject object = allGoodsArray.optJSONObject(i);
                    // optString yields an empty string for a missing key, and each value passes
                    // through decodeField before it is stored.
                    model.goodsId = decodeField(object.optString("goods_id"));
                    model.goodsName = decodeField(object.optString("goods_name"));
                    model.goodsImg = decodeField(object.optString("goods_img"));
                    model.memberPrice = decodeField(object.optString("member_price"));
                    model.saleNum = decodeField(object.optString("sale_num"));
                    model.marketPrice = decodeField(object.optString("market_price"));
                    list.add(model);
                }
                return list;
            } catch (JSONException e) {
                // After logging, the JSONException skips the return and falls through to the empty
                // list at the end, not to null.
                e.printStackTrace();
            }
        } else if (getCode() == -1 || getCode() == 100001) {
            return null;
        }

        return new ArrayList<>();
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsId() {
        return goodsId;
    }
}
