/*
 * Shows news categories as tabs over a ViewPager, with one NewsChildFragment per category.
 * onPageLoad fetches the category list on a worker thread, keeps the parsed models in a field and
 * posts the response code to the handler. processHandlerMsg then sets the load state, and only on
 * code 100 does it build the tabs and pages from those models. The top bar is configured in
 * initOnCreate, before any data arrives.
 */
package com.zenvirix.miaolaimiaowang.ui.news;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.news.UserFragmentPagerAdapter;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.MainDataManager;
import com.zenvirix.miaolaimiaowang.fragment.main.NewsChildFragment;
import com.zenvirix.miaolaimiaowang.model.main.news.NewsClassModel;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;

import java.util.ArrayList;
import java.util.List;

public class MiaoNewsActivity extends HHBaseDataActivity implements View.OnClickListener {

	private static final int MSG_WHAT_GET_CLASS = 0;
	private ViewPager viewPager;
	private TabLayout tabLayout;
	private UserFragmentPagerAdapter adapter;
	private List<NewsClassModel> models;
	private List<NewsChildFragment> fragments;

	@Override
	public boolean initOnCreate() {

		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		manager.getTitleTextView().setText(R.string.news_title);
		manager.getTitleTextView().setCompoundDrawablePadding(HHDensityUtils.px2dip(getPageContext(),16));
		manager.getBackTextView().setVisibility(View.VISIBLE);
		manager.getMoreLayout().setOnClickListener(this);

		return false;
	}

	@Override
	public void onPageLoad() {
		getClassList();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_news, null);
		tabLayout = getViewByID(view, R.id.tab_find_class);
		viewPager = getViewByID(view, R.id.vp_find);
		return view;
	}

	private void getClassList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// models is written here, off the main thread. setClassInfo reads it only after
				// the handler message arrives, so the list is already parsed when it is used.
				String userClassList = MainDataManager.newsClassList();
				models = new NewsClassModel(userClassList).obtainNewsClassModels();
				int code = JsonParse.getResponceCode(userClassList);
				HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_GET_CLASS, code, "");
			}
		}).start();
	}

	/**
	 * 设置栏目
	 */
	private void setClassInfo() {
		// titleList and fragments are built in the same order from models, so tab i and page i
		// always belong to the same category.
		List<String> titleList = new ArrayList<>();
		for (NewsClassModel model : models) {
			titleList.add(model.getNewsClassName());
			tabLayout.addTab(tabLayout.newTab().setText(model.getNewsClassName()));
		}
		fragments = new ArrayList<>();
		for (int x = 0; x < models.size(); x++) {
			NewsChildFragment fragment = new NewsChildFragment();
			Bundle bundleTwo = new Bundle();
			// Each page learns its category only through the "mark" argument, which carries the
			// category id.
			bundleTwo.putString("mark", models.get(x).getNewsClassId());
			fragment.setArguments(bundleTwo);
			fragments.add(fragment);
		}
		adapter = new UserFragmentPagerAdapter(getSupportFragmentManager(), titleList, fragments);
		viewPager.setAdapter(adapter);
		// setupWithViewPager clears the tabs added in the loop above and rebuilds them from the
		// adapter's page titles, so the adapter decides what the tabs show.
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setTabsFromPagerAdapter(adapter);

		// Keeps up to three pages on each side of the current one alive, so with four categories
		// every fragment stays created while the user swipes.
		viewPager.setOffscreenPageLimit(3);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what){
			case MSG_WHAT_GET_CLASS:
				// 100 builds the pages, 101 means an empty category list, and any other code is a
				// failure.
				if (100 == msg.arg1) {
					changeLoadState(HHLoadState.SUCCESS);
					setClassInfo();
				} else if (101 == msg.arg1) {
					changeLoadState(HHLoadState.NODATA);
				} else {
					changeLoadState(HHLoadState.FAILED);
				}
				break;
		}
	}

	@Override
	public void initValues() {

	}

	@Override
	public void initListeners() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

}
