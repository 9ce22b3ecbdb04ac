/*
 * Parses the goods array attached to a collected shop into MerchantCollectListGoodsModel rows,
 * each holding a decoded goods_id and goods_img. A scratch instance calls obtainList, and the rows
 * are read through getters only.
 */
package com.zenvirix.miaolaimiaowang.model.merchant;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收藏的店铺下展示的商品：商品id和图片
 */
public class MerchantCollectListGoodsModel extends BaseModel {
    private String goodsId;
    private String goodsImg;

    /**
     * 数组为null时返回空集合
     */
    public List<MerchantCollectListGoodsModel> obtainList(JSONArray array) {
        // Created before the null check, so a shop without a goods array still yields an empty,
        // non-null list.
        List<MerchantCollectListGoodsModel> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            MerchantCollectListGoodsModel model = new MerchantCollectListGoodsModel();
            model.goodsId = decodeField(object.optString("goods_id"));
            model.goodsImg = decodeField(object.optString("goods_img"));
            list.add(model);
        }
        return list;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsImg() {
        return goodsImg;
    }
}
