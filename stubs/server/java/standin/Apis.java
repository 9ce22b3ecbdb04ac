package standin;

/** Server stand-in: registers each module's endpoints. */
final class Apis {
    private Apis() {
    }

    static void registerAll(StandInServer server) {
        SystemApi.register(server);
        UserApi.register(server);
    }
}
