/*
 * Shows the signed-in user's profile summary (nickname, avatar, points, follow and fan counts,
 * certification badge, sign-in state, membership tier and order badges) and sends each tap to its
 * screen. initView inflates the layout and binds the views, and initListeners makes this fragment
 * the one click handler for all of them. Each onResume for a logged-in user starts a background
 * fetch. That worker parses the reply into the shared model field, and only a response code of 100
 * posts GET_USER_CENTER, whose handler calls setUserCenter. Sign-in uses a second worker that
 * posts SIGN_IN, which marks the model signed in and fetches again; every click target except the
 * settings icon first checks login and opens LoginActivity otherwise.
 */
package com.zenvirix.miaolaimiaowang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.frag.HHBaseFragment;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.account.ui.AccountWalletMainActivity;
import com.zenvirix.miaolaimiaowang.base.setting.ui.AboutUsActivity;
import com.zenvirix.miaolaimiaowang.base.setting.ui.SettingMainActivity;
import com.zenvirix.miaolaimiaowang.base.shopcart.ShopCartActivity;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.UserDataManager;
import com.zenvirix.miaolaimiaowang.model.user.UserCenterModel;
import com.zenvirix.miaolaimiaowang.ui.WebViewHelperActivity;
import com.zenvirix.miaolaimiaowang.ui.chat.rong.RongUtils;
import com.zenvirix.miaolaimiaowang.ui.community.UserAnswerActivity;
import com.zenvirix.miaolaimiaowang.ui.community.UserTopicActivity;
import com.zenvirix.miaolaimiaowang.ui.goods.GoodsOrderListActivity;
import com.zenvirix.miaolaimiaowang.ui.login.LoginActivity;
import com.zenvirix.miaolaimiaowang.ui.merchant.UserFansFollowActivity;
import com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseMyActivity;
import com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseMyQuoteActivity;
import com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseOrderListActivity;
import com.zenvirix.miaolaimiaowang.ui.supply.UserSupplyListActivity;
import com.zenvirix.miaolaimiaowang.ui.user.UserAlbumListActivity;
import com.zenvirix.miaolaimiaowang.ui.user.UserBondActivity;
import com.zenvirix.miaolaimiaowang.ui.user.UserCertificationActivity;
import com.zenvirix.miaolaimiaowang.ui.user.UserCollectActivity;
import com.zenvirix.miaolaimiaowang.ui.user.UserInfoActivity;
import com.zenvirix.miaolaimiaowang.ui.user.UserPointChangeRecordActivity;
import com.zenvirix.miaolaimiaowang.ui.user.UserQrCodeActivity;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.TurnsUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

/**
 * 用户中心
 */
