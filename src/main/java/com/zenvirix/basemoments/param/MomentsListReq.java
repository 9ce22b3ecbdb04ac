/*
 * Carries the query for one page of a moments list and turns it into a flat string map for the
 * request. Every field is a String that starts from a non-null default, and setters change single
 * fields between calls to initReqMap.
 */
package com.zenvirix.basemoments.param;

import com.zenvirix.basemoments.param.base.BaseReq;

import java.util.HashMap;
import java.util.Map;

/**
 * 朋友圈列表
 */

public class MomentsListReq extends BaseReq {
    private String firstGetDataTime;
    private String keyWord;
    private String mark;
    private String lo;
    private String la;
    private String puserId;
    private String auserId;
    private String pageSize;
    private String page;
    /**
     * The defaults ask for page 1 with page size "30", taken from ConstantData.PAGE_SIZE, and use
     * "0" for mark, lo, la and both user ids.
     */
    public MomentsListReq() {
        firstGetDataTime = "";
        keyWord = "";
        mark = "0";
        lo = "0";
        la = "0";
        puserId = "0";
        auserId = "0";
        pageSize = ConstantData.PAGE_SIZE+"";
        page = "1";
    }

    @Override
    public Map<String, String> initReqMap() {
        // A new map is built on each call, so setter changes show up in the next call. Keys are
        // the snake_case request names, and as a HashMap it does not keep the insertion order
        // below.
        Map<String, String> map = new HashMap<>();
        map.put("first_get_data_time",firstGetDataTime);
        map.put("key_word", keyWord);
        map.put("mark", mark);
        map.put("la", la);
        map.put("lo", lo);
        map.put("puser_id", puserId);
        map.put("auser_id", auserId);
        map.put("page_size", pageSize);
        map.put("page", page);
        return map;
    }

    public String getFirstGetDataTime() {
        return firstGetDataTime;
    }

    public void setFirstGetDataTime(String firstGetDataTime) {
        this.firstGetDataTime = firstGetDataTime;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getLo() {
        return lo;
    }

    public void setLo(String lo) {
        this.lo = lo;
    }

    public String getLa() {
        return la;
    }

    public void setLa(String la) {
        this.la = la;
    }

    public String getPuserId() {
        return puserId;
    }

    public void setPuserId(String puserId) {
        this.puserId = puserId;
    }

    public String getAuserId() {
        return auserId;
    }

    public void setAuserId(String auserId) {
        this.auserId = auserId;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    /**
     * This returns null rather than an empty map because the request sends no files, so callers
     * must check for null before using the result.
     */
    @Override
    public Map<String, String> initReqFileMap() {
        return null;
    }
}
