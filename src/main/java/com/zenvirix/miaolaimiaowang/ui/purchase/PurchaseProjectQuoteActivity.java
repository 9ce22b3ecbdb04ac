/*
 * Collects a project quote. The user picks an origin region, attaches either up to nine images or
 * a Word or Excel document, writes a memo, and submits. Region and document choices come back
 * through onActivityResult, and images come back through onImageSelectFinish from the base image
 * activity. mList holds the grid's image cells plus a trailing "add" placeholder, pathList holds
 * the local paths to upload, and fileType records the last kind chosen. Submitting runs a worker
 * thread that first uploads pathList and then sends the quote with the returned file records,
 * reporting back through the page handler to processHandlerMsg.
 */
package com.zenvirix.miaolaimiaowang.ui.purchase;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHEncryptUtils;
import com.albetia.hhbaseutils.HHGetPathByUriUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.purchase.FilterFileAdapter;
import com.zenvirix.miaolaimiaowang.base.address.ui.UserAddressChooseAreaActivity;
import com.zenvirix.miaolaimiaowang.base.gallery.CommonGalleryImgAdapter;
import com.zenvirix.miaolaimiaowang.base.setting.model.UserFeedBackGalleryModel;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.ZlmDataManager;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.community.topic.TopicGallyModel;
import com.zenvirix.miaolaimiaowang.model.purchase.ProjectPurchaseFileInfo;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the origin, file and submit views, as the grid's item
 * listener, and as the adapter callback whose position-based clicks lead to deletion.
 */
