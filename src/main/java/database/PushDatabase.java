/*
 * Holds a Context and a DAO; Companion lazily builds one shared instance.
 */
package database;

import android.content.Context;

import dao.PushDao;

public final class PushDatabase {
    public static final Companion Companion = new Companion();
    public final Context context;
    public final PushDao dao = new PushDao();

    public PushDatabase(Context context) {
        this.context = context;
    }

    /** Keeps one database per process. */
    public static final class Companion {
        private PushDatabase instance;

        /**
         * Synchronized so concurrent first calls build only one instance.
         */
        public synchronized PushDatabase getInstance(Context context) {
            if (instance == null) {
                // Keeps the application context; later calls ignore their context argument.
                instance = new PushDatabase(context.getApplicationContext());
            }
            return instance;
        }
    }
}
