package com.zenvirix.basemoments.param;

import com.zenvirix.basemoments.param.base.BaseReq;

import java.util.HashMap;
import java.util.Map;

/**
 * 点赞（再次点击为取消点赞）朋友圈动态
 */
public class MomentsPraiseReq extends BaseReq {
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

    public MomentsPraiseReq() {
        userId = "0";
        wordsId = "0";
        shareId = "0";
    }

    @Override
    public Map<String, String> initReqMap() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("words_id", wordsId);
        map.put("share_id", shareId);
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
}
