package share;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.File;

import kotlinx.coroutines.Dispatchers;
import lang.LazyValue;

/** What a share (TaskContinuation kind 6) works with. */
public final class ShareHelper {
    public final Context context;
    public final Activity activity;
    public final LazyValue providerAuthority;
    /** Where the share intent is built: it copies files. */
    public final Object dispatcher = Dispatchers.getIO();
    public final LazyValue mutabilityFlag = new LazyValue(
            () -> Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);

    public ShareHelper(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        this.providerAuthority = new LazyValue(() -> context.getPackageName() + ".share_provider");
    }

    /** Starts the chooser from the activity, or as a new task from the context when there is none. */
    public static void startShare(ShareHelper helper, Intent intent) {
        if (helper.activity != null) {
            helper.activity.startActivity(intent);
        } else {
            helper.context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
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
