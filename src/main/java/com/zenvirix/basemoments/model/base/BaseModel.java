package com.zenvirix.basemoments.model.base;

import com.albetia.hhbaseutils.HHEncryptUtils;

import org.json.JSONObject;

/**
 * 所有model的基础类
 *
 */
public abstract class BaseModel<T> {



    //******************************************************库的使用*************************************************************/
    /**
     * 加密过的字符串解密
     *
     * @param text 需要解密的字符串
     * @return 解密的字符串
     */
    protected String decodeField(String text) {
        return HHEncryptUtils.decodeBase64(text);
    }

    /**
     * 加密过的字符串解密
     *
     * @param jsonObject json数据
     * @param key        需要解密的key
     * @return 解密的字符串
     */
    protected String decodeField(JSONObject jsonObject, String key) {
        // jsonObject must not be null. A missing key is passed on to decoding as an empty string.
        return HHEncryptUtils.decodeBase64(jsonObject.optString(key));
    }

    protected boolean isEmpty(JSONObject jsonObject) {
        // A null object and an object with no keys both count as empty.
        return null == jsonObject || jsonObject.length() == 0;
    }
}
