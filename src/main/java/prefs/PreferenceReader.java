/*
 * Stores a Context and a boolean flag in final fields; the class has no behavior.
 */
package prefs;

import android.content.Context;

public final class PreferenceReader {
    public final Context context;
    public final boolean flag;

    public PreferenceReader(Context context, boolean flag) {
        this.context = context;
        this.flag = flag;
    }
}
