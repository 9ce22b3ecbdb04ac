/*
 * Lets a user publish a project purchase request: pick either up to nine images or one Word or
 * Excel file, fill in phone, area, end date and description, then submit. Images flow through the
 * inherited picker into onImageSelectFinish, and documents come back through onActivityResult;
 * both write the local paths into pathList. mList backs the image grid and ends with an "add" tile
 * while fewer than nine images are chosen. On submit a background thread uploads pathList, turns
 * the returned file list into ProjectPurchaseFileInfo objects, then posts the purchase info. The
 * result comes back through processHandlerMsg on the UI thread, which also fills in the pay type
 * fetched at start.
 */
package com.zenvirix.miaolaimiaowang.ui.purchase;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHEncryptUtils;
import com.albetia.hhbaseutils.HHFormatUtils;
import com.albetia.hhbaseutils.HHGetPathByUriUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.purchase.FilterFileAdapter;
import com.zenvirix.miaolaimiaowang.base.address.ui.UserAddressChooseAreaActivity;
import com.zenvirix.miaolaimiaowang.base.gallery.CommonGalleryImgAdapter;
import com.zenvirix.miaolaimiaowang.base.setting.model.UserFeedBackGalleryModel;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.data.ZlmDataManager;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.community.topic.TopicGallyModel;
import com.zenvirix.miaolaimiaowang.model.purchase.ProjectPurchaseFileInfo;
import com.zenvirix.miaolaimiaowang.model.purchase.PurchasePayTypeModel;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PurchaseAddProjectPurchaseActivity extends HHBaseImageActivity implements View.OnClickListener, AdapterViewClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Handler message codes; they share values with the request codes below but live in a separate
     * namespace, the Message.what field.
     */
    private static final int MSG_WHAT_ADD_PROJECT_PURCHASE_INFO = 0;
    private static final int GET_PAY_TYPE_LIST = 10;

    /**
     * Request codes for startActivityForResult, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_GET_REGION = 0;
    private static final int REQUEST_CODE_CHOOSE_FILE = 6;

    // 手机号码
    private EditText telEditText;
    // 使用地区
    private TextView useAreaTextView;
    // 结束时间
    private TextView endTimeTextView;
    // 支付方式
    private TextView payTypeTextView;
    // 发票类型
    private TextView invoiceTextView;
    //详细说明
    private EditText descEditText;
    //添加文件
    private TextView addNurseryTextView;
    private LinearLayout purchaseDescriptionLayout;
    private View lineView;
    private HHAtMostGridView gridView;
    private TextView fileNameTextView;
    // 提交
    private TextView submitTextView;

    /**
     * Filled from the area picker's result; only the province and city values are sent on submit.
     */
    private String provinceId;
    private String cityId;
    private String districtId;
    private String provinceName;
    private String cityName;
    private String districtName;

    //结束时间
    private String endTime;

    /**
     * Written by the pay-type thread before it posts GET_PAY_TYPE_LIST, and read only in the
     * handler after that message arrives.
     */
    private List<PurchasePayTypeModel> payTypeList;

    /**
     * Local paths that submit uploads. A document pick replaces the whole list, while image
     * changes rebuild it from the image tiles in mList.
     */
    private List<String> pathList = new ArrayList<String>();

    /**
     * Grid tiles: image tiles first, then at most one tile whose big image is the "add" marker.
     * That marker is dropped once nine images are present and restored by delete.
     */
    private List<UserFeedBackGalleryModel> mList = new ArrayList<UserFeedBackGalleryModel>();
    private CommonGalleryImgAdapter adapter;
    /**
     * Kind of file last chosen (0 images, 1 Word, 2 Excel), set in selectFile and read in
     * onActivityResult to switch between grid and file name.
     */
    private int fileType;

    @Override
    public boolean initOnCreate() {
        // Marks the page as loaded at once, since the form needs no initial data before it is
        // shown.
        changeLoadState(HHLoadState.SUCCESS);
        return true;
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_purchase_add_project_purchase, null);
        telEditText = getViewByID(view, R.id.et_pap_tel);
        useAreaTextView = getViewByID(view, R.id.tv_pap_use_area);
        endTimeTextView = getViewByID(view, R.id.tv_pap_end_time);
        payTypeTextView = getViewByID(view, R.id.tv_pap_pay_type);
        invoiceTextView = getViewByID(view, R.id.tv_pap_invoice);
        descEditText = getViewByID(view, R.id.et_pap_memo);
        addNurseryTextView = getViewByID(view, R.id.tv_pap_add_nursery);
        purchaseDescriptionLayout = getViewByID(view,R.id.ll_purchase_add_description);
        lineView = getViewByID(view,R.id.view_line);
        gridView = getViewByID(view, R.id.gv_grid_view);
        fileNameTextView = getViewByID(view,R.id.tv_file_name);
        gridView.setSelector(R.color.transparent);
        submitTextView = getViewByID(view, R.id.tv_pap_submit);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.pap_add_purchase);
        addNurseryTextView.setText(R.string.purchase_add_picture_word_excel);
        purchaseDescriptionLayout.setVisibility(View.VISIBLE);
        lineView.setVisibility(View.VISIBLE);

        ((HHDefaultTopViewManager) getTopManager().getAvalibleManager()).setOnBackClickListener(this);
        getPayTypeList();

        //初始化集合
        UserFeedBackGalleryModel model = new UserFeedBackGalleryModel();
        model.setBig_img("add");
        mList.add(model);
        adapter = new CommonGalleryImgAdapter(getPageContext(), mList);
        gridView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        gridView.setOnItemClickListener(this);
        useAreaTextView.setOnClickListener(this);
        endTimeTextView.setOnClickListener(this);
        payTypeTextView.setOnClickListener(this);
        invoiceTextView.setOnClickListener(this);
        addNurseryTextView.setOnClickListener(this);
        submitTextView.setOnClickListener(this);
    }

    /**
     * 获取支付方式
     */
    private void getPayTypeList() {
        // Network call off the UI thread; payTypeList is assigned even when the code is not 100,
        // but the UI is only updated on 100.
        new Thread(() -> {
            String json = WjhDataManager.getPayTypeList();
            PurchasePayTypeModel model = new PurchasePayTypeModel(json);
            payTypeList = model.obtainList();
            int code = JsonParse.getResponceCode(json);
            if (100 == code) {
                sendHandlerMessage(GET_PAY_TYPE_LIST);
            }
        }).start();
    }

    /**
     * 退出提示
     */
    private void showExitDialog() {
        // Confirm leaves the page and drops the form; cancel only closes the prompt; the final
        // true is passed through to DialogUtils.
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.quit_edit), (dialog, dialogView) -> {
            dialog.dismiss();
            finish();
        }, (dialog, dialogView) -> dialog.dismiss(), true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_GET_REGION:
                    if (data != null) {
                        provinceId = data.getStringExtra("provinceId");
                        cityId = data.getStringExtra("cityId");
                        provinceName = data.getStringExtra("provinceName");
                        cityName = data.getStringExtra("cityName");
                        // Only province and city are read back, shown as "province city", for
                        // example "Zhejiang Hangzhou".
                        useAreaTextView.setText(provinceName + " " + cityName);
                    }
                    break;
                case REQUEST_CODE_CHOOSE_FILE:
                    // Any earlier selection is discarded, so a document pick replaces images
                    // already held in pathList.
                    pathList.clear();
                    if (data.getData() != null) {
                        String path = HHGetPathByUriUtils.getInstance().getPath(getPageContext(), data.getData());
                        pathList.add(path);
                        // The displayed name is the text after the last '/', for example
                        // "/storage/emulated/0/Download/plan.doc" gives "plan.doc".
                        String[] split = path.split("/");
                        String fileName = split[split.length - 1];
                        Log.i("wu", "fileName==" + fileName);
                        fileNameTextView.setText(fileName);
                    } else {
                        // Several items come back through ClipData instead of getData; each path
                        // is added, but no file name is shown in that case.
                        ClipData clipData = data.getClipData();
                        if (null != clipData) {
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                Uri uri = item.getUri();
                                String path = HHGetPathByUriUtils.getInstance().getPath(getPageContext(), uri);
                                pathList.add(path);
                            }
                        }
                    }
                    // fileType 0 keeps the image grid visible; Word and Excel show only the chosen
                    // file's name.
                    if (fileType == 0) {
                        gridView.setVisibility(View.VISIBLE);
                        fileNameTextView.setVisibility(View.GONE);
                    } else {
                        gridView.setVisibility(View.GONE);
                        fileNameTextView.setVisibility(View.VISIBLE);
                    }
                    addNurseryTextView.setText(getString(R.string.have_choose_file_click_modify));
                    // Clears the label's icons, so once a file has been chosen the label reads as
                    // a "modify" prompt.
                    addNurseryTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    break;
            }
        }
    }

    @Override
    protected void onImageSelectFinish(ArrayList<String> pathList) {
        gridView.setVisibility(View.VISIBLE);
        fileNameTextView.setVisibility(View.GONE);
        addNurseryTextView.setText(getString(R.string.have_choose_file_click_modify));
        addNurseryTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        // Handles a grid with no tiles at all: the one image goes first and a fresh "add" tile is
        // appended after it.
        if (mList.size() == 0 && pathList.size() == 1) {
            UserFeedBackGalleryModel model = new UserFeedBackGalleryModel();
            model.setThumb_img(pathList.get(0));
            model.setBig_img(pathList.get(0));
            model.setSource_img(pathList.get(0));
            mList.add(0, model);

            UserFeedBackGalleryModel model2 = new UserFeedBackGalleryModel();
            model2.setBig_img("add");
            mList.add(1, model2);
        } else {
            for (int i = 0; i < pathList.size(); i++) {
                UserFeedBackGalleryModel model = new UserFeedBackGalleryModel();
                model.setThumb_img(pathList.get(i));
                model.setBig_img(pathList.get(i));
                model.setSource_img(pathList.get(i));
                // Each new image goes just before the last tile, which is the "add" tile, so the
                // marker stays at the end.
                mList.add(mList.size() - 1, model);
            }
        }
        // Nine images plus the "add" tile make ten entries; dropping the last one removes the
        // marker, so no more can be added.
        if (mList.size() == 10) {
            mList.remove(mList.size() - 1);
        }
        // Rebuilt from every image tile in mList, because pathList is what gets uploaded on submit.
        this.pathList.clear();
        for (UserFeedBackGalleryModel model : mList) {
            if (!"add".equals(model.getBig_img())) {
                this.pathList.add(model.getBig_img());
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 删除图片
     */
    private void delete(int position) {
        // Removes the tile and the first equal path from pathList, using the tile's big image path
        // as the key.
        pathList.remove(mList.remove(position).getBig_img());
        // If the list was full (nine images, no marker), deleting one makes room, so the "add"
        // tile is appended again.
        if (!"add".equals(mList.get(mList.size() - 1).getBig_img())) {
            UserFeedBackGalleryModel model = new UserFeedBackGalleryModel();
            model.setBig_img("add");
            mList.add(model);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * 点击左上角的返回按钮，或者点击系统的返回按钮的处理方法
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hh_tv_top_back:
                showExitDialog();
                break;
            case R.id.tv_pap_use_area:
                Intent intent = new Intent(getPageContext(), UserAddressChooseAreaActivity.class);
                intent.putExtra("layerId", 1);
                intent.putExtra("pid", "1");
                intent.putExtra("city", true);
                startActivityForResult(intent, REQUEST_CODE_GET_REGION);
                break;
            case R.id.tv_pap_end_time:
                showTimeWindow();
                break;
            case R.id.tv_pap_add_nursery:
                showFileTypeWindow();
                break;
            case R.id.tv_pap_submit:
                addProjectFile();
                break;
            default:
                break;
        }
    }

    /**
     * 选择文件的类型
     */
    private void showFileTypeWindow() {
        // Popup listing image, Word and Excel; the chosen list position is passed straight to
        // selectFile as the type.
        final Dialog dialog = new Dialog(getPageContext(), R.style.dialog_operation);// 创建Dialog并设置样式主题
        View view = View.inflate(getPageContext(), R.layout.dialog_listview, null);
        dialog.setContentView(view);
        ListView listView = (ListView) view.findViewById(R.id.lv_list);
        List<String> list = new ArrayList<>();
        list.add("图片");
        list.add("Word");
        list.add("Excel");
        FilterFileAdapter adapter = new FilterFileAdapter(getPageContext(), list, HHDensityUtils.dip2px(getPageContext(), 15));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            dialog.dismiss();
            selectFile(position);
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is the screen width minus 90dp, so the popup leaves a margin on both sides.
        lp.width = HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(), 90);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.show();
    }

    //文件单选
    private void selectFile(int position) {
        switch (position) {
            case 0:
                fileType = 0;
                // Up to 9 images in all: the tiles already in mList leave the rest.
                int remaining = 9 - mList.size() + ("add".equals(mList.get(mList.size() - 1).getBig_img()) ? 1 : 0);
                if (remaining > 0) {
                    getImage(remaining);
                }
                break;
            case 1:
                fileType = 1;
                // The system content picker is limited to one Word document; the result comes back
                // as REQUEST_CODE_CHOOSE_FILE.
                Intent intent_word = new Intent(Intent.ACTION_GET_CONTENT);
                intent_word.addCategory(Intent.CATEGORY_OPENABLE);
                intent_word.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                intent_word.setType("application/msword");
                startActivityForResult(intent_word, REQUEST_CODE_CHOOSE_FILE);
                break;
            case 2:
                fileType = 2;
                Intent intent_excel = new Intent(Intent.ACTION_GET_CONTENT);
                intent_excel.addCategory(Intent.CATEGORY_OPENABLE);
                intent_excel.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                intent_excel.setType("application/vnd.ms-excel");
                startActivityForResult(intent_excel, REQUEST_CODE_CHOOSE_FILE);
                break;
        }
    }

    /**
     * 选择时间
     */
    private void showTimeWindow() {
        // Choosable range runs from now to 100 years ahead, and the picker opens on today.
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 100);
        // 时间选择器
        new TimePickerBuilder(getPageContext(), (date, v) -> {
            // Stored as yyyy-MM-dd, for example 2030-05-01; submit reads the value back from the
            // text view, not from this field.
            endTime = new SimpleDateFormat("yyyy-MM-dd").format(date);
            endTimeTextView.setText(endTime);
        })
                .setDate(startDate)
                .setRangDate(startDate, endDate)
                .build()
                .show();
    }

    /**
     * 添加项目采购文件
     */

    private void addProjectFile() {
        // Checks run in screen order and stop at the first failure with its own toast: files,
        // phone present, phone format, area, end date, description.
        if (pathList == null || pathList.size() == 0) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.pap_add_project_file_hint);
            return;
        }
        String tel = telEditText.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.pap_tel_hint);
            return;
        }
        if (!HHFormatUtils.isMobile(tel)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.ua_tel_format_error);
            return;
        }
        // Only the province id is checked, as both province and city come together from the area
        // picker.
        if (TextUtils.isEmpty(provinceId)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.pap_use_area_hint);
            return;
        }
        String endTime = endTimeTextView.getText().toString().trim();
        if (TextUtils.isEmpty(endTime)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.pap_end_time_hint);
            return;
        }

        String detailDescription = descEditText.getText().toString().trim();
        if (TextUtils.isEmpty(detailDescription)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_purchase_description);
            return;
        }

        String uid = UserInfoUtils.getUserID(getPageContext());

        //城区id，区名字
        districtId = "0";
        districtName = "";

        // The progress dialog cannot be cancelled; processHandlerMsg dismisses it for any message
        // that arrives.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        String finalDetailDescription = detailDescription;

        new Thread(() -> {
            // The first request uploads the files; the purchase is only posted if that upload
            // returns code 100.
            String json = ZlmDataManager.addProjectFile(pathList);
            int responceCode = JsonParse.getResponceCode(json);
            String msg = HandlerUtils.getHandlerMsg(json);
            if (responceCode == 100) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray jsonArray = jsonObject.optJSONArray("result");
                    List<ProjectPurchaseFileInfo> fileList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                        ProjectPurchaseFileInfo info = new ProjectPurchaseFileInfo();
                        // Each entry's file_url and file_type are Base64-decoded before being
                        // attached to the purchase.
                        info.setFileUrl(HHEncryptUtils.decodeBase64(jsonObject1.optString("file_url")));
                        info.setFileType(HHEncryptUtils.decodeBase64(jsonObject1.optString("file_type")));
                        fileList.add(info);
                    }
                    // The second request carries the form fields and the uploaded file list; its
                    // server message becomes the success dialog text.
                    String json2 = ZlmDataManager.addProjectPurchaseInfo(finalDetailDescription, endTime, cityName, provinceName, cityId, provinceId, tel, uid, fileList);
                    int code = JsonParse.getResponceCode(json2);
                    String msg2 = HandlerUtils.getHandlerMsg(json2);
                    if (code == 100) {
                        Message handlerMsg = getNewHandlerMessage();
                        handlerMsg.what = MSG_WHAT_ADD_PROJECT_PURCHASE_INFO;
                        handlerMsg.obj = msg2;
                        sendHandlerMessage(handlerMsg);
                    } else {
                        HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg2);
                    }
                } catch (Exception e) {
                    // A parse failure is reported with code -1 and the upload's message, which
                    // processHandlerMsg shows as the network error text.
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), -1, msg);
                }
            } else {
                HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, msg);
            }
        }).start();
    }


    @Override
    public void processHandlerMsg(Message msg) {
        // Dismissed first for every message, including the pay-type one, which arrives without a
        // dialog showing.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case MSG_WHAT_ADD_PROJECT_PURCHASE_INFO:
                // Both buttons close the dialog and leave the page, and false is passed to
                // DialogUtils as the last argument.
                DialogUtils.showOptionDialog(getPageContext(), msg.obj.toString(), new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        finish();
                    }
                }, new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        finish();
                    }
                }, false);
                break;
            // An error message: arg1 of -1 or 100001 shows the generic network error text, and any
            // other code shows obj as the toast text.
            case 100:
                if (msg.arg1 == -1 || msg.arg1 == 100001) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                }
                break;
            case GET_PAY_TYPE_LIST:
                if (payTypeList != null && payTypeList.size() > 0) {
                    // Only the first pay type's name is shown; nothing else on this page changes
                    // it.
                    payTypeTextView.setText(payTypeList.get(0).getChooseName());
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void adapterViewClick(int position, View v) {
        // A tap on the adapter's per-item control removes that image; the "add" tile is ignored.
        if (!"add".equals(mList.get(position).getBig_img())) {
            delete(position);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A tap on the trailing "add" tile asks for as many images as remain: with 4 tiles (3
        // images plus marker), 9 - 4 + 1 = 6.
        if (position == mList.size() - 1 && "add".equals(mList.get(mList.size() - 1).getBig_img())) {
            getImage(9 - mList.size() + 1);
            return;
        }
        // Image tiles come before the marker, so the tapped position is also its index in this
        // gallery list.
        ArrayList<TopicGallyModel> galleryModelList = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            if (!"add".equals(mList.get(i).getBig_img())) {
                TopicGallyModel galleyModel = new TopicGallyModel();
                galleyModel.setThumbImg(mList.get(i).getBig_img());
                galleyModel.setBigImg(mList.get(i).getBig_img());
                galleyModel.setSourceImg(mList.get(i).getBig_img());
                galleryModelList.add(galleyModel);
            }
        }
        GlideImageUtils.getInstance().lookBigImage(getPageContext(), galleryModelList, position);

    }

    @Override
    public void onPageLoad() {

    }
}
