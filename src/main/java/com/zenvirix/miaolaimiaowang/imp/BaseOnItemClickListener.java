/*
 * Callback receiving the position of a clicked list item.
 */
package com.zenvirix.miaolaimiaowang.imp;

public interface BaseOnItemClickListener {
    void onItemClicked(int position);
}
