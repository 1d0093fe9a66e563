/*
 * Holds the camera threads and CameraManager for availability watching; CameraAvailabilityHandler
 * reads this manager's id list directly when it was built with a monitor.
 */
package pipe;

import android.hardware.camera2.CameraManager;

import app.tasks.CameraThreads;

/** Watches camera availability on the camera threads. */
public final class CameraAvailabilityMonitor {
    public final CameraThreads threads;
    public final CameraManager cameraManager;

    public CameraAvailabilityMonitor(CameraThreads threads, CameraManager cameraManager) {
        this.threads = threads;
        this.cameraManager = cameraManager;
    }
}
