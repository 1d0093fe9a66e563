package camera.pipeline;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaCodec;

// Stand-in for the codec device's persistent input surface, which Robolectric leaves null: a plain Surface.
@Implements(MediaCodec.class)
public class ShadowPersistentSurfaceCodec extends ShadowMediaCodec {
    @Implementation
    protected static Surface createPersistentInputSurface() {
        return new Surface(new SurfaceTexture(0));
    }
}
