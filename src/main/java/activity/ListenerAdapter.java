package activity;

import android.content.Context;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

/** Hands the sign-in activity to a context listener once the activity's context is available. */
public final class ListenerAdapter implements SignInHubActivity.Listener {
    public final ContextListener listener;
    public final SignInHubActivity activity;

    public ListenerAdapter(ContextListener listener, SignInHubActivity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        listener.onContextAvailable(activity);
    }
}
