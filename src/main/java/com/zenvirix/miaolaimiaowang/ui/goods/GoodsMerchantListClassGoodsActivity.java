/*
 * Shows a paged list of goods that can be narrowed by a keyword, a merchant, a goods class and a
 * sort order, with a search bar and a filter strip placed in the base activity's top layout. Each
 * filter is kept in a field that getListDataInThread sends with every page request, and every
 * filter change ends by calling changeLoadState(HHLoadState.LOADING). The class filter is loaded
 * lazily: the first tap on the class control fetches the class tree on a worker thread, and
 * processHandlerMsg receives the result on the handler. initClassListData then adds an "all"
 * entry, indexes the second-level lists by first-level id and builds the two-column popup. The
 * popup's click handlers update classId and the shared choose flags in firstClassList, map and
 * secondClassList.
 */
package com.zenvirix.miaolaimiaowang.ui.goods;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.goods.GoodMerchantFilterFirstClassAdapter;
import com.zenvirix.miaolaimiaowang.adapter.goods.GoodMerchantFilterSecondClassAdapter;
import com.zenvirix.miaolaimiaowang.adapter.goods.GoodsMerchantListClassGoodsAdapter;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsFilterFirstModel;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsFilterSecondModel;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsMerchantListClassGoodsModel;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述:商品列表
 */

public class GoodsMerchantListClassGoodsActivity extends HHBaseRefreshListViewActivity<GoodsMerchantListClassGoodsModel> implements View.OnClickListener {
    /**
     * Request filters with their defaults; conditionType is assigned only here, so every request
     * sends "0" for it, while orderType uses "0" to "4" as set by onClick.
     */
    private String conditionType = "0", merchantId = "0", keyWords = "", orderType = "0", classId = "0";
    /**
     * msg.what value that processHandlerMsg treats as a successful class-list fetch.
     */
    private static final int MSG_WHAT_GET_CLASS_SUCCESS = 0;
    private View topView, filterView, popView;
    private TextView backTextView, allRadioTextView, priceTextView;
    private EditText contentEditText;
    private TextView searchTextView;
    private RadioButton comprehensiveRadioButton, sellNumRadioButton, scoreRadioButton;
    private PopupWindow classPopupWindow;
    private ScaleAnimation mPopupAnimation;
    private List<GoodsFilterFirstModel> firstClassList;
    private List<GoodsFilterSecondModel> secondClassList;
    private GoodMerchantFilterFirstClassAdapter firstAdapter;
    private GoodMerchantFilterSecondClassAdapter secondClassAdapter;
    private ListView firstListView, secondListView;
    /**
     * First-level class id to the list of its second-level classes, built in initClassListData;
     * the lists are the same objects the popup adapters show, so choose flags set on them persist
     * between popup openings.
     */
    private Map<String, List<GoodsFilterSecondModel>> map;
    /**
     * Starts at "0", the id of the synthetic "all" first-level entry, so the popup opens on that
     * entry's second-level list.
     */
    private String selectFirstId = "0";
    /**
     * Either "1" or "2"; it is passed on to the details page and becomes "2" once the user runs a
     * search.
     */
    private String sourceType;

    @Override
    protected void loadActivityInfo() {
        initFilterView();
    }


    /**
     * Replaces whatever the base top layout holds with two rows stacked vertically: the search
     * bar, then the filter strip.
     */
    private void initFilterView() {
        getBaseTopLayout().removeAllViews();
        getBaseTopLayout().setOrientation(LinearLayout.VERTICAL);
        topView = View.inflate(getPageContext(), R.layout.top_view_activity_goods_merchant_list_class_goods, null);
        backTextView = (TextView) getViewByID(topView, R.id.tv_tvgmlcg_back);
        contentEditText = (EditText) getViewByID(topView, R.id.et_tvgmlcg_content);
        searchTextView = (TextView) getViewByID(topView, R.id.tv_tvgmlcg_search);
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        getBaseTopLayout().addView(topView, topParams);
        classId = getIntent().getStringExtra("class_id");
        // merchant_id and key_words override their defaults only when the extra is non-empty.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("merchant_id"))) {
            merchantId = getIntent().getStringExtra("merchant_id");
        }
        //设置默认的搜索名称
        if (!TextUtils.isEmpty(getIntent().getStringExtra("key_words"))) {
            keyWords = getIntent().getStringExtra("key_words");
            contentEditText.setText(keyWords);
        }
        //区分进入的来源类型
        if ("2".equals(getIntent().getStringExtra("sourceType"))) {
            sourceType = "2";
        } else {
            sourceType = "1";
        }
        //选择顶部点击事件
        backTextView.setOnClickListener(this);


