/*
 * Tests FlushTask against a Store over a LinkedHashMap. Each execute submits one write for its key
 * and copies pending entries into the map in the order they were added. A later run copies only
 * entries added since, and a closed store gets neither a write nor a flush.
 */
package core.flush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

import pending.PendingEntry;

public class FlushTaskTest {
    @Test
    public void submitsTheWriteThenFlushesPendingEntriesInOrder() {
        Map<String, Object> backing = new LinkedHashMap<>();
        Store store = new Store(backing);
        store.writeBuffer.pendingEntries.add(new PendingEntry("a", 1));
        store.writeBuffer.pendingEntries.add(new PendingEntry("b", 2));
        new FlushTask(store, "cache", "key", null, null, null).execute(null);
        assertEquals(1, store.submitted.size());
        assertEquals("key", store.submitted.get(0).key);
        // LinkedHashMap keeps insertion order, so the keys show a then b.
        assertEquals("[a, b]", backing.keySet().toString());
        // A second run writes only the entry added since, not the earlier ones over newer values.
        backing.put("a", 9);
        store.writeBuffer.pendingEntries.add(new PendingEntry("c", 3));
        new FlushTask(store, "cache", "key", null, null, null).execute(null);
        assertEquals("{a=9, b=2, c=3}", backing.toString());
    }

    @Test
    public void doesNothingWithoutCurrentStore() {
        Store store = new Store(new LinkedHashMap<>());
        store.writeBuffer.pendingEntries.add(new PendingEntry("a", 1));
        // Closing leaves no current store for the task to write to.
        store.close();
        new FlushTask(store, "cache", "key", null, null, null).execute(null);
        assertTrue(store.submitted.isEmpty());
        assertTrue(store.writeBuffer.target.isEmpty());
    }
}
