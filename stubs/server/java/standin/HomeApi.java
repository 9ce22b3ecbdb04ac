/*
 * Registers request handlers with StandInServer by path for the home page, news, tenders, software
 * versions and system messages. Each handler reads request parameters and rows of the shared
 * Store, changes those rows in place where needed, and returns a Reply. Visit counts, user points,
 * read flags and collect or look rows are all changed this way. Lists come back newest first
 * because the handlers reverse the order in which the Store yields rows. A tender's key
 * information shows when its points are zero or the user already has a tender_look row. Looking at
 * a tender takes its points from the user only once.
 */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Server stand-in: home, news, tenders, search, system messages and the version. */
final class HomeApi {
    private HomeApi() {
    }

    static void register(StandInServer server) {
        // 首页：轮播广告、模块、求购跑马灯、认证企业（分页）、弹窗广告、未读系统消息数
        server.register("topic/homeindex", (request, store) -> {
            Map<String, Object> home = new LinkedHashMap<>();
            home.put("no_read_msg_count", String.valueOf(unreadCount(store, request.get("user_id"))));
            home.put("advert_list", store.where("home_advert", "position", "1"));
            home.put("module_list", store.table("home_module"));
            home.put("want_list", wants(store));
            home.put("company_list", request.page(companies(store)));
            home.put("eject_advert_list", store.where("home_advert", "position", "2"));
            return Reply.ok(home);
        });
        registerNews(server);
        registerTenders(server);
        registerSystem(server);
    }

    private static void registerNews(StandInServer server) {
        server.register("news/newsclasslist", (request, store) -> Reply.list(store.table("news_class")));
        server.register("news/newslist", (request, store) ->
                Reply.list(request.page(store.where("news", "class_id", request.get("class_id")))));
        // 新闻详情：每看一次阅读量加1，带上当前用户是否收藏
        server.register("news/newsinfo", (request, store) -> {
            Map<String, Object> news = store.find("news", "news_id", request.get("news_id"));
            if (news == null) {
                return Reply.noData();
            }
            news.put("visit_count", String.valueOf(number(news.get("visit_count")) + 1));
            Map<String, Object> info = new LinkedHashMap<>(news);
            info.put("is_collect", collected(store, "news_collect", "news_id", request) ? "1" : "0");
            return Reply.ok(info);
        });
        // 收藏新闻：type 1收藏，2取消收藏
        server.register("news/editnewscollectinfo", (request, store) -> {
            if (store.find("user", "user_id", request.get("user_id")) == null) {
                return Reply.fail("请先登录");
            }
            if (store.find("news", "news_id", request.get("news_id")) == null) {
                return Reply.fail("该新闻已不存在");
            }
            return collect(store, "news_collect", "news_id", request, "1".equals(request.get("type")));
        });
        server.register("news/newscollectlist", (request, store) ->
                Reply.list(request.page(collectedRows(store, "news_collect", "news", "news_id", request.get("user_id")))));
    }

