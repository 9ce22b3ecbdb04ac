/*
 * Reports a chosen filter item's position, id and name together with its FilterTextViewAdapter.
 */
package com.zenvirix.miaolaimiaowang.imp;

import com.zenvirix.miaolaimiaowang.adapter.FilterTextViewAdapter;

public interface OnItemChooseCilckListener {
	public void OnItemCilckListener(int position, String id, String name, FilterTextViewAdapter mFilterTextViewAdapter);
}
