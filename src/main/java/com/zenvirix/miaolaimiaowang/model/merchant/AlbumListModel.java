/*
 * Parses an album image array into AlbumListModel objects. The three decoded URLs are stored
 * through setters inherited from BaseGalleryInfoModel.
 */
package com.zenvirix.miaolaimiaowang.model.merchant;

import com.zenvirix.basemoments.model.BaseGalleryInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 相册图片（个人主页相册、朋友圈动态的图片）。
 * 缩略图、大图、原图及大图小图接口都来自 BaseGalleryInfoModel，这里只按 thumb_img/big_img/source_img 解析数组。
 */
public class AlbumListModel extends BaseGalleryInfoModel {

    /**
     * 数组为null时返回null
     */
    public List<AlbumListModel> obtainAlbumListModels(JSONArray array) {
        // A missing array gives null here, while TopicGallyModel and ImageModel return an empty
        // list for the same input, so callers must check before iterating.
        if (array == null) {
            return null;
        }
        List<AlbumListModel> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            AlbumListModel model = new AlbumListModel();
            model.setThumbImg(decodeField(object.optString("thumb_img")));
            model.setBigImg(decodeField(object.optString("big_img")));
            model.setSourceImg(decodeField(object.optString("source_img")));
            list.add(model);
        }
        return list;
    }
}
