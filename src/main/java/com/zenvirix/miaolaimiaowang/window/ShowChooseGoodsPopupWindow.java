/*
 * Shows a full-screen popup in which the buyer picks one value for each of up to two
 * specifications of a goods item and a purchase quantity, then hands the choice to an
 * OnGoodsChooseOkListener as a buy-now or add-to-cart request. setData stores the
 * GoodsDetailsModel, and initView redraws the image, prices, stock, hint and specification labels
 * from the isSelect flags on that model's value lists. Tapping a label changes those flags through
 * the model and calls initView again, so the flags are the only selection state the popup keeps.
 * The stock text in goodsStock caps the quantity in the plus button, the TextWatcher and initView,
 * and sure checks it before the listener runs. setData has to run before anything in the popup is
 * tapped, and the listener has to be set before the buy or cart button is pressed.
 */
package com.zenvirix.miaolaimiaowang.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.zenvirix.basemoments.model.BaseGalleryInfoModel;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.imp.OnGoodsChooseOkListener;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsDetailsModel;
import com.zenvirix.miaolaimiaowang.model.goods.SpecificationModel;
import com.zenvirix.miaolaimiaowang.model.goods.SpecificationValueModel;
import com.zenvirix.miaolaimiaowang.model.goods.StockPriceModel;
import com.zenvirix.miaolaimiaowang.utils.TurnsUtils;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.ArrayList;

/**
 * 商品规格及购买数量选择弹窗
 */
public class ShowChooseGoodsPopupWindow extends PopupWindow implements View.OnClickListener, TextWatcher {
    private Context context;
    /**
     * Goods data whose specification value isSelect flags hold the current choice; initView, sure
     * and OnSingleClickListener all read it, and the label click handler writes the flags through
     * it.
     */
    private GoodsDetailsModel model;
    /**
     * Receives the confirmed choice in sure; it is called there without a null check, so it must
     * be set before the buy or cart button is tapped.
     */
    private OnGoodsChooseOkListener chooseOk;
    private ImageView goodsImageView;//商品图片
    private TextView priceTextView;//商品价格
    private TextView groupPriceTextView;//组合价格
    private TextView stockTextView;//商品库存
    private TextView hintTextView;//提示内容
    private LinearLayout specLayout;//商品标签
    private TextView addTextView;//加号
    private TextView cutTextView;//减号
    private EditText countEditText;//购买数量
    private TextView carTextView;//加入购物车
    private TextView buyTextView;//立即购买
    /**
     * Stock of the chosen combination, or of the whole goods when no combination matches, kept as
     * the model's text; initView rewrites it, and the quantity controls, onTextChanged and sure
     * parse it with 0 as the fallback passed to TurnsUtils.getInt.
     */
    private String goodsStock = "";

