/*
 * Holds the Android Context given at construction, fixed thereafter.
 */
package connectivity;

import android.content.Context;

public final class NetworkMonitor {
    public final Context context;

    public NetworkMonitor(Context context) {
        this.context = context;
    }
}
