/*
 * Groups album images by time. Each element of the response array becomes one model holding its
 * add_time and the image list that UserAlbumModel parses from that element's list value. The outer
 * code check decides between a parsed list, an empty list and null.
 */
package com.zenvirix.miaolaimiaowang.model.user;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户的相册
 */
public class UserAlbumTimeModel extends BaseModel {
    private String addTime;
    private ArrayList<UserAlbumModel> list;


    public UserAlbumTimeModel() {
    }

    public UserAlbumTimeModel(String jsonResult) {
        super(jsonResult);
    }

    /**
     * Code 100 gives one group per array element, 101 gives an empty list, and any other code or a
     * parse failure gives null.
     */
    public List<UserAlbumTimeModel> obtainUserAlbumTimeList() {
        if (getCode() == 100) {
            List<UserAlbumTimeModel> list = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(result);

                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    UserAlbumTimeModel albumTimeModel = new UserAlbumTimeModel();
                    albumTimeModel.addTime = decodeField(object.optString("add_time"));
                    // The nested list arrives as JSON text through optString and is parsed again.
                    // A missing or malformed list makes this group's list null while the outer
                    // parse still succeeds.
                    albumTimeModel.list = new UserAlbumModel().obtainUserAlbumList(object.optString("list"));
                    list.add(albumTimeModel);
                }
                // Returns a new list; this instance's own list field is not touched.
                return list;
            } catch (JSONException e) {
            }
        } else if (getCode() == 101) {
            return new ArrayList<>();
        }
        return null;
    }

    public String getAddTime() {
        return addTime;
    }

    public ArrayList<UserAlbumModel> getList() {
        return list;
    }


}
