/*
 * Shows the detail page for one supply listing, identified by the "supplyId" intent extra, with
 * actions to collect it, share it, chat with or call the seller, and buy. getSupplyInfo fetches
 * the listing on a background thread and stores the parsed result in the shared model field, then
 * posts GET_SUPPLY_INFO_DATA. processHandlerMsg handles that message on the handler and calls
 * setVlaueByModel, which fills the header, gallery, specs, seller card, comments, transaction
 * records and recommendations. Collecting and counting a phone call follow the same pattern: a
 * background request, then a handler message that updates the model and the views. Most click
 * actions read model, so they depend on the load having finished.
 */
package com.zenvirix.miaolaimiaowang.ui.supply;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.albetia.hhbaseutils.view.HHAtMostListView;
import com.zenvirix.huahansoftcustomviewutils.banner.holder.BannerHolderCreator;
import com.zenvirix.huahansoftcustomviewutils.banner.view.BannerView;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.merchant.TransactionRecordAdapter;
import com.zenvirix.miaolaimiaowang.adapter.supply.SupplyIndexListAdapter;
import com.zenvirix.miaolaimiaowang.adapter.supply.SupplyInfoSpecListAdapter;
import com.zenvirix.miaolaimiaowang.base.BaseShareActivity;
import com.zenvirix.miaolaimiaowang.base.AlbetiaApplication;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.SupplyDataManager;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.merchant.ImageModel;
import com.zenvirix.miaolaimiaowang.model.merchant.SupplyCommentListModel;
import com.zenvirix.miaolaimiaowang.model.merchant.TransactionRecordListModel;
import com.zenvirix.miaolaimiaowang.model.supply.SupplyGalleryInfoModel;
import com.zenvirix.miaolaimiaowang.model.supply.SupplyIndexInfoModel;
import com.zenvirix.miaolaimiaowang.model.supply.SupplyInfoModel;
import com.zenvirix.miaolaimiaowang.model.supply.SupplySpecInfoModel;
import com.zenvirix.miaolaimiaowang.ui.chat.rong.RongUtils;
import com.zenvirix.miaolaimiaowang.ui.chat.rong.provider.CustomizeMessage;
import com.zenvirix.miaolaimiaowang.ui.goods.GoodsCommentActivity;
import com.zenvirix.miaolaimiaowang.ui.login.LoginActivity;
import com.zenvirix.miaolaimiaowang.ui.merchant.MerchantIndexActivity;
import com.zenvirix.miaolaimiaowang.ui.merchant.TransactionRecordListActivity;
import com.zenvirix.miaolaimiaowang.utils.CommonUtils;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.TurnsUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.banner.CommonBannerGalleryClickListener;
import com.zenvirix.miaolaimiaowang.utils.banner.CommonBannerGalleryViewHolder;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;
import com.zenvirix.miaolaimiaowang.view.ScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 供应详情页面
 */
public class SupplyInfoActivity extends HHBaseDataActivity implements View.OnClickListener, AdapterViewClickListener{

    /**
     * 供应详情页面头部视图
     */
    private BannerView bannerView;
    /**
     * Header views bound in initView from activity_supply_info and filled from the model in
     * setVlaueByModel.
     */
    private TextView saplingNameTextView;
    private TextView priceTextView,timeTextView, numberTextView, addressTextView, plantTextView, memoTextView, nurseryNameTextView,
            userNameTextView, userSupplyNumberTextView, userAttentionNumberTextView, commentTextView;
    private TextView userScoreTextView, userSupplyTextView, userIndexTextView;
    private TextView shareTextView;
    private TextView collectTextView;
    /**
     * galleryLinearLayout gets one ImageView per non-empty big image in setGalleryData.
     * commentLayout gets one inflated row per comment and is cleared first, so filling it again
     * does not stack rows.
     */
    private LinearLayout galleryLinearLayout,commentLayout;
    /**
     * userCertImageView is hidden or switched between two drawables depending on the seller's cert
     * value. The two level images are hidden when their URL is empty.
     */
    private ImageView levelImageView, userHeadImageView, supplyLevelImageView, buyLevelImageView, userCertImageView;
    private HHAtMostGridView specGridView;
    /**
     * Its height is set by hand in setListViewHeightBasedOnChildren after the adapter is attached,
     * rather than coming from the layout.
     */
    private ScrollListView recordListView;
    /**
     * Tapping a row opens another instance of this activity for the tapped recommendation.
     */
    private HHAtMostListView recommendListView;
    /**
     * 头部交易记录视图
     */
    private TextView transactionRecordTextView;
    /**
     * 头部查看更多推荐苗木视图
     */
    private TextView lookMoreTextView;
    /**
     * 供应详情页面底部视图
     */
    private TextView chatTextView, phoneTextView, buyTextView;
    /**
     * 消息类型
     */
    private final int GET_SUPPLY_INFO_DATA = 0;
    /**
     * Message.what codes posted by the background threads and switched on in processHandlerMsg.
     * They must stay distinct from each other and from the literal 100 case handled in that same
     * switch.
     */
    private final int SUPPLY_COLLECT = 1;
    private final int SUPPLY_CALL_PHONE = 2;

