/*
 * Base for presenters tied to an HHActivity subtype; each subclass must supply initData.
 */
package com.zenvirix.miaolaimiaowang.base.shopcart.base;

import com.albetia.hhbaseutils.ui.HHActivity;

public abstract class BasePresenter<T extends HHActivity> {

    protected abstract void initData();
}
