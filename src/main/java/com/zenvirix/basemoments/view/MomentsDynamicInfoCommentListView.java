/*
 * Wraps a list of comments. The constructors inflate the layout and find the list view, and init
 * later hands the comment models and a comment listener to a new
 * MomentsDynamicDetailsCommentListAdapter, which fills the list. Until init is called, the list
 * has no adapter and shows nothing.
 */
package com.zenvirix.basemoments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.view.HHAtMostListView;
import com.zenvirix.basemoments.R;
import com.zenvirix.basemoments.adapter.MomentsDynamicDetailsCommentListAdapter;
import com.zenvirix.basemoments.model.MomentsCommentInfoModel;

import java.util.List;

/**
 * 评论列表View
 * <p>
 *
 */
public class MomentsDynamicInfoCommentListView extends LinearLayout {
	/* 评论列表 */
	private HHAtMostListView mListView;
	/* 评论列表集合 */
	private List<MomentsCommentInfoModel> mList;
	/* 评论列表适配器 */
	private MomentsDynamicDetailsCommentListAdapter mAdapter;
	/* 评论监听对象 */
	private MomentsDynamicCommentView.IMomentsDynamicCommentViewListener mListener;

	public MomentsDynamicInfoCommentListView(Context context) {
		super(context);
		initView();
	}

	public MomentsDynamicInfoCommentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.moments_view_dynamic_details_comment, this);
		mListView = (HHAtMostListView) findViewById(R.id.lv_moments_dynamic_details_comment);
	}

	/**
	 * 初始化
	 *
	 * @param list
	 * @param listener
	 */
	public void init(List<MomentsCommentInfoModel> list, MomentsDynamicCommentView.IMomentsDynamicCommentViewListener listener) {
		mList = list;
		mListener = listener;
		// Each init call builds a new adapter and replaces the previous one, so calling init again
		// with fresh data rebinds the list.
		mAdapter = new MomentsDynamicDetailsCommentListAdapter(getContext(), mList, mListener);
		mListView.setAdapter(mAdapter);
	}
}
