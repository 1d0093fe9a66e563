/*
 * Turns a file inside the app cache folder into a content URI.
 */
package fileprovider;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

public final class FileUris {
    private FileUris() {
    }

    /** content://authority/cache/path: a file under the cache folder as a provider URI. */
    public static Uri forFile(Context context, String authority, File file) throws IOException {
        String root = context.getCacheDir().getCanonicalPath();
        // Precondition: the file lies under the cache root. Example: root /c and file /c/a b give
        // /a b, built as /cache/a%20b.
        String path = file.getCanonicalPath().substring(root.length());
        return new Uri.Builder().scheme("content").authority(authority).encodedPath("/cache" + Uri.encode(path, "/"))
                .build();
    }
}
