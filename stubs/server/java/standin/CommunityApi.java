package standin;

/** Server stand-in: community topics, questions, answers and comments (issue 14). */
final class CommunityApi {
    private CommunityApi() {
    }

    static void register(StandInServer server) {
    }
}
