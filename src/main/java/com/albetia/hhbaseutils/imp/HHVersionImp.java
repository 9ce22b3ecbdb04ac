package com.albetia.hhbaseutils.imp;

/**
 * 版本信息模型的标识接口
 */
public interface HHVersionImp {
}
