/*
 * Static helpers shared across screens. They build request parameters, check whether an app can
 * handle a payment scheme, limit decimal input in an EditText, and open navigation in an installed
 * map app. Others launch comment, exit, share and chat screens. The methods keep no state and do
 * not call each other, apart from the startVideo overload and showExitDialog's use of DialogUtils.
 * showCanUseMapSoft casts its Context to Activity to anchor its popup, so callers must pass an
 * Activity.
 */
package com.zenvirix.miaolaimiaowang.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.albetia.hhbaseutils.HHAppUtils;
import com.albetia.hhbaseutils.HHFileUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.ui.HHActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.BaseShareActivity;
import com.zenvirix.miaolaimiaowang.base.comment.CommentDialogFragment;
import com.zenvirix.miaolaimiaowang.base.navigation.MapInfoModel;
import com.zenvirix.miaolaimiaowang.base.navigation.ShowPopupWindow;
import com.zenvirix.miaolaimiaowang.constant.ConstantParam;
import com.zenvirix.miaolaimiaowang.imp.BaseOnItemClickListener;
import com.zenvirix.miaolaimiaowang.imp.OnSendClickListener;
import com.zenvirix.miaolaimiaowang.ui.chat.rong.RongUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonUtils {

    /**
     * 获取朋友圈请求参数
     *
     * @param context
     * @return
     */
    public static Map<String, String> getMomentsParam(Context context) {
        // Placeholder values are filled in first, and the map returned is whatever
        // UserInfoUtils.getRequestMap builds from them.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", "0");
        paramMap.put("nickName", "");
        paramMap.put("la", "0");
        paramMap.put("lo", "0");
        return UserInfoUtils.getRequestMap(context, paramMap);
    }

    /**
     * The cache image directory is created if needed, and the file is named by the current time in
     * milliseconds plus ".jpg".
     */
    public static String createCompressPath() {
        HHFileUtils.createDir(ConstantParam.IMAGE_SAVE_CACHE);
        return ConstantParam.IMAGE_SAVE_CACHE + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Delegates to the four-argument overload with an empty image URL.
     */
    public static void startVideo(Context context, String videoUrl, String title) {
        CommonUtils.startVideo(context, videoUrl, title, "");
    }

    public static void startVideo(Context context, String videoUrl, String title, String videoImageUrl) {
    }

    /**
     * Returns true when some installed activity resolves a VIEW intent for the alipays scheme;
     * resolveActivity returns null when none does.
     */
    public static boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }


    /**
     * Same check as checkAliPayInstalled, using the weixin scheme.
     */
    public static boolean checkWeChatInstalled(Context context) {
        Uri uri = Uri.parse("weixin://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * 限制输入框小数位数
     */
    public static void decimalNumber(final EditText editText, final int decimalNum, final int totalNum) {

        // The filter returns null to accept the typed text, "" to reject it, or a replacement
        // string. Any filters already set on the field are replaced.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                Log.i("wu", "start==" + start + "==end==" + end + "==dstart==" + dstart + "==dend" + dend);

                // On an empty field, typing "." becomes "0.". When the field holds only "0",
                // typing another "0" is replaced by ".", so the result is "0.".
                if (dest.length() == 0 && source.equals(".")) {
                    return "0.";
                } else if (dest.length() == 1 && dest.toString().equals("0") && source.equals("0")) {
                    dest.subSequence(0, 1);
                    return ".";
                }
                String dStr = dest.toString();
                // The field is capped at totalNum characters. For example, with totalNum 8,
                // "12345.67" rejects any further insert.
                if (dStr.length() >= totalNum) {
                    return "";
                }
                // When the fraction already has exactly decimalNum digits, an insert after the dot
                // is rejected. For example, with decimalNum 2 and "3.14", typing at the end is
                // blocked, but typing before the dot is allowed.
                String[] splitArray = dStr.split("\\.");
                if (splitArray.length > 1) {
                    String dot = splitArray[1];
                    String s = editText.getText().toString().trim();
                    int index = s.indexOf(".");
                    int diff = dot.length() - decimalNum;
                    if (diff == 0) {
                        if (index < dstart) {
                            return "";
                        }
                    }

                }
                return null;
            }
        }});
    }

    /**
     * 获取并显示可以使用的地图软件
     */
    public static void showCanUseMapSoft(final Context context, final String toLa, final String toLo, final String toName) {
        // Installed map apps are collected in a fixed order, each tagged with an id from "0" to
        // "3". The click handler maps that id back to a URI scheme.
        final List<MapInfoModel> list = new ArrayList<>();
        //百度
        if (HHAppUtils.isAppInstall(context, "com.baidu.BaiduMap")) {
            MapInfoModel model = new MapInfoModel();
            model.setMapId("0");
            model.setMapName(context.getString(R.string.baidu_map));
            list.add(model);
        }
        //谷歌
        if (HHAppUtils.isAppInstall(context, "com.google.android.apps.maps")) {
            MapInfoModel model = new MapInfoModel();
            model.setMapId("1");
            model.setMapName(context.getString(R.string.google_map));
            list.add(model);
        }
        //高德
        if (HHAppUtils.isAppInstall(context, "com.autonavi.minimap")) {
            MapInfoModel model = new MapInfoModel();
            model.setMapId("2");
            model.setMapName(context.getString(R.string.auto_navi_ap));
            list.add(model);
        }
        //腾讯
        if (HHAppUtils.isAppInstall(context, "com.tencent.map")) {
            MapInfoModel model = new MapInfoModel();
            model.setMapId("3");
            model.setMapName(context.getString(R.string.tencent_navi_ap));
            list.add(model);
        }

        // With none of the packages installed, only a toast is shown and no popup appears.
        if (list.size() == 0) {
            HHTipUtils.getInstance().showToast(context, R.string.no_map_can_use);
            return;
        }
        ShowPopupWindow popupWindow = new ShowPopupWindow(context, list, new BaseOnItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                // position indexes the filtered list, not the fixed order, so the stored id
                // recovers which app was picked. For example, if only the third package is
                // installed, position 0 carries id "2".
                int index = -1;
                switch (list.get(position).getMapId()) {
                    case "0":
                        index = 0;
                        break;
                    case "1":
                        index = 1;
                        break;
                    case "2":
                        index = 2;
                        break;
                    case "3":
                        index = 3;
                        break;
                    default:
                        break;
                }
                switch (index) {
                    case 0:
                        // Each launch is wrapped in a try, so a failed startActivity is printed
                        // and the popup simply does nothing.
                        try {
                            Intent intent = new Intent();
                            intent.setData(Uri.parse("baidumap://map/direction?destination=latlng:" + toLa + "," + toLo + "|name:" + toName + "&mode=driving&src=com.baidu.BaiduMap"));
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        try {
                            //谷歌地图
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://ditu.google.cn/maps?hl=zh&mrt=loc&q=" + toLa + "," + toLo + "(" + toName + ")"));
                            intent.addFlags(0);
                            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            //高德地图
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://route?sourceApplication=ExampleApp" + "&dlat=" + toLa + "&dlon=" + toLo + "&dname=" + toName + "&dev=0&t=1"));
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        try {
                            //腾讯地图
                            StringBuffer stringBuffer = new StringBuffer("qqmap://map/routeplan?type=drive").append("&tocoord=" + toLa + "," + toLo).append("&to=" + toName);
                            Intent intent = new Intent("android.intent.action.VIEW",
                                    android.net.Uri.parse(stringBuffer.toString()));
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
        // The cast requires an Activity context. The popup is anchored at the bottom center of its
        // decor view.
        Activity activity = (Activity) context;
        // 显示窗口
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public static void showCommentDialogFragment(OnSendClickListener sendClickListener, FragmentManager manager, Bundle args) {
        // A new fragment is created on each call, and the listener and arguments are attached
        // before show.
        CommentDialogFragment dialogFragment = CommentDialogFragment.newInstance();
        dialogFragment.setSendClickListener(sendClickListener);
        if (dialogFragment.isAdded()) {
            return;
        }
        dialogFragment.setArguments(args);
        dialogFragment.show(manager, "tag");
    }

    /**
     * 获取商品规格显示文字
     *
     * @param name      大规格名
     * @param content   大规格值
     * @param subName   小规格名
     * @param subsValue 小规格值
     * @return
     */
    public static String getGoodsSpecification(String name, String content, String subName, String subsValue) {
        // For example, ("Color", "Red", "Size", "L") gives "Color:Red   Size:L". An empty name
        // gives "", and an empty subName gives "Color:Red".
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder(name);
        stringBuilder.append(":").append(content);
        if (TextUtils.isEmpty(subName)) {
            return stringBuilder.toString();
        }
        stringBuilder.append("   ").append(subName).append(":").append(subsValue);
        return stringBuilder.toString();
    }

    /**
     * 显示退出对话框
     */
    public static void showExitDialog(Context context, final HHActivity activity) {
        // Both buttons are shown. Confirming dismisses the dialog and finishes the activity; the
        // other button only dismisses.
        DialogUtils.showOptionDialog(context, context.getString(R.string.quit_edit), new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
                activity.finish();
            }
        }, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        }, true);
    }

    /**
     * 分享方法
     *
     * @param context
     * @param title
     * @param content
     * @param imageUrl      分享链接
     * @param smallImageUrl 分享图片
     */
    public static void share(Context context, String title, String content, String imageUrl, String smallImageUrl) {
        // The imageUrl parameter becomes the link URL and smallImageUrl becomes the image URL. The
        // model reaches BaseShareActivity as the "model" extra.
        HHShareModel model = new HHShareModel();
        model.setTitle(title);
        model.setDescription(content);
        model.setImageUrl(smallImageUrl);
        model.setLinkUrl(imageUrl);
        Intent intent = new Intent(context, BaseShareActivity.class);
        intent.putExtra("model", model);
        context.startActivity(intent);
    }

    public static void chat(Context context, String targetId, String targetName) {
        // The target id and name go into the bundle with "0" for isAutoBuy and isShowBuyBtn.
        // RongUtils.startChat receives this bundle with null as its third argument.
        Bundle bundle = new Bundle();
        bundle.putString("targetId", targetId);
        bundle.putString("targetName", targetName);
        bundle.putString("isAutoBuy", "0");
        bundle.putString("isShowBuyBtn", "0");
        RongUtils.startChat(context, bundle, null);
    }

    public static void setUserLevel(ImageView imageView, String level) {
        // The level is parsed with 0 as the fallback value. A positive level shows the level-list
        // drawable at that level, so "3" selects the item whose range covers 3. Zero or a negative
        // level hides the view.
        int intLevel = TurnsUtils.getInt(level, 0);
        if (intLevel > 0) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.vip_level_list);
            imageView.setImageLevel(intLevel);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
