package standin;

/** Server stand-in: merchants, nurseries, albums and moments (issue 13). */
final class MerchantApi {
    private MerchantApi() {
    }

    static void register(StandInServer server) {
    }
}
