/*
 * Lets the user look up a sapling name by keyword and return to the caller with either a chosen
 * result model or the typed text. Database reads and deletes and the network search each run on a
 * new worker thread, which stores its result in a field and posts a message. processHandlerMsg
 * then updates the views on the handler's thread, so historyList and list are written off that
 * thread and read once the message arrives. Saved history is kept under SEARCH_TYPE and drawn as
 * tags that are rebuilt after each load or single delete.
 */
package com.zenvirix.miaolaimiaowang.ui.purchase;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.albetia.hhbaseutils.view.HHAtMostListView;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.purchase.PurchaseSearchNurseryAdapter;
import com.zenvirix.miaolaimiaowang.base.search.db.DBManager;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.model.purchase.PurchaseSearchNurseryModel;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.List;

/**
 * 采购模块-->苗木名称搜索页面
 * 
 */
public class PurchaseSearchNurseryByKeyWordsActivity extends HHBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher {
	/** 获取苗木名称 **/
	private static final int MSG_WHAT_SEARCH_SAPLING_NAME = 0;
	/** 获取搜索历史 **/
	private static final int MSG_WHAT_GET_SEARCH_LIST = 1;
	/** 搜索历史类型 **/
	private static final String SEARCH_TYPE = "8";
	/** 删除单条搜索历史 **/
	private static final int MSG_WHAT_DELETE_SINGLE_SEARCH_HISTORY = 2;
	/** 清空搜索历史 **/
	private static final int MSG_WHAT_DELETE_SEARCH_HISTORY = 3;
	/**
	 * Shows the results of the latest search; its adapter is replaced from list each time a search
	 * or single-delete message is handled.
	 */
	private HHAtMostListView resultListView;
	/** 返回 **/
	private TextView backTextView;
	/**
	 * Search box in the top bar; its trimmed text is both the query and the value returned when
	 * the user confirms a custom name.
	 */
	private EditText contentEditText;
	private TextView searchTextView;
	private TextView sureTextView;
	private TextView customTextView;
	/**
	 * noFindTextView and uploadLayout are shown whenever the box holds non-blank text, however
	 * many results come back.
	 */
	private TextView noFindTextView;
	private LinearLayout uploadLayout;
	private FlexboxLayout historyLayout;
	private TextView cleanTextView;
	/**
	 * Filled by the background history load and changed by the delete handlers; each tag view
	 * stores its index into this list, so the tags are rebuilt after a removal.
	 */
	private List<String> historyList;
	/**
	 * Results of the most recent search, written on a worker thread and read by the adapter and by
	 * onItemClick.
	 */
	private List<PurchaseSearchNurseryModel> list;
	private String nurseryName;
	@Override
	public View initView() {
		// Only the body is inflated here; the search bar is a separate top layout added in
		// initValues, so its views are looked up there.
		View headerView = View.inflate(getPageContext(), R.layout.activity_purchase_search_nursery_by_key_words, null);
		customTextView = (TextView) getViewByID(headerView, R.id.tv_psnbkw_custom);
		noFindTextView = (TextView) getViewByID(headerView, R.id.tv_no_find_nursery_name);
		uploadLayout = (LinearLayout) getViewByID(headerView, R.id.ll_upload_nursery_name);
		resultListView = getViewByID(headerView, R.id.lv_psnbkw_result);
		historyLayout = (FlexboxLayout) getViewByID(headerView, R.id.flex_psnbkw_history);
		cleanTextView = (TextView) getViewByID(headerView, R.id.tv_psnbkw_clean);
		return headerView;
	}

	@Override
	public void initValues() {
		// Removes the default top bar content so the custom search header takes its place.
		getBaseTopLayout().removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		View headerView = View.inflate(getPageContext(), R.layout.top_view_activity_purchase_search_nursery, null);
		getBaseTopLayout().addView(headerView, params);

		backTextView = getViewByID(headerView, R.id.tv_psn_back);
		contentEditText = getViewByID(headerView, R.id.et_psn_content);
		searchTextView = getViewByID(headerView, R.id.tv_psn_search);
		sureTextView = getViewByID(headerView, R.id.tv_psn_sure);
		// Starts loading saved history in the background; the tags appear once
		// MSG_WHAT_GET_SEARCH_LIST is handled.
		getSearchKeyWordsByType();
	}

