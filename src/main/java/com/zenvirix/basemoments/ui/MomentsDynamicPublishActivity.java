package com.zenvirix.basemoments.ui;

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
import com.zenvirix.basemoments.HandlerUtils;
import com.zenvirix.basemoments.JsonParse;
import com.zenvirix.basemoments.MomentsConfig;
import com.zenvirix.basemoments.MomentsDataManager;
import com.zenvirix.basemoments.R;
import com.zenvirix.basemoments.param.MomentsPublishReq;
import com.zenvirix.basemoments.view.GalleryUploadImageView;

import java.util.ArrayList;

/**
 * 发布朋友圈动态：输入文字、选择最多9张图片后发布，成功后以 RESULT_OK 返回，列表刷新第一页
 */
public class MomentsDynamicPublishActivity extends HHBaseImageActivity {
    private static final int MSG_WHAT_PUBLISH = 0;
    private static final int MAX_IMAGE_COUNT = 9;

    private EditText contentEditText;
    private GalleryUploadImageView uploadImageView;
    private TextView publishTextView;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.moments_publish_title);
        return false;
    }

    @Override
    public void onPageLoad() {
        // 页面不需要先加载数据
        changeLoadState(HHLoadState.SUCCESS);
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.moments_activity_publish, null);
        contentEditText = getViewByID(view, R.id.et_moments_publish_content);
        uploadImageView = getViewByID(view, R.id.guiv_moments_publish);
        publishTextView = getViewByID(view, R.id.tv_moments_publish_submit);
        return view;
    }

    @Override
    public void initValues() {
        // 图片区宽度：屏幕宽减去左右各10dp的边距
        GalleryUploadImageView.Builder builder = new GalleryUploadImageView.Builder(getPageContext())
                .browerClazz(MomentsConfig.getInstance().browerClazz).maxCount(MAX_IMAGE_COUNT)
                .totalWidth(HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(), 20))
                .uploadImageListener(new GalleryUploadImageView.IGalleryUploadImageListener() {
                    @Override
                    public void onChooseImage() {
                        int size = uploadImageView.getChooseImageSize();
                        if (size < MAX_IMAGE_COUNT) {
                            getImage(MAX_IMAGE_COUNT - size);
                        }
                    }

                    @Override
                    public void onDeleteImage(int position, String id) {
                    }
                });
        uploadImageView.init(builder);
    }

    @Override
    public void initListeners() {
        publishTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
    }

    @Override
    protected void onImageSelectFinish(ArrayList<String> list) {
        uploadImageView.addItems(list);
    }

    /**
     * 文字和图片至少要有一样
     */
    private void publish() {
        String content = contentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content) && uploadImageView.getChooseImageSize() == 0) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.moments_publish_empty);
            return;
        }
        final MomentsPublishReq req = new MomentsPublishReq();
        req.setUserId(MomentsConfig.getInstance().userId);
        req.setContent(content);
        req.setLa(MomentsConfig.getInstance().lat);
        req.setLo(MomentsConfig.getInstance().lng);
        req.setList(uploadImageView.getChooseImageList());
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.moments_publishing, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = MomentsDataManager.momentsPublish(req);
                int code = JsonParse.getResponceCode(json);
                if (100 == code) {
                    HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_PUBLISH, code, HandlerUtils.getHandlerMsg(json));
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, HandlerUtils.getHandlerMsg(json));
                }
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case MSG_WHAT_PUBLISH:
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                setResult(RESULT_OK);
                finish();
                break;
            case 100:
                if (-1 == msg.arg1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                }
                break;
            default:
                break;
        }
    }
}
