package core.flush;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import pending.PendingEntry;

/** Entries wait in pendingEntries until flushEntry writes them into the target map and takes them out. */
public final class WriteBuffer {
    public final List<PendingEntry> pendingEntries = new CopyOnWriteArrayList<>();
    public final Map<String, Object> target;

    public WriteBuffer(Map<String, Object> target) {
        this.target = target;
    }

    public void flushEntry(PendingEntry entry) {
        target.put(entry.key, entry.value);
        pendingEntries.remove(entry);
    }
}
