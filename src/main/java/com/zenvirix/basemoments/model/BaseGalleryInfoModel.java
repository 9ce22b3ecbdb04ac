/*
 * Turns gallery image JSON into models holding thumb, big and source image strings, each passed
 * through decodeField. Entry points: a result string read by obtainMomentsAlbumBgModel when
 * getCode() is 100; a JSONArray held until obtainMomentsGalleryList consumes it; a single
 * JSONObject; or a raw string given to the company or merchant gallery parsers. As an
 * HHSmallBigImageImp it exposes the three images, with the big one as the default.
 * obtainGalleryUploadImageModel copies the fields into a GalleryUploadImageModel.
 */
package com.zenvirix.basemoments.model;

import android.text.TextUtils;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.zenvirix.basemoments.model.base.BaseJsonModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 朋友圈--相册图片基本model
 */

public class BaseGalleryInfoModel extends BaseJsonModel implements HHSmallBigImageImp {

    private String thumbImg;
    private String bigImg;
    private String sourceImg;
    private String galleryId;
    /**
     * Kept only until obtainMomentsGalleryList reads it; that method then nulls it, so a second
     * call returns an empty list.
     */
    private JSONArray jsonArray;

    public BaseGalleryInfoModel() {
    }

    public BaseGalleryInfoModel(String json) {
        super(json);
    }

    public BaseGalleryInfoModel(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    /**
     * Reads only the three image keys; galleryId stays null. org.json's optString gives an empty
     * string for a missing key before decodeField sees it.
     */
    public BaseGalleryInfoModel(JSONObject object) {
        this.thumbImg = decodeField(object.optString("msg_thumb_img"));
        this.bigImg = decodeField(object.optString("msg_big_img"));
        this.sourceImg = decodeField(object.optString("msg_source_img"));
    }

    public GalleryUploadImageModel obtainGalleryUploadImageModel() {
        GalleryUploadImageModel uploadImageModel = new GalleryUploadImageModel();
        // A model never given an id passes null here, replacing the upload model's "0" default.
        uploadImageModel.setGalleryId(galleryId);
        uploadImageModel.setThumbImage(thumbImg);
        uploadImageModel.setBigImage(bigImg);
        uploadImageModel.setSourceImage(sourceImg);
        return uploadImageModel;
    }

    /**
     * Fills this object from the result and returns it, but only when getCode() is 100 and the
     * result parses as a JSON object; otherwise it returns null.
     */
    public BaseGalleryInfoModel obtainMomentsAlbumBgModel() {
        if (100 == getCode()) {
            try {
                JSONObject object = new JSONObject(result);
                this.thumbImg = decodeField(object.optString("msg_thumb_img"));
                this.bigImg = decodeField(object.optString("msg_big_img"));
                this.sourceImg = decodeField(object.optString("msg_source_img"));
                return this;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Builds one model per array element. The list is empty when no array was given or it was
     * already consumed.
     */
    public List<BaseGalleryInfoModel> obtainMomentsGalleryList() {
        List<BaseGalleryInfoModel> modelList = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                BaseGalleryInfoModel model = new BaseGalleryInfoModel(object);
                modelList.add(model);
            }
            jsonArray = null;
        }
        return modelList;
    }

    /**
     * Builds fresh models from the string without touching this one. The id comes from
     * "gallery_id" and no source image is read. Returns null for empty input or input that is not
     * a JSON array.
     */
    public ArrayList<BaseGalleryInfoModel> obtainCompanyCertGallery(String galleryResult) {
        if (!TextUtils.isEmpty(galleryResult)) {
            ArrayList<BaseGalleryInfoModel> modelList = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(galleryResult);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    BaseGalleryInfoModel model = new BaseGalleryInfoModel();
                    model.galleryId = decodeField(object.optString("gallery_id"));
                    model.thumbImg = decodeField(object.optString("thumb_img"));
                    model.bigImg = decodeField(object.optString("big_img"));
                    modelList.add(model);
                }
                return modelList;
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Same as obtainCompanyCertGallery except the id is read from "merchant_other_id".
     */
    public ArrayList<BaseGalleryInfoModel> obtainMerchantApplyGallery(String galleryResult) {
        if (!TextUtils.isEmpty(galleryResult)) {
            ArrayList<BaseGalleryInfoModel> modelList = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(galleryResult);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    BaseGalleryInfoModel model = new BaseGalleryInfoModel();
                    model.galleryId = decodeField(object.optString("merchant_other_id"));
                    model.thumbImg = decodeField(object.optString("thumb_img"));
                    model.bigImg = decodeField(object.optString("big_img"));
                    modelList.add(model);
                }
                return modelList;
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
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

    public String getSourceImg() {
        return sourceImg;
    }

    public void setSourceImg(String sourceImg) {
        this.sourceImg = sourceImg;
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
        return sourceImg;
    }

    public String getGalleryId() {
        return galleryId;
    }

    public void setGalleryId(String galleryId) {
        this.galleryId = galleryId;
    }
}
