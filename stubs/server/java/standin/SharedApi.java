package standin;

import java.util.Map;

/** Server stand-in: the endpoints that several parts of the app share (users, regions, settings, pay, albums, ...). */
final class SharedApi {
    private SharedApi() {
    }

    static void register(StandInServer server) {
        // 启动页：第一条启动页广告
        server.register("user/startpageinfo", (request, store) -> {
            Map<String, Object> page = store.find("start_page", "device_type", request.get("device_type"));
            return page == null ? Reply.noData() : Reply.ok(page);
        });
    }
}
