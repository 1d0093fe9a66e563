/*
 * Groups a lock object with mutable state: active starts true, current null, count zero and
 * pending empty.
 */
package presence;

import java.util.ArrayList;

public final class StateTracker {
    public final Object lock = new Object();
    public boolean active = true;
    public Object current;
    public int count;
    public final ArrayList pending = new ArrayList();
}
