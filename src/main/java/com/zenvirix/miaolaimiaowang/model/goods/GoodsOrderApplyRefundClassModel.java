/*
 * A plain id and name pair with no parsing of its own, filled through setters by the code that
 * builds the refund choices.
 */
package com.zenvirix.miaolaimiaowang.model.goods;

/**
 * 申请退款时可选的一项（退款原因或退款类型）：id和名称
 */
public class GoodsOrderApplyRefundClassModel {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
