/*
 * Combines a pager of emoticon pages with a SelectCircleView page indicator. The constructors
 * inflate the layout, set up the indicator for five pages and register a page listener, in that
 * order, since each step uses views found by the first. The pager stays empty until
 * setOnItemClickListener installs an EmoticonPagerAdapter. From then on, page changes update the
 * indicator's selected position.
 */
package com.zenvirix.baseutils.emoticon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenvirix.baseutils.R;

/**
 * 表情选择View
 * <p>
 *
 */
public class EmoticonView extends LinearLayout {
	private ViewPager viewPager;
	private SelectCircleView selectCircleView;

	/**
	 * @param context 上下文
	 */
	public EmoticonView(Context context) {
		super(context);
		initView();
		initValue();
		initListener();
	}

	/**
	 * @param context 上下文
	 * @param attrs   属性
	 */
	public EmoticonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		initValue();
		initListener();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.emoticon_include_view, this, true);
		viewPager = (ViewPager) findViewById(R.id.vp_emoticon);
		selectCircleView = (SelectCircleView) findViewById(R.id.scv_emoticon);
	}

	/**
	 * 初始化值
	 */
	private void initValue() {
		selectCircleView.removeAllViews();
		// The indicator is given 5, matching the page count of EmoticonPagerAdapter.
		selectCircleView.addChild(5);
	}

	/**
	 * 初始化监听
	 */
	private void initListener() {
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// The indicator follows the page only while the pager holds an
				// EmoticonPagerAdapter.
				if (viewPager.getAdapter() instanceof EmoticonPagerAdapter) {
					selectCircleView.setSelectPosition(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * 表情ViewPager当前位置
	 *
	 * @return
	 */
	public int getCurrentItemPosition() {
		// Gives the page index needed to interpret a cell click, whose position is only within the
		// page.
		return viewPager.getCurrentItem();
	}

	/**
	 * 设置表情点击监听
	 *
	 * @param listener
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		// Each call builds a new adapter, replacing any earlier one and its pages.
		viewPager.setAdapter(new EmoticonPagerAdapter(listener));
	}

}
