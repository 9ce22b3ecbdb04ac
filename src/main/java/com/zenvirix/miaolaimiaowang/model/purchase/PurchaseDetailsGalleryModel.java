/*
 * Turns a JSON array of gallery entries from a purchase detail response into a list of image
 * models, each holding a gallery id and an image address.
 */
package com.zenvirix.miaolaimiaowang.model.purchase;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 采购详情的图片列表
 */

public class PurchaseDetailsGalleryModel extends BaseModel {
    private String galleryId;
    private String bigImg;

    /**
     * Reads nothing from this instance, so it is called on a throwaway object. It builds one model
     * per array element, in array order, and runs both values through decodeField; an empty array
     * gives an empty list.
     */
    public  List<PurchaseDetailsGalleryModel> obtainList(JSONArray jsonArray){
        List<PurchaseDetailsGalleryModel> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.optJSONObject(i);
            PurchaseDetailsGalleryModel model = new PurchaseDetailsGalleryModel();
            model.galleryId = decodeField(obj.optString("gallery_id"));
            model.bigImg = decodeField(obj.optString("big_img"));
            list.add(model);
        }
        return list;
    }

    public String getGalleryId() {
        return galleryId;
    }

    public String getBigImg() {
        return bigImg;
    }
}
