/*
 * Reads the phone's contact names and numbers on a worker thread, uploads them with the current
 * user id, and parses the server reply into a friend list. The worker stores the parsed list in
 * listModels and posts a MSG_WHAT_GET_LIST message whose arg1 is the response code.
 * processHandlerMsg turns that code into a load state and, on success, sorts the list and binds it
 * to the RecyclerView. Tapping a row opens MerchantIndexActivity for that row's user, looked up in
 * the same sorted list.
 */
package com.zenvirix.miaolaimiaowang.ui.chat;

import android.content.Intent;
import android.database.Cursor;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.chat.FriendDividerItemDecoration;
import com.zenvirix.miaolaimiaowang.adapter.chat.FriendListAdapter;
import com.zenvirix.miaolaimiaowang.adapter.chat.FriendListSectionItemDecoration;
import com.zenvirix.miaolaimiaowang.data.ChatDataManager;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.chat.FriendListModel;
import com.zenvirix.miaolaimiaowang.model.chat.PhoneContactsInfoModel;
import com.zenvirix.miaolaimiaowang.ui.merchant.MerchantIndexActivity;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 手机通讯录：读取手机联系人提交给服务器，列出其中已注册的用户，点击查看其主页。
 * 需要读取通讯录权限（由打开本页的新的朋友页申请）。
 */
public class AddressBookListActivity extends HHBaseDataActivity implements AdapterViewClickListener {
    /**
     * The only message id this page posts. arg1 carries the server's response code, or 101 when
     * the phone has no usable contacts.
     */
    private static final int MSG_WHAT_GET_LIST = 0;
    private RecyclerView recyclerView;
    /**
     * Filled only on a 100 reply. setList sorts it in place and shares it with the adapter and the
     * section decoration, so a clicked position indexes it directly.
     */
    private List<FriendListModel> listModels;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.app_address_book);
        return false;
    }

    @Override
    public void onPageLoad() {
        // Read on the calling thread before the worker starts, and captured as a final local for
        // the Runnable.
        final String userId = UserInfoUtils.getUserID(getPageContext());
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<PhoneContactsInfoModel> contacts = readContacts();
                // With nothing to send, the upload is skipped and 101 is posted, which
                // processHandlerMsg shows as no data.
                if (contacts.isEmpty()) {
                    HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_GET_LIST, 101, "");
                    return;
                }
                String result = ChatDataManager.uploadContacs(userId, contacts);
                int code = JsonParse.getResponceCode(result);
                // Only a 100 reply is parsed. For any other code, the code alone drives the load
                // state.
                if (100 == code) {
                    listModels = new FriendListModel(result).obtainFriendListModels();
                }
                HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_GET_LIST, code, "");
            }
        }).start();
    }

    /**
     * 读取手机联系人的姓名和号码（去掉空格和横线）
     */
    private List<PhoneContactsInfoModel> readContacts() {
        List<PhoneContactsInfoModel> contacts = new ArrayList<>();
        // The projection order fixes the column indexes used below: 0 is DISPLAY_NAME and 1 is
        // NUMBER. With no selection, every phone row is returned.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        // A null cursor yields an empty list, which onPageLoad reports as 101.
        if (cursor == null) {
            return contacts;
        }
        try {
            while (cursor.moveToNext()) {
                String phone = cursor.getString(1);
                // Rows without a number are dropped. A contact with several numbers contributes
                // one entry per number.
                if (TextUtils.isEmpty(phone)) {
                    continue;
                }
                // Spaces and hyphens are stripped, so a number written as "12 34-56" is sent as
                // "123456".
                contacts.add(new PhoneContactsInfoModel(cursor.getString(0), phone.replace(" ", "").replace("-", "")));
            }
        } finally {
            // The finally block closes the cursor even if reading a row throws.
            cursor.close();
        }
        return contacts;
    }

    /**
     * 与好友列表同一布局
     */
    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_friend_list, null);
        recyclerView = getViewByID(view, R.id.cp_city_recyclerview);
        return view;
    }

    @Override
    public void initValues() {
    }

    @Override
    public void initListeners() {
    }

    private void setList() {
        // Sorting must happen before the list is handed to the decoration and the adapter. Both
        // keep this same list, and the click handler indexes it by adapter position.
        Collections.sort(listModels);
        recyclerView.setLayoutManager(new LinearLayoutManager(getPageContext(), LinearLayoutManager.VERTICAL, false));
        // The index argument sets decoration order: the section decoration sits at 0 and the
        // divider at 1.
        recyclerView.addItemDecoration(new FriendListSectionItemDecoration(getPageContext(), listModels), 0);
        recyclerView.addItemDecoration(new FriendDividerItemDecoration(getPageContext()), 1);
        recyclerView.setAdapter(new FriendListAdapter(getPageContext(), listModels, this));
    }

    @Override
    public void adapterViewClick(int position, View view) {
        Intent intent = new Intent(getPageContext(), MerchantIndexActivity.class);
        // position is the adapter position in the sorted listModels; that row's user id is passed
        // under certification_user_id.
        intent.putExtra("certification_user_id", listModels.get(position).getUserId());
        startActivity(intent);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        if (MSG_WHAT_GET_LIST == msg.what) {
            // A 100 reply with a null or empty list, or a 101, shows the no-data state. Every
            // other code shows the failure state.
            if (100 == msg.arg1 && listModels != null && listModels.size() > 0) {
                changeLoadState(HHLoadState.SUCCESS);
                setList();
            } else if (100 == msg.arg1 || 101 == msg.arg1) {
                changeLoadState(HHLoadState.NODATA);
            } else {
                changeLoadState(HHLoadState.FAILED);
            }
        }
    }
}
