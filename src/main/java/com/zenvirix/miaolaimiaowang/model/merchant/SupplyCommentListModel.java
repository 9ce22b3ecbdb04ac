/*
 * Parses a supply's review array into SupplyCommentListModel rows. For each element, in array
 * order, it decodes head_img, nick_name, add_time, comment, sapling_name and price. Price is kept
 * as the decoded string, not a number. A scratch instance calls obtainSupplyCommentListModels, and
 * the rows are read through getters.
 */
package com.zenvirix.miaolaimiaowang.model.merchant;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 供应（店铺）的一条评价：评价人、时间、内容，以及所评的苗木和价格
 */
public class SupplyCommentListModel extends BaseModel {
    private String headImg;
    private String nickName;
    private String addTime;
    private String comment;
    private String saplingName;
    private String price;

    /**
     * 数组为null或为空时返回null
     */
    public List<SupplyCommentListModel> obtainSupplyCommentListModels(JSONArray array) {
        // An empty array is treated like a missing one, so a non-null result always holds at least
        // one row. For example, [] gives null, while a one-element array gives a one-row list.
        if (array == null || array.length() == 0) {
            return null;
        }
        List<SupplyCommentListModel> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            SupplyCommentListModel model = new SupplyCommentListModel();
            model.headImg = decodeField(object.optString("head_img"));
            model.nickName = decodeField(object.optString("nick_name"));
            model.addTime = decodeField(object.optString("add_time"));
            model.comment = decodeField(object.optString("comment"));
            model.saplingName = decodeField(object.optString("sapling_name"));
            model.price = decodeField(object.optString("price"));
            list.add(model);
        }
        return list;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getComment() {
        return comment;
    }

    public String getSaplingName() {
        return saplingName;
    }

    public String getPrice() {
        return price;
    }
}