	@Override
	public void initListeners() {
		// Needs the header views bound in initValues and the body views bound in initView, so both
		// must have run first.
		backTextView.setOnClickListener(this);
		contentEditText.addTextChangedListener(this);
		searchTextView.setOnClickListener(this);
		customTextView.setOnClickListener(this);
		uploadLayout.setOnClickListener(this);
		resultListView.setOnItemClickListener(this);
		sureTextView.setOnClickListener(this);
	}
	private void getSearchKeyWordsByType() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The list is published through the field; the message that follows is what makes
				// the UI read it.
				historyList = DBManager.getInstance(getPageContext()).getSearchHistoryList(SEARCH_TYPE);
				sendHandlerMessage(MSG_WHAT_GET_SEARCH_LIST);
			}
		}).start();
	}

	/**
	 * 删除单条搜索历史
	 * @param position
	 */
	private void deleteSingleSearchHistory(final int position) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The entry text is looked up by position when the thread runs, so the position
				// must still match historyList at that time.
				DBManager.getInstance(getPageContext()).deleteSingleSearchHistoryByType(historyList.get(position), SEARCH_TYPE);
				Message msg = getNewHandlerMessage();
				msg.what = MSG_WHAT_DELETE_SINGLE_SEARCH_HISTORY;
				// arg1 carries the position so the handler removes the same slot from the
				// in-memory list.
				msg.arg1 = position;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * 清空搜索历史
	 */
	private void clean() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Deletes every stored entry of this type; the handler then clears the in-memory
				// list to match.
				DBManager.getInstance(getPageContext()).deleteSearchHistoryByType(SEARCH_TYPE);
				Message msg = getNewHandlerMessage();
				msg.what = MSG_WHAT_DELETE_SEARCH_HISTORY;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * isAdd decides whether a successful query is saved to history; tag taps pass false so
	 * replaying an entry does not save it again.
	 */
	private void searchSaplingName(final String nurseryName, final boolean isAdd) {
		new Thread(() -> {
			String searchSaplingName = WjhDataManager.searchSaplingName(nurseryName);
			PurchaseSearchNurseryModel model = new PurchaseSearchNurseryModel(searchSaplingName);
			int code = model.getCode();
			// Only response code 100 saves the term; the result list is taken from the model
			// whatever the code.
			if (code == 100 && isAdd) {
				DBManager.getInstance(getPageContext()).addSearchHistory(nurseryName, SEARCH_TYPE);
			}
			list = model.obtainList();

			Message msg = getNewHandlerMessage();
			msg.what = MSG_WHAT_SEARCH_SAPLING_NAME;
			msg.obj = model.getMsg();
			sendHandlerMessage(msg);
		}).start();
	}

	private void setHistoryTag(){
		// Clears the old tags so repeated calls do not duplicate them.
		historyLayout.removeAllViews();
		// 8dp in pixels, e.g. 24px at density 3.0; used for margins and side padding, and halved
		// for the top and bottom padding of each tag.
		final int padding = HHDensityUtils.dip2px(getPageContext(), 8);
		OnSingleClickListener listener = null;
		// The clear button's listener is set again on every rebuild; it asks for confirmation
		// before wiping all history.
		cleanTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtils.showOptionDialog(getPageContext(), getString(R.string.bkws_clean_history_hint),
						new HHDialogListener() {
							@Override
							public void onClick(Dialog dialog, View v) {
								dialog.dismiss();
								clean();
							}
						}, new HHDialogListener() {
							@Override
							public void onClick(Dialog dialog, View v) {
								dialog.dismiss();
							}
						}, true);
			}
		});

		// Null or empty history hides the tag area.
		if (null != historyList && historyList.size() > 0) {
			historyLayout.setVisibility(View.VISIBLE);
			cleanTextView.setVisibility(View.VISIBLE);
			// One params object is shared by all tags, giving each 8dp margins left, right and
			// below.
			FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(padding, 0, padding, padding);
			for (int i = 0; i < historyList.size(); i++) {
				listener = new OnSingleClickListener();
				TextView textView = new TextView(getPageContext());
				textView.setTextSize(14);
				textView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
				textView.setPadding(padding, padding / 2, padding, padding / 2);
				textView.setGravity(Gravity.CENTER);
				textView.setBackgroundResource(R.drawable.shape_gray_bg_5);
				textView.setOnClickListener(listener);
				textView.setOnLongClickListener(listener);
				textView.setText(historyList.get(i));
				// Index into historyList, read back by the tap and long-press handlers.
				textView.setTag(i);
				historyLayout.addView(textView, params);
			}
		} else {
			historyLayout.setVisibility(View.GONE);
		}
	}
	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Blank or whitespace-only input hides the custom, not-found and upload views without
		// searching.
		if (TextUtils.isEmpty(editable.toString().trim())) {
			customTextView.setVisibility(View.GONE);
			noFindTextView.setVisibility(View.GONE);
			uploadLayout.setVisibility(View.GONE);
		} else {
			// Every non-blank edit, keystroke by keystroke, starts its own search and saves the
			// term when the code is 100.
			searchSaplingName(editable.toString().trim(), true);
			customTextView.setVisibility(View.GONE);
			noFindTextView.setVisibility(View.VISIBLE);
			uploadLayout.setVisibility(View.VISIBLE);
			nurseryName = editable.toString();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// Returns the tapped result under the "model" extra, indexing list by the row position.
		intent.putExtra("model", list.get(position));
		setResult(RESULT_OK, intent);
		finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_psn_back:
				// Hides the keyboard before closing so it does not stay over the previous screen.
				HHSystemUtils.hideSystemKeyBoard(getPageContext(), v);
				finish();
				break;
			case R.id.tv_psn_search:
			{
				if (!TextUtils.isEmpty(contentEditText.getText().toString().trim())){
					// A search started from the button also saves the term on success.
					searchSaplingName(contentEditText.getText().toString().trim(), true);
				}else {
					HHTipUtils.getInstance().showToast(
							getPageContext(), R.string.bkws_hint_key);
				}
			}
				break;
			case R.id.tv_psnbkw_custom:
			// Both the custom link and the confirm button return the trimmed text under "name", so
			// the caller can take a name that is not in the results.
			case R.id.tv_psn_sure:
			if (!TextUtils.isEmpty(contentEditText.getText().toString().trim())){
				Intent intent3 = new Intent();
				intent3.putExtra("name", contentEditText.getText().toString().trim());
				setResult(RESULT_OK, intent3);
				finish();
			}else {
				HHTipUtils.getInstance().showToast(
						getPageContext(), R.string.bkws_hint_key);
			}
			break;
			case R.id.ll_upload_nursery_name:
				// Dials the number stored in user info under customerTel.
				String customerTel = UserInfoUtils.getUserInfo(getPageContext(),
						"customerTel");
				HHSystemUtils.callPhone(getPageContext(), customerTel);
				break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Any progress dialog is dismissed for every message, whichever case follows.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case MSG_WHAT_SEARCH_SAPLING_NAME:
				// break, unlike the returning cases, reaches the adapter refresh below.
				break;
			case MSG_WHAT_GET_SEARCH_LIST:
				setHistoryTag();
				return;
			case MSG_WHAT_DELETE_SINGLE_SEARCH_HISTORY:
				// arg1 is the position captured when the delete began; the int overload of remove
				// drops that slot.
				historyList.remove(msg.arg1);
				// An empty list hides both the tags and the clear button; otherwise the tags are
				// rebuilt so their stored indexes match the shifted list.
				if (historyList.size() == 0) {
					historyLayout.removeAllViews();
					cleanTextView.setVisibility(View.GONE);
					historyLayout.setVisibility(View.GONE);
				} else {
					setHistoryTag();
				}
				break;

			case MSG_WHAT_DELETE_SEARCH_HISTORY:
				historyList.clear();
				historyLayout.removeAllViews();
				cleanTextView.setVisibility(View.GONE);
				historyLayout.setVisibility(View.GONE);
				return;
			default:
				return;
		}
		// A new adapter is built over the current list each time.
		resultListView.setAdapter(new PurchaseSearchNurseryAdapter(getPageContext(), list));
	}

	/**
	 * Handles taps and long presses on history tags, reading the entry index from each view's tag.
	 */
	private class OnSingleClickListener implements View.OnLongClickListener, View.OnClickListener {

		public OnSingleClickListener() {
		}

		@Override
		public boolean onLongClick(View view) {
			// Read before the dialog opens so the confirm action deletes the entry that was
			// pressed.
			final int tag = (int) view.getTag();
			DialogUtils.showOptionDialog(getPageContext(), getString(R.string.bkws_sure_del_hint),
					new HHDialogListener() {
						@Override
						public void onClick(Dialog dialog, View v) {
							deleteSingleSearchHistory(tag);
							dialog.dismiss();
						}
					}, new HHDialogListener() {
						@Override
						public void onClick(Dialog dialog, View v) {
							dialog.dismiss();
						}
					}, true);
			// Returning true consumes the long press so no tap fires after it.
			return true;
		}

		@Override
		public void onClick(View view) {
			int tag = (int) view.getTag();
			String text = historyList.get(tag);
			// Setting the text also triggers afterTextChanged, which starts its own search with
			// saving on, besides the call below.
			contentEditText.setText(text);
			searchSaplingName(text, false);
		}
	}
}
