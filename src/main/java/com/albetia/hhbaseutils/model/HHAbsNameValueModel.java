/*
 * Subclasses turn their own fields into request name/value pairs.
 */
package com.albetia.hhbaseutils.model;

import java.util.List;

/**
 * 作为数组参数提交的对象：每个对象把自己的字段转成参数列表
 */
public abstract class HHAbsNameValueModel {

    public abstract List<HHBasicNameValuePair> getNameValueList();
}
