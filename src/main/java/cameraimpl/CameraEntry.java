package cameraimpl;

import camera.CameraHandle;

// A camera as the registry keeps it.
public final class CameraEntry {
    public final CameraHandle camera;

    public CameraEntry(CameraHandle camera) {
        this.camera = camera;
    }

    public final CameraHandle getCamera() {
        return camera;
    }
}
