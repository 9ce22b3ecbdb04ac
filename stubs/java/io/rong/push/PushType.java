/* Stand-in for the Rong push SDK's push channel. */
package io.rong.push;

public enum PushType {
    RONG, XIAOMI, HUAWEI, MEIZU, OPPO, VIVO, GOOGLE_FCM
}
