/*
 * Keyword search screen whose behavior is picked by the "mark" intent extra: marks "4" and "6"
 * hide the history area, and every other mark loads past keywords for that mark and shows them as
 * tappable chips. initOnCreate reads mark, initView binds the views, initValues prepares the
 * screen per mark, and initListeners wires the buttons and the keyboard action. Database reads and
 * writes through DBManager, and the friend lookup through ChatDataManager, run on new threads.
 * Those threads store results in the shared fields list and listModels, then post a message code
 * that processHandlerMsg turns into view updates. A search either opens another list screen or
 * finishes with the keyword as RESULT_OK.
 */
package com.zenvirix.miaolaimiaowang.base.search;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.FlexboxLayout.LayoutParams;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.chat.FriendListAdapter;
import com.zenvirix.miaolaimiaowang.base.search.db.DBManager;
import com.zenvirix.miaolaimiaowang.data.ChatDataManager;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.chat.FriendListModel;
import com.zenvirix.miaolaimiaowang.ui.community.search.AnswerSearchActivity;
import com.zenvirix.miaolaimiaowang.ui.community.search.TopicSearchActivity;
import com.zenvirix.miaolaimiaowang.ui.goods.GoodsMerchantListClassGoodsActivity;
import com.zenvirix.miaolaimiaowang.ui.merchant.MerchantIndexActivity;
import com.zenvirix.miaolaimiaowang.ui.nursery.NurserySearchActivity;
import com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseListActivity;
import com.zenvirix.miaolaimiaowang.ui.supply.SupplyIndexListActivity;
import com.zenvirix.miaolaimiaowang.ui.supply.SupplySearchListActivity;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.List;

