/*
 * Drives a drill-down area picker in which the user taps through up to three layers in one grid,
 * each layer's list loaded from AddressDataManager on a worker thread. showPopView resets the
 * selection and shows the cached first layer or fetches it. getAddressList stores the fetched list
 * in a field and posts a message, and the handler then calls showView for that layer. An item tap
 * records the id and name, then either fetches the next layer or calls backResult, which hands the
 * selection to the OnOptionsCallBack and dismisses the window.
 */
package com.zenvirix.miaolaimiaowang.utils.pop;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.tender.ChooseAddressAdapter;
import com.zenvirix.miaolaimiaowang.base.address.AddressDataManager;
import com.zenvirix.miaolaimiaowang.base.address.model.UserAddressAreaInfoModel;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.utils.TurnsUtils;

import java.util.List;

public class HHChooseAddressPopupWindow extends PopupWindow {

    /**
     * Used as msg.what for a successful fetch of each layer; a failed fetch sends what 0, which
     * matches none of them.
     */
    private static final int GET_FIRST_CLASS = 1;

    private static final int GET_SECOND_CLASS = 2;

    private static final int GET_THIRD_CLASS = 3;

    private Context mcontext;

    /**
     * Kept across showPopView calls, so layer 1 is fetched once and reused while non-empty;
     * secondList and thirdList are replaced by each fetch of their layer.
     */
    private List<UserAddressAreaInfoModel> firstList;

    private List<UserAddressAreaInfoModel> secondList;

    private List<UserAddressAreaInfoModel> thirdList;

    /**
     * Name formatted into the title on layers 2 and 3; it holds the last tapped province or city.
     */
    private String chooseCityName;

    /**
     * Ids restart at "0" and names at "" on each showPopView, so the bundle keeps those values for
     * any layer the user never reached.
     */
    private String provinceId = "0";

    private String cityId = "0";

    private String districtId = "0";

    private String provinceName = "";

    private String cityName = "";

    private String districtName = "";

    private OnOptionsCallBack callBack;

    // 1 省级，2 市级别 3 区级别
    private int level = 3;

    private GridView addressGridView;

    private TextView currentTextView;

    private TextView backTextView;


