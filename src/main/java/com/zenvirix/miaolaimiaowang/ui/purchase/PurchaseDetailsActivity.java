/*
 * Shows one purchase request. A background thread loads it using the purchase_inventory_id extra,
 * the user ID and a source type, stores the parsed result in model, and hands off to
 * processHandlerMsg. That handler then fills the page through setDetails or marks the load as
 * failed. Every later action reads model, so the top-bar buttons, offer button, phone number and
 * recommendation list all need a loaded model. The initial load, collecting, and unlocking the
 * phone number with points each run on their own thread and return a message whose what code picks
 * the branch in processHandlerMsg, where the shown state is updated.
 */
package com.zenvirix.miaolaimiaowang.ui.purchase;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.HHAtMostListView;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.purchase.PurchaseRecommendListAdapter;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.purchase.PurchaseDetailsDetailsModel;
import com.zenvirix.miaolaimiaowang.model.purchase.PurchaseDetailsGalleryModel;
import com.zenvirix.miaolaimiaowang.model.purchase.PurchaseDetailsModel;
import com.zenvirix.miaolaimiaowang.model.purchase.PurchaseModel;
import com.zenvirix.miaolaimiaowang.ui.login.LoginActivity;
import com.zenvirix.miaolaimiaowang.utils.CommonUtils;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.TurnsUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

/**
 * 求购详情
 */
@SuppressWarnings("unused")
public class PurchaseDetailsActivity extends HHBaseDataActivity implements View.OnClickListener, AdapterViewClickListener {

	/**
	 * These are the what codes for messages handled in processHandlerMsg. That switch also uses
	 * 100 for request errors, so none of these may take that value, or the case labels would
	 * clash.
	 */
	private static final int MSG_WHAT_GET_PURCHASE_INFO = 0;
	private static final int MSG_WHAT_CHANGE_COLLECT_STATE = 1;
	private static final int MSG_WHAT_LOOK_UP_TELPHONE = 2;

	/**
	 * Request code for offers started from the recommendation list; a RESULT_OK reply to it puts
	 * this page back into the loading state.
	 */
	private static final int REQUEST_CODE_REFRESH = 0;

	private TextView leftTextView, rightTextView;
	private TextView addOfferTextView, lookMoreTextView, nameTextView, memoTextView, payWayTextView,
			invoiceRequireTextView, offerRequireTextView, lookTelTextView;
	private LinearLayout detailsLayout, galleryLayout;
	private HHAtMostListView recommendListView;

	private TextView useAreaTextView, endTimeTextView, telTextView;

	private PurchaseDetailsModel model;
	/**
	 * Set while a collect or uncollect request is in flight so repeated taps send only one. It is
	 * cleared when the reply message arrives, whether the request succeeded or not.
	 */
	private boolean isChangingCollectState = false;
	/**
	 * Holds either "1" or "2": initOnCreate keeps "2" only when the extra says so, and uses "1"
	 * for any other value or a missing extra.
	 */
	private String sourceType;

	@Override
	public boolean initOnCreate() {
		// The result is OK however the page is left, so the splash screen that opened it goes on
		// to the home screen.
		setResult(RESULT_OK);
		setPageTitle(R.string.pd_details);
		if ("2".equals(getIntent().getStringExtra("sourceType"))) {
			sourceType = "2";
		} else {
			sourceType = "1";
		}
		return false;
	}

	@Override
	public void onPageLoad() {
		getPurchaseInfo();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_purchase_details, null);
		useAreaTextView = getViewByID(view, R.id.tv_pd_use_area);
		endTimeTextView = getViewByID(view, R.id.tv_pd_end_time);
		telTextView = getViewByID(view, R.id.tv_pd_tel);
		nameTextView = getViewByID(view, R.id.tv_pd_name);
		memoTextView = getViewByID(view, R.id.tv_pd_memo);
		payWayTextView = getViewByID(view, R.id.tv_pd_pay_way);
		invoiceRequireTextView = getViewByID(view, R.id.tv_pd_invoice_require);
		offerRequireTextView = getViewByID(view, R.id.tv_pd_offer_require);
		detailsLayout = getViewByID(view, R.id.ll_pd_detail);
		galleryLayout = getViewByID(view, R.id.ll_pd_gallery);
		addOfferTextView = getViewByID(view, R.id.tv_pd_add_offer);
		lookMoreTextView = getViewByID(view, R.id.tv_pd_look_more);

