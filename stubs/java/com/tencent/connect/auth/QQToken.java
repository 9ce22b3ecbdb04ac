/* Stand-in for the QQ SDK's sign-in token: app id, access token and open id. */
package com.tencent.connect.auth;

public class QQToken {
    /**
     * The SDK's token also offers getAppId; none exists here.
     */
    private final String appId;
    private String accessToken;
    private String openId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }
}
