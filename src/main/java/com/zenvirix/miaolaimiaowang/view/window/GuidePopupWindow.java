/*
 * A full-screen, focusable popup that walks through a sequence of guide images, one step per tap
 * on the root frame. The page counter picks the branch for each tap and is incremented after every
 * tap. Steps 1 to 4 compute pixel margins from the screen width so each hint image lands at a
 * screen-relative spot. The sixth tap dismisses the window. The counter is never reset, so after
 * page passes 5 further taps match no branch.
 */
package com.zenvirix.miaolaimiaowang.view.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.zenvirix.miaolaimiaowang.R;

/**
 * 引导页
 *
 */

public class GuidePopupWindow extends PopupWindow {

    private Context mContext;

    private ImageView purchaseImageView;
    private ImageView supplyImageView;
    private ImageView goodsImageView;
    private ImageView tenderImageView;
    private ImageView purchaseListImageView;
    private ImageView supplyListImageView;

    /**
     * Number of taps handled so far; the branch taken is the value before the increment.
     */
    private int page = 0;

    public GuidePopupWindow(Context context) {
        super(context);
        mContext = context;
        View view = View.inflate(context, R.layout.popup_guide_pages, null);
        FrameLayout frameLayout = (FrameLayout) HHViewHelper.getViewByID(view, R.id.fl_guide);
        supplyImageView = (ImageView) HHViewHelper.getViewByID(view, R.id.iv_guide_supply);
        purchaseImageView = (ImageView) HHViewHelper.getViewByID(view, R.id.iv_guide_purchase);
        goodsImageView = (ImageView) HHViewHelper.getViewByID(view, R.id.iv_guide_goods);
        tenderImageView = (ImageView) HHViewHelper.getViewByID(view, R.id.iv_guide_tender);
        supplyListImageView = (ImageView) HHViewHelper.getViewByID(view, R.id.iv_guide_supply_list);
        purchaseListImageView = (ImageView) HHViewHelper.getViewByID(view, R.id.iv_guide_purchase_list);

        //设置View内容
        setContentView(view);

        //设置PopupWindow属性
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.supply_window_share_anim);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.item_bg)));

        // Each branch hides every image except one, so only a single hint is visible at a time.
        frameLayout.setOnClickListener(v -> {
            if (page == 0) {
                purchaseImageView.setVisibility(View.GONE);
                supplyImageView.setVisibility(View.VISIBLE);
                goodsImageView.setVisibility(View.GONE);
                tenderImageView.setVisibility(View.GONE);
                purchaseListImageView.setVisibility(View.GONE);
                supplyListImageView.setVisibility(View.GONE);
            } else if (page == 1) {
                purchaseImageView.setVisibility(View.GONE);
                supplyImageView.setVisibility(View.GONE);
                goodsImageView.setVisibility(View.GONE);
                tenderImageView.setVisibility(View.VISIBLE);
                purchaseListImageView.setVisibility(View.GONE);
                supplyListImageView.setVisibility(View.GONE);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Half of the screen width minus 20dp. Example: a 1080px screen at density 3 gives
                // (1080 - 60) / 2 = 510, so the top margin is 510 + 75 = 585px, with the image
                // aligned to the end edge.
                int width = (HHScreenUtils.getScreenWidth(mContext) - HHDensityUtils.dip2px(mContext, 20)) / 2;
                layoutParams.setMargins(0, width + HHDensityUtils.dip2px(mContext, 25), 0, 0);
                layoutParams.gravity = Gravity.END;
                tenderImageView.setLayoutParams(layoutParams);
            } else if (page == 2) {
                purchaseImageView.setVisibility(View.GONE);
                supplyImageView.setVisibility(View.GONE);
                goodsImageView.setVisibility(View.VISIBLE);
                purchaseListImageView.setVisibility(View.GONE);
                supplyListImageView.setVisibility(View.GONE);
                tenderImageView.setVisibility(View.GONE);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Example: on a 1080px screen at density 3 the left margin is 270 - 45 = 225px,
                // with the image aligned to the bottom.
                int width = HHScreenUtils.getScreenWidth(mContext) / 4;
                layoutParams.setMargins(width - HHDensityUtils.dip2px(mContext, 15), 0, 0, 0);
                layoutParams.gravity = Gravity.BOTTOM;
                goodsImageView.setLayoutParams(layoutParams);
            } else if (page == 3) {
                purchaseImageView.setVisibility(View.GONE);
                supplyImageView.setVisibility(View.GONE);
                goodsImageView.setVisibility(View.GONE);
                tenderImageView.setVisibility(View.GONE);
                purchaseListImageView.setVisibility(View.VISIBLE);
                supplyListImageView.setVisibility(View.GONE);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Same half-width base as step two, plus 60dp. At 1080px and density 3 the top
                // margin is 510 + 180 = 690px, with no gravity set.
                int width = (HHScreenUtils.getScreenWidth(mContext) - HHDensityUtils.dip2px(mContext, 20)) / 2;
                layoutParams.setMargins(0, width + HHDensityUtils.dip2px(mContext, 60), 0, 0);
                purchaseListImageView.setLayoutParams(layoutParams);
            } else if (page == 4) {
                purchaseImageView.setVisibility(View.GONE);
                supplyImageView.setVisibility(View.GONE);
                goodsImageView.setVisibility(View.GONE);
                tenderImageView.setVisibility(View.GONE);
                purchaseListImageView.setVisibility(View.GONE);
                supplyListImageView.setVisibility(View.VISIBLE);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Example at 1080px and density 3: the left margin is 216px and the top margin is
                // 690px.
                int left = HHScreenUtils.getScreenWidth(mContext) / 5;
                int width = (HHScreenUtils.getScreenWidth(mContext) - HHDensityUtils.dip2px(mContext, 20)) / 2;
                layoutParams.setMargins(left, width + HHDensityUtils.dip2px(mContext, 60), 0, 0);
                supplyListImageView.setLayoutParams(layoutParams);
            } else if (page == 5) {
                // After dismissal the counter still increments to 6.
                dismiss();
            }

            ++page;
        });
    }


    /**
     * @param parent 父View
     */
    public void showAtLocation(View parent) {
        // Centers the full-screen popup on the parent's window with no offset.
        showAtLocation(parent, Gravity.CENTER, 0, 0);

    }

}
