package com.zenvirix.basemoments.param;

/**
 * 点赞（再次点击为取消点赞）朋友圈动态：参数与动态详情相同（用户id、动态id、转发的动态id）
 */
public class MomentsPraiseReq extends MomentsInfoReq {
}
