/*
 * Builds the default title bar by inflating one layout, looking up its back, title, more and line
 * views once, and styling them from the shared HHUiTopManager.mTopViewInfo. The style is read only
 * in this constructor, so later edits to that shared object affect bars built afterwards, not
 * existing ones. The getters hand out the inner views for callers to customise. The back button
 * finishes the Activity until setOnBackClickListener replaces that action.
 */
package com.albetia.hhbaseutils.manager;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.model.HHTopViewInfo;

/**
 * 默认的标题栏：左边返回，中间标题，右边“更多”区域，下方一条分割线。
 * 样式取自HHUiTopManager.mTopViewInfo，返回默认关闭页面。
 */
public class HHDefaultTopViewManager implements HHTopViewManagerImp {
    private final Activity mActivity;
    private final LinearLayout mTopView;
    private final RelativeLayout mRelativeLayout;
    private final TextView mBackTextView;
    private final TextView mTitleTextView;
    private final LinearLayout mMoreLayout;
    private final TextView mMoreTextView;
    private final View mLineView;

    public HHDefaultTopViewManager(Activity activity) {
        mActivity = activity;
        mTopView = (LinearLayout) View.inflate(activity, R.layout.hh_include_top, null);
        mRelativeLayout = HHViewHelper.getViewByID(mTopView, R.id.hh_rl_top);
        mBackTextView = HHViewHelper.getViewByID(mTopView, R.id.hh_tv_top_back);
        mTitleTextView = HHViewHelper.getViewByID(mTopView, R.id.hh_tv_top_title);
        mMoreLayout = HHViewHelper.getViewByID(mTopView, R.id.hh_ll_top_more);
        mMoreTextView = HHViewHelper.getViewByID(mTopView, R.id.hh_tv_top_more);
        mLineView = HHViewHelper.getViewByID(mTopView, R.id.hh_v_top_line);

        // With backLeftDrawable 0, the button shows the text back in the title colour; with any
        // other id, only the drawable is set and the text stays as the layout has it.
        HHTopViewInfo info = HHUiTopManager.mTopViewInfo;
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, info.titleSize);
        mTitleTextView.setTextColor(info.titleTextColor);
        if (info.backLeftDrawable != 0) {
            mBackTextView.setCompoundDrawablesWithIntrinsicBounds(info.backLeftDrawable, 0, 0, 0);
        } else {
            mBackTextView.setText(R.string.hh_back);
            mBackTextView.setTextColor(info.titleTextColor);
        }
        mLineView.setBackgroundColor(info.topLineColor);
        // Default back action is to finish the owning Activity; setOnBackClickListener replaces
        // it, since a view holds only one click listener.
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
    }

    @Override
    public View getTopView() {
        return mTopView;
    }

    /**
     * 标题栏的整个布局
     */
    public LinearLayout getMtopView() {
        // Same view as getTopView, typed as LinearLayout for callers that add children.
        return mTopView;
    }

    /**
     * 放返回、标题和更多的RelativeLayout
     */
    public RelativeLayout getMRelativeLayout() {
        return mRelativeLayout;
    }

    @Override
    public void setPageTitle(CharSequence title) {
        mTitleTextView.setText(title);
    }

    public TextView getBackTextView() {
        return mBackTextView;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    /**
     * 右边“更多”区域，可放入其他控件
     */
    public LinearLayout getMoreLayout() {
        return mMoreLayout;
    }

    public TextView getMoreTextView() {
        return mMoreTextView;
    }

    /**
     * 替换返回按钮的点击事件（默认关闭页面）
     */
    public void setOnBackClickListener(View.OnClickListener listener) {
        mBackTextView.setOnClickListener(listener);
    }

    /**
     * 分割线的高度（px）
     */
    public void setTopLineHeight(int height) {
        // The line's layout params come from its parent in the inflated bar. A height of 0 or less
        // hides the line with GONE instead of leaving a zero-height view, and requestLayout
        // applies the new height.
        mLineView.getLayoutParams().height = height;
        mLineView.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
        mLineView.requestLayout();
    }

    /**
     * 标题栏的背景色
     *
     * @param colorResID 颜色资源id
     */
    public void setTopBackground(int colorResID) {
        // Takes a colour resource id, resolved through ContextCompat, not a colour value.
        mTopView.setBackgroundColor(ContextCompat.getColor(mActivity, colorResID));
    }
}
