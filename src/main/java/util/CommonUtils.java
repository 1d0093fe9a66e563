/*
 * applyHost sets the scheme and an already-encoded authority on the same builder and returns it;
 * isLoggable checks the tag at DEBUG.
 */
package util;

import android.net.Uri;
import android.util.Log;

import endpoint.HostConfig;

public final class CommonUtils {
    public static Uri.Builder applyHost(Uri.Builder builder, HostConfig config) {
        return builder.scheme(config.scheme).encodedAuthority(config.host);
    }

    public static boolean isLoggable(String tag) {
        return Log.isLoggable(tag, Log.DEBUG);
    }
}
