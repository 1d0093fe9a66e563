package core.flush;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pending.PendingEntry;

/** Entries wait in pendingEntries until flushEntry writes them into the target map. */
public final class WriteBuffer {
    public final List<PendingEntry> pendingEntries = new ArrayList<>();
    public final Map<String, Object> target;

    public WriteBuffer(Map<String, Object> target) {
        this.target = target;
    }

    public void flushEntry(PendingEntry entry) {
        target.put(entry.key, entry.value);
    }
}
