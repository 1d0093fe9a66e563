// Stand-in for DataStore's preferences property delegate, under its obfuscated name.
package ke;

import android.content.Context;

import java.io.File;

import mh.b_2;

/** Property delegate that makes its named store once per process, in the app's files directory. */
public final class d_2 {
    public final String name;
    private j_2 store;

    public d_2(String name) {
        this.name = name;
    }

    public synchronized Object a(Context context, b_2 property) {
        if (store == null) {
            store = new j_2(new File(context.getApplicationContext().getFilesDir(), "datastore/" + name + ".preferences_pb"));
        }
        return store;
    }
}
