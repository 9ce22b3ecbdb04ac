/*
 * Shows a news gallery: a swipeable pager of images with a caption overlay pinned to its bottom,
 * plus collect and share buttons in the top bar. initView builds the layout and both top-bar
 * buttons, then initValues fills the pager and caption from the news model, and each page change
 * rewrites the counter, title and image description. Tapping collect sends a toggle request on a
 * worker thread, flips the shared model's collect flag on success and posts a message so
 * processHandlerMsg redraws the icon on the UI thread. Share opens BaseShareActivity with the
 * model's share title, content and link.
 */
package com.zenvirix.miaolaimiaowang.ui.news;

import android.content.Intent;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.view.HHSelectCircleView;
import com.albetia.utils.view.scaleimage.ScaleViewPager;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.news.NewsDetailImgAdapter;
import com.zenvirix.miaolaimiaowang.base.BaseShareActivity;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.MainDataManager;
import com.zenvirix.miaolaimiaowang.model.main.news.NewsDetailModel;
import com.zenvirix.miaolaimiaowang.model.main.news.NewsImageModel;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

public class NewsImgInfoActivity extends BaseNewsInfoActivity implements ViewPager.OnPageChangeListener {

	private ScaleViewPager viewPager;
	private HHSelectCircleView circleView;
	private FrameLayout frameLayout;
	private TextView titleTextView, dscTextView;
	private NewsDetailModel model;
	private ImageView collectImageView;
	private static final int MSG_WHAT_COLLECT_SUCCESS = 0;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_news_image, null);
		viewPager = getViewByID(view, R.id.svp_vp_image_news);
		circleView = getViewByID(view, R.id.scv_image_news);
		frameLayout = getViewByID(view, R.id.fl_image_news_viewpager);
		// Must run here: initValues sets the collect icon on collectImageView, which exists only
		// after initCollectView has created it.
		initCollectView();
		return view;
	}

	@Override
	public void initValues() {
		super.initValues();
		setPageTitle(R.string.news_detail);
		// The dot indicator is hidden; the "n/N" counter in the caption shows the position
		// instead.
		circleView.setVisibility(View.GONE);
		model = getModel();
		// A collect flag of "1" means already collected; any other value, null included, shows the
		// empty icon.
		collectImageView.setImageResource("1".equals(model.getIsCollect()) ? R.drawable.have_collect : R.drawable.no_collect);
		NewsDetailImgAdapter adapter = new NewsDetailImgAdapter(model.getNewsGalleryList(), getPageContext());
		viewPager.setAdapter(adapter);

		View headView = View.inflate(getPageContext(), R.layout.view_news_img_msg, null);
		titleTextView = HHViewHelper.getViewByID(headView, R.id.tv_img_news_title);
		dscTextView = HHViewHelper.getViewByID(headView, R.id.tv_img_news_msg);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM;
		frameLayout.addView(headView, params);
		// The counter starts at the first image, e.g. "1/5" for five images; with an empty gallery
		// list the get(0) below throws IndexOutOfBoundsException.
		String title1 = "1/" + model.getNewsGalleryList().size();
		SpannableString spannableString = new SpannableString(title1);
		AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(HHDensityUtils.sp2px(getPageContext(), 16));
		// The size span covers only the leading "1", characters 0 to 1 of the counter.
		spannableString.setSpan(absoluteSizeSpan, 0, "1".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		StringBuilder str = new StringBuilder();
		str.append(spannableString).append(model.getNewsTitle());

		titleTextView.setText(str);

		dscTextView.setText(model.getNewsGalleryList().get(0).getImgDesc());

		HHDefaultTopViewManager ht = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		ht.setTopLineHeight(0);

	}

	/** 加载头布局 */
	private void initCollectView() {
		// Both buttons use this activity as click listener, and onClick tells them apart by the
		// ids set here.
		HHDefaultTopViewManager hh = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		ImageView shartTextView = new ImageView(this);
		shartTextView.setImageResource(R.drawable.share_black);
		shartTextView.setId(R.id.tv_post_share);
		shartTextView.setOnClickListener(this);

		int padding = HHDensityUtils.dip2px(getPageContext(), 10);

		collectImageView = new ImageView(this);
		collectImageView.setId(R.id.tv_post_collect);
		collectImageView.setOnClickListener(this);
		// Placeholder icon until initValues reads the model's collect flag.
		collectImageView.setImageResource(R.drawable.no_collect);

		shartTextView.setPadding(padding, padding, padding, padding);
		// Share gets 10dp on every side; collect gets 15dp (10 x 1.5) on the right, spacing it
		// from share, which is added after it.
		collectImageView.setPadding(padding, padding, (int) (padding * 1.5), padding);

		hh.getMoreLayout().addView(collectImageView);
		hh.getMoreLayout().addView(shartTextView);
	}

	/** 收藏 */
	private void collectNews() {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		// The request runs off the UI thread; its outcome reaches the views only through the
		// handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Type "1" asks to collect; when the news is already collected ("1") type "2" is
				// sent to undo it.
				String collectType = "1";
				if (model.getIsCollect().equals("1")) {
					collectType = "2";
				}
				String doCollectJson = MainDataManager.newsCollect(model.getNewsId(),
						UserInfoUtils.getUserID(getPageContext()), collectType);
				int code = JsonParse.getResponceCode(doCollectJson);
				String msg = HandlerUtils.getHandlerMsg(doCollectJson);
				// 100 is the success code; the local flag is toggled only then, so the icon
				// follows what the server accepted.
				if (100 == code) {
					if (model.getIsCollect().equals("1")) {
						model.setIsCollect("0");
					} else {
						model.setIsCollect("1");
					}
					// processHandlerMsg reads the already toggled flag to choose the icon.
					HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_COLLECT_SUCCESS, code, msg);
				} else {
					// Failures go to the base handler with the response code and message.
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}

			}

		}).start();
	}

	@Override
	public void initListeners() {
		super.initListeners();
		viewPager.addOnPageChangeListener(this);
	}

	@Override
	protected void shareSu() {

	}

	@Override
	protected void collectSu(boolean isCollect) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int index) {
		// ViewPager indices are 0-based and the counter is 1-based, e.g. index 2 of 5 images gives
		// "3/5".
		int position = index + 1;
		String count = position + "/" + getModel().getNewsGalleryList().size();
		SpannableString spannable = new SpannableString(count);
		AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(HHDensityUtils.sp2px(getPageContext(), 16));
		// The span length follows the digit count, so in "12/15" it covers characters 0 to 2.
		spannable.setSpan(absoluteSizeSpan, 0, (position + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		StringBuilder str = new StringBuilder();
		// A blank-space string resource separates the counter from the news title.
		str.append(spannable).append(new SpannableString(getResources().getString(R.string.blank_space)))
				.append(getModel().getNewsTitle());
		titleTextView.setText(str);
		dscTextView.setText(getModel().getNewsGalleryList().get(index).getImgDesc());
	}

	@Override
	public void onClick(View v) {
		// Base click handling runs before the two top-bar ids are checked.
		super.onClick(v);
		switch (v.getId()) {

		case R.id.tv_post_share:
			HHShareModel sModel = new HHShareModel();
			sModel.setTitle(model.getShareTitle());
			sModel.setDescription(model.getShareContent());
			String shareUrl = model.getShareUrl();
			sModel.setLinkUrl(shareUrl);
			Intent intent = new Intent(getPageContext(), BaseShareActivity.class);
			intent.putExtra("model", sModel);
			startActivity(intent);

			break;

		case R.id.tv_post_collect:
			collectNews();
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		switch (msg.what) {
		case MSG_WHAT_COLLECT_SUCCESS:
			// collectNews toggled the flag before posting this message, so the icon shown is the
			// new state.
			if (model.getIsCollect().equals("1")) {
				collectImageView.setImageResource(R.drawable.have_collect);
			} else {
				collectImageView.setImageResource(R.drawable.no_collect);
			}
			break;

		}
	}

	@Override
	public void finish() {
		// -1 is Activity.RESULT_OK, reported on every exit, including the back key, which calls
		// finish.
		setResult(-1);
		super.finish();
	}

}
