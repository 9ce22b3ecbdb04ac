package standin;

import java.util.LinkedHashMap;
import java.util.Map;

/** Server stand-in: accounts: codes, login, register, passwords, third-party login (issue 8). */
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
    }

    /** A code is good once: it must be the last one sent to the phone. */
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
