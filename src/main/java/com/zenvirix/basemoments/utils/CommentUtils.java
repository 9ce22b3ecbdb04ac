/*
 * Opens the moments comment dialog through static helpers: the short form passes an empty hint,
 * and the long form puts the hint into a Bundle under "hint" and shows a new
 * CommentDialogFragment, tagged "moments", on the given manager.
 */
package com.zenvirix.basemoments.utils;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.zenvirix.basemoments.fragment.CommentDialogFragment;

public class CommentUtils {
    /**
     * 显示朋友圈评论框
     *
     * @param supportFM 依赖activity的supportFragmentManager
     * @param listener 发送点击回调
     */
    public static void showMomentsCommentDialogFragment(FragmentManager supportFM,
                                                        CommentDialogFragment.ICommentDialogListener listener){
        // An empty string is passed rather than null, so the Bundle always holds a string under
        // "hint".
        showMomentsCommentDialogFragment(supportFM,"",listener);
    }
    public static void showMomentsCommentDialogFragment(FragmentManager supportFM,String hintText,
                                                        CommentDialogFragment.ICommentDialogListener listener){
        Bundle bundle = new Bundle();
        bundle.putString("hint",hintText);
        CommentDialogFragment.newInstance().setArgument(bundle).
                setOnCommentDialogListener(listener).show(supportFM, "moments");
    }

    /**
     * 关闭评论框
     */
    public static void closeMomentsCommentDialogFragment(){
        CommentDialogFragment.newInstance().dismiss();
    }
}
