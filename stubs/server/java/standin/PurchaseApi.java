package standin;

/** Server stand-in: purchases, offers, project quotes and purchase orders (issue 11). */
final class PurchaseApi {
    private PurchaseApi() {
    }

    static void register(StandInServer server) {
    }
}
