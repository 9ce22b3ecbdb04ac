/*
 * Builds the parameters for the splash, wallet and payment endpoints and passes each set to
 * BaseDataManager.getRequestResult. That method adds the version field and posts to the path under
 * ConstantParam.IP. Every method returns the raw response string for the caller to parse, for
 * example with JsonParse.
 */
package com.zenvirix.miaolaimiaowang.data;

import com.albetia.hhbaseutils.HHEncryptUtils;

import java.util.HashMap;
import java.util.Map;

public class BaseAppDataManager {

    /***************** 系统  start *****************/

    /**
     * 启动页图片
     * @return
     *  user/startpageinfo
     */
    public static String getSplashImage() {
        Map<String, String> params = new HashMap<String, String>();
        // The timestamp and device type are fixed rather than taken from the caller, so every call
        // sends timestamp "0" and device type "1".
        params.put("timestamp", "0");
        params.put("device_type", "1");
        return BaseDataManager.getRequestResult("user/startpageinfo", params);
    }

    /***************** 系统  end *****************/


    /***************** 提现start *****************/

    /**
     * 钱包信息
     * @return
     *  user/walletinfo
     */
    public static String getUserFees(String user_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        return BaseDataManager.getRequestResult("user/walletinfo", params);
    }


    /***************** 提现end *****************/

    /********************* 支付  start *********************/

    /**
     * 支付接口
     * @param order_sn 订单编号
     * @param type 订单类型
     * @param pay_type 支付类型
     * @param pay_pwd 支付密码
     * @return
     */
    public static String hybridpaycashier(String order_sn, String type, String pay_type, String pay_pwd) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_sn", order_sn);
        // The caller's type argument goes out under the key pay_mark, not type.
        params.put("pay_mark", type);
        params.put("pay_type", pay_type);
        // Only when pay_type is "1" is the password replaced by encodeMD5_32 applied twice. For
        // any other pay type it is sent unchanged.
        if ("1".equals(pay_type)) {//1 用户余额winxin微信 alipay支付宝....
            pay_pwd = HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(pay_pwd));
        }
        params.put("pay_pwd", pay_pwd);
        return BaseDataManager.getRequestResult("pay/hybridpaycashier", params);
    }

    /********************* 支付  end *********************/

}
