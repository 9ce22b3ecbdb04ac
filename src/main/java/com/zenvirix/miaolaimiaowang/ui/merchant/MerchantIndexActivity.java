/*
 * Renders a merchant's home page for the user id passed in the "certification_user_id" extra.
 * getMerchantInfo fetches the profile on a worker thread and parses it into the shared
 * MerchantIndexModel. It then posts a handler message, and processHandlerMsg calls setMerchantInfo
 * to fill the header, badges, counters, supply and photo strips, comments, transaction records,
 * moments preview and contact details. Follow, remark, background-image and call-count actions
 * follow the same pattern: a worker thread calls the server, updates model when the code is 100,
 * and sends a message code that processHandlerMsg turns into UI changes. Clicks either open other
 * screens, usually behind a login check, or start one of these actions.
 */
package com.zenvirix.miaolaimiaowang.ui.merchant;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.imp.HHDialogOperListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.albetia.hhbaseutils.view.HHAtMostListView;
import com.zenvirix.basemoments.MomentsCreator;
import com.zenvirix.basemoments.adapter.MomentsDynamicListAdapter;
import com.zenvirix.basemoments.model.MomentsDynamicInfoModel;
import com.zenvirix.basemoments.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.merchant.TransactionRecordAdapter;
import com.zenvirix.miaolaimiaowang.base.BaseShareActivity;
import com.zenvirix.miaolaimiaowang.data.ChatDataManager;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.MainDataManager;
import com.zenvirix.miaolaimiaowang.data.SupplyDataManager;
import com.zenvirix.miaolaimiaowang.data.UserDataManager;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.event.Event;
import com.zenvirix.miaolaimiaowang.model.merchant.AlbumListModel;
import com.zenvirix.miaolaimiaowang.model.merchant.ImageModel;
import com.zenvirix.miaolaimiaowang.model.merchant.MerchantIndexModel;
import com.zenvirix.miaolaimiaowang.model.merchant.SupplyCommentListModel;
import com.zenvirix.miaolaimiaowang.model.merchant.SupplyListModel;
import com.zenvirix.miaolaimiaowang.model.merchant.TransactionRecordListModel;
import com.zenvirix.miaolaimiaowang.ui.chat.rong.RongUtils;
import com.zenvirix.miaolaimiaowang.ui.goods.GoodsCommentActivity;
import com.zenvirix.miaolaimiaowang.ui.login.LoginActivity;
import com.zenvirix.miaolaimiaowang.ui.supply.SupplyIndexListActivity;
import com.zenvirix.miaolaimiaowang.ui.supply.SupplyInfoActivity;
import com.zenvirix.miaolaimiaowang.ui.user.UserAlbumListActivity;
import com.zenvirix.miaolaimiaowang.utils.CommonUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.TurnsUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;
import com.zenvirix.miaolaimiaowang.utils.pop.ShowMenuPopupWindow;
import com.zenvirix.miaolaimiaowang.view.ScrollListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商家首页<br/>
 * 1.私信<br/>
 * 2.可以打电话<br/>
 * 3.加关注<br/>
 * 4.商品列表(点击进入商品详情)<br/>
 * 5.相册<br/>
 * 6.评论(可进入评论列表)<br/>
 * 7.店铺详情<br/>
 */
public class MerchantIndexActivity extends HHBaseImageActivity implements View.OnClickListener, AdapterViewClickListener {
	private RelativeLayout titleRelativeLayout;
	private TextView backTextView, menuTextView, shareTextView, titleTextView;
	private ImageView bgImageView, headImageView,supplyLevelImageView,buyLevelImageView,levelImageView,depositImageView,certificationTypeImageView;

	private LinearLayout supplyLinearLayout, photoLinearLayout, commentLinearLayout, followLinearLayout;
	private TextView userNameTextView, companyNameTextView, userPhoneTextView, addressTextView, zizhiTextView;
	private HHAtMostListView listView;
	private HHAtMostListView transactionRecordListView;
	private TextView visitTextView,transactionRecordTextView,callTimesTextView;
	private View topLineView;
	private TextView attentionNumTextView, fansTextView, nickTextView, attentionTextView, privateChatTextView, phoneTextView,//
			supplyMoreTextView, photoMoreTextView, commentMoreTextView, friendCircleMoreTextView;
	private NestedScrollView scrollView;
	/**
	 * Handler what code for a recorded call. It differs from the MSG_ codes 0–3 and from the 100
	 * case in processHandlerMsg, so each reply reaches its own branch.
	 */
	private final int SUPPLY_CALL_PHONE = 5;
	private ShowMenuPopupWindow menuPopupWindow;
	/**
	 * Parsed merchant data. It is replaced only when a load returns 100, and it is mutated both on
	 * worker threads (follow state, remarks, background, call count) and on the main thread, so
	 * every click branch that dereferences it assumes a successful load has happened.
	 */
	private MerchantIndexModel model;
	/**
	 * Message codes sent through HandlerUtils and switched on in processHandlerMsg. For every
	 * code, arg1 carries the server response code.
	 */
	private static final int MSG_WHAT_GET_MERCHANT = 0;
	private static final int MSG_WHAT_EDIT_REMARKS = 1;
	private static final int MSG_WHAT_ATTENEION_SUCCESS = 2;
	private static final int MSG_WAHT_EDIT_SUCCESS = 3;

	/**
	 * The map preview of the merchant location. mBaiduMap is obtained from it only inside the
	 * model check in initValues.
	 */
	private TextureMapView mapView;
	private BaiduMap mBaiduMap;

