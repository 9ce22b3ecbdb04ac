/*
 * Immutable name and value of one request parameter; neither is checked, so either may be null.
 */
package com.albetia.hhbaseutils.model;

/**
 * 网络请求的一个参数：名称和值
 */
public class HHBasicNameValuePair {
    private final String name;
    private final String value;

    public HHBasicNameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
