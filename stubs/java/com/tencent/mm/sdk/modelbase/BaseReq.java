/* Stand-in for the WeChat SDK's request base: its command type (1 sign-in, 2 share, 5 pay). */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
