package standin;

/** Server stand-in: registers each module's endpoints. */
final class Apis {
    private Apis() {
    }

    static void registerAll(StandInServer server) {
        SharedApi.register(server);
        AccountApi.register(server);
        HomeApi.register(server);
        SupplyApi.register(server);
        PurchaseApi.register(server);
        MallApi.register(server);
        MerchantApi.register(server);
        CommunityApi.register(server);
        ChatApi.register(server);
        UserCenterApi.register(server);
        SettingApi.register(server);
    }
}
