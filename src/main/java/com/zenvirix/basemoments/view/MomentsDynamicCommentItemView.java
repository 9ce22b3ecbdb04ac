/*
 * Builds one comment row: a single TextView showing the commenter's name, an optional reply target
 * and the comment text, each part a tappable span. Taps and long presses never change data here;
 * they either open an operation dialog or send ids and positions to the shared listener. That
 * listener, the post position and the comment index all come from init, which must run before any
 * tap. The dialog and the content-span tap read mModel, so the model passed to init must have a
 * non-null commenter id.
 */
package com.zenvirix.basemoments.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogOperListener;
import com.zenvirix.basemoments.MomentsConfig;
import com.zenvirix.basemoments.R;
import com.zenvirix.basemoments.model.MomentsCommentInfoModel;
import com.zenvirix.basemoments.utils.DialogUtils;
import com.zenvirix.basemoments.utils.LinkMovementClickMethod;
import com.zenvirix.baseutils.emoticon.EmoticonUtils;

/**
 * <p>Title: MomentsDynamicCommentItemView</p>
 * <p>Desription: 动态评论项</p>
 */
public class MomentsDynamicCommentItemView extends LinearLayout {

	// 评论的实体
	private MomentsCommentInfoModel mModel;
	/**
	 * Position of the post in its list, passed through so the listener can find which post a reply
	 * or delete belongs to.
	 */
	private int mPosition;
	private MomentsDynamicCommentView.IMomentsDynamicCommentViewListener mListener;
	/**
	 * Index of this comment inside the post's comment list, sent alongside mPosition in every
	 * bundle.
	 */
	private int mIndex;

	public MomentsDynamicCommentItemView(Context context) {
		super(context);
	}

