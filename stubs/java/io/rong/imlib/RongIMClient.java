/* Stand-in for the Rong chat SDK's client: its error codes and the connect callback. */
package io.rong.imlib;

public class RongIMClient {
    /**
     * The SDK's ErrorCode has many more codes, each numbered.
     */
    public enum ErrorCode {
        /** Not connected to the chat cloud. */
        RC_NET_UNAVAILABLE,
        /** The message content type is not registered. */
        PARAMETER_ERROR
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }
}
