/*
 * Shows the real-name certification form for the current user, loads any saved record and submits
 * new or changed details. onPageLoad fetches the record on a worker thread and posts a handler
 * message, and processHandlerMsg then fills the fields from model. The audit state in model sets
 * the mode: "1" makes the page read-only with no submit button and no click listeners, "2" also
 * shows the rejection reason, and any other state or no record leaves the form editable. The
 * region, the map position and the ID-card images come back through onActivityResult and
 * onImageSelectFinish into shared fields, which addUserCertificationInfo then checks and sends.
 */
package com.zenvirix.miaolaimiaowang.ui.user;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.baidu.mapapi.model.LatLng;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.address.ui.UserAddressChooseAreaActivity;
import com.zenvirix.miaolaimiaowang.constant.PermissionsConstant;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.UserDataManager;
import com.zenvirix.miaolaimiaowang.model.user.UserCertificationInfoModel;
import com.zenvirix.miaolaimiaowang.ui.nursery.ChooseMapLocationActivity;
import com.zenvirix.miaolaimiaowang.utils.CommonUtils;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.ArrayList;

/**
 * 实名认证页面
 */
public class UserRealNameCertActivity extends HHBaseImageActivity implements View.OnClickListener {
    /**
     * GET_USER_CERTIFICATION_INFO and ADD_USER_CERTIFICATION_INFO are handler codes carried in
     * msg.what. GET_REGION_DATA and CHOOSE_ADDRESS are request codes for startActivityForResult
     * and are matched in onActivityResult.
     */
    private static final int GET_USER_CERTIFICATION_INFO = 0;
    private static final int GET_REGION_DATA = 1;
    private static final int CHOOSE_ADDRESS = 2;
    private static final int ADD_USER_CERTIFICATION_INFO = 3;

    /**
     * Permission request codes matched in onRequestPermissionsResult, which resumes either opening
     * the map picker or picking an image.
     */
    private static final int REQUEST_CODE_LOCATION = 1001;
    private static final int REQUEST_CODE_STORAGE = 1002;

    private TextView reasonTextView, addressTextView, nurseryPositionTextView, sureTextView;

    private EditText nurseryNameEditText, contactEditText, phoneEditText, idCardEditText;

    private ImageView idCardFrontImageView, idCardBackImageView;

    /**
     * Image paths for the two ID-card sides. idCardMark records which side the next picked image
     * fills: "2" means the back, and any other value means the front.
     */
    private String idCardFront, idCardBack, idCardMark;
    /**
     * Region IDs and map position, taken from the saved record or from the pickers. lng and lat
     * are kept as strings, and an empty lat means no position has been chosen yet.
     */
    private String provinceId, cityId, districtId, addressDetail, lng, lat;

