/*
 * Receives the outcome of the RuStore token request and hands it to the activity on its UI thread,
 * either as a token or as a failure event.
 */
package pushcallbacks;

import com.gardevo.app.MainActivity;

import completion.Completer;

import strings.StringJoin;

import ui.UiEventTask;

/** The RuStore token goes to sendToken; its failure to token_failed, joined to the FCM error. */
public final class TokenResultHandler implements Completer.Listener {
    public final MainActivity activity;
    public final String prefix;

    public TokenResultHandler(MainActivity activity, String prefix) {
        this.activity = activity;
        this.prefix = prefix;
    }

    @Override
    public void onComplete(Object value, Throwable error) {
        if (error == null) {
            activity.runOnUiThread(() -> activity.sendToken((String) value, "rustore"));
        } else {
            // With prefix "fcm init: x" and error text y, the message becomes "fcm init: x;
            // rustore init: y".
            String msg = StringJoin.join(prefix, "; rustore init: ", MainActivity.errorText(error));
            activity.runOnUiThread(new UiEventTask(activity, "token_failed", msg, 25));
        }
    }
}
