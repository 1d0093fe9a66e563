/*
 * Holds one integer count, starting at zero, that callers update atomically.
 */
package counters;

import java.util.concurrent.atomic.AtomicInteger;

public final class AtomicCounter {
    public final AtomicInteger count = new AtomicInteger();
}
