/*
 * Collects a seller's quote for a purchase request (unit price, quantity, source area, remarks and
 * up to nine photos) and submits it from a background thread. The unit and purchase inventory id
 * arrive as intent extras. The area comes back from an area-chooser activity through
 * onActivityResult. Photos live in mList, whose last entry is an "add" placeholder while there is
 * room for more. The upload result is passed to processHandlerMsg, which either closes the page
 * with RESULT_OK or shows the error.
 */
package com.zenvirix.miaolaimiaowang.ui.purchase;

import android.Manifest;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.address.ui.UserAddressChooseAreaActivity;
import com.zenvirix.miaolaimiaowang.base.gallery.CommonGalleryImgAdapter;
import com.zenvirix.miaolaimiaowang.base.setting.model.UserFeedBackGalleryModel;
import com.zenvirix.miaolaimiaowang.constant.PermissionsConstant;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.community.topic.TopicGallyModel;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：添加报价
 */
public class PurchaseAddOfferActivity extends HHBaseImageActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterViewClickListener {

    /**
     * Photo entries shown in the grid; while fewer than nine photos are present, the final element
     * is a placeholder whose big_img is "add" and which opens the picker when tapped.
     */
    private List<UserFeedBackGalleryModel> mList;
    private CommonGalleryImgAdapter adapter;
    private TextView priceTextView, numTextView, areaTextView, submitTextView;
    private EditText priceEditText, numEditText, otherExpalinEditText;
    private LinearLayout chooseAreaLayout;
    private HHAtMostGridView gridView;
    /**
     * Handler what value for a successful submit.
     */
    private static final int MSG_WHAT_ADD_OFFER_INFO = 0X00;