        filterView = View.inflate(getPageContext(), R.layout.view_goods_merchant_top, null);
        allRadioTextView = (TextView) getViewByID(filterView, R.id.rb_merchant_all);
        comprehensiveRadioButton = (RadioButton) getViewByID(filterView, R.id.rb_merchant_comprehensive);
        sellNumRadioButton = (RadioButton) getViewByID(filterView, R.id.rb_merchant_sell_num);
        scoreRadioButton = (RadioButton) getViewByID(filterView, R.id.rb_merchant_score);
        priceTextView = (TextView) getViewByID(filterView, R.id.rb_merchant_price);
//设置默认的分类类型
        if (!TextUtils.isEmpty(getIntent().getStringExtra("class_name"))) {
            allRadioTextView.setText(getIntent().getStringExtra("class_name"));
        }
        searchTextView.setOnClickListener(this);
        allRadioTextView.setOnClickListener(this);
        comprehensiveRadioButton.setOnClickListener(this);
        sellNumRadioButton.setOnClickListener(this);
        scoreRadioButton.setOnClickListener(this);
        priceTextView.setOnClickListener(this);
        // The filter strip has a fixed height of 45dp, converted to pixels for the current screen
        // density.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, HHDensityUtils.dip2px(getPageContext(), 45));
        getBaseTopLayout().addView(filterView, layoutParams);
    }

    @Override
    public void initListeners() {
        super.initListeners();

    }

    @Override
    protected List<GoodsMerchantListClassGoodsModel> getListDataInThread(int pageIndex) {
        // Sends every current filter together with the page index; the response text is parsed
        // into this page's rows.
        String content = WjhDataManager.getGoodsList(classId, keyWords, orderType, merchantId, conditionType, pageIndex);
        return new GoodsMerchantListClassGoodsModel(content).obtainList();
    }

    @Override
    protected BaseAdapter instanceAdapter(List<GoodsMerchantListClassGoodsModel> pageDataList) {
        return new GoodsMerchantListClassGoodsAdapter(getPageContext(), pageDataList);
    }

    /**
     * 获取分类列表
     */
    private void getClassList() {
        // The progress dialog stays up until processHandlerMsg runs, which dismisses it for any
        // message.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Network call made off the UI thread; only response code 100 counts as success.
                String getString = WjhDataManager.goodsClassScreenList();
                int responceCode = JsonParse.getResponceCode(getString);
                String responceMsg = HandlerUtils.getHandlerMsg(getString);
                if (100 == responceCode) {
                    //获取成功
                    firstClassList = new GoodsFilterFirstModel(getString).obtainModel();
                    HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_GET_CLASS_SUCCESS, responceCode, responceMsg);
                } else {
                    //获取失败
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, responceMsg);
                }
            }
        }).start();
    }


    /**
     * 初始化弹窗试图
     */
    private void initPopupWindow() {
        HHLog.i("Lyb", "initPopupWindow=====");
        popView = View.inflate(getPageContext(), R.layout.view_merchant_select_top_two_level, null);
        firstListView = (ListView) getViewByID(popView, R.id.lv_merchant_select_one);
        secondListView = (ListView) getViewByID(popView, R.id.lv_merchant_select_two);
        firstListView.setDividerHeight(0);
        secondListView.setDividerHeight(0);
        // Width 0 with weights 3 and 5 splits the row so the first-level list takes 3/8 of the
        // width and the second-level list 5/8.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 3f;
        firstListView.setLayoutParams(layoutParams);
        firstAdapter = new GoodMerchantFilterFirstClassAdapter(getPageContext(), firstClassList);
        firstListView.setAdapter(firstAdapter);
        // Measures every first-level row with unspecified specs so the second-level list can be
        // given the same height as the first list's content.
        int totalHeight = 0;
        for (int i = 0; i < firstAdapter.getCount(); i++) {
            //计算子项View的宽高
            View listItem = firstAdapter.getView(i, null, firstListView);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            //统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        // Adds one pixel per row to the summed heights; for example 5 rows of 40px give 200 + 5 =
        // 205px.
        int popHeight = totalHeight + (firstAdapter.getCount());
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, popHeight);
        layoutParams1.weight = 5f;
        secondListView.setLayoutParams(layoutParams1);
        secondClassList = new ArrayList<>();
        // Overwrites the empty list just created with the list stored for the selected first-level
        // id, which for "0" is the single "all" entry.
        secondClassList = map.get(selectFirstId);
        secondClassAdapter = new GoodMerchantFilterSecondClassAdapter(getPageContext(), secondClassList);
        secondListView.setAdapter(secondClassAdapter);

        classPopupWindow = new PopupWindow(popView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        classPopupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        classPopupWindow.setFocusable(true);
        // 设置一个ColorDrawable为透明背景
        classPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置SelectPicPopupWindow触摸消失
        classPopupWindow.setOutsideTouchable(true);
        // Scales only vertically from 0 to full size, pivoting at the top centre, so over 300ms
        // the popup appears to drop down from the filter strip.
        mPopupAnimation = new ScaleAnimation(1f, 1f, 0, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f);
        mPopupAnimation.setDuration(300);

        // Whenever the popup closes, by a choice or by touching outside, the class control's arrow
        // is set back to pointing down.
        classPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                allRadioTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_down, 0);
            }
        });

        firstListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single selection: the tapped first-level row is flagged "1" and every other row
                // "0" before the adapter redraws.
                for (int i = 0; i < firstClassList.size(); i++) {
                    if (i == position) {
                        firstClassList.get(i).setIsChoose("1");
                    } else {
                        firstClassList.get(i).setIsChoose("0");
                    }
                }
                firstAdapter.notifyDataSetChanged();
                // Remembered so that a later second-level tap stores its choose flags under the
                // right key in map.
                selectFirstId = firstClassList.get(position).getClassId();
                secondClassList = map.get(selectFirstId);
                secondClassAdapter = new GoodMerchantFilterSecondClassAdapter(getPageContext(), secondClassList);
                secondListView.setAdapter(secondClassAdapter);
            }
        });



        secondListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击的,将选中状态改为1
                for (int i = 0; i < secondClassList.size(); i++) {
                    if (i == position) {
                        secondClassList.get(i).setIsChoose("1");
                    } else {
                        secondClassList.get(i).setIsChoose("0");
                    }
                }
                //保存选中状态到map中
                map.put(selectFirstId, secondClassList);
                // The chosen second-level id becomes the class filter; the "all" entry under "all"
                // sets it back to "0".
                classId = secondClassList.get(position).getClassId();
                allRadioTextView.setText(secondClassList.get(position).getClassName());
                allRadioTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
                // A class choice clears the look of the sort controls; orderType itself is left
                // unchanged.
                comprehensiveRadioButton.setChecked(false);
                sellNumRadioButton.setChecked(false);
                scoreRadioButton.setChecked(false);

                allRadioTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
                priceTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
                priceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.supply_sort_default, 0);
                // Closing the popup also runs the dismiss listener, which resets the arrow, before
                // the reload is requested.
                classPopupWindow.dismiss();
                changeLoadState(HHLoadState.LOADING);
            }
        });

        // initPopupWindow runs once, right after the class list arrives, and shows the popup
        // immediately; later taps only toggle it.
        allRadioTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_up, 0);
        classPopupWindow.showAsDropDown(getBaseTopLayout(), 0, 0);
        popView.startAnimation(mPopupAnimation);
    }


    /**
     * Updates the filter strip to match orderType: "0", "1" and "2" check the comprehensive, score
     * or sales button, while "3" and "4" highlight the price control with an up or down arrow.
     * Whatever the value, it ends by calling changeLoadState(HHLoadState.LOADING).
     */
    private void setFilterTopStyle() {
        switch (orderType) {
            case "0":
                //综合排序
                comprehensiveRadioButton.setChecked(true);
                sellNumRadioButton.setChecked(false);
                scoreRadioButton.setChecked(false);

                allRadioTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
                priceTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
                priceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.supply_sort_default, 0);

                break;
            case "1":
                //评价排序
                comprehensiveRadioButton.setChecked(false);
                sellNumRadioButton.setChecked(false);
                scoreRadioButton.setChecked(true);

                allRadioTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
                priceTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
                priceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.supply_sort_default, 0);

                break;
            case "2":
                //月销量排序
                comprehensiveRadioButton.setChecked(false);
                sellNumRadioButton.setChecked(true);
                scoreRadioButton.setChecked(false);

                allRadioTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
                priceTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
                priceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.supply_sort_default, 0);
                break;
            case "3":
                //升序
                allRadioTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
                comprehensiveRadioButton.setChecked(false);
                sellNumRadioButton.setChecked(false);
                scoreRadioButton.setChecked(false);

                priceTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
                priceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.supply_sort_up, 0);
                break;
            case "4":
                //降序
                allRadioTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
                comprehensiveRadioButton.setChecked(false);
                sellNumRadioButton.setChecked(false);
                scoreRadioButton.setChecked(false);

                priceTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
                priceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.supply_sort_down, 0);
                break;

        }
        changeLoadState(HHLoadState.LOADING);
    }

    private void initClassListData() {
        // Nothing to build when the fetch produced no list; the next tap on the class control
        // tries the fetch again.
        if (firstClassList == null) {
            return;
        }
        HHLog.i("Lyb", "firstClassList=====" + firstClassList.size());
        map = new HashMap<>();
        // Builds a synthetic "all" first-level class with id "0", whose only child is an "all"
        // second-level class, also with id "0". Both are marked chosen and inserted at index 0.
        List<GoodsFilterSecondModel> mSecondClassList = new ArrayList<>();
        GoodsFilterSecondModel SecondModel = new GoodsFilterSecondModel();
        SecondModel.setClassId("0");
        SecondModel.setIsChoose("1");
        SecondModel.setClassName(getString(R.string.all));
        mSecondClassList.add(SecondModel);
        GoodsFilterFirstModel firstModel = new GoodsFilterFirstModel();
        firstModel.setClassId("0");
        firstModel.setClassName(getString(R.string.all));
        firstModel.setIsChoose("1");
        firstModel.setSecondModels(mSecondClassList);
        firstClassList.add(0, firstModel);
        // Indexes each first-level class's children by its id; if two classes share an id, the
        // later one replaces the earlier in map.
        for (int i = 0; i < firstClassList.size(); i++) {
            map.put(firstClassList.get(i).getClassId(), firstClassList.get(i).getSecondModels());
        }
        initPopupWindow();
    }

    @Override
    protected void onItemClickListener(int position) {
        // Opens the details page for the tapped row's goods id and passes on the current source
        // type.
        Intent intent = new Intent(getPageContext(), GoodsDetailsActivity.class);
        intent.putExtra("goods_id", getPageDataList().get(position).getGoodsId());
        intent.putExtra("sourceType",sourceType);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tvgmlcg_back:
                //返回事件
                HHSystemUtils.hideSystemKeyBoard(getPageContext(), v);
                finish();
                break;
            case R.id.tv_tvgmlcg_search:
                //搜索事件
                keyWords = contentEditText.getText().toString().trim();
                sourceType = "2";
                changeLoadState(HHLoadState.LOADING);
                break;
            case R.id.rb_merchant_all:
                //分类
                if (firstClassList == null || firstClassList.size() < 1) {
                    getClassList();
                } else {
                    if (classPopupWindow == null || !classPopupWindow.isShowing()) {
                        allRadioTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_up, 0);
                        classPopupWindow.showAsDropDown(getBaseTopLayout(), 0, 0);
                        popView.startAnimation(mPopupAnimation);
                    } else {
                        //消失
                        classPopupWindow.dismiss();
                    }
                }
                break;
            case R.id.rb_merchant_comprehensive:
                orderType = "0";
                setFilterTopStyle();
                break;
            case R.id.rb_merchant_sell_num:
                orderType = "2";
                setFilterTopStyle();
                break;
            case R.id.rb_merchant_score:
                orderType = "1";
                setFilterTopStyle();
                break;
            case R.id.rb_merchant_price:
                // Price sorting toggles: "3" becomes "4", and any other value becomes "3".
                // Starting from "0", taps give "3", "4", "3" and so on.
                if ("3".equals(orderType)) {
                    orderType = "4";
                } else {
                    orderType = "3";
                }
                setFilterTopStyle();
                break;
            default:
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The progress dialog is dismissed before any case is handled, so both success and failure
        // close it.
        super.processHandlerMsg(msg);
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case MSG_WHAT_GET_CLASS_SUCCESS:
                initClassListData();
                break;
            // Messages with what 100 show a toast: an arg1 of -1 shows the generic network-error
            // text, and any other arg1 shows the text carried in msg.obj.
            case 100:
                if (-1 == msg.arg1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                }
                break;
        }
    }

    @Override
    protected int getPageSize() {
        // Number of items per page reported to the base list activity.
        return 30;
    }
}
