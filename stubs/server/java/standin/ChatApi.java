package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Server stand-in: chat, friends and the QR card.
 * <p>
 * Friends are the shared "user_follow" rows (auser_id follows puser_id), shown under the remarks of
 * "user_remarks" when one is set. The chat card's answers change the rows that the purchase and
 * supply parts keep: "purchase_request" (state "0" waiting, "1" agreed, "2" refused) and
 * "supply_request" (request_state, the same values).
 */
final class ChatApi {
    private ChatApi() {
    }

    static void register(StandInServer server) {
        // 好友列表：type 1 我关注的人，其它为关注我的人；有备注时显示备注
        server.register("chat/msguserrelationlist", (request, store) -> {
            String userId = request.get("user_id");
            boolean follows = "1".equals(request.get("type"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> follow : store.where("user_follow", follows ? "auser_id" : "puser_id", userId)) {
                Map<String, Object> user = store.find("user", "user_id", SharedApi.col(follow, follows ? "puser_id" : "auser_id"));
                if (user != null) {
                    rows.add(friend(store, userId, user));
                }
            }
            return Reply.list(rows);
        });
        // 手机通讯录：phone_list 为 [{name, telphone}]，答出其中已注册的用户（不含自己）
        server.register("chat/phonedirectory", (request, store) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            Object phones = request.get("phone_list").isEmpty() ? new ArrayList<>() : Json.parse(request.get("phone_list"));
            for (Object contact : (List<?>) phones) {
                Map<String, Object> user = store.find("user", "login_name", SharedApi.col(cast(contact), "telphone"));
                if (user != null && !request.get("user_id").equals(SharedApi.col(user, "user_id"))) {
                    rows.add(friend(store, request.get("user_id"), user));
                }
            }
            return Reply.list(rows);
        });
        // 采购申请（聊天卡片）：报价人同意（mark 0）或拒绝（mark 1）
        server.register("purchase/agreepurchaserequest", (request, store) -> {
            Map<String, Object> row = store.find("purchase_request", "purchase_request_id", request.get("purchase_request_id"));
            String refused = waiting(row, "state");
            if (refused != null) {
                return Reply.fail(refused);
            }
            boolean agree = "0".equals(request.get("mark"));
            row.put("state", agree ? "1" : "2");
            return Reply.ok(agree ? "已同意该采购申请" : "已拒绝该采购申请", "");
        });
        // 还价请求（聊天卡片）：供应人同意（request_state 1）或拒绝（2）
        server.register("supply/editrequestinfo", (request, store) -> {
            Map<String, Object> row = store.find("supply_request", "request_id", request.get("request_id"));
            String refused = waiting(row, "request_state");
            if (refused == null && !request.get("user_id").equals(SharedApi.col(row, "supply_user_id"))) {
                refused = "该请求不存在";
            }
            String state = request.get("request_state");
            if (refused != null || !("1".equals(state) || "2".equals(state))) {
                return Reply.fail(refused != null ? refused : "参数错误");
            }
            row.put("request_state", state);
            return Reply.ok("1".equals(state) ? "已同意该请求" : "已拒绝该请求", "");
        });
    }

    /** Why a request can't be answered (missing, or answered already), or null. */
    private static String waiting(Map<String, Object> row, String stateColumn) {
        if (row == null) {
            return "该请求不存在";
        }
        return "0".equals(SharedApi.col(row, stateColumn)) ? null : "该请求已处理";
    }

    /** A user as the friend lists show him: id, name (the viewer's remarks first), head and index letter. */
    private static Map<String, Object> friend(Store store, String viewerId, Map<String, Object> user) {
        Map<String, Object> row = Store.pick(user, "user_id", "head_img");
        String name = SharedApi.col(user, "nick_name");
        for (Map<String, Object> remarks : store.where("user_remarks", "auser_id", viewerId)) {
            if (SharedApi.col(remarks, "puser_id").equals(SharedApi.col(user, "user_id")) && !SharedApi.col(remarks, "remarks").isEmpty()) {
                name = SharedApi.col(remarks, "remarks");
            }
        }
        row.put("nick_name", name);
        String letter = SharedApi.col(user, "initial_letter");
        char first = name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
        row.put("initial_letter", !letter.isEmpty() ? letter : first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
        return row;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object row) {
        return (Map<String, Object>) row;
    }
}
