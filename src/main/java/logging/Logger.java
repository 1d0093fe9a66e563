package logging;

import android.util.Log;

public interface Logger {
    static void error(String tag, Throwable error, String message) {
        Log.e(tag, message, error);
    }
}
