/*
 * Parses a trade record's image array into ImageModel objects. It stores thumb_img, big_img and
 * source_img, each after decodeField, through setters inherited from BaseGalleryInfoModel.
 */
package com.zenvirix.miaolaimiaowang.model.merchant;

import com.zenvirix.basemoments.model.BaseGalleryInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 交易记录的图片。
 * 缩略图、大图、原图及大图小图接口都来自 BaseGalleryInfoModel，这里只按 thumb_img/big_img/source_img 解析数组。
 */
public class ImageModel extends BaseGalleryInfoModel {

    /**
     * 数组为null时返回空集合
     */
    public List<ImageModel> obtainImageModelList(JSONArray array) {
        if (array == null) {
            // A fresh empty list is returned, so callers can iterate without a null check; an
            // empty array also yields an empty list.
            return new ArrayList<>();
        }
        List<ImageModel> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            ImageModel model = new ImageModel();
            model.setThumbImg(decodeField(object.optString("thumb_img")));
            model.setBigImg(decodeField(object.optString("big_img")));
            model.setSourceImg(decodeField(object.optString("source_img")));
            list.add(model);
        }
        return list;
    }
}
