/*
 * One recorder implements several callback interfaces, so a single instance can be passed wherever
 * any of them is expected. Most methods append their argument; onOutputFormat appends the format's
 * value and onStopped appends the string stopped.
 */
package camera.pipeline;

import android.graphics.Bitmap;

import auth.SignInResponse;

import camera.CapturedImage;

import cameraimpl.DataObserver;

import capture.CaptureCallbacks;

import credentials.CredentialCallback;

import id.Forwarder;

import java.util.ArrayList;
import java.util.List;

import jobs.SaveCallback;
import jobs.ValueJob;

// Records what each callback receives, in order.
final class Rec implements DataObserver, EncoderListener, SaveCallback, CredentialCallback, CaptureCallbacks.ImageCallback, Forwarder.Sink {
    /**
     * One list serves every interface, so entries from different callbacks interleave in call
     * order.
     */
    final List<Object> got = new ArrayList<>();

    public void onValue(Object value) { got.add(value); }
    public void onError(Throwable error) { got.add(error); }
    public void onError(Exception error) { got.add(error); }
    public void onOutputFormat(ValueJob format) { got.add(format.value); }
    public void onEncodedData(EncoderOutput output) { got.add(output); }
    public void onStopped() { got.add("stopped"); }
    public void onSaved(String path) { got.add(path); }
    public void onResult(SignInResponse response) { got.add(response); }
    public void onPostview(Bitmap bitmap) { got.add(bitmap); }
    public void onCaptured(CapturedImage image) { got.add(image); }
    public void emit(Object value) { got.add(value); }
}
