package com.zenvirix.miaolaimiaowang.imp;

public interface BaseOnItemClickListener {
    /**
     * The argument is named id, unlike the position passed by the adapter click listeners.
     */
    void onItemClicked(int id);
}
