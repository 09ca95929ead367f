/*
 * Returns a NotificationCompat builder for a channel index. On Android O and later it first
 * creates that channel if the system doesn't have it yet, so callers need no setup step.
 */
package tv.douyu.lib.ui.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Notification builders on the app's channels, created on first use (Android O and later).
 */
public class NotifyManagerUtils {
    /**
     * Parallel to CHANNEL_NAMES: entry i of that array is the user-visible name of channel i. The
     * two arrays must stay the same length.
     */
    public static final String[] CHANNEL_IDS = {"trendybox_default"};
    public static final String[] CHANNEL_NAMES = {"通知"};

    /**
     * @param channel index into CHANNEL_IDS
     */
    public static NotificationCompat.Builder getNotificationBuilder(Context context, int channel) {
        // An index outside CHANNEL_IDS throws ArrayIndexOutOfBoundsException before anything is
        // created.
        String channelId = CHANNEL_IDS[channel];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is created only when missing, so repeated calls reuse it. Changes to the
            // name or importance don't reach a channel that already exists.
            if (manager != null && manager.getNotificationChannel(channelId) == null) {
                manager.createNotificationChannel(new NotificationChannel(channelId, CHANNEL_NAMES[channel], NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        // Below O, NotificationCompat ignores the channel id.
        return new NotificationCompat.Builder(context, channelId);
    }
}
