/*
 * Camera handle whose getInfo returns the same CameraInfo, created along with the object.
 */
package cameraimpl;

import camera.CameraHandle;

public final class InternalCamera implements CameraHandle {
    public final CameraInfo info = new CameraInfo();

    @Override
    public final CameraInfo getInfo() {
        return info;
    }
}
