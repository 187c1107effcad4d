// Stand-in for the AndroidX NotificationCompat.Builder: only the members this app calls.
package notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * Collects a notification's parts in public fields; build() writes them into `notification`,
 * keeping what callers set on it directly (flags, small icon in notification.icon).
 */
public class NotificationBuilder {
    private final Context context;
    public String channelId;
    public CharSequence contentTitle;
    public CharSequence contentText;
    public String groupKey;
    public PendingIntent contentIntent;
    public int color;
    public final Notification notification = new Notification();
    private Bitmap largeIcon;

    public NotificationBuilder(Context context) {
        this.context = context;
    }

    public NotificationBuilder setLargeIcon(Bitmap icon) {
        this.largeIcon = icon;
        return this;
    }

    /** Applies channel, texts, group, content intent, colour and icons; returns `notification`. */
    public Notification build() {
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setGroup(groupKey)
                .setContentIntent(contentIntent)
                .setColor(color)
                .setWhen(notification.when)
                .setShowWhen(true);
        if (notification.icon != 0) {
            builder.setSmallIcon(notification.icon);
        }
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        int flags = notification.flags;
        Notification built = builder.build();
        // The caller holds `notification`, so the result is copied into it.
        built.cloneInto(notification, true);
        notification.flags |= flags;
        return notification;
    }
}
