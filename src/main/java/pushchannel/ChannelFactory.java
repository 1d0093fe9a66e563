package pushchannel;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class ChannelFactory {
    /** The channel push notifications are shown on. */
    public static NotificationChannel create() {
        return new NotificationChannel("push", "Push notifications", NotificationManager.IMPORTANCE_HIGH);
    }
}