    /**
     * Written by getSupplyInfo's background thread and read on the UI thread once
     * GET_SUPPLY_INFO_DATA arrives. processHandlerMsg also changes it in place to hold the collect
     * flag and the call count.
     */
    private SupplyInfoModel model;
    //来源类型
    private String sourceType;

    /**
     * Normalizes the "sourceType" extra into the sourceType field, which later decides what
     * look-more does and what is sent with the detail request.
     */
    @Override
    public boolean initOnCreate() {
        // 设置返回成功
        setResult(RESULT_OK);
        // 设置默认界面标题
        setPageTitle(R.string.supply_info);
        HHLog.i("devA", "sorcetype===" + getIntent().getStringExtra("sourceType") + "===");
        // A missing or empty extra and the literal "other" both become "other". Any other
        // non-empty value is kept as given.
        if (TextUtils.isEmpty(getIntent().getStringExtra("sourceType")) || getIntent().getStringExtra("sourceType").equals("other")) {
            HHLog.i("devA", "sorcetypetwo======");
            sourceType = "other";
        } else {
            sourceType = getIntent().getStringExtra("sourceType");
        }

        HHLog.i("devA", "sorcetypetwo===" + sourceType + "===");
        return false;
    }

    @Override
    public void onPageLoad() {
        getSupplyInfo();
    }

    @Override
    public View initView() {
        // Binds every header view. The bottom bar buttons are created separately in
        // initBottomView, and the collect and share buttons in initTopView.
        View view = View.inflate(getPageContext(), R.layout.activity_supply_info, null);
        bannerView = getViewByID(view, R.id.bv_supply_info_advert);
        saplingNameTextView = getViewByID(view, R.id.tv_supply_info_name);
        priceTextView = getViewByID(view, R.id.tv_supply_info_price);
        timeTextView = getViewByID(view, R.id.tv_supply_info_time);
        numberTextView = getViewByID(view, R.id.tv_supply_info_number);
        addressTextView = getViewByID(view, R.id.tv_supply_info_address);
        specGridView = getViewByID(view, R.id.gv_supply_info_attribute);
        plantTextView = getViewByID(view, R.id.tv_supply_info_plant_status);
        memoTextView = getViewByID(view, R.id.tv_supply_info_memo);
        levelImageView = getViewByID(view, R.id.iv_supply_info_level);
        userHeadImageView = getViewByID(view, R.id.iv_supply_info_user_head);
        userCertImageView = getViewByID(view, R.id.iv_supply_info_user_cert);
        nurseryNameTextView = getViewByID(view, R.id.tv_supply_info_nursery_name);
        userNameTextView = getViewByID(view, R.id.tv_supply_info_user_name);
        userSupplyTextView = getViewByID(view, R.id.tv_supply_info_user_supply);
        userIndexTextView = getViewByID(view, R.id.tv_supply_info_user_index);
        userSupplyNumberTextView = getViewByID(view, R.id.tv_supply_info_supply_number);
        userAttentionNumberTextView = getViewByID(view, R.id.tv_supply_info_attention_number);
        userScoreTextView = getViewByID(view, R.id.tv_supply_info_user_score);
        commentTextView = getViewByID(view, R.id.tv_supply_info_comment);
        commentLayout = getViewByID(view, R.id.ll_supply_info_comment);
        galleryLinearLayout= getViewByID(view, R.id.ll_pod_gallery);
        buyLevelImageView = getViewByID(view, R.id.img_buy_level);
        supplyLevelImageView = getViewByID(view, R.id.img_supply_level);
        transactionRecordTextView = getViewByID(view, R.id.tv_supply_info_transaction_record);
        recordListView = getViewByID(view, R.id.sl_supply_info_record);
        recommendListView = getViewByID(view, R.id.lv_supply_info_recommend);
        //初始化查看更多推荐苗木视图
        lookMoreTextView = getViewByID(view, R.id.tv_supply_info_look_more);

        return view;
    }

    @Override
    public void initValues() {
        // Both calls create views that initListeners attaches listeners to (chatTextView,
        // phoneTextView, buyTextView), so this has to run before initListeners.
        initTopView();
        initBottomView();
    }

