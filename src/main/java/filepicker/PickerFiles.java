package filepicker;

import android.content.Context;
import android.net.Uri;

public final class PickerFiles {
    private PickerFiles() {
    }

    /** The document the user picked already names the saved file, so its URI is the result. */
    public static Uri resolveSavedUri(Context context, Uri uri, String name, String type) {
        return uri;
    }
}
