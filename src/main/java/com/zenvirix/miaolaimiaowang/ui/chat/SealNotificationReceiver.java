/*
 * Subclasses the push library's message receiver to override its arrived and clicked notification
 * callbacks; both return false and ignore the context, push type and message.
 */
package com.zenvirix.miaolaimiaowang.ui.chat;

import android.content.Context;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class SealNotificationReceiver extends PushMessageReceiver {
    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage data) {
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage data) {
        return false;
    }
}
