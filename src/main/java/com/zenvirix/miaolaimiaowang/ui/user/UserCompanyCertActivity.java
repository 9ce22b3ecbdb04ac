/*
 * Lets the user fill in and submit a company certification. A background thread loads any saved
 * certification for the current user and fills the form from it. The user picks a region, a map
 * position, three single images and up to nine extra material images, then everything is posted
 * back. Worker threads hand results to processHandlerMsg through handler messages keyed by the
 * codes below. The shared model sets the mode: audit state "1" makes the form read-only with a
 * display-only gallery, while any other state, or no model, keeps it editable. photoMark records
 * which image slot a picker request is for, so permission callbacks and onImageSelectFinish route
 * chosen files correctly.
 */
package com.zenvirix.miaolaimiaowang.ui.user;

import android.app.Activity;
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
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.basemoments.model.BaseGalleryInfoModel;
import com.zenvirix.basemoments.model.GalleryUploadImageModel;
import com.zenvirix.basemoments.view.GalleryUploadImageView;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.GalleryOnlyShowAdapter;
import com.zenvirix.miaolaimiaowang.base.ImageBrowerActivity;
import com.zenvirix.miaolaimiaowang.base.address.ui.UserAddressChooseAreaActivity;
import com.zenvirix.miaolaimiaowang.constant.PermissionsConstant;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.UserDataManager;
import com.zenvirix.miaolaimiaowang.model.user.CompanyCertificationInfoModel;
import com.zenvirix.miaolaimiaowang.ui.nursery.ChooseMapLocationActivity;
import com.zenvirix.miaolaimiaowang.utils.CommonUtils;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业认证
 */
public class UserCompanyCertActivity extends HHBaseImageActivity implements View.OnClickListener {

    /**
     * Shows the rejection reason; it is made visible only when the loaded audit state is "2".
     */
    private TextView reasonTextView;
    private EditText nurseryNameEditText, companyNameEditText;
    private EditText contactEditText, phoneEditText;
    private TextView addressTextView, nurseryPositionTextView;
    private ImageView businessLicenseImageView, idCardFrontImageView, idCardBackImageView;
    private GalleryUploadImageView uploadView;
    private HHAtMostGridView galleryGridView;
    private TextView sureTextView;
    private EditText registerNumberEditText;
    /**
     * Saved certification from the server; it stays null until a load returns code 100, and every
     * mode check treats null as editable.
     */
    private CompanyCertificationInfoModel model;
    /**
     * Region ids, position text and coordinates (kept as strings) sent on submit; filled from the
     * model, then replaced by the area chooser (request 1) and map picker (request 2) results.
     */
    private String provinceId, cityId, districtId, addressDetail, lng, lat;
    /**
     * Slot for the next picker result: "0" business license, "1" ID card front, "2" ID card back,
     * "3" extra material gallery.
     */
    private String photoMark;
    /**
     * Image values sent on submit: the saved values from the model, replaced by local file paths
     * once the user picks a new image for that slot.
     */
    private String businessLicense, idCardFront, idCardBack;
    /**
     * Comma-separated ids of deleted saved gallery images, sent with the submit.
     */
    private String delImgIdStr;

