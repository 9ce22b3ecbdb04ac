/*
 * Shows a paged news list for one category, which is chosen by the "mark" fragment argument. The
 * refresh-list base class calls getListDataInThread with a page index and pages of 30, and wraps
 * the returned list in a FindMainListAdapter. Each page request also fires a separate stay-record
 * request. A tapped item opens the image-news screen or the detail screen depending on its news
 * type.
 */
package com.zenvirix.miaolaimiaowang.fragment.main;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.frag.HHBaseRefreshListViewFragement;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.miaolaimiaowang.adapter.news.FindMainListAdapter;
import com.zenvirix.miaolaimiaowang.data.MainDataManager;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.model.main.news.NewsListModel;
import com.zenvirix.miaolaimiaowang.ui.news.NewsDetailActivity;
import com.zenvirix.miaolaimiaowang.ui.news.NewsImgInfoActivity;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.List;

/**
 * 新闻子页面的页面
 */

public class NewsChildFragment extends HHBaseRefreshListViewFragement<NewsListModel> {

    private String mark;
    private FindMainListAdapter adapter;

    @Override
    protected void loadActivityInfo() {
        // Clears the base header so the list has no top bar of its own.
        getBaseTopLayout().removeAllViews();
        // The category key must be present in the arguments; both the news request and the stay
        // record use it.
        mark = getArguments().getString("mark");
        // Tapping the no-data view switches the page back to the LOADING state.
        getLoadViewManager().setLoaddingViewClickListener(HHLoadState.NODATA, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLoadState(HHLoadState.LOADING);
            }
        }, false);
    }

    @Override
    public void initValues() {
        super.initValues();
        getPageListView().setDividerHeight(0);
    }

    @Override
    protected List<NewsListModel> getListDataInThread(int pageIndex) {
        // The stay record, with type "6" and the current mark, is sent on its own thread and not
        // awaited, so it never delays the list result; it repeats for every page fetched.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //添加停留记录
                WjhDataManager.addStayRecord(UserInfoUtils.getUserID(getPageContext()), "6",mark);
            }
        }).start();
        // The page index is sent as a string, and the response is parsed straight into list items.
        String result = MainDataManager.getNewsList(mark,pageIndex+"");
        return new NewsListModel(result).obtainNewsListModels();
    }

    @Override
    protected BaseAdapter instanceAdapter(List<NewsListModel> list) {
        adapter = new FindMainListAdapter(getPageContext(),list);
        return adapter;
    }

    @Override
    protected void onItemClickListener(int position) {
        // News type "3" opens the image screen under the extra key "id"; every other type opens
        // the detail screen under "news_id".
        if("3".equals(getPageDataList().get(position).getNewsType())){
            Intent intent = new Intent(getPageContext(), NewsImgInfoActivity.class);
            intent.putExtra("id",getPageDataList().get(position).getNewsId());
            startActivity(intent);
        }else{
            Intent intent = new Intent(getPageContext(), NewsDetailActivity.class);
            intent.putExtra("news_id",getPageDataList().get(position).getNewsId());
            startActivity(intent);
        }
    }

    @Override
    protected int getPageSize() {
        // Thirty items per request.
        return 30;
    }
}
