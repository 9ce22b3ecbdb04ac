/*
 * Lists the sapling varieties of one kind for multi-selection, loading pages of 30 in the
 * background through getListDataInThread, filtered by a keyword from a separate search page. Taps
 * toggle each item's isSelected flag between "1" and "0", capped by the PushNum extra. The confirm
 * button returns the selected models to the caller under "checkList".
 */
package com.zenvirix.miaolaimiaowang.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.user.UserSaplingKindAdapter;
import com.zenvirix.miaolaimiaowang.base.search.BaseKeyWordsSearchActivity;
import com.zenvirix.miaolaimiaowang.data.UserDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 苗木品种列表
 */
public class UserSaplingActivity extends HHBaseRefreshListViewActivity<UserSaplingModel> {

    /**
     * Request code for the keyword search page, matched in onActivityResult.
     */
    private static final int SEARCH = 20;

    private UserSaplingKindAdapter adapter;
    private TextView keyWordsTextView;
    private ImageView clearImageView;
    /**
     * Current search keyword, where an empty string means no filter. Every change is followed by
     * onRefresh so loading restarts with it.
     */
    private String keyWord;


    @Override
    protected void loadActivityInfo() {
        View view = View.inflate(getPageContext(), R.layout.include_sapling_search, null);
        // The default top bar is replaced by a search bar 48dp tall.
        int height = HHDensityUtils.dip2px(getPageContext(), 48);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        view.setLayoutParams(params);
        getBaseTopLayout().removeAllViews();
        getBaseTopLayout().addView(view);

        LinearLayout llSearchSure = (LinearLayout) getViewByID(view, R.id.ll_search_sure);
        TextView backTextView = (TextView) getViewByID(view, R.id.tv_search_back);
        keyWordsTextView = (TextView) getViewByID(view, R.id.tv_search_sure_key_words);
        clearImageView = (ImageView) getViewByID(view, R.id.iv_sapling_search_clear);
        TextView sureTextView = (TextView) getViewByID(view, R.id.tv_sapling_search_sure);


        backTextView.setOnClickListener(v -> finish());
        sureTextView.setOnClickListener(v -> {
            // With no loaded list the page closes without a result. Otherwise at least one item
            // must be selected before RESULT_OK is set with the selection.
            if (null != getPageDataList()) {
                List<UserSaplingModel> list1 = new ArrayList<>();
                for (UserSaplingModel model : getPageDataList()) {
                    if ("1".equals(model.getIsSelected())) {
                        list1.add(model);
                    }
                }
                if (list1.size() <= 0) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_choose_push_variety);
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("checkList", (ArrayList<UserSaplingModel>) list1);
                setResult(RESULT_OK, intent);
            }
            finish();
        });
        llSearchSure.setOnClickListener(v -> {
            Intent intent = new Intent(getPageContext(), BaseKeyWordsSearchActivity.class);
            // The search page is opened with mark "9".
            intent.putExtra("mark", "9");
            startActivityForResult(intent, SEARCH);
        });
        clearImageView.setOnClickListener(v -> {
            clearImageView.setVisibility(View.GONE);
            keyWord = "";
            keyWordsTextView.setText(keyWord);
            onRefresh();
        });
        // Set before any list load, so the first request sends an empty keyword.
        keyWord = "";
    }


    @Override
    protected List<UserSaplingModel> getListDataInThread(int pageIndex) {
        Intent intent = getIntent();
        String saplingKindId = intent.getStringExtra("saplingKindId");
        String saplingIds = intent.getStringExtra("saplingIds");
        String jsonString = UserDataManager.getSaplingSecondKindList(keyWord, saplingKindId, pageIndex);
        UserSaplingModel model = new UserSaplingModel(jsonString);
        return model.obtainUserSaplingList();
    }


    @Override
    protected BaseAdapter instanceAdapter(List<UserSaplingModel> list) {
        adapter = new UserSaplingKindAdapter(getPageContext(), list);
        return adapter;
    }

    @Override
    protected int getPageSize() {
        return 30;
    }


    @Override
    public void initValues() {
        super.initValues();
    }


    @Override
    protected void onItemClickListener(int position) {
        // Deselecting is always allowed. Selecting sets the flag, then counts every selected item
        // and undoes the selection if the count exceeds PushNum. For example, with PushNum 3 and
        // three items chosen, a fourth tap counts 4, so that item returns to "0" and a toast shows
        // TotalPushNum. A missing PushNum defaults to 0, which refuses every selection.
        if ("1".equals(getPageDataList().get(position).getIsSelected())) {
            getPageDataList().get(position).setIsSelected("0");
        } else {
            getPageDataList().get(position).setIsSelected("1");
            List<UserSaplingModel> list = new ArrayList<>();
            for (UserSaplingModel model : getPageDataList()) {
                if ("1".equals(model.getIsSelected())) {
                    list.add(model);
                }
            }
            if (list.size() > getIntent().getIntExtra("PushNum", 0)) {
                HHTipUtils.getInstance().showToast(getPageContext(),
                        String.format(getString(R.string.max_push_variety_count), getIntent().getStringExtra("TotalPushNum")));
                getPageDataList().get(position).setIsSelected("0");
                return;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case SEARCH:
                    if (data != null) {
                        // The search page returns its text under "key_words", and the clear icon
                        // is shown so the filter can be removed.
                        keyWord = data.getStringExtra("key_words");
                        keyWordsTextView.setText(keyWord);
                        clearImageView.setVisibility(View.VISIBLE);
                        onRefresh();
                    }
                    break;
            }
        }
    }
}
