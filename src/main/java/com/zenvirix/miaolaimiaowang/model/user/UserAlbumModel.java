/*
 * Holds one album image: its big and thumbnail URLs, time, user and album id. It also parses a
 * JSON array of such images. Through HHSmallBigImageImp the same objects feed image viewers. The
 * big image serves as both the big and the source image, and the thumbnail as both the thumb and
 * the default image.
 */
package com.zenvirix.miaolaimiaowang.model.user;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAlbumModel extends BaseModel implements HHSmallBigImageImp {
    private String addTime;
    private String bigImg;
    private String thumbImg;
    private String userId;
    private String albumId;

    /**
     * Takes the JSON text as an argument instead of using BaseModel's result, and checks no code.
     * The receiving instance is used only to reach decodeField, which is why callers write new
     * UserAlbumModel().obtainUserAlbumList(...).
     */
    public ArrayList<UserAlbumModel> obtainUserAlbumList(String resultJsonString) {
        ArrayList<UserAlbumModel> list = new ArrayList<>();
        try {
            // An empty or non-array string throws here, so the method returns null. For example, a
            // group whose list key is missing passes an empty string and gets null back, not an
            // empty list.
            JSONArray array = new JSONArray(resultJsonString);
            for (int i = 0; i < array.length(); i++) {
                // Each element must be a JSON object for the optString calls below to work.
                JSONObject object = array.optJSONObject(i);
                UserAlbumModel model = new UserAlbumModel();
                model.addTime = decodeField(object.optString("add_time"));
                model.bigImg = decodeField(object.optString("big_img"));
                model.thumbImg = decodeField(object.optString("thumb_img"));
                model.userId = decodeField(object.optString("user_id"));
                model.albumId = decodeField(object.optString("album_id"));
                list.add(model);
            }
            return list;
        } catch (JSONException e) {
        }
        // Reached only after the empty catch swallows a JSONException.
        return null;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getBigImg() {
        return bigImg;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public String getUserId() {
        return userId;
    }

    public String getAlbumId() {
        return albumId;
    }

    @Override
    public String getThumbImage() {
        return thumbImg;
    }

    @Override
    public String getBigImage() {
        return bigImg;
    }

    /**
     * Same value as getBigImage; no separate original-size URL is stored.
     */
    @Override
    public String getSourceImage() {
        return bigImg;
    }

    /**
     * Falls back to the thumbnail, the smaller of the two stored URLs.
     */
    @Override
    public String getDefaultImage() {
        return thumbImg;
    }
}
