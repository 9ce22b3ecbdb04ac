/*
 * Builds a user's avatar URL by joining a fixed base path, a folder named after the user id, a
 * Base64 form of that name and the "_64.jpg" suffix.
 */
package com.zenvirix.basemoments.utils;

import com.albetia.hhbaseutils.HHEncryptUtils;
import com.albetia.hhbaseutils.HHLog;

public class ImageUtils {
    /**
     * 用户头像
     */
    private static String IP_USER_HEAD = "http://img.example/app/userhead/";

    public static String getUserHead64(String user_id) {
        StringBuilder builder = new StringBuilder();
        // For user id 42 the name is "hh_42", used as the folder and, Base64-encoded, as the file
        // stem.
        String nameStr = "hh_" + user_id;
        builder.append(IP_USER_HEAD).append(nameStr).append("/").append(HHEncryptUtils.encodeBase64(nameStr)).append("_64.jpg");
        // The current time as the query value makes every returned URL differ, so caches do not
        // reuse an earlier image.
        builder.append("?v=").append(System.currentTimeMillis());
        HHLog.i("ImageUtils", "getUserHead64==" + builder.toString());
        return builder.toString();
    }
}
