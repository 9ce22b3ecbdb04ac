/*
 * Inflates the comment-entry block for one ordered product, showing its photo and name with a text
 * box, a star rating with a text label and a grid of attached images. The constructor runs
 * initView, initValue and initListener in that order, because the later two use the views that
 * initView finds. When earlier comment data is given, the image list, text and rating come from
 * it. Otherwise the list starts with only the "add" placeholder. Rating changes, text edits and
 * taps on the trailing "add" cell go to OnCommentListener, and taps on other cells open the image
 * viewer.
 */
package com.zenvirix.miaolaimiaowang.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.zenvirix.basemoments.model.BaseGalleryInfoModel;
import com.zenvirix.huahansoftcustomviewutils.ratingbar.BaseRatingBar;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.goods.GoodsCommentAddGalleryAdapter;
import com.zenvirix.miaolaimiaowang.imp.OnCommentListener;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsCommentAddCommentModel;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsOrderGoodsModel;
import com.zenvirix.miaolaimiaowang.utils.TurnsUtils;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.ArrayList;

/**
 * 重写评论的布局方法
 */
public class GoodsCommentLayout extends LinearLayout implements AdapterView.OnItemClickListener {

    private ImageView goodsImageView;
    private TextView nameTextView;
    private EditText contentEditText;
    private GridView gridView;
    private BaseRatingBar ratingBar;
    private TextView scoreTextView;


    /**
     * Product shown in the header; initValue reads it without a null check, so it must not be
     * null.
     */
    private GoodsOrderGoodsModel model;
    /**
     * Earlier comment input to restore; null means a new, empty entry.
     */
    private GoodsCommentAddCommentModel goodInfoModel;
    private Context context ;
    /**
     * Image paths shown in the grid; a last element equal to "add" is treated as the add-picture
     * cell in onItemClick.
     */
    private ArrayList<String> mList;
    private GoodsCommentAddGalleryAdapter imgAdapter;
    private OnCommentListener listener;

    /**
     * listener may be null, and then rating, text and add-cell events are not reported.
     */
    public GoodsCommentLayout(Context context ,int index,GoodsOrderGoodsModel model, GoodsCommentAddCommentModel goodInfoModel, OnCommentListener listener) {
        super(context);
        this.context = context;
        this.model = model;
        this.goodInfoModel = goodInfoModel;
        this.listener = listener;
        initView();
        initValue();
        initListener();
    }

    private void initView(){
        //加载布局
        LayoutInflater.from(context).inflate(R.layout.item_comment_add,this);

        goodsImageView = (ImageView)findViewById(R.id.img_item_add_comment_head);
        nameTextView = (TextView)findViewById(R.id.tv_item_add_comment_name);
        contentEditText = (EditText)findViewById(R.id.et_comment_content);
        gridView = (GridView)findViewById(R.id.gv_comment);
        ratingBar = (BaseRatingBar)findViewById(R.id.rb_item_add_comment) ;
        scoreTextView = (TextView)findViewById(R.id.tv_comment_goods_score) ;
    }

    private void initValue(){
        int dimen = HHDensityUtils.dip2px(getContext(), 40);
        GlideImageUtils.getInstance().loadImage(context, R.drawable.default_img, model.getGoodsPhoto(), goodsImageView);
        nameTextView.setText(model.getGoodsName());
        // New entry: the grid starts with only the add cell, and the text box and rating bar keep
        // their layout defaults.
        if (goodInfoModel == null){
            mList = new ArrayList<String>();
            mList.add("add");
        }else {
            mList = goodInfoModel.getImgList();
            contentEditText.setText(goodInfoModel.getContent());

            // TurnsUtils.getFloat converts the stored score, with 5f passed as its second
            // argument, before it is set on the rating bar.
            float score = TurnsUtils.getFloat(goodInfoModel.getScore(), 5f);
            ratingBar.setRating(score);
        }
        imgAdapter = new GoodsCommentAddGalleryAdapter(context ,mList,listener);
        gridView.setAdapter(imgAdapter);
        scoreTextView.setText(getContext().getString(R.string.goods_score_5));
    }

    private void initListener(){
        gridView.setOnItemClickListener(this);
        ratingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar ratingBar, float rating) {
                // Turns the rating into text, e.g. 3f becomes "3.0", and matches exact strings; a
                // value such as "3.5" falls to default and shows the 5-score label.
                String score = rating + "";
                switch (score){
                    // A zero rating is pushed back up to one star, and score is rewritten to "1.0"
                    // so the listener gets 1 and not 0.
                    case "0.0":
                        GoodsCommentLayout.this.ratingBar.setRating(1);
                        scoreTextView.setText(getContext().getString(R.string.goods_score_1));
                        score = "1.0";
                        break;
                    case "1.0":
                        scoreTextView.setText(getContext().getString(R.string.goods_score_1));
                        break;
                    case "2.0":
                        scoreTextView.setText(getContext().getString(R.string.goods_score_2));
                        break;
                    case "3.0":
                        scoreTextView.setText(getContext().getString(R.string.goods_score_3));
                        break;
                    case "4.0":
                        scoreTextView.setText(getContext().getString(R.string.goods_score_4));
                        break;
                    case "5.0":
                        scoreTextView.setText(getContext().getString(R.string.goods_score_5));
                        break;
                    default:
                        scoreTextView.setText(getContext().getString(R.string.goods_score_5));
                        break;
                }
                // The listener gets the score as text, e.g. "4.0".
                if(listener!=null){
                    listener.setScore(score);
                }
            }
        });
        contentEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if(listener!=null){
                    // Sends the whole current text after every edit, not only the changed part.
                    listener.explain(s.toString());
                }
            }
        });

    }


    /**
     * item Click事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Reacts only to taps from the gv_comment grid.
        if (parent.getId() == R.id.gv_comment) {
            // The last cell is the add button only while the last element is "add"; when the list
            // has no trailing "add", every tap opens the viewer.
            if (position == mList.size() - 1
                    && "add".equals(mList.get(mList.size() - 1))) {
                if(listener!=null){
                    listener.onGridItemClick(position, parent);
                }
            } else {
                // Builds viewer models from every non-"add" path, using the same path for the big,
                // thumbnail and source image.
                ArrayList<BaseGalleryInfoModel> models = new ArrayList<BaseGalleryInfoModel>();
                for (int i = 0; i < mList.size(); i++) {
                    if (!"add".equals(mList.get(i))) {
                        BaseGalleryInfoModel galleryInfoModel = new BaseGalleryInfoModel();
                        galleryInfoModel.setBigImg(mList.get(i));
                        galleryInfoModel.setThumbImg(mList.get(i));
                        galleryInfoModel.setSourceImg(mList.get(i));
                        models.add(galleryInfoModel);
                    }
                }
                // The tapped grid position is passed unchanged as the starting index.
                GlideImageUtils.getInstance().lookBigImage(getContext(), models, position);
            }
        }
    }
}
