package com.zenvirix.basemoments.param;

/**
 * 删除朋友圈动态：参数与动态详情相同（用户id、动态id、转发的动态id）
 */
public class MomentsDeleteReq extends MomentsInfoReq {
}
