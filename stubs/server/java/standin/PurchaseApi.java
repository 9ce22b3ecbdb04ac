/*
 * Registers request handlers for purchases, offers, project quotes and purchase orders on the
 * given server, each reading request fields, reading or changing rows in the shared in-memory
 * Store, and answering with a Reply. The "mark" field picks the nursery tables ("0") or the
 * project tables ("1"), and list handlers merge both kinds, newest add_time first with the higher
 * id first on ties. A paid look-up takes LOOK_POINTS from user_points once per user, id and mark.
 * An offer is dropped from its table only after both buyer and seller delete it. Accepting an
 * offer writes a purchase_request row, which purchaseconfirmorder then reads with the buyer's
 * default address.
 */
package standin;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server stand-in: purchases, offers, project quotes and purchase orders.
 * <p>
 * Tables: "purchase_inventory" (purchase_inventory_id; one nursery of a published purchase, mark
 * "0"), "purchase_project" (purchase_project_id; a project purchase with its files, mark "1"),
 * "purchase_offer" (offer_id; offers on a nursery), "purchase_project_offer"
 * (purchase_project_offer_id; quotes on a project), "purchase_collect", "purchase_lookup" (paid
 * look-ups of a phone or a project file), "purchase_request" (purchase_request_id; an accepted
 * offer the buyer asks to buy, answered in the chat) and "purchase_order"
 * (purchase_order_id; the orders that the supply part makes, shared). Purchase states: "2" open, "3" ended. Offer states: "1" waiting, "2" accepted,
 * "3" refused, "4" cancelled.
 */
final class PurchaseApi {
    /** Points that a look-up of a phone or a project file costs. */
    static final int LOOK_POINTS = 10;
    private static final String[] OFFER_STATE_NAMES = {"", "待处理", "已接受", "已拒绝", "已取消"};

    private PurchaseApi() {
    }

