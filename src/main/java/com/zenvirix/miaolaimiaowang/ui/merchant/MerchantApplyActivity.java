/*
 * Runs the merchant-entry application form. On load it fetches the current user's saved
 * application on a background thread, fills the form, and locks it unless the audit status is "3".
 * Images for the licence, both sides of the ID card and up to nine extra materials are picked
 * through the base image activity; chooseImgType records which slot the next selection fills.
 * Submission validates the input and then, on a worker thread, posts everything along with a
 * comma-separated list of deleted image ids. Both worker threads report back through handler
 * messages, which processHandlerMsg turns into load states, dialogs or toasts.
 */
package com.zenvirix.miaolaimiaowang.ui.merchant;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHFormatUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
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
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.model.merchant.MerchantApplyModel;
import com.zenvirix.miaolaimiaowang.ui.WebViewHelperActivity;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title:MerchantApplyActivity</p>
 * <p>Description:商家入驻</p>
 */
public class MerchantApplyActivity extends HHBaseImageActivity implements View.OnClickListener {

    /**
     * Message codes posted by the two worker threads. processHandlerMsg also treats a what of 100
     * as an error report.
     */
    private static final int MSG_WHAT_GET_APPLY_MERCHANT_INFO = 1;
    private static final int MSG_WHAT_EDIT_APPLY_MERCHANT_INFO = 0;
    /**
     * Caps the extra-materials grid. The picker asks only for the remaining slots: with 6 images
     * chosen it requests 9 - 6 = 3 more.
     */
    private static final int MAX_IMAGE_COUNT = 9;
    private TextView notPassReasonTextView, enterProcessTextView, submitTextView;
    private EditText nameEditText, telEditText;
    private ImageView licenseImageView, idCardFaceImageView, idCardBackImageView;
    private GalleryUploadImageView uploadView;
    private HHAtMostGridView galleryGridView;
    private LinearLayout enterProtocolLayout;
    private CheckBox enterProtocolCheckBox;
    private TextView enterProtocolTextView;
    //申请信息
    private MerchantApplyModel applyModel;
    //申请商家id
    private String applyMerchantId = "0",
    //选择或拍摄的照片地址
    businessLicense, face, back,
    //要删除的图片id
    delImgIdStr,
    //选择图片的种类:1营业执照，2身份证正面，3身份证反面，4其他资质
    chooseImgType;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.ma_merchant_apply);
        return false;
    }

    @Override
    public void onPageLoad() {
        // The page's load state is set only when this request's reply message is handled.
        getApplyMerchantInfo();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_merchant_apply, null);
        notPassReasonTextView = getViewByID(view, R.id.tv_ma_not_pass_reason);
        nameEditText = getViewByID(view, R.id.et_ma_name);
        telEditText = getViewByID(view, R.id.et_ma_tel);
        licenseImageView = getViewByID(view, R.id.img_ma_license);
        idCardFaceImageView = getViewByID(view, R.id.img_ma_face);
        idCardBackImageView = getViewByID(view, R.id.img_ma_back);
        uploadView = getViewByID(view, R.id.gv_ma_other_material);
        galleryGridView = getViewByID(view, R.id.gv_ma_other_material_gallery);
        enterProtocolLayout = getViewByID(view, R.id.ll_ma_enter_protocol);
        enterProtocolCheckBox = getViewByID(view, R.id.cb_ma_enter_protocol);
        enterProtocolTextView = getViewByID(view, R.id.tv_ma_enter_protocol);
        enterProcessTextView = getViewByID(view, R.id.tv_ma_enter_process);
        submitTextView = getViewByID(view, R.id.tv_ma_submit);
        return view;
    }

    @Override
    public void initValues() {
        // The form starts in edit mode with the upload grid shown; setApplyInfo may later swap in
        // the read-only gallery.
        uploadView.setVisibility(View.VISIBLE);
        galleryGridView.setVisibility(View.GONE);
        //其他材料上传控件
        GalleryUploadImageView.Builder builder = new GalleryUploadImageView.Builder(getPageContext()).browerClazz(ImageBrowerActivity.class)
                .maxCount(MAX_IMAGE_COUNT).isEdit(true)
                .totalWidth(HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(), 20))
                .uploadImageListener(new GalleryUploadImageListener());
        uploadView.init(builder);
        // Starting empty lets onDeleteImage tell whether a comma is needed before the next id.
        delImgIdStr = "";
    }

    @Override
    public void initListeners() {
        // The top bar's back button is routed to onClick only when the default top manager is in
        // use; that is how the exit prompt also covers that button.
        HHTopViewManagerImp avalibleManager = getTopManager().getAvalibleManager();
        if (avalibleManager instanceof HHDefaultTopViewManager) {
            ((HHDefaultTopViewManager) avalibleManager).setOnBackClickListener(this);
        }
        licenseImageView.setOnClickListener(this);
        idCardFaceImageView.setOnClickListener(this);
        idCardBackImageView.setOnClickListener(this);
        enterProtocolTextView.setOnClickListener(this);
        enterProcessTextView.setOnClickListener(this);
        submitTextView.setOnClickListener(this);
    }

    /**
     * 获取商家入驻申请信息
     */
    private void getApplyMerchantInfo() {
        final String userID = UserInfoUtils.getUserID(getPageContext());
        // applyModel is assigned on this worker thread before the message is sent, and it is read
        // on the main thread only after the message arrives.
        new Thread(() -> {
            String result = WjhDataManager.getApplyMerchantInfo(userID);
            applyModel = new MerchantApplyModel(result);
            // Only on code 100 is the parsed data model swapped in. For any other code applyModel
            // stays the response wrapper, and processHandlerMsg uses its code to choose between
            // the empty-success and FAILED states.
            if (applyModel.getCode() == 100) {
                applyModel = applyModel.obtainModel();
            }
            sendHandlerMessage(MSG_WHAT_GET_APPLY_MERCHANT_INFO);
        }).start();
    }

    /**
     * 编辑商家入驻信息
     */
    private void editApplyMerchantInfo() {
        // Checks run in order and stop at the first failure with a toast: name, phone present,
        // phone format, then the images for a first application, and finally the protocol
        // checkbox.
        String name = nameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.ma_contacts_hint);
            return;
        }
        String tel = telEditText.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.ma_tel_hint);
            return;
        }
        if (!HHFormatUtils.isMobile(tel)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.ua_tel_format_error);
            return;
        }
        //0为第一次申请,要校验图片
        if ("0".equals(applyMerchantId)) {
            if (TextUtils.isEmpty(businessLicense)) {
                HHTipUtils.getInstance().showToast(getPageContext(), R.string.ma_license_hint);
                return;
            }
            if (TextUtils.isEmpty(face)) {
                HHTipUtils.getInstance().showToast(getPageContext(), R.string.ma_face_hint);
                return;
            }
            if (TextUtils.isEmpty(back)) {
                HHTipUtils.getInstance().showToast(getPageContext(), R.string.ma_back_hint);
                return;
            }
            // A null list and an empty list both count as no extra materials.
            if ((uploadView.getChooseImageList() == null) || (uploadView.getChooseImageSize() == 0)) {
                HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_upload_other_material);
                return;
            }
        }
        if (!enterProtocolCheckBox.isChecked()) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.ma_enter_protocol_hint);
            return;
        }
        final String userID = UserInfoUtils.getUserID(getPageContext());
        // Not cancelable. It is dismissed at the top of processHandlerMsg when a reply message is
        // handled.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        new Thread(() -> {
            // On a resubmission, image paths for slots that were not re-picked are still null.
            // delImgIdStr carries every deletion confirmed since initValues, and the chosen list
            // includes the extra images shown in the grid.
            String result = WjhDataManager.editApplyMerchantInfo(userID, applyMerchantId, name, tel, businessLicense,
                    face, back, delImgIdStr, uploadView.getChooseImageList());
            int code = JsonParse.getResponceCode(result);
            String msg = HandlerUtils.getHandlerMsg(result);
            // On code 100 the server message becomes the text of the success dialog. Any other
            // code goes to the error path together with its message.
            if (code == 100) {
                Message message = getNewHandlerMessage();
                message.what = MSG_WHAT_EDIT_APPLY_MERCHANT_INFO;
                message.obj = msg;
                sendHandlerMessage(message);
            } else {
                HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
            }
        }).start();
    }

    /**
     * 设置申请信息
     */
    private void setApplyInfo() {
        // Any status other than "1", "2" or "3", including null, hides the status line and is
        // treated as a first application.
        if ("3".equals(applyModel.getAuditStatus())) {
            //审核失败
            notPassReasonTextView.setVisibility(View.VISIBLE);
            String reason = String.format(getString(R.string.no_pass_reason), applyModel.getNotByReason());
            notPassReasonTextView.setText(reason);
            uploadView.setVisibility(View.VISIBLE);
            galleryGridView.setVisibility(View.GONE);
        } else if ("2".equals(applyModel.getAuditStatus())) {
            //当为已入驻
            notPassReasonTextView.setVisibility(View.VISIBLE);
            notPassReasonTextView.setText(R.string.enter_yes);
        } else if ("1".equals(applyModel.getAuditStatus())) {
            //审核中
            notPassReasonTextView.setVisibility(View.VISIBLE);
            notPassReasonTextView.setText(R.string.audit_ing);
        } else {
            //初次申请
            notPassReasonTextView.setVisibility(View.GONE);
        }
        // From here on applyMerchantId is the server's id. A later submit therefore edits that
        // application, and when the id is not "0" it skips the first-time image checks.
        applyMerchantId = applyModel.getApplyMerchantId();
        nameEditText.setText(applyModel.getApplyMerchantName());
        telEditText.setText(applyModel.getMerchantPhone());
        GlideImageUtils.getInstance().loadImage(getPageContext(), R.drawable.default_img,
                applyModel.getBusinessLicense(), licenseImageView);
        GlideImageUtils.getInstance().loadImage(getPageContext(), R.drawable.default_img_3_2, applyModel.getIdCardFace(),
                idCardFaceImageView);
        GlideImageUtils.getInstance().loadImage(getPageContext(), R.drawable.default_img_3_2, applyModel.getIdCardBack(),
                idCardBackImageView);
        ArrayList<BaseGalleryInfoModel> galleryList = applyModel.getOtherImgList();
        // Saved server images are loaded into the upload grid so they can be deleted there; each
        // deletion goes through onDeleteImage.
        if ((galleryList != null) && (galleryList.size() > 0)) {
            List<GalleryUploadImageModel> upLoadImgList = new ArrayList<>();
            for (BaseGalleryInfoModel infoModel : galleryList) {
                upLoadImgList.add(infoModel.obtainGalleryUploadImageModel());
            }
            uploadView.addItemsForServer(upLoadImgList);
        }
        // Only status "3" keeps the form usable. In every other state the read-only gallery
        // replaces the upload grid, and the protocol row and submit button are hidden, so no
        // resubmission can start.
        if (!"3".equals(applyModel.getAuditStatus())) {
            //	只有审核未通过可编辑信息，其他状态将编辑框变成不可编辑
            nameEditText.setEnabled(false);
            nameEditText.setFocusable(false);
            nameEditText.setFocusableInTouchMode(false);
            telEditText.setEnabled(false);
            telEditText.setFocusable(false);
            telEditText.setFocusableInTouchMode(false);
            licenseImageView.setEnabled(false);
            idCardBackImageView.setEnabled(false);
            idCardFaceImageView.setEnabled(false);
            uploadView.setVisibility(View.GONE);
            galleryGridView.setVisibility(View.VISIBLE);
            galleryGridView.setAdapter(new GalleryOnlyShowAdapter(getPageContext(), applyModel.getOtherImgList()));
            enterProtocolLayout.setVisibility(View.GONE);
            submitTextView.setVisibility(View.GONE);
        }
    }


    /**
     * 是否退出编辑提示框
     */
    private void showExitDialog() {
        // Confirming dismisses the dialog and finishes the page; cancelling only dismisses it, so
        // the form is left intact.
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.quit_edit), new HHDialogListener() {

            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
                finish();
            }
        }, new HHDialogListener() {

            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        }, true);
    }

    @Override
    protected void onImageSelectFinish(ArrayList<String> listImg) {
        /*	1营业执照，2身份证正面，3身份证反面，4其他资质	*/
        if ("1".equals(chooseImgType)) {
            businessLicense = listImg.get(0);
            GlideImageUtils.getInstance().loadRoundImage(getPageContext(), R.drawable.upload, businessLicense,
                    licenseImageView);
        } else if ("2".equals(chooseImgType)) {
            face = listImg.get(0);
            GlideImageUtils.getInstance().loadRoundImage(getPageContext(), R.drawable.upload, face, idCardFaceImageView);
        } else if ("3".equals(chooseImgType)) {
            back = listImg.get(0);
            GlideImageUtils.getInstance().loadRoundImage(getPageContext(), R.drawable.upload, back, idCardBackImageView);
        } else if ("4".equals(chooseImgType)) {
            uploadView.addItems(listImg);
        }
    }

    @Override
    public void onBackPressed() {
        // 首次申请和审核失败需要提示退出
        if ("0".equals(applyMerchantId) || "3".equals(applyModel.getAuditStatus())) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            //标题栏返回按钮
            case R.id.hh_tv_top_back:
                // 首次申请和审核失败需要提示退出
                if ("0".equals(applyMerchantId) || "3".equals(applyModel.getAuditStatus())) {
                    showExitDialog();
                } else {
                    finish();
                }
                break;
            case R.id.img_ma_license:
                //营业执照
                chooseImgType = "1";
                // The slot is recorded before picking because onImageSelectFinish arrives later
                // and only sees chooseImgType.
                getImage(1);
                break;
            case R.id.img_ma_face:
                //身份证正面
                chooseImgType = "2";
                getImage(1);
                break;
            case R.id.img_ma_back:
                //身份证反面
                chooseImgType = "3";
                getImage(1);
                break;
            // The protocol and process pages are both shown by WebViewHelperActivity and differ
            // only in the title and the helper_id extra.
            case R.id.tv_ma_enter_protocol:
                //入驻协议
                intent = new Intent(getPageContext(), WebViewHelperActivity.class);
                intent.putExtra("title", getString(R.string.ma_enter_protocol));
                intent.putExtra("helper_id", "3");
                startActivity(intent);
                break;
            case R.id.tv_ma_enter_process:
                //入驻流程说明
                intent = new Intent(getPageContext(), WebViewHelperActivity.class);
                intent.putExtra("title", getString(R.string.ma_enter_process));
                intent.putExtra("helper_id", "4");
                startActivity(intent);
                break;
            case R.id.tv_ma_submit:
                editApplyMerchantInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismissed for every message, including the load reply, for which no dialog was shown.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            //	商家入驻信息编辑
            case MSG_WHAT_EDIT_APPLY_MERCHANT_INFO:
                // Both buttons dismiss and finish, so the page closes after a successful submit
                // whichever one is pressed.
                DialogUtils.showOptionDialog(getPageContext(), msg.obj.toString().trim(), new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        finish();
                    }
                }, new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        finish();
                    }
                }, false);
                break;
            //	获取商家入驻信息
            case MSG_WHAT_GET_APPLY_MERCHANT_INFO:
                if (applyModel.getCode() == 100) {
                    //	相应成功
                    changeLoadState(HHLoadState.SUCCESS);
                    setApplyInfo();
                } else if (applyModel.getCode() == 101) {
                    //	暂无数据
                    changeLoadState(HHLoadState.SUCCESS);
                } else {
                    //	失败
                    changeLoadState(HHLoadState.FAILED);
                }
                break;
            case 100:
                if (msg.arg1 == -1 || msg.arg1 == 100001) {
                    //	无网络
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    //	其他错误
                    HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                }
                break;
            default:
                break;
        }
    }

    private class GalleryUploadImageListener implements GalleryUploadImageView.IGalleryUploadImageListener {

        @Override
        public void onChooseImage() {
            // Does nothing once 9 images are chosen, so the picker never returns more than the
            // grid can hold.
            int size = uploadView.getChooseImageSize();
            if (size < MAX_IMAGE_COUNT) {
                chooseImgType = "4";
                getImage(MAX_IMAGE_COUNT - size);
            }
        }

        @Override
        public void onDeleteImage(final int position, final String imgID) {
            // The image leaves the grid only after the user confirms. Its id is sent to the server
            // only with the next submission.
            DialogUtils.showOptionDialog(getPageContext(), getString(R.string.quit_delete), (dialog, view) -> {
                dialog.dismiss();
                uploadView.deleteImage(position);
                //要删除的图片id集合字符串，以逗号分隔
                if (TextUtils.isEmpty(delImgIdStr)) {
                    if (TextUtils.isEmpty(delImgIdStr)) {
                        delImgIdStr = imgID;
                    }
                } else {
                    delImgIdStr += "," + imgID;
                }
            }, (dialog, view) -> dialog.dismiss(), true);
        }
    }
}
