package standin;

/** Server stand-in: home, news, tenders, search, system messages and the version (issue 9). */
final class HomeApi {
    private HomeApi() {
    }

    static void register(StandInServer server) {
    }
}
