/*
 * Wraps the login, registration, third-party login, verification code, password reset and
 * device-state endpoints. Each method builds a fresh parameter map, posts it through
 * BaseDataManager.getRequestResult and returns the raw JSON string for the caller to read, usually
 * with JsonParse. The two methods that take a password, register and forgetPwd, send it as
 * encodeMD5_32 applied twice, so both send it in the same form. Verification codes come from
 * getPhoneCode or getVerifyCodeByUserId, and the caller passes them back in.
 */
package com.zenvirix.miaolaimiaowang.data;

import com.albetia.hhbaseutils.HHEncryptUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginDataManager {


    /***************** 用户登录注册 start *****************/

    /**
     * 登录 user/login
     *
     * @param login_name
     * @param verify_code
     * @param device_type
     * @param device_token
     * @return 接口json
     */
    public static String userLogin(String login_name, String verify_code, String device_type, String device_token) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("login_name", login_name);
        // userLogin sends a verification code, not a password. getPhoneCode's oper_type list gives
        // 1 for login.
        params.put("verify_code", verify_code);
        // device_type comes from the caller here, unlike register and thirdLogin, which always
        // send "1".
        params.put("device_type", device_type);
        params.put("device_token", device_token);
        return BaseDataManager.getRequestResult("user/login", params);
    }

    /**
     * 注册 user/regist
     *
     * @param login_name   手机号
     * @param verify_code  验证码
     * @param login_pwd    密码
     * @param device_token 设备 token
     * @return 接口json
     */
    public static String register(String login_name, String verify_code,
                                  String login_pwd, String device_token) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("login_name", login_name);
        params.put("verify_code", verify_code);
        // The second hash is applied to the first hash's output, so the server receives
        // encodeMD5_32(encodeMD5_32(login_pwd)), not the typed text.
        login_pwd = HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(login_pwd));
        params.put("login_pwd", login_pwd);
        params.put("device_type", "1");
        params.put("device_token", device_token);
        return BaseDataManager.getRequestResult("user/regist", params);
    }

    /**
     * 第三方登录 user/thirdlogin
     *
     * @param device_token 设备 token
     * @param login_type   第三方登录类型
     * @param third_code   第三方登录验证码
     * @param nick_name    第三方登录昵称
     * @param head_img     第三方登录头像
     * @param union_id     登录id|openid|uid
     * @return 接口json
     */
    public static String thirdLogin(String device_token, String login_type, String head_img, String third_code, String nick_name, String union_id) {
        // Parameters are taken in the order device_token, login_type, head_img, third_code,
        // nick_name, union_id. This differs from the order in the doc above, so callers must
        // follow the signature. Each value is still sent under its own key.
        Map<String, String> params = new HashMap<String, String>();
        params.put("login_type", login_type);
        params.put("device_token", device_token);
        params.put("device_type", "1");
        params.put("nick_name", nick_name);
        params.put("third_code", third_code);
        params.put("head_img", head_img);
        params.put("union_id", union_id);
        return BaseDataManager.getRequestResult("user/thirdlogin", params);
    }



    /**
     * 发送验证码 app.system/getverifycodebyusertel
     *
     * @param user_tel  手机号
     * @param oper_type 操作类型1：登录 2：注册 3：忘记登录密码 4：忘记支付密码
     * @description: 用于登录注册 忘记密码验证手机号是否存在忘记支付密码验证已使用短信发送接口
     * @return 返回json字符串
     */
    public static String getPhoneCode(String user_tel, String oper_type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_tel", user_tel);
        params.put("oper_type", oper_type);
        return BaseDataManager.getRequestResult("app.system/getverifycodebyusertel", params);
    }

    /**
     * @param user_id
     * @param oper_type 操作类型
     * @return 返回json字符串
     * @description: 用于更换手机号（验证旧手机号）
     */
    public static String getVerifyCodeByUserId(String user_id, String oper_type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("oper_type", oper_type);
        return BaseDataManager.getRequestResult("app.system/getverifycodebyuserid", params);
    }

    /**
     * 忘记登录密码
     *
     * @param login_name  手机号
     * @param verify_code 验证码
     * @param login_pwd   登录密码
     * @return 接口json
     */
    public static String forgetPwd(String login_name, String verify_code, String login_pwd) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("login_name", login_name);
        params.put("verify_code", verify_code);
        // Hashed exactly as in register, so a reset password reaches the server in the same
        // double-MD5 form as one set at registration.
        login_pwd = HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(login_pwd));
        params.put("login_pwd", login_pwd);
        return BaseDataManager.getRequestResult("user/findloginpwd", params);
    }


    /**
     * 更新设备状态
     * system/updatedevicestate
     *
     * @param device_token 用户设备id
     * @param device_type  设备类型 1安卓 2 Ios
     * @param member_id    用户id
     * @return 接口json
     */
    public static String updatePhoneState(String device_token, String device_type, String member_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_type", device_type);
        // member_id is sent under the key user_id, the same key getVerifyCodeByUserId uses for a
        // user's id.
        params.put("user_id", member_id);
        params.put("device_token", device_token);
        return BaseDataManager.getRequestResult("system/updatedevicestate", params);
    }

    /***************** 用户登录注册 end *****************/

}
