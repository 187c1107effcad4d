/*
 * Static helpers, each wrapping one Android API call or field assignment: notification builders
 * and channels with fixed channel ids, names and importance values, clearing or setting
 * BitmapFactory.Options colour fields, setting Configuration.colorMode and clipping a Canvas. None
 * of them keep state, so they can be called in any order.
 */
package app.cache;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorSpace;
import android.graphics.RectF;

public abstract class ApiCompat {
    public static Notification.Builder createServiceNotificationBuilder(Context context) {
        // The builder uses the same channel id that createServiceChannel gives its channel, so
        // notifications built here go to that channel once it is registered.
        return new Notification.Builder(context, "playcore-assetpacks-service-notification-channel");
    }

    public static NotificationChannel createServiceChannel(String channelName) {
        // The third argument is the importance level, passed straight to NotificationChannel; the
        // user-visible name comes from the caller.
        return new NotificationChannel("playcore-assetpacks-service-notification-channel", channelName, 2);
    }

    public static NotificationChannel createEventChannel() {
        return new NotificationChannel("channelEventNotification", "Event reminder", 3);
    }

    public static void doNothing() {
    }

    public static void setEventChannelDescription(NotificationChannel eventChannel) {
        eventChannel.setDescription("TV Guide event reminder");
    }

    /**
     * These setters change the Options object in place and return nothing, so callers keep using
     * the same instance.
     */
    public static void clearOutColorSpace(BitmapFactory.Options options) {
        options.outColorSpace = null;
    }

    public static void clearOutConfig(BitmapFactory.Options options) {
        options.outConfig = null;
    }

    public static void setColorMode(Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }

    public static void clearPreferredColorSpace(BitmapFactory.Options options) {
        options.inPreferredColorSpace = null;
    }

    public static void setPreferredColorSpace(BitmapFactory.Options configuration, ColorSpace colorMode) {
        configuration.inPreferredColorSpace = colorMode;
    }

    /**
     * clipOutRect removes the rectangle from the canvas clip, so later drawing skips that area.
     */
    public static void clipOutRect(Canvas canvas, RectF rect) {
        canvas.clipOutRect(rect);
    }
}
