package completion;

import java.util.ArrayList;
import java.util.List;

/** Completes once, with a value or a failure; listeners hear the one their position is for. */
public final class Completer {
    public interface Listener {
        void onComplete(Object value, Throwable error);
    }

    public Object value;
    public Throwable error;
    public boolean done;
    private final List<Listener[]> listeners = new ArrayList<>();

    public synchronized void set(Object value) {
        this.value = value;
        done = true;
        tell();
    }

    public synchronized void setException(Throwable error) {
        this.error = error;
        done = true;
        tell();
    }

    /** onValue hears a value, onError a failure; either may be null. */
    public synchronized void listen(Listener onValue, Listener onError) {
        listeners.add(new Listener[] {onValue, onError});
        if (done) {
            tell();
        }
    }

    private void tell() {
        for (Listener[] pair : listeners) {
            Listener listener = error == null ? pair[0] : pair[1];
            if (listener != null) {
                listener.onComplete(value, error);
            }
        }
        listeners.clear();
    }
}
