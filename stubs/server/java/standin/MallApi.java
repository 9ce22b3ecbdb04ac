package standin;

/** Server stand-in: the mall: goods, shops, cart, orders, refunds, comments, pay and bond (issue 12). */
final class MallApi {
    private MallApi() {
    }

    static void register(StandInServer server) {
    }
}
