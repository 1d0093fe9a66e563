/*
 * Keeps LatestState members in a copy-on-write list, so iteration sees a snapshot.
 */
package listeners;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerGroup {
    public final List<LatestState> members = new CopyOnWriteArrayList<>();
}
