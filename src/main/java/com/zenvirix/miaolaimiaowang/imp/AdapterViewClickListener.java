/*
 * Callback reporting which adapter row's child view was clicked.
 */
package com.zenvirix.miaolaimiaowang.imp;

import android.view.View;

public interface AdapterViewClickListener {
	/**
	 * 这个方法就是实现子控件的点击事件
	 * 
	 * @param position
	 */
	public void adapterViewClick(int position, View view);
}
