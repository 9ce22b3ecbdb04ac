/*
 * Generic one-method callback that hands an untyped Object to the listener.
 */
package com.zenvirix.miaolaimiaowang.imp;

public interface  BaseCallBack {
    void callBack(Object params);
}