public class UserCenterFragment extends HHBaseFragment implements View.OnClickListener {
    /**
     * 头像
     */
    private ImageView headImgImageView;
    /**
     * 购物车
     */
    private ImageView shoppingCarImageView;
    /**
     * 昵称
     */
    private TextView nicknameTextView;
    /**
     * 二维码
     */
    private TextView qrCodeTextView;
    /**
     * 积分
     */
    private TextView integralTextView;
    /**
     * 关注数量
     */
    private TextView attentionCountTextView;
    /**
     * 粉丝数量
     */
    private TextView fansCountTextView;
    /**
     * 签到
     */
    private TextView signInTextView;
    /**
     * 全部订单
     */
    private TextView orderMoreTextView;
    /**
     * 待支付订单
     */
    private TextView waitPayTextView;
    /**
     * 待支付订单数量
     */
    private TextView waitPayCountTextView;
    /**
     * 待发货订单
     */
    private TextView waitSendGoodsTextView;
    /**
     * 待发货订单数量
     */
    private TextView waitSendGoodsCountTextView;
    /**
     * 待收货订单
     */
    private TextView waitReceiveGoodsTextView;
    /**
     * 待收货订单数量
     */
    private TextView waitReceiveGoodsCountTextView;
    /**
     * 待评价
     */
    private TextView waitCommentTextView;
    /**
     * 待评价数量
     */
    private TextView waitCommentCountTextView;
    /**
     * 申请售后
     */
    private TextView afterSaleTextView;
    /**
     * 申请售后数量
     */
    private TextView afterSaleCountTextView;
    /**
     * 我的钱包
     */
    private TextView walletTextView;
    /**
     * 我的询价订单
     */
    private TextView purchaseOrderTextView;
    /**
     * 我的询价订单数量
     */
    private TextView purchaseOrderCountTextView;
    /**
     * 我的供应订单
     */
    private TextView supplyOrderTextView;
    /**
     * 我的供应订单数量
     */
    private TextView supplyOrderCountTextView;
    /**
     * 我的话题
     */
    private TextView myTopicTextView;
    /**
     * Entry to the user's Q&A list. Its click opens UserAnswerActivity with mark "1", while the
     * topic entry opens UserTopicActivity with mark "0".
     */
    private TextView myQAndATextView;
    /**
     * 设置
     */
    private ImageView setUpImageView;
    /**
     * 会员中心背景
     */
    private LinearLayout vipBgLinearLayout;
    /**
     * 会员等级
     */
    private TextView vipTypeTextView;
    /**
     * 开通会员与续费会员
     */
    private TextView applyOpenTextView;
    /**
     * 保证金
     */
    private TextView bondTextView;
    /**
     * 我的收藏
     */
    private TextView collectTextView;
    /**
     * 商家认证
     */
    private TextView authTextView;
    /**
     * 我的相册
     */
    private TextView albumTextView;
    /**
     * 我的询价
     */
    private TextView purchaseTextView;
    /**
     * 我的供应
     */
    private TextView supplyTextView;
    /**
     * 发起采购
     */
    private TextView purchaseTexeView;
    /**
     * 我的报价
     */
    private TextView QuoteTextView;
    /**
     * 人或企业的认证信息
     */
    private ImageView authImageView;
    /**
     * 接口返回的数据
     */
    private UserCenterModel model;
    /**
     * 投诉电话布局
     */
    private LinearLayout complaintTelephoneLinearLayout;
    /**
     * 在线客服
     */
    private TextView purchaseorderTextView;
    /**
     * 关于我们
     */
    private TextView aboutUsTextView;

    /**
     * Message codes handled in processHandlerMsg. They must stay distinct from 100, which that
     * method treats as a text message with the text in obj and a flag in arg1.
     */
    private static final int GET_USER_CENTER = 0;
    /**
     * Posted by the worker in addSignInRecord after a successful sign-in, carrying the server's
     * message text in obj.
     */
    private static final int SIGN_IN = 1;

