/*
 * Collects a driver's name, phone number, plate and up to nine certificate images, checks them on
 * the UI thread, then submits the shipment on a worker thread. On code 100 the worker posts
 * ORDER_SHIP with the server message; otherwise it passes the code and message to HandlerUtils.
 * processHandlerMsg shows a toast and, on success, closes with RESULT_OK. Images are picked
 * through the base activity's getImage and arrive in onImageSelectFinish, which appends them to
 * the gallery.
 */
package com.zenvirix.miaolaimiaowang.ui.purchase;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.zenvirix.basemoments.view.GalleryUploadImageView;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.ImageBrowerActivity;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.SupplyDataManager;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;

import java.util.ArrayList;

/**
 * 发货页面
 */
public class PurchaseShipActivity extends HHBaseImageActivity {

    /**
     * Success message id; processHandlerMsg reads what 100 as an error message, so this must not
     * equal 100.
     */
    private static final int ORDER_SHIP = 0;
    private EditText driverNameEditText, phoneNumberEditText, numberPlateEditText;
    private GalleryUploadImageView uploadImageView;
    private TextView shipTextView;

    @Override
    public View initView() {
        View shipView = View.inflate(getPageContext(), R.layout.activity_ship, null);
        driverNameEditText = shipView.findViewById(R.id.et_ship_driver_name);
        phoneNumberEditText = shipView.findViewById(R.id.et_ship_phone_number);
        numberPlateEditText = shipView.findViewById(R.id.et_ship_number_plate);
        uploadImageView = shipView.findViewById(R.id.guiv_ship);
        shipTextView = shipView.findViewById(R.id.tv_ship);
        return shipView;
    }

    @Override
    public void initValues() {
        // Holds at most nine images and is sized to the screen width minus 60dp, e.g. 1080px minus
        // 180px at density 3.0 gives 900px.
        GalleryUploadImageView.Builder builder = new GalleryUploadImageView.Builder(getPageContext()).browerClazz(ImageBrowerActivity.class).maxCount(9)
                .isEdit(true).totalWidth(HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(), 60))
                .uploadImageListener(new GalleryUploadImageListener());
        uploadImageView.init(builder);
    }

    @Override
    public void initListeners() {
        shipTextView.setOnClickListener(v -> {
            ship();
        });
    }

    private void ship() {
        String driverName = driverNameEditText.getText().toString().trim();
        String phoneNumber = phoneNumberEditText.getText().toString().trim();
        String numberPlate = numberPlateEditText.getText().toString().trim();
        // Checks run in order and stop at the first failure, so one tap shows at most one toast.
        if (TextUtils.isEmpty(driverName)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_driver);
            return;
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_phone_number);
            return;
        }
        // Only the length is checked; exactly 11 characters pass.
        if (phoneNumber.length() != 11) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.phone_format_error);
            return;
        }
        if (TextUtils.isEmpty(numberPlate)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_number_plate);
            return;
        }
        // At least one certificate image is required.
        if (uploadImageView.getChooseImageList() == null || uploadImageView.getChooseImageSize() ==0) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_upload_certificate);
            return;
        }
        // Non-cancelable; dismissed at the top of processHandlerMsg whatever message arrives.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The order id comes from the launching intent's "orderID" extra.
                String orderID = getIntent().getStringExtra("orderID");
                String result = SupplyDataManager.purchaseShip(orderID, numberPlate, driverName, phoneNumber, uploadImageView.getChooseImageList());
                int responceCode = JsonParse.getResponceCode(result);
                // Only 100 counts as success; every other code goes to the error path.
                if (100 == responceCode) {
                    Message msg = getHandler().obtainMessage();
                    msg.what = ORDER_SHIP;
                    msg.obj = HandlerUtils.getHandlerMsg(result);
                    sendHandlerMessage(msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, HandlerUtils.getHandlerMsg(result));
                }
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case ORDER_SHIP:
                // Shows the server's message, then reports RESULT_OK to the caller and closes.
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString().trim());
                setResult(RESULT_OK);
                finish();
                break;
            // For what 100, arg1 picks the toast: -1 and 100001 show the generic network error,
            // any other code shows obj as text.
            case 100:
                switch (msg.arg1) {
                    case -1:
                    case 100001:
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                        break;
                    default:
                        HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onImageSelectFinish(ArrayList<String> photoList) {
        uploadImageView.addItems(photoList);
    }

    private class GalleryUploadImageListener implements GalleryUploadImageView.IGalleryUploadImageListener {
        @Override
        public void onChooseImage() {
            int size = uploadImageView.getChooseImageSize();
            // Asks only for the free slots, e.g. with 6 chosen it asks for 3; at 9 the picker is
            // not opened.
            if (size < 9) {
                getImage(9 - size);
            }
        }

        @Override
        public void onDeleteImage(int position, String deleteImagePath) {
        }
    }

    @Override
    public void onPageLoad() {
        // There is no remote load, so the page is marked loaded at once.
        changeLoadState(HHLoadState.SUCCESS);
    }

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.ship);
        return false;
    }
}
