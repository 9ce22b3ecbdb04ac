package com.zenvirix.basemoments.param.base;

import java.io.Serializable;
import java.util.Map;

/**
 * 请求参数基类
 *
 */
public abstract class BaseReq implements Serializable {
	/**
	 * 初始化非文件参数的map
	 */
	public abstract Map<String, String> initReqMap();

	/**
	 * 初始化文件参数的map
	 */
	public abstract Map<String, String> initReqFileMap();
}