    @Override
    public View initView() {
        // Hides the top bar supplied by getAvalibleTopManager. The settings and cart icons bound
        // below come from this fragment's own layout.
        getAvalibleTopManager().getTopView().setVisibility(View.GONE);
        // Inflated without a parent view; the result is returned for the caller to place.
        View view = View.inflate(getPageContext(), R.layout.fragment_uesr_center2, null);

        // Every view the other methods touch is looked up once here. initListeners and
        // setUserCenter dereference these fields directly, so initView must have run before either
        // of them.
        nicknameTextView = (TextView) getViewByID(view, R.id.tv_user_center_name);
        qrCodeTextView = (TextView) getViewByID(view, R.id.tv_user_center_qr_code);
        headImgImageView = (ImageView) getViewByID(view, R.id.iv_user_center_head_img);
        shoppingCarImageView = (ImageView) getViewByID(view, R.id.iv_shopping_car);
        integralTextView = (TextView) getViewByID(view, R.id.tv_user_center_integral);
        attentionCountTextView = (TextView) getViewByID(view, R.id.tv_user_center_attention);
        authImageView = (ImageView) getViewByID(view, R.id.iv_person_or_enterprise);
        fansCountTextView = (TextView) getViewByID(view, R.id.tv_user_center_fans);
        signInTextView = (TextView) getViewByID(view, R.id.tv_user_center_sign_in);
        waitPayTextView = (TextView) getViewByID(view, R.id.tv_user_center_wait_pay);
        waitPayCountTextView = (TextView) getViewByID(view, R.id.tv_user_center_wait_pay_count);
        orderMoreTextView = (TextView) getViewByID(view, R.id.tv_order_more);
        waitSendGoodsTextView = (TextView) getViewByID(view, R.id.tv_user_center_wait_send_goods);
        waitSendGoodsCountTextView = (TextView) getViewByID(view, R.id.tv_user_center_wait_send_goods_count);
        waitReceiveGoodsTextView = (TextView) getViewByID(view, R.id.tv_user_center_wait_receive_goods);
        waitReceiveGoodsCountTextView = (TextView) getViewByID(view, R.id.tv_user_center_wait_receive_goods_count);
        waitCommentTextView = (TextView) getViewByID(view, R.id.tv_user_center_wait_comment);
        waitCommentCountTextView = (TextView) getViewByID(view, R.id.tv_user_center_wait_comment_count);
        afterSaleTextView = (TextView) getViewByID(view, R.id.tv_user_center_after_sale);
        afterSaleCountTextView = (TextView) getViewByID(view, R.id.tv_user_center_after_sale_count);
        walletTextView = (TextView) getViewByID(view, R.id.tv_user_center_wallet);
        purchaseOrderTextView = (TextView) getViewByID(view, R.id.tv_user_center_purchase_order);
        purchaseOrderCountTextView = (TextView) getViewByID(view, R.id.tv_user_center_purchase_order_count);
        supplyOrderTextView = (TextView) getViewByID(view, R.id.tv_user_center_supply_order);
        supplyOrderCountTextView = (TextView) getViewByID(view, R.id.tv_user_center_supply_order_count);
        myTopicTextView = (TextView) getViewByID(view, R.id.tv_user_center_my_topic);
        myQAndATextView = (TextView) getViewByID(view, R.id.tv_my_questions_and_answers);
        setUpImageView = (ImageView) getViewByID(view, R.id.iv_set_up);
        vipBgLinearLayout = (LinearLayout) getViewByID(view, R.id.ll_vip);
        vipTypeTextView = (TextView) getViewByID(view, R.id.tv_vip_type);
        applyOpenTextView = (TextView) getViewByID(view, R.id.vip_open_and_renew);
        bondTextView = (TextView) getViewByID(view, R.id.tv_user_center_bond);
        collectTextView = (TextView) getViewByID(view, R.id.tv_user_center_collection);
        authTextView = (TextView) getViewByID(view, R.id.tv_user_center_authentication);
        albumTextView = (TextView) getViewByID(view, R.id.tv_user_center_my_album);
        purchaseTextView = (TextView) getViewByID(view, R.id.tv_user_center_purchase);
        supplyTextView = (TextView) getViewByID(view, R.id.tv_user_center_supply);
        QuoteTextView = (TextView) getViewByID(view, R.id.tv_user_center_quote);
        purchaseTexeView = (TextView) getViewByID(view, R.id.tv_purchase);
        complaintTelephoneLinearLayout = (LinearLayout) getViewByID(view, R.id.ll_complaint_telephone);
        purchaseorderTextView = (TextView) getViewByID(view, R.id.tv_line_purchase);
        aboutUsTextView = (TextView) getViewByID(view, R.id.tv_about_us);

        // Until the first fetch with code 100 arrives, the views keep the contents defined in the
        // layout.
        return view;
    }

    /**
     * Left empty because data loads in onResume instead, so every return to this page refetches.
     */
    @Override
    public void initValues() {
    }

