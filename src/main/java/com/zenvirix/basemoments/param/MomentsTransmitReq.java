package com.zenvirix.basemoments.param;

import com.zenvirix.basemoments.param.base.BaseReq;

import java.util.HashMap;
import java.util.Map;

/**
 * 转发朋友圈动态
 */
public class MomentsTransmitReq extends BaseReq {
    /**
     * 用户id
     */
    private String userId;
    /**
     * 被转发的动态id
     */
    private String wordsId;
    /**
     * 转发理由
     */
    private String shareReason;

    public MomentsTransmitReq() {
        userId = "0";
        wordsId = "0";
        shareReason = "";
    }

    @Override
    public Map<String, String> initReqMap() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("words_id", wordsId);
        map.put("share_reason", shareReason);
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

    public void setShareReason(String shareReason) {
        this.shareReason = shareReason;
    }
}
