package holders;

import cameraimpl.DataObserver;

import media.LooperHandler;

// A state changed on a background thread and posted to its listener's thread.
public final class StateHolder {
    public Object value;
    public final LooperHandler handler;
    public final DataObserver listener;

    public StateHolder(Object value, LooperHandler handler, DataObserver listener) {
        this.value = value;
        this.handler = handler;
        this.listener = listener;
    }
}