		recommendListView = getViewByID(view, R.id.lv_pd_recommend);
		lookTelTextView = (TextView) view.findViewById(R.id.tv_pd_tel_btn);
		return view;
	}

	@Override
	public void initValues() {
		HHDefaultTopViewManager topManager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		// The top bar's extra area is emptied first so the collect and share buttons are not added
		// twice if this runs again.
		topManager.getMoreLayout().removeAllViews();
		leftTextView = new TextView(getPageContext());
		rightTextView = new TextView(getPageContext());
		leftTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_collect_no, 0);
		rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.share_black, 0);
		int padding = HHDensityUtils.dip2px(getPageContext(), 10);
		leftTextView.setPadding(padding, padding, padding, padding);
		rightTextView.setPadding(padding, padding, padding, padding);
		topManager.getMoreLayout().addView(leftTextView);
		topManager.getMoreLayout().addView(rightTextView);

		// Both buttons start with the not-collected icon, then an isCollect of "1" swaps in the
		// collected one. This reads model, so model must already be loaded when it runs.
		if ("1".equals(model.getIsCollect())) {
			leftTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_collect_yes, 0);
		} else {
			leftTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_collect_no, 0);
		}
		// 根据是否报过价设置报价背景
		if ("1".equals(model.getIsOffer())) {
			addOfferTextView.setBackgroundResource(R.drawable.gmgd_shape_bg_5);
		} else {
			addOfferTextView.setBackgroundResource(R.drawable.gmgd_shape_bg_4);
		}
		// Collecting needs a login; a guest is sent to the login page instead and nothing is
		// changed.
		leftTextView.setOnClickListener(view -> {
			if (UserInfoUtils.isLogin(getPageContext())) {
				changeCollectState();
			} else {
				startActivity(new Intent(getPageContext(), LoginActivity.class));
			}
		});
		rightTextView.setOnClickListener(view -> CommonUtils.share(getPageContext(), model.getShareTitle(), model.getShareContent(), model.getShareUrl(),
				model.getShareGallery()));
	}

	@Override
	public void initListeners() {
		addOfferTextView.setOnClickListener(this);
		telTextView.setOnClickListener(this);
		lookTelTextView.setOnClickListener(this);
		lookMoreTextView.setOnClickListener(this);
		// A tapped recommendation opens another details page for that item. No sourceType extra is
		// passed, so that page uses "1".
		recommendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getPageContext(), PurchaseDetailsActivity.class);
				intent.putExtra("purchase_inventory_id", model.getRecommendList().get(position).getPurchaseInventoryId());
				startActivity(intent);
			}
		});
	}

	private void getPurchaseInfo() {
		final String userID = UserInfoUtils.getUserID(getPageContext());
		final String id = getIntent().getStringExtra("purchase_inventory_id");
		// The request runs off the main thread. model is assigned there and is only read by the UI
		// once the message is handled.
		new Thread(() -> {
			String json = WjhDataManager.getPurchaseInfo(userID, id, sourceType);
			model = new PurchaseDetailsModel(json).obtainModel();
			sendHandlerMessage(MSG_WHAT_GET_PURCHASE_INFO);
		}).start();
	}

	/**
	 * 设置详情信息
	 */
	private void setDetails() {
		// 如果是自己发布的求购信息，那么没有追加报价
		if (("0".equals(model.getUserId())) || (!UserInfoUtils.getUserID(getPageContext()).equals(model.getUserId()))) {
			// The offer button shows for another user's post, or for a post whose user ID is "0",
			// unless its state is "3"; for the viewer's own post it is hidden. Example: user "12"
			// viewing a post by "34" with state "1" sees the button.
			if (!TextUtils.isEmpty(model.getState()) && "3".equals(model.getState())) {
				addOfferTextView.setVisibility(View.GONE);
			} else {
				addOfferTextView.setVisibility(View.VISIBLE);
			}
		} else {
			addOfferTextView.setVisibility(View.GONE);
		}
		// An isShow of "0" means the number is locked: a red hint replaces it and the separate
		// lookup button is shown. Any other value shows the number with a phone icon and hides
		// that button.
		if ("0".equals(model.getIsShow())) {
			telTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			telTextView.setText(R.string.phone_more_effective);
			telTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.cpb_red));
			lookTelTextView.setVisibility(View.VISIBLE);
		} else {
			telTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pd_tel, 0);
			telTextView.setText(model.getTelphone());
			telTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
			lookTelTextView.setVisibility(View.GONE);
		}
		// Province and city are joined with no separator.
		useAreaTextView.setText(model.getProvinceName() + model.getCityName());
		endTimeTextView.setText(model.getEndTime());

		nameTextView.setText(model.getSaplingName());
		memoTextView.setText(model.getMemo());
		payWayTextView.setText(model.getPayTypeName());
		invoiceRequireTextView.setText(model.getInvoiceName());
		offerRequireTextView.setText(model.getOfferClassName());

		// Clearing first keeps rows from piling up if setDetails runs again.
		detailsLayout.removeAllViews();
		if ((model.getDetailList() != null) && (model.getDetailList().size() != 0)) {
			for (int i = 0; i < model.getDetailList().size(); i++) {
				PurchaseDetailsDetailsModel detailModel = model.getDetailList().get(i);
				// Items with an empty or "0" quantity get no row.
				if (TextUtils.isEmpty(detailModel.getNum()) || ("0".equals(detailModel.getNum()))) {
					continue;
				}
				View view = View.inflate(getPageContext(), R.layout.include_view_activity_purchase_details, null);
				TextView detailNameTextView = getViewByID(view, R.id.tv_ivpd_name);
				TextView detailNumUnitTextView = getViewByID(view, R.id.tv_ivpd_num_unit);
				detailsLayout.addView(view);

				detailNameTextView.setText(detailModel.getName());
				// Quantity and unit are joined with no space between them.
				detailNumUnitTextView.setText(detailModel.getNum() + detailModel.getUnit());
			}
		}

		galleryLayout.removeAllViews();
		if ((model.getGalleryList() != null) && (model.getGalleryList().size() != 0)) {
			for (int i = 0; i < model.getGalleryList().size(); i++) {
				String imgUrl = model.getGalleryList().get(i).getBigImg();
				if (TextUtils.isEmpty(imgUrl)) {
					continue;
				}
				// 图片地址中"_宽x高."部分给出原图尺寸
				String wh = imgUrl.substring(imgUrl.lastIndexOf("_") + 1, imgUrl.lastIndexOf("."));
				String[] whs = wh.split("x");
				int width = HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(), 20);
				int height = TurnsUtils.getInt(whs[1], 0) * width / TurnsUtils.getInt(whs[0], 1);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
				layoutParams.setMargins(0, 0, 0, HHDensityUtils.dip2px(getPageContext(), 10));
				ImageView imageView = new ImageView(getPageContext());
				imageView.setLayoutParams(layoutParams);
				GlideImageUtils.getInstance().loadImage(getPageContext(), R.drawable.default_img, imgUrl, imageView);
				galleryLayout.addView(imageView);
			}
		}

		// ListView相关
		recommendListView.setAdapter(new PurchaseRecommendListAdapter(getPageContext(), model.getRecommendList()));
	}

	private void changeCollectState() {
		if (isChangingCollectState) {
			return;
		}
		isChangingCollectState = true;
		final String userID = UserInfoUtils.getUserID(getPageContext());
		final String id = model.getPurchaseInventoryId();
		// The state from before the request goes into the message so the reply can flip from it,
		// rather than from model, which is left untouched until then.
		final String currentState = model.getIsCollect();
		new Thread(() -> {
			String json = WjhDataManager.changePurchaseCollect(userID, id, currentState, "0");
			int code = JsonParse.getResponceCode(json);
			Message msg = getNewHandlerMessage();
			msg.what = MSG_WHAT_CHANGE_COLLECT_STATE;
			msg.obj = currentState;
			msg.arg1 = code;
			sendHandlerMessage(msg);
		}).start();
	}

	/**
	 * 消费积分弹框
	 */
	private void showSpendPointsDialog() {
		// The points cost from model fills the format string for the confirm text.
		String hint = String.format(getString(R.string.pd_format_sure_spend_points_hint), model.getPoints());
		DialogUtils.showOptionDialog(getPageContext(), hint, new HHDialogListener() {

			@Override
			public void onClick(Dialog dialog, View v) {
				// Confirming closes the dialog and starts the paid lookup; the other button only
				// closes it.
				dialog.dismiss();
				lookUpTelphone();
			}
		}, new HHDialogListener() {

			@Override
			public void onClick(Dialog dialog, View v) {
				dialog.dismiss();
			}
		}, true);
	}

	/**
	 * 消费积分查看联系信息
	 */
	private void lookUpTelphone() {
		final String userId = UserInfoUtils.getUserID(getPageContext());
		final String purchaseInventoryId = model.getPurchaseInventoryId();
		// processHandlerMsg closes this progress dialog, since it dismisses it for every message.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String json = WjhDataManager.lookUpTelphone(userId, purchaseInventoryId, "0");
				int code = JsonParse.getResponceCode(json);
				String msg = HandlerUtils.getHandlerMsg(json);
				// Only code 100 counts as success. Any other code is passed with its message text
				// to HandlerUtils.sendHandlerErrorMsg instead.
				if (code == 100) {
					Message message = getNewHandlerMessage();
					message.what = MSG_WHAT_LOOK_UP_TELPHONE;
					message.obj = msg;
					sendHandlerMessage(message);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
	}

	@Override
	public void adapterViewClick(int position, View clickView) {
		// Only the offer-state view in a recommendation row is handled. The offer form gets that
		// row's unit and ID and is opened for a result, so a RESULT_OK puts this page back into
		// loading.
		switch (clickView.getId()) {
			case R.id.tv_ipr_offer_state:
				if (UserInfoUtils.isLogin(getPageContext())) {
					Intent intent = new Intent(getPageContext(), PurchaseAddOfferActivity.class);
					intent.putExtra("unit", model.getRecommendList().get(position).getUnit());
					intent.putExtra("purchase_inventory_id", model.getRecommendList().get(position).getPurchaseInventoryId());
					startActivityForResult(intent, REQUEST_CODE_REFRESH);
				} else {
					startActivity(new Intent(getPageContext(), LoginActivity.class));
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_REFRESH) {
				changeLoadState(HHLoadState.LOADING);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_pd_tel:
			case R.id.tv_pd_tel_btn:
				// 拨打电话
				if (UserInfoUtils.isLogin(getPageContext())) {

					// Only an isShow of "1" dials at once; otherwise the user must first agree to
					// spend points.
					if ("1".equals(model.getIsShow())) {
						HHSystemUtils.callPhone(getPageContext(), model.getTelphone());
					} else {
						showSpendPointsDialog();
					}

				} else {
					startActivity(new Intent(getPageContext(), LoginActivity.class));
				}
				break;
			case R.id.tv_pd_look_more:
				// 查看更多
				Intent intent = new Intent(getPageContext(), PurchaseRecommendListActivity.class);
				intent.putExtra("purchase_inventory_id", model.getPurchaseInventoryId());
				intent.putExtra("sourceType", sourceType);
				startActivity(intent);
				break;
			case R.id.tv_pd_add_offer:
				// 我要报价
				if (UserInfoUtils.isLogin(getPageContext())) {
					// The offer form opens only when isOffer is "0"; for a user who has already
					// offered, this tap does nothing.
					if ("0".equals(model.getIsOffer())) {
						Intent offerIntent = new Intent(getPageContext(), PurchaseAddOfferActivity.class);
						offerIntent.putExtra("unit", model.getUnit());
						offerIntent.putExtra("purchase_inventory_id", model.getPurchaseInventoryId());
						startActivity(offerIntent);
					}
				} else {
					startActivity(new Intent(getPageContext(), LoginActivity.class));
				}
				break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed before any branch, so the lookup's progress dialog closes on success and on
		// error alike.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case MSG_WHAT_GET_PURCHASE_INFO:
				if (model.getCode() == 100) {// 正常数据
					changeLoadState(HHLoadState.SUCCESS);
					setDetails();
				} else {
					changeLoadState(HHLoadState.FAILED);
				}
				break;
			case MSG_WHAT_CHANGE_COLLECT_STATE:
				isChangingCollectState = false;
				// A failed toggle keeps the old icon and state. The flag above is already cleared,
				// so the user can retry.
				if (msg.arg1 != 100) {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
					break;
				}
				String state = msg.obj.toString();
				// Example: the message carries "1" (collected), so isCollect becomes "0" and the
				// not-collected icon is shown; any other carried value becomes "1".
				model.setIsCollect("1".equals(state) ? "0" : "1");
				int drawable = "1".equals(model.getIsCollect()) ? R.drawable.common_collect_yes
						: R.drawable.common_collect_no;
				leftTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
				break;
			case MSG_WHAT_LOOK_UP_TELPHONE:
				// Marking the number as shown makes the next tap on it dial directly instead of
				// asking for points again.
				model.setIsShow("1");
				telTextView.setText(model.getTelphone());
				telTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
				telTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pd_tel, 0);
				break;
			// For request errors, arg1 values of -1 and 100001 show the generic network toast; any
			// other code shows the text carried in obj.
			case 100:
				// 请求出错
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

}
