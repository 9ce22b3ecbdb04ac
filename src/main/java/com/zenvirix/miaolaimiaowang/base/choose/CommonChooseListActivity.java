/*
 * A generic pick-list screen. The "type" extra chooses which of seven lists getChooseList fetches
 * and parses on a background thread, and a keyword can filter it by name. The response code is
 * posted to processHandlerMsg, which sets the load state and installs a new adapter. In multi mode
 * a tap toggles an item's flag and the confirm button returns comma-joined ids and names. In
 * single mode a tap records the pick in the level model. If the pick has children, the screen
 * starts a copy of itself one level deeper and relays its OK result upward, so the whole chain
 * closes and the first caller gets the filled model.
 */
package com.zenvirix.miaolaimiaowang.base.choose;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.MainDataManager;
import com.zenvirix.miaolaimiaowang.data.SupplyDataManager;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.model.community.answer.AnswerClassIdModel;
import com.zenvirix.miaolaimiaowang.model.purchase.PurchaseInvoiceModel;
import com.zenvirix.miaolaimiaowang.model.purchase.PurchaseOfferClasslModel;
import com.zenvirix.miaolaimiaowang.model.purchase.PurchasePayTypeModel;
import com.zenvirix.miaolaimiaowang.model.purchase.PurchaseUnitModel;
import com.zenvirix.miaolaimiaowang.model.supply.SupplyPlantStatusInfoModel;
import com.zenvirix.miaolaimiaowang.model.user.UserSaplingKindModel;
import com.zenvirix.miaolaimiaowang.utils.TurnsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 常规选择
 */