    /**
     * Handler what codes for the load and submit results; messages whose what is 100 are handled
     * separately in processHandlerMsg.
     */
    private static final int GET_COMPANY_CERTIFICATION_INFO = 0;
    private static final int ADD_COMPANY_CERTIFICATION_INFO = 3;
    /**
     * Permission request codes matched in onRequestPermissionsResult; they differ from the
     * activity request codes 1 and 2 used for the area chooser and map picker.
     */
    private static final int REQUEST_CODE_LOCATION = 1001;
    private static final int REQUEST_CODE_STORAGE = 1002;
    /**
     * Upper limit on extra material images, used both to configure the upload view and to work out
     * how many more can be picked.
     */
    private static final int MAX_IMAGE_COUNT = 9;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.company_cert);
        return false;
    }

    @Override
    public void onPageLoad() {
        // Starts the asynchronous load; the form is filled only when its handler message arrives.
        getCompanyCertificationInfo();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_company_cert, null);
        reasonTextView = getViewByID(view, R.id.tv_company_cert_reason);
        nurseryNameEditText = getViewByID(view, R.id.et_company_cert_nursery_name);
        companyNameEditText = getViewByID(view, R.id.et_company_cert_company_name);
        registerNumberEditText = getViewByID(view, R.id.et_company_cert_register_number);
        contactEditText = getViewByID(view, R.id.et_company_cert_contact);
        phoneEditText = getViewByID(view, R.id.et_company_cert_tel_phone);
        addressTextView = getViewByID(view, R.id.tv_company_cert_address);
        nurseryPositionTextView = getViewByID(view, R.id.tv_company_cert_nursery_position);
        businessLicenseImageView = getViewByID(view, R.id.iv_company_cert_business_license);
        idCardFrontImageView = getViewByID(view, R.id.iv_company_cert_id_card_front);
        idCardBackImageView = getViewByID(view, R.id.iv_company_cert_id_card_back);
        uploadView = getViewByID(view, R.id.gv_company_cert_other_material);
        galleryGridView = getViewByID(view, R.id.gv_company_cert_gallery);
        sureTextView = getViewByID(view, R.id.iv_company_cert_sure);
        return view;
    }

    @Override
    public void initValues() {
        ((HHDefaultTopViewManager) getTopManager().getAvalibleManager()).getBackTextView().setOnClickListener(this);
        // The upload grid is given the screen width minus 20dp, e.g. 1080px at density 3 gives
        // 1080 - 60 = 1020px.
        uploadView.init(new GalleryUploadImageView.Builder(getPageContext())
                .browerClazz(ImageBrowerActivity.class).maxCount(MAX_IMAGE_COUNT).isEdit(true)
                .totalWidth(HHScreenUtils.getScreenWidth(getPageContext())
                        - HHDensityUtils.dip2px(getPageContext(), 20))
                .uploadImageListener(new GalleryUploadImageListener()));
        // Deletions start empty each time values are initialised, so no ids from earlier are sent.
        delImgIdStr = "";
        // Audit state "1" means read-only mode: fields stop accepting input, the picker rows lose
        // their arrows, and saved images show in a plain grid instead of the upload view.
        if (model != null && "1".equals(model.getAuditState())) {
            reasonTextView.setVisibility(View.GONE);
            sureTextView.setVisibility(View.GONE);
            setEditTextNotEdit(nurseryNameEditText);
            setEditTextNotEdit(companyNameEditText);
            setEditTextNotEdit(contactEditText);
            // Passing 0 for every side removes the right arrow drawable from the row.
            addressTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            nurseryPositionTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            uploadView.setVisibility(View.GONE);
            galleryGridView.setVisibility(View.VISIBLE);
            galleryGridView.setAdapter(new GalleryOnlyShowAdapter(getPageContext(), model.getGallery()));
        } else {
            // Every other state stays editable; only "2" also shows the stored rejection reason.
            if (model != null && "2".equals(model.getAuditState())) {
                reasonTextView.setVisibility(View.VISIBLE);
                reasonTextView.setText(model.getNoPassReason());
            } else {
                reasonTextView.setVisibility(View.GONE);
            }
            sureTextView.setVisibility(View.VISIBLE);
            addressTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_arrow_right, 0);
            nurseryPositionTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_arrow_right, 0);
            uploadView.setVisibility(View.VISIBLE);
            galleryGridView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListeners() {
        // Click handlers are attached only in editable mode, so in state "1" the picker rows,
        // image slots and submit button do nothing; the top back button is bound in initValues in
        // both modes.
        if (model == null || !"1".equals(model.getAuditState())) {
            addressTextView.setOnClickListener(this);
            nurseryPositionTextView.setOnClickListener(this);
            businessLicenseImageView.setOnClickListener(this);
            idCardFrontImageView.setOnClickListener(this);
            idCardBackImageView.setOnClickListener(this);
            sureTextView.setOnClickListener(this);
        }
    }

    /**
     * 获取企业认证详情
     */
    private void getCompanyCertificationInfo() {
        // The user id is read on the UI thread before the worker starts; the final local is what
        // the thread captures.
        final String userId = UserInfoUtils.getUserID(getPageContext());
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Blocking network call, kept off the main thread.
                String json = UserDataManager.getCompanyCertificationInfo(userId);
                int state = JsonParse.getResponceCode(json);
                // 100 is the only success code here; the model field is replaced from the worker
                // thread, and the UI reads it only after the handler message below arrives.
                if (100 == state) {
                    model = new CompanyCertificationInfoModel(json).obtainCompanyCertificationInfoModel();
                }
                Message msg = getNewHandlerMessage();
                msg.what = GET_COMPANY_CERTIFICATION_INFO;
                // The raw response code travels in arg1 so processHandlerMsg can tell a failed
                // request (-1) from other codes.
                msg.arg1 = state;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    /**
     * 设置界面
     */
    private void setCompanyCertificationInfo() {
        // Copies the model into both the views and the submit fields, so an untouched resubmission
        // sends the saved values unchanged.
        nurseryNameEditText.setText(model.getNurseryName());
        companyNameEditText.setText(model.getCompany());
        contactEditText.setText(model.getConsignee());
        provinceId = model.getProvinceId();
        cityId = model.getCityId();
        districtId = model.getDistrictId();
        // The region label is the three names joined with no separator, the same format the area
        // chooser result produces.
        addressTextView.setText(model.getProvinceName() + model.getCityName() + model.getDistrictName());
        addressDetail = model.getAddressDetail();
        lng = model.getLng();
        lat = model.getLat();
        nurseryPositionTextView.setText(model.getAddressDetail());
        businessLicense = model.getBusinessLicense();
        idCardFront = model.getIdCardFront();
        idCardBack = model.getIdCardBack();
        // Each slot loads its saved value over a placeholder drawable; the business license uses a
        // different placeholder than the two ID card slots.
        GlideImageUtils.getInstance().loadImage(getPageContext(),
                R.drawable.upload, businessLicense, businessLicenseImageView);
        GlideImageUtils.getInstance().loadImage(getPageContext(),
                R.drawable.cert_upload, idCardFront, idCardFrontImageView);
        GlideImageUtils.getInstance().loadImage(getPageContext(),
                R.drawable.cert_upload, idCardBack, idCardBackImageView);

        // Saved gallery images are converted and added as server items, so the delete listener can
        // report their ids.
        if (model.getGallery() != null && model.getGallery().size() > 0) {
            List<GalleryUploadImageModel> list = new ArrayList<GalleryUploadImageModel>();
            for (BaseGalleryInfoModel infoModel : model.getGallery()) {
                list.add(infoModel.obtainGalleryUploadImageModel());
            }
            uploadView.addItemsForServer(list);
        }
    }

    /**
     * 增加企业认证
     */
    private void addCompanyCertificationInfo() {
        // Checks run in a fixed order and stop at the first missing value, showing one toast for
        // it; the business license is not among them.
        final String nurseryName = nurseryNameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(nurseryName)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_nursery_name);
            return;
        }
        final String companyName = companyNameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(companyName)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_company_name);
            return;
        }
        final String contact = contactEditText.getText().toString().trim();
        if (TextUtils.isEmpty(contact)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_contact);
            return;
        }
        // All three region ids are required; any one empty counts as no address chosen.
        if (TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(cityId) || TextUtils.isEmpty(districtId)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_choose_address);
            return;
        }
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
        // At least one extra material image, saved or newly chosen, is required.
        if (uploadView.getChooseImageList() == null || uploadView.getChooseImageSize() == 0) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_upload_other_material);
            return;
        }
        final String userId = UserInfoUtils.getUserID(getPageContext());
        // Non-cancelable progress dialog; processHandlerMsg dismisses it when any handler message
        // arrives.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Text fields are captured as final locals, while region, coordinates, image
                // values, deletions and the chosen image list are read from fields on the worker
                // thread when the request is made.
                String json = UserDataManager.addCompanyCertificationInfo(userId, nurseryName, companyName,
                        " ", contact, "",
                        provinceId, cityId, districtId, addressDetail, lng, lat, businessLicense,
                        idCardFront, idCardBack, delImgIdStr, uploadView.getChooseImageList());
                // The message text is read before the code so it can serve as the success toast or
                // be passed along with the error.
                String msg = HandlerUtils.getHandlerMsg(json);
                int state = JsonParse.getResponceCode(json);
                if (100 == state) {
                    Message handlerMsg = getNewHandlerMessage();
                    handlerMsg.what = ADD_COMPANY_CERTIFICATION_INFO;
                    handlerMsg.obj = msg;
                    sendHandlerMessage(handlerMsg);
                } else {
                    // Non-success codes go to HandlerUtils with the message text instead of being
                    // sent under the submit what code.
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), state, msg);
                }
            }
        }).start();
    }

    /**
     * 设置输入框不可编辑
     *
     * @param mEditText editText控件
     */
    private void setEditTextNotEdit(EditText mEditText) {
        // Disabling, removing focus and dropping the key listener together keep the text visible
        // while blocking focus and typing.
        mEditText.setEnabled(false);
        mEditText.setFocusable(false);
        mEditText.setKeyListener(null);
    }

    @Override
    protected void onImageSelectFinish(ArrayList<String> filePathList) {
        // Routes picker results by photoMark: "3" appends every path to the gallery, while the
        // single-image slots take only the first path and display it straight away.
        if ("3".equals(photoMark)) {
            if (filePathList != null && filePathList.size() > 0) {
                uploadView.addItems(filePathList);
            }
        } else if ("2".equals(photoMark)) {
            idCardBack = filePathList.get(0);
            GlideImageUtils.getInstance().loadImage(getPageContext(),
                    R.drawable.cert_upload, idCardBack, idCardBackImageView);
        } else if ("1".equals(photoMark)) {
            idCardFront = filePathList.get(0);
            GlideImageUtils.getInstance().loadImage(getPageContext(),
                    R.drawable.cert_upload, idCardFront, idCardFrontImageView);
        } else {
            // Any mark other than "1", "2" or "3", including "0", goes to the business license
            // slot.
            businessLicense = filePathList.get(0);
            GlideImageUtils.getInstance().loadImage(getPageContext(),
                    R.drawable.upload, businessLicense, businessLicenseImageView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results leave previously chosen values untouched.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // Request 1 is the area chooser opened from the address row; it returns ids and
                // names for province, city and district.
                case 1:
                    provinceId = data.getStringExtra("provinceId");
                    cityId = data.getStringExtra("cityId");
                    districtId = data.getStringExtra("districtId");
                    String provinceName = data.getStringExtra("provinceName");
                    String cityName = data.getStringExtra("cityName");
                    String districtName = data.getStringExtra("districtName");
                    addressTextView.setText(provinceName + cityName + districtName);
                    break;
                // Request 2 is the map picker; coordinates are stored as decimal strings, e.g.
                // longitude 116.4 becomes "116.4".
                case 2:
                    if (data != null) {
                        LatLng latLng = data.getParcelableExtra("latLng");
                        lng = String.valueOf(latLng.longitude);
                        lat = String.valueOf(latLng.latitude);
                        addressDetail = data.getStringExtra("addressDetail");
                        nurseryPositionTextView.setText(addressDetail);
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key: read-only mode closes at once, editable mode shows the exit dialog instead;
        // returning true consumes the key either way.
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
        switch (v.getId()) {
            case R.id.tv_company_cert_address:
                Intent intent = new Intent(getPageContext(), UserAddressChooseAreaActivity.class);
                // The area chooser starts at layer 1 with parent id "1"; its result returns under
                // request code 1.
                intent.putExtra("layerId", 1);
                intent.putExtra("pid", "1");
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_company_cert_nursery_position:
                // Without location permission, a dialog explains the need and only its confirm
                // button triggers the system request; the outcome continues in
                // onRequestPermissionsResult.
                if (!isHavePermissions(PermissionsConstant.PERMISSIONS_LOCATION)) {
                    DialogUtils.showOptionDialog(getPageContext(),
                            "选择位置需要读取您的位置信息，是否允许访问您的位置权限？",
                            (dialog, v1) -> {
                                ActivityCompat.requestPermissions(UserCompanyCertActivity.this,
                                        PermissionsConstant.PERMISSIONS_LOCATION, REQUEST_CODE_LOCATION);
                                dialog.dismiss();
                            }, (dialog, v12) -> {
                                dialog.dismiss();
                            }, true);
                } else if (!isRequestPermissions(PermissionsConstant.PERMISSIONS_LOCATION,
                        getString(R.string.please_open_location))) {
                    // Reached only when isRequestPermissions returned false.
                    Intent intentLocation = new Intent(getPageContext(), ChooseMapLocationActivity.class);
                    intentLocation.putExtra("title", getString(R.string.choose_nursery_position));
                    // With no saved latitude the picker is asked to locate the device; otherwise
                    // it receives the saved coordinates and address text.
                    if (TextUtils.isEmpty(lat)) {
                        intentLocation.putExtra("isNeedLocation", true);
                    } else {
                        intentLocation.putExtra("isNeedLocation", false);
                        intentLocation.putExtra("lng", lng);
                        intentLocation.putExtra("lat", lat);
                        intentLocation.putExtra("addressDetail", addressDetail);
                    }
                    startActivityForResult(intentLocation, 2);
                }
                break;
            case R.id.iv_company_cert_business_license:
                // Each slot sets photoMark before the permission check, so the mark is in place
                // when the permission callback or picker result arrives.
                photoMark = "0";
                checkStoragePermission();
                break;
            case R.id.iv_company_cert_id_card_front:
                photoMark = "1";
                checkStoragePermission();
                break;
            case R.id.iv_company_cert_id_card_back:
                photoMark = "2";
                checkStoragePermission();
                break;
            case R.id.iv_company_cert_sure:
                addCompanyCertificationInfo();
                break;
            case R.id.hh_tv_top_back:
                if (model != null && "1".equals(model.getAuditState())) {
                    finish();
                } else {
                    CommonUtils.showExitDialog(getPageContext(), this);
                }
                break;
        }
    }

    private void checkStoragePermission() {
        // Shared by all four image slots; after a grant, the storage branch of
        // onRequestPermissionsResult continues the pick.
        if (!isHavePermissions(PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE)) {
            DialogUtils.showOptionDialog(getPageContext(),
                    "选择图片需要使用您的相机和读取SD卡，是否允许访问您的相机和SD卡权限？",
                    (dialog, v1) -> {
                        ActivityCompat.requestPermissions(UserCompanyCertActivity.this,
                                PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE, REQUEST_CODE_STORAGE);
                        dialog.dismiss();
                    }, (dialog, v12) -> {
                        dialog.dismiss();
                    }, true);
        } else {
            // Gallery picks are limited to the remaining room, e.g. 4 images already chosen allows
            // 9 - 4 = 5 more; single slots pick one image.
            if ("3".equals(photoMark)) {
                getImage(MAX_IMAGE_COUNT - uploadView.getChooseImageSize());
            } else {
                getImage(1);
            }
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The dialog is dismissed for every message, including the load result, which runs without
        // one.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_COMPANY_CERTIFICATION_INFO://获取企业认证信息
                // -1 marks a failed request and shows the failed load state; any other code counts
                // as loaded, and only 100 fills the form, so without a saved certification the
                // form stays empty and editable.
                if (msg.arg1 != -1) {
                    changeLoadState(HHLoadState.SUCCESS);
                    if (100 == msg.arg1) {
                        setCompanyCertificationInfo();
                    }
                } else {
                    changeLoadState(HHLoadState.FAILED);
                }
                break;
            case ADD_COMPANY_CERTIFICATION_INFO://增加企业认证
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // RESULT_OK tells the caller the submission succeeded before the screen closes.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            // A what of 100 carries an error from a worker: msg.obj text is shown, or the network
            // error string when arg1 is -1.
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A location grant repeats the same map picker launch, with the same extras, as a click on
        // the position row.
        if (requestCode == REQUEST_CODE_LOCATION) {
            if (grantResults.length > 0) {
                if (isHavePermissions(PermissionsConstant.PERMISSIONS_LOCATION)) {
                    if (!isRequestPermissions(PermissionsConstant.PERMISSIONS_LOCATION,
                            getString(R.string.please_open_location))) {
                        Intent intentLocation = new Intent(getPageContext(), ChooseMapLocationActivity.class);
                        intentLocation.putExtra("title", getString(R.string.choose_nursery_position));
                        if (TextUtils.isEmpty(lat)) {
                            intentLocation.putExtra("isNeedLocation", true);
                        } else {
                            intentLocation.putExtra("isNeedLocation", false);
                            intentLocation.putExtra("lng", lng);
                            intentLocation.putExtra("lat", lat);
                            intentLocation.putExtra("addressDetail", addressDetail);
                        }
                        startActivityForResult(intentLocation, 2);
                    }
                } else {
                    //被禁止授权
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                            "android.permission.ACCESS_FINE_LOCATION")) {
                        // Shown only when the system reports no rationale for fine location, which
                        // is the case after the user chose not to be asked again.
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_open_location);
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_STORAGE) {
            // A storage grant repeats the pick from checkStoragePermission, using the photoMark
            // set before the request.
            if (grantResults.length > 0) {
                if (isHavePermissions(PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE)) {
                    if (!isRequestPermissions(PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE,
                            getString(R.string.please_open_read_external_storage))) {
                        if ("3".equals(photoMark)) {
                            getImage(MAX_IMAGE_COUNT - uploadView.getChooseImageSize());
                        } else {
                            getImage(1);
                        }
                    }
                } else {
                    //被禁止授权
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA") ||
                            !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE") ||
                            !ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    "android.permission.READ_EXTERNAL_STORAGE")) {
                        // Shown when any one of the three permissions has no rationale left.
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_open_read_external_storage1);
                    }
                }
            }
        }
    }

    /**
     * 上传图片监听
     */
    private class GalleryUploadImageListener implements GalleryUploadImageView.IGalleryUploadImageListener {

        @Override
        public void onChooseImage() {
            // Taps are ignored once nine images are chosen; otherwise the gallery slot is marked
            // and the same permission path is followed.
            if (uploadView.getChooseImageSize() < MAX_IMAGE_COUNT) {
                photoMark = "3";
                checkStoragePermission();
            }
        }

        @Override
        public void onDeleteImage(final int index, final String imageId) {
            // The image is removed only after the user confirms in the dialog.
            DialogUtils.showOptionDialog(getPageContext(),
                    getString(R.string.quit_delete),
                    (dialog, view) -> {
                        dialog.dismiss();
                        // The image leaves the view first, then its id is added to delImgIdStr,
                        // e.g. deleting ids "12" then "15" gives "12,15".
                        uploadView.deleteImage(index);
                        if (TextUtils.isEmpty(delImgIdStr)) {
                            if (TextUtils.isEmpty(delImgIdStr)) {
                                delImgIdStr = imageId;
                            }
                        } else {
                            delImgIdStr = delImgIdStr + "," + imageId;
                        }
                    }, (dialog, which) -> {
                        dialog.dismiss();
                    }, true);
        }
    }
}
