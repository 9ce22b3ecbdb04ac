/*
 * Parses a moment's praise array into PariseListModel rows that hold only a decoded nick_name, one
 * row per element in array order.
 */
package com.zenvirix.miaolaimiaowang.model.merchant;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 朋友圈动态的点赞人
 */
public class PariseListModel extends BaseModel {
    private String nickName;

    /**
     * 数组为null时返回null
     */
    public List<PariseListModel> obtainPariseListModels(JSONArray array) {
        // An empty array still returns an empty list, so callers can tell a missing array (null)
        // from one with no entries.
        if (array == null) {
            return null;
        }
        List<PariseListModel> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            PariseListModel model = new PariseListModel();
            model.nickName = decodeField(object.optString("nick_name"));
            list.add(model);
        }
        return list;
    }

    public String getNickName() {
        return nickName;
    }
}
