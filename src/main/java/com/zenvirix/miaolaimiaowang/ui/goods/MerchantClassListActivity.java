/*
 * Shows a two-level category browser: a list of first-level classes on one side and a three-column
 * grid of the selected class's second-level classes. On page load a worker thread fetches the
 * first-level list for the first_class_id extra, replaces initList and posts the server code to
 * the handler, which maps it to a load state. initValues marks the matching class as chosen and
 * shows its children. Tapping another first-level class either reuses its cached children or
 * fetches them on a worker thread and stores them on that class before the grid is redrawn.
 * Tapping a second-level class opens GoodsMerchantListClassGoodsActivity.
 */
package com.zenvirix.miaolaimiaowang.ui.goods;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.goods.ShopsGoodsFirstClassAdapter;
import com.zenvirix.miaolaimiaowang.adapter.goods.ShopsGoodsThirdClassAdapter;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsMerchantListClassFirstModel;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsMerchantListClassSecondModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家分类列表
 */
public class MerchantClassListActivity extends HHBaseDataActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * These two message codes let processHandlerMsg tell the first-level result apart from a
     * second-level result.
     */
    private static final int MSG_WHAT_GET_FIRST_GOODS_CLASS = 0;
    private static final int MSG_WHAT_GET_GOODS_CLASS = 1;
    private ListView firstListView;
    private LinearLayout secondLinearLayout;
    /**
     * Holds the first-level classes. getFirstGoodsClass replaces it as a whole, and each entry
     * keeps its own second-level list once that list is fetched.
     */
    private List<GoodsMerchantListClassFirstModel> initList = new ArrayList<>();
    private ShopsGoodsFirstClassAdapter firstAdapter;
    /**
     * Stays "0" when the extra is absent or empty; initValues then marks the first entry as
     * chosen.
     */
    private String firstClassId = "0";// 一级分类Id
    /**
     * Index in initList of the selected class. getGoodsClass and the handler use it to know which
     * entry receives and shows the fetched children.
     */
    private int currentFirstChoosePosi = 0;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.all_class);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("first_class_id"))) {
            firstClassId = getIntent().getStringExtra("first_class_id");
        }
        return false;
    }

    @Override
    public void onPageLoad() {
        // 获取商品分类数据
        getFirstGoodsClass();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_goods_class, null);
        firstListView = (ListView) getViewByID(view, R.id.lv_goods_class);
        secondLinearLayout = (LinearLayout) getViewByID(view, R.id.ll_goods_class);
        return view;
    }

    @Override
    public void initValues() {
        // Nothing is built when the list is null or empty, so the grid stays blank.
        if (initList != null && initList.size() > 0) {
            // Example: with first_class_id "7" matching the entry at index 2, that entry is marked
            // "1", the others "0", and the children of index 2 are shown. If no entry matches and
            // the id is not "0", no entry is marked, yet the children of index 0 are shown because
            // the index keeps its initial 0.
            for (int i = 0; i < initList.size(); i++) {
                if (firstClassId.equals(initList.get(i).getClassId())) {
                    initList.get(i).setIsChooseIgnore("1");// 选中
                    currentFirstChoosePosi = i;
                } else {
                    initList.get(i).setIsChooseIgnore("0");// 未选中
                }
            }
            // The default id "0" may match no entry, so the first entry is marked explicitly to
            // agree with index 0 used below.
            if ("0".equals(firstClassId)) {
                initList.get(0).setIsChooseIgnore("1");
            }

            firstAdapter = new ShopsGoodsFirstClassAdapter(getPageContext(), initList);
            firstListView.setAdapter(firstAdapter);
            // 显示二级分类信息
            setGoodsClassInfo(initList.get(currentFirstChoosePosi).getChildClassList());
        }
    }

    @Override
    public void initListeners() {
        firstListView.setOnItemClickListener(this);
    }

    /**
     * 获取一级商品分类
     */
    private void getFirstGoodsClass() {
        new Thread(() -> {
            String goodsClassFirstList = WjhDataManager.getGoodsClassFirstList(firstClassId);
            GoodsMerchantListClassFirstModel classFirstModel = new GoodsMerchantListClassFirstModel(goodsClassFirstList);
            initList = classFirstModel.obtainList();
            // The code goes in arg1 so processHandlerMsg can choose failed, success or no-data on
            // the main thread.
            int responceCode = JsonParse.getResponceCode(goodsClassFirstList);
            Message newHandlerMessage = getNewHandlerMessage();
            newHandlerMessage.what = MSG_WHAT_GET_FIRST_GOODS_CLASS;
            newHandlerMessage.arg1 = responceCode;
            sendHandlerMessage(newHandlerMessage);
        }).start();
    }

    /**
     * 获取二级商品分类
     */
    private void getGoodsClass() {
        // processHandlerMsg closes this dialog, because it dismisses the dialog for every message.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                GoodsMerchantListClassSecondModel classSecondModel;
                String goodsClassSecondList = WjhDataManager.getGoodsClassSecondList(firstClassId);
                classSecondModel = new GoodsMerchantListClassSecondModel(goodsClassSecondList);
                // Children are stored on the selected entry, so a later tap on it takes the cached
                // branch in onItemClick instead of fetching again.
                initList.get(currentFirstChoosePosi).setChildClassList(classSecondModel.obtainList());
                Message message = getNewHandlerMessage();
                message.what = MSG_WHAT_GET_GOODS_CLASS;
                message.arg1 = classSecondModel.getCode();
                sendHandlerMessage(message);
            }
        }).start();
    }


    /**
     * 配置商品分类信息
     */
    private void setGoodsClassInfo(final List<GoodsMerchantListClassSecondModel> list) {
        // The old grid is removed first so the container holds one grid; each call builds a new
        // grid and adapter.
        secondLinearLayout.removeAllViews();
        int dp10 = HHDensityUtils.dip2px(getPageContext(), 10);
        GridView textGridView = new GridView(getPageContext());
        textGridView.setVerticalScrollBarEnabled(false);
        textGridView.setBackgroundResource(R.color.white);
        textGridView.setNumColumns(3);
        textGridView.setPadding(dp10, 0, dp10, 0);
        textGridView.setHorizontalSpacing(dp10);
        ShopsGoodsThirdClassAdapter secondAdapter = new ShopsGoodsThirdClassAdapter(getPageContext(), list);
        textGridView.setAdapter(secondAdapter);
        textGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getPageContext(), GoodsMerchantListClassGoodsActivity.class);
                intent.putExtra("class_id", list.get(position).getClassId());
                intent.putExtra("class_name", list.get(position).getClassName());
                // An empty keyword means the target list is filtered by class (and the shop, if given) only.
                intent.putExtra("key_words", "");
                // The merchant_id extra is passed through as received, so it is null when this
                // page was opened without one.
                intent.putExtra("merchant_id", getIntent().getStringExtra("merchant_id"));
                startActivity(intent);
            }
        });

        secondLinearLayout.addView(textGridView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_goods_class:
                // The id and index are updated before any fetch starts, because getGoodsClass
                // reads both on its worker thread.
                firstClassId = initList.get(position).getClassId();
                currentFirstChoosePosi = position;
                // A null or empty child list starts a fetch, so an entry whose server result was
                // empty is fetched again on each tap.
                if (initList.get(position).getChildClassList() == null || initList.get(position).getChildClassList().size() == 0) {
                    getGoodsClass();
                } else {
                    setGoodsClassInfo(initList.get(currentFirstChoosePosi).getChildClassList());
                }
                // Flags are reset by id so only entries with the tapped id are marked "1"; the
                // adapter then redraws the first-level list.
                for (int i = 0; i < initList.size(); i++) {
                    if (firstClassId.equals(initList.get(i).getClassId())) {
                        initList.get(i).setIsChooseIgnore("1");// 选中
                    } else {
                        initList.get(i).setIsChooseIgnore("0");// 未选中
                    }
                }
                firstAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case MSG_WHAT_GET_FIRST_GOODS_CLASS:
                // Example: -1 gives FAILED, 100 gives SUCCESS, and any other code, such as 0,
                // gives NODATA.
                switch (msg.arg1) {
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
            case MSG_WHAT_GET_GOODS_CLASS:
                // Redraws the grid from the children just stored on the selected entry.
                setGoodsClassInfo(initList.get(currentFirstChoosePosi).getChildClassList());
                break;
        }
    }
}
