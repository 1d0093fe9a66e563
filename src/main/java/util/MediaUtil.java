/*
 * Converts milliseconds to microseconds, so 1500 becomes 1500000, with TIME_UNSET passed through
 * unchanged; DEVICE_INFO joins model and SDK level.
 */
package util;

import android.os.Build;

public final class MediaUtil {
    public static final long TIME_UNSET = -9223372036854775807L;
    public static final String DEVICE_INFO = Build.MODEL + ", " + Build.VERSION.SDK_INT;

    public static long msToUs(long timeMs) {
        return timeMs == TIME_UNSET ? timeMs : timeMs * 1000;
    }
}
