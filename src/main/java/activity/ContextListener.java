/*
 * Receives a Context once one is available; activity.ListenerAdapter passes it the sign-in
 * activity.
 */
package activity;

import android.content.Context;

public interface ContextListener {
    void onContextAvailable(Context context);
}
