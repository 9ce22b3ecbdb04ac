/*
 * Holds one gallery image of a supply listing, read from the supply_gallery_id, big_img and
 * thumb_img keys and passed through decodeField. A throwaway instance from the no-argument
 * constructor turns a JSON array into a list of these, and obtainUploadImageInfoModel copies one
 * into a GalleryUploadImageModel. The image-interface getters expose only two stored URLs: the
 * thumbnail, and the big image, which also serves as the default and source image.
 */
package com.zenvirix.miaolaimiaowang.model.supply;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.zenvirix.basemoments.model.GalleryUploadImageModel;
import com.zenvirix.basemoments.model.base.BaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupplyGalleryInfoModel extends BaseModel implements HHSmallBigImageImp {
    private String galleryId;
    private String bigImg;
    private String thumbImg;

    /**
     * optString yields an empty string for a missing key, so decodeField never receives null from
     * here.
     */
    private void parseJson(JSONObject json) {
        galleryId = decodeField(json.optString("supply_gallery_id"));
        bigImg = decodeField(json.optString("big_img"));
        thumbImg = decodeField(json.optString("thumb_img"));
    }

    public SupplyGalleryInfoModel() {
    }

    public SupplyGalleryInfoModel(JSONObject json) {
        parseJson(json);
    }

    /**
     * Uses no state of this instance. A null or empty array gives an empty list, never null, and
     * each element becomes one model in array order, e.g. a three-element array gives three
     * models.
     */
    public ArrayList<SupplyGalleryInfoModel> obtainSupplyInfoGalleryList(JSONArray array) {
        ArrayList<SupplyGalleryInfoModel> galleryModels = new ArrayList<>();
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                SupplyGalleryInfoModel supplyGalleryInfoModel = new SupplyGalleryInfoModel(json);
                galleryModels.add(supplyGalleryInfoModel);
            }
        }
        return galleryModels;
    }

    public GalleryUploadImageModel obtainUploadImageInfoModel() {
        GalleryUploadImageModel m = new GalleryUploadImageModel();
        m.setGalleryId(galleryId);
        m.setBigImage(bigImg);
        // There is no separate source field, so the big image doubles as the source image.
        m.setSourceImage(bigImg);
        m.setThumbImage(thumbImg);
        return m;
    }

    public String getGalleryId() {
        return galleryId;
    }

    public void setGalleryId(String galleryId) {
        this.galleryId = galleryId;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public String getBigImg() {
        return bigImg;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    @Override
    public String getDefaultImage() {
        return bigImg;
    }

    @Override
    public String getThumbImage() {
        return thumbImg;
    }

    @Override
    public String getBigImage() {
        return bigImg;
    }

    @Override
    public String getSourceImage() {
        return bigImg;
    }
}
