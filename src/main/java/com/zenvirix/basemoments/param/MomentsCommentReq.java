package com.zenvirix.basemoments.param;

import com.zenvirix.basemoments.param.base.BaseReq;

import java.util.HashMap;
import java.util.Map;

/**
 * 评论（回复）朋友圈动态
 */
public class MomentsCommentReq extends BaseReq {
    /**
     * 用户id
     */
    private String userId;
    /**
     * 动态id
     */
    private String wordsId;
    /**
     * 转发的动态id，不是转发时为"0"
     */
    private String shareId;
    /**
     * 评论内容
     */
    private String content;
    /**
     * 回复的评论id，"0"为直接评论动态
     */
    private String pid;

    public MomentsCommentReq() {
        userId = "0";
        wordsId = "0";
        shareId = "0";
        content = "";
        pid = "0";
    }

    @Override
    public Map<String, String> initReqMap() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("words_id", wordsId);
        map.put("share_id", shareId);
        map.put("content", content);
        map.put("pid", pid);
        return map;
    }

    @Override
    public Map<String, String> initReqFileMap() {
        return null;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWordsId(String wordsId) {
        this.wordsId = wordsId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
