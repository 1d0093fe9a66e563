/*
 * A shared singleton whose create call builds a new NotificationChannels each time, passing the
 * context and logger straight through.
 */
package notifications;

import android.content.Context;

import logging.Logger;

public final class NotificationChannelsFactory {
    public static final NotificationChannelsFactory INSTANCE = new NotificationChannelsFactory();

    public NotificationChannels create(Context context, Logger logger) {
        return new NotificationChannels(context, logger);
    }
}
