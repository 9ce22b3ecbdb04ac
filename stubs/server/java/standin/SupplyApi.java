package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server stand-in: supplies, publishing, specs, supply orders and contracts.
 * <p>
 * Tables: "supply" (supply_id; supply_user_id, sapling_name, sapling_kind_id, plant_state_id, unit_name,
 * price, number, memo, the region's ids and names, add_time, is_top, open_trade, visit_count, call_times,
 * gallery = [{supply_gallery_id, big_img, thumb_img}], spec = [{supply_spec_id, supply_kind_spec_name,
 * supply_spec_value, unit_name}]), "supply_collect", "supply_comment" (seed), "supply_request" (request_id; a
 * counter-offer sent to the supplier's chat: supply_id, user_id the buyer, supply_user_id, sapling_price,
 * buy_num, is_demand_bond, spec, request_state "0" waiting / "1" agreed / "2" refused, order_id once ordered)
 * and "purchase_order" (order_id, also kept as purchase_order_id; shared with the purchase part).
 * Seeded choices: "plant_state", "sapling" (names to search), "unit", "invoice", "offer_class".
 */
final class SupplyApi {
    /** Points that refreshing one's supplies costs. */
    static final int REFRESH_POINTS = 5;
    /** Points that putting a supply on top costs. */
    static final int TOP_POINTS = 10;

    /** The stand-in's own address, where an order's contract is served. */
    private static String serverUrl;

    private SupplyApi() {
    }

