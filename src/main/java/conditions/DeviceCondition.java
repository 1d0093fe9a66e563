package conditions;

import android.content.Context;

/** A remote-config condition on the device, whose id comes from deviceIdProvider. */
public final class DeviceCondition {
    public final Context context;
    public final Object deviceIdProvider;

    public DeviceCondition(Context context, Object deviceIdProvider) {
        this.context = context;
        this.deviceIdProvider = deviceIdProvider;
    }
}
