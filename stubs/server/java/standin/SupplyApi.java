package standin;

/** Server stand-in: supplies, publishing, specs, supply orders and contracts (issue 10). */
final class SupplyApi {
    private SupplyApi() {
    }

    static void register(StandInServer server) {
    }
}
