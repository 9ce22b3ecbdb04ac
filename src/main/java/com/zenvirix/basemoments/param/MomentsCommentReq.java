package com.zenvirix.basemoments.param;

import java.util.Map;

/**
 * 评论（回复）朋友圈动态：动态详情的参数加上评论内容和回复的评论id
 */
public class MomentsCommentReq extends MomentsInfoReq {
    /**
     * 评论内容
     */
    private String content = "";
    /**
     * 回复的评论id，"0"为直接评论动态
     */
    private String pid = "0";

    @Override
    public Map<String, String> initReqMap() {
        Map<String, String> map = super.initReqMap();
        map.put("content", content);
        map.put("pid", pid);
        return map;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
