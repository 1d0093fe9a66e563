package media;

import holders.StateHolder;

public final class ValueRunnable implements Runnable {
    public final int kind;
    public final StateHolder holder;
    public final Object value;

    public ValueRunnable(StateHolder holder, Object value, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.value = value;
    }

    @Override
    public final void run() {
        // Kind 1: the transformed state reaches the holder's listener on the handler's thread.
        holder.listener.onValue(value);
    }
}
