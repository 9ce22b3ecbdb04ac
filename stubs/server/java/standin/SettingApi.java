/*
 * Registers handlers that read and change the shared store's rows for addresses, the pay password,
 * feedback, devices, recharges, bank cards and withdrawals, each answering through Reply.
 */
package standin;

import static standin.SharedApi.col;
import static standin.SharedApi.money;
import static standin.SharedApi.now;
import static standin.SharedApi.num;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server stand-in: settings, addresses, wallet and sharing.
 * <p>
 * Tables: "user_address" (address_id; user_id, consignee, telphone, province_id/_name, city_id/_name,
 * district_id/_name, address_detail, is_default "1"/"0"), "user_account" (user_account_id; the bank card:
 * user_id, user_account, bank_name, card_master, open_bank, account_type, is_default, add_time), "bank"
 * (bank_id, bank_name; seeded), "withdrawals" (withdrawals_id; deal_state 0审核中 1已通过 2未通过),
 * "recharge" (recharge_id; pay_state "0" until the pay service reports it paid, which the stand-in's
 * unpaid pay services never do), "feedback" (feed_back_id), "device" (device_token -> user_id).
 * Withdrawal fee rate and explanation: app_setting's withdrawal_rate and withdrawal_explain.
 */
final class SettingApi {
    private SettingApi() {
    }

