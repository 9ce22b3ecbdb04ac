/*
 * Full-screen image pager. initView reads the image list and default image from the Intent and
 * builds a black frame holding a ViewPager and, when actions exist, a bottom row of equally wide
 * buttons. initValues attaches ImagePagerAdapter and moves to the start position; each page
 * inflates its own item view and loads one image with Glide, hiding its progress bar once the load
 * succeeds or fails. processHandlerMsg does nothing.
 */
package com.albetia.hhbaseutils.ui;

import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.albetia.hhbaseutils.model.HHFabActionModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览页：Intent中flag_image_list为图片列表（HHSmallBigImageImp），flag_image_position为开始显示的位置，
 * flag_default_image_id为加载中和加载失败时显示的图片。每页优先显示大图，没有时显示默认图、缩略图。
 * getActionTextsAndImages返回的操作按钮显示在页面底部，点击回调onActionItemClicked。
 */
public abstract class HHImageBrowerActivity extends HHBaseActivity {
    private ViewPager mViewPager;
    private List<HHSmallBigImageImp> mImageList;
    private int mDefaultImageID;

    @Override
    @SuppressWarnings("unchecked")
    public View initView() {
        List<HHSmallBigImageImp> list = (List<HHSmallBigImageImp>) getIntent().getSerializableExtra("flag_image_list");
        // A missing list becomes an empty one, so getCount returns 0 instead of throwing.
        mImageList = list == null ? new ArrayList<HHSmallBigImageImp>() : list;
        mDefaultImageID = getIntent().getIntExtra("flag_default_image_id", R.drawable.hh_default_image);
        FrameLayout layout = new FrameLayout(getPageContext());
        layout.setBackgroundColor(Color.BLACK);
        mViewPager = new ViewPager(getPageContext());
        layout.addView(mViewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        List<HHFabActionModel> actions = getActionTextsAndImages();
        if (actions != null && !actions.isEmpty()) {
            layout.addView(createActionLayout(actions), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        return layout;
    }

    private View createActionLayout(List<HHFabActionModel> actions) {
        LinearLayout actionLayout = new LinearLayout(getPageContext());
        actionLayout.setOrientation(LinearLayout.HORIZONTAL);
        int padding = HHDensityUtils.dip2px(getPageContext(), 10);
        for (int i = 0; i < actions.size(); i++) {
            // Copied into a final local so each listener reports its own index.
            final int position = i;
            TextView textView = new TextView(getPageContext());
            textView.setText(actions.get(i).getText());
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(padding, padding, padding, padding);
            // The action image is drawn above the text; resource id 0 means no drawable on that
            // side.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, actions.get(i).getImageResID(), 0, 0);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onActionItemClicked(position);
                }
            });
            // Width 0 with weight 1 gives every button an equal share: four actions take a quarter
            // of the width each.
            actionLayout.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return actionLayout;
    }

    @Override
    public void initValues() {
        mViewPager.setAdapter(new ImagePagerAdapter());
        // Runs after setAdapter so the position applies to the loaded pages; ViewPager clamps a
        // position outside the list.
        mViewPager.setCurrentItem(getIntent().getIntExtra("flag_image_position", 0));
    }

    @Override
    public void processHandlerMsg(Message msg) {
    }

    /**
     * 浏览的图片列表
     */
    public List<HHSmallBigImageImp> getImageList() {
        return mImageList;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * 页面底部的操作按钮，为null时不显示
     */
    protected abstract List<HHFabActionModel> getActionTextsAndImages();

    /**
     * 第position个操作按钮被点击
     */
    public abstract void onActionItemClicked(int position);

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its root view, the object instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(getPageContext(), R.layout.hh_item_image_brower, null);
            ImageView imageView = getViewByID(view, R.id.hh_img_image_brower);
            final ProgressBar progressBar = getViewByID(view, R.id.hh_pb_circle);
            HHSmallBigImageImp image = mImageList.get(position);
            String path = image.getBigImage();
            // Fallback order is big image, then default image, then thumbnail: an empty big image
            // and an empty default image lead to the thumbnail.
            if (TextUtils.isEmpty(path)) {
                path = TextUtils.isEmpty(image.getDefaultImage()) ? image.getThumbImage() : image.getDefaultImage();
            }
            // The same mDefaultImageID serves as both placeholder and error image.
            Glide.with(HHImageBrowerActivity.this).load(path).placeholder(mDefaultImageID).error(mDefaultImageID)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                                   boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            // Returning false lets Glide go on to put the error drawable into the
                            // ImageView.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                                       boolean isFromMemoryCache, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(imageView);
            // The view is both added and returned, so destroyItem can remove exactly that object.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
