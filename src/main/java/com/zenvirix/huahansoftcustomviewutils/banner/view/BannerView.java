/*
 * Builds a banner from two child views, a ViewPager and a dot row laid over it. setPages replaces
 * the shared pages list and installs a new PagerAdapter. That adapter asks the creator for a fresh
 * holder for every page it instantiates. setPages also rebuilds the dots. From then on, the
 * page-change listener and setIndicatorRes both repaint the dots through showIndicator. Automatic
 * turning is a single self-reposting Runnable. start() sets isTurning, and the touch and window
 * attach/detach callbacks cancel or repost that same Runnable, so at most one chain is queued at a
 * time.
 */
package com.zenvirix.huahansoftcustomviewutils.banner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.zenvirix.huahansoftcustomviewutils.banner.holder.BannerHolderCreator;
import com.zenvirix.huahansoftcustomviewutils.banner.holder.BannerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：轮播图：ViewPager逐页显示setPages给的数据，每页的视图由BannerHolderCreator创建的holder生成；
 * 底部居中的圆点指示当前页（setIndicatorRes设置圆点图片，多于一页时显示）；start()之后每3秒自动翻到下一页，
 * 最后一页之后回到第一页，手指按住时暂停；点击某页回调BannerPageClickListener。</p>
 */
public class BannerView<T> extends RelativeLayout {
    /**
     * Delay in milliseconds between automatic page turns, and also the wait before turning resumes
     * after a touch or re-attach.
     */
    private static final long TURN_DELAY = 3000;
    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private int normalIndicatorRes;
    private int selectedIndicatorRes;
    private BannerPageClickListener pageClickListener;
    /**
     * Replaced by a copy on every setPages; read by both the adapter and turnRunnable, so page
     * count and wrap-around always use the same list.
     */
    private List<T> pages = new ArrayList<>();
    /**
     * Set by start() and never cleared here; it gates whether touches and re-attaching restart the
     * turn chain.
     */
    private boolean isTurning;
    /**
     * Moves one page forward and then reposts itself, so one post keeps turning until the
     * callbacks are removed.
     */
    private final Runnable turnRunnable = new Runnable() {
        @Override
        public void run() {
            // With zero or one page there is nowhere to turn, but the chain keeps reposting, so
            // turning begins by itself if more pages are set later.
            if (pages.size() > 1) {
                // The modulo wraps the last page to the first: with 3 pages and current item 2, (2
                // + 1) % 3 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
            }
            postDelayed(this, TURN_DELAY);
        }
    };

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // Added before the dot row: RelativeLayout draws later children on top, so the dots stay
        // visible over the pages.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        // Keeps the dot row 8dp above the bottom edge.
        params.bottomMargin = HHDensityUtils.dip2px(getContext(), 8);
        addView(indicatorLayout, params);
        // Keeps the dots in step with swipes as well as automatic turns, since both change the
        // selected page.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    /**
     * @param normalRes   未选中页的圆点
     * @param selectedRes 当前页的圆点
     */
    public void setIndicatorRes(int normalRes, int selectedRes) {
        normalIndicatorRes = normalRes;
        selectedIndicatorRes = selectedRes;
        // Repaints at once, so the dot images can be set before or after setPages.
        showIndicator(viewPager.getCurrentItem());
    }

    public void setIndicatorVisible(boolean visible) {
        indicatorLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        pageClickListener = listener;
    }

    /**
     * 设置数据，从第一页开始显示
     */
    public void setPages(List<T> data, final BannerHolderCreator<? extends BannerViewHolder<T>> creator) {
        // A copy, so later changes to the caller's list do not change the adapter's count without
        // notifyDataSetChanged.
        pages = new ArrayList<>(data);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // A new holder per instantiation, so a page rebuilt after being destroyed gets a
                // fresh view and rebinding never touches another page's holder.
                BannerViewHolder<T> holder = creator.createViewHolder();
                View view = holder.createView(getContext());
                holder.onBind(getContext(), position, pages.get(position));
                // The lambda captures this page's position, so the listener is told which item was
                // tapped.
                view.setOnClickListener(v -> {
                    if (pageClickListener != null) {
                        pageClickListener.onPageClick(v, position);
                    }
                });
                container.addView(view);
                // The view itself is the page key, which is why isViewFromObject compares by
                // identity and destroyItem casts the key back to a View.
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Old dots are dropped first; none are added for zero or one page, so the indicator is
        // empty then.
        indicatorLayout.removeAllViews();
        if (pages.size() > 1) {
            for (int i = 0; i < pages.size(); i++) {
                ImageView dot = new ImageView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = params.rightMargin = HHDensityUtils.dip2px(getContext(), 3);
                indicatorLayout.addView(dot, params);
            }
        }
        // The new adapter starts at the first page, so the first dot is marked selected.
        showIndicator(0);
    }

    /**
     * 开始自动翻页
     */
    public void start() {
        isTurning = true;
        // Cancels any queued turn first, so calling start() twice does not run two chains and turn
        // twice as fast.
        removeCallbacks(turnRunnable);
        postDelayed(turnRunnable, TURN_DELAY);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isTurning) {
            int action = ev.getActionMasked();
            // A finger going down cancels the pending turn, so the page does not move while being
            // dragged.
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(turnRunnable);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Lifting or cancelling restarts the full three-second wait rather than resuming
                // the old one.
                postDelayed(turnRunnable, TURN_DELAY);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes turning after re-attach, since onDetachedFromWindow removed the callback;
        // removing it first avoids a double chain.
        if (isTurning) {
            removeCallbacks(turnRunnable);
            postDelayed(turnRunnable, TURN_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain while off screen, so the view is not reposting while detached.
        removeCallbacks(turnRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Loops over however many dots exist, so with zero or one page it does nothing.
     */
    private void showIndicator(int position) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(
                    i == position ? selectedIndicatorRes : normalIndicatorRes);
        }
    }
}
