/*
 * Reads fields from API response strings with org.json and turns every parse failure into a fixed
 * fallback instead of an exception: -1 for the response code and an empty string for other values.
 * getResult also Base64-decodes the value it finds, optionally after going one level into a nested
 * object. getParamInfo returns the raw value.
 */
package com.zenvirix.miaolaimiaowang.data;

import android.text.TextUtils;

import com.albetia.hhbaseutils.HHEncryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParse {


    /**
     * 获取返回码
     *
     * @param jsonStr
     * @return 如果解析失败，返回一个-1
     */
    public static int getResponceCode(String jsonStr) {
        // 默认的标签即为code时，使用这个方法.否则需要自己写
        return getResponceCode(jsonStr, "code");
    }

    /**
     * 获取返回码
     *
     * @param responceCode 返回码字段名称
     * @return 如果解析失败，返回一个-1
     */
    public static int getResponceCode(String jsonStr, String responceCode) {
        if (!TextUtils.isEmpty(jsonStr)) {
            int code;
            try {
                JSONObject object = new JSONObject(jsonStr);
                // getString also returns numeric JSON values as text, so both "code":200 and
                // "code":"200" give 200. A missing key throws JSONException and ends at -1.
                code = Integer.valueOf(object.getString(responceCode));
                return code;
            } catch (JSONException e) {

                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * 获取返回结果的Json对象（ *注意：解析之后的Json对象* ）
     *
     * @param json
     * @param key
     * @param childKey 需要从子对象中取值
     * @return 解析失败时返回空字符串
     */
    public static String getResult(String json, String key, String childKey) {
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            result = jsonObject.getString(key);
            // With no childKey, the value under key is decoded directly. Otherwise that value must
            // itself be a JSON object string, whose childKey entry is then decoded. Any failure,
            // including null json, falls through to the catch and yields "".
            if (TextUtils.isEmpty(childKey)) {
                result = HHEncryptUtils.decodeBase64(result);
            } else {
                jsonObject = new JSONObject(result);
                result = jsonObject.getString(childKey);
                result = HHEncryptUtils.decodeBase64(result);
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    //直接获取json中的值，不需要进行base64的转换解析
    public static String getParamInfo(String jsonStr, String value) {
        if (!TextUtils.isEmpty(jsonStr)) {
            String result = "";
            try {
                JSONObject object = new JSONObject(jsonStr);
                // optString gives an empty string for a missing key instead of throwing, so
                // malformed JSON is the only path into the catch.
                result = object.optString(value);
                if (TextUtils.isEmpty(result)) {
                    return "";
                } else {
                    return result;
                }
            } catch (JSONException e) {

                e.printStackTrace();
            }
        }
        return "";
    }
}
