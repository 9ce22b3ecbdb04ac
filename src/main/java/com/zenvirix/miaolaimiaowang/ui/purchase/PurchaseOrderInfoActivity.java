/*
 * Shows one seedling order's details and the actions the current side may take on it. initOnCreate
 * reads the order id and a userType flag, where "1" is the seller side and anything else the buyer
 * side. onPageLoad fetches the order on a worker thread, which stores the parsed model and the
 * purchase_type value in fields and posts GET_ORDER_INFO to processHandlerMsg. On success
 * setValueByModel fills the views, and setOrderDo labels and tags the bottom buttons by order
 * state and side. onClick dispatches on those tags: server actions pass through a confirm dialog
 * to orderOper, whose ORDER_OPER reply either closes or reloads the page, while pay, ship, comment
 * and chat open other screens.
 */
package com.zenvirix.miaolaimiaowang.ui.purchase;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.gallery.CommonGalleryImgAdapter;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.SupplyDataManager;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.BaseOrderResultInfoModel;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsOrderGoodsModel;
import com.zenvirix.miaolaimiaowang.model.purchase.PurchaseOrderInfoModel;
import com.zenvirix.miaolaimiaowang.model.supply.SupplySpecInfoModel;
import com.zenvirix.miaolaimiaowang.ui.PayActivity;
import com.zenvirix.miaolaimiaowang.ui.chat.rong.RongUtils;
import com.zenvirix.miaolaimiaowang.ui.goods.GoodsCommentAddActivity;
import com.zenvirix.miaolaimiaowang.ui.supply.SupplyInfoActivity;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 种苗订单详情页面
 */
public class PurchaseOrderInfoActivity extends HHBaseDataActivity implements View.OnClickListener, AdapterViewClickListener {
    /**
     * 获取订单详情
     */
    private final int GET_ORDER_INFO = 0;
    /**
     * 订单操作
     */
    private final int ORDER_OPER = 1;

    /**
     * Request code for the shipping screen; onActivityResult reloads on RESULT_OK without checking
     * this code.
     */
    private final static int REQUEST_CODE_SHIP = 11;

    /**
     * Order id from the launching intent; it is sent with the detail fetch and every order
     * operation, and passed to the pay and ship screens.
     */
    private String orderId;

    /**
     * Parsed order, assigned on the worker thread in getOrderInfo and replaced on each reload; the
     * click handlers, startChat and setValueByModel read it, so they rely on a load having
     * finished.
     */
    private PurchaseOrderInfoModel model;
    private ImageView supplyImgImageView;
    private TextView supplySaplingNameTextView;
    private TextView orderStateTextView;
    private TextView supplyPriceTextView;
    private LinearLayout specLayout;
    private TextView plantStateTextView;
    private TextView originTextView;
    private TextView memoTextView;
    private TextView contactsTextView;
    private TextView phoneTextView;
    private TextView addressTextView;
    private TextView orderNoTextView;
    private TextView orderTimeTextView;
    private TextView numberTextView;
    private TextView totalPriceTextView;
    private LinearLayout orderDoLayout;
    /**
     * do1 and do2 are relabelled, retagged and shown or hidden per order state in setOrderDo,
     * while do3 is always the contact button; the tag each one carries selects the branch in
     * onClick.
     */
    private TextView do1TextView, do2TextView, do3TextView;
    /**
     * Overwritten in initOnCreate by the intent extra, which may be null; a null value takes the
     * non-seller branch of every "1" check and the else branch of the "0" check in the comment
     * case.
     */
    private String userType = "0";

    private TextView driverNameTextView, driverPhoneTextView, numberPlateTextView;
    private HHAtMostGridView gridView;
    private LinearLayout supplyLayout;
    /**
     * The purchase_type value read directly from the detail JSON, not from the parsed model.
     */
    private String type;

    @Override
    public boolean initOnCreate() {
        // The title is chosen here, before any data loads: "1" shows the supply-order title, any
        // other value the purchase-order title.
        userType = getIntent().getStringExtra("userType");
        orderId = getIntent().getStringExtra("orderId");
        if ("1".equals(userType)) {
            setPageTitle(R.string.supply_order_info);
        } else {
            setPageTitle(R.string.purchase_order_info);
        }
        return false;
    }

