package standin;

import static standin.SharedApi.col;
import static standin.SharedApi.now;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server stand-in: the user centre, profile, certification, grades and points.
 * Tables: "grade" (grade_id: member grades, seeded), "grade_order" (grade_order_id; order_sn, user_id, grade_id, price,
 * order_state "1" unpaid, tender_province_id and sapling_kind_ids: the privileges bought; pay/hybridpaycashier pays it
 * and sets the user's level), "grade_intention" (intention_id), "point_change_record" (log_id: a user's point changes),
 * "user_certification" and "company_certification" (certification_id, one per user_id: what was submitted; the state is
 * the user's user_audit_state / company_audit_state), "certification_img" (the company's other materials, shared with
 * MerchantApi), "user_sub_mobile" (sub_mobile_id: a sub-account phone, in use once its "sub_mobile_order" is paid).
 * User columns kept here: sign_in_date, tender_province_id / sapling_kind_ids / privilege_order_id (the privileges of
 * the last paid grade order, or as edited since). app_setting columns: sign_in_points, subsidiary_tel_cost.
 */
final class UserCenterApi {
    /** The columns of a certification that the user row holds too (the nursery the certification lists). */
    private static final String[] NURSERY_COLUMNS = {"nursery_name", "consignee", "telphone", "province_id", "city_id",
            "district_id", "province_name", "city_name", "district_name", "address_detail", "lng", "lat"};

    private UserCenterApi() {
    }

