/*
 * Wraps an Android Handler; post returns Handler.post's result, which is false when the runnable
 * could not be queued.
 */
package media;

import android.os.Handler;

public final class LooperHandler {
    public final Handler handler;

    public LooperHandler(Handler handler) {
        this.handler = handler;
    }

    public final boolean post(Runnable runnable) {
        return handler.post(runnable);
    }
}
