/*
 * Callback for a child-view click in an adapter row, plus an extra int.
 */
package com.zenvirix.miaolaimiaowang.imp;

import android.view.View;

public interface AdapterViewClickDataLister {
	/**
	 * 这个方法就是实现子控件的点击事件,
	 * 
	 * @param position
	 */
	void adapterViewClick(int position, View view, int data);
}
