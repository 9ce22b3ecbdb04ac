/*
 * Parses an image array into TopicGallyModel objects. Each of the three URLs is passed through
 * decodeField and stored through setters inherited from BaseGalleryInfoModel. TopicInfoModel and
 * TopicListModel call this on their gallery_list arrays.
 */
package com.zenvirix.miaolaimiaowang.model.community.topic;

import com.zenvirix.basemoments.model.BaseGalleryInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 帖子、回答、商品等的图片：缩略图、大图、原图。
 * 字段和大图小图接口都来自 BaseGalleryInfoModel，这里只加上按 thumb_img/big_img/source_img 解析列表。
 */
public class TopicGallyModel extends BaseGalleryInfoModel {

    /**
     * 解析图片数组；数组为null时返回空集合
     */
    public List<TopicGallyModel> obtainTopicGallyModels(JSONArray array) {
        List<TopicGallyModel> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            // Elements that are not JSON objects are skipped, so the result can be shorter than
            // the array. For example, a three-element array with one plain string yields two
            // models.
            if (object == null) {
                continue;
            }
            TopicGallyModel model = new TopicGallyModel();
            model.setThumbImg(decodeField(object.optString("thumb_img")));
            model.setBigImg(decodeField(object.optString("big_img")));
            model.setSourceImg(decodeField(object.optString("source_img")));
            list.add(model);
        }
        return list;
    }
}