    @Override
    public void onPageLoad() {
        // Also called after a successful ship result and after every operation other than delete,
        // so each reload refetches the whole order and rebuilds the views.
        getOrderInfo();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_purchase_order_info, null);
        supplyLayout = getViewByID(view, R.id.ll_order_info_supply);
        supplyImgImageView = getViewByID(view, R.id.iv_order_info_goods_image);
        supplySaplingNameTextView = getViewByID(view, R.id.tv_order_info_goods_name);
        orderStateTextView = getViewByID(view, R.id.tv_order_info_order_state);
        supplyPriceTextView = getViewByID(view, R.id.tv_order_info_goods_price);
        specLayout = getViewByID(view, R.id.ll_order_info_spec);
        plantStateTextView = getViewByID(view, R.id.tv_order_info_plant_sttaus);
        originTextView = getViewByID(view, R.id.tv_order_info_origin);
        memoTextView = getViewByID(view, R.id.tv_order_info_memo);
        contactsTextView = getViewByID(view, R.id.tv_order_info_contacts);
        phoneTextView = getViewByID(view, R.id.tv_order_info_phone);
        addressTextView = getViewByID(view, R.id.tv_order_info_address);
        orderNoTextView = getViewByID(view, R.id.tv_order_info_order_no);
        orderTimeTextView = getViewByID(view, R.id.tv_order_info_order_time);
        numberTextView = getViewByID(view, R.id.tv_order_info_order_number);
        totalPriceTextView = getViewByID(view, R.id.tv_order_info_order_total_price);
        orderDoLayout = getViewByID(view, R.id.ll_order_info_bottom);
        do1TextView = getViewByID(view, R.id.tv_order_info_oper1);
        do2TextView = getViewByID(view, R.id.tv_order_info_oper2);
        do3TextView = getViewByID(view, R.id.tv_order_info_oper3);

