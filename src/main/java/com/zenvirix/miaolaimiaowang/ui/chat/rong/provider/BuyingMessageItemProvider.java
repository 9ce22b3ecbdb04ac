/*
 * Renders a custom chat card for a supply or purchase listing in a RongIM conversation and drives
 * the agree/refuse exchange around it. newView inflates the card and caches its child views in a
 * ViewHolder. bindView fills either the sent (right) or received (left) half, computes a total
 * from price text and quantity, and wires taps to detail pages, a deal dialog or an order page.
 * Agreeing or refusing calls a server method on a background thread, and the result comes back
 * through the handler created in newView. On response code 100 that handler sends a reply over
 * RongIM to targetId: either a copy of the card with type "1" or a plain refusal text. The
 * context, handler, targetId and sendCustMessage fields are shared by every card this provider
 * binds, so the last newView and the last tapped card decide where replies go.
 */
package com.zenvirix.miaolaimiaowang.ui.chat.rong.provider;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.MainDataManager;
import com.zenvirix.miaolaimiaowang.model.user.UserCenterModel;
import com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseDetailsActivity;
import com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseOrderAddActivity;
import com.zenvirix.miaolaimiaowang.ui.supply.SupplyInfoActivity;
import com.zenvirix.miaolaimiaowang.ui.supply.SupplyOrderActivity;
import com.zenvirix.miaolaimiaowang.ui.user.UserBondActivity;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * Binds this provider to CustomizeMessage content, so RongIM uses it for every message carrying
 * that content type.
 */
@ProviderTag(messageContent = CustomizeMessage.class)
public class BuyingMessageItemProvider extends IContainerItemProvider.MessageProvider<CustomizeMessage> {

    /**
     * Handler what codes for a successful agree and a successful refuse; they decide which reply
     * sendDealBuyMessage builds.
     */
    private static final int MSG_WHAT_AGREE_SUCCESS = 0;
    private static final int MSG_WHAT_DENY_SUCCESS = 1;
    /**
     * Replaced on each newView call and used later for strings, dialogs, activity starts and
     * sends.
     */
    public Context context;
    /**
     * Reply card built on agreeBuyMessage's worker thread and sent by the handler after
     * MSG_WHAT_AGREE_SUCCESS arrives.
     */
    private CustomizeMessage sendCustMessage;
    /**
     * Recipient of agree/refuse replies, set when the label of a received type "0" card is tapped.
     */
    private String targetId;
    private UserCenterModel model;
    /**
     * Recreated on each newView; worker threads read this field when they finish, so they post to
     * the most recently created handler.
     */
    private Handler handler;

    public BuyingMessageItemProvider() {
        HHLog.i("lyb", "BuyingMessageItemProvider===");
    }

