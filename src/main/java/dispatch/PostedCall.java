package dispatch;

import android.net.Uri;

import filepicker.PickerDelegate;

/** A call posted to the main thread; kind 6 reports a saved file, kind 7 a failed save. */
public final class PostedCall implements Runnable {
    public final Object target;
    public final Object value;
    public final int kind;

    public PostedCall(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6:
                ((PickerDelegate) target).savedUri = (Uri) value;
                break;
            default:
                ((PickerDelegate) target).error = (Exception) value;
                break;
        }
    }
}
