/*
 * Common parent that only forwards the JSON text to BaseJsonModel; the no-argument constructor
 * suits list items.
 */
package com.zenvirix.miaolaimiaowang.model;

import com.zenvirix.basemoments.model.base.BaseJsonModel;

/**
 * 所有model的基础类：code、msg、result的解析和字段解密都在BaseJsonModel中
 */
public class BaseModel extends BaseJsonModel {

    public BaseModel() {
    }

    public BaseModel(String json) {
        super(json);
    }
}