    static void register(StandInServer server) {
        // 签到：每天一次，加签到积分
        server.register("user/addsigninrecord", (request, store) -> {
            Map<String, Object> user = store.find("user", "user_id", request.get("user_id"));
            if (user == null) {
                return Reply.fail("用户不存在");
            }
            if (SharedApi.today().equals(col(user, "sign_in_date"))) {
                return Reply.fail("今天已经签到过了");
            }
            int points = (int) SharedApi.num(col(setting(store), "sign_in_points"));
            user.put("sign_in_date", SharedApi.today());
            addPoints(store, user, points, "每日签到", "签到获得" + points + "积分");
            return Reply.ok("签到成功，积分+" + points, "");
        });
        // 积分明细：新的在前
        server.register("user/pointchangerecordlist", (request, store) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> record : store.where("point_change_record", "user_id", request.get("user_id"))) {
                rows.add(0, record);
            }
            return Reply.list(request.page(request.get("user_id").isEmpty() ? new ArrayList<>() : rows));
        });
        // 个人资料：资料、绑定、会员特权（招标省份、推送苗木）、附属电话
        server.register("user/userinfo", (request, store) -> {
            Map<String, Object> user = store.find("user", "user_id", request.get("user_id"));
            if (user == null) {
                return Reply.fail("用户不存在");
            }
            Map<String, Object> grade = store.find("grade", "grade_id", col(user, "user_level_id"));
            privilege(store, user);
            Map<String, Object> out = Store.pick(user, "user_id", "login_name", "nick_name", "head_img", "signature",
                    "consumer_hotline", "enterprise_logo");
            out.put("is_bind_qq", col(user, "is_bind_qq"));
            out.put("is_bind_wx", col(user, "is_bind_wx"));
            out.put("user_level_id", col(user, "user_level_id"));
            out.put("is_privilege", grade == null ? "0" : "1");
            out.put("is_province_push", grade == null ? "0" : col(grade, "is_province_push"));
            out.put("push_num", grade == null ? "0" : col(grade, "push_num"));
            out.put("tender_province_name", regionName(store, col(user, "tender_province_id")));
            List<String> names = new ArrayList<>();
            for (Map<String, Object> sapling : saplings(store, col(user, "sapling_kind_ids"))) {
                names.add(col(sapling, "sapling_name"));
            }
            out.put("sapling_name_str", String.join(",", names));
            out.put("user_have_mobile_num", String.valueOf(subMobiles(store, col(user, "user_id")).size()));
            out.put("subsidiary_tel_cost", col(setting(store), "subsidiary_tel_cost"));
            return Reply.ok(out);
        });
        // 实名认证资料
        server.register("user/usercertificationinfo", (request, store) -> {
            Map<String, Object> info = certification(store, "user_certification", "user_audit_state", request.get("user_id"));
            return info == null ? Reply.noData() : Reply.ok(info);
        });
        // 企业认证资料（身份证图片的键为 idcard_front/idcard_back，其他材料为 gallery）
        server.register("user/companycertificationinfo", (request, store) -> {
            Map<String, Object> info = certification(store, "company_certification", "company_audit_state", request.get("user_id"));
            if (info == null) {
                return Reply.noData();
            }
            info.put("idcard_front", info.remove("id_card_front"));
            info.put("idcard_back", info.remove("id_card_back"));
            List<Map<String, Object>> gallery = new ArrayList<>();
            for (Map<String, Object> image : store.where("certification_img", "user_id", request.get("user_id"))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("gallery_id", col(image, "certification_img_id"));
                row.put("thumb_img", col(image, "certification_img"));
                row.put("big_img", col(image, "certification_img"));
                gallery.add(row);
            }
            info.put("gallery", gallery);
            return Reply.ok(info);
        });
        // 提交实名认证：审核中
        server.register("user/addusercertificationinfo", (request, store) ->
                submitCertification(store, request, "user_certification", "user_audit_state", "id_card_num"));
        // 提交企业认证：审核中；其他材料 img_0、img_1…，del_img_id_str 为删去的已传材料
        server.register("user/addcompanycertificationinfo", (request, store) -> {
            Map<String, Object> reply = submitCertification(store, request, "company_certification", "company_audit_state",
                    "company", "regist_num", "business_license");
            if (!Integer.valueOf(Reply.OK).equals(reply.get("code"))) {
                return reply;
            }
            List<String> deleted = Arrays.asList(request.get("del_img_id_str").split(","));
            store.table("certification_img").removeIf(image -> deleted.contains(col(image, "certification_img_id"))
                    && col(image, "user_id").equals(request.get("user_id")));
            for (int i = 0; request.file("img_" + i) != null; i++) {
                Map<String, Object> image = new LinkedHashMap<>();
                image.put("user_id", request.get("user_id"));
                image.put("certification_img", SharedApi.fileUrl(request, "img_" + i));
                store.insert("certification_img", "certification_img_id", image);
            }
            return reply;
        });
        // 会员档位：标出用户当前的档位
        server.register("user/gradelist", (request, store) -> {
            Map<String, Object> user = store.find("user", "user_id", request.get("user_id"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> grade : store.table("grade")) {
                Map<String, Object> row = new LinkedHashMap<>(grade);
                row.put("is_current_grade", user != null && col(grade, "grade_id").equals(col(user, "user_level_id")) ? "1" : "0");
                rows.add(row);
            }
            rows.sort((a, b) -> Double.compare(SharedApi.num(col(a, "order_num")), SharedApi.num(col(b, "order_num"))));
            return Reply.list(rows);
        });
        // 升级意向
        server.register("user/addgradeintentioninfo", (request, store) -> {
            Map<String, Object> intention = new LinkedHashMap<>();
            intention.put("user_id", request.get("user_id"));
            intention.put("grade_id", request.get("grade_id"));
            intention.put("add_time", now());
            store.insert("grade_intention", "intention_id", intention);
            return Reply.ok("");
        });
        // 会员档位订单：档位的价格，待支付（pay/hybridpaycashier 的 pay_mark 3）
        server.register("user/addgradeorderinfo", (request, store) -> {
            Map<String, Object> user = store.find("user", "user_id", request.get("user_id"));
            Map<String, Object> grade = store.find("grade", "grade_id", request.get("grade_id"));
            if (user == null) {
                return Reply.fail("用户不存在");
            }
            if (grade == null) {
                return Reply.fail("会员档位不存在");
            }
            if (saplings(store, request.get("sapling_kind_ids")).isEmpty()) {
                return Reply.fail("请选择推送品种");
            }
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("user_id", col(user, "user_id"));
            order.put("grade_id", col(grade, "grade_id"));
            order.put("grade_name", col(grade, "grade_name"));
            order.put("price", col(grade, "price"));
            order.put("tender_province_id", request.get("tender_province_id"));
            order.put("sapling_kind_ids", request.get("sapling_kind_ids"));
            order.put("order_state", "1");
            order.put("add_time", now());
            store.insert("grade_order", "grade_order_id", order);
            order.put("order_sn", "GD" + order.get("grade_order_id"));
            Map<String, Object> out = Store.pick(order, "grade_order_id", "order_sn", "price");
            out.put("user_fees", col(user, "user_fees"));
            out.put("is_set_pay_pwd", col(user, "pay_pwd").isEmpty() ? "0" : "1");
            return Reply.ok("订单已生成，请支付", out);
        });
        // 会员特权：推送条数、是否推送招标省份、招标省份、推送苗木
        server.register("user/userprivilege", (request, store) -> {
            Map<String, Object> user = store.find("user", "user_id", request.get("user_id"));
            Map<String, Object> grade = user == null ? null : store.find("grade", "grade_id", col(user, "user_level_id"));
            if (grade == null) {
                return Reply.fail("您还未开通会员");
            }
            privilege(store, user);
            Map<String, Object> out = Store.pick(grade, "push_num", "is_province_push");
            Map<String, Object> province = new LinkedHashMap<>();
            province.put("tender_province_id", col(user, "tender_province_id"));
            province.put("tender_province_name", regionName(store, col(user, "tender_province_id")));
            out.put("tender_province", province);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> sapling : saplings(store, col(user, "sapling_kind_ids"))) {
                list.add(Store.pick(sapling, "sapling_id", "sapling_name"));
            }
            out.put("sapling_list", list);
            return Reply.ok(out);
        });
        // 修改会员特权的招标省份和推送苗木
        server.register("user/updateuserprivilege", (request, store) -> {
            Map<String, Object> user = store.find("user", "user_id", request.get("user_id"));
            Map<String, Object> grade = user == null ? null : store.find("grade", "grade_id", col(user, "user_level_id"));
            if (grade == null) {
                return Reply.fail("您还未开通会员");
            }
            int count = saplings(store, request.get("sapling_kind_ids")).size();
            if (count == 0 || count > SharedApi.num(col(grade, "push_num"))) {
                return Reply.fail("推送品种数量不正确");
            }
            privilege(store, user);
            user.put("tender_province_id", request.get("tender_province_id"));
            user.put("sapling_kind_ids", request.get("sapling_kind_ids"));
            return Reply.ok("修改成功", "");
        });
        // 苗木品种（二级）：按种类和关键词
        server.register("user/saplinglist", (request, store) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> sapling : store.where("sapling", "sapling_kind_id", request.get("sapling_kind_id"))) {
                if (col(sapling, "sapling_name").contains(request.get("key_word"))) {
                    rows.add(Store.pick(sapling, "sapling_id", "sapling_name"));
                }
            }
            return Reply.list(request.page(rows));
        });
        // 附属电话：已支付的
        server.register("user/usersubmobilenuminfolist", (request, store) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> sub : subMobiles(store, request.get("user_id"))) {
                rows.add(Store.pick(sub, "mobile_num"));
            }
            return Reply.list(rows);
        });
        // 添加附属电话：核对验证码，生成待支付的附属电话订单（pay_mark 4）
        server.register("user/addusersubmobilenuminfo", (request, store) -> {
            Map<String, Object> user = store.find("user", "user_id", request.get("user_id"));
            String phone = request.get("mobile_num");
            if (user == null) {
                return Reply.fail("用户不存在");
            }
            if (!AccountApi.checkCode(store, phone, request.get("verify_code"))) {
                return Reply.fail("验证码错误");
            }
            if (phone.equals(col(user, "login_name")) || subMobiles(store, col(user, "user_id")).stream()
                    .anyMatch(sub -> phone.equals(col(sub, "mobile_num")))) {
                return Reply.fail("该号码已是您的电话");
            }
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("user_id", col(user, "user_id"));
            order.put("mobile_num", phone);
            order.put("need_pay_price", col(setting(store), "subsidiary_tel_cost"));
            order.put("order_state", "1");
            order.put("add_time", now());
            store.insert("sub_mobile_order", "sub_mobile_order_id", order);
            order.put("order_sn", "SM" + order.get("sub_mobile_order_id"));
            Map<String, Object> sub = Store.pick(order, "user_id", "mobile_num", "order_sn");
            store.insert("user_sub_mobile", "sub_mobile_id", sub);
            return Reply.ok("请支付", Store.pick(order, "order_sn", "need_pay_price"));
        });
        // 删除附属电话
        server.register("user/delusersubmobilenuminfo", (request, store) -> {
            boolean deleted = store.table("user_sub_mobile").removeIf(sub -> col(sub, "user_id").equals(request.get("user_id"))
                    && col(sub, "mobile_num").equals(request.get("mobile_num")));
            return deleted ? Reply.ok("删除成功", "") : Reply.fail("附属电话不存在");
        });
        // 微信登录后绑定手机号：手机号已有账号则绑到该账号，否则建新账号；答登录信息
        server.register("user/wxloginbindtelphone", (request, store) -> {
            String phone = request.get("login_name");
            if (!AccountApi.checkCode(store, phone, request.get("verify_code"))) {
                return Reply.fail("验证码错误");
            }
            Map<String, Object> user = store.find("user", "login_name", phone);
            if (user == null) {
                user = AccountApi.newUser(store, phone);
                user.put("nick_name", request.get("nick_name").isEmpty() ? col(user, "nick_name") : request.get("nick_name"));
                user.put("head_img", request.get("head_img"));
            }
            user.put("wx_union_id", request.get("union_id"));
            user.put("wx_open_id", request.get("open_id"));
            user.put("is_bind_wx", "1");
            return Reply.ok("绑定成功", AccountApi.loginInfo(user));
        });
    }

    /** Adds points to the user and writes the change to point_change_record. */
    static void addPoints(Store store, Map<String, Object> user, int points, String title, String desc) {
        int balance = (int) SharedApi.num(col(user, "user_points")) + points;
        user.put("user_points", String.valueOf(balance));
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("user_id", col(user, "user_id"));
        record.put("add_time", now());
        record.put("is_income", points >= 0 ? "1" : "0");
        record.put("change_type", points >= 0 ? "1" : "2");
        record.put("account_change_fees", String.valueOf(Math.abs(points)));
        record.put("account_balance", String.valueOf(balance));
        record.put("log_title", title);
        record.put("log_desc", desc);
        record.put("memo", "");
        store.insert("point_change_record", "log_id", record);
    }

    /**
     * What a user submitted for a certification: the user row's nursery columns with the record over them and the
     * state from the user row; null when nothing was ever submitted.
     */
    private static Map<String, Object> certification(Store store, String table, String stateColumn, String userId) {
        Map<String, Object> user = store.find("user", "user_id", userId);
        Map<String, Object> record = store.find(table, "user_id", userId);
        if (user == null || record == null && "3".equals(col(user, stateColumn))) {
            return null;
        }
        Map<String, Object> out = Store.pick(user, NURSERY_COLUMNS);
        out.put("user_id", userId);
        out.put("company", col(user, "company"));
        out.put("id_card_front", "");
        out.put("id_card_back", "");
        if (record != null) {
            out.putAll(record);
        }
        out.put("audit_state", col(user, stateColumn));
        return out;
    }

    /** A certification's submission (nursery, region, position, id cards and the given extra columns): under review. */
    private static Map<String, Object> submitCertification(Store store, Request request, String table, String stateColumn,
                                                           String... extras) {
        Map<String, Object> user = store.find("user", "user_id", request.get("user_id"));
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        if ("0".equals(col(user, stateColumn))) {
            return Reply.fail("认证资料审核中，请耐心等待");
        }
        if ("1".equals(col(user, stateColumn))) {
            return Reply.fail("您已通过认证");
        }
        if (request.get("nursery_name").isEmpty() || request.get("consignee").isEmpty()) {
            return Reply.fail("请填写苗圃名称和联系人");
        }
        if (regionName(store, request.get("district_id")).isEmpty() || request.get("address_detail").isEmpty()) {
            return Reply.fail("请选择地址和苗圃位置");
        }
        Map<String, Object> images = new LinkedHashMap<>();
        for (String image : new String[] {"id_card_front", "id_card_back", "business_license"}) {
            images.put(image, request.file(image) != null ? SharedApi.fileUrl(request, image) : request.get(image));
        }
        if (images.get("id_card_front").toString().isEmpty() || images.get("id_card_back").toString().isEmpty()) {
            return Reply.fail("请上传身份证照片");
        }
        Map<String, Object> record = store.find(table, "user_id", col(user, "user_id"));
        if (record == null) {
            record = new LinkedHashMap<>();
            record.put("user_id", col(user, "user_id"));
            store.insert(table, "certification_id", record);
        }
        record.put("id_card_front", images.get("id_card_front"));
        record.put("id_card_back", images.get("id_card_back"));
        for (String column : extras) {
            record.put(column, images.containsKey(column) ? images.get(column) : request.get(column));
        }
        for (String column : NURSERY_COLUMNS) {
            String value = column.endsWith("_name") && !column.equals("nursery_name")
                    ? regionName(store, request.get(column.replace("_name", "_id"))) : request.get(column).trim();
            if (!value.isEmpty()) {
                user.put(column, value);
            }
            record.put(column, col(user, column));
        }
        record.put("no_pass_reason", "");
        record.put("add_time", now());
        user.put(stateColumn, "0");
        return Reply.ok("提交成功，请等待审核", "");
    }

    /**
     * Brings the user's privileges (tender province, sapling ids) up to the last paid grade order, when one was paid
     * since they were last taken.
     */
    private static void privilege(Store store, Map<String, Object> user) {
        Map<String, Object> last = null;
        for (Map<String, Object> order : store.where("grade_order", "user_id", col(user, "user_id"))) {
            if (!"1".equals(col(order, "order_state"))) {
                last = order;
            }
        }
        if (last != null && !col(last, "grade_order_id").equals(col(user, "privilege_order_id"))) {
            user.put("privilege_order_id", col(last, "grade_order_id"));
            user.put("tender_province_id", col(last, "tender_province_id"));
            user.put("sapling_kind_ids", col(last, "sapling_kind_ids"));
        }
    }

    /** The saplings of the comma-separated ids, in that order. */
    private static List<Map<String, Object>> saplings(Store store, String ids) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String id : ids.split(",")) {
            Map<String, Object> sapling = id.isEmpty() ? null : store.find("sapling", "sapling_id", id);
            if (sapling != null) {
                rows.add(sapling);
            }
        }
        return rows;
    }

    /** The user's sub-account phones whose order is paid. */
    private static List<Map<String, Object>> subMobiles(Store store, String userId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> sub : store.where("user_sub_mobile", "user_id", userId)) {
            Map<String, Object> order = store.find("sub_mobile_order", "order_sn", col(sub, "order_sn"));
            if (!userId.isEmpty() && order != null && !"1".equals(col(order, "order_state"))) {
                rows.add(sub);
            }
        }
        return rows;
    }

    private static String regionName(Store store, String regionId) {
        Map<String, Object> region = regionId.isEmpty() ? null : store.find("region", "region_id", regionId);
        return region == null ? "" : col(region, "region_name");
    }

    private static Map<String, Object> setting(Store store) {
        List<Map<String, Object>> rows = store.table("app_setting");
        return rows.isEmpty() ? new LinkedHashMap<>() : rows.get(0);
    }
}
