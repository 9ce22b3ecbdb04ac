/*
 * Shows the qualification images for the user id passed in the intent as a two-column grid, with
 * the refresh-list base class fetching them on a worker thread. Tapping any cell opens the whole
 * loaded list in a large-image viewer, starting at that cell.
 */
package com.zenvirix.miaolaimiaowang.ui.merchant;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.adapter.HHMultiItemRowListAdapter;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.merchant.QualificationsAdapter;
import com.zenvirix.miaolaimiaowang.data.MainDataManager;
import com.zenvirix.miaolaimiaowang.model.merchant.QualificationModel;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.ArrayList;
import java.util.List;

public class MearchantQualificationsActivity extends HHBaseRefreshListViewActivity<QualificationModel> {

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.certification_qualification);
    }

    @Override
    protected List<QualificationModel> getListDataInThread(int pageIndex) {
        String result;
        // The "isMearchant" extra picks which request is made. When the extra is absent it
        // defaults to false, so merchantImg is used. The page index is not passed to either
        // request.
        boolean flag = getIntent().getBooleanExtra("isMearchant", false);
        if(flag){
             result = MainDataManager.certificationImg(getIntent().getStringExtra("userId"));
        }else {
            result = MainDataManager.merchantImg(getIntent().getStringExtra("userId"));
        }
        // The raw response string is parsed by QualificationModel, and its list becomes the page's
        // data.
        return new QualificationModel(result).obtainList();
    }

    @Override
    protected BaseAdapter instanceAdapter(List list) {
        QualificationsAdapter qualificationsAdapter=new QualificationsAdapter(getPageContext(), list);
        // Wraps the item adapter so each list row holds 2 items, with a 10 dp gap converted to
        // pixels. Taps are delivered through MyOnItemClickListener, not through the empty
        // onItemClickListener override.
        return new HHMultiItemRowListAdapter(getPageContext(),qualificationsAdapter,2, HHDensityUtils.dip2px(getPageContext(),10), new MyOnItemClickListener());
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initValues() {
        super.initValues();
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(),R.color.white));
    }

    @Override
    protected void onItemClickListener(int position) {

    }

    private void itemClick(int position) {
        // The base class's data list must really be an ArrayList here, or the cast throws
        // ClassCastException.
        ArrayList<QualificationModel> list = (ArrayList<QualificationModel>) getPageDataList();
        GlideImageUtils.getInstance().lookBigImage(getPageContext(),list,position);
    }

    @Override
    protected int getPageSize() {
        // Up to 30 items are requested per page.
        return 30;
    }

    private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            itemClick(position);
        }
    }
}
