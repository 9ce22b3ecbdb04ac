package standin;

import java.util.Map;

/** Server stand-in: app.system and start-up endpoints. */
final class SystemApi {
    private SystemApi() {
    }

    static void register(StandInServer server) {
        // 启动页：第一条启动页广告
        server.register("user/startpageinfo", (request, store) -> {
            Map<String, Object> page = store.find("start_page", "device_type", request.get("device_type"));
            return page == null ? Reply.noData() : Reply.ok(page);
        });
    }
}
