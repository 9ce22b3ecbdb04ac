package standin;

/** Server stand-in: chat, friends and the QR card (issue 15). */
final class ChatApi {
    private ChatApi() {
    }

    static void register(StandInServer server) {
    }
}
