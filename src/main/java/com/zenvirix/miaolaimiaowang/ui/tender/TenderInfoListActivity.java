/*
 * Shows a paged list of tenders that the user can narrow with one of three top tabs: newest,
 * category or area. The fields tender_type_id, province_id and city_id hold the active filter and
 * are read by getListDataInThread on each page fetch. mark records which tab is active, and
 * setListByOrderMark uses it to clear the other tabs' filter ids, recolour the tabs and, if asked,
 * refresh. Categories are fetched on a worker thread the first time the category tab is tapped;
 * processHandlerMsg then prepends an "all" entry and builds and shows the category popup. Later
 * taps only toggle that popup, and picking an entry there, or a province and city in the area
 * popup, sets the filter and refreshes.
 */
package com.zenvirix.miaolaimiaowang.ui.tender;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.tender.TenderClassAdapter;
import com.zenvirix.miaolaimiaowang.adapter.tender.TenderListAdapter;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.MainDataManager;
import com.zenvirix.miaolaimiaowang.model.tender.ClassModel;
import com.zenvirix.miaolaimiaowang.model.tender.TenderListModel;
import com.zenvirix.miaolaimiaowang.ui.login.LoginActivity;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.view.HHChooseAddressPopupWindow;

import java.util.List;

/**
 * 招标信息列表
 *
 */
