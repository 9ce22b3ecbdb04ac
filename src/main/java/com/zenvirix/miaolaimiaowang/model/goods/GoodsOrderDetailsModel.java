/*
 * Parses an order detail response. The scalar fields cover order identifiers, amounts, time,
 * logistics, payment, state, merchant, deduction, item count and memo; the nested parts are a
 * delivery address and a list of ordered goods. The constructor passes the raw JSON to BaseModel.
 * obtainModel reads the inherited result text as a JSON object and copies the scalar fields. It
 * then hands order_address_info to GoodsOrderDetailsAddressModel and goods_list to
 * GoodsOrderGoodsModel.obtainList. The instance is returned in every case, so any field may be
 * null when read. memo is the only field with a setter and can be changed after parsing.
 */
package com.zenvirix.miaolaimiaowang.model.goods;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.List;

import org.json.JSONObject;

/**
 * 说明：购物订单详情信息
 */

public class GoodsOrderDetailsModel extends BaseModel {

    /*** 订单ID*/
    private String orderId;
    /*** 金融订单编号*/
    private String batchOrderSn;
    /*** 订单编号*/
    private String orderNo;
    /*** 订单实付总金额*/
    private String orderTotalFees;
    /*** 订单生成时间*/
    private String addTime;
    /*** 物流公司名称*/
    private String logisticsCompany;
    /*** 运费总金额*/
    private String logisticsTotalFees;
    /*** 物流单号*/
    private String logisticsNumber;
    /*** 付款方式*/
    private String paymentType;
    /*** 订单状态*/
    private String orderState;
    /*** 订单状态中文*/
    private String orderStateName;
    /*** 商品总价*/
    private String goodsTotalFees;
    /*** 交易说明*/
    private String dealStr;
    /*** 商户名称*/
    private String merchantName;
    /*** 商户logo*/
    private String merchantLogo;
    /*** 商户id*/
    private String merchantId;
    /*** 抵扣金额*/
    private String useScore;
    /*** 商品总件数*/
    private String goodsCount;
    /*** 备注*/
    private String memo;
    //订单收货信息
    private GoodsOrderDetailsAddressModel orderAddressInfo;
    //商品信息
    private List<GoodsOrderGoodsModel> goodsList;


    public GoodsOrderDetailsModel(String jsonString) {
        super(jsonString);
    }

    /**
     * Always returns this. A code other than 100 leaves every field null. A parse error is
     * swallowed: fields set before the failing read keep their values and the rest stay null. For
     * example, if result is not valid JSON, the JSONObject constructor throws before any field is
     * set, and every getter returns null.
     */
    public GoodsOrderDetailsModel obtainModel() {

        if (getCode() == 100) {

            try {
                JSONObject jsonObject = new JSONObject(result);
                // optString yields an empty string for a missing key, so each of these fields
                // holds what decodeField returns for that input rather than staying null.
                orderId = decodeField(jsonObject.optString("order_id"));
                batchOrderSn = decodeField(jsonObject.optString("batch_order_sn"));
                orderNo = decodeField(jsonObject.optString("order_no"));
                orderTotalFees = decodeField(jsonObject.optString("order_total_fees"));
                addTime = decodeField(jsonObject.optString("add_time"));
                logisticsCompany = decodeField(jsonObject.optString("logistics_company"));
                logisticsTotalFees = decodeField(jsonObject.optString("logistics_total_fees"));
                logisticsNumber = decodeField(jsonObject.optString("logistics_number"));
                paymentType = decodeField(jsonObject.optString("payment_type"));
                orderState = decodeField(jsonObject.optString("order_state"));
                orderStateName = decodeField(jsonObject.optString("order_state_name"));
                goodsTotalFees = decodeField(jsonObject.optString("goods_total_fees"));
                dealStr = decodeField(jsonObject.optString("deal_str"));
                merchantName = decodeField(jsonObject.optString("merchant_name"));
                merchantLogo = decodeField(jsonObject.optString("merchant_logo"));
                merchantId = decodeField(jsonObject.optString("merchant_id"));
                useScore = decodeField(jsonObject.optString("use_score"));
                goodsCount = decodeField(jsonObject.optString("goods_count"));
                memo = decodeField(jsonObject.optString("memo"));

                // A missing order_address_info gives a null object, and the address model turns
                // that into a null result instead of throwing here.
                orderAddressInfo = new GoodsOrderDetailsAddressModel()
                        .obtainModel(jsonObject.optJSONObject("order_address_info"));

                // goodsList is null, not empty, when goods_list is missing or empty or when any of
                // its elements fails to read, because GoodsOrderGoodsModel.obtainList returns null
                // in those cases. Callers must check before iterating.
                goodsList = new GoodsOrderGoodsModel()
                        .obtainList(jsonObject.optJSONArray("goods_list"));
            } catch (Exception e) {
            }
        }

        return this;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public String getUseScore() {
        return useScore;
    }

    public String getMerchantLogo() {
        return merchantLogo;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getDealStr() {
        return dealStr;
    }

    public String getGoodsTotalFees() {
        return goodsTotalFees;
    }

    public String getOrderState() {
        return orderState;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getLogisticsTotalFees() {
        return logisticsTotalFees;
    }

    public String getLogisticsCompany() {
        return logisticsCompany;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getOrderTotalFees() {
        return orderTotalFees;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getBatchOrderSn() {
        return batchOrderSn;
    }

    public String getOrderId() {
        return orderId;
    }

    public GoodsOrderDetailsAddressModel getOrderAddressInfo() {
        return orderAddressInfo;
    }

    public List<GoodsOrderGoodsModel> getGoodsList() {
        return goodsList;
    }

    public String getMemo() {
        return memo;
    }

    public String getLogisticsNumber() {
        return logisticsNumber;
    }

    public String getOrderStateName() {
        return orderStateName;
    }

    /**
     * The only mutator; it replaces memo without touching any other field.
     */
    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getMerchantId() {
        return merchantId;
    }
}
