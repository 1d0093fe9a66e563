// Stand-in for androidx.work's WorkManager (not served): made on first use, as the library's default start-up does;
// keeps each unique work enqueued, by name; it runs none.
package androidx.work;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class WorkManager {
    private static WorkManager instance;
    public final Map<String, OneTimeWorkRequest> enqueued = new ConcurrentHashMap<>();

    public static synchronized WorkManager getInstance(Context context) {
        if (instance == null) {
            instance = new WorkManager();
        }
        return instance;
    }

    /** Puts the request in place of a pending one of the same name (REPLACE). */
    public OneTimeWorkRequest enqueueUniqueWork(String name, ExistingWorkPolicy policy, OneTimeWorkRequest request) {
        enqueued.put(name, request);
        return request;
    }
}
