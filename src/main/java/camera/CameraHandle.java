/*
 * Anything that reports its CameraInfo through getInfo.
 */
package camera;

import cameraimpl.CameraInfo;

public interface CameraHandle {
    CameraInfo getInfo();
}
