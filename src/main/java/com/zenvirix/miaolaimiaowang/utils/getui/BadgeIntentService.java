/*
 * Handles badge-count intents on IntentService's worker thread. Every intent first removes the
 * previous badge notification. A positive count then builds a new one, attaches the count through
 * ShortcutBadger and posts it. All posts share NOTIFICATION_ID, so at most one badge notification
 * exists at a time. On Android O and later the channel is created before the builder is given its
 * id.
 */
package com.zenvirix.miaolaimiaowang.utils.getui;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zenvirix.miaolaimiaowang.R;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 小米手机的桌面角标：小米只从通知上读角标数，所以发一条带未读数的通知（extra "badgeCount"）。
 * 数量为0时只取消上一条通知。
 */
public class BadgeIntentService extends IntentService {
    private static final String CHANNEL_ID = "com.zenvirix.miaolaimiaowang";
    /**
     * The one id used for both cancel and notify, so each new badge notification replaces the
     * last.
     */
    private static final int NOTIFICATION_ID = 1;

    public BadgeIntentService() {
        super("BadgeIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // The cancel runs before the count is read, so an intent with a zero count still clears
        // the old badge.
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // 上一条角标通知
        manager.cancel(NOTIFICATION_ID);
        // A missing extra reads as 0, so an intent without a count only clears.
        int badgeCount = intent.getIntExtra("badgeCount", 0);
        if (badgeCount <= 0) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every intent; creating a channel with an id that already exists does not add
            // a second channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.hint_notice), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        Notification notification = builder.setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.new_message_hint))
                .setSmallIcon(R.mipmap.logo)
                .build();
        // The count is attached to the notification object before notify posts it, so the posted
        // notification carries it.
        ShortcutBadger.applyNotification(getApplicationContext(), notification, badgeCount);
        manager.notify(NOTIFICATION_ID, notification);
    }
}
