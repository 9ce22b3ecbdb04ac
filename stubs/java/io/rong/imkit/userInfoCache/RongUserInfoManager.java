/* Stand-in for the Rong chat SDK's profile cache: profiles refreshed or provided so far, by user id. */
package io.rong.imkit.userInfoCache;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();
    private final Map<String, UserInfo> cache = new HashMap<>();

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    /** The cached profile, or null when none is cached yet. */
    public synchronized UserInfo getUserInfo(String userId) {
        // A miss only gives null, while the SDK's manager also asks the UserInfoProvider.
        return cache.get(userId);
    }

    public synchronized void setUserInfo(UserInfo info) {
        cache.put(info.getUserId(), info);
    }
}
