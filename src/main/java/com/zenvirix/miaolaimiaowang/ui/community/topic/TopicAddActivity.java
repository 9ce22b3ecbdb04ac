/*
 * Builds a form for publishing a community topic with a title, content and up to nine photos.
 * mList feeds the photo grid and always holds the chosen images followed, while there is room, by
 * one placeholder entry whose big image is "-1". Tapping the placeholder opens the image picker,
 * onImageSelectFinish adds the results, and tapping an image opens a viewer. The adapter's delete
 * callback removes an image. Publishing runs on a background thread and reports back through
 * processHandlerMsg. On success it posts RefreshAllTopic so the topic search list reloads, then
 * closes. Back presses go through a confirmation dialog.
 */
package com.zenvirix.miaolaimiaowang.ui.community.topic;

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

public class TopicAddActivity extends HHBaseImageActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterViewClickListener {

	private static final int MSG_WHAT_PUBLISH_TOPIC = 0X02;
	private EditText contentEditText;
	private TextView submitTextView;
	private HHAtMostGridView gridView;
	/**
	 * This caps the size of mList: nine images with no placeholder, or at most eight images plus
	 * the placeholder.
	 */
	private int maxCount = 9;
	private TopicPhotoAdapter adapter;
	private List<TopicGallyModel> mList;
	private EditText titleEditText;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.topic_add);
		changeLoadState(HHLoadState.SUCCESS);
		return true;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_topic_add, null);
		titleEditText = (EditText) getViewByID(view, R.id.et_topic_add_title);
		contentEditText = (EditText) getViewByID(view, R.id.et_topic_add_content);
		gridView = (HHAtMostGridView) getViewByID(view, R.id.gv_topic_add_photo);
		submitTextView = (TextView) getViewByID(view, R.id.tv_topic_submit);
		return view;
	}

	@Override
	public void onPageLoad() {
	}

	@Override
	public void initValues() {
		// The list starts with only the "-1" placeholder, which acts as the "add photo" tile.
		mList = new ArrayList<>();
		TopicGallyModel dataBean = new TopicGallyModel();
		dataBean.setBigImg("-1");
		mList.add(dataBean);
		adapter = new TopicPhotoAdapter(getPageContext(), mList, 4, this);
		gridView.setAdapter(adapter);
	}

	@Override
	public void initListeners() {
		submitTextView.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
	}

	@Override
	protected void onImageSelectFinish(ArrayList<String> selectedPhotos) {
		gridView.setVisibility(View.VISIBLE);
		// 将选择的图片加到列表前面
		for (int i = 0; i < selectedPhotos.size(); i++) {
			TopicGallyModel dataBean = new TopicGallyModel();
			dataBean.setBigImg(selectedPhotos.get(i));
			mList.add(0, dataBean);
		}
		// The placeholder is last, so dropping the last entry removes it once the cap is passed.
		// For example, 7 images plus the placeholder is 8 entries, and adding 2 more gives 10, so
		// the placeholder is dropped and exactly 9 images remain.
		if (mList.size() > maxCount) {
			mList.remove(mList.size() - 1);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 发布帖子
	 */
	private void publishTopic() {
		final String content = contentEditText.getText().toString().trim();
		final String title = titleEditText.getText().toString().trim();
		// The title is checked before the content, and whichever is empty first after trimming
		// shows its toast and stops the publish.
		if (TextUtils.isEmpty(title)) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_topic_add_title1));
			return;
		}
		if (TextUtils.isEmpty(content)) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_topic_add_content1));
			return;
		}
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The network call runs off the main thread, with the trimmed title, the content
				// and the current mList passed in. The outcome goes back to the UI only through
				// the handler.
				String data = MainDataManager.addTopicInfo(UserInfoUtils.getUserID(getPageContext()), "0", "0", content, title, "0",
						mList);
				int responceCode = JsonParse.getResponceCode(data);
				String responceMsge = HandlerUtils.getHandlerMsg(data);
				// Code 100 becomes a MSG_WHAT_PUBLISH_TOPIC message, and any other code is sent as
				// an error with the server message.
				if (responceCode == 100) {
					HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_PUBLISH_TOPIC, responceCode, responceMsge);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, responceMsge);
				}
			}

		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mList.get(position).getBigImage().equals("-1")) {
			// The picker is asked for the remaining room, which is the cap minus the images held.
			// For example, with 3 images and the placeholder, the request is 9 − (4 − 1) = 6.
			getImage(maxCount - (mList.size() - 1), R.color.text_black);
		} else {
			// The viewer list skips the placeholder. Because the placeholder is always last, the
			// tapped position in mList is also the right index into imgList.
			ArrayList<TopicGallyModel> imgList = new ArrayList<TopicGallyModel>();
			for (int i = 0; i < mList.size(); i++) {
				if (!mList.get(i).getBigImage().equals("-1")) {
					TopicGallyModel dataBean = new TopicGallyModel();
					dataBean.setThumbImg(mList.get(i).getBigImg());
					dataBean.setBigImg(mList.get(i).getBigImg());
					dataBean.setSourceImg(mList.get(i).getBigImg());
					imgList.add(dataBean);
				}
			}
			GlideImageUtils.getInstance().lookBigImage(getPageContext(), imgList, position);
		}
	}

	@Override
	public void adapterViewClick(int position, View v) {
		// When the grid is full (nine images and no placeholder), a placeholder is appended before
		// the removal. For example, 9 images become 10 entries, and removing one leaves 8 images
		// plus the "add" tile.
		if (!mList.get(mList.size() - 1).getBigImage().equals("-1")) {
			TopicGallyModel dataBean = new TopicGallyModel();
			dataBean.setBigImg("-1");
			mList.add(dataBean);
		}
		mList.remove(position);
		// A new adapter is built and set on the grid after the removal instead of notifying the
		// existing one.
		adapter = new TopicPhotoAdapter(getPageContext(), mList, 4, this);
		gridView.setAdapter(adapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key is consumed and routed to the same confirmation as the top back
		// button, so edits are not dropped without asking.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void exit() {
		DialogUtils.showOptionDialog(getPageContext(), getString(R.string.sure_to_exit_edit), new HHDialogListener() {
			@Override
			public void onClick(Dialog dialog, View v) {
				dialog.dismiss();
				finish();
			}
		}, new HHDialogListener() {
			@Override
			public void onClick(Dialog dialog, View v) {
				dialog.dismiss();
			}
		}, true);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.hh_tv_top_back: // 返回
				exit();
				break;
			case R.id.tv_topic_submit: //提交
				publishTopic();
				break;
			default:
				break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The progress dialog is dismissed for every message, whether it reports success or
		// failure.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case 100:
				// An arg1 of -1 or 100001 shows the generic network-error text, and any other
				// value shows the message text carried in obj.
				if (msg.arg1 == -1 || msg.arg1 == 100001) {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				} else {
					HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				}
				break;
			case MSG_WHAT_PUBLISH_TOPIC:
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				// TopicSearchActivity subscribes to this event and refreshes its list when it
				// arrives.
				EventBus.getDefault().post(new Event.RefreshAllTopic());
				finish();
				break;
		}
	}

}
