package filepicker;

import android.content.Context;
import android.net.Uri;

/** A file save the picker runs: the bytes to write and the target's name and type; then its outcome. */
public final class PickerDelegate {
    public final Context context;
    public final byte[] bytes;
    public final String targetName;
    public final String targetType;
    public Uri savedUri;
    public Exception error;

    public PickerDelegate(Context context, byte[] bytes, String targetName, String targetType) {
        this.context = context;
        this.bytes = bytes;
        this.targetName = targetName;
        this.targetType = targetType;
    }
}
