/*
 * Loads the order-confirmation defaults for one supply request on a worker thread, shows the
 * goods, default address, specs and a live total, then passes a filled request to the contract
 * screen. initOnCreate seeds the shared orderReq with the user ID and the "requestId" extra.
 * onPageLoad calls getOrderInfo, which parses the response into model and posts GET_DEFAULT_INFO.
 * processHandlerMsg then fills the views through setValueByModel. The confirm button checks
 * quantity and address, copies them and the memo into orderReq, and opens SupplyContractActivity.
 * sumbitSupplyInfo instead posts the request directly and opens PayActivity when an order number
 * comes back.
 */
package com.zenvirix.miaolaimiaowang.ui.supply;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.address.model.UserAddressInfoModel;
import com.zenvirix.miaolaimiaowang.base.address.ui.UserAddressListActivity;
import com.zenvirix.miaolaimiaowang.data.SupplyDataManager;
import com.zenvirix.miaolaimiaowang.model.BaseOrderResultInfoModel;
import com.zenvirix.miaolaimiaowang.model.supply.SupplyOrderInfoModel;
import com.zenvirix.miaolaimiaowang.model.supply.SupplySpecInfoModel;
import com.zenvirix.miaolaimiaowang.param.SupplyOrderReq;
import com.zenvirix.miaolaimiaowang.ui.PayActivity;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.TurnsUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

/**
 * 苗木交易订单
 *
 */
public class SupplyOrderActivity extends HHBaseDataActivity implements View.OnClickListener {


    /**
     * Views inflated in initView; the address label and address layout swap visibility depending
     * on whether a real address is held.
     */
    private TextView addressChooseTextView, contactsTextView, phoneTextView, addressTextView, goodsNameTextView,
            goodsPriceTextView, modifyPriceTextView, sureTextView, numTextView, totalPriceTextView;
    private ImageView goodsImgImageView;
    private LinearLayout addressLayout, specLayout;
    private EditText goodsNumEditText, memoEditText;

    /**
     * Handler message codes read by processHandlerMsg; code 100 is also handled there as an error
     * report.
     */
    private final int GET_DEFAULT_INFO = 0, SUMBIT_ORDER = 1;

    /**
     * Written by the worker thread in getOrderInfo and read on the UI thread once GET_DEFAULT_INFO
     * arrives; null means the load failed.
     */
    private SupplyOrderInfoModel model;

    /**
     * Starts as the model's default address and is replaced by the address-list result; an address
     * ID of "0" counts as no address and blocks confirming.
     */
    private UserAddressInfoModel addressInfoModel;

    //保存点击确认订单的请求内容
    private SupplyOrderReq orderReq;

