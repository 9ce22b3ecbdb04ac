package standin;

/** Server stand-in: settings, addresses, wallet and sharing (issue 17). */
final class SettingApi {
    private SettingApi() {
    }

    static void register(StandInServer server) {
    }
}
