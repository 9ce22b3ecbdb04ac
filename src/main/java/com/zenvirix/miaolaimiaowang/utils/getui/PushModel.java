/*
 * Immutable holder for one push message. It is Serializable, so it can be put in an Intent extra
 * or a Bundle whole.
 */
package com.zenvirix.miaolaimiaowang.utils.getui;

import java.io.Serializable;

/**
 * 一条推送消息：类型（"-1"为账号在别处登录被迫下线）、标题和内容
 */
public class PushModel implements Serializable {
    private final String type;
    private final String title;
    private final String content;

    public PushModel(String type, String title, String content) {
        this.type = type;
        this.title = title;
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
