/*
 * Turns a reminder into a one-shot alarm. schedule builds the notification, packs it with the key
 * into a broadcast Intent for NotificationPublisher and registers it with AlarmManager. cancel
 * looks up the matching PendingIntent and cancels it. Both methods take the request code from
 * key.hashCode() and target the same component, which is what lets cancel find the alarm that
 * schedule set. Extras play no part in that match.
 */
package app.reminders;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.velnenia.tvprogramme.adapter.NotificationPublisher;

import notification.NotificationBuilder;

/**
 * Reminders: an AlarmManager alarm that broadcasts the built notification to NotificationPublisher
 * at the given time. The reminder key names the alarm (request code key.hashCode()), so the same
 * key cancels it.
 */
public final class ReminderScheduler {
    private ReminderScheduler() {
    }

    /** Builds the notification and sets the alarm for atMillis (epoch millis), replacing one with the same key. */
    public static void schedule(Context context, Bundle args, NotificationBuilder builder, String key, long atMillis) {
        Notification notification = builder.build();
        Intent intent = new Intent(context, NotificationPublisher.class);
        intent.putExtra("notification", notification);
        intent.putExtra("notification-key", key);
        // key.hashCode() also serves as the notification id, so two keys whose hashes collide
        // share both the alarm slot and the id.
        intent.putExtra("notification-id", key.hashCode());
        // FLAG_UPDATE_CURRENT gives an existing PendingIntent for the same key the new extras, so
        // scheduling a key again replaces the notification it will post.
        PendingIntent pending = PendingIntent.getBroadcast(context, key.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarms == null) {
            return;
        }
        // Exact alarms need the user's permission from API 31; otherwise an inexact one is set.
        if (Build.VERSION.SDK_INT < 31 || alarms.canScheduleExactAlarms()) {
            alarms.setExact(AlarmManager.RTC_WAKEUP, atMillis, pending);
        } else {
            alarms.set(AlarmManager.RTC_WAKEUP, atMillis, pending);
        }
    }

    /** Cancels the alarm set for key, if any. */
    public static void cancel(Context context, Bundle args, NotificationBuilder builder, String key) {
        Intent intent = new Intent(context, NotificationPublisher.class);
        // FLAG_NO_CREATE returns null when no PendingIntent exists for this key, instead of
        // creating one, so cancelling an unscheduled key does nothing.
        PendingIntent pending = PendingIntent.getBroadcast(context, key.hashCode(), intent,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pending == null) {
            return;
        }
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarms != null) {
            alarms.cancel(pending);
        }
        // The PendingIntent itself is cancelled too, so a later FLAG_NO_CREATE lookup for this key
        // finds nothing.
        pending.cancel();
    }
}
