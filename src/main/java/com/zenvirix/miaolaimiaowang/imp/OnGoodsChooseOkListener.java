package com.zenvirix.miaolaimiaowang.imp;

public interface OnGoodsChooseOkListener {
    /**
     * Reports the buy type ("0" adds to the cart, "1" buys at once), the amount, and the
     * positions of the chosen values in the first and second specification groups (-1 where
     * there is no such group).
     */
    void onChooseOk(String buyType, int count, int firstPosition, int secondPosition);
}
