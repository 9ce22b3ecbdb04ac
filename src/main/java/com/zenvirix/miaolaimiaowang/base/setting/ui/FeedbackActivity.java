/*
 * Collects a feedback report and submits it on a background thread. The report holds a required
 * description, an optional phone number, a type chosen by radio button, and up to six images.
 * mList backs the image grid and ends with a placeholder entry whose big image is "add" while
 * fewer than six images are attached. Tapping that tile checks camera and storage permission and
 * opens the image picker. The picked paths are inserted before the tile, and deleting an image
 * brings the tile back. The submit thread posts what 0 with the response code in arg1, and
 * processHandlerMsg shows the outcome.
 */
package com.zenvirix.miaolaimiaowang.base.setting.ui;

import android.Manifest;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.gallery.CommonGalleryImgAdapter;
import com.zenvirix.miaolaimiaowang.base.setting.SettingDataManager;
import com.zenvirix.miaolaimiaowang.base.setting.model.UserFeedBackGalleryModel;
import com.zenvirix.miaolaimiaowang.base.setting.view.MyRadioGroup;
import com.zenvirix.miaolaimiaowang.constant.PermissionsConstant;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：意见反馈
 */
public class FeedbackActivity extends HHBaseImageActivity implements AdapterView.OnItemClickListener, AdapterViewClickListener {
    private TextView submitTextView, moreBaseTextView;
    private EditText phoneEditText, contentEditText;
    /**
     * feed_back_type starts as "5" and stays so unless one of the four radio buttons is checked,
     * which sets it to "1" through "4". imagePath only keeps the last path handled in
     * onImageSelectFinish.
     */
    private String imagePath, feed_back_type = "5";
    private HHAtMostGridView gridView;
    private CommonGalleryImgAdapter adapter;
    /**
     * Shared by the grid adapter and the submit call. When the placeholder is present, it is
     * always the last element.
     */
    private List<UserFeedBackGalleryModel> mList;// 添加发布把这个mlist传到接口
    private MyRadioGroup typeRadioGroup;
    private RadioButton oneRadioButton, twoRadioButton, threeRadioButton, fourRadioButton;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.setting_activity_feed_back, null);
        typeRadioGroup = getViewByID(view, R.id.rg_feed_back_type);
        oneRadioButton = getViewByID(view, R.id.rb_feed_back_type_1);
        twoRadioButton = getViewByID(view, R.id.rb_feed_back_type_2);
        threeRadioButton = getViewByID(view, R.id.rb_feed_back_type_3);
        fourRadioButton = getViewByID(view, R.id.rb_feed_back_type_4);
        gridView = getViewByID(view, R.id.gv_add_avtivities);
        phoneEditText = getViewByID(view, R.id.et_feed_back_phone);
        contentEditText = getViewByID(view, R.id.et_feed_back_content);
        submitTextView = getViewByID(view, R.id.tv_submit_info);
        return view;
    }

    @Override
    public void initValues() {
        // Starts with only the placeholder, so the grid first shows a single add tile.
        mList = new ArrayList<>();
        UserFeedBackGalleryModel galleryModel = new UserFeedBackGalleryModel();
        galleryModel.setBig_img("add");
        mList.add(galleryModel);
        adapter = new CommonGalleryImgAdapter(getPageContext(), mList);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void onImageSelectFinish(ArrayList<String> imgList) {
        for (int photo2 = 0; photo2 < imgList.size(); photo2++) {
            imagePath = imgList.get(photo2);
            UserFeedBackGalleryModel galleryModel = new UserFeedBackGalleryModel();
            galleryModel.setThumb_img(imagePath);
            galleryModel.setBig_img(imagePath);
            galleryModel.setSource_img(imagePath);
            // Each path is inserted at size - 1, just before the placeholder, which keeps the tile
            // last. For example, [add] with two picks becomes [a, b, add].
            mList.add(mList.size() - 1, galleryModel);
        }
        // Seven entries means six images plus the placeholder, so the tile is dropped and no
        // further adding is offered.
        if (mList.size() == 7) {
            mList.remove(mList.size() - 1);
        }
        gridView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        gridView.setOnItemClickListener(this);
        submitTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addFeedback();
            }
        });
        typeRadioGroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {
                if (oneRadioButton.getId() == checkedId) {
                    feed_back_type = "1";
                } else if (twoRadioButton.getId() == checkedId) {
                    feed_back_type = "2";
                } else if (threeRadioButton.getId() == checkedId) {
                    feed_back_type = "3";
                } else if (fourRadioButton.getId() == checkedId) {
                    feed_back_type = "4";
                }
            }
        });
    }

    /**
     * 开始提交意见反馈
     */
    private void addFeedback() {
        // The trimmed description must be non-empty. The phone number is sent as entered, even
        // when empty.
        final String content = contentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.detailed_description_question);
            return;
        }
        final String phone = phoneEditText.getText().toString().trim();

        // The dialog stays up until processHandlerMsg dismisses it on the posted result.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
        new Thread(new Runnable() {

            @Override
            public void run() {
                String user_id = UserInfoUtils.getUserID(getPageContext());
                String result = SettingDataManager.addFeedback(content, phone, feed_back_type, user_id, mList);
                int code = JsonParse.getResponceCode(result);
                // processHandlerMsg switches on what 0 and arg1. obj carries the server's msg text
                // only when the code is not -1.
                Message handlerMessage = new Message();
                handlerMessage.what = 0;
                handlerMessage.arg1 = code;
                if (code != -1) {
                    String msg = JsonParse.getParamInfo(result, "msg");
                    handlerMessage.obj = msg;
                }
                sendHandlerMessage(handlerMessage);
            }
        }).start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (parent.getId() == R.id.gv_add_avtivities) {
            // Only the last cell reacts, and only while it is the add tile. Taps on image cells do
            // nothing here.
            if (position == mList.size() - 1) {
                if ("add".equals(mList.get(mList.size() - 1).getBig_img())) {
                    if (isHavePermissions(PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE)) {
                        // The list size counts the placeholder, so 6 - size + 1 equals six minus
                        // the images already held. With two images the list has three entries, so
                        // up to four more may be picked.
                        getImage(6 - mList.size() + 1);
                    } else {
                        DialogUtils.showOptionDialog(getPageContext(), "\u9009\u62e9\u56fe\u7247\u9700\u8981\u4f7f\u7528\u60a8\u7684\u76f8\u673a\u548c\u8bfb\u53d6SD\u5361\uff0c\u662f\u5426\u5141\u8bb8\u8bbf\u95ee\u60a8\u7684\u76f8\u673a\u548cSD\u5361\u6743\u9650\uff1f", (dialog, which) -> {
                                    // Request code 1 is matched in onRequestPermissionsResult,
                                    // which opens the picker after a grant.
                                    ActivityCompat.requestPermissions(FeedbackActivity.this, PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE,
                                            1);
                                    dialog.dismiss();
                                }
                                , (dialog, which) -> dialog.dismiss()
                                , true);
                    }
                }
            }
        }
    }

    /**
     * 功能：删除
     */
    private void delete(int position) {
        mList.remove(position);
        // If the last entry is no longer the placeholder, the list was full, so a new add tile is
        // appended. For example, six images minus one leaves five images plus the tile.
        if (!"add".equals(mList.get(mList.size() - 1).getBig_img())) {
            UserFeedBackGalleryModel galleryModel = new UserFeedBackGalleryModel();
            galleryModel.setBig_img("add");
            mList.add(galleryModel);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean initOnCreate() {
        changeLoadState(HHLoadState.SUCCESS);
        setPageTitle(R.string.feedback);
        return true;
    }

    @Override
    public void onPageLoad() {
    }

    @Override
    public void adapterViewClick(int position, View view) {
        // Delete taps on the placeholder are ignored, so this path never removes the add tile.
        if (view.getId() == R.id.iv_avtivity_delete_photo) {
            if (!"add".equals(mList.get(position).getBig_img())) {
                delete(position);
            }
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                int stCode = msg.arg1;
                // -1 shows a generic network error and does not read obj, which is unset for that
                // code. 100 shows the server message and closes the page. Other codes show the
                // server message and keep the form open for another try.
                switch (stCode) {
                    case -1:
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                        break;
                    case 100:
                        HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                        finish();
                        break;
                    default:
                        HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                        break;
                }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                // After a grant, the picker opens with the same remaining-slot count as in
                // onItemClick, but only when isRequestPermissions returns false.
                if (isHavePermissions(PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE)) {
                /* 请求权限 */
                    if (!isRequestPermissions(PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE, getString(R.string.please_open_read_external_storage1))) {
                        getImage(6 - mList.size() + 1);
                    }

                } else {
                    // If rationale would not be shown for any one of the three permissions, the
                    // toast asks the user to enable them. Otherwise, the denial passes without a
                    // message.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
                            || !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            || !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_open_read_external_storage1);
                    }
                }
            }
        }
    }
}
