/*
 * Loads one offer's details on a worker thread and fills the page from the parsed model: offer
 * fields, specs, gallery and the quoting user's card. The single action button depends on the type
 * extra. Any value other than "2" makes it a call button for the quoter's phone, while "2" makes
 * it cancel (offer state "1") or delete. Cancel or delete is confirmed in a dialog and sent on
 * another worker thread. Its result comes back through processHandlerMsg, which shows the server
 * text, sets RESULT_OK, and either returns to loading or closes the page.
 */
package com.zenvirix.miaolaimiaowang.ui.purchase;

import android.app.Dialog;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.basemoments.model.BaseGalleryInfoModel;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.GalleryOnlyShowAdapter;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.model.purchase.PurchaseOfferDetailsGalleryModel;
import com.zenvirix.miaolaimiaowang.model.purchase.PurchaseOfferDetailsModel;
import com.zenvirix.miaolaimiaowang.model.purchase.PurchaseOfferDetailsOfferModel;
import com.zenvirix.miaolaimiaowang.model.purchase.PurchaseOfferDetailsUserModel;
import com.zenvirix.miaolaimiaowang.model.supply.SupplySpecInfoModel;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 报价详情（extra "offer_id"）。
 * "type"为"1"：采购方查看收到的报价，可打电话联系报价人；
 * "type"为"2"：报价人查看自己的报价，待处理时可取消，否则可删除，操作成功后返回RESULT_OK。
 */