    /**
     * Creates a card view, and also overwrites the shared context and handler fields that later
     * dialogs, threads and sends read at the time they run.
     */
    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        HHLog.i("lyb", "newView===");
        this.context = context;
        initHanlder();
        View view = LayoutInflater.from(context).inflate(R.layout.item_rong_msg_goods_info, null);
        ViewHolder holder = new ViewHolder();
        holder.rightLayout = HHViewHelper.getViewByID(view, R.id.ll_chat_message_right);
        holder.pictureRightImageView = HHViewHelper.getViewByID(view, R.id.iv_message_right_picture);
        holder.nameRightTextView = HHViewHelper.getViewByID(view, R.id.tv_message_name);
        holder.priceRightTextView = HHViewHelper.getViewByID(view, R.id.tv_message_right_price);
        holder.modifyPriceRightTextView = HHViewHelper.getViewByID(view, R.id.tv_message_modify_price);
        holder.numRightTextView = HHViewHelper.getViewByID(view, R.id.tv_message_num);
        holder.specLayout = HHViewHelper.getViewByID(view, R.id.ll_message_spec);
        holder.depositRightTextView = HHViewHelper.getViewByID(view, R.id.tv_message_deposit);
        holder.detailRightLayout = HHViewHelper.getViewByID(view, R.id.ll_message_right_detail);
        holder.moneyTotalTextView = HHViewHelper.getViewByID(view, R.id.tv_message_money_total);
        holder.leftLayout = HHViewHelper.getViewByID(view, R.id.rl_chat_message_left);
        holder.titleTextView = HHViewHelper.getViewByID(view, R.id.tv_message_title);
        holder.priceTextView = HHViewHelper.getViewByID(view, R.id.tv_message_price);
        holder.pictureLeftImageView = HHViewHelper.getViewByID(view, R.id.img_message_head);
        holder.modifyPriceLeftTextView = HHViewHelper.getViewByID(view, R.id.tv_message_left_modify_price);
        holder.numLeftTextView = HHViewHelper.getViewByID(view, R.id.tv_message_left_num);
        holder.specLeftLayout = HHViewHelper.getViewByID(view, R.id.ll_message_left_spec);
        holder.depositLeftTextView = HHViewHelper.getViewByID(view, R.id.tv_message_left_deposit);
        holder.typeTextView = HHViewHelper.getViewByID(view, R.id.tv_message_type);
        holder.detailLeftLayout = HHViewHelper.getViewByID(view, R.id.llayout_msg_detail);
        holder.moneyTotalLeftTextView = HHViewHelper.getViewByID(view, R.id.tv_message_left_money_total);
        // The holder is stored as the view's tag so bindView can reuse these lookups when the chat
        // list recycles this view.
        view.setTag(holder);
        return view;
    }

    /**
     * Fills one card. Message direction selects which half is shown, mark "1" selects the
     * modified-price layout and supply targets, and msgType selects the action label and what a
     * tap on it does.
     */
    @Override
    public void bindView(View view, int position, CustomizeMessage data, UIMessage message) {
        final ViewHolder holder = (ViewHolder) view.getTag();
        // SEND means the local user's own message, drawn in the right half.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            HHLog.i("lyb", "isme===");
            // Mark "1" shows the deposit label and the modified price, and the total is computed
            // from msgModifyPrice instead of msgPrice.
            if ("1".equals(data.getMark())) {
                holder.depositRightTextView.setVisibility(View.VISIBLE);
                holder.modifyPriceRightTextView.setText(context.getString(R.string.msg_modify_price, data.getMsgModifyPrice()));
                String modifyPrice = data.getMsgModifyPrice();
                // The number is taken between the first character and the first slash. For
                // example, "X2.5/Y" with msgNum "4" gives "2.5" and a total of 2.5 * 4 = 10.0,
                // shown as "10.0" because a float is concatenated. With no slash, or a slash at
                // index 0, the whole text is parsed, and unparseable text counts as 0.
                int index = modifyPrice == null ? -1 : modifyPrice.indexOf("/");
                float priceFloat;
                if (index > 0) {
                    priceFloat = parseFloatOrZero(modifyPrice.substring(1, index));
                } else {
                    priceFloat = parseFloatOrZero(modifyPrice);
                }
                // An empty quantity is written back into the message as "0", so the total and the
                // quantity label below both show 0 rather than blank.
                if (TextUtils.isEmpty(data.getMsgNum())) {
                    data.setMsgNum("0");
                }
                String text1 = priceFloat * parseIntOrZero(data.getMsgNum()) + "";
                holder.moneyTotalTextView.setText(context.getString(R.string.supply_total_money, text1));
            } else {
                // Otherwise the list price is shown. Here the slash is found with lastIndexOf, and
                // a price without one, or starting with one, yields 0 instead of parsing the whole
                // text.
                holder.depositRightTextView.setVisibility(View.GONE);
                holder.modifyPriceRightTextView.setText(context.getString(R.string.price, data.getMsgPrice()));
                String price = data.getMsgPrice();
                int end = price == null ? -1 : price.lastIndexOf("/");
                float priceFloat = end > 0 ? parseFloatOrZero(price.substring(1, end)) : 0;
                if (TextUtils.isEmpty(data.getMsgNum())) {
                    data.setMsgNum("0");
                }
                String text1 = priceFloat * parseIntOrZero(data.getMsgNum()) + "";
                holder.moneyTotalTextView.setText(context.getString(R.string.supply_total_money, text1));

            }
            // Only one half is visible at a time. Both visibilities are set on each bind because
            // the view can be reused for a message of the other direction.
            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.leftLayout.setVisibility(View.GONE);
            GlideImageUtils.getInstance().loadRoundImage(context, R.drawable.default_img_4_3_round, data.getMsgImage(), holder.pictureRightImageView);
            holder.nameRightTextView.setText(data.getMsgTitle());
            holder.priceRightTextView.setText(data.getMsgPrice());
            holder.numRightTextView.setText(context.getString(R.string.msg_num, data.getMsgNum()));
            // Spec rows are cleared before refilling so a reused card does not keep rows from its
            // previous message. Each row reads name, colon, value, then unit with no separator,
            // e.g. "Height:30" followed by "cm".
            holder.specLayout.removeAllViews();
            if (data.getSpecInfos() != null) {
                for (int i = 0; i < data.getSpecInfos().size(); i++) {
                    View view1 = View.inflate(context, R.layout.include_supply_msg_spec_item, null);
                    ((TextView) HHViewHelper.getViewByID(view1, R.id.tv_supply_msg_item)).setText(data.getSpecInfos().get(i).getSpecName() + ":" + data.getSpecInfos().get(i).getSpecValue() + data.getSpecInfos().get(i).getSpecUnit());
                    holder.specLayout.addView(view1);

                }
            }
            // Only the exact text "0" means no deposit; null, empty or any other value shows the
            // deposit-needed text.
            if ("0".equals(data.getMsgDeposit())) {
                holder.depositRightTextView.setText(context.getString(R.string.no_need_deposit));
            } else {
                holder.depositRightTextView.setText(context.getString(R.string.need_deposit));

            }
        } else {
            // Received messages mirror the sent branch on the left half, with the same price
            // parsing and totals. Spec rows here are added with match-parent width and
            // wrap-content height.
            HHLog.i("lyb", "noMe===");
            if ("1".equals(data.getMark())) {
                holder.depositLeftTextView.setVisibility(View.VISIBLE);
                holder.modifyPriceLeftTextView.setText(context.getString(R.string.msg_modify_price, data.getMsgModifyPrice()));
                String modifyPrice = data.getMsgModifyPrice();
                int index = modifyPrice == null ? -1 : modifyPrice.indexOf("/");
                float priceFloat;
                if (index > 0) {
                    priceFloat = parseFloatOrZero(modifyPrice.substring(1, index));
                } else {
                    priceFloat = parseFloatOrZero(modifyPrice);
                }
                if (TextUtils.isEmpty(data.getMsgNum())) {
                    data.setMsgNum("0");
                }
                String text2 = priceFloat * parseIntOrZero(data.getMsgNum()) + "";
                holder.moneyTotalLeftTextView.setText(context.getString(R.string.supply_total_money, text2));
            } else {
                holder.depositLeftTextView.setVisibility(View.GONE);
                holder.modifyPriceLeftTextView.setText(context.getString(R.string.price, data.getMsgPrice()));
                String price = data.getMsgPrice();
                int end = price == null ? -1 : price.lastIndexOf("/");
                float priceFloat = end > 0 ? parseFloatOrZero(price.substring(1, end)) : 0;
                if (TextUtils.isEmpty(data.getMsgNum())) {
                    data.setMsgNum("0");
                }
                String text2 = priceFloat * parseIntOrZero(data.getMsgNum()) + "";
                holder.moneyTotalLeftTextView.setText(context.getString(R.string.supply_total_money, text2));

            }
            holder.rightLayout.setVisibility(View.GONE);
            holder.leftLayout.setVisibility(View.VISIBLE);
            GlideImageUtils.getInstance().loadRoundImage(context, R.drawable.default_img_4_3_round, data.getMsgImage(), holder.pictureLeftImageView);
            holder.titleTextView.setText(data.getMsgTitle());
            holder.priceTextView.setText(data.getMsgPrice());
            holder.numLeftTextView.setText(context.getString(R.string.msg_num, data.getMsgNum()));
            holder.specLeftLayout.removeAllViews();
            if (data.getSpecInfos() != null) {
                for (int i = 0; i < data.getSpecInfos().size(); i++) {
                    View view1 = View.inflate(context, R.layout.include_supply_msg_spec_item, null);
                    ((TextView) HHViewHelper.getViewByID(view1, R.id.tv_supply_msg_item)).setText(data.getSpecInfos().get(i).getSpecName() + ":" + data.getSpecInfos().get(i).getSpecValue() + data.getSpecInfos().get(i).getSpecUnit());
                    holder.specLeftLayout.addView(view1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                }
            }
            if ("0".equals(data.getMsgDeposit())) {
                holder.depositLeftTextView.setText(context.getString(R.string.no_need_deposit));
            } else {
                holder.depositLeftTextView.setText(context.getString(R.string.need_deposit));

            }

        }
        // With no msgType, the method returns here: no type label text is set and none of the
        // click listeners below are attached in this bind.
        if (TextUtils.isEmpty(data.getMsgType())) {
            return;
        }
        // Type "1" is the agreed reply that agreeBuyMessage sends; type "0" cards offer the
        // receiver an agree/refuse dialog. Any other value leaves the label as it is.
        switch (data.getMsgType()) {
            case "0":
                // The sender sees chat_buying for mark "1" and search_type_2 otherwise, in the
                // main color. The receiver sees agree_chat_buying for mark "1" or
                // agree_chat_purchasing otherwise, in white on the yellow background.
                if ("1".equals(data.getMark())) {
                    if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                        if ("1".equals(data.getMark())) {
                            holder.typeTextView.setText(R.string.chat_buying);
                        } else {
                            holder.typeTextView.setText(R.string.search_type_2);
                        }
                        holder.typeTextView.setTextColor(context.getResources().getColor(R.color.main_base_color));

                    } else {
                        holder.typeTextView.setText(R.string.agree_chat_buying);

                        holder.leftLayout.setBackgroundResource(R.drawable.chat_msg_supply_right_yellow);
                        holder.typeTextView.setTextColor(context.getResources().getColor(R.color.text_white));

                    }

                } else {
                    if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                        if ("1".equals(data.getMark())) {
                            holder.typeTextView.setText(R.string.chat_buying);
                        } else {
                            holder.typeTextView.setText(R.string.search_type_2);
                        }
                        holder.typeTextView.setTextColor(context.getResources().getColor(R.color.main_base_color));

                    } else {
                        holder.typeTextView.setText(R.string.agree_chat_purchasing);

                        holder.leftLayout.setBackgroundResource(R.drawable.chat_msg_supply_right_yellow);
                        holder.typeTextView.setTextColor(context.getResources().getColor(R.color.text_white));

                    }
                }

                break;
            // For type "1", the sender sees have_agree. The receiver gets a white label on yellow,
            // gmgd_buy_at_once for mark "1" and gmgd_order_at_once otherwise, which opens the
            // order page when tapped.
            case "1":
                if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                    holder.typeTextView.setTextColor(context.getResources().getColor(R.color.main_base_color));

                    holder.typeTextView.setText(R.string.have_agree);
                } else {
                    if ("1".equals(data.getMark())) {
                        holder.leftLayout.setBackgroundResource(R.drawable.chat_msg_supply_right_yellow);
                        holder.typeTextView.setTextColor(context.getResources().getColor(R.color.text_white));

                        holder.typeTextView.setText(R.string.gmgd_buy_at_once);

                    } else {
                        holder.typeTextView.setTextColor(context.getResources().getColor(R.color.text_white));
                        holder.leftLayout.setBackgroundResource(R.drawable.chat_msg_supply_right_yellow);
                        holder.typeTextView.setText(R.string.gmgd_order_at_once);
                    }
                }

                break;
        }
        // Both detail areas open the listing with detailId. Mark "1" goes to SupplyInfoActivity as
        // extra supplyId, and anything else goes to PurchaseDetailsActivity as
        // purchase_inventory_id.
        holder.detailRightLayout.setOnClickListener(view1 -> {
            if ("1".equals(data.getMark())) {
                //供应
                Intent intent = new Intent(context, SupplyInfoActivity.class);
                intent.putExtra("supplyId", data.getDetailId());
                context.startActivity(intent);
            } else {
                //求购
                Intent intent = new Intent(context, PurchaseDetailsActivity.class);
                intent.putExtra("purchase_inventory_id", data.getDetailId());
                context.startActivity(intent);
            }

        });
        // Same routing for the received half's detail area.
        holder.detailLeftLayout.setOnClickListener(v -> {
            if ("1".equals(data.getMark())) {
                //供应
                Intent intent = new Intent(context, SupplyInfoActivity.class);
                intent.putExtra("supplyId", data.getDetailId());
                context.startActivity(intent);
            } else {
                //求购
                Intent intent = new Intent(context, PurchaseDetailsActivity.class);
                intent.putExtra("purchase_inventory_id", data.getDetailId());
                context.startActivity(intent);
            }
        });
        // The label acts only on received cards; taps on one's own sent card fall through both
        // cases without effect.
        holder.typeTextView.setOnClickListener(v -> {
            switch (data.getMsgType()) {
                case "0":

                    if (message.getMessageDirection() != Message.MessageDirection.SEND) {
                        // The sender of the tapped card becomes the reply recipient.
                        // sendDealBuyMessage reads it only when the server call returns, so
                        // tapping another card in between changes where the reply goes.
                        targetId = message.getSenderUserId();
                        // A deposit-required request ("1") from a user whose stored is_pay_bond is
                        // "0" is diverted to the bond prompt. Any other combination, including
                        // other stored values, opens the agree/refuse dialog.
                        if ("1".equals(data.getMsgDeposit()) && "0".equals(UserInfoUtils.getUserInfo(context, "is_pay_bond"))) {
                            showBondDiaLog();
                        } else {
                            showDealDiaLog(data);
                        }
                    }

                    break;
                case "1":
                    if (message.getMessageDirection() != Message.MessageDirection.SEND) {
                        if ("1".equals(data.getMark())) {
                            // Agreed supply cards open SupplyOrderActivity with msgId as
                            // requestId, then close the chat screen if the context is an Activity.
                            Intent intent = new Intent(context, SupplyOrderActivity.class);
                            intent.putExtra("requestId", data.getMsgId());
                            context.startActivity(intent);
                            //finish当前聊天页面
                            if (context instanceof Activity) {
                                ((Activity) context).finish();
                            }
                        } else {
                            // Agreed purchase cards open PurchaseOrderAddActivity with msgId as
                            // purchase_request_id, closing the chat screen the same way.
                            Intent intent = new Intent(context, PurchaseOrderAddActivity.class);
                            intent.putExtra("purchase_request_id", data.getMsgId());
                            context.startActivity(intent);
                            //finish当前聊天页面
                            if (context instanceof Activity) {
                                ((Activity) context).finish();
                            }
                        }
                    }

                    break;
            }
        });

    }

    /**
     * Offers to go to UserBondActivity to pay the bond, while cancel just dismisses. Nothing is
     * sent to the other user on this path.
     */
    private void showBondDiaLog() {
        DialogUtils.showOptionAgreeDialog(context, context.getString(R.string.bond_pay_tip), context.getString(R.string.cancel), context.getString(R.string.pay_bond), (dialog, v) -> {
            Intent intent = new Intent(context, UserBondActivity.class);
            context.startActivity(intent);
            dialog.dismiss();
        }, (dialog, v) -> dialog.dismiss(), true);

    }

    /**
     * Asks the receiver to confirm the deal. Agree hands off to agreeBuyMessage. Refuse notifies
     * the server from a background thread and, on response code 100, posts MSG_WHAT_DENY_SUCCESS
     * so the handler sends the refusal text.
     */
    private void showDealDiaLog(CustomizeMessage model) {
        DialogUtils.showOptionAgreeDialog(context, context.getString(R.string.sure_buy), context.getString(R.string.refuse_buy),
                context.getString(R.string.agree_buy), new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        agreeBuyMessage(model);

                    }
                }, (dialog, v) -> {
                    dialog.dismiss();

                    sendDenyMessage(model);
                    // The refuse call depends on mark. Supply requests call agreeBuyMessage with
                    // status "2" and the current user id, and purchase requests call
                    // agreePurChaseRequest with "1". No progress dialog is shown on this path.
                    if ("1".equals(model.getMark())) {
                        // Network work runs off the main thread, and results reach the UI only
                        // through the handler's messages.
                        new Thread(() -> {
                            String json = MainDataManager.agreeBuyMessage("2", UserInfoUtils.getUserID(context), model.getMsgId());
                            int responceCode = JsonParse.getResponceCode(json);
                            String msg = HandlerUtils.getHandlerMsg(json);
                            if (100 == responceCode) {
                                HandlerUtils.sendHandlerMessage(handler, MSG_WHAT_DENY_SUCCESS, responceCode, msg);
                            } else {
                                HandlerUtils.sendHandlerErrorMsg(handler, responceCode, msg);
                            }

                        }).start();
                    } else {
                        new Thread(() -> {
                            String json = MainDataManager.agreePurChaseRequest(model.getMsgId(), "1");
                            int responceCode = JsonParse.getResponceCode(json);
                            String msg = HandlerUtils.getHandlerMsg(json);
                            if (100 == responceCode) {
                                HandlerUtils.sendHandlerMessage(handler, MSG_WHAT_DENY_SUCCESS, responceCode, msg);
                            } else {
                                HandlerUtils.sendHandlerErrorMsg(handler, responceCode, msg);
                            }

                        }).start();
                    }
                }, true);

    }

    /**
     * Shows a progress dialog, then reports agreement on a background thread: status "1" via
     * agreeBuyMessage for mark "1", or "0" via agreePurChaseRequest otherwise. The handler
     * dismisses the dialog for any message it receives.
     */
    private void agreeBuyMessage(CustomizeMessage model) {
        HHTipUtils.getInstance().showProgressDialog(context, R.string.waiting, false);
        new Thread(() -> {
            String json;
            if ("1".equals(model.getMark())) {
                json = MainDataManager.agreeBuyMessage("1", UserInfoUtils.getUserID(context), model.getMsgId());
            } else {
                json = MainDataManager.agreePurChaseRequest(model.getMsgId(), "0");

            }
            int responceCode = JsonParse.getResponceCode(json);
            String msg = HandlerUtils.getHandlerMsg(json);
            if (100 == responceCode) {
                // On success, a copy of the card is built with msgType "1" and every displayed
                // field carried over, so the other side renders it with the agreed labels. It is
                // stored before the handler message is posted, so it is already set when
                // sendDealBuyMessage runs.
                sendCustMessage = new CustomizeMessage();
                sendCustMessage.setMsgType("1");
                sendCustMessage.setDetailId(model.getDetailId());
                sendCustMessage.setMsgId(model.getMsgId());
                sendCustMessage.setMsgImage(model.getMsgImage());
                sendCustMessage.setMsgPrice(model.getMsgPrice());
                sendCustMessage.setMsgTitle(model.getMsgTitle());
                sendCustMessage.setMark(model.getMark());
                sendCustMessage.setMsgModifyPrice(model.getMsgModifyPrice());
                sendCustMessage.setMsgNum(model.getMsgNum());
                sendCustMessage.setSpecInfos(model.getSpecInfos());
                sendCustMessage.setMsgDeposit(model.getMsgDeposit());
                HandlerUtils.sendHandlerMessage(handler, MSG_WHAT_AGREE_SUCCESS, responceCode, msg);
            } else {
                HandlerUtils.sendHandlerErrorMsg(handler, responceCode, msg);
            }

        }).start();
    }

    /**
     * Sends the reply to targetId in a private conversation: a refuse_message text for
     * MSG_WHAT_DENY_SUCCESS, otherwise the prepared sendCustMessage. The sender id is the stored
     * user id, new_message_hint is the push content, and only success and error are reported, as
     * toasts.
     */
    private void sendDealBuyMessage(int what) {
        TextMessage textMessage;
        Message myMessage;
        if (what == MSG_WHAT_DENY_SUCCESS) {
            textMessage = TextMessage.obtain(context.getString(R.string.refuse_message));
            myMessage = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, textMessage);
        } else {
            myMessage = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, sendCustMessage);

        }
        myMessage.setSenderUserId(UserInfoUtils.getUserID(context));
        RongIM.getInstance().sendMessage(myMessage, context.getString(R.string.new_message_hint), null, new IRongCallback.ISendMessageCallback() {

            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                HHTipUtils.getInstance().showToast(context, R.string.rong_send_success);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                HHTipUtils.getInstance().showToast(context, R.string.rong_send_error);
            }
        });
    }

    /**
     * The conversation summary for this message type is the card title.
     */
    @Override
    public Spannable getContentSummary(CustomizeMessage data) {
        return new SpannableString(data.getMsgTitle());
    }

    /**
     * Taps on the bubble itself do nothing here; the actions live in the listeners set in
     * bindView.
     */
    @Override
    public void onItemClick(View view, int position, CustomizeMessage content, UIMessage message) {

    }

    /**
     * Child views looked up once in newView. Right-hand fields serve sent messages and left-hand
     * ones serve received messages, while typeTextView is used in both directions.
     */
    private static class ViewHolder {
        LinearLayout leftLayout;
        TextView priceTextView, typeTextView;
        TextView nameRightTextView, priceRightTextView, numRightTextView, depositRightTextView, depositLeftTextView;
        TextView titleTextView, moneyTotalTextView, moneyTotalLeftTextView, numLeftTextView, modifyPriceRightTextView, modifyPriceLeftTextView;
        ImageView pictureLeftImageView, pictureRightImageView;
        LinearLayout rightLayout, detailRightLayout, detailLeftLayout;
        LinearLayout specLayout, specLeftLayout;
    }

    /**
     * The handler binds to the looper of the thread calling newView, and handleMessage updates
     * views, shows toasts and sends via RongIM there.
     */
    private void initHanlder() {
        handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                // The progress dialog is dismissed for every message, whether or not one is
                // showing.
                HHTipUtils.getInstance().dismissProgressDialog();
                switch (msg.what) {
                    //回复拒绝信息
                    case MSG_WHAT_DENY_SUCCESS:
                        HHTipUtils.getInstance().showToast(context, (String) msg.obj);
                        sendDealBuyMessage(MSG_WHAT_DENY_SUCCESS);
                        break;
                    //回复同意信息
                    case MSG_WHAT_AGREE_SUCCESS:
                        HHTipUtils.getInstance().showToast(context, (String) msg.obj);
                        sendDealBuyMessage(MSG_WHAT_AGREE_SUCCESS);


                        break;
                    // what 100 shows the server's message text, or the generic network-error
                    // string when arg1 is -1.
                    case 100:
                        if (msg.arg1 != -1) {

                            HHTipUtils.getInstance().showToast(context, (String) msg.obj);
                        } else {
                            HHTipUtils.getInstance().showToast(context, R.string.hh_net_error);
                        }
                        break;

                }
            }
        };
    }

    private void sendDenyMessage(CustomizeMessage model) {

    }

    /**
     * Returns 0 for null or for text Float.parseFloat rejects, so a malformed price gives a total
     * of 0 rather than an exception.
     */
    private static float parseFloatOrZero(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Same for quantities; decimals such as "1.5" are rejected by Integer.parseInt and count as 0.
     */
    private static int parseIntOrZero(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

}
