/*
 * Lays out the text portion of a post, with an expand/collapse toggle and an extension slot where
 * subclasses add images or other content through addExtendView. The expansion state is stored on
 * the model, so a view rebuilt for the same post skips re-measuring: UNKNOW triggers a one-time
 * line count that settles on COLLAPSIBLE or NONE, and the toggle then flips between COLLAPSIBLE
 * and EXPANDED. The constructor inflates and finds views first, since setData uses those fields
 * and the model.
 */
package com.zenvirix.basemoments.view;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.basemoments.MomentsConfig;
import com.zenvirix.basemoments.R;
import com.zenvirix.basemoments.model.MomentsDynamicInfoModel;

/**
 * <p>Title: MomentsDynamicContentBaseView</p>
 * <p>Desription: 动态内容的父布局文件 </p>
 */
public abstract class MomentsDynamicContentBaseView extends LinearLayout {
	// 最大行数
	private final int MAX_LINE = 6;
	/**
	 * Protected so subclasses can read post data, such as the gallery list, after the base
	 * constructor has run.
	 */
	protected MomentsDynamicInfoModel model;
	// 这是内容
	private TextView contentTextView;
	// 用于展开和关闭
	private TextView switchTextView;
	// 用来显示附加内容的（图片、视频、分享）
	private LinearLayout extendLayout;

	public MomentsDynamicContentBaseView(Context context, MomentsDynamicInfoModel model) {
		super(context);
		// The views must exist and the model must be set before setData, which reads both.
		initView();
		this.model = model;
		setData();
		switchTextView.setOnClickListener(new OnSingleClickListener());
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.moments_item_dynamic_content, this);
		contentTextView = (TextView) findViewById(R.id.tv_moments_dynamic_content);
		switchTextView = (TextView) findViewById(R.id.tv_moments_dynamic_switch);
		extendLayout = (LinearLayout) findViewById(R.id.ll_moments_dynamic_content_extend);
	}

	/**
	 * 设置数据
	 */
	private void setData() {
		// 设置内容
		setContentValue();
		switch (model.getTextExtendStatus()) {
			case UNKNOW:
				// 绘制前根据实际行数确定状态，只执行一次
				contentTextView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						contentTextView.getViewTreeObserver().removeOnPreDrawListener(this);
						int lineCount = contentTextView.getLineCount();
						setContentLine(lineCount);
						return true;
					}
				});
				break;
			case NONE:
				contentTextView.setMaxLines(Integer.MAX_VALUE);
				switchTextView.setVisibility(View.GONE);
				break;
			case COLLAPSIBLE:
				contentTextView.setMaxLines(MAX_LINE);
				switchTextView.setVisibility(View.VISIBLE);
				switchTextView.setText(R.string.moments_text_open);
				break;
			case EXPANDED:
				contentTextView.setMaxLines(Integer.MAX_VALUE);
				switchTextView.setVisibility(View.VISIBLE);
				switchTextView.setText(R.string.moments_text_close);
				break;
			// LIMIT is shown like NONE: full text, no toggle.
			case LIMIT:
				contentTextView.setMaxLines(Integer.MAX_VALUE);
				switchTextView.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * 给contentTv赋值
	 */
	private void setContentValue() {
		// Every build starts at MAX_LINE; the state switch in setData then widens or keeps that
		// limit.
		contentTextView.setMaxLines(MAX_LINE);
		String content = model.getContent();
		if (TextUtils.isEmpty(content)) {
			contentTextView.setVisibility(GONE);
		} else {
			SpannableStringBuilder spannableString = new SpannableStringBuilder();
			if (model.isShare()) {
				SpannableStringBuilder shareUser = new SpannableStringBuilder(model.getAuthorUserName() + ":");
				// The click span covers only the author name; the trailing colon is plain text.
				// For "Ann" the span runs 0 to 3 and the colon sits at index 3.
				shareUser.setSpan(new MyClickableSpan(), 0, model.getAuthorUserName().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				spannableString.append(shareUser);
			}
			spannableString.append(content);
			contentTextView.setText(spannableString);
			contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	/**
	 * 根据内容行数确定展开状态
	 *
	 * @param line 行数
	 */
	private void setContentLine(int line) {
		// For example, 9 measured lines exceed 6, giving COLLAPSIBLE with the "open" label; 4
		// lines give NONE and a four-line limit with no toggle.
		if (line > MAX_LINE) {
			model.setTextExtendStatus(TextExtendStatus.COLLAPSIBLE);
			contentTextView.setMaxLines(MAX_LINE);
			switchTextView.setVisibility(View.VISIBLE);
			switchTextView.setText(R.string.moments_text_open);
		} else {
			model.setTextExtendStatus(TextExtendStatus.NONE);
			contentTextView.setMaxLines(line);
			switchTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * 给扩展布局添加一个view
	 *
	 * @param view 扩展布局要显示的布局
	 */
	protected void addExtendView(View view) {
		extendLayout.addView(view);
	}

	/**
	 * 分享设置跳转到个人页面的标签
	 */
	private class MyClickableSpan extends ClickableSpan {

		@Override
		public void onClick(View widget) {
			// Opens the profile screen class set in MomentsConfig, passing the author id under
			// "certification_user_id".
			Intent intent = new Intent(getContext(), MomentsConfig.getInstance().userInfoClazz);
			intent.putExtra("certification_user_id", model.getAuthorUserId());
			getContext().startActivity(intent);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
			ds.setColor(ContextCompat.getColor(getContext(), R.color.moments_main_color));
		}

	}

	/**
	 * 展开和收起的点击事件
	 */
	private class OnSingleClickListener implements OnClickListener {

		private boolean isExpand = false;

		@Override
		public void onClick(View v) {
			// Taps in any state other than COLLAPSIBLE or EXPANDED change nothing.
			switch (model.getTextExtendStatus()) {
				case COLLAPSIBLE:
					// 待展开
					model.setTextExtendStatus(TextExtendStatus.EXPANDED);
					contentTextView.setMaxLines(Integer.MAX_VALUE);
					switchTextView.setText(R.string.moments_text_close);
					break;
				case EXPANDED:
					// 待收回
					model.setTextExtendStatus(TextExtendStatus.COLLAPSIBLE);
					contentTextView.setMaxLines(MAX_LINE);
					switchTextView.setText(R.string.moments_text_open);
					break;
			}

		}

	}

	/**
	 * setData handles UNKNOW, NONE, COLLAPSIBLE, EXPANDED and LIMIT; this class itself writes back
	 * only COLLAPSIBLE, EXPANDED and NONE.
	 */
	public enum TextExtendStatus {
		/**
		 * Unknow 级别：表示是第一次初始化，需要在解下来的addOnPreDrawListener中确定状态
		 */
		UNKNOW,
		/**
		 * Collapsible 级别：表示可折叠，collapsible和expanded二者确定一个
		 */
		COLLAPSIBLE,
		/**
		 * Expanded 级别：表示展开，collapsible和expanded二者确定一个
		 */
		EXPANDED,
		/**
		 * None 级别：表示不需要展开，以及收缩
		 */
		NONE,
		/**
		 * 展开，不限制行数
		 */
		OVERFLOW,
		/**
		 * 两次对比后的展开，限制行数。可折叠到展开转变级别/或者展开到折叠的转变
		 */
		LIMIT;
	}
}