public class PurchaseOfferDetailsActivity extends HHBaseDataActivity implements View.OnClickListener {
    /**
     * These are message ids posted by the worker threads. what 100 is also handled below, as the
     * error message.
     */
    private static final int MSG_WHAT_GET_DETAILS = 0;
    private static final int MSG_WHAT_CANCEL = 1;
    private static final int MSG_WHAT_DELETE = 2;
    private TextView nameTextView, stateTextView, priceTextView, numTextView, totalPriceTextView, areaTextView,
            timeTextView, memoTextView, companyTextView, gradeTextView, contactTextView, addressTextView, doTextView;
    private ImageView headImageView;
    private LinearLayout specLayout;
    private HHAtMostGridView galleryGridView;
    /**
     * Set by the loader thread. It is null until the first load finishes, which onClick checks
     * before acting.
     */
    private PurchaseOfferDetailsModel model;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.pol_offer_details);
        return false;
    }

    @Override
    public void onPageLoad() {
        // Read on the main thread before the worker starts.
        final String offerId = getIntent().getStringExtra("offer_id");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = WjhDataManager.getOfferInfo(offerId);
                // The model is stored before posting, so processHandlerMsg can read it once the
                // code arrives.
                model = new PurchaseOfferDetailsModel(result).obtainModel();
                HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_GET_DETAILS, model.getCode(), "");
            }
        }).start();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_purchase_offer_details, null);
        nameTextView = getViewByID(view, R.id.tv_app_pod_name);
        stateTextView = getViewByID(view, R.id.tv_app_pod_state);
        priceTextView = getViewByID(view, R.id.tv_app_pod_price);
        numTextView = getViewByID(view, R.id.tv_app_pod_num);
        totalPriceTextView = getViewByID(view, R.id.tv_app_pod_total_price);
        areaTextView = getViewByID(view, R.id.tv_app_pod_area);
        timeTextView = getViewByID(view, R.id.tv_app_pod_time);
        memoTextView = getViewByID(view, R.id.tv_app_pod_memo);
        specLayout = getViewByID(view, R.id.ll_app_pod_spec);
        galleryGridView = getViewByID(view, R.id.gv_app_pod_gallery);
        headImageView = getViewByID(view, R.id.iv_app_pod_head);
        companyTextView = getViewByID(view, R.id.tv_app_pod_company);
        gradeTextView = getViewByID(view, R.id.tv_app_pod_grade);
        contactTextView = getViewByID(view, R.id.tv_app_pod_contact);
        addressTextView = getViewByID(view, R.id.tv_app_pod_address);
        doTextView = getViewByID(view, R.id.tv_app_pod_do);
        return view;
    }

    @Override
    public void initValues() {
    }

    @Override
    public void initListeners() {
        doTextView.setOnClickListener(this);
    }

    private void setValueByModel() {
        PurchaseOfferDetailsOfferModel offer = model.getOfferInfo();
        PurchaseOfferDetailsUserModel user = model.getUserInfo();
        nameTextView.setText(offer.getSaplingName());
        stateTextView.setText(offer.getOfferStateName());
        // Price and quantity both take the offer's unit as their second format value.
        priceTextView.setText(String.format(getString(R.string.pol_format_price_unit), offer.getUnitPrice(), offer.getUnit()));
        numTextView.setText(String.format(getString(R.string.pmol_format_num), offer.getNumber(), offer.getUnit()));
        // The total-money format contains markup, so it is rendered through Html.fromHtml.
        totalPriceTextView.setText(Html.fromHtml(String.format(getString(R.string.pol_format_total_money), offer.getTotalPrice())));
        // Province, city and district are joined with no separator.
        areaTextView.setText(getString(R.string.app_pod_area,
                offer.getProvinceName() + offer.getCityName() + offer.getDistrictName()));
        timeTextView.setText(getString(R.string.app_pod_time, offer.getAddTime()));
        // The memo label and memo text are concatenated directly.
        memoTextView.setText(getString(R.string.memo) + offer.getMemo());
        // Cleared first so a second fill does not append duplicate spec rows.
        specLayout.removeAllViews();
        // A missing spec list just leaves the section empty.
        if (model.getPurchaseQuoteList() != null) {
            for (SupplySpecInfoModel spec : model.getPurchaseQuoteList()) {
                View specView = View.inflate(getPageContext(), R.layout.include_supply_order_spec_item, null);
                TextView specTextView = getViewByID(specView, R.id.tv_supply_order_item);
                // Each row reads name, full-width colon, value, then unit: a spec named H with
                // value 3 and unit m shows as H：3m.
                specTextView.setText(spec.getSpecName() + "：" + spec.getSpecValue() + spec.getSpecUnit());
                specLayout.addView(specView);
            }
        }
        List<BaseGalleryInfoModel> galleryList = new ArrayList<>();
        // Each gallery entry supplies only a big image, so it is used as the thumbnail, big and
        // source image alike.
        for (PurchaseOfferDetailsGalleryModel gallery : model.getGalleryList()) {
            BaseGalleryInfoModel info = new BaseGalleryInfoModel();
            info.setThumbImg(gallery.getBigImg());
            info.setBigImg(gallery.getBigImg());
            info.setSourceImg(gallery.getBigImg());
            galleryList.add(info);
        }
        galleryGridView.setAdapter(new GalleryOnlyShowAdapter(getPageContext(), galleryList));

        GlideImageUtils.getInstance().loadCircleImage(getPageContext(), R.drawable.default_head_circle,
                user.getHeadImg(), headImageView);
        companyTextView.setText(user.getCompany());
        gradeTextView.setText(user.getGradeName());
        contactTextView.setText(getString(R.string.app_pod_contact, user.getConsignee(), user.getTelphone()));
        addressTextView.setText(getString(R.string.app_pod_address,
                user.getProvinceName() + user.getCityName() + user.getDistrictName() + user.getAddressDetail()));

        // Type "2" is the quoter's own view: state "1" gives a cancel button and any other state a
        // delete button. Every other type, including a missing extra, gives a call button.
        if ("2".equals(getIntent().getStringExtra("type"))) {
            doTextView.setText("1".equals(offer.getOfferState()) ? R.string.pmol_cancel_offer : R.string.pmol_delete);
        } else {
            doTextView.setText(R.string.app_pod_call);
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks before the details have loaded.
        if (v.getId() != R.id.tv_app_pod_do || model == null) {
            return;
        }
        // Uses the same type test as setValueByModel, so the action matches the button text.
        if (!"2".equals(getIntent().getStringExtra("type"))) {
            HHSystemUtils.callPhone(getPageContext(), model.getUserInfo().getTelphone());
            return;
        }
        // Recomputed from the loaded state with the same rule as the button label, so the dialog
        // hint matches it.
        final boolean cancel = "1".equals(model.getOfferInfo().getOfferState());
        DialogUtils.showOptionDialog(getPageContext(),
                getString(cancel ? R.string.pmol_sure_cancel_hint : R.string.quit_delete), new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        // The dialog is closed before the request starts.
                        operateOffer(cancel);
                    }
                }, new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }
                }, true);
    }

    /**
     * 取消或删除自己的报价（mark 0：普通采购；type 2：报价人删除）
     */
    private void operateOffer(final boolean cancel) {
        // Read on the main thread; the worker gets only the id.
        final String offerId = model.getOfferInfo().getOfferId();
        // A non-cancellable progress dialog, which processHandlerMsg dismisses whatever message
        // arrives.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // cancel chooses the endpoint: editing the offer state, or deleting the offer.
                String result = cancel ? WjhDataManager.editOfferState(offerId, "0")
                        : WjhDataManager.delOfferInfo("2", offerId, "0");
                int code = JsonParse.getResponceCode(result);
                String msg = HandlerUtils.getHandlerMsg(result);
                // Success posts the message id for the chosen action, with the server's text in
                // obj. Any other code goes out as an error message.
                if (100 == code) {
                    HandlerUtils.sendHandlerMessage(getHandler(), cancel ? MSG_WHAT_CANCEL : MSG_WHAT_DELETE, code, msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every message dismisses the progress dialog first, before its own handling.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case MSG_WHAT_GET_DETAILS:
                // A 100 code still counts as failure when the offer part is missing. 101 means no
                // data, and anything else fails.
                if (100 == msg.arg1 && model.getOfferInfo() != null) {
                    changeLoadState(HHLoadState.SUCCESS);
                    setValueByModel();
                } else if (101 == msg.arg1) {
                    changeLoadState(HHLoadState.NODATA);
                } else {
                    changeLoadState(HHLoadState.FAILED);
                }
                break;
            case MSG_WHAT_CANCEL:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // After a cancel, the page stays open and returns to the loading state. RESULT_OK
                // tells the opener the offer changed.
                setResult(RESULT_OK);
                changeLoadState(HHLoadState.LOADING);
                break;
            case MSG_WHAT_DELETE:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // A deleted offer has nothing left to show, so the page closes with RESULT_OK.
                setResult(RESULT_OK);
                finish();
                break;
            // what 100 carries an error. arg1 -1 shows the generic network-error toast; other
            // codes show the server text from obj.
            case 100:
                if (-1 == msg.arg1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                }
                break;
            default:
                break;
        }
    }
}
