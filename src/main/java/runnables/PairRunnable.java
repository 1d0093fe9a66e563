/*
 * When run, delivers one capture result to the image callback; kind selects between the postview
 * and the final image.
 */
package runnables;

import android.graphics.Bitmap;

import camera.CapturedImage;

import capture.CaptureCallbacks;

public final class PairRunnable implements Runnable {
    public final int kind;
    public final CaptureCallbacks callbacks;
    public final Object value;

    public PairRunnable(CaptureCallbacks callbacks, Object value, int kind) {
        this.kind = kind;
        this.callbacks = callbacks;
        this.value = value;
    }

    @Override
    public final void run() {
        // value is cast according to kind, so a value of the wrong type for its kind throws
        // ClassCastException.
        if (kind == 1) {
            callbacks.imageCallback.onPostview((Bitmap)value);
        } else {
            // Kind 3: the final in-memory image.
            callbacks.imageCallback.onCaptured((CapturedImage)value);
        }
    }
}