    /**
     * Sizes the window to fill its parent, and a tap on the ll_second_choose_address view
     * dismisses it. The BitmapDrawable set second replaces the half-transparent colour as the
     * background.
     */
    public HHChooseAddressPopupWindow(Context context) {
        super(context);
        this.mcontext = context;
        View view = View.inflate(context, R.layout.popu_choose_address, null);
        LinearLayout botView = HHViewHelper.getViewByID(view, R.id.ll_second_choose_address);
        currentTextView = HHViewHelper.getViewByID(view, R.id.tv_second_choose_address_current);
        backTextView = HHViewHelper.getViewByID(view, R.id.tv_second_choose_address_back);
        addressGridView = HHViewHelper.getViewByID(view, R.id.gv_second_choose_address);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.half_transparent));
        setBackgroundDrawable(dw);
        setBackgroundDrawable(new BitmapDrawable());
        botView.setOnClickListener(view1 -> dismiss());
    }

    /**
     * Fills the grid with layer 1 but does not display the window; the caller shows it, for
     * example with showAsDropDown. The callback and level are stored here, and backResult and the
     * tap handler read them.
     */
    public void showPopView(OnOptionsCallBack optionsCallBack, int level) {
        provinceId = "0";
        cityId = "0";
        districtId = "0";
        provinceName = "";
        cityName = "";
        districtName = "";
        chooseCityName = "";
        callBack = optionsCallBack;
        this.level = level;
        // A missing or empty cache starts a fetch with pid "1"; otherwise the list from an earlier
        // call is shown at once.
        if (firstList == null || firstList.size() < 1) {
            getAddressList(1, "1");
        } else {
            showView(firstList, 1);
        }
    }

    /**
     * Puts all six id and name strings under fixed keys before calling back; callBack is set only
     * by showPopView, so that must have run first.
     */
    private void  backResult() {
        Bundle bundle = new Bundle();
        bundle.putString("provinceId", provinceId);
        bundle.putString("cityId", cityId);
        bundle.putString("provinceName", provinceName);
        bundle.putString("cityName", cityName);
        bundle.putString("districtName", districtName);
        bundle.putString("districtId", districtId);
        callBack.optionsCallBack(bundle);
        dismiss();
    }

    /**
     * Replaces the adapter and all three listeners on each call; the lambdas capture layerType, so
     * taps act on the layer now shown. Item taps index the matching field by position, which
     * agrees with list because every caller passes that same field.
     */
    private void showView(List<UserAddressAreaInfoModel> list, int layerType) {
        ChooseAddressAdapter adapter = new ChooseAddressAdapter(mcontext, list);
        addressGridView.setAdapter(adapter);
        String current_title;
        if (1 == layerType) {
            backTextView.setVisibility(View.GONE);
            current_title = String.format(mcontext.getString(R.string.choose_city1), mcontext.getString(R.string.national));
        } else {
            backTextView.setVisibility(View.VISIBLE);
            current_title = String.format(mcontext.getString(R.string.choose_city1), chooseCityName);
        }
        currentTextView.setText(current_title);
        addressGridView.setOnItemClickListener((parent, view, position, id) -> {
            if (1 == layerType) {
                provinceId = firstList.get(position).getRegionId();
                provinceName = firstList.get(position).getRegionName();
                chooseCityName = firstList.get(position).getRegionName();
                if (1 == level) {
                    backResult();
                } else {
                    getAddressList(2, provinceId);
                }
            } else if (2 == layerType) {
                // With a non-empty city list, a city whose child count is above 0 opens layer 3
                // unless level is 2; a city with no children, or any city when level is 2, ends
                // the choice.
                if (secondList.size() >= 1) {
                    cityId = secondList.get(position).getRegionId();
                    cityName = secondList.get(position).getRegionName();
                    chooseCityName = secondList.get(position).getRegionName();
                    if (TurnsUtils.getInt(secondList.get(position).getChildCount(),
                            0) > 0 && 2 != level) {
                        getAddressList(3, cityId);
                    } else {
                        backResult();
                    }
                } else {
                    cityId = secondList.get(position).getRegionId();
                    cityName = secondList.get(position).getRegionName();
                    chooseCityName = secondList.get(position).getRegionName();
                    if (2 == level) {
                        backResult();
                    } else {
                        getAddressList(3, cityId);
                    }
                }
            } else if (3 == layerType) {
                districtId = thirdList.get(position).getRegionId();
                districtName = thirdList.get(position).getRegionName();
                backResult();
            }
        });
        // Back goes to the cached list one layer up with no new fetch; on layer 1 the view is
        // hidden and its listener does nothing.
        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (2 == layerType) {
                    showView(firstList, 1);
                } else if (3 == layerType) {
                    showView(secondList, 2);
                }
            }
        });
        // Tapping the title ends the choice with what is picked so far; on layer 2 right after a
        // province tap, for example, cityId and districtId are still "0".
        currentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backResult();
            }
        });
    }

    /**
     * Fetches the list for layerType under parent pid on a new thread. The list goes into its
     * field before the message is posted, so the handler reads it from there.
     */
    private void getAddressList(int layerType, String pid) {
        // The dialog cannot be cancelled. It is dismissed only in handleMessage, which runs for
        // every response; only a response code of 100 shows a new list.
        HHTipUtils.getInstance().showProgressDialog(mcontext, R.string.waiting, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = AddressDataManager.getAreaList(pid, layerType + "");
                UserAddressAreaInfoModel areaInfoModel = new UserAddressAreaInfoModel(result);
                List<UserAddressAreaInfoModel> list = areaInfoModel.obtainAreaList();
                if (1 == layerType) {
                    firstList = list;
                } else if (2 == layerType) {
                    secondList = list;
                } else if (3 == layerType) {
                    thirdList = list;
                }
                // The list field above is set before this check, so it changes even when the code
                // is not 100.
                int code = JsonParse.getResponceCode(result);
                if (code == 100) {
                    Message msg = handler.obtainMessage();
                    if (1 == layerType) {
                        msg.what = GET_FIRST_CLASS;
                    }
                    if (2 == layerType) {
                        msg.what = GET_SECOND_CLASS;
                    }
                    if (3 == layerType) {
                        msg.what = GET_THIRD_CLASS;
                    }
                    msg.arg1 = layerType;
                    handler.sendMessage(msg);
                } else {
                    // what 0 matches no case, so the grid keeps the previous layer.
                    handler.sendEmptyMessage(0);
                }
            }
        }).start();
    }


    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
     * the popup; worker results reach showView through it rather than from the worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HHTipUtils.getInstance().dismissProgressDialog();
            switch (msg.what) {
                case GET_FIRST_CLASS:
                    showView(firstList, msg.arg1);
                    break;
                case GET_SECOND_CLASS:
                    showView(secondList, msg.arg1);
                    break;
                case GET_THIRD_CLASS:
                    showView(thirdList, msg.arg1);
                    break;
            }
        }
    };

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            super.showAsDropDown(anchor, xoff, yoff);
        } else {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
            super.showAsDropDown(anchor, xoff, yoff);
        }
    }

    public interface OnOptionsCallBack {

        void optionsCallBack(Bundle bundle);

    }
}
