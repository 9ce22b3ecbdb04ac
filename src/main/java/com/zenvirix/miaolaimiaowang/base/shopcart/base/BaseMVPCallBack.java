/*
 * Reports an operation's outcome as a message string, on success or on failure.
 */
package com.zenvirix.miaolaimiaowang.base.shopcart.base;

public interface BaseMVPCallBack<T> {

    void onSuccess(String msg);


    void onFail(String msg);
}
