package com.zenvirix.miaolaimiaowang.imp;

public interface OnGoodsChooseOkListener {
    /**
     * Reports the chosen property value together with three int counters in a single call.
     */
    void onChooseOk(String propertyValue, int candoNumber, int chooseState, int count);
}
