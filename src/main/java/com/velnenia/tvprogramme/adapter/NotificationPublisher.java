/*
 * Posts a Notification carried in a broadcast intent through the system NotificationManager, using
 * the tag and id from the same intent.
 */
package com.velnenia.tvprogramme.adapter;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationPublisher extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = intent.getParcelableExtra("notification");
        String notificationKey = intent.getStringExtra("notification-key");
        // A missing id defaults to 0. A later broadcast with the same tag and id replaces the
        // earlier notification instead of adding another.
        int notificationId = intent.getIntExtra("notification-id", 0);

        if (notificationManager != null) {
            notificationManager.notify(notificationKey, notificationId, notification);
        }
    }
}
