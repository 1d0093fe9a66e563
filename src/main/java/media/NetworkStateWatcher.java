package media;

import android.content.Context;

import camera.pipeline.TaskRunnable;

import java.util.concurrent.Executor;

// Follows the device's network type; registers for connectivity changes on its executor.
public final class NetworkStateWatcher {
    public final Executor executor;
    public int networkType;

    public NetworkStateWatcher(Context context, Executor executor) {
        this.executor = executor;
        executor.execute(new TaskRunnable(this, context, 27));
    }

    public final void updateNetworkType(int networkType) {
        this.networkType = networkType;
    }
}
