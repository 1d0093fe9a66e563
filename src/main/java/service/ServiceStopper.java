package service;

import android.app.Service;
import android.os.Handler;
import android.os.Looper;

/** Stops its service after a delay; each new schedule replaces the pending one. */
public final class ServiceStopper {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable stop;

    public ServiceStopper(Service service) {
        this.stop = service::stopSelf;
    }

    public void scheduleStop(long delayMs) {
        handler.removeCallbacks(stop);
        handler.postDelayed(stop, delayMs);
    }
}