    private static void registerTenders(StandInServer server) {
        server.register("tender/tendertypelist", (request, store) -> Reply.list(store.table("tender_type")));
        // 招标列表：分类、省、市为"0"时不筛选，最新发布在前
        server.register("tender/tenderlist", (request, store) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> tender : store.table("tender")) {
                if (matches(tender, "tender_type_id", request) && matches(tender, "province_id", request)
                        && matches(tender, "city_id", request)) {
                    rows.add(tender);
                }
            }
            Collections.reverse(rows);
            return Reply.list(request.page(rows));
        });
        // 招标详情：is_show为1时直接显示关键信息（已用积分查看过或不需要积分）
        server.register("tender/tenderinfo", (request, store) -> {
            Map<String, Object> tender = store.find("tender", "tender_id", request.get("tender_id"));
            if (tender == null) {
                return Reply.noData();
            }
            Map<String, Object> info = new LinkedHashMap<>(tender);
            boolean free = number(tender.get("points")) == 0 || collected(store, "tender_look", "tender_id", request);
            info.put("is_show", free ? "1" : "0");
            info.put("is_collect", collected(store, "tender_collect", "tender_id", request) ? "1" : "0");
            return Reply.ok(info);
        });
        // 收藏招标：operate_type为当前的收藏状态，0收藏，1取消收藏
        server.register("tender/tendercollect", (request, store) -> {
            if (store.find("user", "user_id", request.get("user_id")) == null) {
                return Reply.fail("请先登录");
            }
            return collect(store, "tender_collect", "tender_id", request, "0".equals(request.get("operate_type")));
        });
        server.register("tender/tendercollectlist", (request, store) ->
                Reply.list(request.page(collectedRows(store, "tender_collect", "tender", "tender_id", request.get("user_id")))));
        // 用积分查看招标的关键信息：积分不足时不能查看，查看过的不再扣积分
        server.register("tender/looktenderinfo", (request, store) -> {
            Map<String, Object> user = store.find("user", "user_id", request.get("user_id"));
            Map<String, Object> tender = store.find("tender", "tender_id", request.get("tender_id"));
            if (user == null || tender == null) {
                return Reply.fail("请先登录");
            }
            if (!collected(store, "tender_look", "tender_id", request)) {
                int points = number(user.get("user_points"));
                int cost = number(tender.get("points"));
                if (points < cost) {
                    return Reply.fail("积分不足");
                }
                user.put("user_points", String.valueOf(points - cost));
                store.insert("tender_look", "look_id", Store.pick(tender, "tender_id"))
                        .put("user_id", request.get("user_id"));
            }
            return Reply.ok("查看成功", "");
        });
    }

    private static void registerSystem(StandInServer server) {
        // 版本检查：该类别版本号最大的一条
        server.register("app.system/checksoftversion", (request, store) -> {
            Map<String, Object> latest = null;
            for (Map<String, Object> version : store.where("soft_version", "category", request.get("category"))) {
                if (latest == null || number(version.get("version_num")) > number(latest.get("version_num"))) {
                    latest = version;
                }
            }
            return latest == null ? Reply.noData() : Reply.ok(latest);
        });
        // 系统消息：最新的在前
        server.register("app.system/systemlist", (request, store) -> {
            List<Map<String, Object>> rows = store.where("system_msg", "user_id", request.get("user_id"));
            Collections.reverse(rows);
            return Reply.list(request.page(rows));
        });
        server.register("app.system/editsystemusermsgstate", (request, store) -> {
            Map<String, Object> message = message(store, request);
            if (message == null) {
                return Reply.fail("消息不存在");
            }
            message.put("is_read", "1");
            return Reply.ok("");
        });
        server.register("app.system/delsinglesystemusermsg", (request, store) -> {
            Map<String, Object> message = message(store, request);
            if (message == null) {
                return Reply.fail("消息不存在");
            }
            store.table("system_msg").remove(message);
            return Reply.ok("删除成功", "");
        });
        server.register("app.system/emptysystemusermsg", (request, store) -> {
            store.table("system_msg").removeIf(row -> request.get("user_id").equals(row.get("user_id")));
            return Reply.ok("清空成功", "");
        });
    }

    /** The user's own system message of info_id, or null. */
    private static Map<String, Object> message(Store store, Request request) {
        Map<String, Object> message = store.find("system_msg", "info_id", request.get("info_id"));
        return message != null && request.get("user_id").equals(message.get("user_id")) ? message : null;
    }

    private static int unreadCount(Store store, String userId) {
        int count = 0;
        for (Map<String, Object> message : store.where("system_msg", "user_id", userId)) {
            if (!"1".equals(message.get("is_read"))) {
                count++;
            }
        }
        return count;
    }

    /** 求购跑马灯：求购中的采购，最新的在前 */
    private static List<Map<String, Object>> wants(Store store) {
        List<Map<String, Object>> wants = new ArrayList<>();
        for (Map<String, Object> purchase : store.where("purchase_inventory", "state", "2")) {
            Map<String, Object> want = Store.pick(purchase, "purchase_inventory_id", "purchase_num", "unit", "sapling_name");
            want.put("purchase_id", purchase.get("purchase_inventory_id"));
            want.put("str_purchase_info", purchase.get("city_name") + "求购" + want.get("sapling_name")
                    + want.get("purchase_num") + want.get("unit"));
            wants.add(0, want);
        }
        return wants;
    }

    /** 认证企业：企业认证通过的用户 */
    private static List<Map<String, Object>> companies(Store store) {
        List<Map<String, Object>> companies = new ArrayList<>();
        for (Map<String, Object> user : store.where("user", "company_audit_state", "1")) {
            companies.add(Store.pick(user, "user_id", "head_img", "nursery_name", "province_name", "city_name"));
        }
        return companies;
    }

    private static boolean matches(Map<String, Object> row, String column, Request request) {
        String value = request.get(column);
        return value.isEmpty() || "0".equals(value) || value.equals(String.valueOf(row.get(column)));
    }

    /** Whether table (user_id, idColumn) holds the request's user and item. */
    private static boolean collected(Store store, String table, String idColumn, Request request) {
        for (Map<String, Object> row : store.where(table, "user_id", request.get("user_id"))) {
            if (request.get(idColumn).equals(row.get(idColumn))) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> collect(Store store, String table, String idColumn, Request request, boolean add) {
        if (add && !collected(store, table, idColumn, request)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_id", request.get("user_id"));
            row.put(idColumn, request.get(idColumn));
            store.insert(table, "collect_id", row);
        } else if (!add) {
            store.table(table).removeIf(row -> request.get("user_id").equals(row.get("user_id"))
                    && request.get(idColumn).equals(row.get(idColumn)));
        }
        return Reply.ok(add ? "收藏成功" : "取消收藏成功", "");
    }

    /** The items a user collected, the last collected first. */
    private static List<Map<String, Object>> collectedRows(Store store, String table, String items, String idColumn, String userId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : store.where(table, "user_id", userId)) {
            Map<String, Object> item = store.find(items, idColumn, String.valueOf(row.get(idColumn)));
            if (item != null) {
                rows.add(0, item);
            }
        }
        return rows;
    }

    private static int number(Object value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
