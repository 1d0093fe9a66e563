/*
 * Turns each telephony display-info update into a network type and pushes it into the shared
 * NetworkStateWatcher, which simply overwrites its previous value.
 */
package media;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;

// Tells LTE (5) from 5G NSA (10) by the display info's override network type.
public final class DisplayInfoCallback extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {
    public final NetworkStateWatcher watcher;

    public DisplayInfoCallback(NetworkStateWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public final void onDisplayInfoChanged(TelephonyDisplayInfo info) {
        int type = info.getOverrideNetworkType();
        // Both the NR NSA and the NR advanced overrides count as 5G NSA; every other override
        // value, including none, falls back to LTE.
        boolean nsa = type == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA
                || type == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED;
        watcher.updateNetworkType(nsa ? 10 : 5);
    }
}
