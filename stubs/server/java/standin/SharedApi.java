/*
 * Answers the app's shared endpoints (accounts, regions, settings, albums, follows, sapling
 * orders, bonds and payment) from the in-memory Store tables instead of a real backend, so every
 * change lives only in those row maps. Balance payment (pay_type 1) finishes at once inside the
 * handler. The Alipay and WeChat answers are built locally, and no third-party pay service is ever
 * called, so such orders stay unpaid.
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server stand-in: the endpoints that several parts of the app share (users, regions, settings, pay, albums, ...).
 * Tables: "user" (user_id; columns missing from a new account start as in USER_DEFAULTS), "region" (region_id,
 * parent_id, layer_id 0-3), "explain_setting" (explain_id), "app_setting" (one row: customer_user_id, customer_tel,
 * complaint_tel, bond_amount), "sapling_kind", "sapling_kind_spec", "pay_type", "topic_class", "share_soft",
 * "album", "sapling_transaction", "user_follow" and "user_remarks" (auser_id -> puser_id), "user_account" (read
 * only), "page_stay_record", "account_change_record" (log_id), "bond_order", and the order tables that
 * pay/hybridpaycashier pays by order_sn or order_no: "goods_order", "purchase_order", "grade_order",
 * "sub_mobile_order" (user_id = payer; order_state "1" = unpaid, "2" once paid, or pay_state "1").
 */
final class SharedApi {
    /** Columns of a user row that a freshly created account lacks, with their starting values. */
    private static final Map<String, String> USER_DEFAULTS = new LinkedHashMap<>();

    static {
        USER_DEFAULTS.put("user_fees", "0.00");
        USER_DEFAULTS.put("freezing_amount", "0.00");
        USER_DEFAULTS.put("user_points", "0");
        USER_DEFAULTS.put("user_level_id", "0");
        USER_DEFAULTS.put("user_audit_state", "3");
        USER_DEFAULTS.put("company_audit_state", "3");
        USER_DEFAULTS.put("is_pay_deposit", "0");
        USER_DEFAULTS.put("is_bind_qq", "0");
        USER_DEFAULTS.put("is_bind_wx", "0");
        USER_DEFAULTS.put("call_times", "0");
    }

    private SharedApi() {
    }

