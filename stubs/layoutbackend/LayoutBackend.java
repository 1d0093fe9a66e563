// Stand-in for the device's window-layout backend: this device has no folds or hinges.
package layoutbackend;

import android.app.Activity;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

/**
 * Window layout: the display features (folds, hinges) that split an activity's window. A consumer gets
 * them on its executor when it registers; this device has none, so the list is empty.
 */
public final class LayoutBackend {
    public final Set<Consumer<Object>> consumers = ConcurrentHashMap.newKeySet();

    public void register(Activity activity, Executor executor, Consumer<Object> consumer) {
        consumers.add(consumer);
        executor.execute(() -> consumer.accept(List.of()));
    }

    public void unregister(Consumer<Object> consumer) {
        consumers.remove(consumer);
    }
}
