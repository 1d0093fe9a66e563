package common;

import camera.pipeline.CameraStateProvider;

import cameraimpl.DataObserver;

import java.util.Map;

import runnables.TripleRunnable;

public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public CallbackRunnable(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        if (kind == 28) {
            // A listener entry (listener -> executor) hears the new state.
            ((DataObserver)((Map.Entry)first).getKey()).onValue(second);
        } else {
            // Kind 29: a listener added without an executor is notified on the encoder's executor.
            CameraStateProvider provider = (CameraStateProvider)first;
            new TripleRunnable(provider, second, provider.encoder.executor, 8).run();
        }
    }
}
