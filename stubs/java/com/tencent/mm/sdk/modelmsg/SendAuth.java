/* Stand-in for the WeChat SDK's sign-in request and response (command type 1). */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {
    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return 1;
        }
    }

    /**
     * The SDK's Resp also carries state, lang and country.
     */
    public static class Resp extends BaseResp {
        /** The sign-in code to trade for a token; set only when the user agreed. */
        public String code;

        @Override
        public int getType() {
            return 1;
        }
    }
}
