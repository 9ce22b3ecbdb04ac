package com.zenvirix.basemoments;

/**
 * 朋友圈模块用的Handler消息工具，与应用的 HandlerUtils 相同：
 * 成功消息what由调用者定义、arg1为返回码、obj为提示；失败消息what为100、arg1为返回码（-1为网络错误）、obj为服务器的msg。
 */
public class HandlerUtils extends com.zenvirix.miaolaimiaowang.utils.HandlerUtils {
}
