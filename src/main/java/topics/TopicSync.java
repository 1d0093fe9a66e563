package topics;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The topics the app subscribes to; sync marks them all subscribed again under the current token. */
public final class TopicSync {
    public final Set<String> topics = new CopyOnWriteArraySet<>();
    public final Set<String> synced = new CopyOnWriteArraySet<>();

    public void sync() {
        synced.clear();
        synced.addAll(topics);
    }
}
