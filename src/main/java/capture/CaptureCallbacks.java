/*
 * Groups one capture request's app-facing callbacks: an image callback that gets a postview bitmap
 * and then the captured image, a file-save callback, and an executor. Every field is final and set
 * once by the constructor.
 */
package capture;

import android.graphics.Bitmap;

import camera.CapturedImage;

import handlers.FileSaveCallback;

import java.util.concurrent.Executor;

// The app's callbacks of one capture request and the executor they run on.
public final class CaptureCallbacks {
    public interface ImageCallback {
        void onPostview(Bitmap bitmap);

        void onCaptured(CapturedImage image);
    }

    public final Executor executor;
    public final ImageCallback imageCallback;
    public final FileSaveCallback saveCallback;

    public CaptureCallbacks(Executor executor, ImageCallback imageCallback, FileSaveCallback saveCallback) {
        this.executor = executor;
        this.imageCallback = imageCallback;
        this.saveCallback = saveCallback;
    }
}