    static void register(StandInServer server) {
        // 收货地址列表
        server.register("user/useraddresslist", (request, store) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> address : store.where("user_address", "user_id", request.get("user_id"))) {
                rows.add(address(address));
            }
            return Reply.list(rows);
        });
        // 收货地址详情
        server.register("user/useraddressinfo", (request, store) -> {
            Map<String, Object> address = store.find("user_address", "address_id", request.get("address_id"));
            return address == null ? Reply.noData() : Reply.ok(address(address));
        });
        // 添加收货地址：地区名称按id从地区表取；设为默认时其余地址不再默认
        server.register("user/adduseraddress", (request, store) -> {
            if (store.find("user", "user_id", request.get("user_id")) == null) {
                return Reply.fail("请先登录");
            }
            Map<String, Object> address = new LinkedHashMap<>();
            address.put("user_id", request.get("user_id"));
            String refused = fillAddress(store, address, request);
            if (refused != null) {
                return Reply.fail(refused);
            }
            store.insert("user_address", "address_id", address);
            makeDefault(store, address, request.get("is_default"));
            return Reply.ok("添加成功", "");
        });
        // 编辑收货地址
        server.register("user/edituseraddress", (request, store) -> {
            Map<String, Object> address = ownAddress(store, request);
            if (address == null) {
                return Reply.fail("地址不存在");
            }
            String refused = fillAddress(store, address, request);
            if (refused != null) {
                return Reply.fail(refused);
            }
            makeDefault(store, address, request.get("is_default"));
            return Reply.ok("修改成功", "");
        });
        // 删除收货地址
        server.register("user/deluseraddress", (request, store) -> {
            Map<String, Object> address = ownAddress(store, request);
            if (address == null) {
                return Reply.fail("地址不存在");
            }
            store.table("user_address").remove(address);
            return Reply.ok("删除成功", "");
        });
        // 设为默认收货地址
        server.register("user/setdefaultaddress", (request, store) -> {
            Map<String, Object> address = ownAddress(store, request);
            if (address == null) {
                return Reply.fail("地址不存在");
            }
            makeDefault(store, address, "1");
            return Reply.ok("设置成功", "");
        });
        // 按用户id发验证码（到其登录手机号）：oper_type 21绑定银行卡 22设置支付密码
        server.register("app.system/getverifycodebyuserid", (request, store) -> {
            Map<String, Object> user = store.find("user", "user_id", request.get("user_id"));
            if (user == null || col(user, "login_name").isEmpty()) {
                return Reply.fail("请先绑定手机号");
            }
            store.issueCode(col(user, "login_name"));
            return Reply.ok("验证码已发送", "");
        });
        // 设置（修改）支付密码：凭发到登录手机号的验证码；密码为两次MD5后的
        server.register("user/editpaypwd", (request, store) -> {
            Map<String, Object> user = store.find("user", "user_id", request.get("user_id"));
            if (user == null) {
                return Reply.fail("用户不存在");
            }
            if (!AccountApi.checkCode(store, col(user, "login_name"), request.get("verify_code"))) {
                return Reply.fail("验证码错误");
            }
            user.put("pay_pwd", request.get("pay_pwd"));
            return Reply.ok("支付密码设置成功", "");
        });
        // 意见反馈：内容、电话、类型（1功能建议 2界面优化 3程序错误 4其他 5未选）和图片（0、1…）
        server.register("app.system/addfeedbackinfo", (request, store) -> {
            if (request.get("feed_back_content").trim().isEmpty()) {
                return Reply.fail("请输入反馈内容");
            }
            List<String> images = new ArrayList<>();
            for (String field : request.fileFields()) {
                images.add(SharedApi.fileUrl(request, field));
            }
            Map<String, Object> feedback = new LinkedHashMap<>();
            feedback.put("user_id", request.get("user_id"));
            feedback.put("feed_back_content", request.get("feed_back_content"));
            feedback.put("tel_phone", request.get("tel_phone"));
            feedback.put("feed_back_type", request.get("feed_back_type"));
            feedback.put("images", images);
            feedback.put("add_time", now());
            store.insert("feedback", "feed_back_id", feedback);
            return Reply.ok("提交成功，感谢您的反馈", "");
        });
        // 设备状态：推送用的设备号现归哪个用户（退出登录时为"0"）
        server.register("app.system/updatedevicestate", (request, store) -> {
            if (request.get("device_token").isEmpty()) {
                return Reply.fail("设备号为空");
            }
            Map<String, Object> device = store.find("device", "device_token", request.get("device_token"));
            if (device == null) {
                device = new LinkedHashMap<>();
                device.put("device_token", request.get("device_token"));
                store.table("device").add(device);
            }
            device.put("user_id", request.get("user_id"));
            device.put("device_type", request.get("device_type"));
            device.put("update_time", now());
            return Reply.ok("");
        });
        // 收支明细：新的在前
        server.register("user/accountchangerecordlist", (request, store) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> record : store.where("account_change_record", "user_id", request.get("user_id"))) {
                rows.add(0, Store.pick(record, "log_id", "user_id", "add_time", "is_income", "change_type", "account_change_fees",
                        "account_balance", "log_title", "log_desc", "memo", "source_user_id"));
            }
            return Reply.list(request.page(rows));
        });
        // 充值：建未付的充值单，答第三方支付所需（pay_type 1支付宝 2微信）；到账要等支付平台的通知
        server.register("user/addrecharge", (request, store) -> {
            if (store.find("user", "user_id", request.get("user_id")) == null) {
                return Reply.fail("用户不存在");
            }
            double amount = num(request.get("recharge_amount"));
            if (amount <= 0) {
                return Reply.fail("充值金额不能为0");
            }
            String payType = request.get("pay_type");
            if (!"1".equals(payType) && !"2".equals(payType)) {
                return Reply.fail("请选择支付方式");
            }
            Map<String, Object> recharge = new LinkedHashMap<>();
            recharge.put("user_id", request.get("user_id"));
            recharge.put("recharge_amount", money(amount));
            recharge.put("pay_type", payType);
            recharge.put("pay_state", "0");
            recharge.put("add_time", now());
            store.insert("recharge", "recharge_id", recharge);
            String orderSn = "CZ" + recharge.get("recharge_id");
            recharge.put("order_sn", orderSn);
            Map<String, Object> out = new LinkedHashMap<>();
            if ("1".equals(payType)) {
                // Alipay's app SDK expects a signed order string that carries the app id, the
                // method and a signature; this one holds only the trade number, amount and
                // subject, unsigned, so it cannot start a real Alipay payment.
                out.put("alipay_result", "out_trade_no=" + orderSn + "&total_amount=" + money(amount) + "&subject=账户充值");
            } else {
                // WeChat Pay's app call needs the merchant's own appid and partnerid, a prepayid
                // from WeChat's unified order and a sign that hashes these fields; here they are
                // fixed text or built from the order number, and sign is only Base64 of the order
                // number and amount.
                out.put("appid", "wxstandin");
                out.put("partnerid", "1900000109");
                out.put("prepayid", "wx" + orderSn);
                out.put("packageValue", "Sign=WXPay");
                out.put("noncestr", orderSn);
                out.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                out.put("sign", Reply.base64(orderSn + money(amount)));
            }
            return Reply.ok("请完成支付", out);
        });
        // 绑定银行卡：凭验证码
        server.register("user/adduseraccountinfo", (request, store) -> {
            Map<String, Object> user = store.find("user", "user_id", request.get("user_id"));
            if (user == null) {
                return Reply.fail("用户不存在");
            }
            if (!AccountApi.checkCode(store, col(user, "login_name"), request.get("verify_code"))) {
                return Reply.fail("验证码错误");
            }
            Map<String, Object> account = new LinkedHashMap<>();
            account.put("user_id", request.get("user_id"));
            fillAccount(account, request);
            account.put("add_time", now());
            store.insert("user_account", "user_account_id", account);
            return Reply.ok("添加成功", "");
        });
        // 修改银行卡：凭验证码
        server.register("user/edituseraccountinfo", (request, store) -> {
            Map<String, Object> user = store.find("user", "user_id", request.get("user_id"));
            Map<String, Object> account = store.find("user_account", "user_account_id", request.get("user_account_id"));
            if (user == null || account == null || !request.get("user_id").equals(col(account, "user_id"))) {
                return Reply.fail("账户不存在");
            }
            if (!AccountApi.checkCode(store, col(user, "login_name"), request.get("verify_code"))) {
                return Reply.fail("验证码错误");
            }
            fillAccount(account, request);
            return Reply.ok("修改成功", "");
        });
        // 银行卡详情
        server.register("user/useraccountinfo", (request, store) -> {
            Map<String, Object> account = store.find("user_account", "user_account_id", request.get("user_account_id"));
            return account == null ? Reply.noData() : Reply.ok(account(account));
        });
        // 可提现的银行
        server.register("user/banklist", (request, store) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> bank : store.table("bank")) {
                rows.add(Store.pick(bank, "bank_id", "bank_name"));
            }
            return Reply.list(request.page(rows));
        });
        // 提现页：可提现余额、手续费率、提现说明、提现到的银行卡
        server.register("user/getuserapplydata", (request, store) -> {
            Map<String, Object> user = store.find("user", "user_id", request.get("user_id"));
            if (user == null) {
                return Reply.fail("用户不存在");
            }
            Map<String, Object> setting = setting(store);
            List<Map<String, Object>> accounts = store.where("user_account", "user_id", col(user, "user_id"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("user_fees", col(user, "user_fees"));
            out.put("Rate", col(setting, "withdrawal_rate"));
            out.put("user_withdrawal_explain", col(setting, "withdrawal_explain"));
            out.put("account_info", accounts.isEmpty() ? "" : account(accounts.get(0)));
            return Reply.ok(out);
        });
        // 提现申请：核对支付密码、金额和银行卡；金额从余额转入冻结金额，审核后打款
        server.register("user/addwithdrawalsinfo", (request, store) -> {
            Map<String, Object> user = store.find("user", "user_id", request.get("user_id"));
            if (user == null) {
                return Reply.fail("用户不存在");
            }
            Map<String, Object> account = store.find("user_account", "user_account_id", request.get("withdrawals_account_id"));
            if (account == null || !col(user, "user_id").equals(col(account, "user_id"))) {
                return Reply.fail("请先绑定银行卡");
            }
            if (col(user, "pay_pwd").isEmpty()) {
                return Reply.fail("请先设置支付密码");
            }
            if (!col(user, "pay_pwd").equals(request.get("pay_pwd"))) {
                return Reply.fail("支付密码错误");
            }
            double amount = num(request.get("withdrawals_amount"));
            if (amount <= 0) {
                return Reply.fail("提现金额不能为0");
            }
            if (amount > num(col(user, "user_fees"))) {
                return Reply.fail("余额不足");
            }
            Map<String, Object> withdrawal = new LinkedHashMap<>();
            withdrawal.put("user_id", col(user, "user_id"));
            withdrawal.put("withdrawals_amount", money(amount));
            withdrawal.put("presentation_fee", money(amount * num(col(setting(store), "withdrawal_rate"))));
            withdrawal.put("withdrawals_account", col(account, "user_account"));
            withdrawal.put("bank_name", col(account, "bank_name"));
            withdrawal.put("cardholder", col(account, "card_master"));
            withdrawal.put("type", col(account, "account_type"));
            withdrawal.put("deal_state", "0");
            withdrawal.put("deal_str", "审核中");
            withdrawal.put("payment_failreason", "");
            withdrawal.put("add_time", now());
            store.insert("withdrawals", "withdrawals_id", withdrawal);
            SharedApi.addFees(store, user, -amount, "提现申请", col(account, "bank_name") + " " + col(account, "user_account"));
            user.put("freezing_amount", money(num(col(user, "freezing_amount")) + amount));
            return Reply.ok("提现申请已提交", "");
        });
        // 提现记录：新的在前
        server.register("user/withdrawalslist", (request, store) -> {
            List<Map<String, Object>> rows = store.where("withdrawals", "user_id", request.get("user_id"));
            Collections.reverse(rows);
            return Reply.list(request.page(rows));
        });
    }

    private static Map<String, Object> address(Map<String, Object> row) {
        return Store.pick(row, "address_id", "user_id", "consignee", "telphone", "province_id", "province_name", "city_id",
                "city_name", "district_id", "district_name", "address_detail", "is_default");
    }

    /** The user's own address that the request names, or null. */
    private static Map<String, Object> ownAddress(Store store, Request request) {
        Map<String, Object> address = store.find("user_address", "address_id", request.get("address_id"));
        return address == null || !request.get("user_id").equals(col(address, "user_id")) ? null : address;
    }

    /** Copies the request's address fields into the row, the region names from the region table; a refusal, or null. */
    private static String fillAddress(Store store, Map<String, Object> address, Request request) {
        if (request.get("consignee").trim().isEmpty() || request.get("telphone").trim().isEmpty()) {
            return "请填写收货人和电话";
        }
        if (store.find("region", "region_id", request.get("city_id")) == null) {
            return "请选择所在地区";
        }
        address.put("consignee", request.get("consignee"));
        address.put("telphone", request.get("telphone"));
        for (String level : new String[] {"province", "city", "district"}) {
            Map<String, Object> region = store.find("region", "region_id", request.get(level + "_id"));
            address.put(level + "_id", request.get(level + "_id"));
            address.put(level + "_name", region == null ? "" : col(region, "region_name"));
        }
        address.put("address_detail", request.get("address_detail"));
        return null;
    }

    /** Marks the address default ("1") and the user's others not; any other value leaves it not default. */
    private static void makeDefault(Store store, Map<String, Object> address, String isDefault) {
        if ("1".equals(isDefault)) {
            for (Map<String, Object> other : store.where("user_address", "user_id", col(address, "user_id"))) {
                other.put("is_default", "0");
            }
        }
        address.put("is_default", "1".equals(isDefault) ? "1" : "0");
    }

    private static void fillAccount(Map<String, Object> account, Request request) {
        for (String column : new String[] {"user_account", "bank_name", "card_master", "open_bank", "account_type", "is_default"}) {
            account.put(column, request.get(column));
        }
    }

    private static Map<String, Object> account(Map<String, Object> row) {
        return Store.pick(row, "user_account_id", "user_id", "user_account", "bank_name", "card_master", "open_bank",
                "account_type", "is_default", "add_time");
    }

    /** The single row of app_setting. */
    private static Map<String, Object> setting(Store store) {
        List<Map<String, Object>> rows = store.table("app_setting");
        return rows.isEmpty() ? new LinkedHashMap<>() : rows.get(0);
    }
}
