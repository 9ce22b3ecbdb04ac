/*
 * Reads a JSON array of attached phone numbers from a response and returns them as strings. Each
 * mobile_num passes through HHEncryptUtils.decodeBase64 before it is added. The parsed list is
 * returned to the caller and not stored on the object.
 */
package com.zenvirix.miaolaimiaowang.model.user;

import com.albetia.hhbaseutils.HHEncryptUtils;
import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class UserAttachPhoneModel extends BaseModel {
    /**
     * Assigned only through setAttachPhoneList; obtainUserInfoModel does not fill it.
     */
    ArrayList<String> attachPhoneList;

    public ArrayList<String> getAttachPhoneList() {
        return attachPhoneList;
    }

    public void setAttachPhoneList(ArrayList<String> attachPhoneList) {
        this.attachPhoneList = attachPhoneList;
    }

    public UserAttachPhoneModel() {
    }

    public UserAttachPhoneModel(String jsonResult) {
        super(jsonResult);
    }

    /**
     * Code 100 gives the numbers in array order, 101 gives an empty list, and any other code or a
     * parse failure gives null.
     */
    public ArrayList<String> obtainUserInfoModel() {
        if (getCode() == 100) {
            ArrayList<String> list = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    // getJSONObject and getString throw when an element is not an object or lacks
                    // mobile_num. A single bad entry therefore makes the whole method return null,
                    // not a shorter list.
                    list.add(HHEncryptUtils.decodeBase64(array.getJSONObject(i).getString("mobile_num")));
                }
                return list;
            } catch (JSONException e) {
            }
        } else if (getCode() == 101) {
            // A fresh mutable list for code 101.
            return new ArrayList<>();
        }
        return null;
    }
}
