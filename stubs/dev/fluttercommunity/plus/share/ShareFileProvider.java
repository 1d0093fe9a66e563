// Stand-in for the share plugin's file provider: serves the share cache's files (FileUris URIs, /cache/<path>) to the apps a share grants them to.
package dev.fluttercommunity.plus.share;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

public final class ShareFileProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    /** The file a URI names, refused unless it lies inside the cache's share_plus folder. */
    private File file(Uri uri) {
        File cache = getContext().getCacheDir();
        String path = uri.getPath();
        try {
            String folder = new File(cache, "share_plus").getCanonicalPath() + File.separator;
            File file = new File(cache, path.substring("/cache".length())).getCanonicalFile();
            if (path.startsWith("/cache/") && file.getPath().startsWith(folder)) {
                return file;
            }
        } catch (IOException e) {
            // refused below
        }
        throw new SecurityException("Not a shared file: " + uri);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        String type = URLConnection.guessContentTypeFromName(file(uri).getName());
        return type != null ? type : "application/octet-stream";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Gives null; AndroidX FileProvider answers with a display-name and size cursor.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Returns null; FileProvider throws UnsupportedOperationException here and in update.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes nothing; FileProvider deletes the file.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
