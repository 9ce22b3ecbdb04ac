/*
 * Shows and edits the signed-in user's profile: avatar, nickname, signature, customer hotline,
 * phone, company logo, QQ and WeChat binding, and tender push settings. Loading and each edit run
 * a UserDataManager call on a new thread, which updates the shared UserInfoModel and posts a
 * message. processHandlerMsg then refreshes the views on the handler's thread. Each edit is named
 * by a mark string from "1" to "7"; that mark is sent to the server and, parsed to an int, returns
 * as the message's arg1 to choose which view to refresh. Images go through a permission check,
 * selection, cropping to a file and then upload, with imgMark deciding whether the avatar or the
 * logo changes.
 */
package com.zenvirix.miaolaimiaowang.ui.user;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.thirdlogin.OtherLoginUtils;
import com.zenvirix.miaolaimiaowang.base.thirdlogin.inter.OtherLoginListener;
import com.zenvirix.miaolaimiaowang.base.thirdlogin.model.OtherLoginModel;
import com.zenvirix.miaolaimiaowang.constant.PermissionsConstant;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.UserDataManager;
import com.zenvirix.miaolaimiaowang.model.user.UserGradeModel;
import com.zenvirix.miaolaimiaowang.model.user.UserInfoModel;
import com.zenvirix.miaolaimiaowang.ui.login.UserEditPhoneActivity;
import com.zenvirix.miaolaimiaowang.utils.CommonUtils;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.TurnsUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.ArrayList;

/**
 * Serves as the click listener for every tappable row, and as the OtherLoginListener that receives
 * QQ and WeChat login results when the user binds an account.
 */
