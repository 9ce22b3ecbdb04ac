/*
 * Turns the comment models of one dynamic into comment item views for the detail page. Every row
 * gets the same listener and its own row index, so events from any row reach one handler and
 * identify the comment by index.
 */
package com.zenvirix.basemoments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.basemoments.model.MomentsCommentInfoModel;
import com.zenvirix.basemoments.view.MomentsDynamicCommentItemView;
import com.zenvirix.basemoments.view.MomentsDynamicCommentView;

import java.util.List;

/**
 * 动态详情页的评论列表：每行是一条评论（评论人[回复 被回复人]:内容），
 * 点击名字、回复、长按删除都交给监听；位置-1表示详情页，index为评论在列表中的位置。
 */
public class MomentsDynamicDetailsCommentListAdapter extends HHBaseAdapter<MomentsCommentInfoModel> {
    private final MomentsDynamicCommentView.IMomentsDynamicCommentViewListener mListener;

    public MomentsDynamicDetailsCommentListAdapter(Context context, List<MomentsCommentInfoModel> list,
                                                   MomentsDynamicCommentView.IMomentsDynamicCommentViewListener listener) {
        super(context, list);
        mListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 评论项在init时才生成文字，每次都新建一项，避免复用时叠加
        MomentsDynamicCommentItemView itemView = new MomentsDynamicCommentItemView(getContext());
        // The row index is the adapter position, so it matches the comment only while the list is
        // unchanged.
        itemView.init(getList().get(position), -1, position, mListener);
        return itemView;
    }
}
