package standin;

import java.util.LinkedHashMap;
import java.util.Map;

/** Server stand-in: accounts: codes, login, register, passwords, third-party login and WeChat's sign-in server. */
final class AccountApi {
    private AccountApi() {
    }

    static void register(StandInServer server) {
        // 短信验证码：为手机号生成验证码，留在状态里
        server.register("app.system/getverifycodebyusertel", (request, store) -> {
            String phone = request.get("user_tel");
            if (phone.isEmpty()) {
                return Reply.fail("请输入手机号");
            }
            // 注册要求手机号未注册，找回登录密码要求已注册
            String type = request.get("oper_type");
            if ("1".equals(type) && store.find("user", "login_name", phone) != null) {
                return Reply.fail("该手机号已注册");
            }
            if ("3".equals(type) && store.find("user", "login_name", phone) == null) {
                return Reply.fail("该手机号未注册");
            }
            store.issueCode(phone);
            return Reply.ok("验证码已发送", "");
        });
        // 验证码登录：新手机号登录时建立账号
        server.register("user/login", (request, store) -> {
            String phone = request.get("login_name");
            if (!checkCode(store, phone, request.get("verify_code"))) {
                return Reply.fail("验证码错误");
            }
            Map<String, Object> user = store.find("user", "login_name", phone);
            if (user == null) {
                user = newUser(store, phone);
            }
            return Reply.ok("登录成功", loginInfo(user));
        });
        // 注册：手机号、验证码、密码（客户端已两次MD5）
        server.register("user/regist", (request, store) -> {
            String phone = request.get("login_name");
            if (!checkCode(store, phone, request.get("verify_code"))) {
                return Reply.fail("验证码错误");
            }
            if (store.find("user", "login_name", phone) != null) {
                return Reply.fail("该手机号已注册");
            }
            newUser(store, phone).put("login_pwd", request.get("login_pwd"));
            return Reply.ok("注册成功", "");
        });
        // 忘记登录密码：凭手机验证码重设
        server.register("user/findloginpwd", (request, store) -> {
            String phone = request.get("login_name");
            if (!checkCode(store, phone, request.get("verify_code"))) {
                return Reply.fail("验证码错误");
            }
            Map<String, Object> user = store.find("user", "login_name", phone);
            if (user == null) {
                return Reply.fail("该手机号未注册");
            }
            user.put("login_pwd", request.get("login_pwd"));
            return Reply.ok("密码重置成功", "");
        });
        // 第三方登录：login_type 1为QQ（以openid即third_code认人），2为微信（以union_id认人，另记openid）。
        // 已绑定手机号的账号直接登录；微信新用户答1000，须先绑定手机号；QQ新用户先建无手机号的账号，由客户端去绑定
        server.register("user/thirdlogin", (request, store) -> {
            boolean qq = "1".equals(request.get("login_type"));
            String column = qq ? "qq_open_id" : "wx_union_id";
            String id = request.get(qq ? "third_code" : "union_id");
            if (id.isEmpty()) {
                return Reply.fail("登录失败");
            }
            Map<String, Object> user = store.find("user", column, id);
            if (user == null && !qq) {
                return Reply.of(1000, "请绑定手机号", "");
            }
            if (user == null) {
                user = new LinkedHashMap<>();
                user.put("login_name", "");
                user.put("nick_name", request.get("nick_name"));
                user.put("head_img", request.get("head_img"));
                user.put("login_pwd", "");
                user.put(column, id);
                user.put("is_bind_qq", "1");
                store.insert("user", "user_id", user);
            }
            if (!qq) {
                user.put("wx_open_id", request.get("third_code"));
            }
            return Reply.ok("登录成功", loginInfo(user));
        });
        // 微信的登录服务（ConstantParam.WX_IP，同属这个替身），答微信自己的格式：微信账号记在表wx_account里
        // （code, openid, unionid, access_token, nickname, headimgurl），code是微信客户端交给应用的那个。
        // 用code换access_token、openid和unionid
        server.register("sns/oauth2/access_token", (request, store) -> {
            // Unlike WeChat's endpoint, this one neither needs nor checks appid, secret or
            // grant_type. The code is not used up, so it can be exchanged again, and no
            // refresh_token comes back.
            Map<String, Object> account = store.find("wx_account", "code", request.get("code"));
            if (account == null) {
                return weChatError(40029, "invalid code");
            }
            Map<String, Object> token = Store.pick(account, "access_token", "openid", "unionid");
            token.put("expires_in", 7200);
            token.put("scope", "snsapi_userinfo");
            return token;
        });
        // 凭access_token和openid取微信用户信息
        server.register("sns/userinfo", (request, store) -> {
            Map<String, Object> account = store.find("wx_account", "openid", request.get("openid"));
            if (account == null || !request.get("access_token").equals(account.get("access_token"))) {
                return weChatError(40014, "invalid access_token");
            }
            // WeChat's userinfo also returns province, city, country and privilege, and none of
            // these come back here.
            return Store.pick(account, "openid", "nickname", "sex", "headimgurl", "unionid");
        });
    }

    private static Map<String, Object> weChatError(int code, String msg) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("errcode", code);
        error.put("errmsg", msg);
        return error;
    }

    /** A code is good while it is the last one sent to the phone. */
    static boolean checkCode(Store store, String phone, String code) {
        return !code.isEmpty() && code.equals(store.smsCode(phone));
    }

    static Map<String, Object> newUser(Store store, String phone) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("login_name", phone);
        user.put("nick_name", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        user.put("head_img", "");
        user.put("login_pwd", "");
        return store.insert("user", "user_id", user);
    }

    static Map<String, Object> loginInfo(Map<String, Object> user) {
        Map<String, Object> info = Store.pick(user, "user_id", "login_name", "nick_name", "head_img");
        // 聊天的token就是用户id，聊天替身以它为用户
        info.put("user_rong_token", user.get("user_id"));
        return info;
    }
}