    /**
     * Request codes matched in onActivityResult to tell an address pick from a return from
     * payment.
     */
    private int REQUEST_CODE_FOR_ADDRESS = 10, REQUEST_CODE_FOR_PAY = 11;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.supply_buy);
        orderReq = new SupplyOrderReq();

        // The user ID and request ID set here are reused by both the load and the submit requests.
        String userID = UserInfoUtils.getUserID(getPageContext());
        orderReq.setUserId(userID);
        String requestId = getIntent().getStringExtra("requestId");
        orderReq.setRequestId(requestId);
        return false;
    }

    @Override
    public void onPageLoad() {
        getOrderInfo();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_supply_order, null);
        addressChooseTextView = (TextView) getViewByID(view, R.id.tv_order_address_choose);
        addressLayout = (LinearLayout) getViewByID(view, R.id.ll_order_address);
        contactsTextView = (TextView) getViewByID(view, R.id.tv_order_address_contacts);
        phoneTextView = (TextView) getViewByID(view, R.id.tv_order_address_phone);
        addressTextView = (TextView) getViewByID(view, R.id.tv_order_address_details);
        goodsImgImageView = (ImageView) getViewByID(view, R.id.iv_order_goods_image);
        goodsNameTextView = (TextView) getViewByID(view, R.id.tv_order_goods_name);
        goodsPriceTextView = (TextView) getViewByID(view, R.id.tv_order_goods_price);
        modifyPriceTextView = (TextView) getViewByID(view, R.id.tv_order_modify_price);
        numTextView = (TextView) getViewByID(view, R.id.tv_order_num);
        specLayout = (LinearLayout) getViewByID(view, R.id.ll_supply_order_spec);
        goodsNumEditText = (EditText) getViewByID(view, R.id.et_order_number);
        memoEditText = (EditText) getViewByID(view, R.id.et_order_memo);
        totalPriceTextView = (TextView) getViewByID(view, R.id.tv_order_price_total);
        sureTextView = (TextView) getViewByID(view, R.id.tv_order_sure);
        return view;
    }

    @Override
    public void initListeners() {
        addressLayout.setOnClickListener(this);
        addressChooseTextView.setOnClickListener(this);
        sureTextView.setOnClickListener(this);

        // Caps the typed quantity at the stock count from model, so it relies on model being set
        // before the field is edited.
        goodsNumEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //输入内容改变就把改监听移除
                goodsNumEditText.removeTextChangedListener(this);
                // Empty or non-numeric text parses to 0, so it never exceeds the cap. Example:
                // stock "50", typed "80" → field reset to "50".
                int goodsNum = TurnsUtils.getInt(goodsNumEditText.getText().toString().trim(), 0);
                int maxNum = TurnsUtils.getInt(model.getGoodsNumber(), 0);
                if (goodsNum > maxNum) {
                    // setText fires this watcher again; removing it beforehand and re-adding it
                    // afterwards stops that from recursing.
                    goodsNumEditText.setText(maxNum + "");
                }
                //设置完内容后重新添加该监听事件
                goodsNumEditText.addTextChangedListener(this);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every change, including the clamp above, so the total always matches
                // the shown quantity.
                totalPriceTextView.setText(String.format(getString(R.string.gao_format_price), getTotalPrice()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the filled address block and the "choose address" label open the address list
            // in choose mode.
            case R.id.ll_order_address:
            case R.id.tv_order_address_choose:
                Intent addressIntent = new Intent(getPageContext(), UserAddressListActivity.class);
                addressIntent.putExtra("isChooseAddress", true);
                startActivityForResult(addressIntent, REQUEST_CODE_FOR_ADDRESS);
                break;
            case R.id.tv_order_sure:
                String goodsNum = goodsNumEditText.getText().toString().trim();
                // Rejects an empty quantity and any value parsing below 1, including text that is
                // not a number.
                if (TextUtils.isEmpty(goodsNum) || TurnsUtils.getInt(goodsNum, 0) < 1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.supply_number_hint);
                    return;
                }
                // Rejects both "no address yet" (null) and the "0" placeholder ID that the
                // default-info response uses for a missing address.
                if (null == addressInfoModel || "0".equals(addressInfoModel.getAddressId())) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_choose_receive_address);
                    return;
                }
                orderReq.setAddressId(addressInfoModel.getAddressId());
                orderReq.setNumber(goodsNum);

                String memo = memoEditText.getText().toString().trim();
                // Trimmed text is never null, so an empty memo is sent as "".
                memo = TextUtils.isEmpty(memo) ? "" : memo;
                orderReq.setMemo(memo);

                Intent intent = new Intent(getPageContext(), SupplyContractActivity.class);
                // The whole request goes to the contract screen with mark "1", and this screen
                // finishes so Back does not return to it.
                intent.putExtra("orderReq", orderReq);
                intent.putExtra("mark", "1");
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, leaving the current address and screen untouched.
        if (Activity.RESULT_OK == resultCode) {
            // 地址选择
            if (REQUEST_CODE_FOR_ADDRESS == requestCode) {
                if (null != data) {
                    // The picked address replaces addressInfoModel even when its ID is "0"; the
                    // views only change for a real ID, and confirming will then ask for an address
                    // again.
                    addressInfoModel = (UserAddressInfoModel) data.getSerializableExtra("model");
                    if (!"0".equals(addressInfoModel.getAddressId())) {
                        addressChooseTextView.setVisibility(View.GONE);
                        addressLayout.setVisibility(View.VISIBLE);
                        contactsTextView.setText(addressInfoModel.getConsignee());
                        phoneTextView.setText(addressInfoModel.getTelphone());
                        addressTextView.setText(addressInfoModel.getProvince_name() + addressInfoModel.getCity_name() +
                                addressInfoModel.getDistrict_name() + addressInfoModel.getAddressDetails());
                    }
                }
                // 苗木订单
            } else if (REQUEST_CODE_FOR_PAY == requestCode) {
                // A successful return from payment closes this screen as well.
                finish();
            }
        }
    }

    /**
     * 获取苗木订单确认页默认信息
     */
    private void getOrderInfo() {
        // Network call runs off the UI thread; the result reaches the views only through the
        // handler message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String orderInfo = SupplyDataManager.supplyOrderSureInfo(orderReq.getUserId(), orderReq.getRequestId());
                model = new SupplyOrderInfoModel(orderInfo).obtainSupplyOrderInfoModel();
                sendHandlerMessage(GET_DEFAULT_INFO);
            }
        }).start();
    }

    /**
     * 提交苗木订单
     */
    private void sumbitSupplyInfo() {
        // Same quantity and address checks as the confirm button, so the request never goes out
        // without a number ≥ 1 and a real address.
        String goodsNum = goodsNumEditText.getText().toString().trim();
        if (TextUtils.isEmpty(goodsNum) || TurnsUtils.getInt(goodsNum, 0) < 1) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.supply_number_hint);
            return;
        }
        if (null == addressInfoModel || "0".equals(addressInfoModel.getAddressId())) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_choose_receive_address);
            return;
        }
        orderReq.setAddressId(addressInfoModel.getAddressId());
        orderReq.setNumber(goodsNum);

        String memo = memoEditText.getText().toString().trim();
        memo = TextUtils.isEmpty(memo) ? "" : memo;
        orderReq.setMemo(memo);

        // The dialog is dismissed at the top of processHandlerMsg, whichever message arrives.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String orderResult = SupplyDataManager.sumbitSupplyOrder(orderReq);
                BaseOrderResultInfoModel orderInfoModel = new BaseOrderResultInfoModel(orderResult).obtainOrderResultInfoModel();
                // Only code 100 counts as success and carries the parsed result to the UI thread;
                // any other code goes out as an error message with the server's text.
                if (100 == orderInfoModel.getCode()) {
                    Message msg = getNewHandlerMessage();
                    msg.what = SUMBIT_ORDER;
                    msg.obj = orderInfoModel;
                    sendHandlerMessage(msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), orderInfoModel.getCode(), orderInfoModel.getMsg());
                }
            }
        }).start();
    }


    private void setValueByModel() {
        // Runs on the UI thread after a successful load and also sets the starting address that
        // confirming will use.
        addressInfoModel = model.getAddressInfoModel();
        //默认地址，为空时让用户输入地址
        if ("0".equals(addressInfoModel.getAddressId())) {
            addressChooseTextView.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
        } else {
            addressChooseTextView.setVisibility(View.GONE);
            addressLayout.setVisibility(View.VISIBLE);
            contactsTextView.setText(String.format(getString(R.string.format_order_receive_contacts), addressInfoModel.getConsignee()));
            phoneTextView.setText(addressInfoModel.getTelphone());
            addressTextView.setText(addressInfoModel.getProvince_name() + addressInfoModel.getCity_name() + addressInfoModel.getDistrict_name() + addressInfoModel.getAddressDetails());
        }
        GlideImageUtils.getInstance().loadRoundImage(getPageContext(), R.drawable.default_img_5_4_round, model.getGoodsImage(), goodsImgImageView);
        goodsNameTextView.setText(model.getGoodsName());
        goodsPriceTextView.setText(String.format(getString(R.string.format_supply_sapling_price), model.getGoodsPrice(), model.getGoodsUnit()));

        // Setting "1" fires the quantity watcher, which clamps it to stock. Example: stock "0" →
        // field becomes "0". The cursor is then placed after the single character.
        goodsNumEditText.setText("1");
        goodsNumEditText.setSelection(1);
        // The hint shows the available stock count that the watcher uses as the cap.
        goodsNumEditText.setHint(String.format(getString(R.string.supply_number_hint1), model.getGoodsNumber()));
        totalPriceTextView.setText(String.format(getString(R.string.gao_format_price), getTotalPrice()));
        modifyPriceTextView.setText(getString(R.string.order_modify_price, model.getModifyPrice()) + getString(R.string.price_unit));
        numTextView.setText(getString(R.string.msg_num, model.getNum()));
        // Clears old rows first so a repeated call does not duplicate the spec lines.
        specLayout.removeAllViews();
        for (int i = 0; i < model.getSpecList().size(); i++) {
            View specView = View.inflate(getPageContext(), R.layout.include_supply_order_spec_item, null);
            TextView specTextView = (TextView) getViewByID(specView, R.id.tv_supply_order_item);
            SupplySpecInfoModel specInfoModel = model.getSpecList().get(i);
            // Each row reads name, a full-width colon, then value and unit run together.
            String text = specInfoModel.getSpecName() + "：" + specInfoModel.getSpecValue() + specInfoModel.getSpecUnit();
            specTextView.setText(text);
            specLayout.addView(specView);
        }
    }

    //获取订单的总价
    private String getTotalPrice() {
        // Total is the model's modified price times the typed quantity. A missing price or an
        // empty quantity counts as 0. Example: "12.5" × "3" = 37.5, shown as "37.50".
        double price = TurnsUtils.getDouble(model.getModifyPrice(), 0.0) * TurnsUtils.getDouble(goodsNumEditText.getText().toString().trim(), 0.0);
        return TurnsUtils.setDecimalCount(price, 2);
    }

    @Override
    public void initValues() {

    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismissed for every message, including the load result, where no dialog was shown.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_DEFAULT_INFO:
                // A null model means the response could not be parsed, so the page switches to the
                // failed state with a timeout message.
                if (null == model) {
                    getLoadViewManager().setLoaddingViewInfo(HHLoadState.FAILED,
                            R.drawable.zenvirix_loading_error, getString(R.string.this_request_have_out_time));
                    changeLoadState(HHLoadState.FAILED);
                } else {
                    changeLoadState(HHLoadState.SUCCESS);
                    setValueByModel();
                }
                break;
            case SUMBIT_ORDER:
                BaseOrderResultInfoModel resultModel = (BaseOrderResultInfoModel) msg.obj;
                // Payment opens only when an order number came back; payMark 2 is set on the
                // result before it is passed along.
                if (!TextUtils.isEmpty(resultModel.getOrderNo())) {
                    HHTipUtils.getInstance().showToast(getPageContext(), resultModel.getMsg());
                    Intent intent = new Intent(getPageContext(), PayActivity.class);
                    resultModel.setPayMark(2);
                    intent.putExtra("model", resultModel);
                    startActivityForResult(intent, REQUEST_CODE_FOR_PAY);
                }
                break;
            // Error report: arg1 of -1 shows the generic network-error text, otherwise msg.obj's
            // text is shown.
            case 100:
                if (-1 == msg.arg1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                }
                break;
        }
    }

}
