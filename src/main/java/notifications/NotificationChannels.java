/*
 * Holds a Context and a Logger in final fields; the constructor only stores them, and the class
 * has no behavior.
 */
package notifications;

import android.content.Context;

import logging.Logger;

public final class NotificationChannels {
    public final Context context;
    public final Logger logger;

    public NotificationChannels(Context context, Logger logger) {
        this.context = context;
        this.logger = logger;
    }
}