        driverNameTextView = (TextView) view.findViewById(R.id.tv_order_info_driver);
        driverPhoneTextView = (TextView) view.findViewById(R.id.tv_order_info_driver_phone);
        numberPlateTextView = (TextView) view.findViewById(R.id.tv_order_info_number_plate);
        gridView = (HHAtMostGridView) view.findViewById(R.id.gv_order_info_ship);
        // A transparent selector removes the pressed highlight on the ship photo cells.
        gridView.setSelector(R.color.transparent);
        return view;
    }

    @Override
    public void initValues() {
    }

    @Override
    public void initListeners() {
        supplyLayout.setOnClickListener(this);
        do1TextView.setOnClickListener(this);
        do2TextView.setOnClickListener(this);
        do3TextView.setOnClickListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the image viewer on the model's ship image list at the tapped index; the
                // indexes line up because the grid adapter in setValueByModel is built from the
                // same list.
                GlideImageUtils.getInstance().lookBigImage(getPageContext(), model.getShipImageList(), position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tagged views are the bottom buttons prepared in setOrderDo; an untagged view falls
        // through to the id check for the order header.
        if (v.getTag() != null) {
            switch ((String) v.getTag()) {
                // Each confirmable action maps to a fixed mark sent to the server: cancel 0,
                // delete 1, confirm 2, refundApply 3, refundAgree 4, refundRefuse 5. The mark also
                // picks the dialog text and, on success, whether the page closes.
                case "cancel":
                    showOperDialog(0);
                    break;
                case "pay": {
                    // This local model shadows the field, so the order number and total are read
                    // through this.model; payMark 2 is set on the payment model passed to
                    // PayActivity.
                    BaseOrderResultInfoModel model = new BaseOrderResultInfoModel();
                    model.setPayMark(2);
                    model.setOrderId(orderId);
                    model.setOrderNo(this.model.getOrderNo());
                    model.setTotalPrice(this.model.getTotalPrice());

                    Intent intent = new Intent(getPageContext(), PayActivity.class);
                    intent.putExtra("model", model);
                    startActivity(intent);
                }
                break;
                case "send":
                    Intent intent = new Intent(getPageContext(), PurchaseShipActivity.class);
                    intent.putExtra("orderID", orderId);
                    // Started for a result so that a successful shipment reloads the order in
                    // onActivityResult.
                    startActivityForResult(intent, REQUEST_CODE_SHIP);
                    break;
                case "refundApply":
                    showOperDialog(3);
                    break;
                case "confirm":
                    showOperDialog(2);
                    break;
                case "comment": {
                    // Builds a one-item list from the order's supply fields, with blank spec names
                    // and isComment "0", so the comment screen receives the order as a single
                    // goods line.
                    ArrayList<GoodsOrderGoodsModel> list = new ArrayList<GoodsOrderGoodsModel>();
                    GoodsOrderGoodsModel modelGoods = new GoodsOrderGoodsModel();
                    modelGoods.setIsComment("0");
                    modelGoods.setSecondSpecificationValueName("");
                    modelGoods.setSecondSpecificationName("");
                    modelGoods.setFirstSpecificationValueName("");
                    modelGoods.setFirstSpecificationName("");
                    modelGoods.setGoodsPhoto(model.getSupplyImg());
                    modelGoods.setBuyNum(model.getNumber());
                    modelGoods.setGoodsPrice(model.getSupplyPrice());
                    modelGoods.setGoodsName(model.getSupplySaplingName());
                    modelGoods.setGoodsId(model.getSupplyId());
                    list.add(modelGoods);

                    Intent goodsCommentIntent = new Intent(getPageContext(), GoodsCommentAddActivity.class);
                    goodsCommentIntent.putExtra("list", list);
                    goodsCommentIntent.putExtra("order_id", model.getOrderId());
                    // The comment type is "1" only when userType is exactly "0"; any other value,
                    // including "1" or null, sends "0".
                    if ("0".equals(userType)) {
                        goodsCommentIntent.putExtra("type", "1");
                    } else {
                        goodsCommentIntent.putExtra("type", "0");
                    }
                    startActivity(goodsCommentIntent);
                }
                break;
                case "delete":
                    showOperDialog(1);
                    break;
                case "refundAgree":
                    showOperDialog(4);
                    break;
                case "refundRefuse":
                    showOperDialog(5);
                    break;
                // Both contact tags go to startChat, which picks the other party by userType.
                case "contactBuyer":
                    startChat();
                    break;
                case "contactSeller":
                    startChat();
                    break;
            }
        } else if (v.getId() == R.id.ll_order_info_supply) {
            HHLog.i("Lyb", "type==" + model.getPurchaseType());
            // Branches on the type field captured in getOrderInfo: "0" opens the supply detail by
            // supply id; any other value, including null, passes the same id as an offer id with
            // type "1".
            if ("0".equals(type)) {
                Intent goodsIntent = new Intent(getPageContext(), SupplyInfoActivity.class);
                goodsIntent.putExtra("supplyId", model.getSupplyId());
                startActivity(goodsIntent);
            } else {
                Intent goodsIntent = new Intent(getPageContext(), PurchaseOfferDetailsActivity.class);
                goodsIntent.putExtra("offer_id", model.getSupplyId());
                goodsIntent.putExtra("type", "1");
                startActivity(goodsIntent);
            }
        }
    }

    /**
     * 开始聊天
     */
    private void startChat() {
        Bundle bundle = new Bundle();
        // The seller side chats with the order's buyer (user id and nickname), and the buyer side
        // with the supply's owner; both chat flags are sent as "0".
        if ("1".equals(userType)) {
            bundle.putString("targetId", model.getUserId());
            bundle.putString("targetName", model.getUserNickName());
        } else {
            bundle.putString("targetId", model.getSupplyUserId());
            bundle.putString("targetName", model.getSupplyUserNickName());
        }
        bundle.putString("isAutoBuy", "0");
        bundle.putString("isShowBuyBtn", "0");
        RongUtils.startChat(getPageContext(), bundle, null);
    }

    /**
     * Shows a yes/no dialog; only the confirm listener calls orderOper, and the cancel one just
     * dismisses. Mark 3 (refund apply) gets its own hint, and every other mark gets the generic
     * confirmation text.
     */
    private void showOperDialog(final int mark) {
        String hint = getString(R.string.quit_order_oper);
        if (mark == 3) {
            hint = getString(R.string.pol_apply_refund_hint);
        }
        DialogUtils.showOptionDialog(getPageContext(), hint, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                dialog.dismiss();

                orderOper(mark);
            }

        }, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                dialog.dismiss();
            }
        }, true);
    }

    /**
     * 获取订单信息
     */
    private void getOrderInfo() {
        // Network and JSON parsing run off the UI thread; results reach the views only through the
        // GET_ORDER_INFO handler message.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String json = SupplyDataManager.getOrderInfo(orderId);
                // type and model are both assigned before the message is sent, so
                // processHandlerMsg and later clicks see them from the same response.
                type = JsonParse.getResult(json, "result", "purchase_type");
                HHLog.i("Lyb","type=="+type);
                model = new PurchaseOrderInfoModel(json).obtainOrderInfoModel();
                sendHandlerMessage(GET_ORDER_INFO);
            }
        }).start();
    }

    /**
     * Sends the mark as a decimal string, e.g. 4 becomes "4", with the user id and order id; the
     * progress dialog shown here is dismissed at the start of processHandlerMsg for whichever
     * message comes back.
     */
    private void orderOper(final int mark) {
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = SupplyDataManager.supplyOrderOper(UserInfoUtils.getUserID(getPageContext()), orderId,
                        mark + "");
                int responceCode = JsonParse.getResponceCode(json);
                // 100 is the success code; only then is ORDER_OPER posted with the server message
                // in obj. Any other code goes to HandlerUtils with that code and the message.
                if (100 == responceCode) {
                    Message msg = getHandler().obtainMessage();
                    msg.what = ORDER_OPER;
                    msg.arg2 = mark;
                    msg.obj = HandlerUtils.getHandlerMsg(json);
                    sendHandlerMessage(msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, HandlerUtils.getHandlerMsg(json));
                }
            }
        }).start();
    }

    private void setValueByModel() {
        // Called only after a load whose model code is 100, so every field here comes from the
        // freshly parsed order.
        GlideImageUtils.getInstance().loadRoundImage(getPageContext(),
                R.drawable.default_img_5_4_round, model.getSupplyImg(), supplyImgImageView);
        supplySaplingNameTextView.setText(model.getSupplySaplingName());
        orderStateTextView.setText(model.getOrderStateName());
        supplyPriceTextView.setText(String.format(getString(R.string.format_supply_sapling_price), model.getSupplyPrice(),
                model.getSupplyUnit()));
        List<SupplySpecInfoModel> specList = model.getSpecList();
        // removeAllViews runs first so a reload does not stack duplicate spec rows; a null or
        // empty list hides the section.
        if (specList != null && specList.size() > 0) {
            specLayout.removeAllViews();
            specLayout.setVisibility(View.VISIBLE);
            for (SupplySpecInfoModel spec : specList) {
                View view = View.inflate(getPageContext(), R.layout.include_order_info_spec, null);
                TextView specNameTextView = getViewByID(view, R.id.tv_order_info_spec_name);
                TextView specValueTextView = getViewByID(view, R.id.tv_order_info_spec_value);
                specNameTextView.setText(spec.getSpecName());
                // Value and unit are joined by a space, e.g. value "80" and unit "cm" give "80
                // cm".
                specValueTextView.setText(spec.getSpecValue() + " " + spec.getSpecUnit());
                specLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        } else {
            specLayout.setVisibility(View.GONE);
        }
        plantStateTextView.setText(model.getPlantState());
        originTextView.setText(model.getSupplyAddress());
        memoTextView.setText(model.getMemo());
        contactsTextView.setText(String.format(getString(R.string.format_order_receive_contacts), model.getConsignee()));
        phoneTextView.setText(model.getTelphone());
        addressTextView.setText(model.getUserAddress());
        orderNoTextView.setText(model.getOrderNo());
        orderTimeTextView.setText(model.getOrderTime());
        numberTextView.setText(model.getNumber());
        totalPriceTextView.setText(String.format(getString(R.string.gao_format_price), model.getTotalPrice()));

        // Runs on every load, so the buttons always follow the latest order state.
        setOrderDo();

        // Driver name and plate are inserted into format strings, while the phone is shown as is.
        driverNameTextView.setText(getString(R.string.driver, model.getDriverName()));
        driverPhoneTextView.setText(model.getDriverTel());
        numberPlateTextView.setText(getString(R.string.number_plate_other, model.getNumberPlate()));

        // A new adapter per load replaces the old one, so the grid shows the current ship photos
        // that the item click opens.
        CommonGalleryImgAdapter adapter = new CommonGalleryImgAdapter(getPageContext(), model.getShipImageList());
        adapter.setType(0);
        gridView.setAdapter(adapter);
    }

    /**
     * Only do3 is set the same way in every state; do1 and do2 depend on both the order state and
     * the side.
     */
    private void setOrderDo() {
        if ("1".equals(userType)) {
            do3TextView.setText(R.string.contact_buyer);
            do3TextView.setTag("contactBuyer");
        } else {
            do3TextView.setText(R.string.contact_seller);
            do3TextView.setTag("contactSeller");
        }
        // Every state from "1" to "8" sets the layout visible and sets do1 and do2 visibility; any
        // other state leaves the buttons as the layout or the previous load left them. For
        // example, state "2" on the seller side hides do2 and turns do1 into the ship button
        // tagged "send".
        switch (model.getOrderState()) {
            case "1":
                // The seller side has only the contact button here, while the buyer side gets pay
                // in do1 and cancel in do2.
                if ("1".equals(userType)) {
                    orderDoLayout.setVisibility(View.VISIBLE);
                    do1TextView.setVisibility(View.GONE);
                    do2TextView.setVisibility(View.GONE);
                } else {
                    orderDoLayout.setVisibility(View.VISIBLE);
                    do1TextView.setVisibility(View.VISIBLE);
                    do2TextView.setVisibility(View.VISIBLE);
                    do1TextView.setText(R.string.pay);
                    do1TextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.yellow));
                    do1TextView.setBackgroundResource(R.drawable.shape_bg_white_yellow_5);
                    do1TextView.setTag("pay");
                    do2TextView.setText(R.string.order_oper_cancel);
                    do2TextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
                    do2TextView.setBackgroundResource(R.drawable.shape_bg_white_gray_5);
                    do2TextView.setTag("cancel");
                }
                break;
            case "2":
                if ("1".equals(userType)) {
                    orderDoLayout.setVisibility(View.VISIBLE);
                    do2TextView.setVisibility(View.GONE);
                    do1TextView.setVisibility(View.VISIBLE);
                    do1TextView.setText(R.string.order_oper_send);
                    do1TextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.yellow));
                    do1TextView.setBackgroundResource(R.drawable.shape_bg_white_yellow_5);
                    do1TextView.setTag("send");
                } else {
                    orderDoLayout.setVisibility(View.VISIBLE);
                    do2TextView.setVisibility(View.GONE);
                    do1TextView.setVisibility(View.VISIBLE);
                    do1TextView.setText(R.string.order_oper_refund_apply);
                    do1TextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.yellow));
                    do1TextView.setBackgroundResource(R.drawable.shape_bg_white_yellow_5);
                    do1TextView.setTag("refundApply");
                }
                break;
            case "3":
                // States "3", "4" and "6" leave the seller only the contact button; the buyer gets
                // confirm, comment or delete respectively.
                if ("1".equals(userType)) {
                    orderDoLayout.setVisibility(View.VISIBLE);
                    do1TextView.setVisibility(View.GONE);
                    do2TextView.setVisibility(View.GONE);
                } else {
                    orderDoLayout.setVisibility(View.VISIBLE);
                    do2TextView.setVisibility(View.GONE);
                    do1TextView.setVisibility(View.VISIBLE);
                    do1TextView.setText(R.string.order_oper_confirm);
                    do1TextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.yellow));
                    do1TextView.setBackgroundResource(R.drawable.shape_bg_white_yellow_5);
                    do1TextView.setTag("confirm");
                }
                break;
            case "4":
                if ("1".equals(userType)) {
                    orderDoLayout.setVisibility(View.VISIBLE);
                    do1TextView.setVisibility(View.GONE);
                    do2TextView.setVisibility(View.GONE);
                } else {
                    orderDoLayout.setVisibility(View.VISIBLE);
                    do2TextView.setVisibility(View.GONE);
                    do1TextView.setVisibility(View.VISIBLE);
                    do1TextView.setText(R.string.order_oper_comment);
                    do1TextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.yellow));
                    do1TextView.setBackgroundResource(R.drawable.shape_bg_white_yellow_5);
                    do1TextView.setTag("comment");
                }
                break;
            case "5":
            // States "5" and "8" offer delete on both sides, so this branch has no userType check.
            case "8":

                orderDoLayout.setVisibility(View.VISIBLE);
                do2TextView.setVisibility(View.GONE);
                do1TextView.setVisibility(View.VISIBLE);
                do1TextView.setText(R.string.order_oper_delete);
                do1TextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
                do1TextView.setBackgroundResource(R.drawable.shape_bg_white_gray_5);
                do1TextView.setTag("delete");
                break;
            case "6":
                if ("1".equals(userType)) {
                    orderDoLayout.setVisibility(View.VISIBLE);
                    do1TextView.setVisibility(View.GONE);
                    do2TextView.setVisibility(View.GONE);
                } else {
                    orderDoLayout.setVisibility(View.VISIBLE);
                    do2TextView.setVisibility(View.GONE);
                    do1TextView.setVisibility(View.VISIBLE);
                    do1TextView.setText(R.string.order_oper_delete);
                    do1TextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
                    do1TextView.setBackgroundResource(R.drawable.shape_bg_white_gray_5);
                    do1TextView.setTag("delete");
                }
                break;
            case "7":
                // State "7" is the only one where the seller has two actions, agree (mark 4) and
                // refuse (mark 5); the buyer has only the contact button.
                if ("1".equals(userType)) {
                    orderDoLayout.setVisibility(View.VISIBLE);
                    do1TextView.setVisibility(View.VISIBLE);
                    do2TextView.setVisibility(View.VISIBLE);
                    do1TextView.setText(R.string.order_oper_refund_agree);
                    do1TextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.yellow));
                    do1TextView.setBackgroundResource(R.drawable.shape_bg_white_yellow_5);
                    do1TextView.setTag("refundAgree");

                    do2TextView.setText(R.string.order_oper_refund_refuse);
                    do2TextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
                    do2TextView.setBackgroundResource(R.drawable.shape_bg_white_gray_5);
                    do2TextView.setTag("refundRefuse");
                } else {
                    orderDoLayout.setVisibility(View.VISIBLE);
                    do1TextView.setVisibility(View.GONE);
                    do2TextView.setVisibility(View.GONE);
                }
                break;


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the ship screen is started for a result here; any RESULT_OK reloads the order.
        if (resultCode == RESULT_OK) {
            onPageLoad();
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismissed before handling any message, since orderOper shows a progress dialog and both
        // its success and error replies arrive here.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_ORDER_INFO:
                // A null model is treated as a failed load; a parsed model with a code other than
                // 100 shows the no-data state instead.
                if (model == null) {
                    changeLoadState(HHLoadState.FAILED);
                } else {
                    if (100 == model.getCode()) {
                        changeLoadState(HHLoadState.SUCCESS);
                        setValueByModel();
                    } else {
                        changeLoadState(HHLoadState.NODATA);
                    }
                }

                break;
            case ORDER_OPER:
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                // The OK result is set both when the page closes after delete and when it reloads
                // after the other operations.
                setResult(RESULT_OK);
                // the operation mark is carried in arg2; mark 1 deletes the order
                if (1 == msg.arg2) {
                    finish();
                } else {
                    onPageLoad();
                }
                break;
            // Handles messages whose what is 100: an arg1 of -1 shows the generic network error
            // toast, and anything else shows the text in obj.
            case 100:
                if (-1 == msg.arg1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                }
                break;
        }
    }

    /**
     * Required by AdapterViewClickListener; nothing here uses it.
     */
    @Override
    public void adapterViewClick(int position, View view) {
    }
}
