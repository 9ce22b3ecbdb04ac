package standin;

/** Server stand-in: the user centre, profile, certification, grades and points (issue 16). */
final class UserCenterApi {
    private UserCenterApi() {
    }

    static void register(StandInServer server) {
    }
}