	@Override
	public boolean initOnCreate() {
		// Setting RESULT_OK up front means the launching screen gets RESULT_OK whenever this page
		// finishes, since no other setResult call follows.
		setResult(RESULT_OK);
		setPageTitle(R.string.merchant_index);
		return false;
	}

	@Override
	public void onPageLoad() {
		// Both the first load and reloads from the Event.MerchantIndex subscriber go through this
		// one background request.
		getMerchantInfo();
	}

	@Override
	public View initView() {
		// Every view is looked up once and kept in a field; setMerchantInfo, the listeners and the
		// handler all write to these fields afterwards.
		View view = View.inflate(getPageContext(), R.layout.activity_merchant_index, null);
		titleRelativeLayout = getViewByID(view, R.id.rl_title);
		backTextView = getViewByID(view, R.id.tv_merchant_top_back);
		titleTextView = getViewByID(view, R.id.tv_merchant_top_title);
		menuTextView = getViewByID(view, R.id.tv_merchant_top_menu);
		shareTextView = getViewByID(view, R.id.tv_merchant_top_share);
		scrollView = getViewByID(view, R.id.scrollView);
		attentionNumTextView = getViewByID(view, R.id.tv_merchant_attention_num);
		headImageView = getViewByID(view, R.id.img_merchant_head);
		fansTextView = getViewByID(view, R.id.tv_merchant_fans);
		nickTextView = getViewByID(view, R.id.tv_merchant_nick);
		attentionTextView = getViewByID(view, R.id.tv_merchant_attention);
		privateChatTextView = getViewByID(view, R.id.tv_merchant_private_chat);
		phoneTextView = getViewByID(view, R.id.tv_merchant_phone);
		supplyMoreTextView = getViewByID(view, R.id.tv_merchant_supply_more);
		supplyLinearLayout = getViewByID(view, R.id.llayout_merchant_supply);
		photoMoreTextView = getViewByID(view, R.id.tv_merchant_photo_more);
		photoLinearLayout = getViewByID(view, R.id.llayout_merchant_photo);
		commentMoreTextView = getViewByID(view, R.id.tv_merchant_comment_more);
		commentLinearLayout = getViewByID(view, R.id.llayout_merchant_comment);
		topLineView = getViewByID(view, R.id.view_merchant_top_line);

		mapView = getViewByID(view, R.id.tmv_merchant_map_view);

		userNameTextView = getViewByID(view, R.id.tv_merchant_user_name);
		companyNameTextView = getViewByID(view, R.id.tv_merchant_user_companame);
		userPhoneTextView = getViewByID(view, R.id.tv_merchant_user_phone);
		addressTextView = getViewByID(view, R.id.tv_merchant_user_address);
		friendCircleMoreTextView = getViewByID(view, R.id.tv_merchant_friendcircle_more);
		listView = getViewByID(view, R.id.lv_merchant);
		zizhiTextView= getViewByID(view, R.id.tv_merchant_zizhi);
		transactionRecordListView= getViewByID(view, R.id.sl_transaction_record);
		followLinearLayout = getViewByID(view, R.id.llayout_follow_layout);
		bgImageView = getViewByID(view, R.id.img_merchant_bg);
		buyLevelImageView=getViewByID(view, R.id.img_merchant_buy_level);
		supplyLevelImageView=getViewByID(view, R.id.img_merchant_supply_level);
		visitTextView= getViewByID(view, R.id.tv_merchant_visit);
		transactionRecordTextView= getViewByID(view, R.id.tv_merchant_transaction_record);
		callTimesTextView= getViewByID(view, R.id.tv_merchant_call_times);
		levelImageView= getViewByID(view, R.id.img_merchant_user_level);
		certificationTypeImageView= getViewByID(view, R.id.img_merchant_certification_type);
		depositImageView= getViewByID(view, R.id.img_merchant_deposit);
		return view;
	}

