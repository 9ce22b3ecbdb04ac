/*
 * Lists the user's system messages, 30 per page, through the refresh-list base class, which calls
 * getListDataInThread for each page and instanceAdapter to show the rows. Reading, deleting and
 * clearing each start a worker thread that calls SettingDataManager and posts the outcome to the
 * handler. processHandlerMsg then applies that outcome, so the page list, adapter and unReadCount
 * are changed only there. finish reports the final unread count, or that everything was cleared,
 * back to the caller.
 */
package com.zenvirix.miaolaimiaowang.base.setting.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.setting.SettingDataManager;
import com.zenvirix.miaolaimiaowang.base.setting.adapter.UserSystemMessageListAdapter;
import com.zenvirix.miaolaimiaowang.base.setting.model.UserSystemMessageModel;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.ui.WebViewHelperActivity;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.TurnsUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.List;

/**
 * 系统消息列表：点击一条标为已读（有链接时打开链接），长按删除一条，右上角清空全部。
 * 传入"msg_num"为未读数；关闭时返回RESULT_OK，清空过时带"empty"为true，否则带剩余的未读数"unReadCount"。
 */
public class UserSystemMessageListActivity extends HHBaseRefreshListViewActivity<UserSystemMessageModel> {
    /**
     * Handler codes for a successful read, single delete and clear-all; they must differ from each
     * other and from 100, which processHandlerMsg treats as an error.
     */
    private static final int MSG_WHAT_READ = 0;
    private static final int MSG_WHAT_DELETE = 1;
    private static final int MSG_WHAT_EMPTY = 2;
    private UserSystemMessageListAdapter adapter;
    /**
     * Starts from the "msg_num" extra and only goes down: a successful read, or deleting an unread
     * row, subtracts one; clear-all sets it to 0; it never drops below 0.
     */
    private int unReadCount;
    /**
     * Set once a clear-all succeeds and never reset, so from then on finish reports "empty"
     * instead of a count.
     */
    private boolean isEmpty = false;

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.app_system_message);
        // 0 is passed as the fallback value for the extra.
        unReadCount = TurnsUtils.getInt(getIntent().getStringExtra("msg_num"), 0);
        HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
        manager.getMoreTextView().setText(R.string.app_system_message_empty);
        manager.getMoreLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing is offered only when rows are loaded; -1 tells sureDialog and
                // deleteMessage to clear everything rather than one row.
                if (getPageDataList() != null && getPageDataList().size() > 0) {
                    sureDialog(-1, getString(R.string.app_system_message_empty_hint));
                }
            }
        });
    }

    @Override
    public void initValues() {
        super.initValues();
        getPageListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position counts header rows, so with one header a long-press on
                // position 3 targets data index 2; the range check ignores headers and rows past
                // the data, such as a footer. Returning true consumes the press, so no item click
                // follows.
                int index = position - getPageListView().getHeaderViewsCount();
                if (index >= 0 && index < getPageDataList().size()) {
                    sureDialog(index, getString(R.string.app_system_message_delete_hint));
                }
                return true;
            }
        });
    }

    @Override
    protected List<UserSystemMessageModel> getListDataInThread(int pageIndex) {
        // Fetches page pageIndex for the current user and returns the parsed rows.
        String result = SettingDataManager.getSystemList(UserInfoUtils.getUserID(getPageContext()), pageIndex);
        return new UserSystemMessageModel(result).obtainUserSystemMessageList();
    }

    @Override
    protected BaseAdapter instanceAdapter(List<UserSystemMessageModel> list) {
        adapter = new UserSystemMessageListAdapter(getPageContext(), list);
        return adapter;
    }

    @Override
    protected void onItemClickListener(int position) {
        UserSystemMessageModel model = getPageDataList().get(position);
        // "1" means read, so only unread rows trigger the server call. The link opens at once
        // without waiting for that call, and the row is marked read only after the server answers.
        if (!"1".equals(model.getIsRead())) {
            readMessage(model);
        }
        if (!TextUtils.isEmpty(model.getInfoUrl())) {
            Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
            intent.putExtra("title", model.getTitle());
            intent.putExtra("url", model.getInfoUrl());
            startActivity(intent);
        }
    }

    @Override
    protected int getPageSize() {
        // Rows requested per page.
        return 30;
    }

    /**
     * 标为已读
     */
    private void readMessage(final UserSystemMessageModel model) {
        // The user id is read before the thread starts; the worker never touches views or the page
        // list and only posts a message.
        final String userId = UserInfoUtils.getUserID(getPageContext());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = SettingDataManager.updateSystemState(userId, model.getInfoId());
                int code = JsonParse.getResponceCode(result);
                // 100 is the success code. The model itself travels in obj, so the handler marks
                // that exact object even if rows moved meanwhile. On failure the row stays unread.
                if (100 == code) {
                    HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_READ, code, model);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, HandlerUtils.getHandlerMsg(result));
                }
            }
        }).start();
    }

    /**
     * @param position 要删除的一条，-1为清空全部
     */
    private void sureDialog(final int position, String hint) {
        // The first listener confirms and runs deleteMessage with the same position; the second
        // only closes the dialog.
        DialogUtils.showOptionDialog(getPageContext(), hint, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
                deleteMessage(position);
            }
        }, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        }, true);
    }

    /**
     * @param position 要删除的一条，-1为清空全部
     */
    private void deleteMessage(final int position) {
        final String userId = UserInfoUtils.getUserID(getPageContext());
        // The id is looked up before the thread starts, so the request names the row that was
        // pressed; clear-all sends no id.
        final String infoId = position < 0 ? null : getPageDataList().get(position).getInfoId();
        // Stays up until processHandlerMsg dismisses it on success or in the error case.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.deleting, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = position < 0 ? SettingDataManager.clearAll(userId)
                        : SettingDataManager.deleteSystemMsg(infoId, userId);
                int code = JsonParse.getResponceCode(result);
                String msg = HandlerUtils.getHandlerMsg(result);
                if (100 == code) {
                    // position rides in arg1 so that the delete case can remove that row, and the
                    // server text rides in obj for the toast.
                    HandlerUtils.sendHandlerMessage(getHandler(), position < 0 ? MSG_WHAT_EMPTY : MSG_WHAT_DELETE,
                            position, msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The base class handles its own messages first; the switch then picks up this screen's
        // codes.
        super.processHandlerMsg(msg);
        switch (msg.what) {
            case MSG_WHAT_READ:
                ((UserSystemMessageModel) msg.obj).setIsRead("1");
                unReadCount = Math.max(0, unReadCount - 1);
                adapter.notifyDataSetChanged();
                break;
            case MSG_WHAT_DELETE:
                HHTipUtils.getInstance().dismissProgressDialog();
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // Removes by the index captured when the delete started, and only an unread row
                // lowers the count; if no rows are left, the no-data state is shown.
                UserSystemMessageModel model = getPageDataList().remove(msg.arg1);
                if (!"1".equals(model.getIsRead())) {
                    unReadCount = Math.max(0, unReadCount - 1);
                }
                adapter.notifyDataSetChanged();
                if (getPageDataList().isEmpty()) {
                    changeLoadState(HHLoadState.NODATA);
                }
                break;
            case MSG_WHAT_EMPTY:
                HHTipUtils.getInstance().dismissProgressDialog();
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // Empties the local rows without reloading and shows the no-data state; the flag
                // makes finish report "empty".
                isEmpty = true;
                unReadCount = 0;
                getPageDataList().clear();
                adapter.notifyDataSetChanged();
                changeLoadState(HHLoadState.NODATA);
                break;
            case 100:
                HHTipUtils.getInstance().dismissProgressDialog();
                // An arg1 of -1 shows the stock network-error text; any other value shows obj as
                // the server's message. The progress dialog is closed here because a failed delete
                // or clear leaves it open.
                if (-1 == msg.arg1) {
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
    public void finish() {
        // Always sets RESULT_OK, even when nothing changed, and does so before super.finish so
        // that the result reaches the caller.
        Intent intent = new Intent();
        if (isEmpty) {
            intent.putExtra("empty", true);
        } else {
            intent.putExtra("unReadCount", unReadCount);
        }
        setResult(RESULT_OK, intent);
        super.finish();
    }
}