public class CommonChooseListActivity extends HHBaseDataActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private TextView backTextView;
	private TextView titleTextView;
	private LinearLayout searchLayout;
	private EditText searchEditText;
	private TextView sureTextView;
	private ListView listView;

	/**
	 * Set by the worker thread and read on the UI thread only after the GET_CHOOSE_LIST message
	 * arrives; it stays null until a type from 1 to 7 has loaded.
	 */
	private List<? extends CommonChooseImp> list;
	private CommonChooseAdapter adapter;
	private int type;
	private boolean isDoubleChoose;
	private boolean isHaveSearch;
	/**
	 * Single mode needs a "model" extra, because onItemClick reads its level with no null check.
	 */
	private CommonChooseLevelModel model;

	/**
	 * GET_CHOOSE_LIST is a Message.what value, while CHOOSE_NEXT_LEVEL is a request code for the
	 * deeper screen.
	 */
	private static final int GET_CHOOSE_LIST = 0;
	private static final int CHOOSE_NEXT_LEVEL = 1;

	@Override
	public boolean initOnCreate() {
		isDoubleChoose = getIntent().getBooleanExtra("is_double_choose", false);
		isHaveSearch = getIntent().getBooleanExtra("is_have_search", false);
		// Replaces the base top bar with the search bar layout, fixed at 49dp high.
		getBaseTopLayout().removeAllViews();
		View topView = View.inflate(getPageContext(), R.layout.include_top_search, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				HHDensityUtils.dip2px(getPageContext(), 49));
		getBaseTopLayout().addView(topView, layoutParams);
		backTextView = (TextView) getViewByID(topView, R.id.tv_its_back);
		titleTextView = (TextView) getViewByID(topView, R.id.tv_its_title);
		searchLayout = (LinearLayout) getViewByID(topView, R.id.ll_its_search);
		searchEditText = (EditText) getViewByID(topView, R.id.et_its_search);
		sureTextView = (TextView) getViewByID(topView, R.id.tv_its_sure);
		if (isHaveSearch) {
			searchLayout.setVisibility(View.VISIBLE);
			titleTextView.setVisibility(View.GONE);
		} else {
			searchLayout.setVisibility(View.GONE);
			titleTextView.setVisibility(View.VISIBLE);
			titleTextView.setText(getIntent().getStringExtra("title"));
		}
		if (isDoubleChoose) {
			sureTextView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE, so the hidden confirm button still takes up its space in
			// the bar.
			sureTextView.setVisibility(View.INVISIBLE);
		}
		backTextView.setOnClickListener(this);
		type = getIntent().getIntExtra("type", 0);
		model = (CommonChooseLevelModel) getIntent().getSerializableExtra("model");
		return false;
	}

	@Override
	public void onPageLoad() {
		getChooseList("");
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.include_common_listview, null);
		listView = (ListView) getViewByID(view, R.id.lv_icl);
		return view;
	}

	@Override
	public void initValues() {
		searchEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Reacting only on key-up makes one Enter press trigger a single search instead of
				// one on down and one on up.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					String keyWord = searchEditText.getText().toString().trim();

					// 隐藏软键盘
					InputMethodManager inputMethodManager = (InputMethodManager) getPageContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (inputMethodManager != null && inputMethodManager.isActive()) {
						inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 2);
					}
                    // Each search fetches the list again and filters the new copy, so pressing
                    // Enter on an empty field brings back the full list.
                    getChooseList(keyWord);
				}
				// Returning false does not consume the key, so the EditText still receives the
				// event.
				return false;
			}
		});
		sureTextView.setOnClickListener(this);
	}

	@Override
	public void initListeners() {
		listView.setOnItemClickListener(this);
	}

	/**
	 * 获取可选择列表
	 *
	 * @param keyWord 关键字
	 */
	private void getChooseList(final String keyWord) {
		new Thread(() -> {
            String result = "";
            // A type outside 1 to 7 fetches nothing: result stays empty and list keeps whatever it
            // held before.
            switch (type) {
                case 1:
                    result = MainDataManager.topicClassList();
                    list = new AnswerClassIdModel(result).obtainAnswerClassIdModels();
                    break;
                case 2:
                    result = WjhDataManager.getSaplingKindList();
                    list = new UserSaplingKindModel(result).obtainList();
                    break;
                case 3:
                    result = WjhDataManager.getPayTypeList();
                    list = new PurchasePayTypeModel(result).obtainList();
                    break;
                case 4:
                    result = WjhDataManager.getInvoiceList();
                    list = new PurchaseInvoiceModel(result).obtainList();
                    break;
                case 5:
                    result = WjhDataManager.getOfferClasslist();
                    list = new PurchaseOfferClasslModel(result).obtainList();
                    break;
                case 6:
                    result = SupplyDataManager.saplingPlantStuatusList();
                    list = new SupplyPlantStatusInfoModel(result).obtainSupplyPublishPlantStatusList();
                    break;
                case 7:
                    result = WjhDataManager.getUnitList();
                    list = new PurchaseUnitModel(result).obtainList();
                    break;
            }
            // A keyword keeps the items whose name holds it.
            if (!TextUtils.isEmpty(keyWord) && list != null) {
                // contains is case-sensitive: the keyword "ap" keeps "Grape" but drops "Apple".
                List<CommonChooseImp> found = new ArrayList<>();
                for (CommonChooseImp item : list) {
                    if (item.getChooseName().contains(keyWord)) {
                        found.add(item);
                    }
                }
                list = found;
            }
            // The code comes from the raw response, so a filter that matches nothing still loads
            // successfully and shows an empty list.
            int responce = JsonParse.getResponceCode(result);
            Message handlerMessage = getNewHandlerMessage();
            handlerMessage.what = GET_CHOOSE_LIST;
            handlerMessage.arg1 = responce;
            sendHandlerMessage(handlerMessage);
        }).start();
	}

	/**
	 * 双选点击确定返回
	 */
	private void doubleChooseSure() {
		String id = "";
		String name = "";
		// Example: items A (id 3, flag "1"), B (id 5, "0") and C (id 8, "1") give id "3,8" and
		// name "A,C". An empty id means nothing is chosen, so a hint is shown and the screen stays
		// open.
		for (int i = 0; i < list.size(); i++) {
			CommonChooseImp chooseImp = list.get(i);
			if ("1".equals(chooseImp.getIsChoosed())) {
				if (TextUtils.isEmpty(id)) {
					id = chooseImp.getChooseId();
                    name = chooseImp.getChooseName();
				} else {
					id += "," + chooseImp.getChooseId();
                    name += "," + chooseImp.getChooseName();
                }
			}
		}
		if (TextUtils.isEmpty(id)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.ccl_not_choose_hint);
		} else {
			Intent intent = new Intent();
			intent.putExtra("name", name);
			intent.putExtra("id", id);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case CHOOSE_NEXT_LEVEL:
				if (resultCode == RESULT_OK) {
					// -1 is RESULT_OK, so the deeper screen's data is passed up unchanged. A
					// cancel there leaves this screen open for another pick.
					setResult(-1, data);
					finish();
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CommonChooseImp chooseImp = list.get(position);
		// Multi mode only flips the flag in place; nothing is returned until the confirm button is
		// pressed.
		if (isDoubleChoose) {
			if ("1".equals(chooseImp.getIsChoosed())) {
				chooseImp.setIsChoosed("0");
			} else {
				chooseImp.setIsChoosed("1");
			}
			adapter.notifyDataSetChanged();
		} else {
			String chooseId = chooseImp.getChooseId();
			Log.i("chooselist", "chooseId==" + chooseId);
			String chooseName = chooseImp.getChooseName();
			Log.i("chooselist", "chooseName==" + chooseName);
			switch (model.getLevel()) {
				case 0:
					model.setFirst_level_id(chooseId);
					model.setFirst_level_name(chooseName);
					break;
				case 1:
					model.setSecond_level_id(chooseId);
					model.setSecond_level_name(chooseName);
					break;
				case 2:
					model.setThird_level_id(chooseId);
					model.setThird_level_name(chooseName);
					break;
			}
			// Example: a child count of "4" parses to 4, so a deeper level opens; an empty or
			// unparsable count falls back to 0, so the pick is returned at once.
			int childSize = TurnsUtils.getInt(chooseImp.getChildCount(), 0);
			if (childSize > 0) {
				// The new model copies every slot, so picks from earlier levels reach the last
				// screen. Its pid is the id just picked.
				CommonChooseLevelModel levelModel = new CommonChooseLevelModel();
				levelModel.setLevel(model.getLevel() + 1);
				levelModel.setPid(chooseImp.getChooseId());
				levelModel.setFirst_level_id(model.getFirst_level_id());
				levelModel.setFirst_level_name(model.getFirst_level_name());
				levelModel.setSecond_level_id(model.getSecond_level_id());
				levelModel.setSecond_level_name(model.getSecond_level_name());
				levelModel.setThird_level_id(model.getThird_level_id());
				levelModel.setThird_level_name(model.getThird_level_name());
				Intent intent = new Intent(getPageContext(), CommonChooseListActivity.class);
				// Title, type and mode are forwarded, but "is_have_search" is not, so the deeper
				// screen shows the title instead of the search field.
				intent.putExtra("title", getIntent().getStringExtra("title"));
				intent.putExtra("type", type);
				intent.putExtra("is_double_choose", isDoubleChoose);
				intent.putExtra("model", levelModel);
				startActivityForResult(intent, CHOOSE_NEXT_LEVEL);
			} else {
				Intent intent = new Intent();
				intent.putExtra("model", model);
				setResult(RESULT_OK, intent);
				finish();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_its_back://返回
				HHSystemUtils.hideSystemKeyBoard(getPageContext(), v);
				finish();
				break;
			case R.id.tv_its_sure://确定
				doubleChooseSure();
				break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case GET_CHOOSE_LIST:
				// A code of 100 shows the list through a new adapter, -1 shows the failed state,
				// and any other code shows the no-data state.
				switch (msg.arg1) {
					case 100:
						changeLoadState(HHLoadState.SUCCESS);
						adapter = new CommonChooseAdapter(getPageContext(), list);
						listView.setAdapter(adapter);
						break;
					case -1:
						changeLoadState(HHLoadState.FAILED);
						break;

					default:
						changeLoadState(HHLoadState.NODATA);
						break;
				}
				break;

			default:
				break;
		}
	}
}
