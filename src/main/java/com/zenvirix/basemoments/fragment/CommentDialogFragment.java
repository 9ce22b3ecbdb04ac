/*
 * Shows one shared bottom comment dialog: newInstance hands every caller the same instance, which
 * callers set up through the chained setArgument and setOnCommentDialogListener before calling
 * show. onCreateView inflates the layout, reads the hint from the arguments and wires two
 * handlers. Tapping bgView hides the keyboard and dismisses. Sending non-empty text passes it to
 * the listener in a Bundle. dismiss clears the typed text, so the reused instance opens empty next
 * time.
 */
package com.zenvirix.basemoments.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.zenvirix.basemoments.R;
import com.zenvirix.basemoments.view.MomentsCommentView;

public class CommentDialogFragment extends DialogFragment {
    /**
     * One instance shared by all callers, so a listener or arguments set by one caller stay in
     * place for the next until replaced.
     */
    private static CommentDialogFragment fragment;
    private View bgView;
    private MomentsCommentView commentView;
    private ICommentDialogListener commentDialogListener;

    /**
     * Only the first call constructs the dialog; the lock stops two threads racing past the outer
     * null check from creating two.
     */
    public static CommentDialogFragment newInstance() {
        if (fragment == null) {
            synchronized (CommentDialogFragment.class) {
                if (fragment == null) {
                    fragment = new CommentDialogFragment();
                }
            }
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is built, which happens after onCreate, so it is set
        // here.
        setStyle(STYLE_NORMAL, R.style.dialog_fragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //去除Title
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 把键盘对话框一起上推
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // With a transparent window background, only the inflated layout's own views are drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = View.inflate(getActivity(), R.layout.moments_comment_dialog_view, null);
        bgView = HHViewHelper.getViewByID(view, R.id.view_comment_bottom_top);
        commentView = HHViewHelper.getViewByID(view, R.id.mcv_comment_dialog);
        // Both helpers use bgView and commentView, so they must run after the two lookups above.
        initValue();
        initListener();
        return view;
    }

    private void initValue() {
        // The hint comes from the "hint" key of the arguments given through setArgument, so
        // arguments must be set before the view is created.
        setContentHint(getArguments().getString("hint"));
    }

    private void initListener() {
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before dismissing so it does not stay open after the
                // dialog is gone.
                HHSystemUtils.hideSystemKeyBoard(getContext(), commentView.getContentEditView());
                dismiss();
            }
        });
        commentView.setMomentsCommentViewListener(new MomentsCommentView.IMomentsCommentViewListener() {
            @Override
            public void onSendClickListener(String content) {
                // Null or empty text only shows a toast. Non-empty text goes to the listener under
                // the "content" key. The dialog stays open either way, so the listener decides
                // when to dismiss.
                if (TextUtils.isEmpty(content)) {
                    HHTipUtils.getInstance().showToast(getContext(), R.string.empty_content);
                } else {
                    if (commentDialogListener != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("content", content);
                        commentDialogListener.onSendComment(bundle);
                    }
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // Clearing the text matters because the same instance is shown again; without it, the old
        // draft would reappear.
        if (commentView != null) {
            commentView.clearContent();
        }
        if (fragment != null) {
            super.dismiss();
        }
    }

    public CommentDialogFragment setArgument(Bundle bundle) {
        // Arguments go to the shared instance, which is this whenever the dialog came from
        // newInstance.
        if (fragment != null) {
            fragment.setArguments(bundle);
        }
        return this;
    }

    public CommentDialogFragment setOnCommentDialogListener(ICommentDialogListener listener) {
        // Replaces any earlier listener; null is allowed because the send handler checks for it.
        this.commentDialogListener = listener;
        return this;
    }

    private void setContentHint(String content) {
        if (commentView != null) {
            commentView.setContentHint(content);
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Builds its own transaction and hands it to show(transaction, tag), which adds the dialog
        // and commits. The shared dialog that is added already stays as it is.
        if (isAdded()) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        show(transaction, tag);
    }

    public interface ICommentDialogListener {
        void onSendComment(Bundle bundle);
    }
}
