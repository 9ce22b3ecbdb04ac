/*
 * Turns a JSON array of gallery entries into a list of models, each holding an entry's id and
 * image value, both passed through the base class's decodeField.
 */
package com.zenvirix.miaolaimiaowang.model.purchase;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 报价详情模式类
 */
public class PurchaseOfferDetailsGalleryModel extends BaseModel {
    /**
     * Read from "offer_gallery_id"; obtainList sets the fields directly on the new per-element
     * instances, so the instance it is called on stays unfilled.
     */
    private String offerGalleryId;
    private String bigImg;

    public List<PurchaseOfferDetailsGalleryModel> obtainList(JSONArray array) {
        List<PurchaseOfferDetailsGalleryModel> modelList = new ArrayList<>();
        // A null or empty array yields an empty, non-null list, so callers can iterate without a
        // null check.
        if (array == null || array.length() == 0) {
            return modelList;
        }
        //遍历集合
        for (int i = 0; i < array.length(); i++) {
            PurchaseOfferDetailsGalleryModel model = new PurchaseOfferDetailsGalleryModel();
            JSONObject object = array.optJSONObject(i);
            model.offerGalleryId = decodeField(object.optString("offer_gallery_id"));
            model.bigImg = decodeField(object.optString("big_img"));
            modelList.add(model);
        }
        return modelList;
    }

    public String getOfferGalleryId() {
        return offerGalleryId;
    }

    public String getBigImg() {
        return bigImg;
    }
}
