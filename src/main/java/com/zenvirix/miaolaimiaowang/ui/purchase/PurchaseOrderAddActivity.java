/*
 * Loads the confirm-order data for an accepted purchase request on a worker thread. It then fills
 * a form with the default address, the goods, the requested quantity and a live total. The address
 * can be replaced by picking one in UserAddressListActivity, whose result comes back through
 * onActivityResult. Confirming checks the quantity and address, packs them into a SupplyOrderReq,
 * hands it to SupplyContractActivity, and closes this page.
 */
package com.zenvirix.miaolaimiaowang.ui.purchase;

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
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.model.purchase.PurchaseOrderSureModel;
import com.zenvirix.miaolaimiaowang.param.SupplyOrderReq;
import com.zenvirix.miaolaimiaowang.ui.supply.SupplyContractActivity;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.TurnsUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

/**
 * 求购下单：聊天里对方同意采购申请后进入（extra "purchase_request_id"）。
 * 选择收货地址、填写数量和备注后进入签订合同页（mark "2"），由合同页提交求购订单并去支付。
 */
public class PurchaseOrderAddActivity extends HHBaseDataActivity implements View.OnClickListener {
    private static final int MSG_WHAT_GET_INFO = 0;
    /**
     * Request code for the address picker, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_FOR_ADDRESS = 10;
    private TextView addressChooseTextView, contactsTextView, phoneTextView, addressTextView, goodsNameTextView,
            goodsPriceTextView, modifyPriceTextView, numTextView, totalPriceTextView, sureTextView;
    private ImageView goodsImgImageView;
    private LinearLayout addressLayout;
    private EditText goodsNumEditText, memoEditText;
    private PurchaseOrderSureModel model;
    /**
     * The address that will be submitted. It stays null until a valid one is shown, and confirming
     * is refused while it is null.
     */
    private UserAddressInfoModel addressInfoModel;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.gao_order);
        return false;
    }

    @Override
    public void onPageLoad() {
        final String userId = UserInfoUtils.getUserID(getPageContext());
        // Both ids are read on the main thread before the worker starts.
        final String requestId = getIntent().getStringExtra("purchase_request_id");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = WjhDataManager.getPurchaseConfirmOrder(userId, requestId);
                // Stored before posting, so processHandlerMsg can fill the form from it.
                model = new PurchaseOrderSureModel(result).obtainModel();
                HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_GET_INFO, model.getCode(), "");
            }
        }).start();
    }

    /**
     * 与苗木交易订单同一布局
     */
    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_supply_order, null);
        addressChooseTextView = getViewByID(view, R.id.tv_order_address_choose);
        addressLayout = getViewByID(view, R.id.ll_order_address);
        contactsTextView = getViewByID(view, R.id.tv_order_address_contacts);
        phoneTextView = getViewByID(view, R.id.tv_order_address_phone);
        addressTextView = getViewByID(view, R.id.tv_order_address_details);
        goodsImgImageView = getViewByID(view, R.id.iv_order_goods_image);
        goodsNameTextView = getViewByID(view, R.id.tv_order_goods_name);
        goodsPriceTextView = getViewByID(view, R.id.tv_order_goods_price);
        modifyPriceTextView = getViewByID(view, R.id.tv_order_modify_price);
        numTextView = getViewByID(view, R.id.tv_order_num);
        goodsNumEditText = getViewByID(view, R.id.et_order_number);
        memoEditText = getViewByID(view, R.id.et_order_memo);
        totalPriceTextView = getViewByID(view, R.id.tv_order_price_total);
        sureTextView = getViewByID(view, R.id.tv_order_sure);
        return view;
    }

    @Override
    public void initValues() {
    }

    @Override
    public void initListeners() {
        addressLayout.setOnClickListener(this);
        addressChooseTextView.setOnClickListener(this);
        sureTextView.setOnClickListener(this);
        // Recomputes the total on every edit of the quantity.
        goodsNumEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                totalPriceTextView.setText(String.format(getString(R.string.gao_format_price), getTotalPrice()));
            }
        });
    }

    private void setValueByModel() {
        // The default address goes through the same check as a picked one.
        showAddress(model.getDefaultAddress());
        GlideImageUtils.getInstance().loadRoundImage(getPageContext(), R.drawable.default_img_5_4_round,
                model.getOfferImg(), goodsImgImageView);
        goodsNameTextView.setText(model.getSaplingName());
        goodsPriceTextView.setText(String.format(getString(R.string.format_supply_sapling_price), model.getPrice(),
                model.getUnitName()));
        // The shared layout's modify-price link is hidden on this page.
        modifyPriceTextView.setVisibility(View.GONE);
        // Number and unit name are joined before formatting, e.g. "100" followed directly by the
        // unit name.
        numTextView.setText(getString(R.string.msg_num, model.getNumber() + model.getUnitName()));
        // 默认按申请的数量下单
        goodsNumEditText.setText(model.getNumber());
        // Puts the cursor after the prefilled number.
        goodsNumEditText.setSelection(goodsNumEditText.getText().length());
        totalPriceTextView.setText(String.format(getString(R.string.gao_format_price), getTotalPrice()));
    }

    /**
     * 地址id为"0"或没有地址时显示“选择收货地址”
     */
    private void showAddress(UserAddressInfoModel address) {
        // A null, empty or "0" id all mean no address. The choose prompt shows, and
        // addressInfoModel keeps its previous value.
        if (address == null || "0".equals(address.getAddressId()) || TextUtils.isEmpty(address.getAddressId())) {
            addressChooseTextView.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
            return;
        }
        // Only a valid address becomes the one submitted.
        addressInfoModel = address;
        addressChooseTextView.setVisibility(View.GONE);
        addressLayout.setVisibility(View.VISIBLE);
        contactsTextView.setText(String.format(getString(R.string.format_order_receive_contacts), address.getConsignee()));
        phoneTextView.setText(address.getTelphone());
        addressTextView.setText(address.getProvince_name() + address.getCity_name() + address.getDistrict_name()
                + address.getAddressDetails());
    }

    /**
     * 单价乘以填写的数量
     */
    private String getTotalPrice() {
        // Price "12.5" and quantity "4" give 50.0, which is passed with 2 to setDecimalCount. Text
        // that TurnsUtils cannot read falls back to the 0 given here, making the total 0.
        double total = TurnsUtils.getDouble(model.getPrice(), 0)
                * TurnsUtils.getInt(goodsNumEditText.getText().toString().trim(), 0);
        return TurnsUtils.setDecimalCount(total, 2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The address block and the choose prompt both open the picker in choosing mode.
            case R.id.ll_order_address:
            case R.id.tv_order_address_choose:
                Intent addressIntent = new Intent(getPageContext(), UserAddressListActivity.class);
                addressIntent.putExtra("isChooseAddress", true);
                startActivityForResult(addressIntent, REQUEST_CODE_FOR_ADDRESS);
                break;
            case R.id.tv_order_sure:
                String number = goodsNumEditText.getText().toString().trim();
                // Empty, zero or negative quantities, and text read as the 0 fallback, fall below
                // 1 and are rejected.
                if (TurnsUtils.getInt(number, 0) < 1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_buy_count);
                    return;
                }
                if (addressInfoModel == null) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_choose_receive_address);
                    return;
                }
                SupplyOrderReq orderReq = new SupplyOrderReq();
                orderReq.setUserId(UserInfoUtils.getUserID(getPageContext()));
                // The order is tied to the request id this page was opened with.
                orderReq.setRequestId(getIntent().getStringExtra("purchase_request_id"));
                orderReq.setAddressId(addressInfoModel.getAddressId());
                orderReq.setNumber(number);
                orderReq.setMemo(memoEditText.getText().toString().trim());
                // 合同页：mark不为"1"时提交求购订单
                Intent intent = new Intent(getPageContext(), SupplyContractActivity.class);
                intent.putExtra("orderReq", orderReq);
                intent.putExtra("mark", "2");
                startActivity(intent);
                // This form closes once the contract page starts, so back does not return to it.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data replaces the address; a cancelled pick keeps the current
        // one.
        if (Activity.RESULT_OK == resultCode && REQUEST_CODE_FOR_ADDRESS == requestCode && data != null) {
            showAddress((UserAddressInfoModel) data.getSerializableExtra("model"));
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        if (MSG_WHAT_GET_INFO == msg.what) {
            // 100 fills the form, 101 shows no data, and anything else shows failure.
            if (100 == msg.arg1) {
                changeLoadState(HHLoadState.SUCCESS);
                setValueByModel();
            } else if (101 == msg.arg1) {
                changeLoadState(HHLoadState.NODATA);
            } else {
                changeLoadState(HHLoadState.FAILED);
            }
        }
    }
}
