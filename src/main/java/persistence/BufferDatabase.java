/*
 * Stores a Context and an app id string in final fields, with no other behavior.
 */
package persistence;

import android.content.Context;

public final class BufferDatabase {
    public final Context context;
    public final String appId;

    public BufferDatabase(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }
}