    static void register(StandInServer server) {
        // 启动页：第一条启动页广告
        server.register("user/startpageinfo", (request, store) -> {
            Map<String, Object> page = store.find("start_page", "device_type", request.get("device_type"));
            return page == null ? Reply.noData() : Reply.ok(page);
        });
        // 个人中心：用户信息、认证状态、订单数、关注/粉丝数、积分、会员、客服、保证金
        server.register("user/usercenter", (request, store) -> {
            Map<String, Object> user = store.find("user", "user_id", request.get("user_id"));
            if (user == null) {
                return Reply.fail("用户不存在");
            }
            String userId = col(user, "user_id");
            Map<String, Object> setting = setting(store);
            Map<String, Object> out = Store.pick(user, "user_id", "login_name", "nick_name", "head_img");
            out.put("user_audit_state", col(user, "user_audit_state"));
            out.put("company_audit_state", col(user, "company_audit_state"));
            out.put("not_pay_count", count(store, "goods_order", "user_id", userId, "1"));
            out.put("not_ship_count", count(store, "goods_order", "user_id", userId, "2"));
            out.put("ship_count", count(store, "goods_order", "user_id", userId, "3"));
            out.put("not_comment_count", count(store, "goods_order", "user_id", userId, "4"));
            out.put("refund_count", count(store, "goods_order", "user_id", userId, "7", "8", "9"));
            out.put("user_level_id", col(user, "user_level_id"));
            out.put("user_level_name", levelName(store, user));
            out.put("follow_count", String.valueOf(store.where("user_follow", "auser_id", userId).size()));
            out.put("followed_count", String.valueOf(store.where("user_follow", "puser_id", userId).size()));
            out.put("is_signin", today().equals(col(user, "sign_in_date")) ? "1" : "0");
            out.put("user_points", col(user, "user_points"));
            Map<String, Object> customer = store.find("user", "user_id", col(setting, "customer_user_id"));
            out.put("customer_user_id", col(setting, "customer_user_id"));
            out.put("customer_nick_name", customer == null ? "" : col(customer, "nick_name"));
            out.put("customer_head_img", customer == null ? "" : col(customer, "head_img"));
            // 未完成的采购订单（买方）/供应订单（卖方）
            out.put("purchase_order_num", count(store, "purchase_order", "user_id", userId, "1", "2", "3", "7"));
            out.put("supply_order_num", count(store, "purchase_order", "supply_user_id", userId, "1", "2", "3", "7"));
            out.put("customer_tel", col(setting, "customer_tel"));
            out.put("complaint_tel", col(setting, "complaint_tel"));
            out.put("is_pay_deposit", col(user, "is_pay_deposit"));
            out.put("bond_time", col(user, "bond_time"));
            out.put("bond_amount", col(setting, "bond_amount"));
            return Reply.ok(out);
        });
        // 地区列表：某级（layer_id 0国家1省2市3区县）在上级 pid 下的地区，pid 为"0"时不限上级
        server.register("user/regionlist", (request, store) -> {
            String pid = request.get("pid");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> region : store.where("region", "layer_id", request.get("layer_id"))) {
                if (pid.isEmpty() || "0".equals(pid) || pid.equals(col(region, "parent_id"))) {
                    Map<String, Object> row = Store.pick(region, "region_id", "region_name", "initial_letter");
                    row.put("child_count", String.valueOf(store.where("region", "parent_id", col(region, "region_id")).size()));
                    rows.add(row);
                }
            }
            return Reply.list(rows);
        });
        // 说明设置：文字内容（如客服电话、分享背景图）
        server.register("app.system/explainsetting", (request, store) -> {
            Map<String, Object> explain = store.find("explain_setting", "explain_id", request.get("explain_id"));
            return explain == null ? Reply.noData() : Reply.ok(Store.pick(explain, "explain_id", "explain_title", "explain_content"));
        });
        // 说明设置：网页地址（协议、帮助）
        server.register("app.system/explainsettingurl", (request, store) -> {
            Map<String, Object> explain = store.find("explain_setting", "explain_id", request.get("explain_id"));
            return explain == null ? Reply.noData() : Reply.ok(Store.pick(explain, "explain_id", "explain_title", "link_url"));
        });
        // 使用帮助的网页地址（说明设置中编号为0的一条）
        server.register("app.system/usehelperurl", (request, store) -> {
            Map<String, Object> explain = store.find("explain_setting", "explain_id", "0");
            return explain == null ? Reply.noData() : Reply.ok(Store.pick(explain, "explain_title", "link_url"));
        });
        // 认证状态：0审核中1已认证2未通过3未认证
        server.register("user/certificationinfo", (request, store) -> {
            Map<String, Object> user = store.find("user", "user_id", request.get("user_id"));
            if (user == null) {
                return Reply.fail("用户不存在");
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("is_user_certification", col(user, "user_audit_state"));
            out.put("is_company_certification", col(user, "company_audit_state"));
            return Reply.ok(out);
        });
        // 页面停留记录
        server.register("user/adduserpagestayrecordinfo", (request, store) -> {
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("user_id", request.get("user_id"));
            record.put("mark", request.get("mark"));
            record.put("key_id", request.get("key_id"));
            record.put("add_time", now());
            store.insert("page_stay_record", "record_id", record);
            return Reply.ok("");
        });
        // 钱包：余额、冻结金额、是否绑定提现账户、是否设置支付密码
        server.register("user/walletinfo", (request, store) -> {
            Map<String, Object> user = store.find("user", "user_id", request.get("user_id"));
            if (user == null) {
                return Reply.fail("用户不存在");
            }
            List<Map<String, Object>> accounts = store.where("user_account", "user_id", col(user, "user_id"));
            Map<String, Object> out = Store.pick(user, "user_id");
            out.put("user_fees", col(user, "user_fees"));
            out.put("freezing_amount", col(user, "freezing_amount"));
            out.put("is_bind", accounts.isEmpty() ? "0" : "1");
            out.put("user_account_id", accounts.isEmpty() ? "" : col(accounts.get(0), "user_account_id"));
            out.put("is_bind_pay_pwd", col(user, "pay_pwd").isEmpty() ? "0" : "1");
            return Reply.ok(out);
        });
        // 苗木种类（一级）
        server.register("user/saplingkindlist", (request, store) -> Reply.list(rows(store, "sapling_kind", "sapling_kind_id", "sapling_kind_name")));
        // 支付方式（采购）
        server.register("purchase/paytypelist", (request, store) -> Reply.list(rows(store, "pay_type", "pay_type_id", "pay_type_name")));
        // 话题分类
        server.register("topic/topicclasslist", (request, store) -> Reply.list(rows(store, "topic_class", "topic_class_id", "topic_class_name")));
        // 聊天用户：按昵称或手机号查找（不含自己）
        server.register("chat/userlist", (request, store) -> {
            String keyWords = request.get("key_words");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> user : store.table("user")) {
                if (!col(user, "user_id").equals(request.get("user_id"))
                        && (col(user, "nick_name").contains(keyWords) || col(user, "login_name").contains(keyWords))) {
                    Map<String, Object> row = Store.pick(user, "user_id", "nick_name", "head_img");
                    row.put("initial_letter", initialLetter(user));
                    rows.add(row);
                }
            }
            return Reply.list(request.page(rows));
        });
        // 关注（relation_type 1）/取消关注（2）：auser_id 关注 puser_id
        server.register("chat/editmsguserrelation", (request, store) -> {
            String auserId = request.get("auser_id");
            String puserId = request.get("puser_id");
            if (store.find("user", "user_id", puserId) == null) {
                return Reply.fail("用户不存在");
            }
            if (auserId.equals(puserId)) {
                return Reply.fail("不能关注自己");
            }
            Map<String, Object> follow = relation(store, "user_follow", auserId, puserId);
            if ("2".equals(request.get("relation_type"))) {
                store.table("user_follow").remove(follow);
                return Reply.ok("已取消关注", "");
            }
            if (follow == null) {
                follow = new LinkedHashMap<>();
                follow.put("auser_id", auserId);
                follow.put("puser_id", puserId);
                follow.put("add_time", now());
                store.insert("user_follow", "follow_id", follow);
            }
            return Reply.ok("关注成功", "");
        });
        // 好友备注：auser_id 给 puser_id 的备注
        server.register("chat/addremarks", (request, store) -> {
            if (store.find("user", "user_id", request.get("puser_id")) == null) {
                return Reply.fail("用户不存在");
            }
            Map<String, Object> remarks = relation(store, "user_remarks", request.get("auser_id"), request.get("puser_id"));
            if (remarks == null) {
                remarks = new LinkedHashMap<>();
                remarks.put("auser_id", request.get("auser_id"));
                remarks.put("puser_id", request.get("puser_id"));
                store.insert("user_remarks", "remarks_id", remarks);
            }
            remarks.put("remarks", request.get("remarks"));
            return Reply.ok("备注成功", "");
        });
        // 修改用户信息：edit_mark 1头像 2昵称 3签名 4客服热线 5企业Logo 6绑定QQ 7绑定微信 8背景图 9注销账号（user_str 为验证码）
        server.register("user/edituserinfo", (request, store) -> {
            Map<String, Object> user = store.find("user", "user_id", request.get("user_id"));
            if (user == null) {
                return Reply.fail("用户不存在");
            }
            String mark = request.get("edit_mark");
            if ("9".equals(mark)) {
                if (!AccountApi.checkCode(store, col(user, "login_name"), request.get("user_str"))) {
                    return Reply.fail("验证码错误");
                }
                store.delete("user", "user_id", col(user, "user_id"));
                return Reply.ok("账号已注销", "");
            }
            // 图片类的值是上传文件的地址，其余是 user_str
            String[] columns = {"", "head_img", "nick_name", "signature", "consumer_hotline", "enterprise_logo", "qq_open_id",
                    "wx_union_id", "user_background_img"};
            String[] files = {"", "head_img", "", "", "", "enterprise_logo", "", "", "back_img"};
            int index = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8").indexOf(mark) + 1;
            if (index == 0) {
                return Reply.fail("参数错误");
            }
            String value = files[index].isEmpty() ? request.get("user_str") : fileUrl(request, files[index]);
            if (value.isEmpty()) {
                return Reply.fail(files[index].isEmpty() ? "请输入内容" : "请上传图片");
            }
            user.put(columns[index], value);
            if ("6".equals(mark)) {
                user.put("is_bind_qq", "1");
            } else if ("7".equals(mark)) {
                user.put("is_bind_wx", "1");
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("user_str", value);
            return Reply.ok("修改成功", out);
        });
        // 认证苗圃列表：已认证且有苗圃名的用户，按关键词和城市筛选（城市"0"或空为不限）
        server.register("user/certificationlist", (request, store) -> {
            String cityId = request.get("city_id");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> user : store.table("user")) {
                boolean certified = "1".equals(col(user, "user_audit_state")) || "1".equals(col(user, "company_audit_state"));
                if (certified && !col(user, "nursery_name").isEmpty() && col(user, "nursery_name").contains(request.get("key_words"))
                        && (cityId.isEmpty() || "0".equals(cityId) || cityId.equals(col(user, "city_id")))) {
                    Map<String, Object> row = Store.pick(user, "user_id", "nursery_name", "lat", "lng");
                    row.put("address", col(user, "province_name") + col(user, "city_name") + col(user, "district_name")
                            + col(user, "address_detail"));
                    rows.add(row);
                }
            }
            return Reply.list(rows);
        });
        // 省市区名称转id：未找到的一级为"0"
        server.register("user/regionnametoid", (request, store) -> Reply.ok(regionIds(store, request.get("address_name"))));
        // 详细地址转城市id
        server.register("topic/addressdetailtoaddressid", (request, store) -> {
            Map<String, Object> ids = regionIds(store, request.get("address_detail"));
            return "0".equals(ids.get("city_id")) ? Reply.fail("未找到该地址所在城市") : Reply.ok(ids);
        });
        // 个人相册：按上传日期分组，每组一个日期和其下的图片
        server.register("user/albumlist", (request, store) -> {
            Map<String, List<Map<String, Object>>> days = new LinkedHashMap<>();
            List<Map<String, Object>> albums = store.where("album", "user_id", request.get("user_id"));
            albums.sort((a, b) -> col(b, "add_time").compareTo(col(a, "add_time")));
            for (Map<String, Object> album : albums) {
                String day = col(album, "add_time").length() >= 10 ? col(album, "add_time").substring(0, 10) : col(album, "add_time");
                days.computeIfAbsent(day, k -> new ArrayList<>())
                        .add(Store.pick(album, "album_id", "user_id", "big_img", "thumb_img", "add_time"));
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> day : days.entrySet()) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("add_time", day.getKey());
                row.put("list", day.getValue());
                rows.add(row);
            }
            return Reply.list(request.page(rows));
        });
        // 上传相册图片（image0、image1…）
        server.register("user/addalbuminfo", (request, store) -> {
            if (request.fileFields().isEmpty()) {
                return Reply.fail("请选择图片");
            }
            for (String field : request.fileFields()) {
                Map<String, Object> album = new LinkedHashMap<>();
                album.put("user_id", request.get("user_id"));
                album.put("big_img", fileUrl(request, field));
                album.put("thumb_img", fileUrl(request, field));
                album.put("add_time", now());
                store.insert("album", "album_id", album);
            }
            return Reply.ok("上传成功", "");
        });
        // 删除相册图片：album_id_str 为逗号分隔的id
        server.register("user/delalbuminfo", (request, store) -> {
            List<String> ids = Arrays.asList(request.get("album_id_str").split(","));
            boolean deleted = store.table("album").removeIf(album -> ids.contains(col(album, "album_id"))
                    && col(album, "user_id").equals(request.get("user_id")));
            return deleted ? Reply.ok("删除成功", "") : Reply.fail("图片不存在");
        });
        // 二维码名片：二维码内容为用户id（扫码后据此打开其主页）
        server.register("user/userqrcode", (request, store) -> {
            Map<String, Object> user = store.find("user", "user_id", request.get("user_id"));
            if (user == null) {
                return Reply.fail("用户不存在");
            }
            Map<String, Object> out = Store.pick(user, "head_img", "nick_name", "login_name");
            out.put("qr_code", col(user, "user_id"));
            return Reply.ok(out);
        });
        // 分享软件的内容
        server.register("user/usersharesoft", (request, store) -> {
            List<Map<String, Object>> rows = store.table("share_soft");
            return rows.isEmpty() ? Reply.noData() : Reply.ok(Store.pick(rows.get(0), "share_title", "share_content", "share_url"));
        });
        // 修改登录密码（两次MD5后的原密码与新密码）
        server.register("user/editloginpwd", (request, store) -> {
            Map<String, Object> user = store.find("user", "user_id", request.get("user_id"));
            if (user == null) {
                return Reply.fail("用户不存在");
            }
            if (col(user, "login_pwd").isEmpty() || !col(user, "login_pwd").equals(request.get("login_pwd"))) {
                return Reply.fail("原密码错误");
            }
            user.put("login_pwd", request.get("new_login_pwd"));
            return Reply.ok("密码修改成功", "");
        });
        // 修改（绑定）手机号：tel_type 1验证原手机号 2保存新手机号
        server.register("user/bindtelphone", (request, store) -> {
            Map<String, Object> user = store.find("user", "user_id", request.get("user_id"));
            String phone = request.get("login_name");
            if (user == null) {
                return Reply.fail("用户不存在");
            }
            if (!AccountApi.checkCode(store, phone, request.get("verify_code"))) {
                return Reply.fail("验证码错误");
            }
            if ("1".equals(request.get("tel_type")) && !col(user, "login_name").isEmpty()) {
                return phone.equals(col(user, "login_name")) ? Reply.ok("验证成功", "") : Reply.fail("手机号与原手机号不一致");
            }
            Map<String, Object> other = store.find("user", "login_name", phone);
            if (other != null && other != user) {
                return Reply.fail("该手机号已被其他账号绑定");
            }
            user.put("login_name", phone);
            return Reply.ok("绑定成功", "");
        });
        // 微信登录后绑定手机号：手机号已有账号则绑到该账号，否则建新账号；答登录信息
        server.register("user/loginbindtelphone", (request, store) -> {
            String phone = request.get("login_name");
            if (!AccountApi.checkCode(store, phone, request.get("verify_code"))) {
                return Reply.fail("验证码错误");
            }
            Map<String, Object> user = store.find("user", "login_name", phone);
            if (user == null) {
                user = AccountApi.newUser(store, phone);
                putIfGiven(user, "nick_name", request.get("nick_name"));
                putIfGiven(user, "head_img", request.get("head_img"));
            }
            user.put("wx_union_id", request.get("union_id"));
            user.put("wx_open_id", request.get("third_code"));
            user.put("is_bind_wx", "1");
            return Reply.ok("绑定成功", AccountApi.loginInfo(user));
        });
        // QQ登录后绑定手机号：绑到该QQ登录建的账号上；答登录信息
        server.register("user/qqloginbindtelphone", (request, store) -> {
            String phone = request.get("login_name");
            if (!AccountApi.checkCode(store, phone, request.get("verify_code"))) {
                return Reply.fail("验证码错误");
            }
            Map<String, Object> user = request.get("third_code").isEmpty() ? null : store.find("user", "qq_open_id", request.get("third_code"));
            Map<String, Object> other = store.find("user", "login_name", phone);
            if (user == null) {
                user = other != null ? other : AccountApi.newUser(store, phone);
            } else if (other != null && other != user) {
                return Reply.fail("该手机号已被其他账号绑定");
            }
            user.put("login_name", phone);
            putIfGiven(user, "nick_name", request.get("nick_name"));
            putIfGiven(user, "head_img", request.get("head_img"));
            user.put("qq_open_id", request.get("third_code"));
            user.put("is_bind_qq", "1");
            return Reply.ok("绑定成功", AccountApi.loginInfo(user));
        });
        // 苗木种类的规格
        server.register("supply/saplingkindspeclist", (request, store) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> spec : store.where("sapling_kind_spec", "sapling_kind_id", request.get("sapling_kind_id"))) {
                rows.add(Store.pick(spec, "sapling_kind_spec_id", "sapling_kind_spec_name", "unit_name"));
            }
            return request.get("sapling_kind_id").isEmpty() ? Reply.noData() : Reply.list(rows);
        });
        // 拨打电话次数：mark 0 为供应信息（supply_id 是供应id），1 为商家主页（supply_id 是商家的用户id）
        server.register("supply/addsupplyinfocalltimes", (request, store) -> {
            boolean merchant = "1".equals(request.get("mark"));
            Map<String, Object> row = merchant ? store.find("user", "user_id", request.get("supply_id"))
                    : store.find("supply", "supply_id", request.get("supply_id"));
            if (row == null) {
                return Reply.fail(merchant ? "商家不存在" : "供应信息不存在");
            }
            row.put("call_times", String.valueOf((int) num(col(row, "call_times")) + 1));
            return Reply.ok("");
        });
        // 成交记录：某商家（supply_id 为"0"时全部）或某条供应的，新的在前
        server.register("supply/saplingtransactionlist", (request, store) -> {
            String supplyId = request.get("supply_id");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> record : store.where("sapling_transaction", "user_id", request.get("user_id"))) {
                if (supplyId.isEmpty() || "0".equals(supplyId) || supplyId.equals(col(record, "supply_id"))) {
                    rows.add(0, Store.pick(record, "transaction_id", "pay_time", "sapling_name", "number", "gallery_list"));
                }
            }
            return Reply.list(request.page(rows));
        });
        // 苗木订单详情：订单行的各列，加状态名和买卖双方昵称
        server.register("supply/purchaseorderdetailsupply", (request, store) -> {
            Map<String, Object> order = store.find("purchase_order", "purchase_order_id", request.get("purchase_order_id"));
            if (order == null) {
                return Reply.noData();
            }
            Map<String, Object> out = Store.pick(order, "purchase_order_id", "order_no", "order_state", "order_time", "purchase_type",
                    "user_id", "supply_user_id", "supply_id", "supply_img", "supply_sapling_name", "supply_price", "supply_unit",
                    "supply_address", "plant_state", "number", "total_price", "memo", "consignee", "telphone", "user_address",
                    "driver_name", "driver_tel", "number_plate");
            out.put("order_id", col(order, "purchase_order_id"));
            out.put("order_time", first(order, "order_time", "add_time"));
            out.put("supply_sapling_name", first(order, "supply_sapling_name", "sapling_name"));
            out.put("supply_price", first(order, "supply_price", "price"));
            out.put("supply_unit", first(order, "supply_unit", "unit_name"));
            out.put("order_state_name", purchaseOrderStateName(col(order, "order_state")));
            out.put("user_nick_name", nickName(store, col(order, "user_id")));
            out.put("supply_user_nick_name", nickName(store, col(order, "supply_user_id")));
            out.put("spec_list", order.get("spec_list") == null ? new ArrayList<>() : order.get("spec_list"));
            out.put("ship_image_list", order.get("ship_image_list") == null ? new ArrayList<>() : order.get("ship_image_list"));
            return Reply.ok(out);
        });
        // 苗木订单操作：mark 0取消 1删除 2确认收货 3申请退款 4同意退款 5拒绝退款
        server.register("supply/purchaseorderinfoupdatestate", (request, store) -> {
            Map<String, Object> order = store.find("purchase_order", "purchase_order_id", request.get("purchase_order_id"));
            if (order == null) {
                return Reply.fail("订单不存在");
            }
            String mark = request.get("mark");
            String userId = request.get("user_id");
            boolean buyer = userId.equals(col(order, "user_id"));
            boolean seller = userId.equals(col(order, "supply_user_id"));
            // 每种操作：谁可以做、订单须在的状态、做后的状态
            String[][] rules = {{"buyer", "1", "6"}, {"both", "5,6,8", ""}, {"buyer", "3", "4"}, {"buyer", "2", "7"},
                    {"seller", "7", "8"}, {"seller", "7", "2"}};
            int index = Arrays.asList("0", "1", "2", "3", "4", "5").indexOf(mark);
            if (index < 0) {
                return Reply.fail("参数错误");
            }
            String[] rule = rules[index];
            if (!(buyer && !"seller".equals(rule[0]) || seller && !"buyer".equals(rule[0]))) {
                return Reply.fail("无权操作该订单");
            }
            if (!Arrays.asList(rule[1].split(",")).contains(col(order, "order_state"))) {
                return Reply.fail("订单状态已改变，请刷新");
            }
            double price = num(col(order, "total_price"));
            if ("1".equals(mark)) {
                store.table("purchase_order").remove(order);
                return Reply.ok("订单已删除", "");
            } else if ("2".equals(mark)) {
                // 确认收货后货款到卖家余额
                addFees(store, store.find("user", "user_id", col(order, "supply_user_id")), price, "苗木订单收款", "订单" + col(order, "order_no"));
            } else if ("4".equals(mark)) {
                // 同意退款后货款退回买家余额
                addFees(store, store.find("user", "user_id", col(order, "user_id")), price, "苗木订单退款", "订单" + col(order, "order_no"));
            }
            order.put("order_state", rule[2]);
            String[] messages = {"订单已取消", "", "已确认收货", "已申请退款", "已同意退款", "已拒绝退款"};
            return Reply.ok(messages[index], "");
        });
        // 苗木订单发货：司机、电话、车牌和发货图片（file_0、file_1…）
        server.register("user/purchaseordership", (request, store) -> {
            Map<String, Object> order = store.find("purchase_order", "purchase_order_id", request.get("purchase_order_id"));
            if (order == null) {
                return Reply.fail("订单不存在");
            }
            if (!"2".equals(col(order, "order_state"))) {
                return Reply.fail("订单状态已改变，请刷新");
            }
            List<Map<String, Object>> images = new ArrayList<>();
            for (int i = 0; request.file("file_" + i) != null; i++) {
                String url = fileUrl(request, "file_" + i);
                Map<String, Object> image = new LinkedHashMap<>();
                image.put("gallery_id", String.valueOf(i + 1));
                image.put("thumb_img", url);
                image.put("big_img", url);
                image.put("source_img", url);
                images.add(image);
            }
            order.put("driver_name", request.get("driver_name"));
            order.put("driver_tel", request.get("driver_tel"));
            order.put("number_plate", request.get("license_plate_num"));
            order.put("ship_image_list", images);
            order.put("order_state", "3");
            return Reply.ok("发货成功", "");
        });
        // 缴纳保证金：建保证金订单；余额支付（核对支付密码、余额）后即缴纳，微信/支付宝答第三方支付所需
        server.register("user/addbondorderinfo", (request, store) -> {
            Map<String, Object> user = store.find("user", "user_id", request.get("user_id"));
            if (user == null) {
                return Reply.fail("用户不存在");
            }
            if ("1".equals(col(user, "is_pay_deposit"))) {
                return Reply.fail("您已缴纳保证金");
            }
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("user_id", col(user, "user_id"));
            order.put("price", col(setting(store), "bond_amount"));
            order.put("pay_state", "0");
            order.put("add_time", now());
            store.insert("bond_order", "bond_order_id", order);
            order.put("order_sn", "BD" + order.get("bond_order_id"));
            return pay(store, user, request.get("pay_type"), request.get("pay_pwd"), col(order, "order_sn"), num(col(order, "price")),
                    "缴纳保证金", () -> {
                        markPaid(order, request.get("pay_type"));
                        user.put("is_pay_deposit", "1");
                        user.put("bond_time", now());
                    });
        });
        // 退回保证金：退回余额
        server.register("user/refundbondorderinfo", (request, store) -> {
            Map<String, Object> user = store.find("user", "user_id", request.get("user_id"));
            if (user == null) {
                return Reply.fail("用户不存在");
            }
            if (!"1".equals(col(user, "is_pay_deposit"))) {
                return Reply.fail("您还未缴纳保证金");
            }
            double amount = num(col(setting(store), "bond_amount"));
            for (Map<String, Object> order : store.where("bond_order", "user_id", col(user, "user_id"))) {
                if ("1".equals(col(order, "pay_state"))) {
                    amount = num(col(order, "price"));
                    order.put("pay_state", "2");
                }
            }
            addFees(store, user, amount, "退回保证金", "保证金退回余额");
            user.put("is_pay_deposit", "0");
            user.put("bond_time", "");
            return Reply.ok("保证金已退回您的余额", "");
        });
        // 订单支付：pay_mark 1商品订单 2苗木订单 3会员档位订单 4副号订单，按 order_sn 找订单；
        // pay_type 1余额（核对支付密码、余额后订单即已付）2支付宝 3微信（答第三方支付所需，订单仍未付）
        server.register("pay/hybridpaycashier", (request, store) -> {
            String orderSn = request.get("order_sn");
            List<Map<String, Object>> orders = new ArrayList<>();
            String table = "";
            String[] tables = {"goods_order", "purchase_order", "grade_order", "sub_mobile_order"};
            int mark = Arrays.asList("1", "2", "3", "4").indexOf(request.get("pay_mark"));
            for (int i = 0; i < tables.length && orders.isEmpty() && !orderSn.isEmpty(); i++) {
                table = tables[mark < 0 ? i : (mark + i) % tables.length];
                for (Map<String, Object> order : store.table(table)) {
                    if (orderSn.equals(col(order, "order_sn")) || orderSn.equals(col(order, "order_no"))) {
                        orders.add(order);
                    }
                }
            }
            if (orders.isEmpty()) {
                return Reply.fail("订单不存在");
            }
            double amount = 0;
            for (Map<String, Object> order : orders) {
                String state = col(order, "order_state");
                if ("1".equals(col(order, "pay_state")) || !state.isEmpty() && !"1".equals(state)) {
                    return Reply.fail("订单已支付或已取消");
                }
                amount += orderAmount(order);
            }
            Map<String, Object> user = store.find("user", "user_id", col(orders.get(0), "user_id"));
            if (user == null) {
                return Reply.fail("用户不存在");
            }
            String paidTable = table;
            return pay(store, user, request.get("pay_type"), request.get("pay_pwd"), orderSn, amount, "订单支付", () -> {
                for (Map<String, Object> order : orders) {
                    markPaid(order, request.get("pay_type"));
                    paidEffects(store, paidTable, order, user);
                }
            });
        });
    }

    /** Purchase (sapling) order states: 1待付款 2待发货 3待收货 4待评价 5已完成 6已取消 7退款中 8已退款. */
    static String purchaseOrderStateName(String state) {
        String[] names = {"", "待付款", "待发货", "待收货", "待评价", "已完成", "已取消", "退款中", "已退款"};
        int index = Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8").indexOf(state);
        return index < 0 ? "" : names[index];
    }

    /** The first of the columns that the row holds a value in (order rows name some columns either way). */
    private static String first(Map<String, Object> row, String... columns) {
        for (String column : columns) {
            if (!col(row, column).isEmpty()) {
                return col(row, column);
            }
        }
        return "";
    }

    private static String nickName(Store store, String userId) {
        Map<String, Object> user = store.find("user", "user_id", userId);
        return user == null ? "" : col(user, "nick_name");
    }

    /**
     * Pays an amount for the user. Balance (pay_type 1): the pay password (MD5 of MD5, as the app sends it) and the
     * balance are checked, the balance goes down and paid runs. Alipay (2) and WeChat (3): the answer holds what the
     * app hands on to the pay stand-ins (alipay_result / the WeChat pay request), and nothing is paid yet.
     */
    private static Map<String, Object> pay(Store store, Map<String, Object> user, String payType, String payPwd,
                                           String orderSn, double amount, String title, Runnable paid) {
        if ("1".equals(payType)) {
            if (col(user, "pay_pwd").isEmpty()) {
                return Reply.fail("请先设置支付密码");
            }
            if (!col(user, "pay_pwd").equals(payPwd)) {
                return Reply.fail("支付密码错误");
            }
            if (num(col(user, "user_fees")) < amount) {
                return Reply.fail("余额不足");
            }
            addFees(store, user, -amount, title, "订单号" + orderSn);
            paid.run();
            return Reply.ok("支付成功", "");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        if ("2".equals(payType)) {
            // Alipay's app SDK expects a signed order string that carries the app id, a sign type
            // and a signature. This stub answers only out_trade_no, total_amount and subject,
            // unsigned. For order "BD3" and amount 100 it gives
            // out_trade_no=BD3&total_amount=100.00&subject=缴纳保证金.
            out.put("alipay_result", "out_trade_no=" + orderSn + "&total_amount=" + money(amount) + "&subject=" + title);
        } else if ("3".equals(payType)) {
            // WeChat Pay gets appid, partnerid and prepayid from the merchant account and its
            // unified-order call. Here appid and partnerid are fixed, and prepayid is just "wx"
            // followed by the order sn, so WeChat itself would not recognise the request.
            out.put("appid", "wxstandin");
            out.put("partnerid", "1900000109");
            out.put("prepayid", "wx" + orderSn);
            out.put("packageValue", "Sign=WXPay");
            out.put("noncestr", orderSn);
            out.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // WeChat Pay signs the request fields with MD5 or HMAC-SHA256 under the merchant key.
            // This sign is only the Base64 of the order sn joined to the amount: for order "BD3"
            // and amount 100 it encodes "BD3100.00". The noncestr is the order sn itself rather
            // than a random string.
            out.put("sign", Reply.base64(orderSn + money(amount)));
        } else {
            return Reply.fail("请选择支付方式");
        }
        return Reply.ok("请完成支付", out);
    }

    /** What an order asks to be paid: the first of need_pay_price, total_price, order_total_fees, price that it has. */
    private static double orderAmount(Map<String, Object> order) {
        for (String column : new String[] {"need_pay_price", "total_price", "order_total_fees", "price"}) {
            if (!col(order, column).isEmpty()) {
                return num(col(order, column));
            }
        }
        return 0;
    }

    private static void markPaid(Map<String, Object> order, String payType) {
        order.put("pay_state", "1");
        order.put("pay_type", payType);
        order.put("pay_time", now());
        if ("1".equals(col(order, "order_state"))) {
            order.put("order_state", "2");
        }
    }

    /** What a paid order changes beyond itself: a sapling order becomes a transaction record, a grade order the user's level. */
    private static void paidEffects(Store store, String table, Map<String, Object> order, Map<String, Object> user) {
        if ("purchase_order".equals(table)) {
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("user_id", col(order, "supply_user_id"));
            record.put("supply_id", col(order, "supply_id"));
            record.put("sapling_name", first(order, "supply_sapling_name", "sapling_name"));
            record.put("number", col(order, "number"));
            record.put("pay_time", now());
            List<Map<String, Object>> gallery = new ArrayList<>();
            if (!col(order, "supply_img").isEmpty()) {
                Map<String, Object> image = new LinkedHashMap<>();
                image.put("thumb_img", col(order, "supply_img"));
                image.put("big_img", col(order, "supply_img"));
                image.put("source_img", col(order, "supply_img"));
                gallery.add(image);
            }
            record.put("gallery_list", gallery);
            store.insert("sapling_transaction", "transaction_id", record);
        } else if ("grade_order".equals(table)) {
            Map<String, Object> grade = store.find("grade", "grade_id", col(order, "grade_id"));
            user.put("user_level_id", col(order, "grade_id"));
            user.put("user_level_name", grade == null ? col(order, "grade_name") : col(grade, "grade_name"));
        }
    }

    /** Changes the user's balance by amount (negative: spent) and writes the change to account_change_record. */
    static void addFees(Store store, Map<String, Object> user, double amount, String title, String desc) {
        if (user == null) {
            return;
        }
        double balance = num(col(user, "user_fees")) + amount;
        user.put("user_fees", money(balance));
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("user_id", col(user, "user_id"));
        record.put("add_time", now());
        record.put("is_income", amount >= 0 ? "1" : "0");
        record.put("change_type", amount >= 0 ? "1" : "2");
        record.put("account_change_fees", money(Math.abs(amount)));
        record.put("account_balance", money(balance));
        record.put("log_title", title);
        record.put("log_desc", desc);
        record.put("memo", "");
        record.put("source_user_id", "0");
        store.insert("account_change_record", "log_id", record);
    }

    static double num(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double amount) {
        return String.format(java.util.Locale.US, "%.2f", amount);
    }

    /** The row of a table that joins auser_id to puser_id, or null. */
    private static Map<String, Object> relation(Store store, String table, String auserId, String puserId) {
        for (Map<String, Object> row : store.where(table, "auser_id", auserId)) {
            if (puserId.equals(col(row, "puser_id"))) {
                return row;
            }
        }
        return null;
    }

    private static void putIfGiven(Map<String, Object> row, String column, String value) {
        if (!value.isEmpty()) {
            row.put(column, value);
        }
    }

    /** The address of an uploaded file: the stand-in keeps no files, so a name under an image host that nothing serves. */
    static String fileUrl(Request request, String field) {
        String name = request.fileNames.get(field);
        return request.file(field) == null ? "" : "https://img.standin.example/upload/" + System.nanoTime() + "_" + name;
    }

    /** Province, city and district ids whose names the text holds, in turn ("0" for one not found). */
    private static Map<String, Object> regionIds(Store store, String text) {
        // 城市和区县可以出现在地址的任何位置（如"洛阳市西工区王城公园"），上级由它们补全
        Map<String, Object> city = named(store, "2", "", text);
        Map<String, Object> district = named(store, "3", city == null ? "" : col(city, "region_id"), text);
        if (city == null && district != null) {
            city = store.find("region", "region_id", col(district, "parent_id"));
        }
        Map<String, Object> province = city == null ? named(store, "1", "", text)
                : store.find("region", "region_id", col(city, "parent_id"));
        Map<String, Object> ids = new LinkedHashMap<>();
        ids.put("province_id", province == null ? "0" : col(province, "region_id"));
        ids.put("city_id", city == null ? "0" : col(city, "region_id"));
        ids.put("district_id", district == null ? "0" : col(district, "region_id"));
        return ids;
    }

    /** The first region of the layer (under the parent, when one is given) whose name the text holds. */
    private static Map<String, Object> named(Store store, String layer, String parent, String text) {
        for (Map<String, Object> region : store.where("region", "layer_id", layer)) {
            if ((parent.isEmpty() || parent.equals(col(region, "parent_id"))) && text.contains(shortName(col(region, "region_name")))) {
                return region;
            }
        }
        return null;
    }

    /** A region name without its 省/市/区/县 ending ("郑州市" -> "郑州"), as addresses often write it. */
    private static String shortName(String name) {
        return name.length() > 2 && "省市区县".indexOf(name.charAt(name.length() - 1)) >= 0 ? name.substring(0, name.length() - 1) : name;
    }

    /** A column's value as text; an empty user column gives its starting value. */
    static String col(Map<String, Object> row, String column) {
        Object value = row.get(column);
        if (value == null || "".equals(value)) {
            String start = USER_DEFAULTS.get(column);
            return start == null ? "" : start;
        }
        return String.valueOf(value);
    }

    /** The app's settings (customer service, complaint phone, bond amount): the single row of app_setting. */
    private static Map<String, Object> setting(Store store) {
        List<Map<String, Object>> rows = store.table("app_setting");
        return rows.isEmpty() ? new LinkedHashMap<>() : rows.get(0);
    }

    /** Rows of a table whose column holds the value and whose order_state is one of the states. */
    private static String count(Store store, String table, String column, String value, String... states) {
        int count = 0;
        for (Map<String, Object> row : store.where(table, column, value)) {
            if (Arrays.asList(states).contains(col(row, "order_state"))) {
                count++;
            }
        }
        return String.valueOf(count);
    }

    /** The member level's name: the user's own, else the name of the grade of that id. */
    private static String levelName(Store store, Map<String, Object> user) {
        if (!col(user, "user_level_name").isEmpty()) {
            return col(user, "user_level_name");
        }
        Map<String, Object> grade = store.find("grade", "grade_id", col(user, "user_level_id"));
        return grade == null ? "" : col(grade, "grade_name");
    }

    /** Only the given columns of every row of a table. */
    private static List<Map<String, Object>> rows(Store store, String table, String... columns) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : store.table(table)) {
            rows.add(Store.pick(row, columns));
        }
        return rows;
    }

    /** The user's initial letter for the contact index: the column, else the nickname's first letter, else "#". */
    private static String initialLetter(Map<String, Object> user) {
        String letter = col(user, "initial_letter");
        if (letter.isEmpty()) {
            String name = col(user, "nick_name");
            char first = name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
            letter = first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
        }
        return letter;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