    @Override
    public boolean initOnCreate() {
        // Marking the load state as SUCCESS shows the form at once, since nothing is fetched
        // before the user fills it in.
        setPageTitle(R.string.pl_offer_no);
        changeLoadState(HHLoadState.SUCCESS);
        return true;
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_purchase_add_offer, null);
        priceTextView = getViewByID(view, R.id.tv_pao_price);
        priceEditText = getViewByID(view, R.id.et_pao_price);
        numTextView = getViewByID(view, R.id.tv_pao_num);
        numEditText = getViewByID(view, R.id.et_pao_num);
        chooseAreaLayout = getViewByID(view, R.id.ll_pao_choose_area);
        areaTextView = getViewByID(view, R.id.tv_pao_area);
        otherExpalinEditText = getViewByID(view, R.id.et_pao_other_explain);
        gridView = getViewByID(view, R.id.gv_pao_gallery);
        submitTextView = getViewByID(view, R.id.tv_pao_submit);
        return view;

    }

    @Override
    public void initValues() {
        priceEditText.requestFocus();
        String unit = getIntent().getStringExtra("unit");

        // Both labels embed the unit passed by the caller, so the price and quantity headings read
        // per that unit.
        String price = String.format(getString(R.string.pao_format_price), unit);
        String num = String.format(getString(R.string.pao_format_num), unit);
        priceTextView.setText(price);
        numTextView.setText(num);

        // Seeds the list with only the "add" placeholder, so an empty gallery shows a single add
        // tile.
        mList = new ArrayList<>();
        UserFeedBackGalleryModel model = new UserFeedBackGalleryModel();
        model.setBig_img("add");
        mList.add(model);
        adapter = new CommonGalleryImgAdapter(getPageContext(), mList);
        gridView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        gridView.setOnItemClickListener(this);
        chooseAreaLayout.setOnClickListener(this);
        submitTextView.setOnClickListener(this);
    }

    /**
     * 添加报价信息
     */
    private void addOfferInfo() {
        // Checks run in order (price, quantity, area, photos) and the first missing field shows
        // its hint and aborts; provinceName stays empty until an area is chosen.
        String unitPrice = priceEditText.getText().toString().trim();
        if (TextUtils.isEmpty(unitPrice)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.pao_price_hint);
            return;
        }
        String stock = numEditText.getText().toString().trim();
        if (TextUtils.isEmpty(stock)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.pao_num_hint);
            return;
        }
        if (TextUtils.isEmpty(provinceName)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.pao_source_area_hint);
            return;
        }
        String otherExplain = otherExpalinEditText.getText().toString().trim();

        String userId = UserInfoUtils.getUserID(getPageContext());
        String purchaseInventoryId = getIntent().getStringExtra("purchase_inventory_id");
        String unit = getIntent().getStringExtra("unit");
        // A size of 1 means only the placeholder is present, i.e. no photo yet; with one photo the
        // size is 2 and submission proceeds.
        if (mList.size() <= 1) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.choose_img_hint);
            return;
        }
        // The dialog is not cancelable; processHandlerMsg dismisses it when the background thread
        // reports back.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // The network call runs off the main thread, and the outcome is handed to the activity's
        // handler, since views cannot be touched from here.
        new Thread(() -> {
            String result = WjhDataManager.addOfferInfo(userId, purchaseInventoryId, unitPrice, stock, provinceId
                    , cityId, districtId, provinceName, cityName, districtName, otherExplain, unit, mList);
            int responceCode = JsonParse.getResponceCode(result);
            String msg = HandlerUtils.getHandlerMsg(result);
            // Response code 100 counts as success; the server message travels in obj and is shown
            // as a toast before the page finishes.
            if (responceCode == 100) {
                Message handlerMessage = getNewHandlerMessage();
                handlerMessage.what = MSG_WHAT_ADD_OFFER_INFO;
                handlerMessage.obj = msg;
                sendHandlerMessage(handlerMessage);
            } else {
                HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, msg);
            }
        }).start();
    }

    /**
     * 删除
     *
     * @param position
     */
    private void delete(int position) {

        // After removal, a placeholder is appended only if the last entry is a photo. Example:
        // nine photos and no placeholder, delete one, eight photos remain and the add tile
        // returns, giving size 9.
        mList.remove(position);
        if (!"add".equals(mList.get(mList.size() - 1)
                .getBig_img())) {
            UserFeedBackGalleryModel model = new UserFeedBackGalleryModel();
            model.setBig_img("add");
            mList.add(model);
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onImageSelectFinish(ArrayList<String> arrayList) {
        // Each picked path fills the thumb, big and source fields, and is inserted before the last
        // element so the placeholder stays at the end.
        for (int i = 0; i < arrayList.size(); i++) {
            UserFeedBackGalleryModel model = new UserFeedBackGalleryModel();
            model.setThumb_img(arrayList.get(i));
            model.setBig_img(arrayList.get(i));
            model.setSource_img(arrayList.get(i));
            mList.add(mList.size() - 1, model);
        }
        // Size 10 means nine photos plus the placeholder, so the placeholder is dropped, which
        // hides the add tile once the limit is reached.
        if (mList.size() == 10) {
            mList.remove(mList.size() - 1);
        }
        // Rebinding the adapter makes the grid redraw with the enlarged list.
        gridView.setAdapter(adapter);
    }

    @Override
    public void adapterViewClick(int position, View view) {
        switch (view.getId()) {
            case R.id.iv_avtivity_delete_photo:
                // Delete taps on the placeholder tile are ignored, so it can only be removed by
                // reaching nine photos.
                if (!"add".equals(mList.get(position)
                        .getBig_img())) {
                    delete(position);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the final cell carrying the "add" marker opens the picker; any other cell is a
        // photo to preview.
        if (position == mList.size() - 1 && "add".equals(mList.get(mList.size() - 1)
                .getBig_img())) {
            if (!isHavePermissions(PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE)) {
                // Without camera and storage permission, the user is asked first; confirming
                // requests them with code 1, which onRequestPermissionsResult handles.
                DialogUtils.showOptionDialog(getPageContext(), "选择图片需要使用您的相机和读取SD卡，是否允许访问您的相机和SD卡权限？", (dialog, which) -> {
                    ActivityCompat.requestPermissions(this, PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE, 1);
                    dialog.dismiss();
                }, (dialog, which) -> {
                    dialog.dismiss();
                }, true);
                return;
            }
            // Remaining slots = 9 minus photos already present; with 3 photos plus the
            // placeholder, size is 4, so 9 - 4 + 1 = 6 more can be picked.
            int addSize = 9 - mList.size() + 1;
            getImage(addSize);
        } else {
            // The placeholder is skipped while building the preview list; because it is always
            // last, a photo's grid position equals its index in galleryList.
            ArrayList<TopicGallyModel> galleryList = new ArrayList<>();
            for (int i = 0; i < mList.size(); i++) {
                if (!"add".equals(mList.get(i).getBig_img())) {
                    TopicGallyModel galleryModel = new TopicGallyModel();
                    galleryModel.setThumbImg(mList.get(i).getBig_img());
                    galleryModel.setBigImg(mList.get(i).getBig_img());
                    galleryModel.setSourceImg(mList.get(i).getBig_img());
                    galleryList.add(galleryModel);
                }
            }
            GlideImageUtils imageUtils = GlideImageUtils.getInstance();
            imageUtils.lookBigImage(getPageContext(), galleryList, position);
        }
    }

    /**
     * Request code for the area chooser. It shares the value 0 with MSG_WHAT_ADD_OFFER_INFO, but
     * the two are used on separate channels (activity results and handler messages).
     */
    private static final int REQUEST_CODE_GET_REGION = 0X00;
    //区id
    private String districtId = "0";
    //市id
    private String cityId = "0";
    //省
    private String provinceId = "0";
    // 区
    private String districtName = "";
    // 市
    private String cityName = "";
    // 省
    private String provinceName = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ids and names are replaced only on an OK result carrying data; otherwise the "0" ids and
        // the previous names remain.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_GET_REGION && data != null) {
            provinceId = data.getStringExtra("provinceId");
            cityId = data.getStringExtra("cityId");
            districtId = data.getStringExtra("districtId");

            provinceName = data.getStringExtra("provinceName");
            cityName = data.getStringExtra("cityName");
            districtName = data.getStringExtra("districtName");
            // The label shows province, city and district joined with no separator.
            areaTextView.setText(provinceName + cityName + districtName);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_pao_choose_area:
                Intent intent = new Intent(getPageContext(), UserAddressChooseAreaActivity.class);
                // Asks the chooser to start from the top layer under parent "1"; the result
                // returns through onActivityResult with REQUEST_CODE_GET_REGION.
                intent.putExtra("layerId", 1);
                intent.putExtra("pid", "1");
                startActivityForResult(intent, REQUEST_CODE_GET_REGION);
                break;
            case R.id.tv_pao_submit:
                addOfferInfo();
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every handler message ends the wait, so the progress dialog is dismissed before
        // branching on the message type.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case MSG_WHAT_ADD_OFFER_INFO:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                setResult(RESULT_OK);
                finish();
                break;
            case 100:
                // For what 100, an arg1 of -1 or 100001 shows the generic network error text; any
                // other arg1 shows the message string in obj.
                if (msg.arg1 == -1 || msg.arg1 == 100001) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 1 is the request made from the add tile's permission dialog.
        if (requestCode == 1 && (grantResults.length > 0)) {
            // If request is cancelled, the result arrays are empty.
            if (!isHavePermissions(PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE)) {
                // When permissions are still missing and the system would not show the rationale
                // for all three, a toast points the user to granting storage access.
                if (!(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE))) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_open_read_external_storage1);
                }
            } else {
                // When permissions are granted and isRequestPermissions returns false, the picker
                // opens with the same remaining-slot count as a tap on the add tile.
                if (!isRequestPermissions(PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE, getString(R.string.please_open_read_external_storage1))) {
                    int addSize = 9 - mList.size() + 1;
                    getImage(addSize);
                }
            }
        }
    }

    /**
     * Empty because the page loads no remote data; the form is ready as soon as initOnCreate runs.
     */
    @Override
    public void onPageLoad() {

    }
}