    @Override
    public void initListeners() {
        // All listeners point at this fragment, and onClick tells the views apart by id. Adding a
        // new entry therefore needs both a registration here and a matching case in onClick.
        nicknameTextView.setOnClickListener(this);
        qrCodeTextView.setOnClickListener(this);
        headImgImageView.setOnClickListener(this);
        shoppingCarImageView.setOnClickListener(this);
        integralTextView.setOnClickListener(this);
        attentionCountTextView.setOnClickListener(this);
        fansCountTextView.setOnClickListener(this);
        signInTextView.setOnClickListener(this);
        waitPayTextView.setOnClickListener(this);
        waitSendGoodsTextView.setOnClickListener(this);
        waitReceiveGoodsTextView.setOnClickListener(this);
        waitCommentTextView.setOnClickListener(this);
        afterSaleTextView.setOnClickListener(this);
        walletTextView.setOnClickListener(this);
        purchaseOrderTextView.setOnClickListener(this);
        supplyOrderTextView.setOnClickListener(this);
        myTopicTextView.setOnClickListener(this);
        myQAndATextView.setOnClickListener(this);
        setUpImageView.setOnClickListener(this);
        vipBgLinearLayout.setOnClickListener(this);
        applyOpenTextView.setOnClickListener(this);
        orderMoreTextView.setOnClickListener(this);
        bondTextView.setOnClickListener(this);
        collectTextView.setOnClickListener(this);
        authTextView.setOnClickListener(this);
        albumTextView.setOnClickListener(this);
        purchaseTextView.setOnClickListener(this);
        purchaseOrderCountTextView.setOnClickListener(this);
        supplyTextView.setOnClickListener(this);
        QuoteTextView.setOnClickListener(this);
        purchaseTexeView.setOnClickListener(this);
        purchaseorderTextView.setOnClickListener(this);
        aboutUsTextView.setOnClickListener(this);
        complaintTelephoneLinearLayout.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When logged out, nothing is fetched and the views keep what they last showed. The click
        // handlers read model only after their own login check.
        if (UserInfoUtils.isLogin(getPageContext())) {
            getUserCenter();
        }
    }

