package share;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import java.io.File;

import lang.LazyValue;

/** What a share (TaskContinuation kind 6) works with. */
public final class ShareHelper {
    public final Context context;
    public final Activity activity;
    public final LazyValue providerAuthority;
    public final LazyValue immutabilityFlag = new LazyValue(
            () -> Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);

    public ShareHelper(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        this.providerAuthority = new LazyValue(() -> context.getPackageName() + ".share_provider");
    }

    public File shareCacheFolder() {
        return new File(context.getCacheDir(), "share_plus");
    }

    /** "image/png" gives "image"; a type without "/" gives "*". */
    public static String mimeTypeBase(String mimeType) {
        int slash = mimeType == null ? -1 : mimeType.indexOf('/');
        return slash < 0 ? "*" : mimeType.substring(0, slash);
    }
}
