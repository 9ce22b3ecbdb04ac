/*
 * A touch state machine drives a list header through done, pull, release and refreshing. The
 * header's top padding follows half the finger's travel, and its inner content is hidden when
 * done. Recording starts only when the owner has reported, through setFirstVisibleItem, that item
 * 0 is first. While refreshing, the view ignores pull gestures until the owner calls
 * onRefreshComplete. onManualRefresh enters the same refreshing state without a gesture.
 */
package com.albetia.hhbaseutils.view.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.R;

/**
 * 可下拉刷新的ListView。列表头部有一个刷新头（平时收起隐藏），在列表顶部下拉超过刷新头的高度后松开即开始刷新，
 * 回调OnRefreshListener.onRefresh，数据加载完后调用onRefreshComplete收起刷新头。
 * 使用者需在OnScrollListener.onScroll中调用setFirstVisibleItem告知列表第一个可见项。
 * 加载更多由使用者通过addFooterView/removeFooterView和滚动监听处理。
 */
public class HHRefreshListView extends ListView {
    /**
     * Order of the states has no meaning; changeState's switch treats any value other than the
     * last three as done.
     */
    private static final int STATE_DONE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;
    /**
     * 手指移动距离与刷新头移动距离之比
     */
    private static final int RATIO = 2;

    private View mHeaderView;
    /**
     * 刷新头中的进度条和文字，收起时隐藏
     */
    private View mHeaderContent;
    private ProgressBar mHeaderProgressBar;
    private TextView mHeaderTextView;
    /**
     * Measured with the header content still visible, so it is the full height a pull must reach
     * to allow release.
     */
    private int mHeaderHeight;
    private int mState = STATE_DONE;
    /**
     * Starts at 0, so pulling works before the owner's first scroll callback.
     */
    private int mFirstVisibleItem = 0;
    /**
     * True from the first event at the top of the list until the finger lifts; mStartY is valid
     * only while this is true.
     */
    private boolean mRecording = false;
    private float mStartY;
    private OnRefreshListener mRefreshListener;

    /**
     * 下拉刷新的回调
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    public HHRefreshListView(Context context) {
        super(context);
        initHeader(context);
    }

    public HHRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context);
    }

    private void initHeader(Context context) {
        mHeaderView = View.inflate(context, R.layout.hh_include_refresh_header, null);
        // The first child is the part hidden when done, so the collapsed header takes almost no
        // height.
        mHeaderContent = ((ViewGroup) mHeaderView).getChildAt(0);
        mHeaderProgressBar = HHViewHelper.getViewByID(mHeaderView, R.id.hh_pb_refresh);
        mHeaderTextView = HHViewHelper.getViewByID(mHeaderView, R.id.hh_tv_refresh);
        mHeaderView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Measured with unspecified specs before changeState hides the content; reversing the
        // order would record a height near zero.
        mHeaderView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeaderHeight = mHeaderView.getMeasuredHeight();
        changeState(STATE_DONE);
        // Added as a non-selectable header, so the header row itself takes no clicks.
        addHeaderView(mHeaderView, null, false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    /**
     * 告知列表当前第一个可见项，为0时才能下拉刷新
     */
    public void setFirstVisibleItem(int firstVisibleItem) {
        mFirstVisibleItem = firstVisibleItem;
    }

    /**
     * 显示刷新头并开始刷新，与用户下拉刷新相同
     */
    public void onManualRefresh() {
        // Scrolls back to the header so the refreshing header is in view.
        setSelection(0);
        changeState(STATE_REFRESHING);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    /**
     * 刷新结束，收起刷新头
     */
    public void onRefreshComplete() {
        changeState(STATE_DONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no listener, or while refreshing, every event goes straight to ListView.
        if (mRefreshListener != null && mState != STATE_REFRESHING) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startRecord(ev.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Called on move as well, so a drag that scrolls the list up to item 0 starts
                    // recording from that point.
                    startRecord(ev.getY());
                    if (mRecording) {
                        // Example: header height 60 and the finger 150 px below the start gives
                        // distance 75, which is release with top padding 15. A move of 80 px gives
                        // 40, which is pull with top -20, showing 40 px of header.
                        int distance = (int) ((ev.getY() - mStartY) / RATIO);
                        if (distance > 0) {
                            changeState(distance >= mHeaderHeight ? STATE_RELEASE : STATE_PULL);
                            setHeaderTop(distance - mHeaderHeight);
                            // Keeping the list at the top and returning true consumes the move, so
                            // the list does not scroll while the header is being pulled.
                            setSelection(0);
                            return true;
                        } else if (mState != STATE_DONE) {
                            changeState(STATE_DONE);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Ending the gesture stops recording, so the next pull takes a fresh start
                    // point.
                    mRecording = false;
                    if (mState == STATE_RELEASE) {
                        changeState(STATE_REFRESHING);
                        mRefreshListener.onRefresh();
                    } else if (mState == STATE_PULL) {
                        changeState(STATE_DONE);
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 列表在顶部时开始记录下拉的起点
     */
    private void startRecord(float y) {
        // A start point already set is kept for the rest of the gesture.
        if (!mRecording && mFirstVisibleItem == 0) {
            mRecording = true;
            mStartY = y;
        }
    }

    private void changeState(int state) {
        mState = state;
        // Every state except done shows the inner content.
        mHeaderContent.setVisibility(state == STATE_DONE ? View.GONE : View.VISIBLE);
        switch (state) {
            case STATE_PULL:
                mHeaderProgressBar.setVisibility(View.GONE);
                mHeaderTextView.setText(R.string.hh_pull_to_refresh);
                break;
            case STATE_RELEASE:
                mHeaderProgressBar.setVisibility(View.GONE);
                mHeaderTextView.setText(R.string.hh_release_to_refresh);
                break;
            case STATE_REFRESHING:
                mHeaderProgressBar.setVisibility(View.VISIBLE);
                mHeaderTextView.setText(R.string.hh_refreshing);
                // While refreshing, padding 0 shows the whole header at its natural height.
                setHeaderTop(0);
                break;
            default:
                mHeaderProgressBar.setVisibility(View.GONE);
                mHeaderTextView.setText(R.string.hh_pull_to_refresh);
                // Done also resets the padding, so a later pull starts again from -mHeaderHeight.
                setHeaderTop(0);
                break;
        }
    }

    /**
     * Only the top padding moves; a negative value pushes the header up out of view.
     */
    private void setHeaderTop(int top) {
        mHeaderView.setPadding(mHeaderView.getPaddingLeft(), top, mHeaderView.getPaddingRight(),
                mHeaderView.getPaddingBottom());
    }
}
