/*
 * Turns a JSON array of sapling kinds into a list of models, each with a name and an id. Through
 * FilterCondition the same objects serve as filter options. Their getId and getName return the
 * kind id and name, and their chosen state is fixed.
 */
package com.zenvirix.miaolaimiaowang.model.user;

import com.zenvirix.miaolaimiaowang.imp.FilterCondition;
import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 苗木种类
 */
public class SaplingKindModel extends BaseModel implements FilterCondition, Serializable {

    /**
     * Assigned only by obtainSaplingKindModelList, on the new list entries.
     */
    private String saplingKindName;

    private String saplingKindId;


    public SaplingKindModel() {
    }


    public SaplingKindModel(String jsonResult) {
        super(jsonResult);
    }

    /**
     * Code 100 gives one model per array element, in order, 101 gives an empty list, and any other
     * code or a parse failure gives null. The method never changes this instance; it only reads
     * result and code from it.
     */
    public List<SaplingKindModel> obtainSaplingKindModelList() {
        if (getCode() == 100) {
            List<SaplingKindModel> list = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    // Each element must be a JSON object for the optString calls below to work.
                    JSONObject object = array.optJSONObject(i);
                    // Entries are built with the no-argument constructor, so they carry no raw
                    // text or code of their own.
                    SaplingKindModel model = new SaplingKindModel();
                    model.saplingKindName = decodeField(object.optString("sapling_kind_name"));
                    model.saplingKindId = decodeField(object.optString("sapling_kind_id"));
                    list.add(model);
                }
                return list;
            } catch (JSONException e) {
            }
        } else if (101 == getCode()) {
            // A fresh mutable list, so callers may add to it.
            return new ArrayList<>();
        }
        return null;
    }

    public String getSaplingKindName() {
        return saplingKindName;
    }

    public String getSaplingKindId() {
        return saplingKindId;
    }

    @Override
    public String getId() {
        return saplingKindId;
    }

    @Override
    public String getName() {
        return saplingKindName;
    }

    /**
     * Always "0", so every kind starts out unchosen as a filter option, whatever the data says.
     */
    @Override
    public String isChoose() {
        return "0";
    }
}
