/*
 * Shows a full-screen splash image, fades it in, and after the first window focus either asks for
 * privacy consent or starts a five-second countdown that opens MainActivity. The image comes from
 * a URL cached in preferences, or from the bundled drawable when none is cached. A background
 * thread fetches the latest splash data, caches the new image URL and stores the click-target
 * fields, then posts a handler message that reloads the image on the main thread. Tapping skip
 * goes straight to MainActivity. Tapping the image opens a detail page chosen by startType, and a
 * RESULT_OK return from that page then opens MainActivity.
 */
package com.zenvirix.miaolaimiaowang.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.data.BaseAppDataManager;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.ui.goods.GoodsDetailsActivity;
import com.zenvirix.miaolaimiaowang.ui.goods.GoodsMerchantListActivity;
import com.zenvirix.miaolaimiaowang.ui.news.NewsDetailActivity;
import com.zenvirix.miaolaimiaowang.ui.news.NewsImgInfoActivity;
import com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseDetailsActivity;
import com.zenvirix.miaolaimiaowang.ui.supply.SupplyInfoActivity;
import com.zenvirix.miaolaimiaowang.ui.tender.TenderDetailActivity;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

/**
 * 闪屏页（5秒倒计时，然后自动跳转，无使用引导页）
 */

public class NewSplashActivity extends HHBaseActivity implements View.OnClickListener {
    /**
     * Every detail page opened by an image tap uses this request code, and onActivityResult moves
     * on to the main screen only for this code with RESULT_OK.
     */
    private static final int REQUEST_CODE_JUMP = 10;//跳转详情页请求码
    /**
     * Posted by the background fetch after new splash data is saved; processHandlerMsg reloads the
     * image only for this value.
     */
    private static final int MSG_WHAT_GET_START_IMG = 2;//更新图片
    /**
     * Click-target type for the splash image; it stays "0", which makes an image tap do nothing,
     * until a successful server fetch overwrites it.
     */
    private String startType = "0";
    /**
     * Written together by the background fetch from the response's result object; keyId is passed
     * to the detail page and newsType chooses between the two news screens.
     */
    private String img, linkUrl, keyId, newsType;
    private AlphaAnimation animation;
    private ImageView splashImageView;
    private TextView jumpTextView;

    /**
     * Makes the consent check and countdown start only on the first focus gain, not again each
     * time the window regains focus, for example after the dialog closes or a detail page returns.
     */
    private boolean isDo = false;//是否执行过跳转

