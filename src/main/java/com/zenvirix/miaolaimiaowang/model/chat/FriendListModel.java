/*
 * Parses the friend list response into items and orders them by group letter. The JSON constructor
 * holds the whole response, and obtainFriendListModels builds one fresh item per array element.
 * getFirstLetter and compareTo let callers sort and group those items.
 */
package com.zenvirix.miaolaimiaowang.model.chat;

import android.text.TextUtils;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友（聊天用户）列表的一项。按首字母排序，首字母相同的归在同一分组下
 */
public class FriendListModel extends BaseModel implements Comparable<FriendListModel> {
    private String userId;
    private String nickName;
    private String headImg;
    private String initialLetter;

    public FriendListModel() {
    }

    public FriendListModel(String json) {
        super(json);
    }

    /**
     * result为数组。100返回解析出的列表（可修改，可排序），101返回空列表，其它（含解析失败）返回null
     */
    public List<FriendListModel> obtainFriendListModels() {
        // Code 100 parses result, 101 means no friends, and a parse failure falls through to null.
        if (100 == getCode()) {
            try {
                JSONArray array = new JSONArray(result);
                List<FriendListModel> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    FriendListModel model = new FriendListModel();
                    model.userId = decodeField(object.optString("user_id"));
                    model.nickName = decodeField(object.optString("nick_name"));
                    model.headImg = decodeField(object.optString("head_img"));
                    model.initialLetter = decodeField(object.optString("initial_letter"));
                    list.add(model);
                }
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (101 == getCode()) {
            return new ArrayList<>();
        }
        return null;
    }

    /**
     * 分组名：首字母（大写），没有首字母的归到"#"
     */
    public String getFirstLetter() {
        // For example, initial_letter "b" gives "B", and an empty value gives "#".
        return TextUtils.isEmpty(initialLetter) ? "#" : initialLetter.toUpperCase();
    }

    /**
     * 按分组名排序，"#"排在最后
     */
    @Override
    public int compareTo(FriendListModel other) {
        String a = getFirstLetter();
        String b = other.getFirstLetter();
        // Items in the same group compare equal, so a stable sort such as Collections.sort keeps
        // their original order.
        if (a.equals(b)) {
            return 0;
        }
        // Needed because plain String order puts "#" before "A"; with these checks "#" comes after
        // every letter.
        if ("#".equals(a)) {
            return 1;
        }
        if ("#".equals(b)) {
            return -1;
        }
        // Otherwise plain string order applies, so "B" comes before "C".
        return a.compareTo(b);
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImg() {
        return headImg;
    }
}
