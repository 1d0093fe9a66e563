/*
 * An immutable holder for an Android Context together with an int kind and a boolean flag, all set
 * at construction.
 */
package system;

import android.content.Context;

public final class SystemInfo {
    public final Context context;
    public final int kind;
    public final boolean flag;

    public SystemInfo(Context context, int kind, boolean flag) {
        this.context = context;
        this.kind = kind;
        this.flag = flag;
    }
}
