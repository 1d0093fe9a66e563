// Stand-in for the share plugin's chooser callback receiver: keeps the component the user shared to.
package dev.fluttercommunity.plus.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

public final class SharePlusPendingIntent extends BroadcastReceiver {
    public static volatile Parcelable chosen;

    @Override
    public void onReceive(Context context, Intent intent) {
        chosen = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
    }
}