    @Override
    public void initListeners() {
        // Routes every header and bottom button to onClick. The collect and share buttons already
        // got this listener in initTopView.
        userSupplyTextView.setOnClickListener(this);
        transactionRecordTextView.setOnClickListener(this);
        userIndexTextView.setOnClickListener(this);
        commentTextView.setOnClickListener(this);
        chatTextView.setOnClickListener(this);
        phoneTextView.setOnClickListener(this);
        buyTextView.setOnClickListener(this);
        //查看更多推荐苗木
        lookMoreTextView.setOnClickListener(this);
        recommendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getPageContext(), SupplyInfoActivity.class);
                // The position indexes the model's recommend list directly, which is the same list
                // the adapter was built from, so rows and entries line up. No sourceType is
                // passed, so the opened page normalizes its source to "other".
                intent.putExtra("supplyId", model.getRecommendList().get(position).getSupplyId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // shareTextView is the only view given a tag in this class, so a non-null tag is treated
        // as the share button and skips the id switch. All share fields come from the loaded
        // model.
        if (v.getTag() != null) {
            // 处理分享
            HHShareModel shareModel = new HHShareModel();
            shareModel.setTitle(model.getShareTitle());
            shareModel.setDescription(model.getShareContent());
            shareModel.setLinkUrl(model.getShareUrl());
            shareModel.setImageUrl(model.getShareImgUrl());
            Intent shareIntent = new Intent(getPageContext(), BaseShareActivity.class);
            shareIntent.putExtra("model", shareModel);
            startActivity(shareIntent);
        } else {
            switch (v.getId()) {
                case R.id.tv_supply_info_user_supply:
                    // 查看更多供应
                    Intent supplyIndexListIntent = new Intent(getPageContext(), SupplyIndexListActivity.class);
                    // This case and the "other" branch of look-more open the seller's supply list
                    // with the same two extras.
                    supplyIndexListIntent.putExtra("supplyUserId", model.getSupplyUserId());
                    supplyIndexListIntent.putExtra("supplyType", 4);
                    startActivity(supplyIndexListIntent);
                    break;
                case R.id.tv_supply_info_transaction_record:
                    // 查看交易记录
                    Intent transactionRecordIntent = new Intent(getPageContext(), TransactionRecordListActivity.class);
                    // The supply id comes from the launching intent, while the seller id comes
                    // from the loaded model.
                    transactionRecordIntent.putExtra("supply_id", getIntent().getStringExtra("supplyId"));
                    transactionRecordIntent.putExtra("user_id", model.getSupplyUserId());
                    startActivity(transactionRecordIntent);
                    break;
                case R.id.tv_supply_info_user_index:
                    // 查看卖家首页
                    Intent userIndexIntent = new Intent(getPageContext(), MerchantIndexActivity.class);
                    userIndexIntent.putExtra("certification_user_id", model.getSupplyUserId());
                    startActivity(userIndexIntent);
                    break;
                case R.id.tv_supply_info_comment:
                    // 查看买家评论
                    Intent commentIntent = new Intent(getPageContext(), GoodsCommentActivity.class);
                    commentIntent.putExtra("mark", "3");
                    commentIntent.putExtra("supplyId", model.getSupplyId());
                    commentIntent.putExtra("supplyUserID", model.getSupplyUserId());
                    startActivity(commentIntent);
                    break;
                // The top bar's more view, which initTopView turns into the collect button. A user
                // who is not logged in is sent to the login screen and nothing is toggled.
                case R.id.hh_tv_top_more:
                    // 收藏供应
                    if (!UserInfoUtils.isLogin(getPageContext())) {
                        startActivity(new Intent(getPageContext(), LoginActivity.class));
                        return;
                    }
                    supplyCollect();
                    break;
                case R.id.tv_supply_info_bottom_chat:
                    // 发起聊天
                    startChat(false);
                    break;
                case R.id.tv_supply_info_bottom_phone:
                    // 给卖家打电话
                    if (!UserInfoUtils.isLogin(getPageContext())) {
                        startActivity(new Intent(getPageContext(), LoginActivity.class));
                        return;
                    }
                    // 打开打电话的窗口
                    showCallPhoneOutDialog();
                    break;
                case R.id.tv_supply_info_bottom_buy:
                    // 购买
                    if (!UserInfoUtils.isLogin(getPageContext())) {
                        startActivity(new Intent(getPageContext(), LoginActivity.class));
                        return;
                    }
                    // Buying is offered only when openTrade is "1". The stored user id is compared
                    // with the seller id so users cannot buy their own listing. Any other
                    // openTrade value shows the not-open hint instead.
                    if ("1".equals(model.getOpenTrade())) {
                        // 开启交易
                        if (UserInfoUtils.getUserID(getPageContext()).equals(model.getSupplyUserId())) {
                            // 自己不能购买自己的供应
                            HHTipUtils.getInstance().showToast
                                    (getPageContext(), R.string.can_not_buy_supply_myself);
                            return;
                        }
                        // 弹出购买选择框
                        showBuyOptionsDialog();
                    } else {
                        HHTipUtils.getInstance().showToast
                                (getPageContext(), R.string.not_open_trade_hint);
                    }
                    break;
                case R.id.tv_supply_info_look_more://查看更多推荐苗木
                    HHLog.i("devA", "=======" + sourceType + "===" + getIntent().getStringExtra("sourceType"));
                    // With source "other" this opens the seller's full supply list. For any other
                    // source it just finishes, returning to the screen that opened this page.
                    if (sourceType.equals("other")) {
                        Intent intent = new Intent(getPageContext(), SupplyIndexListActivity.class);
                        intent.putExtra("supplyUserId", model.getSupplyUserId());
                        intent.putExtra("supplyType", 4);
                        startActivity(intent);
                    } else
                        finish();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 显示购买选择对话框
     */
    private void showBuyOptionsDialog() {
        // Builds a confirmation dialog for buying. Confirming dismisses it and opens
        // NurserySpecsActivity for the same supplyId; cancelling only dismisses.
        final Dialog dialog = new Dialog(getPageContext(), R.style.hh_dialog);
        View view = View.inflate(getPageContext(), R.layout.dialog_supply_buy, null);
        TextView msgTextView = HHViewHelper.getViewByID(view, R.id.tv_supply_buy_dialog_msg);
        TextView cancelTextView = HHViewHelper.getViewByID(view, R.id.tv_supply_buy_dialog_cancel);
        TextView sureTextView = HHViewHelper.getViewByID(view, R.id.tv_supply_buy_dialog_sure);
        View line = HHViewHelper.getViewByID(view, R.id.supply_buy_dialog_view);
        dialog.setContentView(view);
        // 设置宽度
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog is the screen width minus 75dp; for example, a 1080px screen at 3x density
        // gives 1080 - 225 = 855px.
        params.width = HHScreenUtils.getScreenWidth(getPageContext())
                - HHDensityUtils.dip2px(getPageContext(), 75);
        dialog.getWindow().setAttributes(params);
        // 设置文本
        msgTextView.setText(getString(R.string.supply_buy_dialog_msg));
        // 设置点击事件
        cancelTextView.setOnClickListener(v -> dialog.dismiss());
        sureTextView.setOnClickListener(v -> {
            dialog.dismiss();
            Intent intent = new Intent(getPageContext(), NurserySpecsActivity.class);
            intent.putExtra("supplyId", getIntent().getStringExtra("supplyId"));
            startActivity(intent);
        });
        dialog.show();
    }

    /**
     * item的点击事件
     */
    @Override
    public void adapterViewClick(int position, View view) {
        // Called back by TransactionRecordAdapter with the tapped row's position and view. It
        // opens the large-image viewer on that row's gallery. The cast requires the parsed gallery
        // list to be an ArrayList instance.
        List<ImageModel> imgList = model.getRecordModelList().get(position).getGallery_list();
        switch (view.getId()) {
            case R.id.img_transaction_record_1:
                GlideImageUtils.getInstance().lookBigImage(getPageContext(), (ArrayList<ImageModel>) imgList, 0);
                break;
            case R.id.img_transaction_record_2:
                GlideImageUtils.getInstance().lookBigImage(getPageContext(), (ArrayList<ImageModel>) imgList, 1);
                break;
            case R.id.img_transaction_record_3:
                // The third thumbnail slot opens at index 0 when the row has more than three
                // images, and at index 2 otherwise. For example, 5 images start the viewer at the
                // first image, while 3 images start it at the third.
                if (imgList.size() > 3) {
                    GlideImageUtils.getInstance().lookBigImage(getPageContext(), (ArrayList<ImageModel>) imgList, 0);
                } else {
                    GlideImageUtils.getInstance().lookBigImage(getPageContext(), (ArrayList<ImageModel>) imgList, 2);
                }
                break;
        }
    }

    /**
     * 拨打卖家电话
     *
     */
    private void showCallPhoneOutDialog() {
        // The prompt embeds the model's current call count. Confirming calls addCallTime before
        // dismissing, so dialing waits for the server response handled under SUPPLY_CALL_PHONE.
        DialogUtils.showCallOptionDialog(getPageContext(), getString(R.string.call_me_hint, model.getCallTimes()), new HHDialogListener() {

            @Override
            public void onClick(Dialog dialog, View view) {
                addCallTime();
                dialog.dismiss();
            }
        }, new HHDialogListener() {

            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        }, true);
    }

    /**
     * 増加拨打电话次数
     *
     */
    private void addCallTime() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The request sends "0" as the cellphone argument, together with the intent's
                // supplyId and the stored user id.
                String cellphone = "0";
                String supplyid = getIntent().getStringExtra("supplyId");
                String userid = UserInfoUtils.getUserID(getPageContext());
                String json = SupplyDataManager.addCallTime(cellphone, supplyid, userid);
                int responceCode = JsonParse.getResponceCode(json);
                // Response code 100 is success here, as in the other requests of this class. It
                // posts SUPPLY_CALL_PHONE with the code and the server message; any other code
                // goes through the error message path.
                if (100 == responceCode) {
                    HandlerUtils.sendHandlerMessage(getHandler(), SUPPLY_CALL_PHONE, responceCode,
                            HandlerUtils.getHandlerMsg(json));
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, HandlerUtils.getHandlerMsg(json));
                }
            }
        }).start();
    }

    /**
     * Opens a chat with the seller and attaches a card for this supply. A user who is not logged
     * in is sent to login first. isAutoBuy only changes the "isAutoBuy" bundle value, mapping true
     * to "1" and false to "0"; this class always passes false.
     */
    private void startChat(final boolean isAutoBuy) {
        if (!UserInfoUtils.isLogin(getPageContext())) {
            // 先进行登录
            startActivity(new Intent(getPageContext(), LoginActivity.class));
            return;
        }
        //跳转会话页面
        Bundle bundle = new Bundle();
        // 设置头像 姓名
        bundle.putString("targetId", model.getSupplyUserId());
        bundle.putString("targetName", model.getNurseryName());
        bundle.putString("isShowBuyBtn", "0");
        bundle.putString("isAutoBuy", isAutoBuy ? "1" : "0");
        bundle.putString("supplyId", getIntent().getStringExtra("supplyId"));

        // The card uses the first gallery thumbnail, or an empty string when the listing has no
        // gallery.
        String supplyImg = "";
        if (model.getGalleryList() != null && model.getGalleryList().size() > 0) {
            supplyImg = model.getGalleryList().get(0).getThumbImg();
        }

        // The card subtitle is the price and unit formatted through pol_format_price_unit.
        String subTitle = String.format(getString(R.string.pol_format_price_unit),
                model.getPrice(), model.getUnitName());

        CustomizeMessage message = new CustomizeMessage(model.getSupplyId(), model.getSupplyId(), supplyImg,
                model.getSaplingName(), subTitle, "0", "1");

        RongUtils.startChat(getPageContext(), bundle, message);
        // After the chat screen is opened, a stay record for the seller is sent on a background
        // thread. Its result is not read.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String userID = UserInfoUtils.getUserID(getPageContext());
                //增加停留记录
                WjhDataManager.addStayRecord(userID, "15", model.getSupplyUserId());
            }
        }).start();
    }

    /**
     * 初始化顶部菜单
     */
    private void initTopView() {
        // The cast requires the top bar's available manager to be an HHDefaultTopViewManager.
        HHDefaultTopViewManager hhDefaultTopViewManager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
        // 收藏按钮
        collectTextView = hhDefaultTopViewManager.getMoreTextView();
        // Starts with the not-collected icon. setVlaueByModel replaces it with the real state once
        // the data loads.
        collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_collect_no, 0, 0, 0);
        collectTextView.setOnClickListener(this);
        // The share button is created in code, given a 16dp left margin and the "share" tag that
        // onClick checks first, then added to the top bar's more layout beside the collect button.
        shareTextView = new TextView(getPageContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(HHDensityUtils.dip2px(getPageContext(), 16), 0, 0, 0);
        shareTextView.setLayoutParams(params);
        shareTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_share, 0, 0, 0);
        //处理分享功能的点击
        shareTextView.setTag("share");
        shareTextView.setOnClickListener(this);
        hhDefaultTopViewManager.getMoreLayout().addView(shareTextView);
    }

    /**
     * 初始化底部视图
     */
    private void initBottomView() {
        // The bottom bar is appended to the base bottom layout. Its three buttons receive
        // listeners in initListeners.
        View bottomView = View.inflate(getPageContext(), R.layout.include_supply_info_bottom, null);
        // 和供应者对话按钮
        chatTextView = getViewByID(bottomView, R.id.tv_supply_info_bottom_chat);
        // 打电话按钮
        phoneTextView = getViewByID(bottomView, R.id.tv_supply_info_bottom_phone);
        // 购买按钮
        buyTextView = getViewByID(bottomView, R.id.tv_supply_info_bottom_buy);
        getBaseBottomLayout().addView(bottomView);
    }

    /**
     * 获取供应详情
     */
    private void getSupplyInfo() {
        //开启后台线程,获取用户id和苗木id
        new Thread(() -> {
            // Runs off the UI thread. The supply id always comes from the launching intent.
            String user_id = UserInfoUtils.getUserID(getPageContext());
            String supply_id = getIntent().getStringExtra("supplyId");
            //获取经纬度信息
            Map<String, String> params = new HashMap<>();
            // la and lo are set to "0" and then read back from the map returned by getRequestMap,
            // so whatever that call leaves under those keys is what gets sent.
            params.put("la", "0");
            params.put("lo", "0");
            Map<String, String> map = UserInfoUtils.getRequestMap(AlbetiaApplication.getMyApplicationContext(), params);
            String lat = map.get("la");
            String lng = map.get("lo");
            HHLog.i("devA", "lat==" + lat + "==lng==" + lng);
            //传递sourcetype
            String json = SupplyDataManager.getSupplyInfo(user_id, supply_id, lng, lat, "other".equals(sourceType) ? "" : sourceType);
            // processHandlerMsg treats a null model as FAILED and a model code other than 100 as
            // NODATA.
            model = new SupplyInfoModel(json).obtainSupplyInfoModel();
            sendHandlerMessage(GET_SUPPLY_INFO_DATA);
        }).start();
    }

    /**
     * 收藏供应
     */
    private void supplyCollect() {
        // Disables the button so repeated taps cannot start parallel requests while one is
        // running. processHandlerMsg re-enables it on any message.
        collectTextView.setEnabled(false);
        new Thread(new Runnable() {

            @Override
            public void run() {
                String userId = UserInfoUtils.getUserID(getPageContext());
                String supplyId = getIntent().getStringExtra("supplyId");
                // 是否收藏 1是收藏 0是取消收藏
                String isCollect = "1".equals(model.getIsConllect()) ? "0" : "1";
                String json = SupplyDataManager.supplyCollect(userId, supplyId, isCollect);
                int code = JsonParse.getResponceCode(json);
                if (100 == code) {
                    HandlerUtils.sendHandlerMessage(getHandler(), SUPPLY_COLLECT,
                            code, HandlerUtils.getHandlerMsg(json));
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, HandlerUtils.getHandlerMsg(json));
                }
            }
        }).start();
    }

    /**
     * 设置各个控件的值
     */
    private void setVlaueByModel() {
        //设置收藏按钮
        if ("1".equals(model.getIsConllect())) {
            collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_collect_yes, 0, 0, 0);
        } else {
            collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_collect_no, 0, 0, 0);
        }
        // 设置基本信息
        setGalleryData();
        saplingNameTextView.setText(model.getSaplingName());
        // The number text is the label followed directly by the quantity and the unit name.
        priceTextView.setText(String.format(getString(R.string.format_supply_sapling_price), model.getPrice(), model.getUnitName()));
        timeTextView.setText(model.getPublishTime());
        numberTextView.setText(getText(R.string.supply_number) + model.getNumber() + model.getUnitName());
        // The province, city and district names are joined with no separator; for example, "A",
        // "B" and "C" give "ABC".
        String address = model.getProvinceName() + model.getCityName() + model.getDistrictName();
        addressTextView.setText(address);
        // 设置规格信息
        if (model.getSpecList() != null && model.getSpecList().size() > 0) {
            List<SupplySpecInfoModel> specInfoModels = new ArrayList<>();
            for (SupplySpecInfoModel infoModel : model.getSpecList()) {
                HHLog.i("devB","SupplySpecInfoModel=="+infoModel.getSpecValue());
                // Drops specs whose value is empty or "0". For example, values "120", "0" and ""
                // leave only the first. If nothing remains, the grid is hidden just as when the
                // list is missing.
                if(!TextUtils.isEmpty(infoModel.getSpecValue()) && !"0".equals(infoModel.getSpecValue())){
                    specInfoModels.add(infoModel);
                }
            }

            if (specInfoModels.size() > 0) {
                specGridView.setVisibility(View.VISIBLE);
                specGridView.setAdapter(new SupplyInfoSpecListAdapter(getPageContext(), specInfoModels));
            } else {
                specGridView.setVisibility(View.GONE);
            }

        } else {
            specGridView.setVisibility(View.GONE);
        }
        // 剩余属性
        plantTextView.setText(getString(R.string.supply_plant_status) + " " + model.getPlantStatusName());
        memoTextView.setText(getString(R.string.memo) + " " + model.getMemo());
        // 设置个人信息
        GlideImageUtils.getInstance().loadCircleImage(getPageContext(), R.drawable.default_head_circle,
                model.getSupplyUserHead(), userHeadImageView);
        if (TextUtils.isEmpty(model.getSupplyLevelImg())) {
            supplyLevelImageView.setVisibility(View.GONE);
        } else {
            GlideImageUtils.getInstance().loadImage(getPageContext(), R.drawable.default_img,
                    model.getSupplyLevelImg(), supplyLevelImageView);
        }

        if (TextUtils.isEmpty(model.getPurchaseLevelImg())) {
            buyLevelImageView.setVisibility(View.GONE);
        } else {
            GlideImageUtils.getInstance().loadImage(getPageContext(), R.drawable.default_img,
                    model.getPurchaseLevelImg(), buyLevelImageView);
        }
        // A cert value of "0" hides the badge, "1" shows the qiye drawable, and any other value
        // shows user_cert.
        if ("0".equals(model.getSupplyUserCert())) {
            userCertImageView.setVisibility(View.GONE);
        } else {
            userCertImageView.setVisibility(View.VISIBLE);
            if ("1".equals(model.getSupplyUserCert())) {
                userCertImageView.setImageResource(R.drawable.qiye);
            } else {
                userCertImageView.setImageResource(R.drawable.user_cert);
            }
        }

        nurseryNameTextView.setText(model.getNurseryName());
        // 设置用户等级
        CommonUtils.setUserLevel(levelImageView, model.getUserLevelId());
        userNameTextView.setText(model.getSupplyUserName());
        userSupplyNumberTextView.setText(String.format(getString(R.string.format_user_supply_number),
                model.getSupplyNumber()));
        userAttentionNumberTextView.setText(String.format(getString(R.string.format_user_attention_number),
                model.getFollowNumber()));
        userScoreTextView.setText(String.format(getString(R.string.format_user_view), model.getVisitCount()));
        //处理评论
        if (model.getCommentList() != null && model.getCommentList().size() > 0) {
            commentLayout.setVisibility(View.VISIBLE);
            commentLayout.removeAllViews();
            for (int i = 0; i < model.getCommentList().size(); i++) {
                SupplyCommentListModel commentListModel = model.getCommentList().get(i);
                View inflate = View.inflate(getPageContext(), R.layout.view_merchant_comment, null);
                ImageView headImageView = getViewByID(inflate, R.id.img_merchant_comment_head);
                TextView nameTextView = getViewByID(inflate, R.id.tv_merchant_comment_name);
                TextView timeTextView = getViewByID(inflate, R.id.tv_merchant_comment_time);
                TextView contentTextView = getViewByID(inflate, R.id.tv_merchant_comment_content);
                TextView priceTextView = getViewByID(inflate, R.id.tv_merchant_comment_goods_price);
                GlideImageUtils.getInstance().loadCircleImage(getPageContext(), R.drawable.default_head_circle,
                        commentListModel.getHeadImg(), headImageView);
                nameTextView.setText(commentListModel.getNickName());
                timeTextView.setText(commentListModel.getAddTime());
                contentTextView.setText(commentListModel.getComment());
                priceTextView.setText(String.format(getString(R.string.goods_price),
                        commentListModel.getSaplingName(), commentListModel.getPrice()));
                commentLayout.addView(inflate);
            }
        } else {
            commentLayout.setVisibility(View.GONE);
        }
        //处理交易记录
        if (model.getRecordModelList() != null && model.getRecordModelList().size() > 0) {
            // Passing this activity as the click listener routes image taps in each record row
            // back to adapterViewClick. The height must be forced after the adapter is set,
            // because it is measured from the adapter's rows.
            recordListView.setAdapter(new TransactionRecordAdapter(getPageContext(), model.getRecordModelList(), SupplyInfoActivity.this));
            setListViewHeightBasedOnChildren(recordListView);

        } else {
            recordListView.setVisibility(View.GONE);
        }
        //处理推荐苗木
        if (model.getRecommendList() != null && model.getRecommendList().size() > 0) {
            recommendListView.setAdapter(new SupplyIndexListAdapter(getPageContext(), model.getRecommendList()));
        } else {
            recommendListView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the list height from the summed heights of all rows. It returns early when no adapter
     * is set.
     */
    private void setListViewHeightBasedOnChildren(ScrollListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();
            // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // 取子项总高度的五分之四
        params.height = totalHeight * 4 / 5;
        listView.setLayoutParams(params);
    }

    /**
     * 设置广告条
     */
    private void setBannerView() {
        // 设置圆点
        bannerView.setIndicatorRes(R.drawable.banner_indicator_normal_community,
                R.drawable.banner_indicator_selected_community);
        bannerView.setIndicatorVisible(true);
        // 设置头布局的大小
        int screenWidth = HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(), 20);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenWidth / 2);
        params.setMargins(HHDensityUtils.dip2px(getPageContext(), 10),
                HHDensityUtils.dip2px(getPageContext(), 10),
                HHDensityUtils.dip2px(getPageContext(), 10), 0);
        bannerView.setLayoutParams(params);
        List<String> images = new ArrayList<>();
        List<SupplyGalleryInfoModel> models;
        // With no gallery, one empty item is added so the banner still has a page, drawn with the
        // holder's default image.
        if(model.getGalleryList()==null||model.getGalleryList().size()==0){
            images.add("");
            models = new ArrayList<>();
            models.add(new SupplyGalleryInfoModel());
        }else{
            models = model.getGalleryList();
            for (SupplyGalleryInfoModel picInfoModel : model.getGalleryList()) {
                images.add(picInfoModel.getThumbImg());
            }
        }
        // The click listener and the pages get the same models list, so page indices match the
        // listener's entries.
        bannerView.setBannerPageClickListener(new CommonBannerGalleryClickListener(getPageContext(), models));
        bannerView.setPages(models,
                new BannerHolderCreator() {

                    @Override
                    public CommonBannerGalleryViewHolder createViewHolder() {
                        return new CommonBannerGalleryViewHolder(GlideImageUtils.ImageShape.ROUND, R.drawable.default_img_5_3);
                    }
                });
        // Auto-scroll starts only when there is more than one gallery image.
        if (model != null && model.getGalleryList().size() > 1) {
            bannerView.start();
        }
    }

    /**
     * Rebuilds the vertical gallery: one full-width ImageView per non-empty big image URL, with
     * its height taken from the width and height encoded in the URL's file name.
     */
    private void setGalleryData(){
        galleryLinearLayout.removeAllViews();
        if(model.getGalleryList()!=null&&model.getGalleryList().size()!=0){
            for (int i = 0; i < model.getGalleryList().size(); i++) {
                String img = model.getGalleryList().get(i).getBigImg();
                if(!TextUtils.isEmpty(img)){
                    // 从图片地址中解析宽x高
                    String[] pixel =
                            img.substring(img.lastIndexOf("_")+1, img.lastIndexOf(".")).split("x");
                    int width =  HHScreenUtils.getScreenWidth(getPageContext())-
                            HHDensityUtils.dip2px(getPageContext(), 20);
                    // Multiplying before dividing keeps integer precision. Continuing the example,
                    // with a display width of 1020px the height is 1020 * 500 / 750 = 680px. The
                    // TurnsUtils.getInt calls are given 0 for the height part and 1 for the width
                    // part as their second arguments.
                    int height = width*TurnsUtils.getInt(pixel[1],0)/TurnsUtils.getInt(pixel[0],1);
                    LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(width, height);
                    ImageView imageView = new ImageView(getPageContext());
                    imageView.setLayoutParams(ivParams);
                    GlideImageUtils
                            .getInstance().loadImage(getPageContext(), R.drawable.default_img,img, imageView);
                    galleryLinearLayout.addView(imageView);
                }
            }
        }
    }
    @Override
    public void processHandlerMsg(Message msg) {
        // Runs for every message, which releases the collect button that supplyCollect disabled,
        // whether the request succeeded or failed.
        if (collectTextView != null) {
            collectTextView.setEnabled(true);
        }
        switch (msg.what) {
            case GET_SUPPLY_INFO_DATA:
                if (model == null) {
                    changeLoadState(HHLoadState.FAILED);
                } else {
                    // 100 means success. Only then are the views filled from the model.
                    if (100 == model.getCode()) {
                        changeLoadState(HHLoadState.SUCCESS);
                        setVlaueByModel();
                    } else {
                        // On NODATA, tapping the no-data view switches the page back to the
                        // LOADING state.
                        getLoadViewManager().setLoaddingViewClickListener(HHLoadState.NODATA, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                changeLoadState(HHLoadState.LOADING);
                            }
                        }, false);
                        changeLoadState(HHLoadState.NODATA);
                    }
                }
                break;
            case SUPPLY_COLLECT:
                // Reached only after the server accepted the toggle. It flips both the icon and
                // the model flag, so the next tap sends the opposite request.
                if ("1".equals(model.getIsConllect())) {
                    collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_collect_no, 0, 0, 0);
                    model.setIsConllect("0");
                } else {
                    collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_collect_yes, 0, 0, 0);
                    model.setIsConllect("1");
                }

                break;
            case SUPPLY_CALL_PHONE:
                // 打电话
                HHSystemUtils.callPhone(getPageContext(), model.getPhone());
                int count = Integer.valueOf(model.getCallTimes());
                model.setCallTimes("" + (++count));
                break;
            case 100:
                // When arg1 is -1, the generic network error string is shown; otherwise the text
                // in msg.obj is shown.
                if (-1 == msg.arg1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                }
                break;
        }
    }
}