public class UserInfoActivity extends HHBaseImageActivity implements View.OnClickListener,OtherLoginListener {
    /**
     * GET_USER_INFO and MSG_WAHT_EDIT_SUCCESS are handler "what" codes. REQUSET_CODE_EDIT_PHONE
     * and UPDATE_VIP are activity request codes and must not clash with
     * HHSystemUtils.REQUEST_CODE_CROP_IMAGE, which onActivityResult uses for the crop result.
     */
    private static final int GET_USER_INFO = 0;
    private static final int MSG_WAHT_EDIT_SUCCESS = 1;
    private static final int REQUSET_CODE_EDIT_PHONE = 2;
    private static final int UPDATE_VIP = 10;
    private ImageView headImageView;
    private TextView nickTextView;
    private TextView signatureTextView;
    private TextView consumerHotlineTextView;
    private TextView modifyTextView;
    private TextView attachedPhoneTextView;
    private TextView notUploadTextView;
    private TextView bindQqTextView;
    private TextView bindWxTextView;
    /**
     * Shared between the worker threads, which assign or mutate it, and the UI methods that read
     * it. It stays null until the first load finishes, so setUserInfo checks it first.
     */
    private UserInfoModel model;
    private FrameLayout companyLogoFrameLayout;
    private ImageView companyLogoImageView;
    /** 0是头像，1是企业标识 */
    private int imgMark;
    private TextView tenderProvince;
    private View tenderProvinceLineView;
    private LinearLayout tenderProvinceLinearLayout;
    private TextView tenderVariety;
    private View tenderVarietyLineView;
    private LinearLayout tenderVarietyLinearLayout;
    /**
     * Output file of the avatar crop, kept so that onActivityResult can upload it once the crop
     * activity returns.
     */
    private String headPath;
    /**
     * Output file of the company logo crop, kept for the same reason as headPath.
     */
    private String logoPath;
    /**
     * Set to "1" before a QQ login and "2" before a WeChat login; loginSuccess reads it to pick
     * the edit mark.
     */
    private String login_type = "";
    /**
     * Sent with every editUserInfo request; it is only filled in by a successful WeChat login.
     */
    private String openID = "";

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.personal_info);
        // The return value is passed back to the base class; this method only sets the title.
        return false;
    }

    @Override
    public void onPageLoad() {
        // Also called from onRestart and after the grade screen returns, so the profile is
        // re-fetched each time the page comes back to the front.
        getUserInfo();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_info, null);
        headImageView = (ImageView) getViewByID(view, R.id.img_user_info_head);
        nickTextView = (TextView) getViewByID(view, R.id.tv_user_info_nickname);
        signatureTextView = (TextView) getViewByID(view, R.id.tv_user_info_signature);
        consumerHotlineTextView = (TextView) getViewByID(view, R.id.tv_user_info_consumer_hotline);
        modifyTextView = (TextView) getViewByID(view, R.id.tv_user_info_edit_phone);
        companyLogoImageView = (ImageView) getViewByID(view, R.id.img_user_info_company_logo);
        notUploadTextView = (TextView) getViewByID(view, R.id.tv_not_upload);
        companyLogoFrameLayout = (FrameLayout) getViewByID(view, R.id.fl_company_logo);
        bindQqTextView = (TextView) getViewByID(view, R.id.tv_perfect_bind_qq);
        bindWxTextView = (TextView) getViewByID(view, R.id.tv_perfect_bind_wx);
        tenderProvince = (TextView) getViewByID(view, R.id.tv_user_info_tender_province);
        tenderVariety = (TextView) getViewByID(view, R.id.tv_user_info_push_variety);
        attachedPhoneTextView = (TextView) getViewByID(view, R.id.tv_attached_phone);
        tenderProvinceLinearLayout = (LinearLayout) getViewByID(view, R.id.ll_user_info_tender_province);
        tenderProvinceLineView = (View) getViewByID(view, R.id.v_user_info_tender_province_line);
        tenderVarietyLinearLayout = (LinearLayout) getViewByID(view, R.id.ll_user_info_push_variety);
        tenderVarietyLineView = (View) getViewByID(view, R.id.v_user_info_push_variety_line);
        return view;
    }

    @Override
    public void initListeners() {
        headImageView.setOnClickListener(this);
        nickTextView.setOnClickListener(this);
        signatureTextView.setOnClickListener(this);
        consumerHotlineTextView.setOnClickListener(this);
        modifyTextView.setOnClickListener(this);
        companyLogoImageView.setOnClickListener(this);
        notUploadTextView.setOnClickListener(this);
        bindQqTextView.setOnClickListener(this);
        bindWxTextView.setOnClickListener(this);
        attachedPhoneTextView.setOnClickListener(this);
        tenderProvince.setOnClickListener(this);
        tenderVariety.setOnClickListener(this);
    }

    @Override
    public void initValues() {
    }

    private void getUserInfo() {
        // The user ID is read on the calling thread before the worker starts, and the worker
        // captures it as a final local.
        final String userId = UserInfoUtils.getUserID(getPageContext());
        new Thread(new Runnable() {

            @Override
            public void run() {
                String userInfo = UserDataManager.getUserInfo(userId);
                // The parsed model replaces the field before the message is sent, so setUserInfo
                // sees the new data when code 100 arrives.
                model = new UserInfoModel(userInfo).obtainUserInfoModel();
                // The server's response code travels as arg1; processHandlerMsg maps 100 to
                // success, -1 to failure and any other value to no data.
                HandlerUtils.sendHandlerMessage(getHandler(), GET_USER_INFO, model.getCode(), "");
            }
        }).start();
    }

    private void setUserInfo() {
        if (model == null)
            return;
        GlideImageUtils.getInstance().loadCircleImage(getPageContext(), R.drawable.default_head_circle, model.getHeadImg(), headImageView);
        nickTextView.setText(model.getNickName());
        signatureTextView.setText(model.getSignature());
        consumerHotlineTextView.setText(model.getConsumerHotline());
        modifyTextView.setText(model.getLoginName());
        attachedPhoneTextView.setText(String.format(getString(R.string.attached_phone_num), model.getSubsidiaryTelNum()));
        // The logo frame is only revealed when a logo URL is present; with an empty string the
        // layout keeps its default "not uploaded" state.
        if (!model.getEnterpriseLogo().equals("")) {
            notUploadTextView.setVisibility(View.GONE);
            companyLogoFrameLayout.setVisibility(View.VISIBLE);
            GlideImageUtils.getInstance().loadImage(getPageContext(), R.drawable.default_img, model.getEnterpriseLogo(), companyLogoImageView);
        }
        // Only a value of "1" changes the text; any other value leaves the label as the layout
        // defines it.
        if ("1".equals(model.getIsBindQq())) {
            bindQqTextView.setText(R.string.have_bind);
        }
        if ("1".equals(model.getIsBindWx())) {
            bindWxTextView.setText(R.string.have_bind);
        }
        // The province row and its divider line are shown only when province push is on ("1");
        // otherwise both are hidden.
        if ("1".equals(model.getIsProvincePush())) {
            tenderProvinceLineView.setVisibility(View.VISIBLE);
            tenderProvinceLinearLayout.setVisibility(View.VISIBLE);
            tenderProvince.setText(model.getTenderProvinceName());
        } else {
            tenderProvinceLineView.setVisibility(View.GONE);
            tenderProvinceLinearLayout.setVisibility(View.GONE);
        }
        // The variety row is hidden when the sapling name string is empty and shows that string
        // otherwise.
        if (model.getSapling_name_str().equals("")) {
            tenderVarietyLineView.setVisibility(View.GONE);
            tenderVarietyLinearLayout.setVisibility(View.GONE);
        } else {
            tenderVarietyLineView.setVisibility(View.VISIBLE);
            tenderVarietyLinearLayout.setVisibility(View.VISIBLE);
            tenderVariety.setText(model.getSapling_name_str());
        }
    }

    /**
     * Opens an edit dialog prefilled with the current value. The mark selects the keyboard: "2"
     * and "3" get text input, "4" gets number input. On confirm, the trimmed text is sent through
     * editUserInfo with that mark.
     */
    private void showEditDialog(int titleID, String content, final int hint, final String mark) {
        Dialog dialog = new Dialog(getPageContext(), R.style.hh_dialog);
        View view = View.inflate(getPageContext(), R.layout.activity_user_info_dialog, null);
        TextView dialogTitleTextView = (TextView) getViewByID(view, R.id.tv_dialog_title);
        final EditText msgEditText = (EditText) getViewByID(view, R.id.tv_dialog_msg);
        TextView cancelTextView = (TextView) getViewByID(view, R.id.tv_dialog_cancel);
        TextView sureTextView = (TextView) getViewByID(view, R.id.tv_dialog_sure);
        dialogTitleTextView.setText(titleID);
        switch (mark) {
            case "2": //昵称编辑
            case "3"://签名编辑
                msgEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case "4":
                msgEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            default:
                break;
        }
        msgEditText.setText(content);
        // Puts the cursor after the prefilled text so the user can append or delete at once.
        msgEditText.setSelection(content.length());
        msgEditText.setHint(hint);
        dialog.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog width is the screen width minus HHDensityUtils.dip2px of 100; for example, a
        // 1080 wide screen with a dip2px result of 300 gives a 780 wide dialog.
        params.width = HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(), 100);
        dialog.getWindow().setAttributes(params);
        cancelTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sureTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String content = msgEditText.getText().toString().trim();
                // Empty or whitespace-only input shows the hint text as a toast and leaves the
                // dialog open, so no request is sent.
                if (TextUtils.isEmpty(content)) {
                    HHTipUtils.getInstance().showToast(getPageContext(), hint);
                    return;
                }
                editUserInfo(content, mark, "", "");
                dialog.dismiss();
            }
        });
        dialog.show();
        // The keyboard toggle is delayed by 100 ms so that it runs after dialog.show() has put the
        // dialog window on screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showInputMethod();
            }
        }, 100);
    }

    /**
     * Sends one profile edit. content carries text for marks "2" to "4" and the QQ openId or
     * WeChat unionId for "6" and "7"; headImg is used for mark "1" and enterpriseLogo for "5". The
     * progress dialog shown here is dismissed at the start of processHandlerMsg, whichever message
     * arrives.
     */
    private void editUserInfo(final String content, final String mark, final String headImg, final String enterpriseLogo) {
        final String userId = UserInfoUtils.getUserID(getPageContext());
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        new Thread(new Runnable() {

            @Override
            public void run() {
                String result = UserDataManager.editUserInfo(userId, mark, content, headImg, enterpriseLogo,openID);
                int code = JsonParse.getResponceCode(result);
                String msg = HandlerUtils.getHandlerMsg(result);
                // A response code of 100 is success; only then is the local model changed to match
                // the server.
                if (100 == code) {
                    switch (mark) {
                        case "1":// 编辑头像
                            // For an avatar upload, the new image address is read from the
                            // user_str entry under result in the response, not from the local file
                            // path.
                            String user_str = JsonParse.getResult(result, "result", "user_str");
                            model.setHeadImg(user_str);
                            break;
                        case "2": //昵称编辑
                            model.setNickName(content);
                            break;
                        case "3"://签名编辑
                            model.setSignature(content);
                            break;
                        case "4":
                            model.setConsumerHotline(content);
                            break;
                        case "5":// 上传公司标识
                            model.setEnterpriseLogo(enterpriseLogo);
                            break;
                        case "6":// 绑定qq
                            model.setIsBindQq("1");
                            break;
                        case "7":// 绑定微信
                            model.setIsBindWx("1");
                            break;
                        default:
                            break;
                    }
                    // The mark is parsed to an int, with 1 as the fallback argument, and sent as
                    // arg1; processHandlerMsg switches on the same values 1 to 7. The server
                    // message goes along as text for the toast.
                    HandlerUtils.sendHandlerMessage(getHandler(), MSG_WAHT_EDIT_SUCCESS, TurnsUtils.getInt(mark, 1), msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }).start();
    }

    private void showInputMethod() {
        InputMethodManager imm = (InputMethodManager) getPageContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before the request code is checked so that the third-party login SDK receives
        // its own results, which come back through loginSuccess, loginFaild or loginCancel.
        OtherLoginUtils.getInstence().onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 编辑手机号
                case REQUSET_CODE_EDIT_PHONE:
                    if (data != null)
                        modifyTextView.setText(data.getStringExtra("phone"));
                    break;
                // The grade screen may have changed push settings, so the whole profile is
                // reloaded.
                case UPDATE_VIP:
                    onPageLoad();
                    break;
                // 裁剪图片返回
                case HHSystemUtils.REQUEST_CODE_CROP_IMAGE:
                    // imgMark was set in onClick before the image was picked, and it decides which
                    // crop file is uploaded and under which mark.
                    if (1 == imgMark) {
                        editUserInfo("", "5", "", logoPath);
                    } else {
                        editUserInfo("", "1", headPath,"");
                    }
                    break;
                default:
                    break;
            }
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 3 goes straight to image selection, whatever was granted; request code 1
        // comes from the avatar permission dialog in onClick.
        if (requestCode == 3) {
            getImage(1);
        } else if (requestCode == 1 && grantResults.length > 0) {
            if (isHavePermissions(PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE)) {
                getImage(1);
            } else {
                // The toast is shown unless all three permissions still allow a rationale.
                if (!(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
                        && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE))) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_open_read_external_storage1);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.img_user_info_head:
                // imgMark is set before the permission check, so the target is already known when
                // the permission result or the picked image comes back.
                imgMark = 0;
                if (!isHavePermissions(PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE)) {
                    // When permissions are missing, the user is asked first; accepting requests
                    // them with code 1, and onRequestPermissionsResult continues to getImage.
                    // Either way this click ends here.
                    DialogUtils.showOptionDialog(getPageContext(), "选择图片需要使用您的相机和读取SD卡，是否允许访问您的相机和SD卡权限？", (dialog, v1) -> {
                                ActivityCompat.requestPermissions(this, PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE, 1);
                                dialog.dismiss();
                            }, (dialog, v1) -> {
                                dialog.dismiss();
                            }, true
                    );
                    return;
                }
                getImage(1);
                break;
            // 昵称
            case R.id.tv_user_info_nickname:
                showEditDialog(R.string.change_nick, nickTextView.getText().toString().trim(), R.string.input_nickname, "2");
                break;
            // 签名
            case R.id.tv_user_info_signature:
                showEditDialog(R.string.change_signature, signatureTextView.getText().toString().trim(), R.string.input_signature, "3");
                break;
            case R.id.tv_user_info_consumer_hotline:
                showEditDialog(R.string.change_consumer_hotline, consumerHotlineTextView.getText().toString().trim(), R.string.input_consumer_hotline, "4");
                break;
            case R.id.tv_user_info_edit_phone:
                Intent intent = new Intent(getPageContext(), UserEditPhoneActivity.class);
                // isBind false is passed to UserEditPhoneActivity, which is expected to return the
                // new number in the "phone" extra with REQUSET_CODE_EDIT_PHONE.
                intent.putExtra("isBind", false);
                startActivityForResult(intent, REQUSET_CODE_EDIT_PHONE);
                break;
            case R.id.img_user_info_company_logo: // 上传公司标识
            case R.id.tv_not_upload:
                imgMark = 1;
                // When isRequestPermissions returns true, the click ends here and no image is
                // picked.
                if (isRequestPermissions(PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE, getString(R.string.please_open_read_external_storage))) {
                   return;
                }
                getImage(1);
                break;
            case R.id.tv_perfect_bind_qq:
                // An already bound account is not bound again.
                if ("1".equals(model.getIsBindQq())) {
                    return;
                }
                // login_type is recorded before the login starts because loginSuccess has only the
                // login model to go on.
                login_type = "1";
                OtherLoginUtils.getInstence().thirdLogin(this, OtherLoginUtils.LoginType.QQ, this);
                break;
            case R.id.tv_perfect_bind_wx:
                if ("1".equals(model.getIsBindWx())) {
                    return;
                }
                login_type = "2";
                OtherLoginUtils.getInstence().thirdLogin(this, OtherLoginUtils.LoginType.WX_CHAT, this);
                break;
            case R.id.tv_attached_phone:
                Intent attachIntent = new Intent(getPageContext(), UesrAttachedPhoneListActivity.class);
                // The attached-phone cost from the profile is passed on to the list screen as the
                // "cost" extra.
                attachIntent.putExtra("cost", model.getSubsidiaryTelCost());
                startActivity(attachIntent);
                break;
            case R.id.tv_user_info_tender_province: {
                // Only privileged users ("1") can open the grade screen. It receives the current
                // push flag and push count, and its result is handled as UPDATE_VIP.
                if ("1".equals(model.getIsPrivilege())) {
                    Intent intent1 = new Intent(getPageContext(), UserGradeActivity.class);
                    UserGradeModel model1 = new UserGradeModel();
                    model1.setIsProvincePush(model.getIsProvincePush());
                    model1.setPushNum(model.getPushNum());
                    intent1.putExtra("gradeModel", model1);
                    intent1.putExtra("edit", true);
                    startActivityForResult(intent1, UPDATE_VIP);
                }
                break;
            }
            case R.id.tv_user_info_push_variety: {
                // Same as the province row: privileged users only, opening the grade screen with
                // the current push settings.
                if ("1".equals(model.getIsPrivilege())) {
                    Intent intent1 = new Intent(getPageContext(), UserGradeActivity.class);
                    UserGradeModel model1 = new UserGradeModel();
                    model1.setIsProvincePush(model.getIsProvincePush());
                    model1.setPushNum(model.getPushNum());
                    intent1.putExtra("gradeModel", model1);
                    intent1.putExtra("edit", true);
                    startActivityForResult(intent1, UPDATE_VIP);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismissed for every message, because both the load and each edit may have shown a
        // progress dialog.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_USER_INFO:
                switch (msg.arg1) {
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        setUserInfo();
                        break;
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }

                break;
            case MSG_WAHT_EDIT_SUCCESS:
                // The server's success message is shown first; then only the view for the edited
                // field is refreshed from the model updated by the worker.
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                switch (msg.arg1) {
                    case 1://头像修改
                        GlideImageUtils.getInstance().loadCircleImage(getPageContext(), R.drawable.default_head_circle, model.getHeadImg(), headImageView);
                        // Avatar and nickname are also saved to the locally stored user info so
                        // other screens see the new values.
                        UserInfoUtils.saveUserInfo(getPageContext(), "headImg", model.getHeadImg());
                        break;
                    case 2: // 昵称修改
                        nickTextView.setText(model.getNickName());
                        UserInfoUtils.saveUserInfo(getPageContext(), "nickName", model.getNickName());
                        break;
                    case 3://签名修改
                        signatureTextView.setText(model.getSignature());
                        break;
                    case 4: //客服电话改变
                        consumerHotlineTextView.setText(model.getConsumerHotline());
                        break;
                    case 5: // 公司标识上传
                        notUploadTextView.setVisibility(View.GONE);
                        companyLogoFrameLayout.setVisibility(View.VISIBLE);
                        GlideImageUtils.getInstance().loadImage(getPageContext(), R.drawable.default_img, model.getEnterpriseLogo(), companyLogoImageView);
                        break;
                    case 6: // QQ绑定
                        // The label is recomputed from the model, which the worker set to "1"
                        // after a successful bind.
                        int a = "1".equals(model.getIsBindQq()) ? R.string.have_bind : R.string.no_bind;
                        bindQqTextView.setText(a);
                        break;
                    case 7: // 微信绑定
                        int b = "1".equals(model.getIsBindWx()) ? R.string.have_bind : R.string.no_bind;
                        bindWxTextView.setText(b);
                        break;
                    default:
                        break;
                }
                break;
            case 100:
                // arg1 of -1 shows the network error string; any other value shows the message
                // text carried in obj.
                if (-1 == msg.arg1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onImageSelectFinish(ArrayList<String> list) {
        // Only the first selected image is used. It is cropped at 1:1 with 300 as the last
        // argument into a new file whose path is kept for upload after the crop.
        if (1 == imgMark) {// 0是头像，1是企业标识
            logoPath = CommonUtils.createCompressPath();
            HHSystemUtils.cropImage(this, list.get(0), logoPath, 1, 1, 300);
        } else {
            headPath = CommonUtils.createCompressPath();
            HHSystemUtils.cropImage(this, list.get(0), headPath, 1, 1,300);
        }
    }

    @Override
    public void loginSuccess(OtherLoginModel model) {
        HHTipUtils.getInstance().dismissProgressDialog();
        // For QQ, the openId is sent as content with mark "6". For WeChat, the openId is stored in
        // openID, which editUserInfo sends, and the unionId is sent as content with mark "7".
        if ("1".equals(login_type)) {// QQ
            editUserInfo(model.getOpenId(), "6", "","");
        } else {
            openID = model.getOpenId();
            editUserInfo(model.getUnionId(), "7", "","");
        }
    }

    @Override
    public void loginFaild(String error) {
        // Login failure and cancel only close the progress dialog and show a toast; no edit is
        // sent.
        HHTipUtils.getInstance().dismissProgressDialog();
        HHTipUtils.getInstance().showToast(getPageContext(),error);
    }

    @Override
    public void loginCancel() {
        HHTipUtils.getInstance().dismissProgressDialog();
        HHTipUtils.getInstance().showToast(getPageContext(),R.string.cancel);
    }

    @Override
    protected void onRestart() {
        // Reloads before the base onRestart runs, so returning from any other screen refreshes the
        // profile.
        onPageLoad();
        super.onRestart();
    }
}
