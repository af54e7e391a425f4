/*
 * Wraps NotificationManager. buildNotification makes a Notification.Builder, on Android 8 and
 * later through a channel it creates first. showNotification and cancelNotification address
 * notifications by the same int id.
 */
package com.belrebex.qoffice.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

/**
 * Builds, shows and cancels the app's notifications. From Android 8 they go through one channel
 * named after the app.
 */
public class NotificationHelper {

    /**
     * Channel id; once the channel exists the system keeps the user's settings for it under this
     * id.
     */
    private static final String CHANNEL_ID = "youban";

    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * A notification that opens intent when tapped and then goes away. With alert set it also
     * plays the default sound, vibration and light.
     */
    public static Notification buildNotification(Context context, PendingIntent intent, int smallIcon, Bitmap largeIcon,
                                                 String ticker, String title, String text, boolean alert) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created on every build; creating one that already exists only updates
            // its name, so the shown name follows the current app label.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT);
            getNotificationManager(context).createNotificationChannel(channel);
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            // Below Android 8 the builder has no channel.
            builder = new Notification.Builder(context);
        }
        builder.setContentIntent(intent).setSmallIcon(smallIcon).setLargeIcon(largeIcon).setTicker(ticker)
                .setContentTitle(title).setContentText(text).setWhen(System.currentTimeMillis()).setAutoCancel(true);
        if (alert) {
            // From Android 8 sound and vibration follow the channel's settings instead, so the
            // effect of alert depends on the version.
            builder.setDefaults(Notification.DEFAULT_ALL);
        }
        return builder.build();
    }

    public static void showNotification(Context context, int id, Notification notification) {
        // Posting with an id already shown replaces that notification; cancelNotification takes
        // the same id.
        getNotificationManager(context).notify(id, notification);
    }

    /**
     * The id comes first here, the reverse of showNotification's argument order.
     */
    public static void cancelNotification(int id, Context context) {
        getNotificationManager(context).cancel(id);
    }
}