    /**
     * Saved certification record, written by the loading thread and null until a response with
     * code 100 arrives. Its audit state drives the read-only checks in initValues, initListeners,
     * onKeyDown and onClick.
     */
    private UserCertificationInfoModel model;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.real_name_cert);
        return false;
    }

    /**
     * Starts the background load; the page's load state changes only when processHandlerMsg
     * handles the result.
     */
    @Override
    public void onPageLoad() {
        getUserCertificationInfo();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_real_name_cert, null);
        reasonTextView = (TextView) getViewByID(view, R.id.tv_real_name_cert_reason);
        nurseryNameEditText = (EditText) getViewByID(view, R.id.et_real_name_cert_nursery_name);
        contactEditText = (EditText) getViewByID(view, R.id.et_real_name_cert_contact);
        phoneEditText = (EditText) getViewByID(view, R.id.et_real_name_cert_tel_phone);
        idCardEditText = (EditText) getViewByID(view, R.id.et_real_name_cert_id_card);
        addressTextView = (TextView) getViewByID(view, R.id.tv_real_name_cert_address);
        nurseryPositionTextView = (TextView) getViewByID(view, R.id.tv_real_name_cert_nursery_position);
        idCardFrontImageView = (ImageView) getViewByID(view, R.id.iv_real_name_cert_id_card_front);
        idCardBackImageView = (ImageView) getViewByID(view, R.id.iv_real_name_cert_id_card_back);
        sureTextView = (TextView) getViewByID(view, R.id.iv_real_name_cert_sure);
        return view;
    }

    /**
     * When model is null the editable branch applies and the reason stays hidden.
     */
    @Override
    public void initValues() {
        ((HHDefaultTopViewManager) getTopManager().getAvalibleManager()).getBackTextView().setOnClickListener(this);
        // 审核状态为"1"时只能查看，为"2"时显示未通过原因
        if (model != null && "1".equals(model.getAuditState())) {
            // Read-only mode hides the reason and the submit button and locks the name and contact
            // inputs. It also removes the right arrows so the two picker rows no longer look
            // tappable; those rows get no listeners in this state (see initListeners).
            reasonTextView.setVisibility(View.GONE);
            sureTextView.setVisibility(View.GONE);
            setEditTextNotEdit(nurseryNameEditText);
            setEditTextNotEdit(contactEditText);
            addressTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            nurseryPositionTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            if (model != null && "2".equals(model.getAuditState())) {
                reasonTextView.setVisibility(View.VISIBLE);
                // The rejection reason is inserted into the no_pass_reason format string.
                String reason = String.format(getString(R.string.no_pass_reason), this.model.getNoPassReason());
                reasonTextView.setText(reason);
            } else {
                reasonTextView.setVisibility(View.GONE);
            }
            // Editable states show the submit button and restore the right arrows on the address
            // and position rows.
            sureTextView.setVisibility(View.VISIBLE);
            addressTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_arrow_right, 0);
            nurseryPositionTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_arrow_right, 0);
        }
    }

    @Override
    public void initListeners() {
        // 审核状态为"1"时不可修改
        if (model == null || !"1".equals(model.getAuditState())) {
            // Listeners are attached only when the page is editable, so in state "1" taps on the
            // rows, the images and submit do nothing.
            addressTextView.setOnClickListener(this);
            nurseryPositionTextView.setOnClickListener(this);
            idCardFrontImageView.setOnClickListener(this);
            idCardBackImageView.setOnClickListener(this);
            sureTextView.setOnClickListener(this);
        }
    }

    /**
     * 获取实名认证详情
     */
    private void getUserCertificationInfo() {
        // The user ID is read on the calling thread before the worker starts.
        final String userId = UserInfoUtils.getUserID(getPageContext());
        Thread thread = new Thread() {
            @Override
            public void run() {
                // The network call runs off the main thread. Only response code 100 is parsed into
                // model; any other code leaves model unchanged, which means null on a first load.
                String jsonString = UserDataManager.getUserCertificationInfo(userId);
                int responceCode = JsonParse.getResponceCode(jsonString);
                if (100 == responceCode) {
                    UserCertificationInfoModel model = new UserCertificationInfoModel(jsonString);
                    UserRealNameCertActivity.this.model = model.obtainUserCertificationInfoModel();
                }
                // Every outcome posts a message with the raw response code in arg1, so
                // processHandlerMsg can choose between the filled, empty and failed states.
                Message msg = getNewHandlerMessage();
                msg.what = GET_USER_CERTIFICATION_INFO;
                msg.arg1 = responceCode;
                sendHandlerMessage(msg);
            }
        };
        thread.start();
    }

    /**
     * 设置用户认证信息
     */
    private void setUserCertificationInfo() {
        // Called only after a code-100 load, so model is non-null here. It copies the IDs,
        // coordinates and image paths into the fields that submission reads, so a user who changes
        // nothing resubmits the loaded values.
        nurseryNameEditText.setText(model.getNurseryName());
        contactEditText.setText(model.getConsignee());
        provinceId = model.getProvinceId();
        cityId = model.getCityId();
        districtId = model.getDistrictId();
        // Region names are joined without separators; for example, "A", "B" and "C" display as
        // "ABC".
        addressTextView.setText(model.getProvinceName() + model.getCityName() + model.getDistrictName());

        addressDetail = model.getAddressDetail();
        lng = model.getLng();
        lat = model.getLat();
        nurseryPositionTextView.setText(model.getAddressDetail());
        idCardFront = model.getIdCardFront();
        idCardBack = model.getIdCardBack();
        GlideImageUtils.getInstance().loadImage(getPageContext(), R.drawable.cert_upload, idCardFront, idCardFrontImageView);
        GlideImageUtils.getInstance().loadImage(getPageContext(), R.drawable.cert_upload, idCardBack, idCardBackImageView);

    }

    /**
     * 新增/修改 用户认证信息
     */
    private void addUserCertificationInfo() {
        // Fields are checked in screen order, and the first empty one stops submission with its
        // own toast, so one problem is reported per tap. The phone and ID-number inputs are not
        // read here.
        final String nurseryName = nurseryNameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(nurseryName)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_nursery_name);
            return;
        }
        final String contact = contactEditText.getText().toString().trim();
        if (TextUtils.isEmpty(contact)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_contact);
            return;
        }
        // All three region IDs must be present. They are set together, either from the loaded
        // record or from the area picker.
        if (TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(cityId) || TextUtils.isEmpty(districtId)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_choose_address);
            return;
        }
        // The position check looks only at addressDetail; lng and lat are sent as they are.
        if (TextUtils.isEmpty(addressDetail)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_choose_nursery_position);
            return;
        }
        if (TextUtils.isEmpty(idCardFront)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_choose_id_card_front);
            return;
        }
        if (TextUtils.isEmpty(idCardBack)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_choose_id_card_back);
            return;
        }
        final String userId = UserInfoUtils.getUserID(getPageContext());
        // The progress dialog cannot be cancelled and is dismissed in processHandlerMsg, which
        // does so for every message it handles.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Arguments are positional; the fourth and fifth are fixed as a single space and
                // an empty string.
                String result = UserDataManager.addUserCertificationInfo(userId, nurseryName, contact,
                        " ", "", provinceId, cityId, districtId,
                        addressDetail, lng, lat, idCardFront, idCardBack);
                // On code 100 the server's message text is posted, to be shown as a toast before
                // the page closes. Any other code passes the code and text to
                // HandlerUtils.sendHandlerErrorMsg.
                String msg = HandlerUtils.getHandlerMsg(result);
                int responceCode = JsonParse.getResponceCode(result);
                if (100 == responceCode) {
                    Message handlerMsg = getNewHandlerMessage();
                    handlerMsg.what = ADD_USER_CERTIFICATION_INFO;
                    handlerMsg.obj = msg;
                    sendHandlerMessage(handlerMsg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, msg);
                }
            }
        });
        thread.start();
    }

    /**
     * 设置输入框不可编辑
     *
     * @param editText 控件
     */
    private void setEditTextNotEdit(EditText editText) {
        // Disabling the field, removing its focusability and clearing its key listener together
        // mean it takes no focus and accepts no typed input.
        editText.setEnabled(false);
        editText.setFocusable(false);

        editText.setKeyListener(null);
    }

    /**
     * 选中图片后的处理
     */

    @Override
    protected void onImageSelectFinish(ArrayList<String> imageList) {
        // Picking is started with getImage(1) and only the first returned path is used. The side
        // it fills follows idCardMark, which onClick sets.
        if ("2".equals(idCardMark)) {
            idCardBack = imageList.get(0);
            GlideImageUtils.getInstance().loadImage(getPageContext(), R.drawable.cert_upload, idCardBack,
                    idCardBackImageView);
        } else {
            idCardFront = imageList.get(0);
            GlideImageUtils.getInstance().loadImage(getPageContext(), R.drawable.cert_upload, idCardFront,
                    idCardFrontImageView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current values untouched.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                // The area picker returns IDs and names for province, city and district. The IDs
                // are kept for submission; the names are only displayed.
                case GET_REGION_DATA:
                    if (data != null) {
                        provinceId = data.getStringExtra("provinceId");
                        cityId = data.getStringExtra("cityId");
                        districtId = data.getStringExtra("districtId");
                        String provinceName = data.getStringExtra("provinceName");
                        String cityName = data.getStringExtra("cityName");
                        String districtName = data.getStringExtra("districtName");
                        addressTextView.setText(provinceName + cityName + districtName);
                    }
                    break;
                case CHOOSE_ADDRESS:
                    if (data != null) {
                        // The map picker returns a LatLng parcel whose coordinates are turned into
                        // strings; for example, longitude 116.4 becomes "116.4".
                        LatLng place = data.getParcelableExtra("latLng");
                        lng = String.valueOf(place.longitude);
                        lat = String.valueOf(place.latitude);
                        addressDetail = data.getStringExtra("addressDetail");
                        nurseryPositionTextView.setText(addressDetail);
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In read-only state Back closes the page at once; otherwise the CommonUtils exit dialog
        // is shown. The key is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (model != null && "1".equals(model.getAuditState())) {
                finish();
            } else {
                CommonUtils.showExitDialog(getPageContext(), this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // The title-bar back button follows the same rule as onKeyDown.
            case R.id.hh_tv_top_back:// 标题栏返回按钮
                if (model != null && "1".equals(model.getAuditState())) {
                    finish();
                } else {
                    CommonUtils.showExitDialog(getPageContext(), this);
                }
                break;
            case R.id.tv_real_name_cert_address:// 地址
                intent = new Intent(getPageContext(), UserAddressChooseAreaActivity.class);
                // The area picker starts at layer 1 with parent ID "1".
                intent.putExtra("layerId", 1);
                intent.putExtra("pid", "1");
                startActivityForResult(intent, GET_REGION_DATA);
                break;
            case R.id.tv_real_name_cert_nursery_position:// 苗圃位置
                // Without location permission an explanation dialog appears first, and this tap
                // ends. Confirming it requests the permission, and onRequestPermissionsResult
                // opens the map if it is granted.
                if (!isHavePermissions(PermissionsConstant.PERMISSIONS_LOCATION)) {
                    DialogUtils.showOptionDialog(getPageContext(), "选择位置需要读取您的位置信息，是否允许访问您的位置权限？", (dialog, v1) -> {
                        ActivityCompat.requestPermissions(UserRealNameCertActivity.this,
                                PermissionsConstant.PERMISSIONS_LOCATION, REQUEST_CODE_LOCATION);
                        dialog.dismiss();
                    }, (dialog, v12) -> dialog.dismiss(), true);
                    return;
                }
                // When isRequestPermissions returns true, the map is not opened on this tap.
                boolean isRequestLocation = isRequestPermissions(PermissionsConstant.PERMISSIONS_LOCATION,
                        getString(R.string.please_open_location));
                if (isRequestLocation) {
                    return;
                }

                intent = new Intent(getPageContext(), ChooseMapLocationActivity.class);
                intent.putExtra("title", getString(R.string.choose_nursery_position));
                // With no saved latitude the map picker is asked to locate the device; otherwise
                // it opens at the current lng, lat and address.
                if (TextUtils.isEmpty(lat)) {
                    intent.putExtra("isNeedLocation", true);
                } else {
                    intent.putExtra("isNeedLocation", false);
                    intent.putExtra("lng", lng);
                    intent.putExtra("lat", lat);
                    intent.putExtra("addressDetail", addressDetail);
                }
                startActivityForResult(intent, CHOOSE_ADDRESS);
                break;
            case R.id.iv_real_name_cert_id_card_front:// 身份证正面
                // "1" marks the front and "2" the back for onImageSelectFinish.
                idCardMark = "1";
                checkStoragePermission();
                break;
            case R.id.iv_real_name_cert_id_card_back:// 身份证反面
                idCardMark = "2";
                checkStoragePermission();
                break;
            case R.id.iv_real_name_cert_sure:// 提交
                addUserCertificationInfo();
                break;
        }
    }

    private void checkStoragePermission() {
        // When camera and storage permissions are missing, an explanation dialog leads to the
        // permission request; otherwise the picker opens for one image.
        if (!isHavePermissions(PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE)) {
            DialogUtils.showOptionDialog(getPageContext(), "选择图片需要使用您的相机和读取SD卡，是否允许访问您的相机和SD卡权限？", new HHDialogListener() {
                @Override
                public void onClick(Dialog dialog, View view) {
                    ActivityCompat.requestPermissions(UserRealNameCertActivity.this,
                            PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE, REQUEST_CODE_STORAGE);
                    dialog.dismiss();
                }
            }, new HHDialogListener() {
                @Override
                public void onClick(Dialog dialog, View view) {
                    dialog.dismiss();
                }
            }, true);
        } else {
            getImage(1);
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every handled message dismisses the progress dialog, including the load result, for
        // which none was shown.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_USER_CERTIFICATION_INFO:
                // arg1 of -1 marks a failed request and shows the failed state. Any other code
                // counts as a loaded page, but only 100 fills the form, so other codes leave an
                // empty editable form.
                if (-1 != msg.arg1) {
                    changeLoadState(HHLoadState.SUCCESS);
                    if (100 == msg.arg1) {
                        setUserCertificationInfo();
                    }
                } else {
                    changeLoadState(HHLoadState.FAILED);
                }
                break;
            case ADD_USER_CERTIFICATION_INFO:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // RESULT_OK tells the opener that the record was saved.
                setResult(RESULT_OK);
                finish();
                break;
            // Messages whose what is 100 carry text in obj. When arg1 is -1, a generic
            // network-error toast replaces that text.
            case 100:
                if (msg.arg1 != -1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_CODE_LOCATION:
                // An empty grantResults array means the request was interrupted, and nothing
                // happens.
                if (grantResults.length > 0) {
                    // Permission is checked again instead of reading grantResults. On success the
                    // same map-launch steps as in onClick run.
                    if (isHavePermissions(PermissionsConstant.PERMISSIONS_LOCATION)) {
                        boolean isRequestLocation = isRequestPermissions(PermissionsConstant.PERMISSIONS_LOCATION,
                                getString(R.string.please_open_location));
                        if (isRequestLocation) {
                            return;
                        }

                        Intent intent = new Intent(getPageContext(), ChooseMapLocationActivity.class);
                        intent.putExtra("title", getString(R.string.choose_nursery_position));
                        if (TextUtils.isEmpty(lat)) {
                            intent.putExtra("isNeedLocation", true);
                        } else {
                            intent.putExtra("isNeedLocation", false);
                            intent.putExtra("lng", lng);
                            intent.putExtra("lat", lat);
                            intent.putExtra("addressDetail", addressDetail);
                        }
                        startActivityForResult(intent, CHOOSE_ADDRESS);
                    } else {
                        // When Android will no longer show a rationale for fine location, the
                        // please_open_location toast is shown instead.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.ACCESS_FINE_LOCATION)) {
                            HHTipUtils.getInstance().showToast(getPageContext(),
                                    R.string.please_open_location);
                        }
                    }
                }
                break;
            case REQUEST_CODE_STORAGE:
                if (grantResults.length > 0) {
                    // Camera and storage follow the same flow: check again, then open the
                    // one-image picker unless isRequestPermissions returns true.
                    if (isHavePermissions(PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE)) {
                        boolean isRequestPermission = isRequestPermissions(
                                PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE,
                                getString(R.string.please_open_read_external_storage));
                        if (!isRequestPermission) {
                            getImage(1);
                        }
                    } else {
                        // 勾选了对话框中”Don’t ask again”的选项, 返回false
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.CAMERA)
                                || !ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                || !ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            // The toast is shown when any of the three permissions can no longer
                            // be asked for in a dialog.
                            HHTipUtils.getInstance().showToast(getPageContext(),
                                    R.string.please_open_read_external_storage1);
                        }
                    }

                }
                break;
        }
    }


}
