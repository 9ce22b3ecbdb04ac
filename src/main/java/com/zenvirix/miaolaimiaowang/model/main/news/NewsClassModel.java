/*
 * Parses the news class response held by BaseModel. The String constructor passes the raw JSON up,
 * and obtainNewsClassModels reads getCode() and result to build rows made with the no-argument
 * constructor.
 */
package com.zenvirix.miaolaimiaowang.model.main.news;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻栏目（news/newsclasslist）：栏目id和名称
 */
public class NewsClassModel extends BaseModel {
    private String newsClassId;
    private String newsClassName;

    public NewsClassModel() {
    }

    public NewsClassModel(String json) {
        super(json);
    }

    /**
     * result为栏目数组。100返回解析出的列表，其它情况返回空列表
     */
    public List<NewsClassModel> obtainNewsClassModels() {
        // Created first, so every path returns a non-null list, including a code other than 100
        // and a parse failure.
        List<NewsClassModel> list = new ArrayList<>();
        if (100 == getCode()) {
            try {
                // Only this constructor can throw JSONException here, and it does so before any
                // row is added, so a failure yields an empty list rather than a partial one.
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    NewsClassModel model = new NewsClassModel();
                    model.newsClassId = decodeField(object.optString("news_class_id"));
                    model.newsClassName = decodeField(object.optString("news_class_name"));
                    list.add(model);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public String getNewsClassId() {
        return newsClassId;
    }

    public String getNewsClassName() {
        return newsClassName;
    }
}