    private Dialog protectDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before super.onCreate sets up the content, which is why
        // both window settings come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题、去掉状态栏
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_new_splash, null);
        splashImageView = getViewByID(view, R.id.img_splash);
        jumpTextView = getViewByID(view, R.id.tv_splash_jump);
        return view;
    }

    @Override
    public void initValues() {
        //去掉标题
        getBaseTopLayout().removeAllViews();
        // Loaded before the animation starts so the fade-in runs over the cached or bundled image.
        getStartInfo();
        // Fades from 20% to full opacity over 2000 ms; fillAfter keeps the view at full opacity
        // when the animation ends instead of snapping back to its start.
        animation = new AlphaAnimation(0.2f, 1.0f);
        animation.setDuration(2000);
        animation.setFillAfter(true);
        splashImageView.startAnimation(animation);
    }

    @Override
    public void initListeners() {
        jumpTextView.setOnClickListener(this);
        splashImageView.setOnClickListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !isDo) {
            isDo = true;
            // Only the exact string "1", which the agree button saves, skips the dialog; an absent
            // or any other value shows it.
            String isAgreePrivacyProtect = UserInfoUtils.getUserInfo(getPageContext(), "preference_is_agree_privacy_protect");
            if (!"1".equals(isAgreePrivacyProtect)) {
                showPrivacyProtectDialog();
            } else {
                allPermissionsOkjustPage();
            }
        }
    }

    @Override
    protected void onStop() {
        // Cancelling here keeps a pending onFinish from opening MainActivity after the splash has
        // closed; a stop without finishing leaves the countdown running.
        if (isFinishing()) {
            if (mTimer != null) {
                mTimer.cancel();
            }
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Repeats the finishing check from onStop so the timer is also cancelled if the activity
        // is destroyed while finishing.
        if (isFinishing()) {
            if (mTimer != null) {
                mTimer.cancel();
            }
        }
        super.onDestroy();
    }

    /**
     * 获取客户端缓存数据启动图片
     */
    private void getStartInfo() {
        // Holds the URL saved by the last successful server fetch; it is empty on first run, and
        // the bundled splash drawable is used then.
        String startImgUrl = UserInfoUtils.getUserInfo(getPageContext(), "preference_splash_drawable_local_path");
        if (TextUtils.isEmpty(startImgUrl)) {
            splashImageView.setImageResource(R.drawable.splash);
        } else {
            try {
                // A failed load is only printed, which leaves the view with whatever image it
                // already had.
                GlideImageUtils.getInstance().loadImage(getPageContext(), 0, startImgUrl, splashImageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The fetch runs whichever image was shown, and its result reaches the screen only through
        // processHandlerMsg.
        loadImageFromServer();
    }

    /**
     * Countdown length in milliseconds; countDownTime is never changed in this class, so each
     * countdown runs the full 5000 ms.
     */
    private static final int countSplashTime = 5000;
    private CountDownTimer mTimer;
    private long countDownTime = countSplashTime;//倒计时时间5秒

    /**
     * 已开启所有权限，直接跳转时
     */
    private void allPermissionsOkjustPage() {
        // Drops any earlier timer first so a repeated call cannot leave two timers that could each
        // open MainActivity.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new CountDownTimer(countDownTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left are formatted into the jump_hint string; the first tick
                // arrives with slightly under 5000 ms left, so integer division shows 4, not 5.
                jumpTextView.setText(String.format(getString(R.string.jump_hint), "" + (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                mTimer.cancel();
                // When the countdown ends, the main screen opens and the splash finishes so Back
                // does not return to it.
                Intent intent = new Intent(getPageContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        };
        mTimer.start();
    }

    private void showPrivacyProtectDialog() {
        // The dialog and its listeners are built only once; later calls just show the existing
        // dialog again if it is hidden.
        if (protectDialog == null) {
            protectDialog = new Dialog(getPageContext(), R.style.hh_dialog);
            View view = View.inflate(getPageContext(), R.layout.dialog_privacy_protect, null);
            protectDialog.setContentView(view);
            WindowManager.LayoutParams params = protectDialog.getWindow().getAttributes();
            // Dialog width is four fifths of the screen width; a 1080 px screen gives 1080 * 4 / 5
            // = 864 px.
            params.width = HHScreenUtils.getScreenWidth(getPageContext()) * 4 / 5;
            protectDialog.getWindow().setAttributes(params);
            // Back and outside taps cannot close it, so the user has to choose agree or disagree.
            protectDialog.setCancelable(false);
            TextView serviceAgreementTextView = view.findViewById(R.id.tv_dpp_service_agreement);
            TextView disagreeTextView = view.findViewById(R.id.tv_dpp_disagree);
            TextView agreeTextView = view.findViewById(R.id.tv_dpp_agree);
            String hintText = getString(R.string.privacy_protect_hint);
            SpannableString spannableHint = new SpannableString(hintText);
            // The first 《…》 pair in the hint links to the privacy policy; the end index is one
            // past 》 so both brackets are inside the span, e.g. 《 at 10 and 》 at 15 give the range
            // 10 to 16.
            spannableHint.setSpan(new UnderLineClickSpan() {
                @Override
                public void onClick(View widget) {
                    jumpToUserPrivacy();
                }
            }, hintText.indexOf("《"), hintText.indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableHint.setSpan(new ForegroundColorSpan(Color.parseColor("#098C56")),
                    hintText.indexOf("《"), hintText.indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The last 《…》 pair links to the service agreement, so the hint text is expected to
            // hold two bracketed titles; with only one pair, both links would cover the same text.
            spannableHint.setSpan(new UnderLineClickSpan() {
                @Override
                public void onClick(View widget) {
                    jumpToUserAgreement();
                }
            }, hintText.lastIndexOf("《"), hintText.lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableHint.setSpan(new ForegroundColorSpan(Color.parseColor("#098C56")),
                    hintText.lastIndexOf("《"), hintText.lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            serviceAgreementTextView.setText(spannableHint);
            // A transparent highlight stops the TextView from painting a background over the link
            // while it is pressed.
            serviceAgreementTextView.setHighlightColor(Color.TRANSPARENT);
            // LinkMovementMethod passes taps on to ClickableSpan.onClick; without it the spans are
            // drawn but never react.
            serviceAgreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
            // Disagreeing closes the splash without saving anything, so the dialog appears again
            // on the next launch.
            disagreeTextView.setOnClickListener(v -> {
                protectDialog.dismiss();
                finish();
            });
            // The consent is saved before the countdown starts, so later launches go straight to
            // the countdown from onWindowFocusChanged.
            agreeTextView.setOnClickListener(v -> {
                protectDialog.dismiss();
                UserInfoUtils.saveUserInfo(getPageContext(), "preference_is_agree_privacy_protect", "1");
                allPermissionsOkjustPage();
            });
        }
        if (!protectDialog.isShowing()) {
            protectDialog.show();
        }
    }

    private void jumpToUserAgreement() {
        // Both jump methods open the same web helper screen and differ only in the title resource
        // and the helper_id string they pass.
        Intent it = new Intent(getPageContext(), WebViewHelperActivity.class);
        it.putExtra("title", getString(R.string.service_agreement));
        it.putExtra("helper_id", "18");
        startActivity(it);
    }

    private void jumpToUserPrivacy() {
        Intent it = new Intent(getPageContext(), WebViewHelperActivity.class);
        it.putExtra("title", getString(R.string.privacy_policy));
        it.putExtra("helper_id", "13");
        startActivity(it);
    }

    /**
     * Base of both policy links: keeps the link color but removes the underline that ClickableSpan
     * draws by default, and clears any shadow on the paint.
     */
    private abstract class UnderLineClickSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);// 去掉下划线
            ds.clearShadowLayer();
        }
    }

    /**
     * 从服务器加载图片替换最新的
     */
    private void loadImageFromServer() {
        // The network call runs on a new thread; its result reaches the views only through the
        // handler message, because views may be touched only on the main thread.
        new Thread(() -> {
            //更新启动页图片
            String startJson = BaseAppDataManager.getSplashImage();
            int code = JsonParse.getResponceCode(startJson);
            // Fields and the cached URL change only when the response code is 100; any other code
            // leaves the old cached image and startType "0".
            if (code == 100) {
                //得到最新的图片地址并存到本地记录
                img = JsonParse.getResult(startJson, "result", "start_page");
                //图片跳转路径
                linkUrl = JsonParse.getResult(startJson, "result", "link_url");
                //启动页类型
                startType = JsonParse.getResult(startJson, "result", "start_type");
                keyId = JsonParse.getResult(startJson, "result", "key_id");
                newsType = JsonParse.getResult(startJson, "result", "news_type");
                //将获取到的图片保存在preference
                UserInfoUtils.saveUserInfo(getPageContext(), "preference_splash_drawable_local_path", img);
                // Posts MSG_WHAT_GET_START_IMG to the activity's handler so the image is reloaded
                // on the main thread.
                HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_GET_START_IMG, code, "");
            }
        }).start();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An image tap cancels the countdown before opening a detail page, so the splash waits
        // here; only RESULT_OK opens the main screen, and any other result leaves the user on the
        // splash.
        if (Activity.RESULT_OK == resultCode && requestCode == REQUEST_CODE_JUMP) {
            Intent intent = new Intent(getPageContext(), MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_splash_jump://跳过
                // Cancelling first keeps the countdown's onFinish from opening a second
                // MainActivity.
                if (mTimer != null) {
                    mTimer.cancel();
                }
                Intent intent = new Intent(getPageContext(), MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.img_splash://跳转到相应链接页
                // "0" and unknown types do nothing; each other type opens its own detail screen
                // with keyId under that screen's extra name, then stops the countdown.
                switch (startType) {
                    case "0":
                        break;
                    case "1":
                        //跳转第三方网页
                        if (TextUtils.isEmpty(linkUrl)) {
                            return;
                        }
                        Intent webView = new Intent(getPageContext(), WebViewHelperActivity.class);
                        webView.putExtra("title", getString(R.string.app_name));
                        webView.putExtra("url", linkUrl);
                        startActivityForResult(webView, REQUEST_CODE_JUMP);
                        mTimer.cancel();
                        break;
                    case "2":
                        // newsType "3" opens the image-and-text news screen with the "id" extra;
                        // any other value opens the plain news detail with "news_id".
                        if ("3".equals(newsType)) {//图文新闻
                            Intent imgTxtNews = new Intent(getPageContext(), NewsImgInfoActivity.class);
                            imgTxtNews.putExtra("id", keyId);
                            startActivityForResult(imgTxtNews, REQUEST_CODE_JUMP);
                        } else {//普通跳转新闻
                            Intent news = new Intent(getPageContext(), NewsDetailActivity.class);
                            news.putExtra("news_id", keyId);
                            startActivityForResult(news, REQUEST_CODE_JUMP);
                        }
                        mTimer.cancel();
                        break;
                    case "3":
                        //跳转招标详情
                        Intent intentPrivate = new Intent(getPageContext(), TenderDetailActivity.class);
                        intentPrivate.putExtra("tender_id", keyId);
                        startActivityForResult(intentPrivate, REQUEST_CODE_JUMP);
                        mTimer.cancel();
                        break;
                    case "4":
                        //跳转商品货源
                        Intent intentGoods = new Intent(getPageContext(), SupplyInfoActivity.class);
                        intentGoods.putExtra("supplyId", keyId);
                        startActivityForResult(intentGoods, REQUEST_CODE_JUMP);
                        mTimer.cancel();
                        break;
                    case "5":
                        //跳转采购详情
                        Intent intentIntro = new Intent(getPageContext(), PurchaseDetailsActivity.class);
                        intentIntro.putExtra("purchase_inventory_id", keyId);
                        startActivityForResult(intentIntro, REQUEST_CODE_JUMP);
                        mTimer.cancel();
                        break;
                    case "6":
                        //跳转商品
                        Intent intentActivity = new Intent(getPageContext(), GoodsDetailsActivity.class);
                        intentActivity.putExtra("goods_id", keyId);
                        startActivityForResult(intentActivity, REQUEST_CODE_JUMP);
                        mTimer.cancel();
                        break;
                    case "7":
                        //跳转到商家
                        Intent intentShop = new Intent(getPageContext(), GoodsMerchantListActivity.class);
                        intentShop.putExtra("merchant_id", keyId);
                        startActivityForResult(intentShop, REQUEST_CODE_JUMP);
                        mTimer.cancel();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * 处理首页更新启动页信息
     * @param msg
     */
    @Override
    public void processHandlerMsg(Message msg) {
        if (msg.what == MSG_WHAT_GET_START_IMG) {
            //获取最新的图片有返回结果,更新启动图片
            String startImgUrl = UserInfoUtils.getUserInfo(getPageContext(), "preference_splash_drawable_local_path");
            if (TextUtils.isEmpty(startImgUrl)) {
                splashImageView.setImageResource(R.drawable.splash);
            } else {
                try {
                    GlideImageUtils.getInstance().loadImage(getPageContext(), 0, startImgUrl, splashImageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResume() {
        setUMSDK(false);
        super.onResume();
    }
}
