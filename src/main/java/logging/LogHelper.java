/*
 * Static wrappers over android.util.Log at debug, warn and error levels; errorWithCause logs its
 * throwable at error level, logWithCause at warning level.
 */
package logging;

import android.util.Log;

public final class LogHelper {
    private LogHelper() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void errorWithCause(String tag, Throwable cause, String message) {
        Log.e(tag, message, cause);
    }

    public static void logWithCause(String tag, Throwable cause, String message) {
        Log.w(tag, message, cause);
    }
}
