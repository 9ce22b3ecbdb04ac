/*
 * Gives the emoticon pager five pages, each a 7-column GridView backed by an EmoticonAdapter for
 * that page index, and all pages share one click listener.
 */
package com.zenvirix.baseutils.emoticon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.zenvirix.baseutils.R;

/**
 * 表情ViewPager适配器
 * <p>
 *
 */
public class EmoticonPagerAdapter extends PagerAdapter {
	private AdapterView.OnItemClickListener mListener;

	/**
	 * @param listener 表情点击监听
	 */
	public EmoticonPagerAdapter(AdapterView.OnItemClickListener listener) {
		this.mListener = listener;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GridView gridview = new GridView(container.getContext());
		// Seven columns fit a page's 21 cells into 3 rows.
		gridview.setNumColumns(7);
		gridview.setVerticalSpacing(EmoticonUtils.dip2px(container.getContext(), 8));
		gridview.setSelector(R.color.transparent);
		container.addView(gridview);
		gridview.setAdapter(new EmoticonAdapter(position));
		gridview.setTag("emoticon");
		// The listener receives only the position within the page, so the page itself must come
		// from the pager's current item.
		gridview.setOnItemClickListener(this.mListener);
		return gridview;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// Must match the five page arrays in EmoticonUtils.emotions, since each page index is
		// passed straight to EmoticonAdapter.
		return 5;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Each page is identified by the GridView that instantiateItem returned for it.
		return arg0 == arg1;
	}

}
