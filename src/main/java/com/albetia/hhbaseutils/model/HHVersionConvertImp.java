/*
 * Converts parsed data into an HHVersionImp version model.
 */
package com.albetia.hhbaseutils.model;

import com.albetia.hhbaseutils.imp.HHVersionImp;

/**
 * 可转换成版本信息模型的数据
 */
public interface HHVersionConvertImp {
    HHVersionImp convertToVersionModel();
}