    static void register(StandInServer server) {
        // 采购大厅：普通采购的苗木与工程采购，按品类、地区、关键字筛选
        server.register("purchase/purchaselist", (request, store) -> {
            String kind = request.get("sapling_kind_id");
            String key = request.get("key_words").trim();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : all(store)) {
                boolean project = row.containsKey("purchase_project_id");
                if (!any(kind) || (!project && kind.equals(row.get("sapling_kind_id")))) {
                    if (inArea(request, row) && (key.isEmpty() || text(row, project ? "purchase_project_desc" : "sapling_name").contains(key))) {
                        rows.add(listRow(store, row, request.get("user_id")));
                    }
                }
            }
            return Reply.list(request.page(rows));
        });
        // 更多采购：除这一条外仍在进行的普通采购
        server.register("purchase/purchasemorelist", (request, store) ->
                Reply.list(request.page(others(store, request.get("purchase_inventory_id"), request.get("user_id")))));
        // 采购详情：查看者看得到自己的或已花积分查看过的电话
        server.register("purchase/purchaseinfo", (request, store) -> {
            Map<String, Object> row = store.find("purchase_inventory", "purchase_inventory_id", request.get("purchase_inventory_id"));
            if (row == null) {
                return Reply.fail("采购信息不存在");
            }
            String viewer = request.get("user_id");
            String id = text(row, "purchase_inventory_id");
            Map<String, Object> info = Store.pick(row, "user_id", "purchase_inventory_id", "province_name", "city_name",
                    "district_name", "end_time", "telphone", "sapling_name", "purchase_num", "unit", "memo", "state");
            info.put("nick_name", text(store.find("user", "user_id", text(row, "user_id")), "nick_name"));
            info.put("pay_type_name", text(store.find("pay_type", "pay_type_id", text(row, "pay_type_id")), "pay_type_name"));
            info.put("invoice_name", text(store.find("invoice", "invoice_id", text(row, "invoice_id")), "invoice_name"));
            info.put("offer_class_name", text(store.find("offer_class", "offer_class_id", text(row, "offer_class_id")), "offer_class_name"));
            info.put("is_show", flag(viewer.equals(row.get("user_id")) || looked(store, viewer, id, "0")));
            info.put("points", String.valueOf(LOOK_POINTS));
            info.put("is_collect", flag(collected(store, viewer, id, "0")));
            info.put("is_offer", flag(offered(store, viewer, id, "0")));
            info.put("mark", "0");
            share(info, text(row, "sapling_name"), text(row, "memo"), id);
            info.put("detail_list", specs(text(row, "details")));
            List<Map<String, Object>> gallery = new ArrayList<>();
            for (Object url : list(row, "gallery")) {
                Map<String, Object> image = new LinkedHashMap<>();
                image.put("gallery_id", String.valueOf(gallery.size() + 1));
                image.put("big_img", url);
                gallery.add(image);
            }
            info.put("gallery_list", gallery);
            List<Map<String, Object>> more = others(store, id, viewer);
            info.put("purchase_inventory_list", more.subList(0, Math.min(3, more.size())));
            return Reply.ok(info);
        });
        // 收藏与取消收藏：operate_type为当前是否已收藏，mark 0普通采购，1工程采购
        server.register("purchase/purchasecollect", (request, store) -> {
            String user = request.get("user_id");
            String id = request.get("purchase_inventory_id");
            String mark = request.get("mark");
            if (purchase(store, id, mark) == null) {
                return Reply.fail("采购信息不存在");
            }
            store.table("purchase_collect").removeIf(row -> user.equals(row.get("user_id")) && id.equals(row.get("purchase_inventory_id"))
                    && mark.equals(row.get("mark")));
            if ("1".equals(request.get("operate_type"))) {
                return Reply.ok("已取消收藏", "");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_id", user);
            row.put("purchase_inventory_id", id);
            row.put("mark", mark);
            store.table("purchase_collect").add(row);
            return Reply.ok("收藏成功", "");
        });
        server.register("purchase/purchasecollectlist", (request, store) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> collect : store.where("purchase_collect", "user_id", request.get("user_id"))) {
                Map<String, Object> row = purchase(store, text(collect, "purchase_inventory_id"), text(collect, "mark"));
                if (row != null) {
                    rows.add(0, listRow(store, row, request.get("user_id")));
                }
            }
            return Reply.list(request.page(rows));
        });
        // 花积分查看电话（mark 0普通采购、1工程采购）或下载工程文件（mark 2）；看过的不再扣
        server.register("purchase/lookuptelphone", (request, store) -> {
            String user = request.get("user_id");
            String id = request.get("purchase_inventory_id");
            String mark = request.get("mark");
            Map<String, Object> account = store.find("user", "user_id", user);
            if (account == null) {
                return Reply.fail("请先登录");
            }
            if (purchase(store, id, "0".equals(mark) ? "0" : "1") == null) {
                return Reply.fail("采购信息不存在");
            }
            if (looked(store, user, id, mark)) {
                return Reply.ok("查看成功", "");
            }
            int points = points(account);
            if (points < LOOK_POINTS) {
                return Reply.fail("积分不足");
            }
            account.put("user_points", String.valueOf(points - LOOK_POINTS));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_id", user);
            row.put("purchase_inventory_id", id);
            row.put("mark", mark);
            store.table("purchase_lookup").add(row);
            return Reply.ok("查看成功", "");
        });
        // 发布普通采购：每个苗木一条，图片为img{苗木序号}_{图片序号}
        server.register("purchase/addpurchaseinfo", (request, store) -> {
            String user = request.get("user_id");
            if (store.find("user", "user_id", user) == null) {
                return Reply.fail("请先登录");
            }
            List<?> nurseries = array(request.get("purchase_inventory_array"));
            if (nurseries.isEmpty()) {
                return Reply.fail("请添加采购苗木");
            }
            for (int i = 0; i < nurseries.size(); i++) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (String column : new String[]{"user_id", "project_name", "telphone", "province_id", "city_id", "district_id",
                        "province_name", "city_name", "district_name", "end_time", "pay_type_id", "invoice_id", "offer_class_id"}) {
                    row.put(column, request.get(column));
                }
                Map<?, ?> nursery = (Map<?, ?>) nurseries.get(i);
                for (String column : new String[]{"sapling_name", "purchase_num", "unit", "sapling_kind_id", "details",
                        "plant_state_id", "memo"}) {
                    row.put(column, nursery.get(column) == null ? "" : nursery.get(column).toString());
                }
                row.put("state", "2");
                row.put("add_time", now());
                Map<String, Object> added = store.insert("purchase_inventory", "purchase_inventory_id", row);
                List<String> gallery = new ArrayList<>();
                for (int n = 0; request.file("img" + i + "_" + n) != null; n++) {
                    gallery.add(imageUrl(request.file("img" + i + "_" + n), "purchase", added.get("purchase_inventory_id") + "_" + n));
                }
                row.put("gallery", gallery);
            }
            return Reply.ok("发布成功，等待供应商报价", "");
        });
        // 我的采购：mark 0普通采购，1工程采购，空为全部
        server.register("purchase/mypurchaselist", (request, store) -> {
            String mark = request.get("mark");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : all(store)) {
                String rowMark = row.containsKey("purchase_project_id") ? "1" : "0";
                if (request.get("user_id").equals(row.get("user_id")) && (mark.isEmpty() || mark.equals(rowMark))) {
                    Map<String, Object> item = listRow(store, row, request.get("user_id"));
                    item.put("state_name", "3".equals(row.get("state")) ? "已结束" : "进行中");
                    rows.add(item);
                }
            }
            return Reply.list(request.page(rows));
        });
        server.register("purchase/purchasefinish", (request, store) -> {
            Map<String, Object> row = store.find("purchase_inventory", "purchase_inventory_id", request.get("purchase_inventory_id"));
            if (row == null) {
                return Reply.fail("采购信息不存在");
            }
            row.put("state", "3");
            return Reply.ok("采购已结束", "");
        });
        server.register("purchase/delpurchaseinventoryinfo", (request, store) -> {
            Map<String, Object> row = store.find("purchase_inventory", "purchase_inventory_id", request.get("purchase_inventory_id"));
            if (row == null || !request.get("user_id").equals(row.get("user_id"))) {
                return Reply.fail("采购信息不存在");
            }
            store.delete("purchase_inventory", "purchase_inventory_id", request.get("purchase_inventory_id"));
            return Reply.ok("删除成功", "");
        });
        // 报价：图片为offerimg_0、offerimg_1…
        server.register("purchase/addofferinfo", (request, store) -> {
            String user = request.get("user_id");
            String id = request.get("purchase_inventory_id");
            Map<String, Object> purchase = store.find("purchase_inventory", "purchase_inventory_id", id);
            String refused = refuseOffer(store, user, purchase, offered(store, user, id, "0"));
            if (refused != null) {
                return Reply.fail(refused);
            }
            Map<String, Object> offer = new LinkedHashMap<>();
            for (String column : new String[]{"user_id", "purchase_inventory_id", "unit_price", "number", "unit", "province_id",
                    "city_id", "district_id", "province_name", "city_name", "district_name", "memo"}) {
                offer.put(column, request.get(column));
            }
            offer.put("offer_state", "1");
            offer.put("add_time", now());
            store.insert("purchase_offer", "offer_id", offer);
            List<String> gallery = new ArrayList<>();
            for (int n = 0; request.file("offerimg_" + n) != null; n++) {
                gallery.add(imageUrl(request.file("offerimg_" + n), "offer", offer.get("offer_id") + "_" + n));
            }
            offer.put("gallery", gallery);
            return Reply.ok("报价成功", "");
        });
        // 我的报价（报价人删除的不再列出）
        server.register("user/offerlist", (request, store) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> offer : store.where("purchase_offer", "user_id", request.get("user_id"))) {
                if (!"1".equals(offer.get("seller_del"))) {
                    Map<String, Object> row = offerRow(store, offer);
                    row.put("is_ship", "0");
                    rows.add(0, row);
                }
            }
            return Reply.list(request.page(rows));
        });
        // 采购的报价（采购方删除的不再列出）
        server.register("purchase/purchaseofferlist", (request, store) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> offer : store.where("purchase_offer", "purchase_inventory_id", request.get("purchase_inventory_id"))) {
                if (!"1".equals(offer.get("buyer_del"))) {
                    Map<String, Object> row = offerRow(store, offer);
                    Map<String, Object> seller = store.find("user", "user_id", text(offer, "user_id"));
                    row.put("nick_name", text(seller, "nick_name"));
                    row.put("offer_gallery", list(offer, "gallery").isEmpty() ? "" : list(offer, "gallery").get(0));
                    row.put("distance", "");
                    row.put("open_trade", "0");
                    row.put("detail_list", specs(text(store.find("purchase_inventory", "purchase_inventory_id",
                            text(offer, "purchase_inventory_id")), "details")));
                    rows.add(0, row);
                }
            }
            return Reply.list(request.page(rows));
        });
        server.register("purchase/offerinfo", (request, store) -> {
            Map<String, Object> offer = store.find("purchase_offer", "offer_id", request.get("offer_id"));
            if (offer == null) {
                return Reply.fail("报价不存在");
            }
            Map<String, Object> info = new LinkedHashMap<>();
            Map<String, Object> offerInfo = offerRow(store, offer);
            offerInfo.put("memo", text(offer, "memo"));
            offerInfo.put("purchase_inventory_id", text(offer, "purchase_inventory_id"));
            for (String column : new String[]{"province_name", "city_name", "district_name"}) {
                offerInfo.put(column, text(offer, column));
            }
            info.put("offer_info", offerInfo);
            Map<String, Object> seller = store.find("user", "user_id", text(offer, "user_id"));
            Map<String, Object> userInfo = Store.pick(seller == null ? new LinkedHashMap<>() : seller, "user_id", "company",
                    "head_img", "province_name", "city_name", "district_name", "address_detail", "user_level_id");
            userInfo.put("consignee", first(seller, "consignee", "nick_name"));
            userInfo.put("telphone", first(seller, "telphone", "login_name"));
            userInfo.put("grade_name", text(seller, "user_level_name"));
            info.put("user_info", userInfo);
            List<Map<String, Object>> gallery = new ArrayList<>();
            for (Object url : list(offer, "gallery")) {
                Map<String, Object> image = new LinkedHashMap<>();
                image.put("offer_gallery_id", String.valueOf(gallery.size() + 1));
                image.put("big_img", url);
                gallery.add(image);
            }
            info.put("gallery_list", gallery);
            info.put("detail_list", specs(text(store.find("purchase_inventory", "purchase_inventory_id",
                    text(offer, "purchase_inventory_id")), "details")));
            return Reply.ok(info);
        });
        // 报价人取消待处理的报价：mark 0普通采购的报价，1工程报价
        server.register("user/editofferstate", (request, store) -> {
            Map<String, Object> offer = offer(store, request.get("offer_id"), request.get("mark"));
            if (offer == null || !"1".equals(offer.get("offer_state"))) {
                return Reply.fail("该报价不能取消");
            }
            offer.put("offer_state", "4");
            return Reply.ok("报价已取消", "");
        });
        // 采购方拒绝待处理的报价
        server.register("purchase/refuseoffer", (request, store) -> {
            Map<String, Object> offer = offer(store, request.get("offer_id"), request.get("mark"));
            if (offer == null || !"1".equals(offer.get("offer_state"))) {
                return Reply.fail("该报价不能拒绝");
            }
            offer.put("offer_state", "3");
            return Reply.ok("已拒绝该报价", "");
        });
        // 删除报价：type 1采购方删除收到的，2报价人删除自己的；两方都删除后报价不再保留
        server.register("user/delofferinfo", (request, store) -> {
            String mark = request.get("mark");
            Map<String, Object> offer = offer(store, request.get("offer_id"), mark);
            if (offer == null || "1".equals(offer.get("offer_state"))) {
                return Reply.fail("该报价不能删除");
            }
            offer.put("1".equals(request.get("type")) ? "buyer_del" : "seller_del", "1");
            if ("1".equals(offer.get("buyer_del")) && "1".equals(offer.get("seller_del"))) {
                store.table("1".equals(mark) ? "purchase_project_offer" : "purchase_offer").remove(offer);
            }
            return Reply.ok("删除成功", "");
        });
        // 接受报价：采购方按报价的数量申请购买，报价人在聊天中同意后采购方下单
        server.register("purchase/addpurchaserequestinfo", (request, store) -> {
            Map<String, Object> offer = store.find("purchase_offer", "offer_id", request.get("offer_id"));
            Map<String, Object> purchase = offer == null ? null
                    : store.find("purchase_inventory", "purchase_inventory_id", text(offer, "purchase_inventory_id"));
            if (purchase == null || !request.get("user_id").equals(purchase.get("user_id"))) {
                return Reply.fail("报价不存在");
            }
            if (!"1".equals(offer.get("offer_state"))) {
                return Reply.fail("该报价已处理");
            }
            offer.put("offer_state", "2");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("offer_id", text(offer, "offer_id"));
            row.put("purchase_inventory_id", text(offer, "purchase_inventory_id"));
            row.put("user_id", request.get("user_id"));
            row.put("supply_user_id", text(offer, "user_id"));
            row.put("sapling_name", text(purchase, "sapling_name"));
            row.put("unit_name", text(offer, "unit"));
            row.put("price", text(offer, "unit_price"));
            row.put("number", request.get("buy_num"));
            row.put("offer_img", list(offer, "gallery").isEmpty() ? "" : list(offer, "gallery").get(0));
            row.put("state", "0");
            store.insert("purchase_request", "purchase_request_id", row);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("purchase_request_id", row.get("purchase_request_id"));
            return Reply.ok("已向报价人发出采购申请", result);
        });
        // 确认下单：采购申请的苗木、价格、数量与采购方的默认收货地址
        server.register("purchase/purchaseconfirmorder", (request, store) -> {
            Map<String, Object> row = store.find("purchase_request", "purchase_request_id", request.get("purchase_request_id"));
            if (row == null || !request.get("user_id").equals(row.get("user_id"))) {
                return Reply.fail("采购申请不存在");
            }
            Map<String, Object> info = Store.pick(row, "number", "sapling_name", "unit_name", "price", "offer_img", "offer_id",
                    "purchase_request_id");
            Map<String, Object> address = null;
            for (Map<String, Object> candidate : store.where("user_address", "user_id", request.get("user_id"))) {
                if (address == null || "1".equals(candidate.get("is_default"))) {
                    address = candidate;
                }
            }
            if (address != null) {
                info.put("default_address", Store.pick(address, "address_id", "address_detail", "province_id", "province_name",
                        "city_id", "city_name", "district_id", "district_name", "user_id", "consignee", "telphone", "is_default"));
            }
            return Reply.ok(info);
        });
        // 工程采购与工程报价先上传文件（file_0、file_1…），答出各文件的地址和类型（0图片，1 Word，2 Excel）
        server.register("purchase/uploadprojectfile", (request, store) -> {
            List<Map<String, Object>> files = new ArrayList<>();
            for (int n = 0; request.file("file_" + n) != null; n++) {
                String name = request.fileNames.get("file_" + n).toLowerCase();
                String extension = name.substring(name.lastIndexOf('.') + 1);
                String type = extension.matches("docx?") ? "1" : extension.matches("xlsx?") ? "2" : "0";
                Map<String, Object> file = new LinkedHashMap<>();
                String stem = System.nanoTime() + "_" + n;
                file.put("file_url", "0".equals(type) ? imageUrl(request.file("file_" + n), "project", stem)
                        : "https://img.shop.example/project/" + stem + "." + extension);
                file.put("file_type", type);
                files.add(file);
            }
            return files.isEmpty() ? Reply.fail("请上传项目文件") : Reply.ok("上传成功", files);
        });
        server.register("purchase/addpurchaseprojectinfo", (request, store) -> {
            if (store.find("user", "user_id", request.get("user_id")) == null) {
                return Reply.fail("请先登录");
            }
            List<?> files = array(request.get("purchase_project_file"));
            if (files.isEmpty()) {
                return Reply.fail("请上传项目文件");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            for (String column : new String[]{"user_id", "purchase_project_desc", "end_time", "province_id", "city_id",
                    "province_name", "city_name", "telphone"}) {
                row.put(column, request.get(column));
            }
            row.put("files", files);
            row.put("state", "2");
            row.put("add_time", now());
            store.insert("purchase_project", "purchase_project_id", row);
            return Reply.ok("发布成功，等待报价", "");
        });
        // 工程详情：电话与文件各要花积分查看、下载，发布者自己不花
        server.register("purchase/purchaseprojectinfo", (request, store) -> {
            Map<String, Object> row = store.find("purchase_project", "purchase_project_id", request.get("purchase_project_id"));
            if (row == null) {
                return Reply.fail("采购信息不存在");
            }
            String viewer = request.get("user_id");
            String id = text(row, "purchase_project_id");
            boolean own = viewer.equals(row.get("user_id"));
            Map<String, Object> info = Store.pick(row, "purchase_project_id", "province_name", "city_name", "end_time", "telphone",
                    "add_time", "purchase_project_desc", "user_id", "state");
            info.put("is_show", flag(own || looked(store, viewer, id, "1")));
            info.put("points", String.valueOf(LOOK_POINTS));
            info.put("is_collect", flag(collected(store, viewer, id, "1")));
            info.put("is_offer", flag(offered(store, viewer, id, "1")));
            Map<?, ?> file = (Map<?, ?>) list(row, "files").get(0);
            info.put("file_url", file.get("file_url"));
            info.put("file_type", file.get("file_type"));
            info.put("link_url", file.get("file_url"));
            info.put("download_file_points", own || looked(store, viewer, id, "2") ? "0" : String.valueOf(LOOK_POINTS));
            share(info, "工程采购", text(row, "purchase_project_desc"), id);
            return Reply.ok(info);
        });
        server.register("purchase/addpurchaseprojectofferinfo", (request, store) -> {
            String user = request.get("user_id");
            String id = request.get("purchase_project_id");
            Map<String, Object> project = store.find("purchase_project", "purchase_project_id", id);
            String refused = refuseOffer(store, user, project, offered(store, user, id, "1"));
            if (refused != null) {
                return Reply.fail(refused);
            }
            List<?> files = array(request.get("file_url_list"));
            if (files.isEmpty()) {
                return Reply.fail("请上传报价文件");
            }
            Map<String, Object> offer = new LinkedHashMap<>();
            for (String column : new String[]{"user_id", "purchase_project_id", "memo", "province_id", "city_id", "district_id",
                    "province_name", "city_name", "district_name", "file_type"}) {
                offer.put(column, request.get(column));
            }
            offer.put("files", files);
            offer.put("offer_state", "1");
            offer.put("add_time", now());
            store.insert("purchase_project_offer", "purchase_project_offer_id", offer);
            return Reply.ok("报价成功", "");
        });
        // 工程报价列表：purchase_project_id为"0"时是user_id自己的工程报价，否则是该工程收到的报价
        server.register("purchase/purchaseprojectofferlist", (request, store) -> {
            String project = request.get("purchase_project_id");
            boolean mine = "0".equals(project);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> offer : mine ? store.where("purchase_project_offer", "user_id", request.get("user_id"))
                    : store.where("purchase_project_offer", "purchase_project_id", project)) {
                if (!"1".equals(offer.get(mine ? "seller_del" : "buyer_del"))) {
                    Map<String, Object> seller = store.find("user", "user_id", text(offer, "user_id"));
                    Map<String, Object> row = Store.pick(offer, "user_id", "add_time", "offer_state", "memo", "province_name",
                            "city_name", "district_name", "purchase_project_offer_id");
                    row.put("head_img", text(seller, "head_img"));
                    row.put("nick_name", text(seller, "nick_name"));
                    row.put("login_name", text(seller, "login_name"));
                    row.put("offer_state_name", OFFER_STATE_NAMES[Integer.parseInt(text(offer, "offer_state"))]);
                    row.put("file_url", ((Map<?, ?>) list(offer, "files").get(0)).get("file_url"));
                    rows.add(0, row);
                }
            }
            return Reply.list(request.page(rows));
        });
        // 发布者删除（mark 1）或结束（mark 2）工程采购
        server.register("purchase/updatepurchaseprojectstate", (request, store) -> {
            Map<String, Object> row = store.find("purchase_project", "purchase_project_id", request.get("purchase_project_id"));
            if (row == null || !request.get("user_id").equals(row.get("user_id"))) {
                return Reply.fail("采购信息不存在");
            }
            if ("1".equals(request.get("mark"))) {
                store.table("purchase_project").remove(row);
                return Reply.ok("删除成功", "");
            }
            row.put("state", "3");
            return Reply.ok("采购已结束", "");
        });
        // 采购订单：user_type 0为买家、1为供货方；mark 0全部，1待付款，2待发货，3待收货，4已完成（待评价与已完成）
        server.register("supply/purchaseorderlist", (request, store) -> {
            String user = request.get("user_id");
            boolean seller = "1".equals(request.get("user_type"));
            String mark = request.get("mark");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> order : store.where("purchase_order", seller ? "supply_user_id" : "user_id", user)) {
                String state = text(order, "order_state");
                boolean inTab = !any(mark) || mark.equals(state) || ("4".equals(mark) && "5".equals(state));
                if (inTab) {
                    Map<String, Object> row = Store.pick(order, "order_state", "number", "total_price", "order_no", "user_id",
                            "supply_user_id", "supply_img", "contract_file_url");
                    row.put("purchase_order_id", first(order, "purchase_order_id", "order_id"));
                    row.put("sapling_name", first(order, "supply_sapling_name", "sapling_name"));
                    row.put("price", first(order, "supply_price", "price"));
                    row.put("unit_name", first(order, "supply_unit", "unit_name"));
                    row.put("add_time", first(order, "add_time", "order_time"));
                    row.put("order_state_name", SharedApi.purchaseOrderStateName(state));
                    Map<String, Object> buyer = store.find("user", "user_id", text(order, "user_id"));
                    Map<String, Object> supplier = store.find("user", "user_id", text(order, "supply_user_id"));
                    row.put("nick_name", text(buyer, "nick_name"));
                    row.put("head_img", text(buyer, "head_img"));
                    row.put("supply_nick_name", text(supplier, "nick_name"));
                    row.put("supply_head_img", text(supplier, "head_img"));
                    rows.add(0, row);
                }
            }
            return Reply.list(request.page(rows));
        });
    }

    /** Why a user may not offer on a purchase or project (null when he may). */
    private static String refuseOffer(Store store, String user, Map<String, Object> purchase, boolean offered) {
        if (store.find("user", "user_id", user) == null) {
            return "请先登录";
        }
        if (purchase == null) {
            return "采购信息不存在";
        }
        if (user.equals(purchase.get("user_id"))) {
            return "不能给自己的采购报价";
        }
        if ("3".equals(purchase.get("state"))) {
            return "该采购已结束";
        }
        return offered ? "您已报过价" : null;
    }

    /** The open and ended purchases of both kinds, newest first. */
    private static List<Map<String, Object>> all(Store store) {
        List<Map<String, Object>> rows = new ArrayList<>(store.table("purchase_inventory"));
        rows.addAll(store.table("purchase_project"));
        rows.sort((a, b) -> text(b, "add_time").compareTo(text(a, "add_time")) != 0
                ? text(b, "add_time").compareTo(text(a, "add_time")) : Long.compare(id(b), id(a)));
        return rows;
    }

    private static long id(Map<String, Object> row) {
        String id = text(row, row.containsKey("purchase_project_id") ? "purchase_project_id" : "purchase_inventory_id");
        return id.matches("\\d+") ? Long.parseLong(id) : 0;
    }

    /** Open purchases of nurseries other than the given one, newest first, as list rows. */
    private static List<Map<String, Object>> others(Store store, String id, String viewer) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : all(store)) {
            if (row.containsKey("purchase_inventory_id") && !id.equals(row.get("purchase_inventory_id"))
                    && !"3".equals(row.get("state"))) {
                rows.add(listRow(store, row, viewer));
            }
        }
        return rows;
    }

    /** A purchase as the lists show it: a project has its id in purchase_inventory_id and mark "1". */
    private static Map<String, Object> listRow(Store store, Map<String, Object> row, String viewer) {
        boolean project = row.containsKey("purchase_project_id");
        String id = text(row, project ? "purchase_project_id" : "purchase_inventory_id");
        Map<String, Object> item = Store.pick(row, "district_name", "city_name", "province_name", "add_time", "unit",
                "purchase_num", "sapling_name", "user_id", "state");
        item.put("purchase_inventory_id", id);
        item.put("memo", text(row, project ? "purchase_project_desc" : "memo"));
        item.put("rest_time", restTime(text(row, "end_time")));
        item.put("mark", project ? "1" : "0");
        item.put("is_offer", flag(offered(store, viewer, id, project ? "1" : "0")));
        return item;
    }

    private static Map<String, Object> purchase(Store store, String id, String mark) {
        return "1".equals(mark) ? store.find("purchase_project", "purchase_project_id", id)
                : store.find("purchase_inventory", "purchase_inventory_id", id);
    }

    private static Map<String, Object> offer(Store store, String id, String mark) {
        return "1".equals(mark) ? store.find("purchase_project_offer", "purchase_project_offer_id", id)
                : store.find("purchase_offer", "offer_id", id);
    }

    /** An offer with the sapling it is for and its total. */
    private static Map<String, Object> offerRow(Store store, Map<String, Object> offer) {
        Map<String, Object> row = Store.pick(offer, "offer_id", "user_id", "unit", "add_time", "offer_state", "number", "unit_price");
        row.put("sapling_name", text(store.find("purchase_inventory", "purchase_inventory_id", text(offer, "purchase_inventory_id")),
                "sapling_name"));
        row.put("offer_state_name", OFFER_STATE_NAMES[Integer.parseInt(text(offer, "offer_state"))]);
        double total;
        try {
            total = Double.parseDouble(text(offer, "unit_price")) * Double.parseDouble(text(offer, "number"));
        } catch (NumberFormatException e) {
            total = 0;
        }
        row.put("total_price", String.format("%.2f", total));
        return row;
    }

    /** Whether a user has an offer (not cancelled) on a purchase (mark "0") or a project (mark "1"). */
    private static boolean offered(Store store, String user, String id, String mark) {
        boolean project = "1".equals(mark);
        for (Map<String, Object> offer : store.where(project ? "purchase_project_offer" : "purchase_offer", "user_id", user)) {
            if (id.equals(offer.get(project ? "purchase_project_id" : "purchase_inventory_id")) && !"4".equals(offer.get("offer_state"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean collected(Store store, String user, String id, String mark) {
        for (Map<String, Object> row : store.where("purchase_collect", "user_id", user)) {
            if (id.equals(row.get("purchase_inventory_id")) && mark.equals(row.get("mark"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean looked(Store store, String user, String id, String mark) {
        for (Map<String, Object> row : store.where("purchase_lookup", "user_id", user)) {
            if (id.equals(row.get("purchase_inventory_id")) && mark.equals(row.get("mark"))) {
                return true;
            }
        }
        return false;
    }

    private static int points(Map<String, Object> user) {
        String points = text(user, "user_points");
        return points.matches("\\d+") ? Integer.parseInt(points) : 0;
    }

    /** The specs "name:value:unit|..." as rows of name, num and unit. */
    private static List<Map<String, Object>> specs(String details) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String spec : details.split("\\|")) {
            String[] parts = spec.split(":", -1);
            if (parts.length == 3) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("name", parts[0]);
                row.put("num", parts[1]);
                row.put("unit", parts[2]);
                rows.add(row);
            }
        }
        return rows;
    }

    private static void share(Map<String, Object> info, String title, String content, String id) {
        info.put("share_title", "苗来苗往采购：" + title);
        info.put("share_content", content);
        info.put("share_url", "https://www.shop.example/purchase/" + id);
        info.put("share_gallery", "");
    }

    /** Where an uploaded image is kept: its name ends in _{width}x{height} as the app reads it. */
    private static String imageUrl(byte[] data, String folder, String stem) {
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
        return "https://img.shop.example/" + folder + "/" + stem + "_" + width + "x" + height + ".jpg";
    }

    private static boolean inArea(Request request, Map<String, Object> row) {
        for (String column : new String[]{"province_id", "city_id", "district_id"}) {
            if (any(request.get(column)) && !request.get(column).equals(row.get(column))) {
                return false;
            }
        }
        return true;
    }

    /** A filter value that restricts: not empty and not "0". */
    private static boolean any(String value) {
        return !value.isEmpty() && !"0".equals(value);
    }

    private static String restTime(String endTime) {
        try {
            long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(endTime));
            return days < 0 ? "已截止" : days + "天";
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static List<?> array(String json) {
        try {
            Object value = Json.parse(json);
            return value instanceof List ? (List<?>) value : new ArrayList<>();
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<String, Object> row, String column) {
        Object value = row == null ? null : row.get(column);
        return value instanceof List ? (List<Object>) value : new ArrayList<>();
    }

    private static String text(Map<String, Object> row, String column) {
        Object value = row == null ? null : row.get(column);
        return value == null ? "" : value.toString();
    }

    /** The first of the columns that the row holds a value in. */
    private static String first(Map<String, Object> row, String... columns) {
        for (String column : columns) {
            if (!text(row, column).isEmpty()) {
                return text(row, column);
            }
        }
        return "";
    }

    private static String flag(boolean value) {
        return value ? "1" : "0";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