public class PurchaseProjectQuoteActivity extends HHBaseImageActivity implements View.OnClickListener,
        AdapterViewClickListener, AdapterView.OnItemClickListener {

    /**
     * Message what for a fully successful submit; processHandlerMsg closes the page with RESULT_OK
     * when it arrives.
     */
    private final static int MSG_WHAT_ADD_PROJECT_QUOTE = 0;

    /**
     * Shared by the Word and Excel pickers, so onActivityResult can tell the two apart only
     * through fileType.
     */
    private final static int REQUEST_CODE_CHOOSE_FILE = 6;

    /**
     * Request code for the region chooser started from the origin view.
     */
    private final int REQUEST_CODE_GET_REGION = 10;


    private TextView originTextView, fileTextView, fileNameTextView, submitTextView;

    private EditText memoEditText;

    private HHAtMostGridView gridView;
    private CommonGalleryImgAdapter adapter;

    /**
     * The region values are set only by a region result, and submitProjectQuote checks only
     * provinceName. purchaseProjectID and memo are filled at submit time and then read by the
     * worker thread.
     */
    private String provinceID, provinceName, cityID, cityName, districtID, districtName, purchaseProjectID, memo;


    /**
     * Local paths to upload. For images it is rebuilt from mList in grid order without the
     * placeholder, so index i here matches mList index i. A document choice replaces it with that
     * document's path.
     */
    private List<String> pathList = new ArrayList<>();

    /**
     * Grid cells; a model whose big image is "add" is the placeholder, kept as the last cell and
     * dropped once nine images are present.
     */
    private List<UserFeedBackGalleryModel> mList = new ArrayList<>();

    /**
     * 0 for images, 1 for Word, 2 for Excel, matching the dialog row positions; it is sent with
     * the quote as text.
     */
    private int fileType;

    @Override
    public boolean initOnCreate() {
        // Nothing is fetched before display, so the page is marked loaded at once.
        changeLoadState(HHLoadState.SUCCESS);
        return true;
    }

    @Override
    public View initView() {
        setPageTitle(R.string.project_quote);
        View view = View.inflate(getPageContext(), R.layout.activity_purchase_project_quote, null);
        originTextView = getViewByID(view, R.id.tv_project_quote_origin);
        memoEditText = getViewByID(view, R.id.et_project_quote_memo);
        fileTextView = getViewByID(view, R.id.tv_project_quote_file);
        gridView = getViewByID(view, R.id.gv_quote_grid_view);
        gridView.setSelector(R.color.transparent);
        fileNameTextView = getViewByID(view, R.id.tv_file_name);
        submitTextView = getViewByID(view, R.id.tv_project_quote_submit);
        return view;
    }

    @Override
    public void initValues() {
        // Seeds the grid with only the placeholder cell, so the first grid tap opens the image
        // picker.
        UserFeedBackGalleryModel addModel = new UserFeedBackGalleryModel();
        addModel.setBig_img("add");
        mList.add(addModel);
        adapter = new CommonGalleryImgAdapter(getPageContext(), mList);
        gridView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        originTextView.setOnClickListener(this);
        fileTextView.setOnClickListener(this);
        submitTextView.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        switch (msg.what) {
            // Upload and quote both succeeded: show the server message and hand RESULT_OK to the
            // caller before closing.
            case MSG_WHAT_ADD_PROJECT_QUOTE:
                HHTipUtils.getInstance().dismissProgressDialog();
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                setResult(Activity.RESULT_OK);
                finish();
                break;
            // Error path from the worker thread. arg1 carries the response code; -1 and 100001
            // show a generic network error, and other codes show the server's message.
            case 100:
                HHTipUtils.getInstance().dismissProgressDialog();
                switch (msg.arg1) {
                    case -1:
                    case 100001:
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                        break;
                    default:
                        HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                        break;
                }
                break;
        }
    }

    @Override
    public void onPageLoad() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_project_quote_origin:
                Intent intent = new Intent(getPageContext(), UserAddressChooseAreaActivity.class);
                // These start values go to the chooser as they are; its result returns under
                // REQUEST_CODE_GET_REGION.
                intent.putExtra("layerId", 1);
                intent.putExtra("pid", "1");
                startActivityForResult(intent, REQUEST_CODE_GET_REGION);
                break;
            case R.id.tv_project_quote_file:
                showFileTypeWindow();
                break;
            case R.id.tv_project_quote_submit:
                submitProjectQuote();
                break;
        }
    }

    /**
     * Shows a list dialog whose three rows map by position to selectFile cases 0, 1 and 2. The
     * dialog is dismissed before the choice is acted on.
     */
    private void showFileTypeWindow() {
        final Dialog dialog = new Dialog(getPageContext(), R.style.dialog_operation);
        View contentView = View.inflate(getPageContext(), R.layout.dialog_listview, null);
        dialog.setContentView(contentView);
        ListView itemListView = (ListView) contentView.findViewById(R.id.lv_list);
        List<String> itemList = new ArrayList<>();
        itemList.add("图片");
        itemList.add("Word");
        itemList.add("Excel");
        itemListView.setAdapter(
                new FilterFileAdapter(getPageContext(), itemList, HHDensityUtils.dip2px(getPageContext(), 15)));
        itemListView.setOnItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            selectFile(position);
        });
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        // The width is the screen width minus 90dp. For example, a 1080px screen at 3x density
        // gives 1080 - 270 = 810px.
        attributes.width = HHScreenUtils.getScreenWidth(getPageContext())
                - HHDensityUtils.dip2px(getPageContext(), 90);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(attributes);
        dialog.show();
    }

    private void selectFile(int position) {
        switch (position) {
            case 0:
                fileType = 0;
                // Counts the image slots still free, adding one back when the last cell is the
                // placeholder. An empty grid gives 9 - 1 + 1 = 9, three images plus add give 9 - 4
                // + 1 = 6, and nine images give 0, so no picker opens.
                int remaining = 9 - mList.size() + ("add".equals(mList.get(mList.size() - 1).getBig_img()) ? 1 : 0);
                if (remaining > 0) {
                    getImage(remaining);
                }
                break;
            case 1:
                fileType = 1;
                // Asks for a single openable file of the Word type; the result arrives in
                // onActivityResult under REQUEST_CODE_CHOOSE_FILE.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                intent.setType("application/msword");
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_FILE);
                break;
            case 2:
                fileType = 2;
                Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
                intent1.addCategory(Intent.CATEGORY_OPENABLE);
                intent1.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                intent1.setType("application/vnd.ms-excel");
                startActivityForResult(intent1, REQUEST_CODE_CHOOSE_FILE);
                break;
        }
    }

    private void submitProjectQuote() {
        // The origin region must be chosen first, then at least one file path must exist, or the
        // submit stops with a hint.
        if (TextUtils.isEmpty(provinceName)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.pao_source_area_hint);
            return;
        }
        if (pathList == null || pathList.size() == 0) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.pap_add_project_file_hint);
            return;
        }
        // The purchase id comes from the launching intent and is read here so the worker thread
        // can use it.
        Intent intent = getIntent();
        purchaseProjectID = intent.getStringExtra("purchase_inventory_id");
        String userID = UserInfoUtils.getUserID(getPageContext());
        memo = memoEditText.getText().toString().trim();
        // In both outcomes, processHandlerMsg dismisses this dialog when the worker's message
        // arrives.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        new Thread(() -> {
            // Step one uploads every path. Only code 100 goes on to the quote; any other code goes
            // straight to the error path with the upload message.
            String mResult200 = ZlmDataManager.addProjectFile(pathList);
            int code200 = JsonParse.getResponceCode(mResult200);
            String msg200 = HandlerUtils.getHandlerMsg(mResult200);
            switch (code200) {
                case 100:
                    try {
                        JSONObject obj200 = new JSONObject(mResult200);
                        // Each uploaded file comes back with Base64 file_url and file_type values,
                        // decoded here. A missing result array leaves objArray null, and the
                        // exception that follows is reported as code -1 with the upload message.
                        JSONArray objArray = obj200.optJSONArray("result");
                        List<ProjectPurchaseFileInfo> list = new ArrayList<>();
                        for (int i = 0; i < objArray.length(); i++) {
                            JSONObject object = objArray.optJSONObject(i);
                            ProjectPurchaseFileInfo info = new ProjectPurchaseFileInfo();
                            info.setFileUrl(HHEncryptUtils.decodeBase64(object.optString("file_url")));
                            info.setFileType(HHEncryptUtils.decodeBase64(object.optString("file_type")));
                            list.add(info);
                        }
                        // Step two sends the quote with region names and ids, the decoded file
                        // records, and fileType as text, for example "1" for Word.
                        String mResult = ZlmDataManager.addProjectQuote(memo, districtName, cityName, provinceName,
                                districtID, cityID, provinceID, purchaseProjectID, userID, list, fileType+"");
                        int code = JsonParse.getResponceCode(mResult);
                        String msg = HandlerUtils.getHandlerMsg(mResult);
                        switch (code) {
                            case 100:
                                Message message = getNewHandlerMessage();
                                message.what = MSG_WHAT_ADD_PROJECT_QUOTE;
                                message.obj = msg;
                                sendHandlerMessage(message);
                                break;
                            default:
                                HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                                break;
                        }
                    } catch (Exception e) {
                        HandlerUtils.sendHandlerErrorMsg(getHandler(), -1, msg200);
                    }
                    break;
                case -1:
                case 100001:
                default:
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code200, msg200);
                    break;
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled picker leaves earlier choices in
        // place.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_GET_REGION:
                    if (data == null) {
                        return;
                    }
                    provinceID = data.getStringExtra("provinceId");
                    provinceName = data.getStringExtra("provinceName");
                    cityID = data.getStringExtra("cityId");
                    cityName = data.getStringExtra("cityName");
                    districtID = data.getStringExtra("districtId");
                    districtName = data.getStringExtra("districtName");
                    // The origin view shows the province, city and district names separated by
                    // spaces.
                    originTextView.setText(provinceName + " " + cityName + " " + districtName);
                    break;
                case REQUEST_CODE_CHOOSE_FILE:
                    // A new document replaces any earlier selection in pathList. Images still in
                    // mList stay there, but their grid is hidden below.
                    pathList.clear();
                    // 单个
                    if (data.getData() != null) {
                        String path = HHGetPathByUriUtils.getInstance().getPath(getPageContext(), data.getData());
                        pathList.add(path);
                        // Only the last path segment is shown; for example,
                        // "/storage/docs/quote.xls" shows "quote.xls".
                        String[] split = path.split("/");
                        String filePath = split[split.length - 1];
                        fileNameTextView.setText(filePath);
                    } else {
                        // 多个
                        ClipData clipData = data.getClipData();
                        if (clipData != null) {
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                Uri uri = clipData.getItemAt(i).getUri();
                                pathList.add(HHGetPathByUriUtils.getInstance().getPath(getPageContext(), uri));
                            }
                        }
                    }
                    // Shows the image grid or the file name line, depending on the kind chosen
                    // last.
                    if (fileType == 0) {
                        gridView.setVisibility(View.VISIBLE);
                        fileNameTextView.setVisibility(View.GONE);
                    } else {
                        gridView.setVisibility(View.GONE);
                        fileNameTextView.setVisibility(View.VISIBLE);
                    }
                    // Replaces the picker icon with text saying a file is chosen and can be
                    // changed.
                    fileTextView.setText(getString(R.string.have_choose_file_click_modify));
                    fileTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    break;
            }
        }
    }

    @Override
    protected void onImageSelectFinish(ArrayList<String> imageList) {
        gridView.setVisibility(View.VISIBLE);
        fileNameTextView.setVisibility(View.GONE);
        fileTextView.setText(getString(R.string.have_choose_file_click_modify));
        fileTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        if (mList.size() == 0 && imageList.size() == 1) {
            UserFeedBackGalleryModel model = new UserFeedBackGalleryModel();
            model.setThumb_img(imageList.get(0));
            model.setBig_img(imageList.get(0));
            model.setSource_img(imageList.get(0));
            mList.add(0, model);
            UserFeedBackGalleryModel addModel = new UserFeedBackGalleryModel();
            addModel.setBig_img("add");
            mList.add(1, addModel);
        } else {
            for (int i = 0; i < imageList.size(); i++) {
                UserFeedBackGalleryModel model = new UserFeedBackGalleryModel();
                model.setThumb_img(imageList.get(i));
                model.setBig_img(imageList.get(i));
                model.setSource_img(imageList.get(i));
                // Inserts before the last cell, the placeholder, so the placeholder stays at the
                // end.
                mList.add(mList.size() - 1, model);
            }
        }
        // Nine images plus the placeholder make ten cells, so the placeholder is removed. For
        // example, four images plus add with five picked become nine images plus add, ten cells,
        // and then add is dropped.
        if (mList.size() == 10) {
            mList.remove(mList.size() - 1);
        }
        pathList.clear();
        for (UserFeedBackGalleryModel item : mList) {
            if (!"add".equals(item.getBig_img())) {
                pathList.add(item.getBig_img());
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes the same index from mList and pathList, which relies on both holding images in the
     * same order. If the grid was full with no placeholder, one is appended again so more images
     * can be added.
     */
    private void delete(int position) {
        mList.remove(position);
        pathList.remove(position);
        if (!"add".equals(mList.get(mList.size() - 1).getBig_img())) {
            UserFeedBackGalleryModel model = new UserFeedBackGalleryModel();
            model.setBig_img("add");
            mList.add(model);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the placeholder opens the picker for the room left. For example, three images
        // plus add is four cells, so 9 - 4 + 1 = 6.
        if (position == mList.size() - 1) {
            if ("add".equals(mList.get(mList.size() - 1).getBig_img())) {
                getImage(9 - mList.size() + 1);
                return;
            }
        }
        // Any other cell opens the viewer on all real images. The placeholder is last, so position
        // picks the same image in this list.
        ArrayList<TopicGallyModel> list = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            if (!"add".equals(mList.get(i).getBig_img())) {
                TopicGallyModel model = new TopicGallyModel();
                model.setThumbImg(mList.get(i).getBig_img());
                model.setBigImg(mList.get(i).getBig_img());
                model.setSourceImg(mList.get(i).getBig_img());
                list.add(model);
            }
        }
        GlideImageUtils.getInstance().lookBigImage(getPageContext(), list, position);
    }

    @Override
    public void adapterViewClick(int position, View view) {
        // Called with a grid position; deletes the image there and ignores the placeholder.
        if (!"add".equals(mList.get(position).getBig_img())) {
            delete(position);
        }
    }
}
