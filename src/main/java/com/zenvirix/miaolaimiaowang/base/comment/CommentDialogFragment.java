/*
 * Reuses the shared moments comment box for community comments. newInstance keeps one dialog for
 * the whole app. setSendClickListener wraps the caller's listener so that each send merges the
 * dialog's opening arguments with the typed input. dismiss closes this dialog and clears what was
 * typed. Sends reach the caller only through the listener installed by setSendClickListener.
 */
package com.zenvirix.miaolaimiaowang.base.comment;

import android.os.Bundle;

import com.zenvirix.basemoments.R;
import com.zenvirix.basemoments.view.MomentsCommentView;
import com.zenvirix.miaolaimiaowang.imp.OnSendClickListener;

import java.util.ArrayList;

/**
 * 社区的评论输入框：沿用动态模块的评论框（参数"hint"为输入提示）。
 * 发送时把打开时的参数连同输入的"content"和图片列表"list"交给OnSendClickListener。
 * 评论框不提供选图，"list"为空列表。
 */
public class CommentDialogFragment extends com.zenvirix.basemoments.fragment.CommentDialogFragment {
    /**
     * 同一时间只有一个评论框，成功后调用者用newInstance().dismiss()关闭它
     */
    private static CommentDialogFragment fragment;

    /**
     * The field is private and assigned only here, so after the first call every call returns the
     * same dialog; this is how callers reach the open one to dismiss it.
     */
    public static CommentDialogFragment newInstance() {
        if (fragment == null) {
            fragment = new CommentDialogFragment();
        }
        return fragment;
    }

    public void setSendClickListener(final OnSendClickListener sendClickListener) {
        setOnCommentDialogListener(new ICommentDialogListener() {
            @Override
            public void onSendComment(Bundle bundle) {
                // Starts from a copy of the opening arguments, then putAll lets the typed bundle
                // overwrite any matching key; "list" is written last, so it is always an empty
                // list whatever either bundle held.
                Bundle args = new Bundle(getArguments());
                args.putAll(bundle);
                args.putStringArrayList("list", new ArrayList<String>());
                sendClickListener.onSendClick(args);
            }
        });
    }

    /**
     * 父类只关闭动态模块自己的那个评论框，这里关闭本评论框，并像父类一样清空输入的内容
     */
    @Override
    public void dismiss() {
        // Does nothing unless the fragment is attached, so calling it on a dialog never shown or
        // already closed has no effect; the state-loss variant avoids the exception a plain
        // dismiss throws once the activity has saved its state.
        if (isAdded()) {
            ((MomentsCommentView) getView().findViewById(R.id.mcv_comment_dialog)).clearContent();
            dismissAllowingStateLoss();
        }
    }
}
