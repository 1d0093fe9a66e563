package handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import camera.pipeline.TaskRunnable;

import media.NetworkStateWatcher;

public final class ActionReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object owner;

    public ActionReceiver(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Kind 2: a connectivity change makes the watcher detect the network type on its executor.
        ((NetworkStateWatcher)owner).executor.execute(new TaskRunnable(this, context, 28));
    }
}