	public MomentsDynamicCommentItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(MomentsCommentInfoModel model, int position, int index, MomentsDynamicCommentView.IMomentsDynamicCommentViewListener listener) {
		this.mPosition = position;
		this.mIndex = index;
		this.mModel = model;
		this.mListener = listener;
		setGravity(Gravity.CENTER_VERTICAL);

		TextView itemView = new TextView(getContext());
		// One 2dp value sets the line spacing, and double that value (4dp) sets the top and bottom
		// padding.
		int textViewPadding = HHDensityUtils.dip2px(getContext(), 2);
		itemView.setLineSpacing(textViewPadding, 1);
		itemView.setPadding(0, textViewPadding * 2, 0, textViewPadding * 2);

		// 昵称+评论内容
		SpannableStringBuilder nickSpan = new SpannableStringBuilder();
		// 昵称或被评论人
		ForegroundColorSpan nickNameColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.moments_main_color));
		// 评论内容
		ForegroundColorSpan contentColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.text_black));

		// 评论人
		String nickName = model.getCommentUserName();
		SpannableString firstNick = new SpannableString(nickName);
		// 设置颜色
		firstNick.setSpan(nickNameColorSpan, 0, nickName.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 设置点击事件
		firstNick.setSpan(new CommentNameClickableSpan(model.getCommentUserId(), 0), 0, nickName.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		nickSpan.append(firstNick);
		// 被评论人
		String puserName = model.getCommentPidUserName();
		// With no reply target the text reads "name:content"; with one it reads "name" + reply
		// string + "target:content", and each name gets its own click span carrying that user's
		// id.
		if (!TextUtils.isEmpty(puserName)) {
			// 回复
			String reply = getResources().getString(R.string.reply);
			nickSpan.append(reply);
			SpannableString puserNick = new SpannableString(puserName);
			// 设置颜色
			puserNick.setSpan(nickNameColorSpan, 0, puserName.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 设置点击事件
			puserNick.setSpan(new CommentNameClickableSpan(model.getCommentPidUserId(), 0), 0, puserName.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			nickSpan.append(puserNick);
		}
		// The colon is appended with no span, so tapping it hits no click handler.
		nickSpan.append(":");
		// 评论内容
		String coment = model.getCommentContent();
		SpannableString comentSpan = new SpannableString(coment);
		comentSpan.setSpan(contentColorSpan, 0, coment.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 设置点击事件
		comentSpan.setSpan(new CommentNameClickableSpan(model, 1), 0, coment.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		nickSpan.append(comentSpan);
		// 设置带有表情的文本
		EmoticonUtils.replaceEmotion(itemView, nickSpan, true);

		itemView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
		itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		// ClickableSpan taps are only delivered when the TextView has a movement method that
		// handles links.
		itemView.setMovementMethod(LinkMovementClickMethod.getInstance());

		// 长按事件
		itemView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press; with no listener it returns false and
				// the press is left unhandled.
				if (mListener != null) {
					showOperDialog();
					return true;
				}
				return false;
			}
		});
		itemView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 显示对话框
	 */
	private void showOperDialog() {
		String userId = MomentsConfig.getInstance().userId;
		int arrayId = R.array.momtents_comment_oper3;
		// The dialog items come from one of two array resources, chosen by whether the current
		// user wrote this comment; the handler below only acts on positions 0 (copy) and 1 (delete
		// request).
		if (mModel.getCommentUserId().equals(userId)) {
			arrayId = R.array.momtents_comment_oper1;
		} else {
			arrayId = R.array.momtents_comment_oper3;
		}
		DialogUtils.showOperDialog(getContext(), arrayId, new HHDialogOperListener() {

			@Override
			public void onClick(Dialog dialog, int position) {
				dialog.dismiss();
				switch (position) {
					case 0:
						// 复制
						HHSystemUtils.copyToClipboard(getContext(), mModel.getCommentContent());
						HHTipUtils.getInstance().showToast(getContext(), R.string.copy_yes);
						break;
					case 1:
						if (mListener != null) {
							// 删除
							Bundle bundle = new Bundle();
							// The receiver reads these keys, so "commentId", "position" and
							// "index" must stay in step with the listener implementation.
							bundle.putString("commentId", mModel.getCommentId());
							bundle.putInt("position", mPosition);
							bundle.putInt("index", mIndex);
							mListener.onCommentDeleteListener(bundle);
						}
						break;
				}
			}
		});
	}

	/**
	 * Type 0 marks a name span that opens a user profile through the listener; type 1 marks the
	 * content span.
	 */
	private class CommentNameClickableSpan extends ClickableSpan implements View.OnClickListener {

		private String user_id;
		private MomentsCommentInfoModel model;
		/**
		 * 0代表评论人
		 * 1代表评论内容
		 */
		private int type = 0;

		public CommentNameClickableSpan() {
		}

		public CommentNameClickableSpan(String user_id, int type) {
			this.user_id = user_id;
			this.type = type;
		}

		public CommentNameClickableSpan(MomentsCommentInfoModel model, int type) {
			this.model = model;
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			switch (type) {
				case 0:
					if (mListener != null) {
						// 此时点击的是昵称
						mListener.onUserInfoListener(user_id);
					}
					break;
				case 1:
					// 此时点击的是评论内容
					// 获取当前用户
					if (mListener != null) {
						String userId = MomentsConfig.getInstance().userId;
						// Tapping your own comment opens the same dialog as a long press; tapping
						// someone else's sends a reply request naming that commenter.
						if (mModel.getCommentUserId().equals(userId)) {
							showOperDialog();
						} else {
							Bundle bundle = new Bundle();
							// 回复别人的评论
							bundle.putString("pid", mModel.getCommentId());
							bundle.putInt("position", mPosition);
							bundle.putInt("index", mIndex);
							bundle.putString("puserName", mModel.getCommentUserName());
							mListener.onCommentReplyListener(bundle);
						}
					}
					break;
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
			// ClickableSpan's default draw state underlines text and uses the link colour, so both
			// are overridden to match the name and content colours.
			ds.setColor(type == 0 ? getResources().getColor(R.color.moments_main_color) : getResources().getColor(R.color.text_black));
		}
	}

}