    public ShowChooseGoodsPopupWindow(Context context) {
        super(context);
        this.context = context;
        // With a null root the layout's own root view becomes the popup content and receives the
        // outside-tap listener set below.
        View view = View.inflate(context, R.layout.shops_popu_goods_detail_buy, null);
        LinearLayout windowLayout = HHViewHelper.getViewByID(view, R.id.ll_goods_windows_bg);
        goodsImageView = HHViewHelper.getViewByID(view, R.id.img_goods_detail_w);
        priceTextView = HHViewHelper.getViewByID(view, R.id.tv_shop_detail_w_price);
        groupPriceTextView = HHViewHelper.getViewByID(view, R.id.tv_shop_detail_w_group_price);
        stockTextView = HHViewHelper.getViewByID(view, R.id.tv_shop_detail_w_stock);
        hintTextView = HHViewHelper.getViewByID(view, R.id.tv_shop_detail_w_choose);
        specLayout = HHViewHelper.getViewByID(view, R.id.ll_goods_detail_w_spec);
        addTextView = HHViewHelper.getViewByID(view, R.id.tv_goods_detail_w_add);
        cutTextView = HHViewHelper.getViewByID(view, R.id.tv_goods_detail_w_cut);
        countEditText = HHViewHelper.getViewByID(view, R.id.et_goods_detail_w_count);
        carTextView = HHViewHelper.getViewByID(view, R.id.tv_shop_detail_w_car);
        buyTextView = HHViewHelper.getViewByID(view, R.id.tv_shop_detail_w_sure_buy);
        addTextView.setOnClickListener(this);
        countEditText.addTextChangedListener(this);
        cutTextView.setOnClickListener(this);
        carTextView.setOnClickListener(this);
        buyTextView.setOnClickListener(this);
        this.setContentView(view);
        // Match-parent size lets the half-transparent background cover the whole screen, so taps
        // outside the content land on the root view; focusable lets the count field receive
        // keyboard input.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.hh_window_share_anim);
        this.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.half_transparent)));
        // Resize mode lets the window shrink when the soft keyboard opens, keeping the quantity
        // field reachable.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 拦截内容区域的点击，避免关闭弹窗
        windowLayout.setOnClickListener(new View.OnClickListener() {

            // Consuming the click here keeps it from falling through to the root view, whose
            // listener would dismiss the popup.
            @Override
            public void onClick(View v) {

            }
        });
        // 点击内容区域以外关闭弹窗
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Stores the model and redraws everything from its current selection flags; calling it again
     * with another model clears the old specification rows and shows the new goods.
     */
    public void setData(GoodsDetailsModel model) {
        this.model = model;
        initView();
    }

    public void setOnChooseOkListener(OnGoodsChooseOkListener chooseOk) {
        this.chooseOk = chooseOk;
    }

    /**
     * Recomputes the display from scratch on each call: it finds the selected value index in each
     * specification, looks up the matching StockPriceModel, and from that picks the image, the two
     * prices, goodsStock and the hint text, then rebuilds every specification row. When a
     * combination is found both price views show its goods price; otherwise the member price and
     * the market price of the goods are shown. A specification list with more than two entries
     * falls into the last branch and is treated like goods without specifications for price, stock
     * and hint.
     */
    private void initView() {
        String goodsImagePath = "";
        String oldPrice = model.getMemberPrice();
        String goodsPrice = model.getMarketPrice();
        String imagePath = model.getGoodsImg();
        String text = "";
        //移除商品标签
        specLayout.removeAllViews();
        //加载商品信息
        GlideImageUtils.getInstance().loadImage(context, R.drawable.default_img, "", goodsImageView);
        // -1 means no value of that specification is selected; if several values carry isSelect,
        // the loops keep the last one found.
        int firstChoosePosi = -1;
        int secondChoosePosi = -1;
        if (model.getSpecificationList().size() == 2) {
            for (int i = 0; i < model.getSpecificationList().get(0).getSpecificationValueList().size(); i++) {
                if (model.getSpecificationList().get(0).getSpecificationValueList().get(i).isSelect()) {
                    firstChoosePosi = i;
                }
            }
            for (int i = 0; i < model.getSpecificationList().get(1).getSpecificationValueList().size(); i++) {
                if (model.getSpecificationList().get(1).getSpecificationValueList().get(i).isSelect()) {
                    secondChoosePosi = i;
                }
            }
            // The lookup only returns an entry whose first and second value ids both equal the
            // ones passed; when it returns null the goods-level image and stock are used and the
            // hint names what is still missing.
            StockPriceModel stockModel = getGoodsStockModelBySpecificationIds(
                    firstChoosePosi != -1 ?
                            model.getSpecificationList().get(0).getSpecificationValueList()
                                    .get(firstChoosePosi).getSpecificationValueId() : "", secondChoosePosi != -1 ?
                            model.getSpecificationList().get(1).getSpecificationValueList()
                                    .get(secondChoosePosi).getSpecificationValueId() : "");
            if (stockModel == null) {
                goodsImagePath = imagePath;
                goodsStock = model.getStockNum();
                // Hint cases: nothing chosen lists both specification names after the hint_choose
                // text; only the second chosen shows the first name and the second chosen value;
                // every other case shows the first chosen value and the second name. Parts are
                // joined with the noting string.
                if (firstChoosePosi == -1 && secondChoosePosi == -1) {
                    text = context.getString(R.string.hint_choose) + context.getString(R.string.noting)
                            + model.getSpecificationList().get(0).getSpecificationName() + context.getString(R.string.noting)
                            + model.getSpecificationList().get(1).getSpecificationName();
                } else if (firstChoosePosi == -1 && secondChoosePosi > -1) {
                    text = context.getString(R.string.have_choose) + context.getString(R.string.noting)
                            + model.getSpecificationList().get(0).getSpecificationName() + context.getString(R.string.noting) +
                            model.getSpecificationList().get(1).getSpecificationValueList().get(secondChoosePosi).getSpecificationValueName();
                } else {
                    text = context.getString(R.string.have_choose) + context.getString(R.string.noting)
                            + model.getSpecificationList().get(0).getSpecificationValueList().get(firstChoosePosi).getSpecificationValueName()
                            + context.getString(R.string.noting) + model.getSpecificationList().get(1).getSpecificationName();
                }
            } else {
                // The image switches to the thumbnail of the chosen first-specification value, and
                // both price views will show the combination's goods price.
                goodsImagePath = model.getSpecificationList().get(0).getSpecificationValueList().get(firstChoosePosi).getThumbImg();
                oldPrice = stockModel.getGoodsPrice();
                goodsPrice = stockModel.getGoodsPrice();
                goodsStock = stockModel.getGoodsStock();
                text = context.getString(R.string.have_choose) + context.getString(R.string.noting) + model.getSpecificationList().get(0).getSpecificationValueList().get(firstChoosePosi).getSpecificationValueName()
                        + context.getString(R.string.noting) + model.getSpecificationList().get(1).getSpecificationValueList().get(secondChoosePosi).getSpecificationValueName();
            }
        } else if (this.model.getSpecificationList().size() == 1) {
            for (int i = 0; i < model.getSpecificationList().get(0).getSpecificationValueList().size(); i++) {
                if (this.model.getSpecificationList().get(0).getSpecificationValueList().get(i).isSelect()) {
                    firstChoosePosi = i;
                }
            }
            // Single-specification entries are matched with "0" as their second value id, the same
            // key used when styling labels and when handling taps.
            StockPriceModel stockModel = getGoodsStockModelBySpecificationIds(
                    firstChoosePosi != -1 ?
                            model.getSpecificationList().get(0).getSpecificationValueList()
                                    .get(firstChoosePosi).getSpecificationValueId() : "", "0");
            if (stockModel == null) {
                goodsImagePath = imagePath;
                goodsStock = model.getStockNum();
                text = context.getString(R.string.hint_choose) + context.getString(R.string.noting) + model.getSpecificationList().get(0).getSpecificationName();
            } else {
                goodsImagePath = model.getSpecificationList().get(0).getSpecificationValueList().get(firstChoosePosi).getThumbImg();
                oldPrice = stockModel.getGoodsPrice();
                goodsPrice = stockModel.getGoodsPrice();
                goodsStock = stockModel.getGoodsStock();
                text = context.getString(R.string.have_choose) + context.getString(R.string.noting) + model.getSpecificationList().get(0).getSpecificationValueList().get(firstChoosePosi).getSpecificationValueName();
            }
        } else {
            // No specification, or more than two: the goods-level image and stock are used and the
            // hint is left blank.
            goodsImagePath = imagePath;
            goodsStock = model.getStockNum();
            text = "";
        }
        // Copied into a final local so the click listener below opens the same image that this
        // pass loaded.
        final String imagePathFinal = goodsImagePath;
        GlideImageUtils.getInstance().loadRoundImage(context, R.drawable.default_img, goodsImagePath, goodsImageView);
        goodsImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The big-image viewer takes a list; here it holds one entry using the same path
                // for big, thumb and source image, opened at index 0.
                ArrayList<BaseGalleryInfoModel> list = new ArrayList<>();
                BaseGalleryInfoModel imageModel = new BaseGalleryInfoModel();
                imageModel.setBigImg(imagePathFinal);
                imageModel.setThumbImg(imagePathFinal);
                imageModel.setSourceImg(imagePathFinal);
                list.add(imageModel);
                GlideImageUtils.getInstance().lookBigImage(context, list, 0);
            }
        });
        priceTextView.setText(String.format(context.getString(R.string.sc_format_price), oldPrice));
        groupPriceTextView.setText(String.format(context.getString(R.string.sc_format_price), goodsPrice));
        String countText = countEditText.getText().toString().trim();
        int count = TurnsUtils.getInt(countText, 0);
        // Caps the typed quantity at the current stock, e.g. 5 typed with stock "3" becomes 3
        // while 2 stays 2; the 0 fallback turns an empty field into 0. setText also fires
        // onTextChanged, which then finds nothing above stock and leaves the value alone.
        int minCount = count > TurnsUtils.getInt(goodsStock, 0) ? TurnsUtils.getInt(goodsStock, 0) : count;
        countEditText.setText(minCount + "");
        //设置焦点到最后
        countEditText.setSelection(countEditText.getText().toString().trim().length());
        //设置库存
        hintTextView.setText(text);
        stockTextView.setText(String.format(context.getString(R.string.have_stoker), goodsStock));
        // Rows are rebuilt on every pass, one per specification, each holding a Flexbox of value
        // labels.
        if (model.getSpecificationList().size() > 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < model.getSpecificationList().size(); i++) {
                View specView = View.inflate(context, R.layout.shops_item_goods_spac, null);
                TextView specNameTextView = HHViewHelper.getViewByID(specView, R.id.tv_goods_spac_name);
                specNameTextView.setText(model.getSpecificationList().get(i).getSpecificationName());
                FlexboxLayout specFlexbox = HHViewHelper.getViewByID(specView, R.id.flex_goods_w);
                // 10dp converted to pixels: each label gets half of it as outer margin on every
                // side, and padding of the full value left and right and half of it top and
                // bottom; at density 2 that is 20px and 10px.
                int margin = HHDensityUtils.dip2px(context, 10.0f);
                FlexboxLayout.LayoutParams labelLayoutParams = new FlexboxLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                labelLayoutParams.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
                for (int j = 0; j < model.getSpecificationList().get(i).getSpecificationValueList().size(); j++) {
                    SpecificationValueModel valueModel = model.getSpecificationList().get(i).getSpecificationValueList().get(j);
                    TextView labelText = new TextView(context);
                    labelText.setLayoutParams(new FlexboxLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, HHDensityUtils.dip2px(context, 30f)));
                    labelText.setTextSize(12);
                    // Label styling: with one specification each label is greyed when its stock
                    // with second id "0" is not positive; with two, a label is checked against the
                    // selected value of the other specification, and if that one has nothing
                    // selected the label is coloured only by its own selection.
                    if (model.getSpecificationList().size() == 1) {
                        int stockNum = getStockBySpecificationIds(valueModel.getSpecificationValueId(), "0");
                        setLabelTextView(stockNum, valueModel, labelText);
                    } else {
                        if (i == 0) {
                            if (secondChoosePosi == -1) {
                                setLabelTextView(valueModel, labelText);
                            } else {
                                String id1 = model.getSpecificationList().get(1).getSpecificationValueList()
                                        .get(secondChoosePosi).getSpecificationValueId();
                                String id2 = valueModel.getSpecificationValueId();
                                // Argument order matters because the first-specification id always
                                // goes first: here the label's own id leads and the chosen second
                                // value follows, while the second row below puts the chosen first
                                // value ahead of the label's id.
                                int stockNum = getStockBySpecificationIds(id2, id1);
                                setLabelTextView(stockNum, valueModel, labelText);
                            }
                        } else if (i == 1) {
                            if (firstChoosePosi == -1) {
                                setLabelTextView(valueModel, labelText);
                            } else {
                                String id1 = model.getSpecificationList().get(0).getSpecificationValueList()
                                        .get(firstChoosePosi).getSpecificationValueId();
                                String id2 = valueModel.getSpecificationValueId();
                                int stockNum = getStockBySpecificationIds(id1, id2);
                                setLabelTextView(stockNum, valueModel, labelText);
                            }
                        }
                    }
                    labelText.setPadding(margin, margin / 2, margin, margin / 2);
                    labelText.setGravity(Gravity.CENTER);
                    labelText.setText(valueModel.getSpecificationValueName());
                    // The tag stores the value index; click handling relies on the indices
                    // captured in OnSingleClickListener instead.
                    labelText.setTag(j);
                    specFlexbox.addView(labelText, labelLayoutParams);
                    // Each label carries its row and value index; its listener updates the model
                    // and calls initView, which discards and recreates all of these labels.
                    labelText.setOnClickListener(new OnSingleClickListener(i, j));
                }
                specLayout.addView(specView);
            }
        } else {
            // Without specifications the row container is hidden.
            specLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Colours a label only by its selection: white text on the highlight shape when selected,
     * black text on the grey shape otherwise.
     */
    private void setLabelTextView(SpecificationValueModel model, TextView labelTextView) {
        if (model.isSelect()) {
            labelTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
            labelTextView.setBackgroundResource(R.drawable.shape_tv_goods_sp_bg);
        } else {
            labelTextView.setTextColor(ContextCompat.getColor(context, R.color.text_black));
            labelTextView.setBackgroundResource(R.drawable.shape_gray_3);
        }
    }

    /**
     * Behaves like the overload above when stockNum is positive; with zero or negative stock the
     * label gets grey text on the grey shape whatever its selection, marking a combination that
     * cannot be bought.
     */
    private void setLabelTextView(int stockNum, SpecificationValueModel model, TextView labelTextView) {
        if (stockNum > 0) {
            if (model.isSelect()) {
                labelTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
                labelTextView.setBackgroundResource(R.drawable.shape_tv_goods_sp_bg);
            } else {
                labelTextView.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                labelTextView.setBackgroundResource(R.drawable.shape_gray_3);
            }
        } else {
            labelTextView.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
            labelTextView.setBackgroundResource(R.drawable.shape_gray_3);
        }
    }

    /**
     * Scans the whole price list and returns the last entry whose first and second value ids equal
     * id1 and id2, or null when none matches; equals is called on id1 and id2, so neither may be
     * null.
     */
    private StockPriceModel getGoodsStockModelBySpecificationIds(String id1, String id2) {
        int posi = -1;
        for (int i = 0; i < model.getStockPriceList().size(); i++) {
            StockPriceModel priceModel = model.getStockPriceList().get(i);
            if (id1.equals(priceModel.getFirstSpecificationValueId()) &&
                    id2.equals(priceModel.getSecondSpecificationValueId())) {
                posi = i;
            }
        }
        if (posi == -1) {
            return null;
        }
        return model.getStockPriceList().get(posi);
    }

    /**
     * Uses the same matching as the method above but returns the parsed stock of the last matching
     * entry, and 0 when nothing matches, 0 also being the fallback passed to TurnsUtils.getInt.
     */
    private int getStockBySpecificationIds(String id1, String id2) {
        int stock = 0;
        for (int i = 0; i < model.getStockPriceList().size(); i++) {
            StockPriceModel priceModel = model.getStockPriceList().get(i);
            if (id1.equals(priceModel.getFirstSpecificationValueId()) &&
                    id2.equals(priceModel.getSecondSpecificationValueId())) {
                stock = TurnsUtils.getInt(priceModel.getGoodsStock(), 0);
            }
        }
        return stock;
    }

    /**
     * Validates and reports the choice: stock below 1 shows not_enough, a quantity below 1 asks
     * for a count, then the selected value indices go to the listener with -1 for a missing
     * dimension. buyType is passed through unchanged; onClick sends "1" for buy now and "0" for
     * the cart. With more than two specifications none of the branches matches and nothing is
     * reported.
     */
    private void sure(String buyType) {
        if (TurnsUtils.getInt(goodsStock, 0) < 1) {
            HHTipUtils.getInstance().showToast(context, R.string.not_enough);
            return;
        }
        String countText = countEditText.getText().toString().trim();
        int count = TurnsUtils.getInt(countText, 0);
        if (count < 1) {
            HHTipUtils.getInstance().showToast(context, R.string.please_input_buy_count);
            return;
        }
        if (model.getSpecificationList().size() == 0) {
            chooseOk.onChooseOk(buyType, count, -1, -1);
        } else if (model.getSpecificationList().size() == 1) {
            int stockPosi = -1;
            for (int i = 0; i < model.getSpecificationList().get(0).getSpecificationValueList().size(); i++) {
                if (model.getSpecificationList().get(0).getSpecificationValueList().get(i).isSelect()) {
                    stockPosi = i;
                }
            }
            // A missing choice shows hint_choose_specification formatted with that specification's
            // name instead of calling the listener.
            if (stockPosi == -1) {
                String hint13 = context.getString(R.string.hint_choose_specification);
                String specificationName = model.getSpecificationList().get(0).getSpecificationName();
                HHTipUtils.getInstance().showToast(context, String.format(hint13, specificationName));
            } else {
                chooseOk.onChooseOk(buyType, count, stockPosi, -1);
            }
        } else if (model.getSpecificationList().size() == 2) {
            int firstChoosePosi = -1;
            for (int i = 0; i < model.getSpecificationList().get(0).getSpecificationValueList().size(); i++) {
                if (model.getSpecificationList().get(0).getSpecificationValueList().get(i).isSelect()) {
                    firstChoosePosi = i;
                }
            }
            int secondChoosePosi = -1;
            for (int i = 0; i < model.getSpecificationList().get(1).getSpecificationValueList().size(); i++) {
                if (model.getSpecificationList().get(1).getSpecificationValueList().get(i).isSelect()) {
                    secondChoosePosi = i;
                }
            }
            // The first specification is checked before the second, so when both are missing only
            // the first name is shown.
            if (firstChoosePosi == -1) {
                String hint13 = context.getString(R.string.hint_choose_specification);
                String specificationName = model.getSpecificationList().get(0).getSpecificationName();
                HHTipUtils.getInstance().showToast(context, String.format(hint13, specificationName));
            } else if (secondChoosePosi == -1) {
                String hint13 = context.getString(R.string.hint_choose_specification);
                String specificationName = model.getSpecificationList().get(1).getSpecificationName();
                HHTipUtils.getInstance().showToast(context, String.format(hint13, specificationName));
            } else {
                // Positions, not ids, go to the listener; they index the value lists of the model
                // passed to setData.
                chooseOk.onChooseOk(buyType, count, firstChoosePosi, secondChoosePosi);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Parsed once before the switch; only the plus and minus cases use it.
        String countText = countEditText.getText().toString().trim();
        int count = TurnsUtils.getInt(countText, 0);
        switch (v.getId()) {
            // 立即购买
            case R.id.tv_shop_detail_w_sure_buy:
                sure("1");
                break;
            // 加入购物车
            case R.id.tv_shop_detail_w_car:
                sure("0");
                break;
            // 加号
            case R.id.tv_goods_detail_w_add:
                count += 1;
                // Going past stock writes the stock text itself back, e.g. count 3 with stock "3"
                // tries 4 and is reset to "3"; each setText here also runs onTextChanged.
                if (count > TurnsUtils.getInt(goodsStock, 0)) {
                    countEditText.setText(goodsStock);
                    //设置焦点到最后
                    countEditText.setSelection(countEditText.getText().toString().trim().length());
                } else {
                    countEditText.setText(count + "");
                    //设置焦点到最后
                    countEditText.setSelection(countEditText.getText().toString().trim().length());
                }

                break;
            // 减号
            case R.id.tv_goods_detail_w_cut:
                // The lowest value the minus button can reach is 1: a count of 0 or 1 is left as
                // it is.
                if (count < 2) {
                    return;
                }
                if (count > 0) {
                    count = count - 1;
                    countEditText.setText(count + "");
                    //设置焦点到最后
                    countEditText.setSelection(countEditText.getText().toString().trim().length());
                } else {
                    return;
                }
                break;
            default:
                break;
        }

    }

    /**
     * Click handler for one specification label; specialPosi is the specification index and
     * choosedPosi the value index inside it, both fixed when initView creates the label.
     */
    private class OnSingleClickListener implements View.OnClickListener {
        private int specialPosi = 0;
        private int choosedPosi = 0;

        public OnSingleClickListener(int specialPosi, int choosedPosi) {
            this.specialPosi = specialPosi;
            this.choosedPosi = choosedPosi;
        }

        /**
         * Updates the isSelect flags for a tap: tapping a selected value clears it. Tapping an
         * unselected value selects it and clears its siblings, but when the other specification
         * already has a value, or when the goods are handled as single-specification, the change
         * is made only if the resulting combination has stock above 0; otherwise not_enough is
         * shown and the flags stay as they were.
         */
        private void specificationClick() {
            if (model.getSpecificationList().get(specialPosi).getSpecificationValueList().get(choosedPosi).isSelect()) {
                model.getSpecificationList().get(specialPosi).getSpecificationValueList().get(choosedPosi).setSelect(false);
            } else {
                if (model.getSpecificationList().size() == 2) {
                    switch (specialPosi) {
                        case 0:
                            int secondChoosePosi = -1;
                            for (int i = 0; i < model.getSpecificationList().get(1).getSpecificationValueList().size(); i++) {
                                if (model.getSpecificationList().get(1).getSpecificationValueList().get(i).isSelect()) {
                                    secondChoosePosi = i;
                                }
                            }
                            HHLog.i("goods_spec", "secondChoosePosi==" + secondChoosePosi);
                            // No second value chosen yet, so any first value can be selected
                            // without a stock check.
                            if (secondChoosePosi == -1) {
                                for (int i = 0; i < model.getSpecificationList().get(specialPosi).getSpecificationValueList().size(); i++) {
                                    if (i == choosedPosi) {
                                        model.getSpecificationList().get(0).getSpecificationValueList().get(i).setSelect(true);
                                    } else {
                                        model.getSpecificationList().get(0).getSpecificationValueList().get(i).setSelect(false);
                                    }
                                }
                            } else {
                                String id1 = model.getSpecificationList().get(specialPosi).getSpecificationValueList().get(choosedPosi).getSpecificationValueId();
                                String id2 = model.getSpecificationList().get(1).getSpecificationValueList().get(secondChoosePosi).getSpecificationValueId();
                                // E.g. a second value is already chosen and the stock for the
                                // tapped first value with it is 0: the tap only shows not_enough
                                // and changes no flag.
                                int gooodsStock = getStockBySpecificationIds(id1, id2);
                                if (gooodsStock > 0) {
                                    for (int i = 0; i < model.getSpecificationList().get(specialPosi).getSpecificationValueList().size(); i++) {
                                        if (i == choosedPosi) {
                                            model.getSpecificationList().get(0).getSpecificationValueList().get(i).setSelect(true);
                                        } else {
                                            model.getSpecificationList().get(0).getSpecificationValueList().get(i).setSelect(false);
                                        }
                                    }
                                } else {
                                    HHTipUtils.getInstance().showToast(context, R.string.not_enough);
                                }
                            }
                            break;
                        case 1:
                            int firstChoosePosi = -1;
                            for (int i = 0; i < model.getSpecificationList().get(0).getSpecificationValueList().size(); i++) {
                                if (model.getSpecificationList().get(0).getSpecificationValueList().get(i).isSelect()) {
                                    firstChoosePosi = i;
                                }
                            }
                            // No first value chosen yet, so any second value can be selected
                            // without a stock check.
                            if (firstChoosePosi == -1) {
                                for (int i = 0; i < model.getSpecificationList().get(specialPosi).getSpecificationValueList().size(); i++) {
                                    if (i == choosedPosi) {
                                        model.getSpecificationList().get(1).getSpecificationValueList().get(i).setSelect(true);
                                    } else {
                                        model.getSpecificationList().get(1).getSpecificationValueList().get(i).setSelect(false);
                                    }
                                }
                            } else {
                                String id1 = model.getSpecificationList().get(0).getSpecificationValueList().get(firstChoosePosi).getSpecificationValueId();
                                String id2 = model.getSpecificationList().get(specialPosi).getSpecificationValueList().get(choosedPosi).getSpecificationValueId();
                                int gooodsStock = getStockBySpecificationIds(id1, id2);
                                if (gooodsStock > 0) {
                                    for (int i = 0; i < model.getSpecificationList().get(specialPosi).getSpecificationValueList().size(); i++) {
                                        if (i == choosedPosi) {
                                            model.getSpecificationList().get(1).getSpecificationValueList().get(i).setSelect(true);
                                        } else {
                                            model.getSpecificationList().get(1).getSpecificationValueList().get(i).setSelect(false);
                                        }
                                    }
                                } else {
                                    HHTipUtils.getInstance().showToast(context, R.string.not_enough);
                                }
                            }
                            break;
                    }
                } else {
                    // Any specification count other than two lands here and is handled as a single
                    // specification: the tapped index is looked up in the first list with "0" as
                    // the second id.
                    String id1 = model.getSpecificationList().get(0).getSpecificationValueList().get(choosedPosi).getSpecificationValueId();
                    String id2 = "0";
                    int gooodsStock = getStockBySpecificationIds(id1, id2);
                    if (gooodsStock > 0) {
                        for (int i = 0; i < model.getSpecificationList().get(0).getSpecificationValueList().size(); i++) {
                            if (i == choosedPosi) {
                                model.getSpecificationList().get(0).getSpecificationValueList().get(i).setSelect(true);
                            } else {
                                model.getSpecificationList().get(0).getSpecificationValueList().get(i).setSelect(false);
                            }
                        }
                    } else {
                        HHTipUtils.getInstance().showToast(context, R.string.not_enough);
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            // The model is updated first so that the redraw in initView sees the new flags, prices
            // and stock.
            specificationClick();
            initView();
        }
    }

    /**
     * Clamps typed input to stock: typing 12 with stock "5" replaces the text with "5" and moves
     * the cursor after it. The setText here runs this method again, but the new value equals
     * stock, so the second pass changes nothing.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TurnsUtils.getInt(s.toString().trim(), 0) > TurnsUtils.getInt(goodsStock, 0)) {
            countEditText.setText(goodsStock);
            if (!TextUtils.isEmpty(goodsStock)) {
                countEditText.setSelection(goodsStock.length());
            }
        }
    }

    /**
     * Both remaining TextWatcher callbacks are required by the interface and do nothing here.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