    /**
     * 获取数据
     */
    private void getUserCenter() {
        // The user id is read on the calling thread before the worker starts, so the request uses
        // the id that was current at resume time.
        final String userId = UserInfoUtils.getUserID(getPageContext());
        // Starts a new plain thread on every call. Each onResume and each successful sign-in
        // starts another fetch, and the fetches run independently of one another.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A blocking network call, which is why it runs off the calling thread. The raw
                // reply text is handed to UserCenterModel for parsing.
                String result = UserDataManager.getUserCenter(userId);
                // Writes the shared model field from the worker thread. The handler methods read
                // this field later, so it holds whichever fetch finished last.
                model = new UserCenterModel(result).obtainUserCenterModel();
                // The parsed model is cached whatever its response code, before the code check
                // below.
                UserInfoUtils.saveUserCenterModel(getPageContext(), model);
                // Only code 100 posts an update. Any other code leaves the screen unchanged and
                // shows no toast or dialog.
                if (100 == model.getCode()) {
                    sendHandlerMessage(GET_USER_CENTER);
                }
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every handled message first dismisses the progress dialog, so the dialog opened by
        // addSignInRecord closes when a message reaches this method.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            // A text message shows obj as a toast when arg1 is anything but -1. When arg1 is -1 it
            // shows the generic network-error string instead.
            case 100:
                if (-1 != msg.arg1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
                }
                break;
            case GET_USER_CENTER:
                // Saved again before the views refresh from the same model.
                UserInfoUtils.saveUserCenterModel(getPageContext(), model);
                setUserCenter();
                break;
            case SIGN_IN:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // Marks the model signed in right away. onClick only starts a sign-in while
                // isSignIn is "0", so this flag alone blocks a repeat request. The label changes
                // only when the refetch below returns code 100 and setUserCenter runs.
                model.setIsSignIn("1");
                getUserCenter();
                break;
        }

    }

    /**
     * Fills every bound view from model. It is called only from the GET_USER_CENTER case, which
     * runs after a fetch returned code 100.
     */
    private void setUserCenter() {
        //昵称
        nicknameTextView.setText(model.getNickName());
        //头像
        GlideImageUtils.getInstance().loadCircleImage(getPageContext(), R.drawable.default_head_circle, model.getHeadImg(), headImgImageView);
        //积分
        SpannableStringBuilder integralBuilder = new SpannableStringBuilder();
        // Number first, then the label. startIndex marks where the label begins, so only the label
        // is shrunk and the number keeps the view's own text size. Example: points "120" gives
        // startIndex 3, and the span runs from 3 to the end of the appended label.
        integralBuilder.append(model.getUserPoints());
        int startIndex = integralBuilder.length();
        integralBuilder.append(getString(R.string.integral));
        // sp2px converts 12sp to pixels, the unit AbsoluteSizeSpan's int constructor expects.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(HHDensityUtils.sp2px(getContext(), 12));
        // With SPAN_EXCLUSIVE_INCLUSIVE, text later inserted at the span's end takes the small
        // size, while text inserted at its start does not.
        integralBuilder.setSpan(sizeSpan, startIndex, integralBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        integralTextView.setText(integralBuilder);
        //关注
        SpannableStringBuilder attentionBuilder = new SpannableStringBuilder();
        // Same pattern as points: the follow count keeps the view's size and the label is shown at
        // 12sp.
        attentionBuilder.append(model.getFollowCount());
        int startIndex1 = attentionBuilder.length();
        attentionBuilder.append(getString(R.string.attention));
        AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(HHDensityUtils.sp2px(getContext(), 12));
        attentionBuilder.setSpan(sizeSpan1, startIndex1, attentionBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        attentionCountTextView.setText(attentionBuilder);
        //粉丝
        SpannableStringBuilder fansBuilder = new SpannableStringBuilder();
        // Fans read getFollowedCount, while the attention entry above reads getFollowCount.
        // Swapping the two getters would swap the numbers under the two labels.
        fansBuilder.append(model.getFollowedCount());
        int startIndex2 = fansBuilder.length();
        fansBuilder.append(getString(R.string.fans));
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(HHDensityUtils.sp2px(getContext(), 12));
        fansBuilder.setSpan(sizeSpan2, startIndex2, fansBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        fansCountTextView.setText(fansBuilder);
        //个人认证
        if (model.getCompanyAuditState().equals("1")) {
            authImageView.setImageDrawable(getResources().getDrawable(R.drawable.enterprise_auth));
        } else if (model.getUserAuditState().equals("1")) {
            authImageView.setImageDrawable(getResources().getDrawable(R.drawable.personal_authentication));
        }
        //签到
        if ("1".equals(model.getIsSignIn())) {
            //已经签到
            signInTextView.setText(getString(R.string.already_sign_in));
        } else {
            //没有签到
            signInTextView.setText(getString(R.string.sign_in));
        }
        //会员
        if ("0".equals(model.getUserLevelId())) {
            vipBgLinearLayout.setBackground(getResources().getDrawable(R.drawable.not_vip_bg));
            vipTypeTextView.setText(getText(R.string.not_open_vip));
            applyOpenTextView.setText(getText(R.string.apply_open));
        } else if ("1".equals(model.getUserLevelId())) {
            vipBgLinearLayout.setBackground(getResources().getDrawable(R.drawable.silver_vip_bg));
            vipTypeTextView.setText(model.getUserLevelName());
            vipTypeTextView.setTextColor(getResources().getColor(R.color.tv_title_black));
            applyOpenTextView.setText(getText(R.string.renew));
        } else if ("2".equals(model.getUserLevelId())) {
            vipBgLinearLayout.setBackground(getResources().getDrawable(R.drawable.gold_vip_bg));
            vipTypeTextView.setText(model.getUserLevelName());
            vipTypeTextView.setTextColor(getResources().getColor(R.color.tv_title_black));
            applyOpenTextView.setText(getText(R.string.renew));
        } else if ("3".equals(model.getUserLevelId())) {
            vipBgLinearLayout.setBackground(getResources().getDrawable(R.drawable.diamonds_vip_bg));
            vipTypeTextView.setText(model.getUserLevelName());
            vipTypeTextView.setTextColor(getResources().getColor(R.color.tv_title_black));
            applyOpenTextView.setText(getText(R.string.renew));
        } else {
            vipBgLinearLayout.setVisibility(View.INVISIBLE);
        }
        //待支付
        int waitPayCount = TurnsUtils.getInt(model.getNotPayCount(), 0);
        if (waitPayCount > 0) {
            waitPayCountTextView.setVisibility(View.VISIBLE);
            waitPayCountTextView.setText(model.getNotPayCount());
        } else {
            waitPayCountTextView.setVisibility(View.GONE);
        }
        //待发货
        int waitSendGoodsCount = TurnsUtils.getInt(model.getNotShipCount(), 0);
        if (waitSendGoodsCount > 0) {
            waitSendGoodsCountTextView.setVisibility(View.VISIBLE);
            waitSendGoodsCountTextView.setText(model.getNotShipCount());
        } else {
            waitSendGoodsCountTextView.setVisibility(View.GONE);
        }
        //待收货
        int waitReceiveGoodsCount = TurnsUtils.getInt(model.getShipCount(), 0);
        if (waitReceiveGoodsCount > 0) {
            waitReceiveGoodsCountTextView.setVisibility(View.VISIBLE);
            waitReceiveGoodsCountTextView.setText(model.getShipCount());
        } else {
            waitReceiveGoodsCountTextView.setVisibility(View.GONE);
        }
        //待评论
        int waitCommentCount = TurnsUtils.getInt(model.getNotCommentCount(), 0);
        if (waitCommentCount > 0) {
            waitCommentCountTextView.setVisibility(View.VISIBLE);
            waitCommentCountTextView.setText(model.getNotCommentCount());
        } else {
            waitCommentCountTextView.setVisibility(View.GONE);
        }
        //申请售后
        int afterSaleCount = TurnsUtils.getInt(model.getRefundCount(), 0);
        if (afterSaleCount > 0) {
            afterSaleCountTextView.setVisibility(View.VISIBLE);
            afterSaleCountTextView.setText(model.getRefundCount());
        } else {
            afterSaleCountTextView.setVisibility(View.GONE);
        }
        //我的询价订单
        int purchaseOrderCount = TurnsUtils.getInt(model.getPurchaseOrderNum(), 0);
        if (purchaseOrderCount > 0) {
            purchaseOrderCountTextView.setVisibility(View.VISIBLE);
            purchaseOrderCountTextView.setText(model.getPurchaseOrderNum());
        } else {
            purchaseOrderCountTextView.setVisibility(View.GONE);
        }
        //我的供应订单
        int supplyOrderCount = TurnsUtils.getInt(model.getSupplyOrderNum(), 0);
        if (supplyOrderCount > 0) {
            supplyOrderCountTextView.setVisibility(View.VISIBLE);
            supplyOrderCountTextView.setText(model.getSupplyOrderNum());
        } else {
            supplyOrderCountTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Every entry has its own case, and ids with no case
        // reach default and do nothing.
        switch (v.getId()) {
            // Settings is the only entry that opens without a login check.
            case R.id.iv_set_up://设置
                startActivity(new Intent(getPageContext(), SettingMainActivity.class));
                break;
            case R.id.iv_shopping_car://购物车
                if (UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), ShopCartActivity.class));
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            // Nickname and avatar fall through to one shared case.
            case R.id.tv_user_center_name://昵称
            case R.id.iv_user_center_head_img://头像
                if (UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), UserInfoActivity.class));
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_user_center_qr_code://二维码
                if (UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), UserQrCodeActivity.class));
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_user_center_integral://积分记录
                if (UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), UserPointChangeRecordActivity.class));
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_user_center_attention://关注
                if (UserInfoUtils.isLogin(getPageContext())) {
                    Intent atteniontIntent = new Intent(getPageContext(), UserFansFollowActivity.class);
                    // "mark" is an int extra: 1 opens the follow list here and 0 opens the fans
                    // list below, both in UserFansFollowActivity.
                    atteniontIntent.putExtra("mark", 1);
                    startActivity(atteniontIntent);
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_user_center_fans://粉丝
                if (UserInfoUtils.isLogin(getPageContext())) {
                    Intent fansIntent = new Intent(getPageContext(), UserFansFollowActivity.class);
                    fansIntent.putExtra("mark", 0);
                    startActivity(fansIntent);
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_user_center_sign_in://签到
                if (UserInfoUtils.isLogin(getPageContext())) {
                    // Only isSignIn "0" starts a request. "1" or any other value makes the tap do
                    // nothing, and the SIGN_IN handler sets "1" so repeat taps are ignored.
                    if ("0".equals(model.getIsSignIn())) {
                        addSignInRecord();
                    }
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_order_more://全部订单
                if (UserInfoUtils.isLogin(getPageContext())) {
                    Intent orderprice1 = new Intent(getPageContext(), GoodsOrderListActivity.class);
                    // "posi" runs from 0 to 5 in the order used by these cases: all orders,
                    // awaiting payment, awaiting shipment, awaiting receipt, awaiting comment,
                    // after-sale.
                    orderprice1.putExtra("posi", 0);
                    startActivity(orderprice1);
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_user_center_wait_pay://待支付
                if (UserInfoUtils.isLogin(getPageContext())) {
                    Intent orderprice2 = new Intent(getPageContext(), GoodsOrderListActivity.class);
                    orderprice2.putExtra("posi", 1);
                    startActivity(orderprice2);
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_user_center_wait_send_goods://待发货
                if (UserInfoUtils.isLogin(getPageContext())) {
                    Intent orderprice3 = new Intent(getPageContext(), GoodsOrderListActivity.class);
                    orderprice3.putExtra("posi", 2);
                    startActivity(orderprice3);
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_user_center_wait_receive_goods://待收货
                if (UserInfoUtils.isLogin(getPageContext())) {
                    Intent orderprice4 = new Intent(getPageContext(), GoodsOrderListActivity.class);
                    orderprice4.putExtra("posi", 3);
                    startActivity(orderprice4);
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_user_center_wait_comment://待评价
                if (UserInfoUtils.isLogin(getPageContext())) {
                    Intent orderprice5 = new Intent(getPageContext(), GoodsOrderListActivity.class);
                    orderprice5.putExtra("posi", 4);
                    startActivity(orderprice5);
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_user_center_after_sale://售后
                if (UserInfoUtils.isLogin(getPageContext())) {
                    Intent orderprice6 = new Intent(getPageContext(), GoodsOrderListActivity.class);
                    orderprice6.putExtra("posi", 5);
                    startActivity(orderprice6);
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_user_center_wallet://钱包
                if (UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), AccountWalletMainActivity.class));
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_user_center_purchase_order://我的询价订单
                if (UserInfoUtils.isLogin(getPageContext())) {
                    // Both order entries open PurchaseOrderListActivity and differ only in
                    // user_type. That extra is put as a String, so the receiver has to read it as
                    // a String.
                    Intent intent = new Intent(getPageContext(), PurchaseOrderListActivity.class);
                    /**
                     * 0,是询价
                     * 1,是供应
                     * **/
                    intent.putExtra("user_type", "0");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_user_center_supply_order://供应订单
                if (UserInfoUtils.isLogin(getPageContext())) {
                    Intent intent = new Intent(getPageContext(), PurchaseOrderListActivity.class);
                    /**
                     * 0,是询价 1,是供应
                     **/
                    intent.putExtra("user_type", "1");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_user_center_my_topic://我的话题
                if (UserInfoUtils.isLogin(getPageContext())) {
                    Intent topicIntent = new Intent(getPageContext(), UserTopicActivity.class);
                    // Here mark is a String, unlike the int mark sent to UserFansFollowActivity.
                    topicIntent.putExtra("mark", "0");
                    startActivity(topicIntent);
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_my_questions_and_answers://我的问答
                if (UserInfoUtils.isLogin(getPageContext())) {
                    Intent qaIntent = new Intent(getPageContext(), UserAnswerActivity.class);
                    qaIntent.putExtra("mark", "1");
                    startActivity(qaIntent);
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            case R.id.vip_open_and_renew://会员升级
                if (UserInfoUtils.isLogin(getPageContext())) {
                    // Records the upgrade interest on its own thread and opens the page at once.
                    // It does not wait for that call or check its result.
                    addLevelThink("");
                    Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
                    // The level id from the last fetched model goes to the web page, along with a
                    // title string and a fixed helper_id.
                    intent.putExtra("userLevelId", model.getUserLevelId());
                    intent.putExtra("title", getString(R.string.vip_level_description));
                    intent.putExtra("helper_id", "2");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_user_center_bond://保证金
                if (UserInfoUtils.isLogin(getPageContext())) {
                    Intent bondintent = new Intent(getPageContext(), UserBondActivity.class);
                    // The whole model is passed as an extra, which compiles only because
                    // UserCenterModel is Serializable or Parcelable.
                    bondintent.putExtra("userModel", model);
                    startActivity(bondintent);
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_user_center_collection://我的收藏
                if (UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), UserCollectActivity.class));
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_user_center_authentication://商家认证
                if (UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), UserCertificationActivity.class));
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_user_center_my_album://我的相册
                if (UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), UserAlbumListActivity.class));
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_user_center_purchase://我的询价
                if (UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), PurchaseMyActivity.class));
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_user_center_supply://我的供应
                if (UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), UserSupplyListActivity.class));
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_user_center_quote://我的报价
                if (UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), PurchaseMyQuoteActivity.class));
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_purchase://发起采购
                if (UserInfoUtils.isLogin(getPageContext())) {
                    // Dials the customer telephone from the last fetched model through
                    // HHSystemUtils.callPhone.
                    HHSystemUtils.callPhone(getPageContext(), model.getCustomerTel());
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_line_purchase: //在线客服
                if (UserInfoUtils.isLogin(getPageContext())) {
                    if (!UserInfoUtils.isLogin(getPageContext())) {
                        startActivity(new Intent(getPageContext(), LoginActivity.class));
                        return;
                    }
                    // The chat target is the customer-service user id and nickname from the last
                    // fetched model. RongUtils.startChat receives this bundle and null as its
                    // third argument.
                    Bundle bundle = new Bundle();
                    bundle.putString("targetId", model.getCustomer_user_id());
                    bundle.putString("targetName", model.getCustomer_nick_name());
                    bundle.putString("isAutoBuy", "0");//是否需要自动发送商品给对方
                    bundle.putString("isShowBuyBtn", "0");//是否需要显示购买按钮
                    RongUtils.startChat(getPageContext(), bundle, null);
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_about_us:// 关于我们
                if (UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), AboutUsActivity.class));
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            case R.id.ll_complaint_telephone://投诉电话
                if (UserInfoUtils.isLogin(getPageContext())) {
                    // Dials the complaint number from the last fetched model.
                    HHSystemUtils.callPhone(getPageContext(), model.getComplaintTel());
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;

            default:
                break;
        }
    }

    // 等级升级统计
    private void addLevelThink(final String grade_id) {
        // Fire and forget: the reply is ignored and no handler message is posted, so the screen
        // never learns the outcome.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The user id is read inside the worker here, unlike getUserCenter and
                // addSignInRecord, which read it before starting their threads.
                UserDataManager.addGradeIntentionInfo(UserInfoUtils.getUserID(getPageContext()), grade_id);
            }
        }).start();
    }

    /**
     * 添加签到记录
     */
    private void addSignInRecord() {
        final String userID = UserInfoUtils.getUserID(getPageContext());
        // The progress dialog opens before the worker starts, and processHandlerMsg dismisses it
        // on the next message it handles.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.sign_in_ing, false);
        new Thread(() -> {
            String result = UserDataManager.addSignInRecord(userID);
            // The code and the message text are both taken from the same raw reply, and the text
            // is forwarded whichever branch runs.
            int responceCode = JsonParse.getResponceCode(result);
            String message = HandlerUtils.getHandlerMsg(result);
            // On code 100, a SIGN_IN message is built from getHandler with the text in obj and
            // posted through sendHandlerMessage.
            if (100 == responceCode) {
                Message msg = getHandler().obtainMessage();
                msg.what = SIGN_IN;
                msg.obj = message;
                sendHandlerMessage(msg);
            } else {
                // Any other code is passed with its text to HandlerUtils.sendHandlerErrorMsg. The
                // SIGN_IN case, with its local flag and refetch, is then skipped.
                HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, message);
            }
        }).start();
    }
}
