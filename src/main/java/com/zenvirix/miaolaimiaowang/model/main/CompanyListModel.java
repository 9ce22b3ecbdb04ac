/*
 * Parses recommended companies from a JSON array into CompanyListModel rows, decoding user_id,
 * head_img, nursery_name, province_name and city_name for each element. A scratch instance calls
 * obtainCompanyListModels, and the returned rows are read through getters only.
 */
package com.zenvirix.miaolaimiaowang.model.main;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页推荐的认证企业（苗圃）：用户id、头像、苗圃名称和所在省市
 */
public class CompanyListModel extends BaseModel {
    private String userId;
    private String headImg;
    private String nurseryName;
    private String provinceName;
    private String cityName;

    /**
     * 数组为null时返回null（首页仍显示，列表为空），否则返回解析出的列表
     */
    public List<CompanyListModel> obtainCompanyListModels(JSONArray array) {
        // Unlike several list parsers here, a missing array gives null, not an empty list, so
        // callers must check for null before iterating.
        if (array == null) {
            return null;
        }
        List<CompanyListModel> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // One row per element in array order, so an empty array gives an empty, non-null list.
            JSONObject object = array.optJSONObject(i);
            CompanyListModel model = new CompanyListModel();
            model.userId = decodeField(object.optString("user_id"));
            model.headImg = decodeField(object.optString("head_img"));
            model.nurseryName = decodeField(object.optString("nursery_name"));
            model.provinceName = decodeField(object.optString("province_name"));
            model.cityName = decodeField(object.optString("city_name"));
            list.add(model);
        }
        return list;
    }

    public String getUserId() {
        return userId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNurseryName() {
        return nurseryName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }
}
