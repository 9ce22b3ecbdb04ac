/*
 * Returns the app's version name by passing the application-wide context to the HHAppUtils helper.
 */
package com.zenvirix.miaolaimiaowang.utils;

import com.albetia.hhbaseutils.HHAppUtils;
import com.zenvirix.miaolaimiaowang.base.AlbetiaApplication;

public class AppUtils {
    /**
     * 获取版本名称
     *
     * @return 版本
     */
    public static String getVerName() {
        return HHAppUtils.getVerName(AlbetiaApplication.getMyApplicationContext());
    }
}