    static void register(StandInServer server) {
        serverUrl = server.url();
        // 订单的合同：按订单号给出买方、卖方、苗木、规格、数量、单价和总价（网页）
        server.registerPage("supply/ordercontract", (request, store) -> {
            Map<String, Object> order = store.find("purchase_order", "order_no", request.get("order_no"));
            return order == null ? null : contract(store, order);
        });
        // 供应列表：supply_in_type 1供应大厅 2我的供应 3收藏的供应 4某商家的供应；按品类、种植状态、地区、关键字筛选，
        // mark 0置顶和新的在前 1价格升序 2价格降序 3时间升序 4时间降序
        server.register("supply/supplylist", (request, store) -> {
            String userId = request.get("supply_user_id");
            String type = request.get("supply_in_type");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> supply : store.table("supply")) {
                boolean owner = userId.equals(col(supply, "supply_user_id"));
                boolean inList = "2".equals(type) || "4".equals(type) ? owner
                        : !"3".equals(type) || collect(store, userId, col(supply, "supply_id")) != null;
                if (inList && filtered(request, store, supply)) {
                    rows.add(supply);
                }
            }
            rows.sort(order(request.get("mark")));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> supply : request.page(rows)) {
                list.add(listRow(store, supply));
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("is_audit", audited(store.find("user", "user_id", userId)) ? "1" : "0");
            out.put("sapling_kind_list", rows(store, "sapling_kind", "sapling_kind_id", "sapling_kind_name"));
            out.put("plant_state_list", rows(store, "plant_state", "plant_state_id", "plant_state_name"));
            out.put("supply_list", list);
            return Reply.ok(out);
        });
        // 更多（推荐）供应：除这条以外的供应
        server.register("supply/supplymorelist", (request, store) -> Reply.list(request.page(others(store, request.get("supply_id")))));
        // 供应详情：苗木、规格、图片、供应人、评论、成交记录和推荐；每看一次浏览数加一
        server.register("supply/supplymodel", (request, store) -> {
            Map<String, Object> supply = store.find("supply", "supply_id", request.get("supply_id"));
            if (supply == null) {
                return Reply.noData();
            }
            String supplyId = col(supply, "supply_id");
            supply.put("visit_count", String.valueOf((int) SharedApi.num(col(supply, "visit_count")) + 1));
            Map<String, Object> out = Store.pick(supply, "supply_id", "supply_user_id", "sapling_name", "price", "number", "unit_name",
                    "add_time", "plant_state_id", "sapling_kind_id", "memo", "province_id", "province_name", "city_id", "city_name",
                    "district_id", "district_name", "visit_count");
            out.put("plant_state_name", name(store, "plant_state", col(supply, "plant_state_id")));
            out.put("sapling_kind_name", name(store, "sapling_kind", col(supply, "sapling_kind_id")));
            out.put("is_collect", collect(store, request.get("user_id"), supplyId) == null ? "0" : "1");
            out.put("open_trade", col(supply, "open_trade").isEmpty() ? "1" : col(supply, "open_trade"));
            out.put("call_times", col(supply, "call_times").isEmpty() ? "0" : col(supply, "call_times"));
            Map<String, Object> owner = store.find("user", "user_id", col(supply, "supply_user_id"));
            if (owner == null) {
                owner = new LinkedHashMap<>();
            }
            out.put("head_img", col(owner, "head_img"));
            out.put("certification_type", "1".equals(SharedApi.col(owner, "company_audit_state")) ? "1"
                    : "1".equals(SharedApi.col(owner, "user_audit_state")) ? "2" : "0");
            out.put("nursery_name", col(owner, "nursery_name").isEmpty() ? col(owner, "nick_name") : col(owner, "nursery_name"));
            out.put("user_level_id", SharedApi.col(owner, "user_level_id"));
            out.put("nick_name", col(owner, "nick_name"));
            out.put("supply_num", String.valueOf(store.where("supply", "supply_user_id", col(supply, "supply_user_id")).size()));
            out.put("follow_num", String.valueOf(store.where("user_follow", "puser_id", col(supply, "supply_user_id")).size()));
            out.put("comment_score", "5");
            out.put("telphone", col(owner, "telphone").isEmpty() ? col(owner, "login_name") : col(owner, "telphone"));
            String image = firstImage(supply);
            out.put("share_title", col(supply, "sapling_name"));
            out.put("share_content", col(supply, "price") + "元/" + col(supply, "unit_name") + " " + col(supply, "province_name")
                    + col(supply, "city_name"));
            out.put("share_url", "https://www.standin.example/share/supply.html?supply_id=" + supplyId);
            out.put("share_img_url", image);
            out.put("supply_gallery_list", list(supply, "gallery"));
            out.put("supply_spec_list", list(supply, "spec"));
            List<Map<String, Object>> comments = new ArrayList<>();
            for (Map<String, Object> comment : store.where("supply_comment", "supply_id", supplyId)) {
                Map<String, Object> buyer = store.find("user", "user_id", col(comment, "user_id"));
                Map<String, Object> order = store.find("purchase_order", "purchase_order_id", col(comment, "purchase_order_id"));
                Map<String, Object> row = Store.pick(comment, "add_time", "comment");
                row.put("head_img", col(buyer, "head_img"));
                row.put("nick_name", col(buyer, "nick_name"));
                row.put("sapling_name", order == null ? col(supply, "sapling_name") : col(order, "supply_sapling_name"));
                row.put("price", order == null ? col(supply, "price") : col(order, "supply_price"));
                comments.add(row);
            }
            out.put("supply_comment_list", comments);
            out.put("supply_level_img", "");
            out.put("purchase_level_img", "");
            List<Map<String, Object>> records = new ArrayList<>();
            for (Map<String, Object> record : store.where("sapling_transaction", "supply_id", supplyId)) {
                records.add(0, Store.pick(record, "pay_time", "sapling_name", "number", "gallery_list"));
            }
            out.put("transaction_record_list", records.subList(0, Math.min(3, records.size())));
            List<Map<String, Object>> recommend = others(store, supplyId);
            out.put("supply_list", recommend.subList(0, Math.min(4, recommend.size())));
            return Reply.ok(out);
        });
        // 收藏、取消收藏（operate_type 1收藏 0取消）
        server.register("supply/addsupplycollectinfo", (request, store) -> {
            String userId = request.get("user_id");
            String supplyId = request.get("supply_id");
            if (store.find("user", "user_id", userId) == null) {
                return Reply.fail("请先登录");
            }
            if (store.find("supply", "supply_id", supplyId) == null) {
                return Reply.fail("供应信息不存在");
            }
            Map<String, Object> collect = collect(store, userId, supplyId);
            if ("1".equals(request.get("operate_type"))) {
                if (collect == null) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("user_id", userId);
                    row.put("supply_id", supplyId);
                    row.put("add_time", SharedApi.now());
                    store.insert("supply_collect", "collect_id", row);
                }
                return Reply.ok("收藏成功", "");
            }
            store.table("supply_collect").remove(collect);
            return Reply.ok("已取消收藏", "");
        });
        // 发布（supply_id 为"0"）或编辑供应：苗木、规格（"id,名称,值,单位"用"|"连接）、价格、数量、产地、图片 file_0、file_1…
        server.register("supply/addsupplyinfo", (request, store) -> {
            Map<String, Object> user = store.find("user", "user_id", request.get("user_id"));
            if (user == null) {
                return Reply.fail("请先登录");
            }
            if (!audited(user)) {
                return Reply.fail("请先完成认证");
            }
            String supplyId = request.get("supply_id");
            boolean add = supplyId.isEmpty() || "0".equals(supplyId);
            Map<String, Object> supply = add ? new LinkedHashMap<>() : store.find("supply", "supply_id", supplyId);
            if (supply == null || !add && !request.get("user_id").equals(col(supply, "supply_user_id"))) {
                return Reply.fail("供应信息不存在");
            }
            if (request.get("sapling_name").trim().isEmpty()) {
                return Reply.fail("请输入苗木名称");
            }
            if (SharedApi.num(request.get("price")) <= 0 || request.getInt("number", 0) <= 0) {
                return Reply.fail("请输入正确的价格和数量");
            }
            List<Map<String, Object>> gallery = new ArrayList<>(list(supply, "gallery"));
            List<String> deleted = Arrays.asList(request.get("delete_gallery_ids").split(","));
            gallery.removeIf(image -> deleted.contains(col(image, "supply_gallery_id")));
            for (int n = 0; request.file("file_" + n) != null; n++) {
                String url = imageUrl(request.file("file_" + n), "supply/" + System.nanoTime() + "_" + n);
                Map<String, Object> image = new LinkedHashMap<>();
                image.put("supply_gallery_id", String.valueOf(System.nanoTime()));
                image.put("big_img", url);
                image.put("thumb_img", url);
                gallery.add(image);
            }
            if (gallery.isEmpty()) {
                return Reply.fail("请上传图片");
            }
            supply.put("gallery", gallery);
            for (String column : new String[] {"sapling_name", "sapling_kind_id", "plant_state_id", "unit_name", "price", "number",
                    "memo", "province_id", "city_id", "district_id", "province_name", "city_name", "district_name"}) {
                // 编辑时没有再选苗木名称的，请求里单位为空，单位保持原值
                if (add || !"unit_name".equals(column) || !request.get(column).isEmpty()) {
                    supply.put(column, request.get(column));
                }
            }
            if (add || !request.get("sapling_spec_str").isEmpty()) {
                supply.put("spec", specs(request.get("sapling_spec_str"), "supply_kind_spec_name", "supply_spec_value"));
            }
            if (add) {
                supply.put("supply_user_id", request.get("user_id"));
                supply.put("add_time", SharedApi.now());
                supply.put("is_top", "0");
                supply.put("open_trade", "1");
                store.insert("supply", "supply_id", supply);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("supply_id", col(supply, "supply_id"));
            return Reply.ok(add ? "发布成功" : "编辑成功", result);
        });
        server.register("supply/delsupplyinfo", (request, store) -> {
            String supplyId = request.get("supply_id");
            if (!store.delete("supply", "supply_id", supplyId)) {
                return Reply.fail("供应信息不存在");
            }
            store.delete("supply_collect", "supply_id", supplyId);
            return Reply.ok("删除成功", "");
        });
        // 置顶（消耗积分）与取消置顶
        server.register("supply/editsupplyistop", (request, store) -> {
            Map<String, Object> user = store.find("user", "user_id", request.get("user_id"));
            Map<String, Object> supply = store.find("supply", "supply_id", request.get("supply_id"));
            if (user == null || supply == null || !request.get("user_id").equals(col(supply, "supply_user_id"))) {
                return Reply.fail("供应信息不存在");
            }
            if ("1".equals(col(supply, "is_top"))) {
                supply.put("is_top", "0");
                return Reply.ok("已取消置顶", "");
            }
            if (!spendPoints(user, TOP_POINTS)) {
                return Reply.fail("积分不足，置顶需要" + TOP_POINTS + "积分");
            }
            supply.put("is_top", "1");
            return Reply.ok("置顶成功，消耗" + TOP_POINTS + "积分", "");
        });
        // 刷新供应要消耗的积分（答在msg里，供确认）
        server.register("supply/supplytopconsumepoints", (request, store) -> {
            Map<String, Object> user = store.find("user", "user_id", request.get("user_id"));
            if (user == null) {
                return Reply.fail("请先登录");
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("consume_points", String.valueOf(REFRESH_POINTS));
            out.put("user_points", SharedApi.col(user, "user_points"));
            return Reply.ok("刷新供应信息将消耗" + REFRESH_POINTS + "积分，您当前有" + SharedApi.col(user, "user_points")
                    + "积分，是否刷新？", out);
        });
        // 刷新：自己的供应发布时间变为现在（排到前面），消耗积分
        server.register("supply/refreshsupplyinfo", (request, store) -> {
            Map<String, Object> user = store.find("user", "user_id", request.get("user_id"));
            List<Map<String, Object>> supplies = store.where("supply", "supply_user_id", request.get("user_id"));
            if (user == null || supplies.isEmpty()) {
                return Reply.fail("您还没有发布供应");
            }
            if (!spendPoints(user, REFRESH_POINTS)) {
                return Reply.fail("积分不足，刷新需要" + REFRESH_POINTS + "积分");
            }
            for (Map<String, Object> supply : supplies) {
                supply.put("add_time", SharedApi.now());
            }
            return Reply.ok("刷新成功", "");
        });
        server.register("supply/plantstatelist", (request, store) ->
                Reply.list(rows(store, "plant_state", "plant_state_id", "plant_state_name")));
        // 苗木名称联想：名称、品类、单位和品类的规格
        server.register("supply/searchsaplingname", (request, store) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> sapling : store.table("sapling")) {
                if (!request.get("key").isEmpty() && col(sapling, "sapling_name").contains(request.get("key"))) {
                    Map<String, Object> row = Store.pick(sapling, "sapling_name", "sapling_kind_id", "unit_name");
                    row.put("sapling_kind_name", name(store, "sapling_kind", col(sapling, "sapling_kind_id")));
                    List<Map<String, Object>> specs = new ArrayList<>();
                    for (Map<String, Object> spec : store.where("sapling_kind_spec", "sapling_kind_id", col(sapling, "sapling_kind_id"))) {
                        specs.add(Store.pick(spec, "sapling_kind_spec_id", "sapling_kind_spec_name", "unit_name"));
                    }
                    row.put("sapling_kind_spec_list", specs);
                    rows.add(row);
                }
            }
            return Reply.list(rows);
        });
        server.register("purchase/unitlist", (request, store) -> Reply.list(rows(store, "unit", "unit_id", "unit_name")));
        server.register("purchase/invoicelist", (request, store) -> Reply.list(rows(store, "invoice", "invoice_id", "invoice_name")));
        server.register("purchase/offerclasslist", (request, store) ->
                Reply.list(rows(store, "offer_class", "offer_class_id", "offer_class_name")));
        // 还价：买家在规格页填的价格、数量、规格（"id,名称,值,单位"用"|"连接），发到供应人的聊天里等他同意
        server.register("supply/addrequestinfo", (request, store) -> {
            Map<String, Object> user = store.find("user", "user_id", request.get("user_id"));
            Map<String, Object> supply = store.find("supply", "supply_id", request.get("supply_id"));
            if (user == null) {
                return Reply.fail("请先登录");
            }
            if (supply == null) {
                return Reply.fail("供应信息不存在");
            }
            if (request.get("user_id").equals(col(supply, "supply_user_id"))) {
                return Reply.fail("不能购买自己的供应");
            }
            if (SharedApi.num(request.get("sapling_price")) <= 0 || request.getInt("buy_num", 0) <= 0) {
                return Reply.fail("请输入正确的价格和数量");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("supply_id", col(supply, "supply_id"));
            row.put("user_id", request.get("user_id"));
            row.put("supply_user_id", col(supply, "supply_user_id"));
            row.put("sapling_price", request.get("sapling_price"));
            row.put("buy_num", request.get("buy_num"));
            row.put("is_demand_bond", request.get("is_demand_bond"));
            row.put("spec", specs(request.get("sapling_spec"), "spec_name", "spec_value"));
            row.put("request_state", "0");
            row.put("add_time", SharedApi.now());
            store.insert("supply_request", "request_id", row);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("request_id", row.get("request_id"));
            return Reply.ok("已发送给卖家", result);
        });
        // 下单确认页：供应人同意了的还价，带买家的默认收货地址
        server.register("supply/orderconfirmrequest", (request, store) -> {
            Map<String, Object> row = store.find("supply_request", "request_id", request.get("request_id"));
            String refused = orderable(store, row, request.get("user_id"));
            if (refused != null) {
                return Reply.fail(refused);
            }
            Map<String, Object> supply = store.find("supply", "supply_id", col(row, "supply_id"));
            Map<String, Object> out = Store.pick(row, "request_id", "supply_id", "sapling_price", "buy_num");
            out.putAll(Store.pick(supply, "sapling_name", "price", "unit_name", "number"));
            out.put("supply_img", firstImage(supply));
            Map<String, Object> address = null;
            for (Map<String, Object> candidate : store.where("user_address", "user_id", request.get("user_id"))) {
                if (address == null || "1".equals(col(candidate, "is_default"))) {
                    address = candidate;
                }
            }
            Map<String, Object> none = new LinkedHashMap<>();
            none.put("address_id", "0");
            out.put("default_address", address == null ? none : Store.pick(address, "address_id", "address_detail", "province_id",
                    "province_name", "city_id", "city_name", "district_id", "district_name", "user_id", "consignee", "telphone",
                    "is_default"));
            out.put("sapling_spec_list", list(row, "spec"));
            return Reply.ok(out);
        });
        // 签约下单（供应）：核对短信验证码，按还价的价格和购买数量生成待付款的苗木订单
        server.register("supply/addpurchaseorderinforequest", (request, store) -> {
            Map<String, Object> row = store.find("supply_request", "request_id", request.get("request_id"));
            String refused = orderable(store, row, request.get("user_id"));
            if (refused != null) {
                return Reply.fail(refused);
            }
            Map<String, Object> supply = store.find("supply", "supply_id", col(row, "supply_id"));
            int number = request.getInt("number", 0);
            if (number < 1 || number > SharedApi.num(col(supply, "number"))) {
                return Reply.fail("购买数量有误");
            }
            Map<String, Object> order = Store.pick(supply, "supply_id", "supply_user_id");
            order.put("purchase_type", "0");
            order.put("request_id", col(row, "request_id"));
            order.put("supply_img", firstImage(supply));
            order.put("supply_sapling_name", col(supply, "sapling_name"));
            order.put("supply_price", col(row, "sapling_price"));
            order.put("supply_unit", col(supply, "unit_name"));
            order.put("supply_address", col(supply, "province_name") + col(supply, "city_name") + col(supply, "district_name"));
            order.put("plant_state", name(store, "plant_state", col(supply, "plant_state_id")));
            order.put("spec_list", list(row, "spec"));
            return addOrder(store, request, order, SharedApi.num(col(row, "sapling_price")) * number, () -> row.put("order_id", order.get("order_id")));
        });
        // 签约下单（采购）：采购方按报价人同意了的采购申请下单
        server.register("purchase/addpurchaseorderinfo", (request, store) -> {
            Map<String, Object> row = store.find("purchase_request", "purchase_request_id", request.get("purchase_request_id"));
            if (row == null || !request.get("user_id").equals(col(row, "user_id"))) {
                return Reply.fail("采购申请不存在");
            }
            if (!col(row, "order_id").isEmpty()) {
                return Reply.fail("该采购申请已下单");
            }
            if (!"1".equals(col(row, "state"))) {
                return Reply.fail("对方还未同意该采购申请");
            }
            int number = request.getInt("number", 0);
            if (number < 1) {
                return Reply.fail("购买数量有误");
            }
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("purchase_type", "1");
            order.put("supply_id", col(row, "offer_id"));
            order.put("supply_user_id", col(row, "supply_user_id"));
            order.put("purchase_request_id", col(row, "purchase_request_id"));
            order.put("supply_img", col(row, "offer_img"));
            order.put("supply_sapling_name", col(row, "sapling_name"));
            order.put("supply_price", col(row, "price"));
            order.put("supply_unit", col(row, "unit_name"));
            order.put("supply_address", "");
            order.put("plant_state", "");
            order.put("spec_list", new ArrayList<>());
            return addOrder(store, request, order, SharedApi.num(col(row, "price")) * number, () -> row.put("order_id", order.get("order_id")));
        });
    }

    /** Why the buyer may not order on this counter-offer (null when he may). */
    private static String orderable(Store store, Map<String, Object> row, String userId) {
        if (row == null || !userId.equals(col(row, "user_id"))) {
            return "该请求不存在";
        }
        if (!col(row, "order_id").isEmpty()) {
            return "该请求已下单";
        }
        if (!"1".equals(col(row, "request_state"))) {
            return "2".equals(col(row, "request_state")) ? "卖家已拒绝该请求" : "卖家还未同意该请求";
        }
        return store.find("supply", "supply_id", col(row, "supply_id")) == null ? "供应信息不存在" : null;
    }

    /**
     * Signs the contract and makes a purchase_order row waiting for payment: the sms code sent to the buyer's phone,
     * his address, the number and memo; answers what PayActivity needs.
     */
    private static Map<String, Object> addOrder(Store store, Request request, Map<String, Object> order, double total, Runnable ordered) {
        Map<String, Object> user = store.find("user", "user_id", request.get("user_id"));
        if (user == null || !AccountApi.checkCode(store, col(user, "login_name"), request.get("verify_code"))) {
            return Reply.fail("验证码错误");
        }
        Map<String, Object> address = store.find("user_address", "address_id", request.get("address_id"));
        if (address == null || !request.get("user_id").equals(col(address, "user_id"))) {
            return Reply.fail("请选择收货地址");
        }
        order.put("user_id", request.get("user_id"));
        order.put("order_no", new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()));
        order.put("order_state", "1");
        order.put("add_time", SharedApi.now());
        order.put("order_time", SharedApi.now());
        order.put("number", request.get("number"));
        order.put("total_price", SharedApi.money(total));
        order.put("memo", request.get("memo"));
        order.put("consignee", col(address, "consignee"));
        order.put("telphone", col(address, "telphone"));
        order.put("user_address", col(address, "province_name") + col(address, "city_name") + col(address, "district_name")
                + col(address, "address_detail"));
        order.put("contract_file_url", serverUrl + "supply/ordercontract?order_no=" + order.get("order_no"));
        store.insert("purchase_order", "order_id", order);
        order.put("purchase_order_id", order.get("order_id"));
        ordered.run();
        Map<String, Object> result = Store.pick(order, "order_no", "purchase_order_id", "total_price");
        result.put("user_fees", SharedApi.col(user, "user_fees"));
        result.put("is_set_pay_pwd", col(user, "pay_pwd").isEmpty() ? "0" : "1");
        return Reply.ok("下单成功，请支付", result);
    }

    /** The contract of an order as an HTML page: the parties, the sapling and its specs, the number, the price and the total. */
    private static String contract(Store store, Map<String, Object> order) {
        Map<String, Object> buyer = store.find("user", "user_id", col(order, "user_id"));
        Map<String, Object> seller = store.find("user", "user_id", col(order, "supply_user_id"));
        StringBuilder specs = new StringBuilder();
        for (Map<String, Object> spec : list(order, "spec_list")) {
            if (!col(spec, "spec_value").isEmpty()) {
                specs.append(specs.length() == 0 ? "" : "，").append(col(spec, "spec_name")).append(col(spec, "spec_value"))
                        .append(col(spec, "unit_name"));
            }
        }
        String unit = col(order, "supply_unit");
        String[][] lines = {{"合同编号", col(order, "order_no")}, {"买方", col(buyer, "nick_name") + "（" + col(buyer, "login_name") + "）"},
                {"卖方", col(seller, "nick_name") + "（" + col(seller, "login_name") + "）"}, {"苗木", col(order, "supply_sapling_name")},
                {"规格", specs.toString()}, {"数量", col(order, "number") + unit}, {"单价", col(order, "supply_price") + "元/" + unit},
                {"总价", col(order, "total_price") + "元"}, {"收货人", col(order, "consignee") + " " + col(order, "telphone")},
                {"收货地址", col(order, "user_address")}, {"签订时间", col(order, "add_time")}};
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>苗木购销合同</title></head>"
                + "<body><h1>苗木购销合同</h1>");
        for (String[] line : lines) {
            html.append("<p>").append(line[0]).append("：").append(escape(line[1])).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Specs as the app sends them ("id,名称,值,单位" joined by "|"), as rows with the given name and value columns. */
    private static List<Map<String, Object>> specs(String text, String name, String value) {
        List<Map<String, Object>> specs = new ArrayList<>();
        for (String item : text.split("\\|")) {
            String[] parts = item.split(",", -1);
            if (parts.length == 4) {
                Map<String, Object> spec = new LinkedHashMap<>();
                spec.put("supply_spec_id", parts[0]);
                spec.put(name, parts[1]);
                spec.put(value, parts[2]);
                spec.put("unit_name", parts[3]);
                specs.add(spec);
            }
        }
        return specs;
    }

    /** Whether the request's filters (kind, plant state, region, key words) let the supply through. */
    private static boolean filtered(Request request, Store store, Map<String, Object> supply) {
        for (String column : new String[] {"sapling_kind_id", "plant_state_id", "province_id", "city_id", "district_id"}) {
            String value = request.get(column);
            if (!value.isEmpty() && !"0".equals(value) && !value.equals(col(supply, column))) {
                return false;
            }
        }
        String keyWords = request.get("key_words").trim();
        return keyWords.isEmpty() || col(supply, "sapling_name").contains(keyWords)
                || name(store, "sapling_kind", col(supply, "sapling_kind_id")).contains(keyWords);
    }

    private static Comparator<Map<String, Object>> order(String mark) {
        Comparator<Map<String, Object>> byPrice = Comparator.comparingDouble(supply -> SharedApi.num(col(supply, "price")));
        Comparator<Map<String, Object>> byTime = Comparator.<Map<String, Object>, String>comparing(supply -> col(supply, "add_time"))
                .thenComparingDouble(supply -> SharedApi.num(col(supply, "supply_id")));
        switch (mark) {
            case "1":
                return byPrice;
            case "2":
                return byPrice.reversed();
            case "3":
                return byTime;
            case "4":
                return byTime.reversed();
            default:
                return Comparator.<Map<String, Object>, String>comparing(supply -> col(supply, "is_top")).reversed()
                        .thenComparing(byTime.reversed());
        }
    }

    /** A supply as the lists show it. */
    private static Map<String, Object> listRow(Store store, Map<String, Object> supply) {
        Map<String, Object> row = Store.pick(supply, "supply_id", "sapling_name", "price", "unit_name", "number", "province_name",
                "city_name", "district_name", "add_time", "is_top");
        row.put("supply_img", firstImage(supply));
        StringBuilder spec = new StringBuilder();
        for (Map<String, Object> item : list(supply, "spec")) {
            String value = col(item, "supply_spec_value");
            if (!value.isEmpty() && !"0".equals(value)) {
                spec.append(spec.length() == 0 ? "" : " ").append(col(item, "supply_kind_spec_name")).append(":").append(value)
                        .append(col(item, "unit_name"));
            }
        }
        row.put("supply_spec", spec.toString());
        row.put("distance", "");
        Map<String, Object> owner = store.find("user", "user_id", col(supply, "supply_user_id"));
        row.put("user_level_id", owner == null ? "0" : SharedApi.col(owner, "user_level_id"));
        return row;
    }

    /** The other supplies, those of the same kind first, as the lists show them. */
    private static List<Map<String, Object>> others(Store store, String supplyId) {
        Map<String, Object> supply = store.find("supply", "supply_id", supplyId);
        String kind = supply == null ? "" : col(supply, "sapling_kind_id");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> other : store.table("supply")) {
            if (!supplyId.equals(col(other, "supply_id"))) {
                rows.add(other);
            }
        }
        rows.sort(Comparator.<Map<String, Object>, Boolean>comparing(other -> !kind.equals(col(other, "sapling_kind_id")))
                .thenComparing(order("0")));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> other : rows) {
            out.add(listRow(store, other));
        }
        return out;
    }

    /** Whether the user may publish: personal or company certification passed. */
    private static boolean audited(Map<String, Object> user) {
        return user != null && ("1".equals(SharedApi.col(user, "user_audit_state")) || "1".equals(SharedApi.col(user, "company_audit_state")));
    }

    private static boolean spendPoints(Map<String, Object> user, int points) {
        int have = (int) SharedApi.num(SharedApi.col(user, "user_points"));
        if (have < points) {
            return false;
        }
        user.put("user_points", String.valueOf(have - points));
        return true;
    }

    private static Map<String, Object> collect(Store store, String userId, String supplyId) {
        for (Map<String, Object> row : store.where("supply_collect", "user_id", userId)) {
            if (supplyId.equals(col(row, "supply_id"))) {
                return row;
            }
        }
        return null;
    }

    /** The name of a row of a seeded choice table (plant_state, sapling_kind) by its id. */
    private static String name(Store store, String table, String id) {
        Map<String, Object> row = store.find(table, table + "_id", id);
        return row == null ? "" : col(row, table + "_name");
    }

    private static String firstImage(Map<String, Object> supply) {
        List<Map<String, Object>> gallery = list(supply, "gallery");
        return gallery.isEmpty() ? "" : col(gallery.get(0), "thumb_img");
    }

    /** An uploaded image's address; its name ends in _WIDTHxHEIGHT, which the detail page reads to size it. */
    private static String imageUrl(byte[] data, String stem) {
        int width = 1;
        int height = 1;
        try {
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(data));
            if (image != null) {
                width = image.getWidth();
                height = image.getHeight();
            }
        } catch (java.io.IOException e) {
            // not an image the JDK reads: kept as a square
        }
        return "https://img.standin.example/" + stem + "_" + width + "x" + height + ".jpg";
    }

    private static List<Map<String, Object>> rows(Store store, String table, String... columns) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : store.table(table)) {
            rows.add(Store.pick(row, columns));
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> row, String column) {
        Object value = row.get(column);
        return value instanceof List ? (List<Map<String, Object>>) value : new ArrayList<>();
    }

    private static String col(Map<String, Object> row, String column) {
        Object value = row == null ? null : row.get(column);
        return value == null ? "" : String.valueOf(value);
    }
}
