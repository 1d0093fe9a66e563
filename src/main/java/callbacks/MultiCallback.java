package callbacks;

import java.util.List;

import functions.OneArgFunction;
import lang.Done;
import pipe.ModeControl;
import promises.Completer;

/** Kind 9: when a 3A request ends, completes (or fails) the callbacks waiting on it and drops them from the control. */
public final class MultiCallback implements OneArgFunction {
    public final List<Object> callbacks;
    public final ModeControl control;
    public final int kind;

    public MultiCallback(List<Object> callbacks, ModeControl control, int kind) {
        this.callbacks = callbacks;
        this.control = control;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object error) {
        for (Object item : callbacks) {
            Completer callback = (Completer) item;
            if (error == null) {
                callback.complete(Done.VALUE);
            } else {
                callback.fail((Throwable) error);
            }
        }
        synchronized (control.lock) {
            control.callbacks.removeAll(callbacks);
        }
        return Done.VALUE;
    }
}
