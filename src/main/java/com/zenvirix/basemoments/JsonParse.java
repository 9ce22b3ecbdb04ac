package com.zenvirix.basemoments;

/**
 * 朋友圈模块用的接口返回解析（返回码、result中的字段、原样取值），与应用的 JsonParse 相同
 */
public class JsonParse extends com.zenvirix.miaolaimiaowang.data.JsonParse {
}
