/*
 * Pairs a Context with an integer kind; this class uses neither.
 */
package device;

import android.content.Context;

public final class DeviceInfoSource {
    public final Context context;
    public final int kind;

    public DeviceInfoSource(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }
}
