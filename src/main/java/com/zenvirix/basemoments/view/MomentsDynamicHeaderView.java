/*
 * Builds the header shown above a moments list: a cover image sized to the screen width, the
 * user's avatar, and a banner for unread updates. The constructors inflate the layout, then look
 * up the child views and size the cover. setData loads the images, installs click handlers that
 * forward to the listener, and shows or hides the unread banner. updateMomentsAlbumBg later swaps
 * only the cover. Clicks reach the listener stored by the latest setData call, and nothing is
 * forwarded until setData has run.
 */
package com.zenvirix.basemoments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHScreenUtils;
import com.zenvirix.basemoments.R;
import com.zenvirix.basemoments.model.BaseGalleryInfoModel;
import com.zenvirix.basemoments.model.MomentsUnreadInfoModel;
import com.zenvirix.basemoments.model.MomentsUserInfoModel;
import com.zenvirix.baseutils.glide.GlideImageUtils;

/**
 * 动态列表头部View
 * <p>
 *
 */
public class MomentsDynamicHeaderView extends LinearLayout {
	/* 封面布局 */
	private FrameLayout topLayout;
	/* 封面 */
	private ImageView bgImageView;
	/* 用户头像 */
	private ImageView headImageView;
	/* 消息列表 */
	private LinearLayout unreadLayout;
	/* 最近更新用户头像 */
	private ImageView unreadHeadImageView;
	/* 最近更新数量 */
	private TextView unreadCountTextView;
	/**
	 * Read at click time rather than captured, so each handler calls whichever listener the most
	 * recent setData stored; when it is null, clicks are ignored.
	 */
	private IMomentsDynamicHeaderViewListener mListener;

	public MomentsDynamicHeaderView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.moments_header_dynamic_list, this);
		// Must follow the inflate, since initView looks up children of the inflated layout and
		// initValue then sizes one of them.
		init();
	}

	public MomentsDynamicHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.moments_header_dynamic_list, this);
		init();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		topLayout = findViewById(R.id.fl_moments_dynamic_top);
		bgImageView = findViewById(R.id.iv_moments_dynamic_album);
		headImageView = findViewById(R.id.iv_moments_dynamic_user_head);
		unreadLayout = findViewById(R.id.ll_moments_dynamic_unread);
		unreadHeadImageView = findViewById(R.id.iv_moments_dynamic_unread_head);
		unreadCountTextView = findViewById(R.id.tv_moments_dynamic_unread_count);
	}

	/**
	 * 初始化值
	 */
	private void initValue() {
		int widthPixels = HHScreenUtils.getScreenWidth(getContext());
		// The cover is full width with a 3:5 height, and the division happens first: a width of
		// 1080 gives 1080 / 5 * 3 = 648 px, and a width of 1083 also gives 648.
		LinearLayout.LayoutParams albumParams = new LinearLayout.LayoutParams(widthPixels, widthPixels / 5 * 3);
		bgImageView.setLayoutParams(albumParams);
		bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	/**
	 * 初始化
	 */
	private void init() {
		initView();
		initValue();
	}

	/**
	 * 设置数据
	 * @param userInfo
	 * @param info
	 * @param listener
	 */
	public void setData(MomentsUserInfoModel userInfo, MomentsUnreadInfoModel info, IMomentsDynamicHeaderViewListener listener) {
		mListener = listener;
		// With no user info, the cover and avatar keep whatever they already show, but the click
		// handlers below are still installed.
		if (userInfo != null) {
			GlideImageUtils.getInstance().loadImage(getContext(), R.drawable.moments_album_bg_default, userInfo.getCoverBigImg(), bgImageView);
			GlideImageUtils.getInstance().loadImage(getContext(), R.drawable.moments_default_head, userInfo.getUserHead(), headImageView);
		}
		bgImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onUpdateMomentsAblumBg();
				}
			}
		});
		headImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onUserHeadClick();
				}
			}
		});
		// The banner shows whenever info exists and its count string is not exactly "0"; a count
		// of "3" shows it with the text "3" followed by the moments_unread_count string.
		if (info!= null && !"0".equals(info.getUnreadCount())) {
			unreadLayout.setVisibility(VISIBLE);
			unreadLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Hides the banner before notifying, so it stays hidden until a later setData
					// call reports a count other than "0".
					unreadLayout.setVisibility(GONE);
					if (mListener != null) {
						mListener.onUnreadMsgClick();
					}
				}
			});
			GlideImageUtils.getInstance().loadCircleImage(getContext(), R.drawable.moments_default_head_circle, info.getUnreadUserHead(), unreadHeadImageView);
			unreadCountTextView.setText(info.getUnreadCount() + getContext().getString(R.string.moments_unread_count));
		} else {
			unreadLayout.setVisibility(GONE);
		}
	}
	/**
	 * 更新朋友圈背景
	 * @param info
	 */
	public void updateMomentsAlbumBg(BaseGalleryInfoModel info) {
		// info is dereferenced directly, so it must not be null; the avatar and unread banner are
		// left as they are.
		GlideImageUtils.getInstance().loadImage(getContext(), R.drawable.moments_album_bg_default, info.getBigImage(), bgImageView);
	}

	/**
	 * 监听类
	 */
	public interface IMomentsDynamicHeaderViewListener {
		void onUpdateMomentsAblumBg();
		void onUserHeadClick();
		void onUnreadMsgClick();
	}
}