	@Override
	public void initValues() {
		// Empties the base top bar, because the inflated layout carries its own title bar in
		// titleRelativeLayout whose look changes with scrolling.
		getBaseTopLayout().removeAllViews();
		// This registration is paired with the guarded unregister in onDestroy; refresh receives
		// events only between the two.
		EventBus.getDefault().register(this);

		// The map is sized, centred and marked only when a model already exists at this point;
		// otherwise mBaiduMap is left unset.
		if(model!=null) {
			// Map width is the screen width minus 10dp on each side, and the height is two fifths
			// of that width. For example, a 1080px screen with 10dp = 30px gives 1020 x 408.
			int padding = HHDensityUtils.dip2px(getPageContext(), 10);
			int mapWidth = HHScreenUtils.getScreenWidth(getPageContext()) - padding * 2;
			int mapHeight = mapWidth * 2 / 5;
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mapWidth, mapHeight);
			params.leftMargin=padding;
			params.rightMargin=padding;
			mapView.setLayoutParams(params);

			mBaiduMap = mapView.getMap();
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

			mapView.showZoomControls(false);

			mBaiduMap.setMyLocationEnabled(true);

			MapStatus.Builder builder = new MapStatus.Builder();
			// The zoom is fixed at 17 first, then a second status update moves the centre to the
			// merchant point while keeping that zoom.
			builder.zoom(17);
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

			double la=TurnsUtils.getDouble(model.getLat(),0);
			double lo=TurnsUtils.getDouble(model.getLng(),0);
			LatLng point = new LatLng(la,lo);
			//定义地图状态
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
					.newLatLng(point);
			mBaiduMap.setMapStatus(mMapStatusUpdate);
			// Existing overlays are cleared before the single marker is added, so running this
			// setup again still leaves exactly one marker.
			mBaiduMap.clear();
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.nursery_position);
			MarkerOptions option=new MarkerOptions()
					.position(point)
					.icon(bitmap).draggable(true).flat(true);
			mBaiduMap.addOverlay(option);
			UiSettings mUiSettings = mBaiduMap.getUiSettings();
			// With scroll and zoom gestures off, the map acts as a fixed preview; taps are handled
			// only by the map and marker listeners set in initListeners.
			mUiSettings.setScrollGesturesEnabled(false);
			mUiSettings.setZoomGesturesEnabled( false );

		}
	}

	@Override
	public void initListeners() {
		zizhiTextView.setOnClickListener(this);
		bgImageView.setOnClickListener(this);
		backTextView.setOnClickListener(this);
		menuTextView.setOnClickListener(this);
		shareTextView.setOnClickListener(this);
		attentionNumTextView.setOnClickListener(this);
		fansTextView.setOnClickListener(this);
		attentionTextView.setOnClickListener(this);
		privateChatTextView.setOnClickListener(this);
		phoneTextView.setOnClickListener(this);
		supplyMoreTextView.setOnClickListener(this);
		photoMoreTextView.setOnClickListener(this);
		commentMoreTextView.setOnClickListener(this);
		transactionRecordTextView.setOnClickListener(this);

		friendCircleMoreTextView.setOnClickListener(this);
		// The title bar switches between two looks. Any scroll below the top gives a white bar
		// with black icons, the page title and the divider line. At scrollY 0 it goes back to a
		// transparent bar with white icons, an empty title and the divider hidden.
		scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				if (scrollY > 0) {
					titleRelativeLayout.setBackgroundResource(R.color.white);
					backTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_back_black, 0, 0, 0);
					shareTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.share_black, 0);
					menuTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.more_black, 0);
					titleTextView.setText(R.string.merchant_index);
					topLineView.setVisibility(View.VISIBLE);
				} else {
					titleRelativeLayout.setBackgroundResource(R.color.transparent);
					backTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_back_white, 0, 0, 0);
					shareTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.share_white, 0);
					menuTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.more_white, 0);
					titleTextView.setText("");
					topLineView.setVisibility(View.GONE);
				}
			}
		});

		// A tap anywhere on the map opens the address screen with search and location turned off,
		// passing the nursery name and the raw lat/lng strings from the model.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				Intent intent = new Intent(getPageContext(), MerchantAddressActivity.class);
				intent.putExtra("isShowSearchView", false);
				intent.putExtra("isNeedLocation", false);
				intent.putExtra("nurseryName", model.getNurseryName());
				intent.putExtra("la", model.getLat());
				intent.putExtra("lo", model.getLng());
				startActivity(intent);
			}

			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				// Returning false leaves POI taps unhandled here.
				return false;
			}
		});

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// The marker opens the same address screen with the same extras as a map tap;
				// returning false leaves the SDK's default marker handling in place.
				Intent intent = new Intent(getPageContext(), MerchantAddressActivity.class);
				intent.putExtra("isShowSearchView", false);
				intent.putExtra("isNeedLocation", false);
				intent.putExtra("nurseryName", model.getNurseryName());
				intent.putExtra("la", model.getLat());
				intent.putExtra("lo", model.getLng());
				startActivity(intent);
				return false;
			}
		});
	}

	/**
	 * Output path for the cropped background. It is set in onImageSelectFinish and read again when
	 * the crop result arrives in onActivityResult.
	 */
	private String bgPath;
	@Override
	public void onClick(View v) {
		ArrayList<AlbumListModel> list;
		Intent intent;
		// Only the photo "more" branch uses this local; the other branches read the extra again.
		String userId = getIntent().getStringExtra("certification_user_id");
		switch (v.getId()) {
			case R.id.img_merchant_bg:
				// Only the page owner, whose logged-in id equals the merchant id, can change the
				// background.
				if (UserInfoUtils.getUserID(getPageContext()).equals(getIntent().getStringExtra("certification_user_id"))) {
					DialogUtils.showOperDialog(getPageContext(), R.array.merchant_index_bg, new HHDialogOperListener() {
						@Override
						public void onClick(Dialog dialog, int position) {
							dialog.dismiss();
							// Every option in the dialog leads to the same getImage(1) call; the
							// position argument is not checked.
							getImage(1);
						}
					});
				}
				break;
			case R.id.img_merchant_photo:
				// Signed-out users are sent to LoginActivity and the click stops there. The same
				// check comes before most of the actions below.
				if (!UserInfoUtils.isLogin(getPageContext())) {
					startActivity(new Intent(getPageContext(), LoginActivity.class));
					return;
				}
				list = new ArrayList<>();
				// The view tag is the album index set in setMerchantInfo, so the large-image
				// viewer opens at the tapped photo.
				list = (ArrayList<AlbumListModel>) model.getAlbumListModels();
				GlideImageUtils.getInstance().lookBigImage(getPageContext(), list, (int) v.getTag());
				break;
			case R.id.img_merchant_supply:
				intent = new Intent(getPageContext(), SupplyInfoActivity.class);
				// The tag holds the row index set in setMerchantInfo; it selects the supply whose
				// id is passed to the detail screen.
				intent.putExtra("supplyId", model.getSupplyListModels().get((Integer) v.getTag()).getSupplyId());
				startActivity(intent);
				break;
			case R.id.tv_merchant_attention:
				if (!UserInfoUtils.isLogin(getPageContext())) {
					startActivity(new Intent(getPageContext(), LoginActivity.class));
					return;
				}
				attentionFriend();
				break;
			case R.id.tv_merchant_attention_num:
				if (!UserInfoUtils.isLogin(getPageContext())) {
					startActivity(new Intent(getPageContext(), LoginActivity.class));
					return;
				}
				// The follow list opens only on the owner's own page; for anyone else the tap does
				// nothing. The fans branch below uses the same check.
				if (!UserInfoUtils.getUserID(getPageContext()).equals(getIntent().getStringExtra("certification_user_id"))) {
					return;
				}
				intent = new Intent(getPageContext(), UserFansFollowActivity.class);
				// mark 1 is sent for the follow-count tap and mark 0 for the fans tap, so one
				// screen serves both lists.
				intent.putExtra("mark", 1);
				startActivity(intent);
				break;
			case R.id.tv_merchant_comment_more:
				if (!UserInfoUtils.isLogin(getPageContext())) {
					startActivity(new Intent(getPageContext(), LoginActivity.class));
					return;
				}
				intent = new Intent(getPageContext(), GoodsCommentActivity.class);
				intent.putExtra("mark", "2");
				intent.putExtra("merchantId", getIntent().getStringExtra("certification_user_id"));
				startActivity(intent);
				break;
			case R.id.tv_merchant_fans:
				if (!UserInfoUtils.isLogin(getPageContext())) {
					startActivity(new Intent(getPageContext(), LoginActivity.class));
					return;
				}
				if (!UserInfoUtils.getUserID(getPageContext()).equals(getIntent().getStringExtra("certification_user_id"))) {
					return;
				}
				intent = new Intent(getPageContext(), UserFansFollowActivity.class);
				intent.putExtra("mark", 0);
				startActivity(intent);
				break;
			case R.id.tv_merchant_friendcircle_more:
				if (!UserInfoUtils.isLogin(getPageContext())) {
					startActivity(new Intent(getPageContext(), LoginActivity.class));
					return;
				}
				Map<String, String> params = CommonUtils.getMomentsParam(getPageContext());
				// The moments screen is built from the current user's id, nickname and lat/lng
				// held in CommonUtils' parameter map, with puserId set to the merchant being
				// viewed.
				MomentsCreator.from(this).openMoments().currentUserId(params.get("userId")).currentUserName(params.get("nickName")).lat(params.get("la")).lng(params.get("lo")).puserId(getIntent().getStringExtra("certification_user_id")).startMoments();
				break;
			case R.id.tv_merchant_phone:
				if (!UserInfoUtils.isLogin(getPageContext())) {
					startActivity(new Intent(getPageContext(), LoginActivity.class));
					return;
				}
				showCallPhoneOutDialog();
				break;
			case R.id.tv_merchant_photo_more:
				intent = new Intent(getPageContext(), UserAlbumListActivity.class);
				intent.putExtra("userId", userId);
				startActivity(intent);
				break;
			case R.id.tv_merchant_private_chat:
				if (!UserInfoUtils.isLogin(getPageContext())) {
					startActivity(new Intent(getPageContext(), LoginActivity.class));
					return;
				}
				// The stay record is sent over the network, so it runs on a worker thread. It is
				// logged with type "14" before the chat opens with the merchant id and nursery
				// name, both buy flags set to "0".
				new Thread(new Runnable() {
					@Override
					public void run() {
						WjhDataManager.addStayRecord(UserInfoUtils.getUserID(getPageContext()), "14", getIntent().getStringExtra("certification_user_id"));
						Bundle b = new Bundle();
						b.putString("targetId", getIntent().getStringExtra("certification_user_id"));
						b.putString("targetName", model.getNurseryName());
						b.putString("isAutoBuy", "0");
						b.putString("isShowBuyBtn", "0");
						RongUtils.startChat(getPageContext(), b, null);
					}
				}).start();

				break;
			case R.id.tv_merchant_supply_more:
				intent = new Intent(getPageContext(), SupplyIndexListActivity.class);
				intent.putExtra("supplyUserId", getIntent().getStringExtra("certification_user_id"));
				intent.putExtra("supplyType", 4);
				startActivity(intent);
				break;
			case R.id.tv_merchant_top_back:
				finish();
				break;
			case R.id.tv_merchant_top_menu:
				if (!UserInfoUtils.isLogin(getPageContext())) {
					startActivity(new Intent(getPageContext(), LoginActivity.class));
					return;
				}
				// The popup is created on first use and reused afterwards.
				if (menuPopupWindow == null) {
					menuPopupWindow = new ShowMenuPopupWindow(getPageContext());
				}
				// The three listeners are, in order, share, report the merchant, and edit the
				// remark. The remark dialog is pre-filled with the nick text currently on screen.
				menuPopupWindow.showView(getPageContext(), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						shareMerchant();
						menuPopupWindow.dismiss();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						menuPopupWindow.dismiss();
						Intent intent = new Intent(getPageContext(), MerchantReportActivity.class);
						intent.putExtra("report_user_id", getIntent().getStringExtra("certification_user_id"));
						startActivity(intent);
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						menuPopupWindow.dismiss();
						showEditDialog(R.string.remake, nickTextView.getText().toString().trim(), R.string.input_remake);
					}
				}, "1".equals(model.getIsFollow()));
				menuPopupWindow.showAtLocation(getBaseBottomLayout(), Gravity.NO_GRAVITY, 0, 0);
				break;
			case R.id.tv_merchant_top_share:
				if (!UserInfoUtils.isLogin(getPageContext())) {
					startActivity(new Intent(getPageContext(), LoginActivity.class));
					return;
				}
				shareMerchant();
				break;
			case R.id.tv_merchant_transaction_record:
				intent = new Intent(getPageContext(), TransactionRecordListActivity.class);
				// supply_id "0" together with the merchant's user id asks the record list for the
				// merchant as a whole rather than for one supply.
				intent.putExtra("supply_id", "0");
				intent.putExtra("user_id", getIntent().getStringExtra("certification_user_id"));
				startActivity(intent);
				break;
			case R.id.tv_merchant_zizhi:
				intent = new Intent(getPageContext(), MearchantQualificationsActivity.class);
				intent.putExtra("userId", getIntent().getStringExtra("certification_user_id"));
				intent.putExtra("isMearchant", true);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled, and only the crop request leads to an upload of the
		// new background.
		if(resultCode==RESULT_OK){
			switch (requestCode){
				// 背景图裁剪完成
				case HHSystemUtils.REQUEST_CODE_CROP_IMAGE:
					// The cropped file at bgPath is sent as the image argument, with "8" in the
					// second position and empty nickname and area text.
					editUserInfo("","8",bgPath, "");
					break;
				default:
					break;
			}
		}
	}

	/** 显示拨打电话方式选择框 */
	private void showCallPhoneOutDialog() {
		// The dialog text includes the current call count. Confirming records a call before any
		// dialling; cancelling only closes the dialog.
		com.zenvirix.miaolaimiaowang.utils.DialogUtils.showCallOptionDialog(getPageContext(),getString(R.string.call_me_hint, model.getCallTimes()) , new HHDialogListener() {

			@Override
			public void onClick(Dialog dialog, View contentView) {
				addCallTime();
				dialog.dismiss();
			}
		}, new HHDialogListener() {

			@Override
			public void onClick(Dialog dialog, View contentView) {
				dialog.dismiss();
			}
		}, true);
	}

	private void addCallTime() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The server is asked to record a call by this user to the merchant, with "1" as
				// the first argument. The phone is dialled only after this call succeeds.
				String json = SupplyDataManager.addCallTime(
						"1",
						getIntent().getStringExtra("certification_user_id"),
						UserInfoUtils.getUserID(getPageContext()));
				int responceCode = JsonParse.getResponceCode(json);
				// A code of 100 goes to SUPPLY_CALL_PHONE, which dials and bumps the local count.
				// Any other code goes to the error branch.
				if (responceCode == 100) {
					HandlerUtils.sendHandlerMessage(getHandler(), SUPPLY_CALL_PHONE, responceCode, HandlerUtils.getHandlerMsg(json));

				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, HandlerUtils.getHandlerMsg(json));
				}
			}
		}).start();
	}


	// 修改用户信息方法
	private void editUserInfo(final String nickName, final String userArea,
							  final String headImg, final String areaDesc) {
		// The user id is read on the calling thread before the worker starts. The progress dialog
		// cannot be cancelled and is closed by processHandlerMsg whatever the outcome.
		final String userId = UserInfoUtils.getUserID(getPageContext());
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String json = UserDataManager.editUserInfo(userId, userArea,
						nickName, headImg, areaDesc, "");
				int responceCode = JsonParse.getResponceCode(json);
				String msg = HandlerUtils.getHandlerMsg(json);
				if (100 == responceCode) {
					// The model takes the new image address from result.user_str before the
					// message is sent, so the handler redraws from the updated value.
					model.setUserBackgroundImg(JsonParse.getResult(json, "result", "user_str"));
					HandlerUtils.sendHandlerMessage(getHandler(), MSG_WAHT_EDIT_SUCCESS, responceCode, msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, msg);
				}
			}
		}).start();
	}




	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refresh(Event.MerchantIndex event) {
		onPageLoad();
	}

	@Override
	protected void onImageSelectFinish(ArrayList<String> list) {
		// A fresh compressed-file path is created for each pick, and only the first selected image
		// is cropped.
		bgPath = CommonUtils.createCompressPath();
		// The 5 and 3 passed here match the width * 3 / 5 height used when the background is
		// drawn.
		HHSystemUtils.cropImage(this,list.get(0),bgPath, 5, 3, 300);
	}

	private void attentionFriend() {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The action sent depends on the current state: "1" when not following ("0"),
				// otherwise "2".
				String json = ChatDataManager.editMsgUserRelation("0".equals(model.getIsFollow()) ? "1" : "2", "", UserInfoUtils.getUserID(getPageContext()), getIntent().getStringExtra("certification_user_id"));
				int responceCode = JsonParse.getResponceCode(json);
				String msg = HandlerUtils.getHandlerMsg(json);
				if (100 == responceCode) {
					// On success isFollow flips between "0" and "1". For example, "0" becomes "1",
					// and the handler then shows have_follow.
					model.setIsFollow("0".equals(model.getIsFollow()) ? "1" : "0");
					HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_ATTENEION_SUCCESS, responceCode, msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, msg);
				}
			}
		}).start();
	}

	/**
	 * 分享商家：菜单和顶部的分享都用
	 */
	private void shareMerchant() {
		// Title, description and link come straight from the model. Both the top share button and
		// the menu's share option call this method.
		HHShareModel shareModel = new HHShareModel();
		shareModel.setTitle(model.getShareTitle());
		shareModel.setDescription(model.getShareContent());
		shareModel.setLinkUrl(model.getShareUrl());
		Intent intent = new Intent(getPageContext(), BaseShareActivity.class);
		intent.putExtra("model", shareModel);
		startActivity(intent);
	}

	/**
	 * 加载 备注输入框
	 *
	 * @param title
	 * @param msgContent
	 * @param hint
	 */
	private void showEditDialog(final int title, final String msgContent, final int hint) {
		// Generic single-field edit dialog. Its title and hint come from string resources, and the
		// initial text comes from msgContent.
		final Dialog dialog = new Dialog(getPageContext(), R.style.hh_dialog);
		View view = View.inflate(getPageContext(), R.layout.activity_user_info_dialog, null);
		TextView titleTextView = getViewByID(view, R.id.tv_dialog_title);
		final EditText msgEditText = getViewByID(view, R.id.tv_dialog_msg);
		TextView cancleTextView = getViewByID(view, R.id.tv_dialog_cancel);
		TextView sureTextView = getViewByID(view, R.id.tv_dialog_sure);
		titleTextView.setText(title);
		msgEditText.setText(msgContent);
		// Puts the cursor after the existing text so the user can keep typing.
		msgEditText.setSelection(msgContent.length());
		msgEditText.setHint(hint);

		dialog.setContentView(view);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// The dialog is 100dp narrower than the screen, leaving about 50dp on each side.
		params.width = HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(), 100);
		dialog.getWindow().setAttributes(params);

		cancleTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		sureTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String msg = msgEditText.getText().toString().trim();
				// Blank or whitespace-only input is rejected, and the hint string is shown as a
				// toast. Otherwise the remark is saved and the dialog closes.
				if (TextUtils.isEmpty(msg)) {
					HHTipUtils.getInstance().showToast(getPageContext(), hint);
				} else {
					editUserRemark(msg);
					dialog.dismiss();
				}
			}
		});

		dialog.show();
		// The keyboard is toggled 100ms after show(), giving the dialog time to appear before the
		// soft input is requested.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showInputMethod();
			}
		}, 100);
	}

	private void editUserRemark(final String remarks) {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The remark is stored on the server for the pair made of the current user and the
				// merchant id.
				String json = ChatDataManager.addRemarks(UserInfoUtils.getUserID(getPageContext()), getIntent().getStringExtra("certification_user_id"), remarks);
				int responceCode = JsonParse.getResponceCode(json);
				String msg = HandlerUtils.getHandlerMsg(json);
				if (100 == responceCode) {
					// The model is updated before the message is sent, so the handler reads the
					// new remark.
					model.setRemarks(remarks);
					HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_EDIT_REMARKS, responceCode, msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, msg);
				}
			}
		}).start();
	}

	@Override
	public void adapterViewClick(int position, android.view.View view) {
		// Gallery images of the tapped transaction row. The image views are mapped to fixed start
		// indices in the large-image viewer.
		List<ImageModel> modelList =  model.getTransactionRecordList().get(position).getGallery_list();
		switch (view.getId()){
			case R.id.img_transaction_record_1:
				GlideImageUtils.getInstance().lookBigImage(getPageContext(), (ArrayList<ImageModel>) modelList, 0);
				break;
			case R.id.img_transaction_record_2:
				GlideImageUtils.getInstance().lookBigImage(getPageContext(), (ArrayList<ImageModel>) modelList, 1);
				break;
			case R.id.img_transaction_record_3:
				// The third slot opens at index 0 when the row has more than three images, and at
				// index 2 otherwise. For example, five images start at 0 and three images start at
				// 2.
				if (modelList.size() > 3){
					GlideImageUtils.getInstance().lookBigImage(getPageContext(), (ArrayList<ImageModel>) modelList, 0);
				}else {
					GlideImageUtils.getInstance().lookBigImage(getPageContext(), (ArrayList<ImageModel>) modelList, 2);
				}
				break;
			default:
				break;
		}
	}

	private void showInputMethod() {
		InputMethodManager m = (InputMethodManager) getPageContext().getSystemService(INPUT_METHOD_SERVICE);
		// Flips the soft keyboard's current state, so it is shown after the dialog opens.
		m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void setMerchantInfo() {
		GlideImageUtils.getInstance().loadCircleImage(getPageContext(),R.drawable.default_head_circle,model.getHeadImg(),headImageView);

		// An empty level image hides the badge. Nothing in this method makes it visible again, so
		// a hidden badge stays hidden on reload.
		if (TextUtils.isEmpty(model.getSupplyLevelImg())){
			supplyLevelImageView.setVisibility(View.GONE);
		}else{
			GlideImageUtils.getInstance().loadImage(getPageContext(),R.drawable.default_img,model.getSupplyLevelImg(),supplyLevelImageView);
		}

		if (TextUtils.isEmpty(model.getPurchaseLevelImg())){
			buyLevelImageView.setVisibility(View.GONE);
		}else{
			GlideImageUtils.getInstance().loadImage(getPageContext(),R.drawable.default_img,model.getPurchaseLevelImg(),buyLevelImageView);
		}

		// Only an isPayDeposit of exactly "0" hides the deposit badge; any other value, null
		// included, shows it.
		if("0".equals(model.getIsPayDeposit())){
			depositImageView.setVisibility(View.GONE);
		}else{
			depositImageView.setVisibility(View.VISIBLE);
			depositImageView.setImageDrawable(getResources().getDrawable(R.drawable.deposit));
		}

		// User level "1", "2" and "3" select the silver, gold and diamond badges; any other value
		// hides the badge.
		if ("1".equals(model.getUserLevelID())){
			levelImageView.setVisibility(View.VISIBLE);
			levelImageView.setImageDrawable(getResources().getDrawable(R.drawable.supply_silver));
		}else if ("2".equals(model.getUserLevelID())){
			levelImageView.setVisibility(View.VISIBLE);
			levelImageView.setImageDrawable(getResources().getDrawable(R.drawable.supply_gold));
		}else if ("3".equals(model.getUserLevelID())){
			levelImageView.setVisibility(View.VISIBLE);
			levelImageView.setImageDrawable(getResources().getDrawable(R.drawable.supply_diamond));
		}else{
			levelImageView.setVisibility(View.GONE);
		}
		HHLog.i("lyb","======"+model.getTransactionRecordList().size());
		// The transaction list gets an adapter only when there is at least one record, with this
		// activity as its click target for adapterViewClick. An empty list hides the view.
		if (model.getTransactionRecordList()!=null&&model.getTransactionRecordList().size()>=1){
			transactionRecordListView.setAdapter(new TransactionRecordAdapter(getPageContext(),model.getTransactionRecordList(),this));
		}else{
			transactionRecordListView.setVisibility(View.GONE);
		}
		attentionNumTextView.setText(String.format(getString(R.string.attention_num), model.getFollowCount()));
		fansTextView.setText(String.format(getString(R.string.fans_num), model.getFansCount()));
		// With no remark, the name line shows the nursery name and consignee; with a remark, the
		// remark takes the first slot.
		if (TextUtils.isEmpty(model.getRemarks())) {
			nickTextView.setText(String.format(getString(R.string.remark_nick), model.getNurseryName(), model.getConsignee()));
		} else {
			nickTextView.setText(String.format(getString(R.string.remark_nick), model.getRemarks(),model.getConsignee()));
		}
		if ("0".equals(model.getIsFollow())) {
			attentionTextView.setText(R.string.attention);
		} else {
			attentionTextView.setText(R.string.have_follow);
		}
		visitTextView.setText(String.format(getString(R.string.visit_count),model.getTotalVisitCount()));
		callTimesTextView.setText(String.format(getString(R.string.call_times),model.getCallTimes()));
		// "1" and "2" show the qualification entry with an enterprise or personal badge, "-1"
		// hides both, and any other value leaves their visibility as it was.
		switch (model.getCertificationType()) {
			case "1":
				zizhiTextView.setVisibility(View.VISIBLE);
				certificationTypeImageView.setVisibility(View.VISIBLE);
				certificationTypeImageView.setImageDrawable(getResources().getDrawable(R.drawable.enterprise_auth));
				break;
			case "2":
				zizhiTextView.setVisibility(View.VISIBLE);
				certificationTypeImageView.setVisibility(View.VISIBLE);
				certificationTypeImageView.setImageDrawable(getResources().getDrawable(R.drawable.personal_authentication));
				break;
			case "-1":
				zizhiTextView.setVisibility(View.GONE);
				certificationTypeImageView.setVisibility(View.GONE);
				break;
			default:
				break;
		}

		// The background is loaded at screen width by three fifths of it, for example 1080 x 648.
		// Without an address the layout's default image stays.
		if (!TextUtils.isEmpty(model.getUserBackgroundImg())) {
			int width = HHScreenUtils.getScreenWidth(getPageContext());
			GlideImageUtils.getInstance().loadImage(getPageContext(), R.drawable.merchant_bg, model.getUserBackgroundImg(), bgImageView, width, width * 3 / 5);
		}
		SupplyListModel supplyListModel;
		if (model.getSupplyListModels() != null) {
			// Each strip is emptied before it is refilled, so a reload does not add the items
			// twice.
			supplyLinearLayout.removeAllViews();
			for (int i = 0; i < model.getSupplyListModels().size(); i++) {
				supplyListModel = model.getSupplyListModels().get(i);
				View view = View.inflate(getPageContext(), R.layout.view_merchant_supply, null);
				ImageView imageView = getViewByID(view, R.id.img_merchant_supply);
				// Thumbnails are a third of the screen minus 40dp, with height width/4*3 in
				// integer maths. For example, 1080px with 40dp = 120px gives 320 x 240.
				int width = (HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(), 40)) / 3;
				imageView.setLayoutParams(new LinearLayout.LayoutParams(width, width / 4 * 3));
				GlideImageUtils.getInstance().loadRoundImage(getPageContext(), R.drawable.default_img_4_3_round, model.getSupplyListModels().get(i).getSupplyImg(), imageView);
				TextView nameTextView = getViewByID(view, R.id.tv_merchant_name);
				TextView priceTextView = getViewByID(view, R.id.tv_merchant_price);
				// The tag stores the list index that onClick reads back when the image is tapped.
				imageView.setTag(i);
				imageView.setOnClickListener(this);
				nameTextView.setText(supplyListModel.getSaplingName());
				priceTextView.setText(String.format(getString(R.string.two_diy), supplyListModel.getPrice(), supplyListModel.getUnitName()));
				supplyLinearLayout.addView(view);
			}
		}
		if (model.getAlbumListModels() != null) {
			photoLinearLayout.removeAllViews();
			for (int i = 0; i < model.getAlbumListModels().size(); i++) {
				AlbumListModel albumListModel = model.getAlbumListModels().get(i);
				View view = View.inflate(getPageContext(), R.layout.view_merchant_photo, null);
				ImageView imageView = getViewByID(view, R.id.img_merchant_photo);
				int width = (HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(), 40)) / 3;
				imageView.setLayoutParams(new LinearLayout.LayoutParams(width, width / 4 * 3));
				GlideImageUtils.getInstance().loadRoundImage(getPageContext(), R.drawable.default_img_4_3_round, albumListModel.getThumbImg(), imageView);
				imageView.setTag(i);
				imageView.setOnClickListener(this);
				photoLinearLayout.addView(view);
			}
		}
		// Each comment row shows the avatar, nickname, time, comment text and sapling name. A null
		// list leaves the old rows in place.
		if (model.getSupplyCommentListModels() != null) {
			commentLinearLayout.removeAllViews();
			for (int i = 0; i < model.getSupplyCommentListModels().size(); i++) {
				SupplyCommentListModel supplyCommentListModel = model.getSupplyCommentListModels().get(i);
				View view = View.inflate(getPageContext(), R.layout.view_merchant_comment, null);
				ImageView imageView = getViewByID(view, R.id.img_merchant_comment_head);
				TextView nickTextView = getViewByID(view, R.id.tv_merchant_comment_name);
				TextView timeTextView = getViewByID(view, R.id.tv_merchant_comment_time);
				TextView contentTextView = getViewByID(view, R.id.tv_merchant_comment_content);
				TextView goodsTextView = getViewByID(view, R.id.tv_merchant_comment_goods_price);
				GlideImageUtils.getInstance().loadCircleImage(getPageContext(), R.drawable.default_head_circle, supplyCommentListModel.getHeadImg(), imageView);
				nickTextView.setText(supplyCommentListModel.getNickName());
				timeTextView.setText(supplyCommentListModel.getAddTime());
				contentTextView.setText(supplyCommentListModel.getComment());
				goodsTextView.setText(supplyCommentListModel.getSaplingName());
				commentLinearLayout.addView(view);
			}
		}
		// On the owner's own page the follow/chat/phone block is hidden, because those actions
		// target another user.
		if (UserInfoUtils.getUserID(getPageContext()).equals(getIntent().getStringExtra("certification_user_id"))) {
			followLinearLayout.setVisibility(View.GONE);
		} else {
			followLinearLayout.setVisibility(View.VISIBLE);
		}

		userNameTextView.setText(model.getConsignee());
		companyNameTextView.setText(model.getCompany());
		userPhoneTextView.setText(model.getTelphone());
		addressTextView.setText(model.getAddressDetail());
		// At most one moments entry is shown here, wrapped in a one-item list; the full feed is
		// opened through friendCircleMoreTextView.
		if (model.getMomentsModel() != null) {
			listView.setVisibility(View.VISIBLE);
			List<MomentsDynamicInfoModel> list = new ArrayList<>();
			list.add(model.getMomentsModel());
			listView.setAdapter(new MomentsDynamicListAdapter(getPageContext(), list, null));
		} else {
			listView.setVisibility(View.GONE);
		}

	}

	/**
	 * Sets the list height from its items: each row is built without a recycled view and measured
	 * unconstrained, and the sum is then scaled.
	 */
	private void setListViewHeightBasedOnChildren(ScrollListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Only four fifths of the summed height is used. For example, rows of 100, 120 and 80 px
		// give 300, and the list is set to 240.
		params.height = (totalHeight * 4) / 5;
		listView.setLayoutParams(params);
	}

	/**
	 * 获取商家首页信息
	 */
	private void getMerchantInfo() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The request carries the viewer's id and the merchant's id, and runs off the main
				// thread because it waits for the network.
				String json = MainDataManager.goodShomeIndex(UserInfoUtils.getUserID(getPageContext()), getIntent().getStringExtra("certification_user_id"));
				int responceCode = JsonParse.getResponceCode(json);
				if (100 == responceCode) {
					// The model is replaced only on 100, so a failed reload keeps the previous
					// data.
					model = new MerchantIndexModel(json).obtainMerchantIndexModel();
				}
				// A message is always sent, with the response code in arg1, so the handler can
				// pick the success, empty or failed load state.
				HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_GET_MERCHANT, responceCode, "");
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Every message closes any progress dialog first, whether it reports success or an error.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case MSG_WHAT_GET_MERCHANT:
				// 100 draws the page, 101 shows the empty state, and any other code shows the
				// failure state.
				if (100 == msg.arg1) {
					changeLoadState(HHLoadState.SUCCESS);
					setMerchantInfo();
				} else if (101 == msg.arg1) {
					changeLoadState(HHLoadState.NODATA);
				} else {
					changeLoadState(HHLoadState.FAILED);
				}
				break;
			case MSG_WHAT_EDIT_REMARKS:
				HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
				// After a remark edit, the name line is rebuilt from the nursery name and the new
				// remark.
				nickTextView.setText(String.format(getString(R.string.remark_nick), model.getNurseryName(), model.getRemarks()));
				break;
			case MSG_WHAT_ATTENEION_SUCCESS:
				HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
				// After unfollowing, the model's remark is cleared as well, leaving the nick text
				// on screen unchanged.
				if ("0".equals(model.getIsFollow())) {
					attentionTextView.setText(R.string.attention);
					model.setRemarks("");
				} else {
					attentionTextView.setText(R.string.have_follow);
				}
				break;
			case MSG_WAHT_EDIT_SUCCESS:
				HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
				if(!TextUtils.isEmpty(model.getUserBackgroundImg())) {
					int width = HHScreenUtils.getScreenWidth(getPageContext());
					GlideImageUtils.getInstance().loadImage(getPageContext(), R.drawable.merchant_bg, model.getUserBackgroundImg(), bgImageView, width, width * 3 / 5);
				}
				break;
			case SUPPLY_CALL_PHONE:
				// Dials the merchant's number, then raises the local counter by one so it matches
				// the server. For example, "7" becomes "8".
				HHSystemUtils.callPhone(getPageContext(), model.getTelphone());
				model.setCallTimes((Integer.valueOf(model.getCallTimes())+1)+"");
				callTimesTextView.setText(String.format(getString(R.string.call_times),model.getCallTimes()));
				break;
			// Error replies are handled here: arg1 -1 shows the generic network error, and any
			// other code shows the server's message from obj.
			case 100:
				if (-1 == msg.arg1) {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				} else {
					HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The check avoids unregistering a page that never registered.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
}
