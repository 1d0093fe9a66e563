// Stand-in for Google Sign-In's hub activity: v is its context-aware helper, which calls each listener once the activity has a context.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

public class SignInHubActivity extends Activity {
    public final Helper v = new Helper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        v.dispatch(this);
        super.onCreate(savedInstanceState);
    }

    public interface Listener {
        void onContextAvailable(Context context);
    }

    public static final class Helper {
        public Context context;
        public final ArrayList<Listener> listeners = new ArrayList<>();

        public void addListener(Listener listener) {
            if (context != null) {
                listener.onContextAvailable(context);
            }
            listeners.add(listener);
        }

        public void dispatch(Context context) {
            this.context = context;
            for (Listener listener : listeners) {
                listener.onContextAvailable(context);
            }
        }
    }
}
