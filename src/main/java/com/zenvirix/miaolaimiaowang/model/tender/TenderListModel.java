/*
 * Turns a tender list response into one model per tender, holding its id, title and add time as
 * strings. obtainTenderListModels reads the code and result from BaseModel and returns a list, an
 * empty list or null, which lets the page tell loaded, empty and failed apart.
 */
package com.zenvirix.miaolaimiaowang.model.tender;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 招标信息列表（含我收藏的招标）中的一条：招标id、标题和发布时间
 */
public class TenderListModel extends BaseModel {
    private String tenderId;
    private String tenderTitle;
    private String addTime;

    public TenderListModel() {
    }

    public TenderListModel(String json) {
        super(json);
    }

    /**
     * result为数组。100返回解析出的列表，101返回空列表，其它（含解析失败）返回null
     */
    public List<TenderListModel> obtainTenderListModels() {
        // The outcome depends only on the code: 100 parses the array, 101 gives an empty list, and
        // anything else, or a failed parse that falls through the catch, ends at null.
        if (100 == getCode()) {
            try {
                JSONArray array = new JSONArray(result);
                List<TenderListModel> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    // Each row is a new instance, so the response object itself never carries
                    // tender fields and its getters return null.
                    TenderListModel model = new TenderListModel();
                    model.tenderId = decodeField(object.optString("tender_id"));
                    model.tenderTitle = decodeField(object.optString("tender_title"));
                    model.addTime = decodeField(object.optString("add_time"));
                    list.add(model);
                }
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (101 == getCode()) {
            return new ArrayList<>();
        }
        return null;
    }

    public String getTenderId() {
        return tenderId;
    }

    public String getTenderTitle() {
        return tenderTitle;
    }

    public String getAddTime() {
        return addTime;
    }
}
