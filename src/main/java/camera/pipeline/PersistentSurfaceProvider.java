/*
 * Hands out one persistent codec input surface per provider. The surface is created on the first
 * request and returned again on every later one.
 */
package camera.pipeline;

import android.media.MediaCodec;
import android.view.Surface;

public final class PersistentSurfaceProvider implements EncoderSource {
    public Surface surface;
    public final MediaEncoder encoder;
    public final Object lock;

    public PersistentSurfaceProvider(MediaEncoder encoder) {
        this.encoder = encoder;
        lock = new Object();
    }

    public final Surface getSurface() {
        Surface surface;
        // The lock stops two threads from each creating a surface on first use.
        synchronized (lock) {
            if (this.surface == null) {
                this.surface = MediaCodec.createPersistentInputSurface();
            }
            surface = this.surface;
        }
        return surface;
    }
}
