/*
 * Plain bean for one goods line of an order confirmation. It holds id, name, price, image, two
 * specification name/value/id groups, the is_start value, a second price and an embedded address
 * model. Unlike the sibling models it has no parsing method and does not extend BaseModel; values
 * go in and out through its getters and setters. Field names keep the snake_case spelling of the
 * JSON keys read by GoodsOrderConfirmGoodsModel, such as goods_id and
 * first_specification_value_id.
 */
package com.zenvirix.miaolaimiaowang.model.goods;

import com.albetia.hhbaseutils.imp.InstanceModel;

public class GoodsOrderConfirmBottomModel {

    // 商品id
    private String goods_id;
    // 商品名称
    private String goods_name;
    // 商品价格
    private String goods_price;
    // 底部商品位置
    private String is_start;
    // 调换后的价格
    private String bottom_price;
    /**
     * The image and the two specification groups follow the same name, value-name and value-id
     * pattern as GoodsOrderConfirmGoodsModel, but this bean has no buy count.
     */
    private String goods_img;
    private String first_specification_name;
    private String first_specification_value_name;
    private String first_specification_value_id;
    private String second_specification_name;
    private String second_specification_value_name;
    private String second_specification_value_id;

    /**
     * The annotation comes from the hhbaseutils library. The field has the same
     * GoodsOrderConfirmAddressModel type that GoodsOrderConfirmModel fills from
     * default_address_info.
     */
    @InstanceModel
    private GoodsOrderConfirmAddressModel default_address_info;

    public GoodsOrderConfirmAddressModel getDefault_address_info() {
        return default_address_info;
    }

    /**
     * Stores the reference as given, with no copy or null check, so later changes to the passed
     * model show through this bean.
     */
    public void setDefault_address_info(
            GoodsOrderConfirmAddressModel default_address_info) {
        this.default_address_info = default_address_info;
    }

    public String getSecond_specification_value_id() {
        return second_specification_value_id;
    }

    public void setSecond_specification_value_id(
            String second_specification_value_id) {
        this.second_specification_value_id = second_specification_value_id;
    }

    public String getFirst_specification_value_id() {
        return first_specification_value_id;
    }

    public void setFirst_specification_value_id(
            String first_specification_value_id) {
        this.first_specification_value_id = first_specification_value_id;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getSecond_specification_value_name() {
        return second_specification_value_name;
    }

    public void setSecond_specification_value_name(
            String second_specification_value_name) {
        this.second_specification_value_name = second_specification_value_name;
    }

    public String getSecond_specification_name() {
        return second_specification_name;
    }

    public void setSecond_specification_name(String second_specification_name) {
        this.second_specification_name = second_specification_name;
    }

    public String getFirst_specification_value_name() {
        return first_specification_value_name;
    }

    public void setFirst_specification_value_name(
            String first_specification_value_name) {
        this.first_specification_value_name = first_specification_value_name;
    }

    public String getFirst_specification_name() {
        return first_specification_name;
    }

    public void setFirst_specification_name(String first_specification_name) {
        this.first_specification_name = first_specification_name;
    }

    public String getBottom_price() {
        return bottom_price;
    }

    /**
     * bottom_price is kept apart from goods_price, so setting one never changes the other.
     */
    public void setBottom_price(String bottom_price) {
        this.bottom_price = bottom_price;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getIs_start() {
        return is_start;
    }

    /**
     * is_start is kept as a raw string; nothing here checks or converts its value.
     */
    public void setIs_start(String is_start) {
        this.is_start = is_start;
    }
}
