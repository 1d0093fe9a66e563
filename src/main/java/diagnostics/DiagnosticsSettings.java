/*
 * Holds only the Context it is given; it stores no setting values itself.
 */
package diagnostics;

import android.content.Context;

public final class DiagnosticsSettings {
    public final Context context;

    public DiagnosticsSettings(Context context) {
        this.context = context;
    }
}
