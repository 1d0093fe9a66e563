package pushcallbacks;

import com.gardevo.app.MainActivity;

import tasks.Task;

/** A failed FCM token fetch falls back to RuStore. */
public final class FcmFailureListener implements Task.FailureListener {
    public final MainActivity activity;

    public FcmFailureListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception error) {
        activity.initRuStore("fcm init: ".concat(MainActivity.errorText(error)));
    }
}
