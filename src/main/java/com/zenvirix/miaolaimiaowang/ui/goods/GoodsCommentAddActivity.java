/*
 * Collects a score, text and up to nine images for each goods passed in the intent extra "list",
 * then submits them in one request. Each row's callbacks first set the shared goodsId field and
 * then call goodsIsAtList, which creates or fetches that goods' entry in goodsInfoMap. Image
 * selection and deletion change the entry's list and then rebuild every row from the map.
 * Submission builds a joined text string and a map of compressed image paths on the UI thread,
 * then sends them from a worker thread. The result comes back through processHandlerMsg.
 */
package com.zenvirix.miaolaimiaowang.ui.goods;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.constant.ConstantParam;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.imp.OnCommentListener;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsCommentAddCommentModel;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsOrderGoodsModel;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.view.GoodsCommentLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 功能 ：添加评论
 */
public class GoodsCommentAddActivity extends HHBaseImageActivity implements View.OnClickListener {

	private LinearLayout linearLayout;
	/**
	 * Set when a submit starts and cleared on any handler reply, so repeated taps on submit are
	 * ignored while a request is pending.
	 */
	private boolean loading;
	private TextView sureTextView;
	/**
	 * Keyed by goods id; only goods the user has touched get an entry, so an untouched row is
	 * absent rather than empty.
	 */
	private Map<String, GoodsCommentAddCommentModel> goodsInfoMap;
	private static final int MSG_WHAT_COMMENT = 0;
	private List<GoodsOrderGoodsModel> list;
	/**
	 * The goods the most recent row callback acted on; onImageSelectFinish uses it to find which
	 * entry receives the picked images.
	 */
	private String goodsId = "";
	/**
	 * 最大图片选择数
	 */
	private int imgCount = 9;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.pj_add);
		// The form needs no remote load, so the page is marked loaded at once and onPageLoad stays
		// empty.
		changeLoadState(HHLoadState.SUCCESS);

		loading = false;
		return true;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_comment_add, null);
		linearLayout = (LinearLayout) getViewByID(view, R.id.ll_add_comment);
		sureTextView = (TextView) getViewByID(view, R.id.tv_add_comment_submit);
		return view;
	}

	@Override
	public void initValues() {
		goodsInfoMap = new HashMap<String, GoodsCommentAddCommentModel>();
		addGoodsView();
	}

	/**
	 * 添加事件
	 */
	@Override
	public void initListeners() {
		sureTextView.setOnClickListener(this);
	}

	/**
	 * 添加商品信息
	 */
	@SuppressWarnings("unchecked")
	private void addGoodsView() {
		// Every call clears the container and rebuilds all rows, passing each goods' existing
		// model (or null) so text, score and images survive the rebuild.
		list = (List<GoodsOrderGoodsModel>) getIntent().getSerializableExtra("list");
		linearLayout.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			final GoodsCommentAddCommentModel model;
			if (goodsInfoMap.containsKey(list.get(i).getGoodsId())) {
				model = goodsInfoMap.get(list.get(i).getGoodsId());
			} else {
				model = null;
			}
			final int finalI = i;
			GoodsCommentLayout goodsCommentLayout = new GoodsCommentLayout(getPageContext(), i, list.get(i),
					model, new OnCommentListener() {

						@Override
						public void explain(String text) {
							String content = text;
							goodsId = list.get(finalI).getGoodsId();
							// "&" and "$" are removed because onClick uses them as field and
							// record separators in the submitted string.
							content = content.replace("&", "").replace("$", "");
							goodsIsAtList().setContent(content);

						}

						/**
						 * 添加评论图片点击事件
						 */
						@Override
						public void onGridItemClick(int position, View view) {
							goodsId = list.get(finalI).getGoodsId();
							GoodsCommentAddCommentModel model = goodsIsAtList();
							// The image list keeps a trailing "add" placeholder, so the count left
							// is imgCount minus the real images; for example, 2 images plus "add"
							// gives 9 - 3 + 1 = 7.
							getImage(imgCount - model.getImgList().size() + 1, R.color.text_black);
						}

						/**
						 * 删除评论图片
						 */
						@Override
						public void onItemDelClick(int position) {
							goodsId = list.get(finalI).getGoodsId();
							GoodsCommentAddCommentModel model = goodsIsAtList();
							// The "add" placeholder is the picker cell, not an image, so it is
							// never deleted.
							if (!"add".equals(model.getImgList().get(position))) {
								delete(model.getImgList(), position);
							}

						}

						/**
						 * 设置评分
						 */
						@Override
						public void setScore(String score) {
							goodsId = list.get(finalI).getGoodsId();
							goodsIsAtList().setScore(score);

						}
					});
			linearLayout.addView(goodsCommentLayout);
		}
	}

	/**
	 * Creates the entry for goodsId on first use, with empty content, score "5.0" and an image
	 * list holding only the "add" placeholder.
	 */
	private GoodsCommentAddCommentModel goodsIsAtList() {
		GoodsCommentAddCommentModel commentAddCommentModel;
		if (!goodsInfoMap.containsKey(goodsId)) {
			commentAddCommentModel = new GoodsCommentAddCommentModel();
			commentAddCommentModel.setGoodId(goodsId);
			commentAddCommentModel.setContent("");
			commentAddCommentModel.setScore("5.0");
			ArrayList<String> list = new ArrayList<String>();
			list.add("add");
			commentAddCommentModel.setImgList(list);
			goodsInfoMap.put(goodsId, commentAddCommentModel);
		} else {
			commentAddCommentModel = goodsInfoMap.get(goodsId);
		}
		return commentAddCommentModel;
	}

	/**
	 * 删除商品评论图片
	 * @param list
	 * @param position
	 */
	private void delete(ArrayList<String> list, int position) {
		list.remove(position);
		// 判断最后一项时候为添加
		if (!"add".equals(list.get(list.size() - 1))) {
			list.add("add");
		}
		addGoodsView();
	}

	/**
	 * 提交评论
	 * @param imgInfo
	 */
	private void addComment(final Map<String, String> imgInfo, final String commentInfo) {
		loading = true;
		final String userId = UserInfoUtils.getUserID(getPageContext());
		final String orderId = getIntent().getStringExtra("order_id");
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		new Thread(() -> {
			String type = getIntent().getStringExtra("type");
			String json = "";
			// Type "3" sends the joined per-goods string. Any other type sends only one score and
			// one comment: from the last entry the map iteration visits.
			if ("3".equals(type)) {
				json = WjhDataManager.addOrderComment(userId, orderId, commentInfo, imgInfo);
			} else {
				String score = "0.0";
				String comment = "";
				for (Map.Entry<String, GoodsCommentAddCommentModel> entry : goodsInfoMap.entrySet()) {
					GoodsCommentAddCommentModel valueModel = entry.getValue();
					score = valueModel.getScore();
					comment = valueModel.getContent();
				}
				json = WjhDataManager.addSupplyComment(userId, orderId, type, comment, score, imgInfo);
			}
			int code = JsonParse.getResponceCode(json);
			String msg = HandlerUtils.getHandlerMsg(json);
			// Only response code 100 is treated as success; any other code is passed on through
			// HandlerUtils.
			if (100 == code) {
				Message msgMessage = getNewHandlerMessage();
				msgMessage.what = MSG_WHAT_COMMENT;
				msgMessage.obj = msg;
				sendHandlerMessage(msgMessage);
				return;
			}
			HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
		}).start();

	}

	@Override
	protected void onImageSelectFinish(ArrayList<String> imagePathList) {
		ArrayList<String> list = goodsInfoMap.get(goodsId).getImgList();
		for (int i = 0; i < imagePathList.size(); i++) {
			String imagePath = imagePathList.get(i);
			// Each path is inserted before the trailing "add" placeholder, so the placeholder
			// stays last.
			list.add(list.size() - 1, imagePath);
		}
		// For example, 7 images plus "add" with 2 picked gives 10 entries, which equals imgCount +
		// 1, so the placeholder is dropped and no more images can be added.
		if (list.size() == imgCount + 1) {
			list.remove(list.size() - 1);
		}
		addGoodsView();
	}

	/**
	 * View点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add_comment_submit:
			if (loading) {
				return;
			}
			// Submission needs at least one touched goods, and every entry checked in the loop
			// below must have text.
			if (goodsInfoMap.size() == 0) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.pj_add_comment_hint);
				return;
			}
			StringBuilder buffer = new StringBuilder();
			// 要遍历的map
			int count = goodsInfoMap.size();
			Iterator<Map.Entry<String, GoodsCommentAddCommentModel>> iter = goodsInfoMap.entrySet().iterator();
			Map<String, String> imgInfo = new HashMap<>();
			int position = 0;
			while (iter.hasNext()) {
				Map.Entry<String, GoodsCommentAddCommentModel> entry = iter.next();
				String key = entry.getKey();
				GoodsCommentAddCommentModel valueModel = entry.getValue();
				if (TextUtils.isEmpty(valueModel.getContent())) {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.pj_add_comment_hint);
					return;
				}
				// Each record is goodsId&score&content; records are joined with "$", with none
				// after the last. For example, two entries give "a&5.0&x$b&4.0&y".
				buffer.append(key).append("&").append(valueModel.getScore()).append("&")
						.append(valueModel.getContent().replace("&", "").replace("$", ""));
				if (position < count - 1) {
					buffer.append("$");
				}
				for (int i = 0; i < valueModel.getImgList().size(); i++) {
					if (!"add".equals(valueModel.getImgList().get(i))) {
						// Image keys combine the goods id and the list index, so keys stay unique
						// across goods.
						String key1 = key + "_" + i;
						String s = valueModel.getImgList().get(i);
						// The cache file name uses the current milliseconds. Each image is
						// compressed with limits 1000 and 1000 and quality 80; if compression
						// fails, the original path is sent instead.
						String file = ConstantParam.IMAGE_SAVE_CACHE + System.currentTimeMillis() + ".jpg";
						boolean b = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).compressImageFile(s, 1000,
								1000, file, 80);
						if (b) {
							imgInfo.put(key1, file);
						} else {
							imgInfo.put(key1, s);
						}
					}
				}
				position++;
			}
			addComment(imgInfo, buffer.toString());
			break;
		}
	}

	/**
	 * 处理handler消息
	 */
	@Override
	public void processHandlerMsg(Message msg) {
		// Every reply ends the pending state and closes the progress dialog before its type is
		// checked.
		loading = false;
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case MSG_WHAT_COMMENT:
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			// On success the caller receives RESULT_OK and this page closes.
			setResult(RESULT_OK);
			finish();
			break;
		case 100:
			// An arg1 of -1 shows the generic network error; any other arg1 shows the server
			// message.
			if (msg.arg1 != -1) {
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			}
			break;
		}
	}

	@Override
	public void onPageLoad() {
	}
}