public class TenderInfoListActivity extends HHBaseRefreshListViewActivity<TenderListModel> implements View.OnClickListener, HHRefreshListView.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    /**
     * The what value of the category-list result message; arg1 carries the parsed response code
     * and obj the server message.
     */
    private static final int MSG_WHAT_GET_CLASS = 10;
    private RadioButton newPubRadioButton, classRadioButton, areaRadioButton;

    private View topView, popView;
    /**
     * 省市区选择PopupWindow
     */
    private HHChooseAddressPopupWindow chooseAddressPopupWindow;
    /**
     * 选中的城市名字
     */
    private String chooseCityName;
    /**
     * Built only by initPopupWindow after the first successful category fetch, and null until
     * then.
     */
    private PopupWindow classPopupWindow;
    private ListView classListView;
    private TenderClassAdapter classAdapter;
    /**
     * Filled on the worker thread in getTenderClassList. Index 0 is the "all" entry added in
     * processHandlerMsg, and the item click handler leaves only the chosen entry with isCheck "1".
     */
    private List<ClassModel> classModels;
    /**
     * popup 显示动画
     */
    private ScaleAnimation mPopupAnimation;
    /**
     * Filter ids sent with every list request; "0" is the value each is reset to when its filter
     * is cleared.
     */
    private String tender_type_id = "0";
    private String city_id = "0";
    private String province_id = "0";
    /**
     * 1最新发布，2按照删选，3所在地区
     */
    private String mark = "1";

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.tender_info);
        initTop();
        // Tapping the empty-data view switches the page back to the loading state.
        getLoadViewManager().setLoaddingViewClickListener(HHLoadState.NODATA, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                changeLoadState(HHLoadState.LOADING);
            }
        }, false);
    }

    @Override
    protected List<TenderListModel> getListDataInThread(int pageIndex) {
        // The filter fields are read at call time, so they must be set before a refresh starts;
        // pageIndex is passed through unchanged.
        String tenderInfoList = MainDataManager.tenderInfoList(UserInfoUtils.getUserID(getPageContext()),
                tender_type_id, city_id, province_id, pageIndex);
        return new TenderListModel(tenderInfoList).obtainTenderListModels();
    }

    @Override
    protected BaseAdapter instanceAdapter(List<TenderListModel> list) {
        return new TenderListAdapter(getPageContext(), list);
    }

    /**
     * 初始化顶部view
     */
    private void initTop() {
        topView = View.inflate(getPageContext(), R.layout.view_tender_top, null);
        newPubRadioButton = (RadioButton) getViewByID(topView, R.id.rb_tender_new_pub);
        classRadioButton = (RadioButton) getViewByID(topView, R.id.rb_tender_class);
        areaRadioButton = (RadioButton) getViewByID(topView, R.id.rb_tender_area);
        // The top layout is made vertical so the tab bar stacks under its existing children.
        getBaseTopLayout().setOrientation(LinearLayout.VERTICAL);
        getBaseTopLayout().addView(topView);
    }

    @Override
    public void initValues() {
        getPageListView().setDividerHeight(0);
        // Applies the styling for the initial mark "1" without loading; it also sets all three ids
        // to "0", which they already are.
        setListByOrderMark(false);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        newPubRadioButton.setOnClickListener(this);
        classRadioButton.setOnClickListener(this);
        areaRadioButton.setOnClickListener(this);
    }

    /**
     * 获取招标分类
     */
    private void getTenderClassList() {
        // The dialog is dismissed in processHandlerMsg when the result message arrives.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String tenderClassList = MainDataManager.tenderTypeList();
                // classModels is assigned on the worker thread before the message is sent, so
                // processHandlerMsg finds the parsed list.
                classModels = new ClassModel(tenderClassList).obtainClassModels();
                HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_GET_CLASS,
                        JsonParse.getResponceCode(tenderClassList), HandlerUtils.getHandlerMsg(tenderClassList));
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_tender_new_pub:
                mark = "1";
                setListByOrderMark(true);
                break;
            case R.id.rb_tender_class:
                // A null or empty list means the categories are not loaded yet. The tap fetches
                // them, and processHandlerMsg shows the popup once they arrive.
                if (classModels == null || classModels.size() < 1) {
                    getTenderClassList();
                } else {
                    // Toggles the popup: it shows with an up arrow and highlighted text, or it is
                    // dismissed, which runs the dismiss listener's restyle.
                    if (classPopupWindow == null || !classPopupWindow.isShowing()) {
                        classRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_up, 0);
                        classRadioButton.setTextColor(getResources().getColor(R.color.main_base_color));
                        classPopupWindow.showAsDropDown(getBaseTopLayout(), 0, 0);
                        popView.startAnimation(mPopupAnimation);
                    } else {
                        classPopupWindow.dismiss();
                    }
                }

                break;
            case R.id.rb_tender_area:
                // The area popup is created on first use and reused afterwards.
                if (chooseAddressPopupWindow == null) {
                    chooseAddressPopupWindow = new HHChooseAddressPopupWindow(getPageContext());
                }
                areaRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_up, 0);
                chooseAddressPopupWindow.showAsDropDown(topView);
                // Runs after a province and city are chosen. Mark "3" keeps tender_type_id, so an
                // area filter applies within any category picked earlier.
                chooseAddressPopupWindow.showPopView(new HHChooseAddressPopupWindow.OnOptionsCallBack() {
                    @Override
                    public void optionsCallBack(Bundle bundle) {
                        areaRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_down, 0);
                        mark = "3";
                        province_id = bundle.getString("provinceId");
                        city_id = bundle.getString("cityId");
                        setListByOrderMark(true);
                    }
                }, 2);
                break;
        }
    }

    private void initPopupWindow() {
        popView = View.inflate(getPageContext(), R.layout.view_shop_class, null);
        classListView = (ListView) getViewByID(popView, R.id.lv_goods_class);
        classAdapter = new TenderClassAdapter(getPageContext(), classModels);
        classListView.setAdapter(classAdapter);
        classPopupWindow = new PopupWindow(popView);
        // Full width; the height wraps the category list.
        classPopupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        classPopupWindow.setFocusable(true);
        // 设置弹出窗体的背景
        classPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // A tap outside closes the popup, which runs the dismiss listener below.
        classPopupWindow.setOutsideTouchable(true);

        // Scales the height from 0 to full with the pivot at the top centre (0.5, 0.0 of the view)
        // over 300 ms, so the list drops down from the tab bar.
        mPopupAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
        mPopupAnimation.setDuration(300);

        classPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restyles the tabs from the current mark without refreshing. Closing the popup
                // without a pick therefore drops the category tab's highlight and up arrow unless
                // mark is already "2".
                setListByOrderMark(false);
            }
        });
        classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // Choosing the category that is already checked and applied does nothing, and the
                // popup stays open.
                if ("1".equals(classModels.get(position).getIsCheck())
                        && TextUtils.equals(tender_type_id, classModels.get(position).getGoodsClassId())) {
                    return;
                }
                // Only the tapped entry is marked; tapping position 2 of 5 leaves entries 0, 1, 3
                // and 4 at "0".
                for (int i = 0; i < classModels.size(); i++) {
                    if (i == position) {
                        classModels.get(i).setIsCheck("1");
                    } else {
                        classModels.get(i).setIsCheck("0");
                    }
                }
                classAdapter.notifyDataSetChanged();
                classRadioButton.setText(classModels.get(position).getGoodsClassName());
                // Dismissing runs the dismiss listener with the old mark, and mark "1" resets
                // tender_type_id to "0". The new id and mark are therefore assigned after this
                // call.
                classPopupWindow.dismiss();
                HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
                tender_type_id = classModels.get(position).getGoodsClassId();
                mark = "2";
                setListByOrderMark(true);
            }
        });
        // The first display happens here because this method is reached from the first successful
        // category fetch. It uses the same styling as the show branch in onClick.
        classRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_up, 0);
        classRadioButton.setTextColor(getResources().getColor(R.color.main_base_color));
        classPopupWindow.showAsDropDown(getBaseTopLayout(), 0, 0);
        popView.startAnimation(mPopupAnimation);
    }

    @Override
    protected void onItemClickListener(int position) {
        // Details require a logged-in user; otherwise the tap only opens the login screen.
        if (UserInfoUtils.isLogin(getPageContext())) {
            Intent intent = new Intent(getPageContext(), TenderDetailActivity.class);
            intent.putExtra("tender_id", getPageDataList().get(position).getTenderId());
            startActivity(intent);
        } else {
            Intent intent = new Intent(getPageContext(), LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 设置列表排序的标签
     *
     * @param refresh 是否刷新列表
     */
    private void setListByOrderMark(boolean refresh) {
        // Each mark clears the ids owned by the other tabs: "1" clears all three, "2" clears
        // province and city, and "3" keeps every id. The active tab gets the main colour, the
        // others black, and both arrows point down again.
        switch (mark) {
            case "1":
                tender_type_id = "0";
                province_id = "0";
                city_id = "0";
                newPubRadioButton.setTextColor(getResources().getColor(R.color.main_base_color));
                classRadioButton.setTextColor(getResources().getColor(R.color.text_black));
                areaRadioButton.setTextColor(getResources().getColor(R.color.text_black));
                classRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_down, 0);
                areaRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_down, 0);
                break;
            case "2":
                province_id = "0";
                city_id = "0";
                newPubRadioButton.setTextColor(getResources().getColor(R.color.text_black));
                classRadioButton.setTextColor(getResources().getColor(R.color.main_base_color));
                areaRadioButton.setTextColor(getResources().getColor(R.color.text_black));
                classRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_down, 0);
                areaRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_down, 0);
                break;
            case "3":
                newPubRadioButton.setTextColor(getResources().getColor(R.color.text_black));
                classRadioButton.setTextColor(getResources().getColor(R.color.text_black));
                areaRadioButton.setTextColor(getResources().getColor(R.color.main_base_color));
                classRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_down, 0);
                areaRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_down, 0);
                break;
        }
        if (refresh) {
            // The progress dialog is dismissed by processHandlerMsg, which dismisses it on every
            // handler message it handles.
            HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
            onRefresh();
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        HHTipUtils.getInstance().dismissProgressDialog();
        if (msg.what == MSG_WHAT_GET_CLASS) {
            // Code 100 counts as success and -1 as a network failure; any other code shows the
            // server message carried in msg.obj.
            if (100 == msg.arg1) {
                ClassModel model = new ClassModel();
                model.setGoodsClassName(getString(R.string.all));
                model.setGoodsClassId("0");
                model.setIsCheck("1");
                // The "all" entry has id "0" and is checked, matching the initial tender_type_id.
                // Tapping it before any other pick is ignored by the item click check.
                classModels.add(0, model);
                initPopupWindow();
            } else if (-1 == msg.arg1) {
                HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
            } else {
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
            }
        }
    }

    @Override
    protected int getPageSize() {
        // Page size reported to the base list: 30 rows.
        return 30;
    }
}