public class BaseKeyWordsSearchActivity extends HHBaseDataActivity
        implements OnClickListener,AdapterViewClickListener {
    /**
     * Message codes posted by the worker threads; processHandlerMsg switches on them to decide
     * which view update to run.
     */
    private static final int GET_SEARCH_LIST = 0x00;
    private static final int DELTE_SEARCH_HISTORY = 0x02;
    private static final int DELTE_SINGLE_SEARCH_HISTORY = 0x03;
    private static final int MSG_WHAT_GET_FRIEND = 0x4;

    private EditText keyEditText;
    private FlexboxLayout layout;
    /**
     * History keywords for the current mark, replaced wholesale by getSearchKeyWordsByType; index
     * i here is the tag stored on the i-th chip view, so the list and the chips must change
     * together.
     */
    private List<String> list;
    /**
     * Taken from the "mark" intent extra; it picks the branch in initValues, searchWord,
     * initListeners and the chip click handler, and it is also the history type passed to
     * DBManager.
     */
    private String mark;
    private TextView cleanTextView, cancelTextView, searchTextView, showTextView;
    private ImageView searchImageView;
    private LinearLayout topLinearLayout, bgLinearLayout, typeLinearLayout;

    // 首页要搜索的东西
    private LinearLayout mainSearchLinearLayout, historyLinearLayout;
    private TextView mainSearch1TextView, mainSearch2TextView, mainSearch3TextView, mainSearch4TextView;

    //搜索的好友列表
    private RecyclerView recyclerView;
    /**
     * Set only when the friend lookup answers with code 100; the adapter and adapterViewClick both
     * index into this list.
     */
    private List<FriendListModel> listModels;
    private FriendListAdapter adapter;

    @Override
    public boolean initOnCreate() {
        // Read here so that initValues, initListeners and searchWord, which all branch on mark,
        // can use it.
        mark = getIntent().getStringExtra("mark");
        changeLoadState(HHLoadState.SUCCESS);
        return true;
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.search_base_activity_key_words_search, null);
        keyEditText = (EditText) HHViewHelper.getViewByID(view, R.id.et_key_word);
        searchImageView = (ImageView) HHViewHelper.getViewByID(view, R.id.img_key_search);
        layout = (FlexboxLayout) HHViewHelper.getViewByID(view, R.id.flex_key);

        cleanTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_base_key_clean);
        cancelTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_search_cancel);
        searchTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_search_search);

        topLinearLayout = (LinearLayout) HHViewHelper.getViewByID(view, R.id.llayout_top);
        showTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_show);
        bgLinearLayout = (LinearLayout) getViewByID(view, R.id.ll_base_key_bg);
        typeLinearLayout = (LinearLayout) getViewByID(view, R.id.ll_base_search_type);
        mainSearchLinearLayout = (LinearLayout) getViewByID(view, R.id.llayout_main_search_mark1);
        mainSearch1TextView = (TextView) getViewByID(view, R.id.tv_search_main_1);
        mainSearch2TextView = (TextView) getViewByID(view, R.id.tv_search_main_2);
        mainSearch3TextView = (TextView) getViewByID(view, R.id.tv_search_main_3);
        mainSearch4TextView = (TextView) getViewByID(view, R.id.tv_search_main_4);
        recyclerView = (RecyclerView) getViewByID(view, R.id.rc_search_result);
        historyLinearLayout = (LinearLayout) getViewByID(view, R.id.llayout_search_history);
        return view;
    }

    @Override
    public void initValues() {
        // Clears the base class's top bar so only the search bar from the inflated layout is
        // shown.
        getBaseTopLayout().removeAllViews();
        HHSystemUtils.showSystemKeyBoard(getPageContext(), keyEditText);
        // A keyword passed in by the caller is prefilled, and the cursor is placed after its last
        // character.
        String keyWords = getIntent().getStringExtra("key_words");
        if (!TextUtils.isEmpty(keyWords)) {
            keyEditText.setText(keyWords);
            keyEditText.setSelection(keyWords.length());
        }
        // Mark "6" keeps the right button as "search" in the main color and hides history. Mark
        // "4" only hides history. Any other mark loads history asynchronously, and setTag draws it
        // when GET_SEARCH_LIST arrives.
        if ("6".equals(mark)) {
            searchTextView.setText(R.string.search);
            searchTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
            historyLinearLayout.setVisibility(View.GONE);
            layout.setVisibility(View.GONE);
        } else if ("4".equals(mark)) {
            historyLinearLayout.setVisibility(View.GONE);
            layout.setVisibility(View.GONE);
        } else {
            getSearchKeyWordsByType();
        }
    }

    /**
     * Trims the typed text. Mark "6" always returns it as RESULT_OK, using "" when it is empty.
     * Other marks finish with no result on empty text. Otherwise they save history (except marks
     * "1" and "4"), map mark to an index, and act on it. Example: mark "5" gives index 4, which
     * opens SupplySearchListActivity. A mark not listed takes the default branch and returns the
     * keyword as RESULT_OK.
     */
    private void searchWord() {
        String keyWords = keyEditText.getText().toString().trim();
        if ("6".equals(mark)) {
            Intent intent = new Intent();
            intent.putExtra("key_words", TextUtils.isEmpty(keyWords) ? "" : keyWords);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            if (TextUtils.isEmpty(keyWords)) {
                finish();
                return;
            }
            if (!"1".equals(mark) && !"4".equals(mark)) {
                // The history insert runs on its own thread, so it can finish after the screens
                // below have been started.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DBManager.getInstance(getPageContext()).addSearchHistory(keyWords, getIntent().getStringExtra("mark"));
                    }
                }).start();
            }
            int index = -1;
            switch (mark) {
                case "1":
                    index = 0;
                    break;
                case "2":
                    index = 1;
                    break;
                case "3":
                    index = 2;
                    break;
                case "4":
                    index = 3;
                    break;
                case "5":
                    index = 4;
                    break;
                case "7":
                    index = 5;
                    break;
                default:
                    index = -1;
                    break;
            }
            // Cases 0 to 2 reload the history list afterwards, so the chips reflect the table
            // after the insert above.
            switch (index) {
                case 0:
                    mainSearchLinearLayout.setVisibility(View.VISIBLE);
                    getSearchKeyWordsByType();
                    break;
                case 1:
                    Intent intent1 = new Intent(getPageContext(), TopicSearchActivity.class);
                    intent1.putExtra("key_words", keyWords);
                    startActivity(intent1);
                    getSearchKeyWordsByType();
                    break;
                case 2:
                    Intent intent2 = new Intent(getPageContext(), AnswerSearchActivity.class);
                    intent2.putExtra("key_words", keyWords);
                    startActivity(intent2);
                    getSearchKeyWordsByType();
                    break;
                case 3:
                    // Hides old results until the lookup answers; setFriendListData makes the list
                    // visible again only on code 100.
                    recyclerView.setVisibility(View.GONE);
                    searchFriend(keyWords);
                    break;
                case 4:
                    Intent intent4 = new Intent(getPageContext(), SupplySearchListActivity.class);
                    intent4.putExtra("key_words", keyWords);
                    startActivity(intent4);
                    break;
                case 5:
                    Intent intent = new Intent(getPageContext(), GoodsMerchantListClassGoodsActivity.class);
                    intent.putExtra("key_words", keyWords);
                    intent.putExtra("class_id", "0");
                    intent.putExtra("sourceType", "2");
                    intent.putExtra("merchant_id", getIntent().getStringExtra("merchant_id"));
                    startActivity(intent);
                    break;
                default:
                    Intent intent3 = new Intent();
                    intent3.putExtra("key_words", keyWords);
                    setResult(RESULT_OK, intent3);
                    finish();
                    break;
            }
        }
    }
    /**
     * Shows a progress dialog, then on a worker thread asks ChatDataManager for users matching the
     * keyword for the current user ID. On code 100 it parses the reply into listModels. In every
     * case it posts MSG_WHAT_GET_FRIEND with the response code in arg1, and processHandlerMsg
     * dismisses the dialog.
     */
    private void searchFriend(final String keyWord){
        HHTipUtils.getInstance().showProgressDialog(getPageContext(),R.string.waiting);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = ChatDataManager.userList(UserInfoUtils.getUserID(getPageContext()),keyWord);
                int responseCode = JsonParse.getResponceCode(result);
                if(100 == responseCode){
                    FriendListModel model = new FriendListModel(result);
                    listModels = model.obtainFriendListModels();
                }
                HandlerUtils.sendHandlerMessage(getHandler(),MSG_WHAT_GET_FRIEND,responseCode,"");
            }
        }).start();
    }

    @Override
    public void initListeners() {
        cancelTextView.setOnClickListener(this);
        searchTextView.setOnClickListener(this);
        mainSearch1TextView.setOnClickListener(this);
        mainSearch2TextView.setOnClickListener(this);
        mainSearch3TextView.setOnClickListener(this);
        mainSearch4TextView.setOnClickListener(this);
        // Searches only when the action is unspecified or "search" and a KeyEvent comes with it;
        // with a null event nothing happens. Returning false leaves the editor's default handling
        // in place.
        keyEditText.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (event != null) {
                        searchWord();
                    }
                }
                return false;
            }
        });
        typeLinearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截点击，不做处理
            }
        });
        // For marks other than "6", the right button tracks the text. Empty text shows gray
        // "cancel", and any text shows "search" in the main color. Both labels call searchWord,
        // which simply finishes on empty text, so the label matches what a tap does. Mark "6"
        // keeps the label set in initValues.
        if (!"6".equals(mark)) {
            keyEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (TextUtils.isEmpty(keyEditText.getText().toString())) {
                        searchTextView.setText(R.string.cancel);
                        searchTextView.setTextColor(getResources().getColor(R.color.text_gray));
                    } else {
                        searchTextView.setText(R.string.search);
                        searchTextView.setTextColor(getResources().getColor(R.color.main_base_color));
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    //不管
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // 不管
                }
            });
        }
    }

    @Override
    public void adapterViewClick(int position, View view) {
        Intent intent = new Intent(getPageContext(), MerchantIndexActivity.class);
        intent.putExtra("certification_user_id", listModels.get(position).getUserId());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view ID; the four main-search labels map to mainSearch positions 1 to 4.
        switch (v.getId()) {
            case R.id.tv_search_cancel:
                finish();
                break;
            case R.id.tv_search_search:
                searchWord();
                break;
            case R.id.tv_search_main_1:
                mainSearch(1);
                break;
            case R.id.tv_search_main_2:
                mainSearch(2);
                break;
            case R.id.tv_search_main_3:
                mainSearch(3);
                break;
            case R.id.tv_search_main_4:
                mainSearch(4);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a hint toast when the trimmed text is empty. Otherwise it records the keyword in
     * history on the calling thread, unlike searchWord, which uses a worker thread. It then opens
     * one of four list screens chosen by position; other positions do nothing after saving.
     */
    private void mainSearch(int position) {
        String keyWords = keyEditText.getText().toString().trim();
        if (TextUtils.isEmpty(keyWords)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.bkws_hint_key);
            return;
        }
        DBManager.getInstance(getPageContext()).addSearchHistory(keyEditText.getText().toString().trim(), getIntent().getStringExtra("mark"));
        switch (position) {
            case 1:
                Intent intent1 = new Intent(getPageContext(), GoodsMerchantListClassGoodsActivity.class);
                intent1.putExtra("class_id", "0");
                intent1.putExtra("key_words", keyWords);
                intent1.putExtra("sourceType", "2");
                startActivity(intent1);
                break;
            case 2:
                Intent intent2 = new Intent(getPageContext(), PurchaseListActivity.class);
                intent2.putExtra("key_words", keyWords);
                intent2.putExtra("sourceType", "2");
                startActivity(intent2);
                break;
            case 3:
                Intent intent3 = new Intent(getPageContext(), SupplyIndexListActivity.class);
                intent3.putExtra("key_words", keyWords);
                intent3.putExtra("sourceType", keyWords);
                startActivity(intent3);
                break;
            case 4:
                Intent intent4 = new Intent(getPageContext(), NurserySearchActivity.class);
                intent4.putExtra("key_words", keyWords);
                startActivity(intent4);
                break;
            default:
                break;
        }
    }

    /**
     * Deletes the entry at position from the database on a worker thread, then posts the same
     * position in arg1. processHandlerMsg removes that index from list, so position must still
     * index the entry shown on the tapped chip.
     */
    private void deleteSingleSearchHistory(final int position) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                DBManager.getInstance(getPageContext()).deleteSingleSearchHistoryByType(list.get(position), getIntent().getStringExtra("mark"));
                Message msg = getNewHandlerMessage();
                msg.what = DELTE_SINGLE_SEARCH_HISTORY;
                msg.arg1 = position;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    /**
     * Deletes every history row for this mark on a worker thread; the handler then clears the
     * in-memory list and hides the chips.
     */
    private void clean() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DBManager.getInstance(getPageContext()).deleteSearchHistoryByType(getIntent().getStringExtra("mark"));
                Message msg = getNewHandlerMessage();
                msg.what = DELTE_SEARCH_HISTORY;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    /**
     * Replaces list with the database rows for mark, then posts GET_SEARCH_LIST so that setTag
     * redraws on the handler side.
     */
    private void getSearchKeyWordsByType() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                list = DBManager.getInstance(getPageContext()).getSearchHistoryList(mark);
                sendHandlerMessage(GET_SEARCH_LIST);
            }
        }).start();
    }

    /**
     * 动态给layout里面的textview设置相关参数
     */
    private void setTag() {
        // Removes all chips first, so each call rebuilds the area from list without leaving
        // duplicates.
        layout.removeAllViews();
        int px8 = HHDensityUtils.dip2px(getPageContext(), 8);
        // The clean button asks for confirmation; only the confirm branch calls clean, and both
        // branches dismiss the dialog.
        cleanTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtils.showOptionDialog(getPageContext(), getString(R.string.bkws_clean_history_hint), new HHDialogListener() {

                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        clean();
                    }
                }, new HHDialogListener() {

                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }
                }, true);
            }
        });
        // One LayoutParams object is shared by every chip. Margins are px8 left, right and bottom,
        // and zero on top.
        if (list != null && list.size() > 0) {
            layout.setVisibility(View.VISIBLE);
            cleanTextView.setVisibility(View.VISIBLE);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(px8, 0, px8, px8);
            for (int i = 0; i < list.size(); i++) {
                OnSingleClickListener listener = new OnSingleClickListener();
                TextView StoreTextView = new TextView(getPageContext());
                StoreTextView.setTextSize(13);

                StoreTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
                // Vertical padding uses integer division: px8 of 16 gives 8, and px8 of 15 gives
                // 7.
                StoreTextView.setPadding(px8, px8 / 2, px8, px8 / 2);
                StoreTextView.setGravity(Gravity.CENTER);
                StoreTextView.setBackground(getResources().getDrawable(R.drawable.shape_bg_search_white_5));
                StoreTextView.setOnClickListener(listener);
                StoreTextView.setOnLongClickListener(listener);
                StoreTextView.setText(list.get(i).trim());
                // The tag is the chip's index in list; OnSingleClickListener reads it back to find
                // the keyword to search or delete.
                StoreTextView.setTag(i);
                layout.addView(StoreTextView, params);
            }
        } else {
            // An empty or null list hides the chip area.
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new vertical layout manager and adapter over listModels each time; it runs only
     * after a code-100 reply.
     */
    private void setFriendListData() {
        recyclerView.removeAllViews();
        recyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager manager = new LinearLayoutManager(getPageContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        adapter = new FriendListAdapter(getPageContext(), listModels, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 点击事件
     *
     */
    private class OnSingleClickListener implements OnLongClickListener, OnClickListener {
        @Override
        public boolean onLongClick(View v) {
            final int tag = (int) v.getTag();
            DialogUtils.showOptionDialog(getPageContext(), getString(R.string.bkws_sure_del_hint), new HHDialogListener() {

                @Override
                public void onClick(Dialog dialog, View view) {
                    // The delete is started before the dialog closes; the chip stays visible until
                    // the handler message arrives.
                    deleteSingleSearchHistory(tag);
                    dialog.dismiss();
                }
            }, new HHDialogListener() {

                @Override
                public void onClick(Dialog dialog, View view) {
                    dialog.dismiss();
                }
            }, true);
            // Returning true consumes the long press, so a normal click does not also fire.
            return true;
        }

        @Override
        public void onClick(View v) {
            int tag = (int) v.getTag();
            // Saves the tapped keyword on the calling thread, copies it into the edit box, and
            // reloads history. It then maps mark differently from searchWord: "5" opens supply
            // search, "6" returns the keyword as RESULT_OK, and "4" or any unlisted mark does
            // nothing further.
            String keyWords = list.get(tag);
            DBManager.getInstance(getPageContext()).addSearchHistory(keyWords, getIntent().getStringExtra("mark"));
            // setText also fires the TextWatcher, which switches the button to "search".
            keyEditText.setText(keyWords);
            getSearchKeyWordsByType();
            int index = -1;
            switch (mark) {
                case "1":
                    index = 0;
                    break;
                case "2":
                    index = 1;
                    break;
                case "3":
                    index = 2;
                    break;
                case "5":
                    index = 3;
                    break;
                case "6":
                    index = 4;
                    break;
                case "7":
                    index = 5;
                    break;
                default:
                    index = -1;
                    break;
            }
            switch (index) {
                case 0:
                    mainSearchLinearLayout.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    Intent intent1 = new Intent(getPageContext(), TopicSearchActivity.class);
                    intent1.putExtra("key_words", keyWords);
                    startActivity(intent1);
                    break;
                case 2:
                    Intent intent2 = new Intent(getPageContext(), AnswerSearchActivity.class);
                    intent2.putExtra("key_words", keyWords);
                    startActivity(intent2);
                    break;
                case 3:
                    Intent intent3 = new Intent(getPageContext(), SupplySearchListActivity.class);
                    intent3.putExtra("key_words", keyWords);
                    startActivity(intent3);
                    break;
                case 4:
                    Intent intent4 = new Intent();
                    intent4.putExtra("key_words", keyWords);
                    setResult(RESULT_OK, intent4);
                    finish();
                    break;
                case 5:
                    Intent intent = new Intent(getPageContext(), GoodsMerchantListClassGoodsActivity.class);
                    intent.putExtra("key_words", keyWords);
                    intent.putExtra("class_id", "0");
                    intent.putExtra("sourceType", "2");
                    intent.putExtra("merchant_id", getIntent().getStringExtra("merchant_id"));
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismisses the progress dialog for every message, including history messages that never
        // showed one.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case DELTE_SEARCH_HISTORY:
                // Clears the list as well as the views, so a later single-delete index cannot
                // point at a removed row.
                list.clear();
                layout.removeAllViews();
                cleanTextView.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
                break;
            case GET_SEARCH_LIST:
                setTag();
                break;
            case DELTE_SINGLE_SEARCH_HISTORY:
                // arg1 is an int, so this removes by index, not by value. setTag then retags the
                // chips 0 to n-1. Example: deleting index 1 from [a, b, c] leaves [a, c], and c
                // now carries tag 1.
                list.remove(msg.arg1);
                if (list.size() == 0) {
                    layout.removeAllViews();
                    cleanTextView.setVisibility(View.GONE);
                    layout.setVisibility(View.GONE);
                } else {
                    setTag();
                }
                break;
            case MSG_WHAT_GET_FRIEND:
                // 100 shows results, -1 shows a network error toast, and 101 shows a no-data
                // toast. Any other code shows the text of msg.obj.
                if (100 == msg.arg1) {
                    setFriendListData();
                } else if (-1 == msg.arg1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else if (101 == msg.arg1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_no_data);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                }
                break;
        }
    }

    @Override
    public void onPageLoad() {

    }
}
