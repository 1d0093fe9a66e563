// Stand-in for androidx.work's WorkManager (not served): keeps each unique work enqueued, by name; it runs none.
package androidx.work;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class WorkManager {
    private static WorkManager instance;
    public final Map<String, OneTimeWorkRequest> enqueued = new ConcurrentHashMap<>();

    public static synchronized void initialize(Context context) {
        instance = new WorkManager();
    }

    public static synchronized WorkManager getInstance(Context context) {
        if (instance == null) {
            throw new IllegalStateException("WorkManager is not initialized properly.");
        }
        return instance;
    }

    /** REPLACE puts the request in place of a pending one of the same name; KEEP leaves a pending one. */
    public OneTimeWorkRequest enqueueUniqueWork(String name, ExistingWorkPolicy policy, OneTimeWorkRequest request) {
        if (policy == ExistingWorkPolicy.KEEP) {
            enqueued.putIfAbsent(name, request);
        } else {
            enqueued.put(name, request);
        }
        return enqueued.get(name);
    }
}
