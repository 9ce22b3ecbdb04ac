/*
 * Builds the parameter maps for settings and account requests and hands them to
 * BaseDataManager.getRequestResult, returning its string response unparsed. Most methods go
 * through the private helpers at the end, which prefix the method name with the user or system
 * module path, while a few pass a full path directly. Passwords are hashed twice with 32-character
 * MD5 before sending, and feedback images travel in a separate file map.
 */
package com.zenvirix.miaolaimiaowang.base.setting;

import com.albetia.hhbaseutils.HHEncryptUtils;
import com.zenvirix.miaolaimiaowang.base.setting.model.UserFeedBackGalleryModel;
import com.zenvirix.miaolaimiaowang.data.BaseDataManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心网络请求
 */

public class SettingDataManager {

    /**
     * 修改设备状态
     *
     * @param userId
     * @param deviceToken
     * @return
     */
    public static String updateDeviceState(String userId, String deviceToken) {

        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("device_token", deviceToken);
        // device_type is always sent as "1" from this method.
        map.put("device_type", "1");
        return BaseDataManager.getRequestResult("app.system/updatedevicestate", map);
    }

    /**
     * 获取验证码
     *
     * @param userTel
     * @param operType
     * @return
     */
    public static String getPhoneCode(String userTel, String operType) {

        Map<String, String> map = new HashMap<>();
        map.put("user_tel", userTel);
        map.put("oper_type", operType);
        // Goes through the user module, giving the path app.user/getverifycodebyusertel.
        return userResult("getverifycodebyusertel", map);
    }

    /**
     * 修改手机号获取验证码
     *
     * @param userId
     * @param operType
     * @return
     */
    public static String getVerifyCodeByUserId(String userId, String operType) {

        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("oper_type", operType);
        // Unlike getPhoneCode, this code request goes to the system module and keys on user_id
        // instead of a phone number.
        return systemResult("getverifycodebyuserid", map);
    }


    /**
     * 获取帮助url
     *
     * @return
     */
    public static String getHelperUrl() {

        Map<String, String> map = new HashMap<>();
        // Sends an empty parameter map.
        return systemResult("usehelperurl", map);
    }

    /**
     * 获取说明
     *
     * @param explainID
     * @return
     */
    public static String getExplainSetting(String explainID) {
        Map<String, String> map = new HashMap<>();
        map.put("explain_id", explainID);
        return systemResult("explainsetting", map);
    }

    /**
     * 获取说明
     *
     * @param explainID
     * @return
     */
    public static String getExplainSettingUrl(String explainID) {
        Map<String, String> map = new HashMap<>();
        map.put("explain_id", explainID);
        // Takes the same explain_id as getExplainSetting but calls explainsettingurl instead of
        // explainsetting.
        return systemResult("explainsettingurl", map);
    }

    /**
     * 意见反馈
     *
     * @param content
     * @param phone
     * @param type
     * @param userId
     * @return
     */
    public static String addFeedback(String content, String phone, String type, String userId,
                                     List<UserFeedBackGalleryModel> strList) {
        Map<String, String> value = new HashMap<>();
        value.put("feed_back_content", content);
        value.put("tel_phone", phone);
        value.put("feed_back_type", type);
        value.put("user_id", userId);
        Map<String, String> files = new HashMap<>();
        // strList must not be null. Entries whose big_img is the literal "add" are skipped and the
        // rest are keyed by their list index, so [a.jpg, add, b.jpg] sends keys "0" and "2",
        // keeping the gap.
        if (strList.size() > 0) {
            for (int i = 0; i < strList.size(); i++) {
                if (!"add".equals(strList.get(i).getBig_img())) {
                    files.put(i + "", strList.get(i).getBig_img());
                }
            }
        }
        return systemResultWithFile("addfeedbackinfo", value, files);
    }

    /**
     * 获得分享到的平台
     *
     * @return
     */
    public static String getShareModel() {
        Map<String, String> params = new HashMap<String, String>();
        // Uses the full path user/usersharesoft directly rather than the app.user prefix helper.
        return BaseDataManager.getRequestResult("user/usersharesoft", params);
    }

    /**
     * 修改密码
     *
     * @param userId
     * @param oldPwd
     * @param newPwd
     * @return
     */
    public static String editLoginPwd(String userId, String oldPwd, String newPwd) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        // Each password is hashed with MD5 and the hex result is hashed again before being put in
        // the map.
        params.put("login_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(oldPwd)));
        params.put("new_login_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(newPwd)));
        // Posts to user/editloginpwd directly, not through userResult.
        return BaseDataManager.getRequestResult("user/editloginpwd", params);
    }

    /**
     * 设置支付密码
     *
     * @param userId
     * @param phoneCode
     * @param newPwd
     * @return
     */
    public static String setPayPwd(String userId, String phoneCode, String newPwd) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("verify_code", phoneCode);
        // The pay password gets the same double MD5 as editLoginPwd, while the verification code
        // is sent as entered.
        params.put("pay_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(newPwd)));
        return BaseDataManager.getRequestResult("user/editpaypwd", params);
    }

    /**
     * 邀请好友的url
     *
     * @return
     */
    public static String getShareAddress() {
        Map<String, String> map = new HashMap<>();
        return systemResult("shareaddress", map);
    }

    /**
     * 清空系统消息
     *
     * @param userId
     * @return
     */
    public static String clearAll(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        return systemResult("emptysystemusermsg", params);
    }

    /**
     * 删除单条系统消息
     *
     * @param infoId
     * @param userId
     * @return
     */
    public static String deleteSystemMsg(String infoId, String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("info_id", infoId);
        params.put("user_id", userId);
        return systemResult("delsinglesystemusermsg", params);
    }

    /**
     * 修改消息读取状态
     *
     * @param userId
     * @param infoId
     * @return
     */
    public static String updateSystemState(String userId, String infoId) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("info_id", infoId);
        return systemResult("editsystemusermsgstate", params);
    }

    /**
     * 获取消息中心列表
     *
     * @param userId
     * @param page
     * @return
     */
    public static String getSystemList(String userId, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        // page is sent as a string, and page_size is fixed at 30 records per request.
        params.put("page", "" + page);
        params.put("page_size", "30");
        return systemResult("systemlist", params);
    }


    /*********************************************************************
     *                          请求集合
     **********************************************************************/
    /**
     * 用户模块返回结果
     *
     * @param method
     * @param params
     * @return
     */
    private static String userResult(String method, Map<String, String> params) {
        // For example, method "getverifycodebyusertel" becomes the path
        // "app.user/getverifycodebyusertel".
        return BaseDataManager.getRequestResult("app.user/" + method, params);
    }

    /**
     * 系统模块返回结果
     *
     * @param method
     * @param params
     * @return
     */
    private static String systemResult(String method, Map<String, String> params) {
        return BaseDataManager.getRequestResult("app.system/" + method, params);
    }

    /**
     * 系统模块返回结果(带文件)
     *
     * @param method
     * @param params
     * @param files
     * @return
     */
    private static String systemResultWithFile(String method, Map<String, String> params, Map<String, String> files) {
        // Uses the getRequestResult overload that also takes a file map, whose keys are list
        // indices and values are the big_img strings from addFeedback.
        return BaseDataManager.getRequestResult("app.system/" + method, params, files);
    }
}
