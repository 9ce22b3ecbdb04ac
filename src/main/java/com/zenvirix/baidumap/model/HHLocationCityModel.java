/*
 * Parses a server city list and orders the cities into letter groups. obtainAreaList builds a
 * fresh model for each array element and runs every field through decodeField. getSection gives
 * the group key, and compareTo orders by that key. Sorting the returned list therefore gives the
 * grouped order that the section decoration and the index bar expect.
 */
package com.zenvirix.baidumap.model;

import android.text.TextUtils;

import com.zenvirix.basemoments.model.base.BaseJsonModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市选择列表中的一个城市：地区id、名称和首字母。按首字母排序，首字母就是它所在的分组。
 */
public class HHLocationCityModel extends BaseJsonModel implements Serializable, Comparable<HHLocationCityModel> {
    private String regionId;
    private String regionName;
    private String initialLetter;

    public HHLocationCityModel() {
    }

    public HHLocationCityModel(String json) {
        super(json);
    }

    /**
     * result为地区数组（region_id、region_name、initial_letter）。
     * 100返回解析出的列表，其它情况返回空列表；返回的列表可以排序和插入
     */
    public List<HHLocationCityModel> obtainAreaList() {
        List<HHLocationCityModel> list = new ArrayList<>();
        // Any other code yields an empty list, never null.
        if (100 == getCode()) {
            try {
                // Only this constructor throws JSONException here, so a malformed result also
                // leaves the list empty.
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    HHLocationCityModel model = new HHLocationCityModel();
                    model.regionId = decodeField(object.optString("region_id"));
                    model.regionName = decodeField(object.optString("region_name"));
                    model.initialLetter = decodeField(object.optString("initial_letter"));
                    list.add(model);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 分组名：首字母（大写），没有首字母的归到"#"；“当前城市”等自定义分组原样返回
     */
    public String getSection() {
        // A null or empty letter falls into "#"; otherwise the letter is upper-cased, e.g. "b"
        // becomes "B".
        return TextUtils.isEmpty(initialLetter) ? "#" : initialLetter.toUpperCase();
    }

    /**
     * 按分组名排序，"#"排在最后
     */
    @Override
    public int compareTo(HHLocationCityModel other) {
        String a = getSection();
        String b = other.getSection();
        // Equal sections compare as 0, so a stable sort keeps the server order inside each group.
        if (a.equals(b)) {
            return 0;
        }
        // "#" against "A" returns 1, which pushes "#" after every letter group; two letters
        // compare alphabetically, so "A" comes before "B".
        if ("#".equals(a)) {
            return 1;
        }
        if ("#".equals(b)) {
            return -1;
        }
        return a.compareTo(b);
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }
}
