/*
 * Builds WeChat OAuth GET URLs on ConstantParam.WX_IP and returns the raw response text from
 * HHWebDataUtils. getToken exchanges an authorization code; its reply supplies the token and
 * openId that getUserInfo then takes.
 */
package com.zenvirix.miaolaimiaowang.base.thirdlogin;

import com.albetia.hhbaseutils.HHWebDataUtils;
import com.zenvirix.miaolaimiaowang.constant.ConstantParam;

public class OtherLoginDataManager {

    /**
     * wx获取token
     */
    public static String getToken(String code) {
        // The code is concatenated without URL encoding, so it must already be URL-safe.
        return HHWebDataUtils.sendGetRequest(ConstantParam.WX_IP + "sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code=" + code + "&grant_type=authorization_code");
    }


    /**
     * wx获取用户信息
     */
    public static String getUserInfo(String token, String openId) {
        // Both parameters are expected to come from the JSON returned by getToken.
        return HHWebDataUtils.sendGetRequest(ConstantParam.WX_IP + "sns/userinfo?access_token=" + token + "&openid=" + openId);
    }


}
