/*
 * Forwards a token handed to invoke to the MainActivity in target, labelled fcm; invoke returns
 * null.
 */
package lambdas;

import com.gardevo.app.MainActivity;

/** Kind 13: sends the FCM token from the activity. */
public final class TokenCallback {
    public final Object target;
    public final int kind;

    public TokenCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public Object invoke(Object token) {
        ((MainActivity) target).sendToken((String) token, "fcm");
        return null;
    }
}
