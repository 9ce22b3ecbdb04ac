/*
 * Lets the user post a question with a title, a category picked in CommonChooseListActivity, a
 * score, body text and up to maxCount photo cells. mList holds the chosen photos plus a
 * placeholder item whose big image is "-1", and this placeholder is drawn as the add-photo cell.
 * Selecting, deleting and previewing photos all keep the placeholder as the last item. Submitting
 * checks the fields, sends the post on a worker thread, and passes the server's answer to
 * processHandlerMsg through the handler. On success it broadcasts a refresh event for the chosen
 * category and closes. Both the back key and the title-bar back button ask for confirmation before
 * leaving.
 */
package com.zenvirix.miaolaimiaowang.ui.community.answer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.commuity.post.TopicPhotoAdapter;
import com.zenvirix.miaolaimiaowang.base.choose.CommonChooseLevelModel;
import com.zenvirix.miaolaimiaowang.base.choose.CommonChooseListActivity;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.MainDataManager;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.community.topic.TopicGallyModel;
import com.zenvirix.miaolaimiaowang.model.event.Event;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 发布问题
 */
public class AnswerAddActivity extends HHBaseImageActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, AdapterViewClickListener {

    /**
     * Tags the category-chooser launch so onActivityResult can recognise its reply.
     */
    private static final int REQUEST_CODE_SELECT_CLASS = 2;
    /**
     * Handler "what" value for a successful publish, handled in processHandlerMsg.
     */
    private static final int MSG_WHAT_PUBLISH_TOPIC = 1;
    private EditText titleEditText;//主题
    private TextView classTextView;//选择分类
    private EditText scoreEditText;//设置分数
    private EditText contentEditText;//主题内容
    private HHAtMostGridView gridView;//图片
    private TextView submitTextView;//提交
    private TopicPhotoAdapter adapter;
    private List<TopicGallyModel> mList;
    /**
     * Caps the total number of grid cells, counting the add-photo placeholder, so at most 9 photos
     * can be attached.
     */
    private int maxCount = 9;
    /**
     * Stays empty until a category comes back from the chooser, and publishTopic refuses to submit
     * while it is empty.
     */
    private String classId = "";

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.post_question);
        changeLoadState(HHLoadState.SUCCESS);
        return true;
    }

    @Override
    public void onPageLoad() {
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(),
                R.layout.activity_answer_add, null);
        titleEditText = (EditText) getViewByID(view, R.id.et_answer_add_title);
        classTextView = (TextView) getViewByID(view, R.id.tv_answer_select_class);
        scoreEditText = (EditText) getViewByID(view, R.id.et_answer_add_score);
        contentEditText = (EditText) getViewByID(view, R.id.et_answer_add_content);
        gridView = (HHAtMostGridView) getViewByID(view, R.id.gv_answer_add_photo);
        submitTextView = (TextView) getViewByID(view, R.id.tv_answer_submit);
        return view;
    }

    @Override
    public void initValues() {
        mList = new ArrayList<>();
        TopicGallyModel model = new TopicGallyModel();
        // "-1" marks the add-photo placeholder, so the grid starts with only that cell.
        model.setBigImg("-1");
        mList.add(model);
        adapter = new TopicPhotoAdapter(getPageContext(), mList, 4, this);
        gridView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        classTextView.setOnClickListener(this);
        submitTextView.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
    }
    @Override
    protected void onImageSelectFinish(ArrayList<String> selectedFile) {
        gridView.setVisibility(View.VISIBLE);
        for (int i = 0; i < selectedFile.size(); i++) {
            TopicGallyModel model = new TopicGallyModel();
            model.setBigImg(selectedFile.get(i));
            // Each new photo is inserted at index 0, so the placeholder stays last and the new
            // photos appear ahead of earlier ones, in reverse order of selection.
            mList.add(0, model);
        }
        // Once the photos fill every slot, the last item is dropped. Example: 3 photos plus the
        // placeholder makes a size of 4, and adding 6 more gives 10 > 9, so the placeholder is
        // removed and 9 photos remain.
        if (mList.size() > maxCount) {
            mList.remove(mList.size() - 1);
        } 
        adapter.notifyDataSetChanged();
    }
    /**
     * 发表帖子到服务器
     */
    private void publishTopic() {
        String topicsString = contentEditText.getText().toString().trim();
        String title = titleEditText.getText().toString().trim();
        String score = scoreEditText.getText().toString().trim();

        // Fields are checked in the order title, category, score, content; the first empty one
        // shows its toast and stops the submit.
        if (TextUtils.isEmpty(title)) {
            HHTipUtils.getInstance().showToast(getPageContext(),
                    getString(R.string.input_topic_add_title1));
            return;
        }
        if (TextUtils.isEmpty(classId)) {
            HHTipUtils.getInstance().showToast(getPageContext(),
                    getString(R.string.please_select_class));
            return;
        }
        if (TextUtils.isEmpty(score)) {
            HHTipUtils.getInstance().showToast(getPageContext(),
                    getString(R.string.pl_set_score));
            return;
        }
        if (TextUtils.isEmpty(topicsString)) {
            HHTipUtils.getInstance().showToast(getPageContext(),
                    getString(R.string.input_topic_add_content1));
            return;
        }
        HHTipUtils.getInstance().showProgressDialog(getPageContext(),
                R.string.waiting, false);
        // The network call runs off the UI thread, and its result only reaches the UI through the
        // activity's handler.
        new Thread(() -> {
            String result = MainDataManager.addTopicInfo(UserInfoUtils.getUserID(getPageContext()), score,
                    "1", topicsString, title, classId, mList);
            int code = JsonParse.getResponceCode(result);
            String msg = HandlerUtils.getHandlerMsg(result);
            // A response code of 100 is treated as success; any other code goes through the
            // error-message path.
            if (code == 100) {
                HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_PUBLISH_TOPIC, code, msg);
            } else {
                HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
            }
        }).start();
    }

    /**
     * gridview的点击监听
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Tapping the placeholder opens the image picker for the remaining slots. Example: 3
        // photos plus the placeholder gives a size of 4, so 9 - (4 - 1) = 6 more can be picked.
        if (mList.get(position).getBigImage().equals("-1")) {
            getImage(maxCount - (mList.size() - 1), R.color.text_black);
        } else {
            // The preview list leaves out the placeholder. Because the placeholder is always last,
            // the tapped position still points to the same photo in imageList.
            ArrayList<TopicGallyModel> imageList = new ArrayList<>();
            for (int i = 0; i < mList.size(); i++) {
                if (!mList.get(i).getBigImage().equals("-1")) {
                    TopicGallyModel allDetailImageModel = new TopicGallyModel();
                    allDetailImageModel.setThumbImg(mList.get(i).getBigImg());
                    allDetailImageModel.setBigImg(mList.get(i).getBigImg());
                    allDetailImageModel.setSourceImg(mList.get(i).getBigImg());
                    imageList.add(allDetailImageModel);
                }
            }
            GlideImageUtils.getInstance().lookBigImage(getPageContext(),
                    imageList, position);
        }
    }

    @Override
    public void adapterViewClick(int position, View view) {
        // 删除图片时，若最后一张不是加号则补上加号
        if (!mList.get(mList.size() - 1).getBigImage().equals("-1")) {
            TopicGallyModel model = new TopicGallyModel();
            model.setBigImg("-1");
            mList.add(model);
        }
        mList.remove(position);
        // The adapter is rebuilt and reattached rather than merely notified.
        adapter = new TopicPhotoAdapter(getPageContext(), mList, 4, this);
        gridView.setAdapter(adapter);

    }

    /**
     * 监听手机物理按键
     */
    @Override
    public boolean onKeyDown(int code, KeyEvent event) {
        // Consuming the back key stops the activity from closing straight away; leaving goes
        // through the confirmation dialog instead.
        if (code == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        } else {
            return super.onKeyDown(code, event);
        }
    }

    /**
     * 退出编辑
     */
    private void exit() {
        // The first listener confirms and closes the screen; the second only dismisses the dialog
        // so the user can keep editing.
        DialogUtils.showOptionDialog(getPageContext(),
                getString(R.string.sure_to_exit_edit), new HHDialogListener() {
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancelled chooser leaves the current category unchanged.
        if (-1 == resultCode) {
            if (requestCode == REQUEST_CODE_SELECT_CLASS) {
                if (data == null) {
                    return;
                }
                // Only the first-level name and id are used, matching the single-level chooser
                // configured in onClick.
                CommonChooseLevelModel model = (CommonChooseLevelModel) data.getSerializableExtra("model");
                classTextView.setText(model.getFirst_level_name());
                classId = model.getFirst_level_id();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hh_tv_top_back://返回
                exit();
                break;

            case R.id.tv_answer_select_class://选择分类
                // Sets up the chooser for a single, non-searchable level, starting from a model at
                // level 0.
                Intent classIntent = new Intent(getPageContext(), CommonChooseListActivity.class);
                classIntent.putExtra("title", getString(R.string.select_class));
                classIntent.putExtra("is_double_choose", false);
                classIntent.putExtra("is_have_search", false);
                classIntent.putExtra("type", 1);
                CommonChooseLevelModel model = new CommonChooseLevelModel();
                model.setLevel(0);
                classIntent.putExtra("model", model);
                startActivityForResult(classIntent, REQUEST_CODE_SELECT_CLASS);
                break;

            case R.id.tv_answer_submit://提交
                publishTopic();
                break;

            default:
                break;
        }
    }

    /**
     * handler统一回调方法
     */
    @Override
    public void processHandlerMsg(Message msg) {
        // The progress dialog is closed before either outcome is handled, so it never stays on
        // screen after a reply.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case MSG_WHAT_PUBLISH_TOPIC:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // Carries classId so that only listeners for the same category need to refresh
                // before this screen finishes.
                Event.RefreshAnswerForClass refreshAnswerForClass = new Event.RefreshAnswerForClass();
                refreshAnswerForClass.setClassId(classId);
                EventBus.getDefault().post(refreshAnswerForClass);
                finish();
                break;
            case 100:
                // For this branch the error code is read from arg1: -1 and 100001 show the generic
                // network-error toast, and any other code shows the server's message text.
                switch (msg.arg1) {
                    case -1:
                    case 100001:
                        HHTipUtils.getInstance().showToast(getPageContext(),
                                R.string.hh_net_error);
                        break;
                    default:
                        HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                        break;
                }
                break;
        }
    }
}
