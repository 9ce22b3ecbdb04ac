/*
 * Plain mutable holder for the QQ, Sina and WeChat app ids and the QQ app name; every value is
 * null until a setter fills it, and nothing here checks them.
 */
package com.albetia.hhbaseutils.model;

/**
 * assets/share.json中各平台的appid
 */
public class HHShareIDModel {
    private String qq;
    private String sina;
    private String weixin;
    private String qqName;

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getSina() {
        return sina;
    }

    public void setSina(String sina) {
        this.sina = sina;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    /**
     * QQ分享时显示的应用名
     */
    public String getQqName() {
        return qqName;
    }

    public void setQqName(String qqName) {
        this.qqName = qqName;
    }
}
