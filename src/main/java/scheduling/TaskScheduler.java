/*
 * Holds the Android Context it was built with, and nothing else.
 */
package scheduling;

import android.content.Context;

public final class TaskScheduler {
    public final Context context;

    public TaskScheduler(Context context) {
        this.context = context;
    }
}
